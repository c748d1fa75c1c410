/*
 * Stores every setting as text in one row of the param table, keyed by name. The private get
 * returns a default when no row exists, and set writes a row or replaces the existing one. The
 * public accessors turn that text into typed values: counts, booleans, a UUID, and JSON for the
 * alarm and the radio list. One row per radio holds its like.
 */
package com.selridex.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.radios.radiolib.objet.ObjAlarm;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.selridex.objet.JsonData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

// The values kept between starts, a row of the param table each.
public class MyBddParam {
	private final SQLiteDatabase db;

	public MyBddParam(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * Returns the first column of the matching row, or defaut when no row matches. The
	 * try-with-resources block closes the cursor on both paths.
	 */
	private String get(String cle, String defaut) {
		try (Cursor c = db.rawQuery("SELECT valeur FROM param WHERE cle = ?", new String[]{cle})) {
			return c.moveToFirst() ? c.getString(0) : defaut;
		}
	}

	/**
	 * String.valueOf stores booleans as "true"/"false" and ints as digits, which the getters parse
	 * back. With CONFLICT_REPLACE, a second write to the same cle replaces the row instead of
	 * failing on the primary key.
	 */
	private void set(String cle, Object valeur) {
		ContentValues values = new ContentValues();
		values.put("cle", cle);
		values.put("valeur", String.valueOf(valeur));
		db.insertWithOnConflict("param", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * The count is read, then written back one higher. With no row it reads "0" and stores "1"; a
	 * stored "3" becomes "4".
	 */
	public void AddNbLaunch() {
		set("nb_launch", getNbLaunch() + 1);
	}

	public int getNbLaunch() {
		return Integer.parseInt(get("nb_launch", "0"));
	}

	/**
	 * The first call stores a fresh random UUID. Later calls find that row and return the same
	 * value.
	 */
	public String getIdentifiant(Context context) {
		String identifiant = get("identifiant", null);
		if (identifiant == null) set("identifiant", identifiant = UUID.randomUUID().toString());
		return identifiant;
	}

	/**
	 * With no alarm row, get gives "" and new JSONObject("") throws JSONException, so the result
	 * is null. A stored object that lacks any of the four fields also gives null.
	 */
	public ObjAlarm getAlarm() {
		try {
			JSONObject o = new JSONObject(get("alarm", ""));
			ObjAlarm alarm = new ObjAlarm();
			alarm.hour = o.getInt("hour");
			alarm.minute = o.getInt("minute");
			alarm.active = o.getBoolean("active");
			alarm.radio = JsonData.toRadio(o.getJSONObject("radio"));
			return alarm;
		} catch (JSONException e) {
			return null;
		}
	}

	public void setAlarm(ObjAlarm alarm) {
		try {
			set("alarm", new JSONObject().put("hour", alarm.hour).put("minute", alarm.minute).put("active", alarm.active)
					.put("radio", JsonData.toJson(alarm.radio)));
		} catch (JSONException e) {
			// The checked JSONException is rethrown unchecked, so callers need no try block.
			throw new IllegalArgumentException(e);
		}
	}

	public JsonData getJsonData() {
		try {
			// With nothing stored, this parses an empty radio list. Stored text that fails to
			// parse falls back to the no-argument JsonData.
			return new JsonData(get("json_data", "{\"radios\":[]}"));
		} catch (JSONException e) {
			return new JsonData();
		}
	}

	public void setJsonData(JsonData jsonData) {
		set("json_data", jsonData.json);
	}

	public ParamGestionApp getParamGestionApp() {
		ParamGestionApp param = new ParamGestionApp();
		// Each field keeps ParamGestionApp's own default when its row is missing, because that
		// default is passed to get as text and parsed back.
		param.REMOVE_ADS = Boolean.parseBoolean(get("REMOVE_ADS", String.valueOf(param.REMOVE_ADS)));
		param.LIEN_PARTENAIRE = get("LIEN_PARTENAIRE", param.LIEN_PARTENAIRE);
		param.BANNER_SOUS_LIST = Boolean.parseBoolean(get("BANNER_SOUS_LIST", String.valueOf(param.BANNER_SOUS_LIST)));
		return param;
	}

	public void setParamGestionApp(ParamGestionApp param) {
		set("REMOVE_ADS", param.REMOVE_ADS);
		set("LIEN_PARTENAIRE", param.LIEN_PARTENAIRE);
		set("BANNER_SOUS_LIST", param.BANNER_SOUS_LIST);
	}

	public boolean isAdsRemoved() {
		return Boolean.parseBoolean(get("ads_removed", "false"));
	}

	public void setAdsRemoved(boolean adsRemoved) {
		set("ads_removed", adsRemoved);
	}

	public void setRatingDone(boolean ratingDone) {
		set("rating_done", ratingDone);
	}

	public boolean isLike(int idRadio) {
		// Each radio has its own row, "like_" followed by the id (for example "like_42"). A radio
		// with no row counts as not liked.
		return Boolean.parseBoolean(get("like_" + idRadio, "false"));
	}

	public void setLike(int idRadio, boolean like) {
		set("like_" + idRadio, like);
	}
}
