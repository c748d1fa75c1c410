/*
 * Ties the shared stack widget behaviour to this app by naming the activity to open, this provider
 * class itself and the service class that backs the widget.
 */
package com.selridex.widget;

import com.selridex.chili.MainActivity;
import com.radios.radiolib.widget.StackWidgetProviderAbstract;

/**
 * Stack widget provider wired to MainActivity and StackWidgetService.
 */
public class StackWidgetProvider extends StackWidgetProviderAbstract {
    @Override
    public Class getMainActivityClass() {
        return MainActivity.class;
    }

    @Override
    public Class getProviderClass() {
        return StackWidgetProvider.class;
    }

    @Override
    public Class getServiceClass() {
        return StackWidgetService.class;
    }
}
