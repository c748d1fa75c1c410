/*
 * Runs the main screen of a radio-streaming app: a searchable, category-filtered grid of radio
 * stations, a player bar, ad containers and overlay pages (category, alarm, timer, menu). onCreate
 * builds the stored parameters, list adapter, bars and pages, then the MyPlayer instance, whose
 * listener callbacks write playback changes into GestionRadio, the shared holder of the current
 * radio and its integer state. Nearly every user or player event then calls refreshAffichage to
 * redraw the play/pause and like icons from that state. It also calls checkCanOpenBarPlayer and
 * checkDisplayBanner to recompute visibility from the keyboard, the orientation and the ad
 * parameters. States 2 and 3 are the ones in which a click starts playback and the play icon is
 * shown.
 */
package com.selridex.chili;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selridex.adapter.ListViewRadio;
import com.selridex.chili.bar.BarCategorie;
import com.selridex.chili.bar.BarPlayer;
import com.selridex.chili.bar.BarSearch;
import com.selridex.chili.bar.BarVille;
import com.selridex.chili.include.MyViewAds;
import com.selridex.chili.onglet_order.OngletOrder;
import com.selridex.chili.page.PageAlarm;
import com.selridex.chili.page.PageCategorie;
import com.selridex.chili.page.PageMenu;
import com.selridex.chili.page.PageSelector;
import com.selridex.chili.page.PageTimer;
import com.selridex.chili.popup_new.PopupNewAlarm;
import com.selridex.objet.JsonData;
import com.selridex.utils.GestionRadio;
import com.selridex.utils.MyBdd;
import com.selridex.utils.MyBddParam;
import com.selridex.utils.MyGestionApp;
import com.selridex.utils.MyPlayer;
import com.selridex.utils.WsApi;
import com.radios.radiolib.objet.Categorie;
import com.radios.radiolib.objet.ObjAlarm;
import com.radios.radiolib.objet.UneRadio;
import com.radios.radiolib.utils.MyInApp;
import com.radios.radiolib.utils.MyMainActivity;
import com.radios.radiolib.utils.MyPlayerAbstract;
import com.radios.radiolib.wrapper.WrapperGetPolicy;
import com.ravencorp.ravenesslibrary.divers.MyFlurry;
import com.ravencorp.ravenesslibrary.divers.MyFonts;
import com.ravencorp.ravenesslibrary.divers.MyUtils;
import com.ravencorp.ravenesslibrary.gestionapp.GestionApp;
import com.ravencorp.ravenesslibrary.gestionapp.MyRecyclerView;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.ravencorp.ravenesslibrarycast.core.MyCast;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

public class MainActivity extends MyMainActivity {

	/**
	 * Passed to MyFlurry.initFlurry at the start of onCreate.
	 */
	public static final String MY_FLURRY_APIKEY = "YOUR_FLURRY_API_KEY";
	public MyFonts   mf;
	public MyBddParam myBddParam;
	public ListViewRadio myListViewRadio;
	public WsApi    api;
	private RecyclerView gvListRadio;
	private LinearLayout ll_native_ads;
	private LinearLayout mainAdBottom;
	private LinearLayout mainAdTop;
	private LinearLayout mMainAdMiddle;
	public OngletOrder ongletOrder;
	private InputMethodManager imm;


	/**
	 * Created near the end of onCreate; checkDisplayBanner and the in-app callback test it for
	 * null before use.
	 */
	public MyGestionApp gestionApp;
	/**
	 * Holds the current radio and its integer playback state, read by refreshAffichage,
	 * checkCanOpenBarPlayer and every click handler; built in onCreate from the saved instance
	 * state and the JSON data stored in MyBddParam.
	 */
	private GestionRadio mGestionRadio;


	public BarSearch barSearch;
	public BarPlayer barPlayer;
	public BarVille barVille;
	public PageMenu pageMenu;      //BAR MENU
	public BarCategorie barCategorie;
	public PageAlarm pageAlarm;
	public PageTimer pageTimer;
	public PageSelector pageSelector;

	public ObjAlarm objAlarm = null;

	public PopupNewAlarm popupNewAlarm = null;

	/**
	 * Set by the gestionApp callback displayBtSettingGrpd and read only when affichePolicy builds
	 * its dialog, to show or hide the consent row.
	 */
	boolean displayBtGrpd = false;

	/**
	 * Read after AddNbLaunch has run, so the count already includes the current launch.
	 */
	int nbLaunch;


