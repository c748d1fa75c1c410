/*
 * Extends the base player with a MyCast built from the same context, the given media route button
 * and the cast event handler, reachable through the public myCast field.
 */
package com.selridex.utils;

import android.content.Context;
import android.view.View;

import com.radios.radiolib.utils.MyPlayerAbstract;
import com.ravencorp.ravenesslibrarycast.core.MyCast;

public class MyPlayer extends MyPlayerAbstract {
	public MyCast myCast;

	public MyPlayer(Context context, View mediaRouteButton, MyCast.onEvent onEventCast) {
		super(context);
		myCast = new MyCast(context, mediaRouteButton, onEventCast);
	}
}
