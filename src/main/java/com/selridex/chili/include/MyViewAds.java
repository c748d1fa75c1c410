/*
 * Builds a TextView holding the ad object's adAutoPromo text once, and returns that same view on
 * every getView call.
 */
package com.selridex.chili.include;

import android.view.View;
import android.widget.TextView;

import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.selridex.chili.MainActivity;

// The view of a self-promotion ad.
public class MyViewAds {
	private final TextView view;

	public MyViewAds(MainActivity mainActivity, ObjRecyclerView objRecyclerView) {
		view = new TextView(mainActivity);
		view.setText(objRecyclerView.adAutoPromo);
	}

	public View getView() {
		return view;
	}
}
