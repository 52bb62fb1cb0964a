/*
 * Each start runs the transfer on a new thread, then posts a long toast to the main thread with
 * the formatted result or a failure text, and stops for that start.
 */
package com.obralix.music.utils.sendanywheresdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.filetransfer.TransferClient;
import com.musicplayer.technostore.R;
import com.utility.DebugLog;

import java.io.File;

/** Sends the file of extra "key_extra" and shows the key the receiver needs. */
public class ReceiverService extends Service {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void start(Context context, Intent intent) {
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String file = intent.getStringExtra("key_extra");
        new Thread(() -> {
            String message;
            try {
                // Any exception from the file or the transfer is logged and turned into the
                // failure message.
                message = getString(R.string.smartshare_key, TransferClient.send(this, new File(file)));
            } catch (Exception e) {
                DebugLog.loge(e);
                message = getString(R.string.smartshare_failed);
            }
            // A final copy is needed because message is assigned in two branches, so the lambda
            // cannot capture it.
            String text = message;
            handler.post(() -> {
                Toast.makeText(this, text, Toast.LENGTH_LONG).show();
                // stopSelf with this start's id leaves the service running if a newer start
                // arrived meanwhile.
                stopSelf(startId);
            });
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
