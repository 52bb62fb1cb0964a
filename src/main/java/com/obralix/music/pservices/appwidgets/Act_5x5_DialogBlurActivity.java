/*
 * Dialog activity for the 5x5 widget with the app_widget_5x5 layout. About 50 ms after
 * refreshWidget it tells runtime receivers that app_widget_5x5 with this widgetId changed. It then
 * asks AppWidget_5x5 to update every placed instance through an explicit ACTION_APPWIDGET_UPDATE.
 */
package com.obralix.music.pservices.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;

import com.musicplayer.technostore.R;
import com.utility.DebugLog;

public class Act_5x5_DialogBlurActivity extends DialogBlurActivity {

    @Override
    protected int[] getWidgetSize() {
        return new int[] {350, 550, 4};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_5x5;
    }

    @Override
    protected void refreshWidget() {
        // Posted to the calling thread's Looper, so sendWidgetUpdate runs there at least 50 ms
        // later.
        new Handler().postDelayed(this::sendWidgetUpdate, 50);
    }

    private void sendWidgetUpdate() {
        try {
            Intent uiIntent = new Intent("com.obralix.music.mp3.mp3player.appwidgetupdate");
            uiIntent.putExtra("com.obralix.music.mp3.mp3playerapp_widget_name", "app_widget_5x5");
            uiIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId});
            uiIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            // Seen only by receivers registered at runtime and carrying just this widgetId.
            context.sendBroadcast(uiIntent);

            Intent myWidget = new Intent(context, AppWidget_5x5.class);
            myWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            int[] ids = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(new ComponentName(context, AppWidget_5x5.class));
            // No placed AppWidget_5x5 instances means the provider broadcast is not sent.
            if (ids != null && ids.length > 0) {
                myWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                context.sendBroadcast(myWidget);
            }

        } catch (Exception e) {
            // Exceptions are only logged, so a throw in the first broadcast also prevents the
            // second.
            DebugLog.loge(e);
        }
    }
}
