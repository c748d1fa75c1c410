// Stand-in for the maker's ad and app-parameters service: no ad is ever delivered; run() hands on
// the parameters it was given (or the defaults).
package com.ravencorp.ravenesslibrary.gestionapp;

import android.app.Activity;

import com.ravencorp.ravenesslibrary.divers.MyFonts;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

public class GestionApp {
	public interface onEventGestionApp {
		void showRemoveAdsPopup();
		void onNativeInterToDisplay(ObjRecyclerView native_ads);
		void onParamReceived(ParamGestionApp paramGestionApp);
		void showRating();
		void onClickNative();
		void displayBtSettingGrpd(boolean b);
		void onNativeReceived(ObjRecyclerView objRecyclerView);
		void onInterClosed();
	}

	public int placementAdChoiceAdmob = 0;
	public boolean rgpdChecked, adsRemoved;
	private final onEventGestionApp onEvent;
	private final ParamGestionApp paramGestionApp;

	public GestionApp(Activity activity, String identifiant, boolean debug, String linkApi, MyFonts mf,
			onEventGestionApp onEvent, boolean adsRemoved, ParamGestionApp paramGestionApp) {
		this.onEvent = onEvent;
		this.adsRemoved = adsRemoved;
		this.paramGestionApp = paramGestionApp == null ? new ParamGestionApp() : paramGestionApp;
	}

	public void run() {
		onEvent.onParamReceived(paramGestionApp);
		onEvent.displayBtSettingGrpd(true);
	}

	public ParamGestionApp getParamGestionApp() {
		return paramGestionApp;
	}

	public void checkRgpd(boolean show) {
		rgpdChecked = show;
	}

	public void setAdsRemoved() {
		adsRemoved = true;
	}
}
