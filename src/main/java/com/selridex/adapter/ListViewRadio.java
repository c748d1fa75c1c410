/*
 * Adapts the radios loaded from mainActivity.api to a RecyclerView, filtered by search text,
 * category and city. reload sends a numbered request, and a good answer is parsed, stored in
 * myBddParam and passed to afficher. afficher copies radios into the displayed items, sorts them
 * by name when asked and inserts the ad row. radios keeps the API order and is what next, previous
 * and findRadio walk; items is read only by the adapter methods.
 */
package com.selridex.adapter;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.radios.radiolib.objet.UneRadio;
import com.ravencorp.ravenesslibrary.gestionapp.MyRecyclerView;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.selridex.chili.MainActivity;
import com.selridex.chili.R;
import com.selridex.objet.JsonData;
import com.selridex.utils.MyBddParam;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

// The grid of radios, loaded through WsApi with the search text, category and city; the kept
// answer shows first and each new one is kept.
public class ListViewRadio extends MyRecyclerView {
	/**
	 * onBindViewHolder calls the click, long-click and like methods without a null check, so a
	 * listener must be set before any row is tapped.
	 */
	public interface OnEventRecycleView {
		void onClickRadio(UneRadio radioClick);
		void onLongClickRadio(UneRadio radioClick);
		void like(UneRadio radio);
		void OnGetData(JsonData jsonData);
	}

	private final MainActivity mainActivity;
	private final MyBddParam myBddParam;
	private ParamGestionApp paramGestionApp;
	private final String codePays;
	private final SwipeRefreshLayout swipe;
	private final ProgressBar progressBar;
	private final ImageView ivRefresh;
	private final TextView tvNoRadios;
	private OnEventRecycleView onEvent;
	public List<UneRadio> radios;
	/**
	 * Display copy of radios plus the ad row; getItemCount and onBindViewHolder read only this
	 * list.
	 */
	private final List<UneRadio> items = new ArrayList<>();
	private UneRadio radioEnCours = new UneRadio(), ad = null;
	private boolean adsAllowed = true, parNom = false;
	private String recherche = "", ville = "";
	/**
	 * Number of the latest request; each reload captures its own value to spot answers that arrive
	 * too late.
	 */
	private int categorie = 0, requete = 0;

	public ListViewRadio(MainActivity mainActivity, MyBddParam myBddParam, ParamGestionApp paramGestionApp, String typeRadio, String codePays,
			SwipeRefreshLayout swipe, ProgressBar progressBar, ImageView ivRefresh, RecyclerView recyclerView, TextView tvNoRadios) {
		this.mainActivity = mainActivity;
		this.myBddParam = myBddParam;
		this.paramGestionApp = paramGestionApp;
		this.codePays = codePays;
		this.swipe = swipe;
		this.progressBar = progressBar;
		this.ivRefresh = ivRefresh;
		this.tvNoRadios = tvNoRadios;
		ivRefresh.setOnClickListener(v -> reload());
		afficher(myBddParam.getJsonData());
	}

	public void setOnEventListener(OnEventRecycleView onEvent) {
		this.onEvent = onEvent;
	}

	// Only the answer to the last request is shown.
	public void reload() {
		// Example: two reloads in a row take numbers 1 and 2; when answer 1 arrives requete is 2,
		// so it returns without touching the views.
		int numero = ++requete;
		ivRefresh.setVisibility(View.GONE);
		tvNoRadios.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		mainActivity.api.getRadios(codePays, recherche, categorie, ville, (body, error) -> {
			if (numero != requete) return;
			swipe.setRefreshing(false);
			progressBar.setVisibility(View.GONE);
			try {
				// Rethrowing sends a network error to the same catch as a parse error, so the
				// retry icon shows and the previous list stays.
				if (error != null) throw error;
				JsonData jsonData = new JsonData(body);
				myBddParam.setJsonData(jsonData);
				afficher(jsonData);
				tvNoRadios.setVisibility(radios.isEmpty() ? View.VISIBLE : View.GONE);
				if (onEvent != null) onEvent.OnGetData(jsonData);
			} catch (Exception e) {
				e.printStackTrace();
				ivRefresh.setVisibility(View.VISIBLE);
			}
		});
	}

	public void reload(String recherche) {
		this.recherche = recherche;
		reload();
	}

	public void reload(int categorie) {
		this.categorie = categorie;
		reload();
	}

