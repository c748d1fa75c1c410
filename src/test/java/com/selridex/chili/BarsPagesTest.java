/*
 * Drives MainActivity's bars, pages and menu: the category and city filters, the order tabs, the
 * sleep timer, the alarm, the menu entries, back navigation and the landscape layout. Each test
 * calls start() to get an activity with its list loaded, then clicks views by id and reads the
 * results through Robolectric shadows. The tap helper repeats clicks inside a page, and menu opens
 * the menu before clicking an entry.
 */
package com.selridex.chili;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.radios.radiolib.utils.MyPlayerAbstract;
import com.selridex.chili.page.PageAlarm;
import com.selridex.chili.page.PageSelector;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

public class BarsPagesTest extends AppTestBase {

	@Test
	public void aCategoryPickedReloadsTheListAndTheCrossShowsAllAgain() {
		start();
		activity.barSearch.etBarInputSearchText.requestFocus();
		click(R.id.include_bar_categorie);
		// Categories load asynchronously, so the test waits until the page shows 4 rows.
		waitFor(() -> ((RecyclerView) activity.findViewById(R.id.include_page_categorie)).getAdapter().getItemCount() == 4);
		// The row at position 2 is the category the bar then shows as "Rock". Picking it reloads
		// the list with that category, leaving three radios.
		row(R.id.include_page_categorie, 2).performClick();
		waitLoaded();
		assertFalse(activity.pageCategorie.isDisplayed());
		assertEquals("Rock", text(R.id.include_bar_categorie));
		assertEquals(List.of("Rock Volcan", "Guitare Max", "Alpes Rock"), names());
		// The cross resets the bar to "All" and reloads all 8 radios.
		click(R.id.iv_effacer);
		waitLoaded();
		assertEquals("All", text(R.id.include_bar_categorie));
		assertEquals(8, names().size());
	}

