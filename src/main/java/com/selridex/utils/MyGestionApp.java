/*
 * Extends GestionApp so that its parameters persist. When the caller passes null, the constructor
 * uses the values read from MyBddParam. Each run() first stores the current parameters and then
 * runs the base class, so changes made to them before run() are kept for the next start.
 */
package com.selridex.utils;

import android.app.Activity;

import com.ravencorp.ravenesslibrary.divers.MyFonts;
import com.ravencorp.ravenesslibrary.gestionapp.GestionApp;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

// GestionApp whose parameters are kept: the kept ones serve when none are given.
public class MyGestionApp extends GestionApp {
	private final MyBddParam myBddParam;

	public MyGestionApp(Activity activity, String identifiant, boolean debug, String linkApi, MyBddParam myBddParam, MyFonts mf,
			onEventGestionApp onEvent, boolean adsRemoved, ParamGestionApp param) {
		super(activity, identifiant, debug, linkApi, mf, onEvent, adsRemoved, param != null ? param : myBddParam.getParamGestionApp());
		this.myBddParam = myBddParam;
	}

	@Override
	public void run() {
		myBddParam.setParamGestionApp(getParamGestionApp());
		super.run();
	}
}
