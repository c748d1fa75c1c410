// Stand-in for the maker's widget library: a stack of items from the app's RemoteViewsService;
// tapping one opens the main activity.
package com.radios.radiolib.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.radios.radiolib.R;

public abstract class StackWidgetProviderAbstract extends AppWidgetProvider {
	public abstract Class getMainActivityClass();
	public abstract Class getProviderClass();
	public abstract Class getServiceClass();

	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
		for (int id : appWidgetIds) {
			Intent service = new Intent(context, getServiceClass()).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
			service.setData(Uri.parse(service.toUri(Intent.URI_INTENT_SCHEME)));
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_stack);
			views.setRemoteAdapter(R.id.stack_view, service);
			views.setEmptyView(R.id.stack_view, R.id.empty_view);
			views.setPendingIntentTemplate(R.id.stack_view, PendingIntent.getActivity(context, 0,
					new Intent(context, getMainActivityClass()), PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
			manager.updateAppWidget(id, views);
		}
	}
}
