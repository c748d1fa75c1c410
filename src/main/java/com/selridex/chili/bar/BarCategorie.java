/*
 * A bar that shows the selected category's name and, when tapped, asks the host to open the
 * category page. checkDisplay decides its visibility, and each change in visibility is reported to
 * the host through onEvent.isDisplayed.
 */
package com.selridex.chili.bar;

import android.view.View;
import android.widget.TextView;

import com.radios.radiolib.objet.Categorie;
import com.ravencorp.ravenesslibrary.divers.MyPage;
import com.selridex.chili.MainActivity;
import com.selridex.chili.R;

// Shows the chosen category and opens the category page; shown while searching or with a category.
public class BarCategorie extends MyPage {
	public interface onEvent {
		void askDisplayPageCategorie();
		void isDisplayed(boolean isDisplayed);
	}

	public boolean hasTextInSearch = false;
	private final onEvent onEvent;
	private Categorie catSelected;

	public BarCategorie(View view, MainActivity mainActivity, onEvent onEvent) {
		super(view);
		this.onEvent = onEvent;
		setCatSelected(Categorie.createDefautAll(mainActivity.getString(R.string.all)));
		view.setOnClickListener(v -> onEvent.askDisplayPageCategorie());
	}

	public void setCatSelected(Categorie catSelected) {
		this.catSelected = catSelected;
		((TextView) root).setText(catSelected.name);
	}

	@Override
	public void setDisplayed(boolean displayed) {
		super.setDisplayed(displayed);
		onEvent.isDisplayed(displayed);
	}

	public void checkDisplay(boolean isKeyboardVisible, boolean hasFocus) {
		// Example: with the keyboard hidden, no focus and no search text, the bar shows only when
		// the category id is not 0.
		setDisplayed(isKeyboardVisible || hasFocus || hasTextInSearch || catSelected.id != 0);
	}
}
