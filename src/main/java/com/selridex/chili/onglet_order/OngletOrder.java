/*
 * Fills a horizontal snapping list with order tabs drawn as plain TextViews. Tapping the first or
 * second tab selects it and tells ListViewRadio whether to sort by name. The third tab exists only
 * while a podcasts link is set; it opens the link instead of becoming selected. updateDisplayed
 * hides the whole strip depending on the search field, the category bar and the keyboard.
 */
package com.selridex.chili.onglet_order;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selridex.chili.MainActivity;
import com.selridex.chili.R;
import com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

// The order tabs: the API's order, by name, and the podcasts link once there is one.
public class OngletOrder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final MainActivity mainActivity;
	private final MultiSnapRecyclerView msrv;
	/**
	 * Labels by position; getItemCount cuts this to two entries while no link is set, so index 2
	 * is bound only when a link exists.
	 */
	private final int[] onglets = {R.string.order_api, R.string.order_name, R.string.podcasts};
	/**
	 * Index of the highlighted tab, 0 or 1; the podcasts tab never becomes selected.
	 */
	private int selected = 0;
	private String lienPodcasts = "";

	public OngletOrder(MainActivity mainActivity, MultiSnapRecyclerView msrv) {
		this.mainActivity = mainActivity;
		this.msrv = msrv;
		msrv.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));
		msrv.setAdapter(this);
	}

	public void setLienPodcasts(String lienPodcasts) {
		this.lienPodcasts = lienPodcasts;
		// Redraws so the third tab appears or disappears; an empty string removes it.
		notifyDataSetChanged();
	}

	// Shown with no search text, no category bar and no keyboard.
	public void updateDisplayed() {
		boolean visible = mainActivity.barSearch.etBarInputSearchText.getText().toString().isEmpty()
				&& !mainActivity.barCategorie.isDisplayed() && !KeyboardVisibilityEvent.INSTANCE.isKeyboardVisible(mainActivity);
		msrv.setVisibility(visible ? ViewGroup.VISIBLE : ViewGroup.GONE);
	}

	@Override
	public int getItemCount() {
		return lienPodcasts.isEmpty() ? 2 : 3;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView tv = new TextView(mainActivity);
		tv.setPadding(32, 16, 32, 16);
		return new RecyclerView.ViewHolder(tv) {};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		TextView tv = (TextView) holder.itemView;
		// An int passed to setText is read as a string resource id.
		tv.setText(onglets[position]);
		tv.setBackgroundResource(position == selected ? R.color.bleu_clair : 0);
		tv.setOnClickListener(v -> {
			if (position == 2) {
				// Opens the link with ACTION_VIEW; the current sort and highlight stay as they
				// are.
				mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lienPodcasts)));
			} else {
				selected = position;
				mainActivity.myListViewRadio.setParNom(position == 1);
				// Rebinds every tab so the old highlight is cleared.
				notifyDataSetChanged();
			}
		});
	}
}
