/*
 * Holds the radio being played and a numeric state changed only through its setters, starting
 * stopped with a blank radio. majRadioCouranteFromApi swaps in the object with the same id from a
 * new answer, and setLikeRevert flips a radio's like and stores it. The constructor keeps only
 * mainActivity.
 */
package com.selridex.utils;

import android.os.Bundle;

import com.radios.radiolib.objet.UneRadio;
import com.selridex.chili.MainActivity;
import com.selridex.objet.JsonData;

// The current radio and its state: 0 play, 1 buffering, 2 stop, 3 error.
public class GestionRadio {
	private final MainActivity mainActivity;
	private UneRadio radioCourante = new UneRadio();
	private int etatCourant = 2;
	public int nbAction = 0;

	public GestionRadio(MainActivity mainActivity, Bundle savedInstanceState, JsonData jsonData) {
		this.mainActivity = mainActivity;
	}

	public UneRadio getRadioCourante() {
		return radioCourante;
	}

	public int getEtatCourant() {
		return etatCourant;
	}

	public void addAction() {
		nbAction++;
	}

	public void setLikeRevert(UneRadio radio) {
		radio.FAV = !radio.FAV;
		mainActivity.myBddParam.setLike(radio.getId(), radio.FAV);
	}

	public void majRadioCouranteFromApi(JsonData jsonData) {
		for (UneRadio radio : jsonData.radios) {
			// Keeps checking after a match, so with duplicate ids the last one wins.
			if (radio.getId() == radioCourante.getId()) radioCourante = radio;
		}
	}

	// A stopped radio stays stopped.
	public void setPlay() {
		if (etatCourant != 2) etatCourant = 0;
	}

	/**
	 * Unlike setPlay, this also leaves the stopped state.
	 */
	public void setPlayForce() {
		etatCourant = 0;
	}

	// null keeps the current radio.
	public void setBuffering(UneRadio radio) {
		if (radio != null) radioCourante = radio;
		etatCourant = 1;
	}

	public void setError() {
		etatCourant = 3;
	}

	public void setStop() {
		etatCourant = 2;
	}

	public void setRadioCouranteIfNotSet(UneRadio radio) {
		// Replaces the radio only while its internal id is -1.
		if (radioCourante.getIdInterne() == -1) radioCourante = radio;
	}

	public void reInitRadioCourante() {
		radioCourante = new UneRadio();
	}
}
