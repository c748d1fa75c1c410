// Stand-in for the maker's push library: a push intent's "message" becomes a notification that
// opens the main activity; the message is kept through the data source.
package com.radios.radiolib.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import provider.DataSource;

public abstract class GcmIntentServiceAbstract extends IntentService {
	public GcmIntentServiceAbstract() {
		super("GcmIntentService");
	}

	protected abstract DataSource createDataSource();
	public abstract Class getMainActivityClass();
	public abstract int getNotificationIcon();
	public abstract String getExtraText();
	public abstract String transformMessage(String data);
	public abstract String getNotificationTitle();

	@Override
	protected void onHandleIntent(Intent intent) {
		String message = intent == null ? null : intent.getStringExtra("message");
		if (message == null) return;
		createDataSource().saveMessage(message);
		String text = transformMessage(message);
		NotificationManager nm = getSystemService(NotificationManager.class);
		nm.createNotificationChannel(new NotificationChannel("push", getNotificationTitle(), NotificationManager.IMPORTANCE_DEFAULT));
		PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, getMainActivityClass()), PendingIntent.FLAG_IMMUTABLE);
		nm.notify(1, new Notification.Builder(this, "push").setSmallIcon(getNotificationIcon())
				.setContentTitle(getNotificationTitle()).setContentText((text.isEmpty() ? message : text) + getExtraText())
				.setContentIntent(open).setAutoCancel(true).build());
	}
}
