/*
 * Finds the search bar's views and exposes them as public fields for MainActivity to use. Only the
 * remove-ads click and focus changes are handled here. The remove-ads button's visibility follows
 * the loupe and the menu's remove-ads entry, and InfoTimerAlarm formats the timer's remaining
 * seconds.
 */
package com.selridex.chili.bar;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selridex.chili.MainActivity;
import com.selridex.chili.R;

// The search field with its timer, menu, loupe, clear and remove-ads buttons.
public class BarSearch {
	public interface onEvent {
	}

	public EditText etBarInputSearchText;
	public View ivBarInputTimer, iv_menu, iv_effacerSearch, iv_loupe, iv_remove_ads;
	public InfoTimerAlarm infoTimerAlarm;
	private final MainActivity mainActivity;
	private onEvent onEvent;

	public BarSearch(View view, MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		etBarInputSearchText = view.findViewById(R.id.et_search);
		ivBarInputTimer = view.findViewById(R.id.iv_timer);
		iv_menu = view.findViewById(R.id.iv_menu);
		iv_effacerSearch = view.findViewById(R.id.iv_effacer);
		iv_loupe = view.findViewById(R.id.iv_loupe);
		iv_remove_ads = view.findViewById(R.id.iv_remove_ads);
		iv_remove_ads.setOnClickListener(v -> mainActivity.openRemoveAds());
		infoTimerAlarm = new InfoTimerAlarm(view.findViewById(R.id.tv_info_timer));
		etBarInputSearchText.setOnFocusChangeListener((v, hasFocus) -> mainActivity.checkDisplayBordelTop(hasFocus));
	}

	public void setOnEvent(onEvent onEvent) {
		this.onEvent = onEvent;
	}

	// Beside the loupe only, while the menu offers to remove the ads.
	public void refreshBtRemovable() {
		// Reads both visibilities at call time, so it must be called again after either one
		// changes.
		boolean removable = iv_loupe.getVisibility() == View.VISIBLE && mainActivity.pageMenu.ll_remove_ads.getVisibility() == View.VISIBLE;
		iv_remove_ads.setVisibility(removable ? View.VISIBLE : View.GONE);
	}

	public static class InfoTimerAlarm {
		private final TextView textView;

		InfoTimerAlarm(TextView textView) {
			this.textView = textView;
		}

		public void setTimerTotalSec(int sec) {
			// Example: 3725 seconds gives 3725 / 3600 = 1 hour, 125 / 60 = 2 minutes and 5
			// seconds, shown as 01:02:05; over 99 hours the first field grows wider.
			textView.setText(String.format("%02d:%02d:%02d", sec / 3600, (sec % 3600) / 60, sec % 60));
			// Zero or a negative value hides the text.
			textView.setVisibility(sec > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
