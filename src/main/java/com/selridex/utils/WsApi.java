/*
 * Builds request URLs from the base link in the string resources and a type/id query made once in
 * the constructor, then adds the filters for each call and hands the URL and the callback to the
 * inherited get.
 */
package com.selridex.utils;

import android.content.Context;

import com.radios.radiolib.utils.WsApiAbstract;
import com.selridex.chili.R;

// The radio API (R.string.link_api); each request names the app's type of radio and the user.
public class WsApi extends WsApiAbstract {
	private final String link, params;

	public WsApi(Context context, String type, String identifiant) {
		link = context.getString(R.string.link_api);
		params = "?type=" + enc(type) + "&id=" + enc(identifiant);
	}

	/**
	 * The category is appended as a plain number. The country, search text and city go through enc
	 * like the fixed parameters.
	 */
	public void getRadios(String codePays, String recherche, int categorie, String ville, OnResult onResult) {
		get(link + "radios" + params + "&pays=" + enc(codePays) + "&q=" + enc(recherche) + "&cat=" + categorie + "&ville=" + enc(ville), onResult);
	}

	public void getCategories(OnResult onResult) {
		get(link + "categories" + params, onResult);
	}
}
