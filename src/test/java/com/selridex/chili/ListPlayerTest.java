/*
 * Covers the radio list and the player. It checks loading from the API and from the stored list
 * when offline, refresh, search, playback states, likes, and events coming from the player service
 * and its media session. etat reads the private GestionRadio state by reflection, and icon reads
 * the resource id an ImageView was last given.
 */
package com.selridex.chili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.media.session.MediaSession;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.radios.radiolib.utils.MyPlayerAbstract;
import com.selridex.utils.GestionRadio;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;

public class ListPlayerTest extends AppTestBase {

	@Test
	public void startListsTheApiRadiosAndKeepsThemForAnOfflineStart() throws Exception {
		start();
		assertEquals(8, names().size());
		// In portrait the grid has 2 columns, and the pull-to-refresh spinner ends stopped.
		assertEquals(2, ((GridLayoutManager) ((RecyclerView) activity.findViewById(R.id.listView_radio)).getLayoutManager()).getSpanCount());
		assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe)).isRefreshing());

		// With the proxy on a closed port, every API call fails. The new activity still lists the
		// 8 radios stored by the first start and shows the refresh icon.
		proxyTo(closedPort());
		start();
		assertEquals(8, names().size());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_refresh).getVisibility());
		proxyTo(server.getAddress().getPort());
		// With the proxy back on the server, refresh reloads the list and hides the icon.
		click(R.id.iv_refresh);
		waitLoaded();
		assertEquals(View.GONE, activity.findViewById(R.id.iv_refresh).getVisibility());
	}

	@Test
	public void pullToRefreshReloadsWithTheSearchText() {
		start();
		activity.barSearch.etBarInputSearchText.setText("jazz");
		waitLoaded();
		SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar_loading_list_radio).getVisibility());
		waitLoaded();
		// The reload keeps the search text, so only the jazz match is listed.
		assertEquals(List.of("Jazz Cave"), names());
	}

	@Test
	public void searchShowsTheMatchesAndClearOrBackShowsAllAgain() {
		start();
		EditText search = activity.barSearch.etBarInputSearchText;
		search.setText("ROCK");
		waitLoaded();
		// The server matches names case-insensitively, so "ROCK" keeps the two names containing
		// "rock".
		assertEquals(List.of("Rock Volcan", "Alpes Rock"), names());
		search.setText("zzz");
		// The IME search action with no match empties the list and shows the no-radios message.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitLoaded();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_radios).getVisibility());
		// The cross empties the field and reloads all 8 radios.
		click(R.id.iv_effacer);
		waitLoaded();
		assertEquals("", search.getText().toString());
		assertEquals(8, names().size());

		search.setText("nice");
		waitLoaded();
		// Back with an active search also brings all 8 radios back.
		activity.onBackPressed();
		waitLoaded();
		assertEquals(8, names().size());
	}

	@Test
	public void tapPlaysTheRadioThenStopsItAndAFailingStreamIsAnError() {
		start();
		row(R.id.listView_radio, 0).performClick();
		// Right after the tap etat is 1. It turns 0 once the prepared stream plays, with the pause
		// icon shown and the row highlighted.
		assertEquals(1, etat());
		assertTrue(activity.barPlayer.isDisplayed());
		assertEquals("Chili FM", text(R.id.tv_radio));
		waitFor(() -> etat() == 0);
		assertEquals("Chili FM", MyPlayerAbstract.mService.radio.NOM);
		assertEquals(R.mipmap.pause, icon(activity.barPlayer.ivBlockDetailLectureBtPlayPause));
		assertEquals(activity.getColor(R.color.bleu_clair), ((ColorDrawable) row(R.id.listView_radio, 0).getBackground()).getColor());

		// Tapping the playing row stops it: etat 2, not playing, play icon.
		row(R.id.listView_radio, 0).performClick();
		assertEquals(2, etat());
		assertFalse(activity.player.isPlaying());
		assertEquals(R.mipmap.play, icon(activity.barPlayer.ivBlockDetailLectureBtPlayPause));

		// Preparing row 1's URL now throws IOException, which leaves etat at 3 with nothing
		// playing.
		ShadowMediaPlayer.addException(DataSource.toDataSource(activity.myListViewRadio.radios.get(1).URL), new IOException());
		row(R.id.listView_radio, 1).performClick();
		assertEquals(3, etat());
		assertFalse(activity.player.isPlaying());
	}

	@Test
	public void aLikeFollowsTheIconAndIsKeptAfterARestart() {
		start();
		// A long click likes row 2. The like button in the player bar toggles row 3 on and then
		// off again.
		row(R.id.listView_radio, 2).performLongClick();
		assertEquals(R.mipmap.like, icon(row(R.id.listView_radio, 2).findViewById(R.id.iv_like)));
		row(R.id.listView_radio, 3).performClick();
		click(R.id.iv_like_player);
		assertEquals(R.mipmap.like, icon(activity.barPlayer.ivBlockDetailLectureBtLike));
		click(R.id.iv_like_player);
		assertEquals(R.mipmap.unlike, icon(activity.barPlayer.ivBlockDetailLectureBtLike));

		// A new activity reads the likes back: row 2 is a favorite and row 3 is not.
		start();
		assertTrue(activity.myListViewRadio.radios.get(2).FAV);
		assertFalse(activity.myListViewRadio.radios.get(3).FAV);
	}

	@Test
	public void playerEventsFromTheHostReachTheScreen() {
		start();
		row(R.id.listView_radio, 0).performClick();
		MyPlayerAbstract.OnPlayerListener host = MyPlayerAbstract.mService.listener;
		// Buffering at 10 shows the buffering state. At 80 it ends and etat returns to 0.
		host.OnPlayerBufferingListener(10);
		assertTrue(activity.barPlayer.barTitre.myBuffering.isBuffering());
		host.OnPlayerBufferingListener(80);
		assertEquals(0, etat());
		assertFalse(activity.barPlayer.barTitre.myBuffering.isBuffering());
		host.OnPlayerTitleChangeListener("Song A", false);
		assertEquals("Song A", text(R.id.tv_titre_radio));

		MediaSession.Callback controls = MyPlayerAbstract.mService.controls;
		// Next moves from "Chili FM" to "Radio Azur", previous moves back, and a search for "jazz"
		// plays "Jazz Cave".
		controls.onSkipToNext();
		assertEquals("Radio Azur", MyPlayerAbstract.mService.radio.NOM);
		controls.onSkipToPrevious();
		assertEquals("Chili FM", MyPlayerAbstract.mService.radio.NOM);
		controls.onPlayFromSearch("jazz", null);
		assertEquals("Jazz Cave", MyPlayerAbstract.mService.radio.NOM);

		// A new activity attaches to the still-running service, showing its radio with etat 0. An
		// error from the listener then sets etat to 3.
		start();
		assertEquals(0, etat());
		assertEquals("Jazz Cave", text(R.id.tv_radio));
		MyPlayerAbstract.mService.listener.OnPlayerErrorListener("lost", false);
		assertEquals(3, etat());
	}

	int etat() {
		return ((GestionRadio) ReflectionHelpers.getField(activity, "mGestionRadio")).getEtatCourant();
	}

	static int icon(View imageView) {
		return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
	}
}