	@Test
	public void orderTabsSortTheListAndThePodcastsTabOpensItsLink() {
		start();
		// Tab 1 puts "Alpes Rock" first, and tab 0 brings back the order with "Chili FM" first.
		row(R.id.msrv, 1).performClick();
		assertEquals("Alpes Rock", ((TextView) row(R.id.listView_radio, 0).findViewById(R.id.tv_nom)).getText());
		row(R.id.msrv, 0).performClick();
		assertEquals("Chili FM", ((TextView) row(R.id.listView_radio, 0).findViewById(R.id.tv_nom)).getText());
		// The partner link is set on the live parameters, and run() is called so that the podcasts
		// tab uses it.
		activity.gestionApp.getParamGestionApp().LIEN_PARTENAIRE = "http://podcasts.example/";
		activity.gestionApp.run();
		row(R.id.msrv, 2).performClick();
		// Tab 2 starts an activity whose data is that link.
		assertEquals("http://podcasts.example/", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void theCityPopupFiltersTheListAndNearMeTakesTheLocatedCity() {
		start();
		click(R.id.include_bar_ville);
		// The city popup has 6 children. Child 2 filters the list to the two radios of one city.
		assertEquals(6, popup().getChildCount());
		popup().getChildAt(2).performClick();
		waitLoaded();
		assertEquals(List.of("Bleu Pop", "Rock Volcan"), names());

		click(R.id.include_bar_ville);
		// On the second opening the same position asks for the location permission instead, with
		// the activity's request code.
		popup().getChildAt(2).performClick();
		assertEquals(MainActivity.LOCATION_PERMISSION_REQUEST_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
		// A granted permission, a last known GPS location and a geocoder result with locality Nice
		// let the permission callback resolve the city. The reload then lists the two Nice radios.
		shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
		shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation("gps", new Location("gps"));
		Address address = new Address(Locale.FRANCE);
		address.setLocality("Nice");
		// The geocoder is private to barVille, so reflection reaches it to set the shadow's
		// result.
		shadowOf((Geocoder) ReflectionHelpers.getField(activity.barVille, "geocoder")).setFromLocation(List.of(address));
		activity.onRequestPermissionsResult(1, new String[]{ACCESS_FINE_LOCATION}, new int[]{0});
		waitLoaded();
		assertEquals(List.of("Radio Azur", "Blue Note Nice"), names());

		click(R.id.include_bar_ville);
		// Typing into the search field hides the open city popup.
		activity.barSearch.etBarInputSearchText.setText("a");
		assertEquals(GONE, activity.findViewById(R.id.container_popup_ville).getVisibility());
	}

	@Test
	public void theSleepTimerCountsDownEverywhereAndStopsPlayback() {
		start();
		// A radio is played first so the timer has playback to stop.
		row(R.id.listView_radio, 0).performClick();
		click(R.id.iv_timer);
		View page = activity.findViewById(R.id.include_block_page_timer);
		tap(page, R.id.spinner_heure, 1);
		tap(page, R.id.spinner_minute, 3);
		tap(page, R.id.rl_ok, 1);
		// After these taps and the confirm, the service holds 4500 s, which is 1 h 15 min.
		assertEquals(4500, MyPlayerAbstract.mService.timerSec);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After one simulated second, 4499 s remain and show as 01:14:59 on the page, in the timer
		// value and in the info bar.
		assertEquals("01:14:59", ((TextView) page.findViewById(R.id.tv_text_decompte)).getText());
		assertEquals("01:14:59", text(R.id.tv_timer_value));
		assertEquals("01:14:59", text(R.id.tv_info_timer));
		// The remaining 4499 s bring the countdown to zero, and playback stops.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4499));
		assertFalse(activity.player.isPlaying());

		tap(page, R.id.rl_ok, 1);
		// Reopening the page, resetting and confirming leaves no timer. Five seconds later
		// timerSec is still 0 and the countdown view is hidden.
		tap(page, R.id.rl_reset, 2);
		tap(page, R.id.rl_ok, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(0, MyPlayerAbstract.mService.timerSec);
		assertEquals(INVISIBLE, activity.findViewById(R.id.tv_timer_value).getVisibility());
	}

	@Test
	public void theAlarmIsKeptScheduledShownAndPlaysItsRadio() {
		start();
		// Row 6 is the radio the alarm later plays, "Jazz Cave".
		row(R.id.listView_radio, 6).performClick();
		click(R.id.iv_menu);
		click(R.id.rl_alarm);
		View page = activity.findViewById(R.id.include_block_page_alarm);
		tap(page, R.id.spinner_heure, 7);
		tap(page, R.id.spinner_minute, 6);
		// With 7 hour taps and 6 minute taps the alarm reads 07:30 after a restart. Confirming
		// schedules exactly one AlarmManager alarm.
		tap(page, R.id.rl_ok, 1);
		AlarmManager alarms = activity.getSystemService(AlarmManager.class);
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		// A click on ll_block closes the new-alarm popup.
		click(R.id.ll_block);
		assertFalse(activity.popupNewAlarm.isDisplayed());

		activity.player.stop();
		// Stopping playback and starting a new activity shows that the alarm was read back from
		// storage.
		start();
		assertEquals("07:30", text(R.id.tv_alarm_value));
		// Firing the receiver directly with a null intent plays the stored radio and brings
		// MainActivity up.
		new PageAlarm.Receiver().onReceive(activity, null);
		assertEquals("Jazz Cave", MyPlayerAbstract.mService.radio.NOM);
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Reset on the alarm page cancels the scheduled alarm.
		tap(activity.findViewById(R.id.include_block_page_alarm), R.id.rl_reset, 1);
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
	}

	@Test
	public void theMenuEntriesOpenWhatTheyName() {
		start();
		click(R.id.iv_menu);
		click(R.id.iv_close);
		assertFalse(activity.pageMenu.isDisplayed());
		menu(R.id.tv_share);
		// Share starts a chooser whose wrapped intent carries the app's share link as its text.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://gestion.app.example/share?app=com.selridex.chili", share.getStringExtra(Intent.EXTRA_TEXT));
		menu(R.id.tv_contact);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		menu(R.id.tv_all_ours_apps);
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

		menu(R.id.tv_privacy_policy);
		// The privacy text is loaded asynchronously. It is checked for a word from the local
		// server's privacy page.
		waitFor(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_text_privacy)).getText().toString().contains("likes"));
		menu(R.id.tv_rate_this_app);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_yes).performClick();
		// Robolectric has no market app, so confirming the rating ends in this toast.
		assertEquals("Could not open market, please install the market app.", ShadowToast.getTextOfLatestToast());

		menu(R.id.tv_remove_ads);
		// Opening remove-ads does not set the flag by itself. The activity result with OK then
		// hides the remove-ads entry.
		assertFalse(activity.myBddParam.isAdsRemoved());
		activity.onActivityResult(2, Activity.RESULT_OK, null);
		assertEquals(GONE, activity.findViewById(R.id.ll_remove_ads).getVisibility());

		row(R.id.listView_radio, 0).performClick();
		// A title change reported through the service listener adds one entry to the downloads
		// count, and the downloads page lists it.
		MyPlayerAbstract.mService.listener.OnPlayerTitleChangeListener("Song A", false);
		assertEquals("1", text(R.id.tv_my_download_value));
		menu(R.id.tv_my_download);
		assertEquals("Song A", ((TextView) ((ViewGroup) activity.findViewById(R.id.container_historic)).getChildAt(0)).getText());
	}

	@Test
	public void backClosesInOrderRotationReadsTheColumnsAndTheKeyboardHidesTheBars() {
		start();
		activity.pageMenu.open();
		activity.pageSelector.updateDisplayed(PageSelector.Page.TIMER);
		activity.barPlayer.openPopupDisplayHistory();
		// With the menu, the timer page and the history popup all open, each back press closes the
		// topmost one: the popup, then the timer, then the menu.
		activity.onBackPressed();
		assertTrue(activity.pageTimer.isDisplayed());
		activity.onBackPressed();
		assertTrue(activity.pageMenu.isDisplayed());
		activity.onBackPressed();
		assertFalse(activity.pageMenu.isDisplayed());

		RuntimeEnvironment.setQualifiers("+land");
		// After the landscape qualifier and the configuration change, the grid has 4 columns
		// instead of the 2 used in portrait.
		activity.onConfigurationChanged(activity.getResources().getConfiguration());
		assertEquals(4, ((GridLayoutManager) ((RecyclerView) activity.findViewById(R.id.listView_radio)).getLayoutManager()).getSpanCount());
		activity.checkCanOpenBarPlayer(true);
		// With the flag true, both calls hide their view: the player bar is not displayed and the
		// bottom ad is GONE.
		activity.checkDisplayBanner(2, true);
		assertFalse(activity.barPlayer.isDisplayed());
		assertEquals(GONE, activity.findViewById(R.id.main_ad_bottom).getVisibility());
	}

	/**
	 * Opens the menu, clicks the entry, and checks that the menu closed itself.
	 */
	void menu(int id) {
		click(R.id.iv_menu);
		click(id);
		assertFalse(activity.pageMenu.isDisplayed());
	}

	/**
	 * Clicks the view inside page the given number of times, with no looper run between clicks.
	 */
	static void tap(View page, int id, int times) {
		for (int i = 0; i < times; i++) page.findViewById(id).performClick();
	}

	ViewGroup popup() {
		// The container's first child holds the popup's entries.
		return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.container_popup_ville)).getChildAt(0);
	}
}
