package com.lantenor.empire.utility;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.perception.soc.hk.MainActivity;
import com.perception.soc.en.R;

/**
 * Each update rebinds the same tap action on every widget id passed in.
 */
public class Widget extends AppWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        Intent intent = new Intent(context, MainActivity.class);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for MainActivity and
        // replaces its extras on each update; from target SDK 31 on Android requires it to say its
        // mutability, and nothing fills it in, so it is immutable.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), 2131427375);
        remoteViews.setOnClickPendingIntent(R.id.button, pendingIntent);
        // Passing the whole id array applies one layout to every instance of this widget.
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }

}