	SwipeRefreshLayout swipe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		 // Created before anything else because the category, search and back-press handlers all
		 // close or switch pages through it.
		 pageSelector = new PageSelector();
		MyFlurry.initFlurry(this, MY_FLURRY_APIKEY);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));  //design
		}
		mf = new MyFonts(getAssets());
		MyBdd myBdd = new MyBdd(this);
		myBddParam = new MyBddParam(myBdd.getLink());
		// The launch counter is incremented before the alarm and identifier are read from the same
		// parameter store.
		myBddParam.AddNbLaunch();
		objAlarm = myBddParam.getAlarm();
		api = new WsApi(this,getString(R.string.type_radio),myBddParam.getIdentifiant(this));

		ll_native_ads = findViewById(R.id.ll_native_ads);
		gvListRadio = findViewById(R.id.listView_radio);
		mainAdBottom = findViewById(R.id.main_ad_bottom);
		mMainAdMiddle = findViewById(R.id.main_ad_middle);
		mainAdTop = findViewById(R.id.main_ad_top);

		pageMenu = new PageMenu(this,findViewById(R.id.include_page_menu));
		swipe = findViewById(R.id.swipe);
		swipe.setColorSchemeResources(R.color.black,R.color.bleu,R.color.bleu_clair,R.color.bleu_fonce);
		// The swipe starts in its refreshing state before the first list load; it is handed to
		// ListViewRadio below.
		swipe.setRefreshing(true);

		pageAlarm = new PageAlarm(findViewById(R.id.include_block_page_alarm),this);
		pageTimer = new PageTimer(findViewById(R.id.include_block_page_timer),mf,this);
		// A timer of zero seconds or less is not activated. The action count and refresh apply
		// only when the current radio's internal id is not -1.
		pageTimer.setOnEventListener(new PageTimer.OnEvent() {
			@Override
			public void onValidate(int nbSec) {
				if(nbSec>0){
					player.mService.ActivateTimer(nbSec);
				}
				if(mGestionRadio.getRadioCourante().getIdInterne() != -1){
					mGestionRadio.addAction();
					refreshAffichage();
				}
			}

			@Override
			public void onCancel() {
				player.mService.DeactivateTimer();
			}
		});



		pageCategorie = new PageCategorie(findViewById(R.id.include_page_categorie),this);
		pageCategorie.setOnEvent(new PageCategorie.onEvent() {
			@Override
			public void onCategorieSelected(Categorie catSelected) {
				// Passing null closes whichever overlay page is open, so the list is visible again
				// after a category is chosen.
				pageSelector.updateDisplayed(null);

				barCategorie.setCatSelected(catSelected);
				// The null check covers a selection that arrives before the list adapter exists.
				if(myListViewRadio != null){
					myListViewRadio.reload(pageCategorie.rvCategorieSelection.selectedCategorieId);
					checkDisplayBanner();
				}
				redrawCroixSearch();

			}
		});
		// Stored in the field, but the field is not read anywhere in this class.
		nbLaunch = myBddParam.getNbLaunch();

		JsonData jsonData = myBddParam.getJsonData();
		myListViewRadio = new ListViewRadio(this, myBddParam, myBddParam.getParamGestionApp(), getString(R.string.type_radio), getString(R.string.code_pays), swipe
				, findViewById(R.id.progressBar_loading_list_radio)
				, findViewById(R.id.iv_refresh)
				, gvListRadio
				, findViewById(R.id.tv_no_radios)
				);

		// Ads inside the list are allowed only in portrait; the keyboard listener and
		// onConfigurationChanged recompute the same flag later.
		myListViewRadio.setAdsAllowToBeDisplayed(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

		// Built after the list adapter and before the bars, since BarPlayer and the player
		// callbacks read the current radio from it.
		mGestionRadio = new GestionRadio(this, savedInstanceState,jsonData);
		barVille = new BarVille(findViewById(R.id.include_bar_ville),this
				, findViewById(R.id.container_popup_ville)
				,findViewById(R.id.container_popup_ville_top)
		);
		ongletOrder = new OngletOrder(this, findViewById(R.id.msrv));
		barCategorie = new BarCategorie(findViewById(R.id.include_bar_categorie),this, new BarCategorie.onEvent() {
			@Override
			public void askDisplayPageCategorie() {
				pageSelector.updateDisplayed(PageSelector.Page.CATEGORIE);
			}

			@Override
			public void isDisplayed(boolean isDisplayed) {
				if(isDisplayed){
					pageCategorie.load();
				}
				ongletOrder.updateDisplayed();
			}
		});
		barSearch = new BarSearch(findViewById(R.id.include_bar_input_search),this);
		barSearch.setOnEvent(new BarSearch.onEvent() {

		});
		barPlayer = new BarPlayer(findViewById(R.id.include_bar_lecture),this
					, findViewById(R.id.container_historic)
					, findViewById(R.id.bar_titre));
		// Starts the title bar with an empty radio and empty title until a stream actually starts.
		barPlayer.setTitreEnCours(new UneRadio(),"", false);

		checkCanOpenBarPlayer();

		ongletOrder.updateDisplayed();
		imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Keeps the soft keyboard closed when the screen opens, even though the search field is
		// the first input.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// InitListRadio, called later in onCreate, registers another listener through the same
		// setter; this one compares radios by getIdInterne, that one by getId.
		myListViewRadio.setOnEventListener(new ListViewRadio.OnEventRecycleView() {
			@Override
			public void onClickRadio(UneRadio radioClick) {
				mGestionRadio.addAction();
				hideKeyboard();
				if(! radioClick.isAd()){
					final int ETAT_COURANT = mGestionRadio.getEtatCourant();
					// For example, in state 1 a click on the radio already current (same internal
					// id) stops it, while in state 2 the same click restarts it through playRadio.
					if ( ( ETAT_COURANT == 2 || ETAT_COURANT == 3 ) || radioClick.getIdInterne() != mGestionRadio.getRadioCourante().getIdInterne()) {
						playRadio(radioClick);
					}
					else{
						stopRadio();
					}
				}
			}

			@Override
			public void onLongClickRadio(UneRadio radioClick) {
				mGestionRadio.setLikeRevert(radioClick);
				myListViewRadio.notifyDataSetChanged();
				refreshAffichage();
			}

			@Override
			public void like(UneRadio radio) {

			}

			@Override
			public void OnGetData(JsonData jsonData) {
				if(mGestionRadio != null) {
					mGestionRadio.majRadioCouranteFromApi(jsonData);
				}
				refreshAffichage();
			}
		});
		// First load of the list with no search text and no category filter.
		myListViewRadio.reload();

		barSearch.etBarInputSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH ||
						actionId == EditorInfo.IME_ACTION_DONE) {
					hideKeyboard();
					runSearch();
				}

				// Returning false leaves the editor's default handling of the action in place
				// after the search has run.
				return false;
			}
		});
		barSearch.ivBarInputTimer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageTimer.setDisplayed(true);
			}
		});
		barSearch.iv_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					pageMenu.open();
			}
		});
		// Every text change, including the setText("") done by clearRecherche, reloads the list
		// and recomputes the clear icon, the player bar and the order tabs.
		barSearch.etBarInputSearchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Any edit closes the city popup before the text changes.
				barVille.closePopup();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				runSearch();
				redrawCroixSearch();
				checkCanOpenBarPlayer();
				ongletOrder.updateDisplayed();
			}
		});
		barPlayer.ivBlockDetailLectureBtLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LikeRadio();
				mGestionRadio.addAction();
			}
		});
		barPlayer.ivBlockDetailLectureBtPlayPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TogglePlayStop();
				refreshAffichage();
				mGestionRadio.addAction();
			}
		});
		barPlayer.ivBlockDetailLectureBtGooglePlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openRating();
			}
		});
		barSearch.iv_effacerSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearRecherche();
				mGestionRadio.addAction();
			}
		});

		// Pull-to-refresh simply reruns the search with the current text.
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				runSearch();
			}
		});

		// Created after barPlayer because the cast media route button lives in the player bar's
		// title section.
		player = new MyPlayer(MainActivity.this,barPlayer.barTitre.media_route_button, new MyCast.onEvent() {

			@Override
			public void showBtCast(boolean canBeDisplayed) {
				barPlayer.barTitre.media_route_button.setVisibility(canBeDisplayed ? View.VISIBLE : View.GONE);
			}

			@Override
			public void castAvaliable(boolean b) {
				// Playback is stopped when the player reports it is not playing, or when cast
				// becomes unavailable.
				if(!player.isPlaying() || ( ! b )) {
					stopRadio();
				}
			}

			@Override
			public void onConnectedToCast(boolean connected) {
			}

			@Override
			public void onConnectedVolume(double volume) {
				// The cast volume is truncated to an int for the seek bar, so 42.9 becomes 42.
				barPlayer.seekBar_volume.setProgress((int) volume);

			}


		});
		player.SetOnPlayerListener(new MyPlayerAbstract.OnPlayerListener() {
			@Override
			public void OnPlayerBufferingListener(int value) {
				// Buffering percentages are ignored in states 2 and 0; in those states only a
				// still-running buffering animation is stopped.
				if(mGestionRadio.getEtatCourant() != 2 && mGestionRadio.getEtatCourant() != 0){
						// With value 71 the radio is marked as playing and the animation stops;
						// with value 70 or less the animation runs and the state goes back to
						// buffering with a null radio.
						if(value > 70){
							mGestionRadio.setPlay();
							barPlayer.barTitre.myBuffering.stop();
						}else{
							barPlayer.barTitre.myBuffering.start();
							mGestionRadio.setBuffering(null);
						}
						refreshAffichage();
				}else{
					if(barPlayer.barTitre.myBuffering.isBuffering()){
						barPlayer.barTitre.myBuffering.stop();
					}
				}
			}

			@Override
			public void OnPlayerErrorListener(String errorFatal, boolean isMessage) {
				// On a player error the list loses its highlighted radio, buffering stops and the
				// icons are redrawn from the error state.
				mGestionRadio.setError();
				myListViewRadio.setRadioEnCours(new UneRadio());
				barPlayer.barTitre.myBuffering.stop();
				myListViewRadio.notifyDataSetChanged();
				refreshAffichage();
			}

			@Override
			public void OnPlayerErrorListenerAdmin(String errorToAdmin) {

			}

			@Override
			public void OnPlayerFindAsked(String radioName) {
				// Playback requests by name, next and previous all go through playRadio; any
				// exception from the lookup is only printed, so nothing plays.
				try {
					playRadio(myListViewRadio.findRadio(radioName));
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void OnPlayerInitNotPlayingListener() {

			}

			@Override
			public void OnPlayerInitPlayingListener(UneRadio radio) {
				// wantToBeClosed is cleared first so that checkCanOpenBarPlayer on the next line
				// shows the bar.
				barPlayer.wantToBeClosed = false;
				checkCanOpenBarPlayer();
				barPlayer.setTitreEnCours(radio,"", false);
				mGestionRadio.setPlayForce();
				// The radio reported by the player becomes current only if none is set yet, then
				// the list highlight follows whatever is current.
				mGestionRadio.setRadioCouranteIfNotSet(myListViewRadio.getRadioFromModelRadio(radio));
				myListViewRadio.setRadioEnCours(mGestionRadio.getRadioCourante());
				ongletOrder.updateDisplayed();
				refreshAffichage();


			}

			@Override
			public void OnPlayerNextAsked() {
				try {
					playRadio(myListViewRadio.getNextRadio());
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void OnPlayerPauseListener() {
				// A pause clears the list highlight and sets the stop state, which redraws the
				// play icon.
				myListViewRadio.setRadioEnCours(new UneRadio());
				mGestionRadio.setStop();
				barPlayer.barTitre.myBuffering.stop();
				myListViewRadio.notifyDataSetChanged();
				refreshAffichage();
			}

			@Override
			public void OnPlayerPlayListener() {
				mGestionRadio.setPlay();
				barPlayer.barTitre.myBuffering.stop();
				checkCanOpenBarPlayer();
				refreshAffichage();
				myListViewRadio.setRadioEnCours(mGestionRadio.getRadioCourante());
				myListViewRadio.notifyDataSetChanged();
			}

			@Override
			public void OnPlayerPreviousAsked() {

				try {
					playRadio(myListViewRadio.getPreviousRadio());
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void OnPlayerTimerListener(int secondTimerRestantes) {
				pageTimer.setSecondesRestantes(secondTimerRestantes);
			}

			@Override
			public void OnPlayerTitleChangeListener(final String titre, final boolean canExpand) {
				// The new stream title is shown against the current radio from GestionRadio, not
				// against a radio passed by the player.
				barPlayer.setTitreEnCours(mGestionRadio.getRadioCourante(),titre, canExpand);
			}

			@Override
			public void OnPlayerServiceStreamChange(String stream) {

			}

			@Override
			public void onPlayerStreamFormat(String mimeType) {

			}
		});

		// Attaches the adapter and grid layout to the RecyclerView and registers the click
		// listener that InitListRadio defines.
		InitListRadio();
		refreshAffichage();
		redrawCroixSearch();

		// Each keyboard change recomputes the player bar, the order tabs, the list ads and the
		// banner, since all of them depend on keyboard visibility; checkDisplayBordelTop can
		// register a second listener through the same call.
		KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
			@Override
			public void onVisibilityChanged(boolean isOpen) {
				checkCanOpenBarPlayer(isOpen);
				ongletOrder.updateDisplayed();
				// List ads need both a hidden keyboard and portrait orientation.
				myListViewRadio.setAdsAllowToBeDisplayed(!isOpen && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
				checkDisplayBanner();
				redrawCroixSearch();
				refreshAffichage();
			}
		});

		// Ad and app-management parameters arrive through these callbacks; the ads-removed flag
		// from the parameter store is passed in so no ads are requested once removed.
		gestionApp = new MyGestionApp(this, myBddParam.getIdentifiant(this), false, getString(R.string.link_api_gestion_app), myBddParam, new MyFonts(getAssets()), new GestionApp.onEventGestionApp() {

			@Override
			public void showRemoveAdsPopup() {
				openRemoveAds();
			}

			@Override
			public void onNativeInterToDisplay(ObjRecyclerView native_ads) {

			}

			@Override
			public void onParamReceived(ParamGestionApp paramGestionApp) {
				// The remove-ads entries in the menu and search bar are shown only when ads are
				// not already removed locally and the received parameters set REMOVE_ADS.
				if ( ! myBddParam.isAdsRemoved() && paramGestionApp.REMOVE_ADS ) {
					pageMenu.ll_remove_ads.setVisibility(View.VISIBLE);
					barSearch.iv_remove_ads.setVisibility(View.VISIBLE);
				} else {
					pageMenu.ll_remove_ads.setVisibility(View.GONE);
					barSearch.iv_remove_ads.setVisibility(View.GONE);
				}
				pageMenu.setLienPodcasts(paramGestionApp.LIEN_PARTENAIRE);
				ongletOrder.setLienPodcasts(paramGestionApp.LIEN_PARTENAIRE);
				checkDisplayBanner();
			}


			@Override
			public void showRating() {
				openRating();
			}

			@Override
			public void onClickNative() {

			}

			@Override
			public void displayBtSettingGrpd(boolean b) {
				displayBtGrpd = b;
			}

			@Override
			public void onNativeReceived(ObjRecyclerView objRecyclerView) {
				// A native object with adAutoPromo goes to the banner container; any other is
				// handed to the list adapter together with the current parameters.
				if (objRecyclerView.adAutoPromo != null) {
					setAdsBandeau(objRecyclerView);
				} else {
					myListViewRadio.setParamGestionApp(gestionApp.getParamGestionApp());
					myListViewRadio.setNative(objRecyclerView);
				}
			}

			@Override
			public void onInterClosed() {

			}

		}, myBddParam.isAdsRemoved(),null);
		gestionApp.placementAdChoiceAdmob = 1;
		gestionApp.run();

		// When a purchase removes ads, the flag is stored, gestionApp is told, all ads are deleted
		// from the list and both remove-ads entries are hidden.
		myInApp = new MyInApp(this, new MyInApp.OnEvent() {
			@Override
			public void hasAdsRemoved() {
				Log.i("DEBUG_MY_INAPP","myInApp.setOnEventListenerInApp.hasAdsRemoved");
				myBddParam.setAdsRemoved(true);
				if( gestionApp != null) {
					gestionApp.setAdsRemoved();
				}
				myListViewRadio.deleteAllAds();
				pageMenu.ll_remove_ads.setVisibility(View.GONE);
				barSearch.iv_remove_ads.setVisibility(View.GONE);

			}
		}, myBddParam.isAdsRemoved());
		// Runs once gestionApp exists, so the banner check can read its parameters.
		checkDisplayBanner();
		// Registers the three overlay pages so that updateDisplayed can show one and hide the
		// others.
		pageSelector.addPage(PageSelector.Page.CATEGORIE,pageCategorie);
		pageSelector.addPage(PageSelector.Page.ALARM,pageAlarm);
		pageSelector.addPage(PageSelector.Page.TIMER,pageTimer);

	}

	/**
	 * Reads the current keyboard visibility and delegates to the overload.
	 */
	public void checkCanOpenBarPlayer() {
		checkCanOpenBarPlayer(KeyboardVisibilityEvent.INSTANCE.isKeyboardVisible(this));
	}

	/**
	 * With the keyboard open the player bar is always hidden. With it closed, the last call leaves
	 * the bar displayed exactly when wantToBeClosed is false. The title bar then copies the bar's
	 * final displayed state.
	 */
	public void checkCanOpenBarPlayer(boolean isKeyboardVisible) {
		if(isKeyboardVisible) {
			barPlayer.setDisplayed(false);
		}else {
			boolean canOpenPlayer = false;
			if(mGestionRadio != null) {
					if (mGestionRadio.getEtatCourant() == 0 || mGestionRadio.getEtatCourant() == 1) {
					canOpenPlayer = true;
				}
			}
			if(canOpenPlayer) {
				barPlayer.setDisplayed(true);
			}
			barPlayer.setDisplayed( ! barPlayer.wantToBeClosed);
		}
		barPlayer.barTitre.setDisplayed(barPlayer.isDisplayed());

	}

	public void checkDisplayBanner() {
		checkDisplayBanner(getResources().getConfiguration().orientation,KeyboardVisibilityEvent.INSTANCE.isKeyboardVisible(this));
	}

	public void hideKeyboard() {
		imm.hideSoftInputFromWindow(barSearch.etBarInputSearchText.getWindowToken(), 0);
		barSearch.etBarInputSearchText.clearFocus();
	}
	/**
	 * All three ad containers share one visibility: shown when gestionApp exists, the keyboard is
	 * hidden, and one of these holds: the BANNER_SOUS_LIST parameter, landscape orientation, or a
	 * displayed player bar.
	 */
	public void checkDisplayBanner(int orientation, boolean isKeyboardVisible) {

		try {
			if(gestionApp != null && (gestionApp.getParamGestionApp().BANNER_SOUS_LIST || orientation == Configuration.ORIENTATION_LANDSCAPE || barPlayer.isDisplayed()) && ! isKeyboardVisible){
				mainAdBottom.setVisibility(View.VISIBLE);
				mainAdTop.setVisibility(View.VISIBLE);
				mMainAdMiddle.setVisibility(View.VISIBLE);
			}else{
				mainAdBottom.setVisibility(View.GONE);
				mainAdTop.setVisibility(View.GONE);
				mMainAdMiddle.setVisibility(View.GONE);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds a borderless dialog whose privacy text is filled in later, when WrapperGetPolicy
	 * delivers the HTML.
	 */
	public void affichePolicy() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layer_policy);
		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}catch (Exception e){
			e.printStackTrace();
		}

		//bt Consentement
		LinearLayout ll_grpd = dialog.findViewById(R.id.ll_grpd);
			// displayBtGrpd comes from the gestionApp callback, so the consent row appears only
			// after that callback has reported true.
			ll_grpd.setVisibility(displayBtGrpd ? View.VISIBLE : View.GONE);
		ll_grpd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The consent check is started with true before the dialog closes.
				gestionApp.checkRgpd(true);
				dialog.dismiss();
			}
		});

		//POLICY
		final TextView tv_text_privacy = dialog.findViewById(R.id.tv_text_privacy);
		tv_text_privacy.setTypeface(mf.getDefautRegular());
		tv_text_privacy.setMovementMethod(new ScrollingMovementMethod());
		Button bt_ok = dialog.findViewById(R.id.rating_button_ok);
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The HTML is fetched through the shared WsApi instance; until OnGetHtml runs the text
		// view keeps its layout content.
		WrapperGetPolicy wrapperGetPolicy = new WrapperGetPolicy(api);
		wrapperGetPolicy.setOnEvent(new WrapperGetPolicy.OnEvent() {
			@Override
			public void OnGetHtml(String html) {
				// The HTML is rendered as styled text with Html.fromHtml; the scrolling movement
				// method set above lets long text scroll.
				tv_text_privacy.setText(Html.fromHtml(html));
			}
		});
		wrapperGetPolicy.execute("http://privacy.app.example/");

		dialog.show();
	}

	/**
	 * The clear icon replaces the magnifier when there is search text, a category id other than 0,
	 * or the category bar is displayed; only when all three are absent does the magnifier show.
	 */
	public void redrawCroixSearch() {
		if(
				(
						(barSearch.etBarInputSearchText.getText().toString().equals(""))
								&&
								(pageCategorie.rvCategorieSelection.selectedCategorieId == 0))
								&&
								( ! barCategorie.isDisplayed())
				)
		{
			barSearch.iv_effacerSearch.setVisibility(View.GONE);
			barSearch.iv_loupe.setVisibility(View.VISIBLE);
		}else{
			barSearch.iv_effacerSearch.setVisibility(View.VISIBLE);
			barSearch.iv_loupe.setVisibility(View.GONE);
		}
		barSearch.refreshBtRemovable();
	}

	/**
	 * Reloads the list with the typed text and tells the category bar whether a search is active,
	 * e.g. "jazz" sets hasTextInSearch to true and "" to false.
	 */
	private void runSearch() {
		myListViewRadio.reload(barSearch.etBarInputSearchText.getText().toString());
		barCategorie.hasTextInSearch = ! barSearch.etBarInputSearchText.getText().toString().isEmpty();
		refreshAffichage();
	}

	/**
	 * Resets search text, category and open pages, then reloads the list with both filters
	 * cleared.
	 */
	private void clearRecherche() {
		// This setText also fires the TextWatcher, which runs runSearch with the empty text.
		barSearch.etBarInputSearchText.setText("");
		myListViewRadio.reload("");
		hideKeyboard();
		barCategorie.setCatSelected(Categorie.createDefautAll(getString(R.string.all)));
		barCategorie.setDisplayed(false);
		pageSelector.updateDisplayed(null);
		// The category id must be reset to 0 before the final reload, because the earlier reload
		// with "" still used the old category.
		pageCategorie.rvCategorieSelection.selectedCategorieId = 0;
		myListViewRadio.reload("",pageCategorie.rvCategorieSelection.selectedCategorieId);
		checkDisplayBanner();
		redrawCroixSearch();
		refreshAffichage();
	}

	//********************NATIVE ADS***********************************
	public void setAdsBandeau (ObjRecyclerView bandeau){
		ll_native_ads.removeAllViews();
		ll_native_ads.addView(new MyViewAds(MainActivity.this,bandeau).getView());
	}

	/**
	 * Binds the adapter to the grid and installs the click handlers that drive playback from the
	 * list.
	 */
	public void InitListRadio() {
		gvListRadio.setAdapter(myListViewRadio);
		// The column count is parsed from a string resource; a value that is not an integer throws
		// NumberFormatException.
		gvListRadio.setLayoutManager(new GridLayoutManager(this,Integer.valueOf(getString(R.string.gridview_nb_case))));
		myListViewRadio.setOnEventListener(new ListViewRadio.OnEventRecycleView() {
			@Override
			public void onClickRadio(UneRadio radioClick) {

				mGestionRadio.addAction();
				// A click on a radio clears any earlier request to keep the player bar closed.
				barPlayer.wantToBeClosed = false;
				hideKeyboard();
				if(! radioClick.isAd()){

					final int ETAT_COURANT = mGestionRadio.getEtatCourant();

					// Radios are compared by getId here; a different radio, or state 2 or 3,
					// restarts playback, otherwise the click stops the current radio.
					if ( ( ETAT_COURANT == 2 || ETAT_COURANT == 3 ) || radioClick.getId() != mGestionRadio.getRadioCourante().getId()) {
						// The current stream is stopped before the new radio is set to buffering
						// and played, so the two never run together.
						mGestionRadio.setStop();
						player.stop();
						mGestionRadio.setBuffering(radioClick);
						barPlayer.barTitre.myBuffering.stop();
						try {
							myListViewRadio.setRadioEnCours(radioClick);
							player.play(radioClick); //Lancement radio
						} catch (Exception error) {
							mGestionRadio.setError();
							error.printStackTrace();
						}
						myListViewRadio.notifyDataSetChanged();
						refreshAffichage();
						checkCanOpenBarPlayer();
					}
					else{
						myListViewRadio.setRadioEnCours(new UneRadio());
						mGestionRadio.setStop();
						player.stop();
						barPlayer.barTitre.myBuffering.stop();
						myListViewRadio.notifyDataSetChanged();
						// After a stop by click, the current radio is reset in GestionRadio as
						// well, unlike stopRadio, which keeps it.
						mGestionRadio.reInitRadioCourante();
						refreshAffichage();
						checkCanOpenBarPlayer();
					}
					ongletOrder.updateDisplayed();
				}
				// Runs for ad items too, since the click handling above skips them.
				checkDisplayBanner();
			}

			@Override
			public void like(UneRadio radio) {
				mGestionRadio.setLikeRevert(radio);
				myListViewRadio.notifyDataSetChanged();
				refreshAffichage();
			}

			@Override
			public void onLongClickRadio(UneRadio radioClick) {
				mGestionRadio.setLikeRevert(radioClick);
				myListViewRadio.notifyDataSetChanged();
				refreshAffichage();
			}
			@Override
			public void OnGetData(JsonData jsonData) {
				if(mGestionRadio != null){
					mGestionRadio.majRadioCouranteFromApi(jsonData);
				}
				refreshAffichage();

			}
		});
	}
	/**
	 * In state 2 or 3 the current radio is played again; in any other state playback stops; the
	 * list is redrawn either way.
	 */
	private void TogglePlayStop() {
		final UneRadio radioClick = mGestionRadio.getRadioCourante();
		final int ETAT_COURANT = mGestionRadio.getEtatCourant();

		if ( ( ETAT_COURANT == 2 || ETAT_COURANT == 3 ) ) {
			playRadio(radioClick);
		} else {
			stopRadio();
		}
		myListViewRadio.notifyDataSetChanged();
	}

	/**
	 * Clears the list highlight, sets the stop state, stops the player and the buffering
	 * animation, then redraws the icons; the current radio stays set.
	 */
	public void stopRadio() {
		myListViewRadio.setRadioEnCours(new UneRadio());
		mGestionRadio.setStop();
		player.stop();
		barPlayer.barTitre.myBuffering.stop();
		refreshAffichage();
	}

	/**
	 * Marks the radio as buffering and highlighted before starting playback; a failure to start
	 * sets the error state. The icons are not redrawn here, so callers or player callbacks must
	 * call refreshAffichage.
	 */
	private void playRadio(UneRadio radioClick) {
		mGestionRadio.setBuffering(radioClick);
		myListViewRadio.setRadioEnCours(radioClick);	//Radio Selectionnée
		try {
			player.play(radioClick); //Lancement radio
		} catch (Exception error) {
			mGestionRadio.setError();
			error.printStackTrace();
		}
	}


	/**
	 * Toggles the like flag of the current radio, then redraws the icon and the list so both show
	 * the new flag.
	 */
	private void LikeRadio() {
			mGestionRadio.setLikeRevert(mGestionRadio.getRadioCourante());
			//Like
			refreshAffichage();
			myListViewRadio.notifyDataSetChanged();
	}

	/**
	 * Only redraws icons: the pause icon for any state other than 2 and 3, the play icon for those
	 * two, and the like icon from the current radio's FAV flag.
	 */
	private void refreshAffichage() {
		final UneRadio curentRadio = mGestionRadio.getRadioCourante();

		final int ETAT_COURANT = mGestionRadio.getEtatCourant();

		if ( ( ETAT_COURANT != 2 && ETAT_COURANT != 3 ) ) {
			barPlayer.ivBlockDetailLectureBtPlayPause.setImageResource(R.mipmap.pause);
		} else {
			barPlayer.ivBlockDetailLectureBtPlayPause.setImageResource(R.mipmap.play);
		}
		if (curentRadio.FAV) {
			barPlayer.ivBlockDetailLectureBtLike.setImageResource(R.mipmap.like);
		} else {
			barPlayer.ivBlockDetailLectureBtLike.setImageResource(R.mipmap.unlike);
		}
	}

	@Override
	public void onBackPressed() {

		// A non-empty search is cleared first; otherwise the history popup, timer, alarm, menu and
		// category pages are closed in that order of priority, one per press.
		if (!barSearch.etBarInputSearchText.getText().toString().equals("") ) {
			clearRecherche();
		}else{
			if (barPlayer.isPopupHistoVisible()) {
				barPlayer.closePopupHisto();
			} else if ( pageTimer.isDisplayed() ) {
				pageSelector.updateDisplayed(null);
			} else if ( pageAlarm.isDisplayed() ) {
				pageSelector.updateDisplayed(null);
			} else if ( pageMenu.isDisplayed() ) {
				pageMenu.setDisplayed(false);
			} else if (pageCategorie.isDisplayed()) {
				pageSelector.updateDisplayed(null);
			} else {
				// The activity closes only when nothing else is open; any exception from the
				// default handling is printed.
				try {
					super.onBackPressed();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		refreshAffichage();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// The layout manager is rebuilt so the column count is read again for the new
		// configuration.
		gvListRadio.setLayoutManager(new GridLayoutManager(this, Integer.valueOf(getString(R.string.gridview_nb_case))));
		myListViewRadio.onConfigurationChanged(config);
		pageCategorie.onConfigurationChanged(config);
		// The keyboard is taken as hidden here, so only the orientation and parameters decide the
		// banner.
		checkDisplayBanner(config.orientation,false);
		myListViewRadio.setAdsAllowToBeDisplayed(config.orientation == Configuration.ORIENTATION_PORTRAIT);
	}

	@Override
	public MyRecyclerView getListView() {return myListViewRadio;}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.i("DEBUG", "requestCode : "+requestCode);
		Log.i("DEBUG", "resultCode : "+resultCode);
		// Only request code 2 is forwarded to the in-app purchase handler.
		if (requestCode == 2) {
			myInApp.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Reuses the rating layout, replacing its title and first text with remove-ads texts and
	 * hiding the second text and both icons.
	 */
	public void openRemoveAds() {
		final Dialog dialog = new Dialog(MainActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layer_rating);
		try {dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));} catch (Exception e) {e.printStackTrace();}

		MyFonts.setFontForAll(dialog.getWindow().getDecorView(),mf.getDefautRegular());

		final TextView tv_yes = dialog.findViewById(R.id.tv_yes);
		tv_yes.setTypeface(mf.getDefautBold());

		final TextView tv_no = dialog.findViewById(R.id.tv_no);
		tv_no.setTypeface(mf.getDefautBold());

		final TextView tv_titre = dialog.findViewById(R.id.tv_titre);
		tv_titre.setText(R.string.remove_all_ads);

		final TextView tv_text1 = dialog.findViewById(R.id.tv_text1);
		tv_text1.setText(R.string.update_to_full_version_without_ads);

		final TextView tv_text2 = dialog.findViewById(R.id.tv_text2);
		tv_text2.setVisibility(View.GONE);


		dialog.findViewById(R.id.iv_yes).setVisibility(View.GONE);
		dialog.findViewById(R.id.iv_no).setVisibility(View.GONE);


		LinearLayout bt_yes = dialog.findViewById(R.id.ll_yes);
		bt_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Yes starts the purchase flow; the ads are removed later, in the hasAdsRemoved
				// callback.
				myInApp.askRemoveAds();
				dialog.dismiss();
			}
		});


		LinearLayout bt_no = dialog.findViewById(R.id.ll_no);
		bt_no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Yes marks the rating as done and then opens the store page; No only dismisses.
	 */
	public void openRating() {
		final Dialog dialog = new Dialog(MainActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layer_rating);
		try {dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));} catch (Exception e) {e.printStackTrace();}

		MyFonts.setFontForAll(dialog.getWindow().getDecorView(),mf.getDefautRegular());

		TextView tv_titre = dialog.findViewById(R.id.tv_titre);
		tv_titre.setTypeface(mf.getDefautBold());

		TextView tv_yes = dialog.findViewById(R.id.tv_yes);
		tv_yes.setTypeface(mf.getDefautBold());

		TextView tv_no = dialog.findViewById(R.id.tv_no);
		tv_no.setTypeface(mf.getDefautBold());

		LinearLayout bt_yes = dialog.findViewById(R.id.ll_yes);
		bt_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// The flag is stored before the store opens, so it stays set even when opening
					// the store fails and the toast is shown.
					myBddParam.setRatingDone(true);
					MyUtils.openAppRating(MainActivity.this);
				} catch (Exception anfe) {
					Toast.makeText(MainActivity.this, "Could not open market, please install the market app.", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
		});
		LinearLayout bt_no = dialog.findViewById(R.id.ll_no);
		bt_no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Request code that onRequestPermissionsResult matches before asking the city bar for a
	 * location.
	 */
	public static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
				// A location is requested only for this request code and only when fine location
				// is granted.
				if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION)) {
					barVille.requestLocation();
					}
	}
	/**
	 * Returns the result for the first entry equal to permission; e.g. ["CAMERA",
	 * ACCESS_FINE_LOCATION] with [0, -1] returns false, because -1 is not PERMISSION_GRANTED. An
	 * absent permission or empty arrays also return false.
	 */
	public static boolean isPermissionGranted(String[] grantPermissions, int[] grantResults, String permission) {
		for (int i = 0; i < grantPermissions.length; i++) {
			if (permission.equals(grantPermissions[i])) {
				return grantResults[i] == PackageManager.PERMISSION_GRANTED;
			}
		}
		return false;
	}
	/**
	 * Created in onCreate before the list adapter; redrawCroixSearch and clearRecherche read its
	 * selected category id.
	 */
	PageCategorie pageCategorie;
	boolean initCheckDisplayBordelTop = false;
	/**
	 * Updates the category bar with the current keyboard state and the given flag, and rechecks
	 * the city bar; the keyboard listener is registered only on the first call.
	 */
	public void checkDisplayBordelTop(boolean b) {
		barCategorie.checkDisplay(KeyboardVisibilityEvent.INSTANCE.isKeyboardVisible(this),b );
		barVille.checkCanDisplayed();
		if(initCheckDisplayBordelTop == false){
			initCheckDisplayBordelTop = true;
			KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
				@Override
				public void onVisibilityChanged(boolean visible) {

					// When the keyboard hides, the category bar is rechecked with both flags
					// false.
					if(! visible) {
						barCategorie.checkDisplay(false,false);
					}
					barVille.checkCanDisplayed();
				}
			});
		}
	}
}
