// Stand-in for the billing service: no store answers here, so nothing is ever bought.
package com.radios.radiolib.utils;

import android.app.Activity;
import android.content.Intent;

public class MyInApp {
	public interface OnEvent {
		void hasAdsRemoved();
	}

	private final OnEvent onEvent;

	public MyInApp(Activity activity, OnEvent onEvent, boolean adsRemoved) {
		this.onEvent = onEvent;
	}

	public void askRemoveAds() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			onEvent.hasAdsRemoved();
		}
	}
}
