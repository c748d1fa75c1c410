// Stand-in for the cast library: it finds no cast device, so the cast button stays hidden.
package com.ravencorp.ravenesslibrarycast.core;

import android.content.Context;
import android.view.View;

public class MyCast {
	public interface onEvent {
		void showBtCast(boolean canBeDisplayed);
		void castAvaliable(boolean b);
		void onConnectedToCast(boolean connected);
		void onConnectedVolume(double volume);
	}

	public MyCast(Context context, View mediaRouteButton, onEvent onEvent) {
		onEvent.showBtCast(false);
	}
}
