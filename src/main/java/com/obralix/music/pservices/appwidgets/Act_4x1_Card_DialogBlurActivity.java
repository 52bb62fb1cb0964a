/*
 * Dialog activity for the 4x1 card widget. It gives DialogBlurActivity a layout and three fixed
 * size values. About 50 ms after refreshWidget it broadcasts this widget's name and single
 * widgetId to runtime receivers, then sends AppWidget_4x1_Card an explicit ACTION_APPWIDGET_UPDATE
 * with every placed id.
 */
package com.obralix.music.pservices.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;

import com.musicplayer.technostore.R;
import com.utility.DebugLog;

public class Act_4x1_Card_DialogBlurActivity extends DialogBlurActivity {

    @Override
    protected int[] getWidgetSize() {
        // Same three values that AppWidget_4x1_Card.getWidgetSize returns.
        return new int[] {350, 80, 4};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_card;
    }

    @Override
    protected void refreshWidget() {
        // new Handler() is tied to the calling thread's Looper, so sendWidgetUpdate runs on that
        // thread at least 50 ms later.
        new Handler().postDelayed(this::sendWidgetUpdate, 50);
    }

    private void sendWidgetUpdate() {
        try {
            // Reaches only receivers registered at runtime and carries just this widgetId. The
            // name matches AppWidget_4x1_Card.getWidgetName.
            Intent uiIntent = new Intent("com.obralix.music.mp3.mp3player.appwidgetupdate");
            uiIntent.putExtra("com.obralix.music.mp3.mp3playerapp_widget_name", "app_widget_4x1_card");
            uiIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId});
            uiIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            context.sendBroadcast(uiIntent);

            Intent myWidget = new Intent(context, AppWidget_4x1_Card.class);
            myWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            int[] ids = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(new ComponentName(context, AppWidget_4x1_Card.class));
            // Skipped when no card widget is placed, so the provider never gets an empty id list.
            if (ids != null && ids.length > 0) {
                myWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                context.sendBroadcast(myWidget);
            }

        } catch (Exception e) {
            // Any failure is only logged, and a throw from the first broadcast means the second is
            // never sent.
            DebugLog.loge(e);
        }
    }

}
