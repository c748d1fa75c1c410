/*
 * Checks the app's entry points other than the launcher: a push message handled by
 * GcmIntentService, and the home-screen widget with its RemoteViewsService.
 */
package com.selridex.chili;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.selridex.gcm.GcmIntentService;
import com.selridex.widget.StackWidgetProvider;
import com.selridex.widget.StackWidgetService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class EntryPointsTest extends AppTestBase {

	@Test
	public void aPushMessageBecomesANotificationThatOpensTheApp() {
		NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		Robolectric.buildService(GcmIntentService.class, new Intent()).create().startCommand(0, 1);
		// The first start has no "message" extra and the second has one, yet exactly one
		// notification appears. The wait allows for the service working asynchronously.
		Robolectric.buildService(GcmIntentService.class, new Intent().putExtra("message", "New radios")).create().startCommand(0, 2);
		waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Chili Radio", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("New radios", notification.extras.getString(Notification.EXTRA_TEXT));
		// Tapping the notification opens MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void theWidgetStacksTheRadiosOfTheLastList() {
		start();
		// The widget is created with the library's stack layout. Its empty view shows the app
		// name.
		int id = shadowOf(AppWidgetManager.getInstance(activity)).createWidget(StackWidgetProvider.class, com.radios.radiolib.R.layout.widget_stack);
		assertEquals("Chili Radio", ((TextView) shadowOf(AppWidgetManager.getInstance(activity)).getViewFor(id).findViewById(com.radios.radiolib.R.id.empty_view)).getText());
		RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(StackWidgetService.class).onGetViewFactory(new Intent());
		// start() saved the loaded list, so the factory's refresh reads all 8 radios. The last
		// one, at position 7, is rendered by applying its RemoteViews.
		factory.onDataSetChanged();
		assertEquals(8, factory.getCount());
		assertEquals("Blue Note Nice", ((TextView) factory.getViewAt(7).apply(activity, null)).getText());
	}
}
