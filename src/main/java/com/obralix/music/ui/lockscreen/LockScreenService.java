/*
 * A started service that opens PlayerActivity in lock-screen mode each time the screen turns off.
 * start and stop only send the intents. onCreate registers the screen-off receiver and onDestroy
 * unregisters it, so the receiver lives exactly as long as the service.
 */
package com.obralix.music.ui.lockscreen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.obralix.music.ui.player.PlayerActivity;

public class LockScreenService extends Service {

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The call goes through the service's own context, which has no task, so
            // FLAG_ACTIVITY_NEW_TASK is needed. The boolean extra makes PlayerActivity add
            // FLAG_SHOW_WHEN_LOCKED to its window.
            startActivity(new Intent(context, PlayerActivity.class)
                    .putExtra(PlayerActivity.EXTRA_LOCK_SCREEN, true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, LockScreenService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, LockScreenService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Screen-off broadcasts are delivered only to receivers registered at runtime, which is
        // why the receiver is registered here.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients control the service through start and stop.
        return null;
    }
}
