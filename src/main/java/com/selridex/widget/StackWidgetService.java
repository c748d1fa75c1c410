/*
 * Feeds the home-screen widget. Each onDataSetChanged opens the database again and replaces the
 * list with the radios of the stored JsonData, and each position becomes one widget_item row
 * showing the radio's NOM.
 */
package com.selridex.widget;

import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.radios.radiolib.objet.UneRadio;
import com.selridex.chili.R;
import com.selridex.utils.MyBdd;
import com.selridex.utils.MyBddParam;

import java.util.ArrayList;
import java.util.List;

// The widget's items: the radios of the last list the app loaded.
public class StackWidgetService extends RemoteViewsService {
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new RemoteViewsFactory() {
			// Starts empty, so getCount is 0 until the first onDataSetChanged.
			List<UneRadio> radios = new ArrayList<>();

			@Override
			public void onCreate() {
			}

			@Override
			public void onDataSetChanged() {
				// A new MyBdd is opened for each refresh, so the widget always sees the latest
				// list the app saved.
				radios = new MyBddParam(new MyBdd(StackWidgetService.this).getLink()).getJsonData().radios;
			}

			@Override
			public void onDestroy() {
			}

			@Override
			public int getCount() {
				return radios.size();
			}

			@Override
			public RemoteViews getViewAt(int position) {
				RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_item);
				views.setTextViewText(R.id.tv_widget_item, radios.get(position).NOM);
				// The fill-in intent is empty, so a row's click adds nothing to the collection's
				// click template.
				views.setOnClickFillInIntent(R.id.tv_widget_item, new Intent());
				return views;
			}

			@Override
			public RemoteViews getLoadingView() {
				// Null lets the widget host use its default loading view.
				return null;
			}

			@Override
			public int getViewTypeCount() {
				return 1;
			}

			@Override
			public long getItemId(int position) {
				// The position serves as the id, and hasStableIds reports true.
				return position;
			}

			@Override
			public boolean hasStableIds() {
				return true;
			}
		};
	}
}
