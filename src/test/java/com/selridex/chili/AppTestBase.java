/*
 * Base for the Robolectric tests. Before each test it makes sure the local ApiServer is running
 * and points the JVM's HTTP proxy settings at it, so the app's API requests reach that server.
 * After each test it stops the static player service. The helpers start a fresh MainActivity, poll
 * the main looper until a condition holds, and read lists, rows and texts by view id.
 */
package com.selridex.chili;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.radios.radiolib.objet.UneRadio;
import com.radios.radiolib.utils.MyPlayerAbstract;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import api.ApiServer;

// MainActivity against the API stand-in, reached through the proxy settings.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Static, so one server is started per JVM and shared by all tests. Port 0 lets the system
	 * pick a free port.
	 */
	static HttpServer server;
	MainActivity activity;

	@Before
	public void setUpServer() throws Exception {
		if (server == null) server = ApiServer.start(0);
		proxyTo(server.getAddress().getPort());
		// Every media source then prepares with no preparation delay, so playback starts as soon
		// as the looper runs.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(-1, 0));
	}

	@After
	public void stopPlayer() {
		// mService is static, so a service left playing would carry over into the next test.
		if (MyPlayerAbstract.mService != null) MyPlayerAbstract.mService.stop();
		MyPlayerAbstract.mService = null;
	}

	static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/**
	 * Binds a free port and closes it again, giving a port with nothing listening. Proxying to it
	 * makes every API call fail.
	 */
	static int closedPort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	void start() {
		// setup() takes the activity through create, start and resume before the list load is
		// awaited.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitLoaded();
	}

	void waitLoaded() {
		// The list's progress bar turning GONE marks the end of a load.
		waitFor(() -> activity.findViewById(R.id.progressBar_loading_list_radio).getVisibility() == View.GONE);
	}

	static void waitFor(BooleanSupplier done) {
		// Runs up to 1000 rounds of main-looper work, each followed by a 10 ms sleep, so a wait
		// lasts about 10 s at most. The final assert fails the test if the condition never holds.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			idle();
			LockSupport.parkNanos(10_000_000);
		}
		assertTrue(done.getAsBoolean());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	List<String> names() {
		List<String> names = new ArrayList<>();
		for (UneRadio radio : activity.myListViewRadio.radios) names.add(radio.NOM);
		return names;
	}

	// The view of a list's row, once laid out
	View row(int listId, int position) {
		ViewGroup list = activity.findViewById(listId);
		// The list only creates its row views once it is measured and laid out, here in a 480 by
		// 2000 area. A position outside the laid-out rows gives null.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return list.getChildAt(position);
	}

	void click(int id) {
		activity.findViewById(id).performClick();
		// Running the looper after the click lets the work the click posted finish before the test
		// checks anything.
		idle();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
