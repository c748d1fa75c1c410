/*
 * Parses an API answer into UneRadio objects and keeps the raw text in json. The no-argument
 * constructor gives an empty list matching the empty default text. toRadio and toJson map the same
 * six keys in both directions.
 */
package com.selridex.objet;

import com.radios.radiolib.objet.UneRadio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The API's answer for a list of radios; json keeps the answer as received.
 */
public class JsonData {
	public String json = "{\"radios\":[]}";
	public List<UneRadio> radios = new ArrayList<>();

	public JsonData() {
	}

	/**
	 * Throws JSONException when the radios array or a required key is missing.
	 */
	public JsonData(String json) throws JSONException {
		this.json = json;
		JSONArray array = new JSONObject(json).getJSONArray("radios");
		for (int i = 0; i < array.length(); i++) {
			radios.add(toRadio(array.getJSONObject(i)));
		}
	}

	public static UneRadio toRadio(JSONObject o) throws JSONException {
		UneRadio radio = new UneRadio();
		radio.ID = o.getInt("ID");
		radio.ID_INTERNE = o.getInt("ID_INTERNE");
		radio.NOM = o.getString("NOM");
		radio.URL = o.getString("URL");
		// VILLE and CATEGORIE are optional: when absent they become an empty string and 0.
		radio.VILLE = o.optString("VILLE");
		radio.CATEGORIE = o.optInt("CATEGORIE");
		return radio;
	}

	public static JSONObject toJson(UneRadio radio) throws JSONException {
		return new JSONObject().put("ID", radio.ID).put("ID_INTERNE", radio.ID_INTERNE).put("NOM", radio.NOM)
				.put("URL", radio.URL).put("VILLE", radio.VILLE).put("CATEGORIE", radio.CATEGORIE);
	}
}