	public void reload(String recherche, int categorie) {
		this.recherche = recherche;
		reload(categorie);
	}

	public void reloadVille(String ville) {
		this.ville = ville;
		reload();
	}

	private void afficher(JsonData jsonData) {
		radios = jsonData.radios;
		// FAV comes from the stored likes, because JsonData.toRadio does not set it.
		for (UneRadio radio : radios) radio.FAV = myBddParam.isLike(radio.getId());
		afficher();
	}

	// The radios in the API's order or by name, with the ad item when allowed.
	private void afficher() {
		items.clear();
		items.addAll(radios);
		// Only items is sorted, so radios keeps the API order that next and previous use.
		if (parNom) items.sort((a, b) -> a.NOM.compareToIgnoreCase(b.NOM));
		// Example: with 10 radios the ad becomes the fifth row; with 3 it is appended last; with
		// none it is the only row.
		if (ad != null && adsAllowed) items.add(Math.min(4, items.size()), ad);
		notifyDataSetChanged();
	}

	public void setParNom(boolean parNom) {
		this.parNom = parNom;
		afficher();
	}

	public void setRadioEnCours(UneRadio radio) {
		radioEnCours = radio;
	}

	public UneRadio getRadioEnCours() {
		return radioEnCours;
	}

	/**
	 * Returns the first radio in API order whose name contains nom, ignoring case; throws
	 * NoSuchElementException when none does.
	 */
	public UneRadio findRadio(String nom) {
		for (UneRadio radio : radios) {
			if (radio.NOM.toLowerCase().contains(nom.toLowerCase())) return radio;
		}
		throw new NoSuchElementException(nom);
	}

	public UneRadio getNextRadio() {
		// Example: with 5 radios and the current one at index 4, (4 + 1) % 5 gives 0, wrapping to
		// the first; a current radio not in the list gives -1, so the first is returned.
		return radios.get((indexEnCours() + 1) % radios.size());
	}

	public UneRadio getPreviousRadio() {
		// Example: current at 0 gives (0 - 1 + 5) % 5 = 4, the last radio; an absent current is
		// clamped from -1 to 0 and also gives the last.
		return radios.get((Math.max(indexEnCours(), 0) - 1 + radios.size()) % radios.size());
	}

	private int indexEnCours() {
		// Resolves radioEnCours by id first, since indexOf compares with equals and the stored
		// radio can be another object with the same id.
		return radios.indexOf(getRadioFromModelRadio(radioEnCours));
	}

	/**
	 * Falls back to model itself when no radio in the list has its id.
	 */
	public UneRadio getRadioFromModelRadio(UneRadio model) {
		for (UneRadio radio : radios) {
			if (radio.getId() == model.getId()) return radio;
		}
		return model;
	}

	public void onConfigurationChanged(Configuration config) {
		notifyDataSetChanged();
	}

	public void setAdsAllowToBeDisplayed(boolean adsAllowed) {
		this.adsAllowed = adsAllowed;
		afficher();
	}

	public void setParamGestionApp(ParamGestionApp paramGestionApp) {
		this.paramGestionApp = paramGestionApp;
	}

	public void setNative(ObjRecyclerView objRecyclerView) {
		ad = new UneRadio();
		ad.AD = objRecyclerView;
		ad.NOM = "Ad";
		afficher();
	}

	public void deleteAllAds() {
		ad = null;
		afficher();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio, parent, false)) {};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		UneRadio radio = items.get(position);
		View view = holder.itemView;
		((TextView) view.findViewById(R.id.tv_nom)).setText(radio.NOM);
		ImageView ivLike = view.findViewById(R.id.iv_like);
		ivLike.setImageResource(radio.FAV ? R.mipmap.like : R.mipmap.unlike);
		ivLike.setVisibility(radio.isAd() ? View.GONE : View.VISIBLE);
		view.setBackgroundResource(radio.getId() == radioEnCours.getId() && !radio.isAd() ? R.color.bleu_clair : 0);
		// Listeners are set again on each bind so a recycled row reports the radio now at its
		// position.
		ivLike.setOnClickListener(v -> onEvent.like(radio));
		view.setOnClickListener(v -> onEvent.onClickRadio(radio));
		view.setOnLongClickListener(v -> {
			onEvent.onLongClickRadio(radio);
			return true;
		});
	}
}
