/*
 * Fills in the app-specific hooks of a shared GCM message service, supplying a data source built
 * from stored client settings plus the activity, icon and title used for notifications.
 */
package com.selridex.gcm;

import com.selridex.chili.MainActivity;
import com.radios.radiolib.gcm.GcmIntentServiceAbstract;

import res.Drawables;
import res.Strings;

import client.ClientSettings;
import client.DefaultDataSource;

import provider.DataSource;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GcmIntentService extends GcmIntentServiceAbstract {

    @Override
    protected DataSource createDataSource() {
        // Loads the client settings with this service as the context, so the data source reflects
        // whatever is stored when it is created.
        return new DefaultDataSource(new ClientSettings(this).load());
    }

    @Override
    public Class getMainActivityClass() {
        return MainActivity.class;
    }

    @Override
    public int getNotificationIcon() {
        return Drawables.notificationIcon;
    }

    @Override
    public String getExtraText() {
        return "";
    }

    @Override
    public String transformMessage(String data) {
        return "";
    }

    @Override
    public String getNotificationTitle() {
        // The title is looked up through the service's own resources, so it follows the device's
        // current locale.
        return getString(Strings.notificationTitle);
    }
}
