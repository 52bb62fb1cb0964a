/*
 * Runs a sleep timer that stops playback after a chosen number of minutes, set from a dialog with
 * an on/off switch and a 0–120 minute seek bar. Releasing the bar on a non-zero value stores an
 * end time through TimerCallback, sets an elapsed-realtime wakeup alarm that sends a quit action
 * to MusicService, and starts a one-second countdown on a Handler that redraws the bar and label.
 * Grabbing the bar, releasing it at zero, or switching off clears the end time and cancels both
 * alarm and countdown. onStart reads the stored end time back through the callback and resumes the
 * countdown, so the callback must be set before then.
 */
package com.obralix.music.ui.player;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.musicplayer.technostore.R;
import com.obralix.music.pservices.MusicService;
import com.obralix.music.ui.theme.ThemeColors;
import com.obralix.music.ui.theme.ThemeManager;
import com.obralix.music.utils.GradientUtils;

import java.util.Locale;

public class StopTimerDialog extends DialogFragment {
    private SeekBar timerSeekBar;
    private TextView durationText;
    private TimerCallback callback;

    /**
     * Retaining the instance keeps this object, its callback and its handler across activity
     * recreation; onDestroyView depends on this flag.
     */
    public StopTimerDialog() {
        setRetainInstance(true);
    }

    /**
     * The callback is the only store of the end time, so without one getRemainingMillis returns 0
     * and the countdown never resumes.
     */
    public void setCallback(TimerCallback callback) {
        this.callback = callback;
    }

    private Handler handler = new Handler(); // Handler to handle threading
    /**
     * Countdown state owned by the main Handler; timerRunning lets cancelTimer skip work when
     * nothing is posted.
     */
    long remainingMillis = 0;
    boolean timerRunning = false;

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // The second is subtracted before drawing, so a 5-minute start (300000 ms) first shows
            // 04:59 and bar position 299000 / 60000 = 4.
            remainingMillis -= 1000;
            timerSeekBar.setProgress((int) (remainingMillis / 60000));
            showDuration(formatTime(remainingMillis));

            // At zero or below the label falls back to the default text and the runnable stops
            // reposting itself.
            if (remainingMillis <= 0) {
                showDuration(getString(R.string.default_position));
                timerRunning = false;
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * durationText is null until onCreateDialog runs, hence the check; the label is HTML with the
     * time in bold between two string resources.
     */
    private void showDuration(String time) {
        if (durationText != null) {
            durationText.setText(Html.fromHtml(getString(R.string.duration_enable) + " <b>" + time + "</b> " + getString(R.string.minute)));
            durationText.setSelected(true);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_stop_timer, null);
        applyTheme(view);
        timerSeekBar = (SeekBar) view.findViewById(R.id.sb_timer);
        timerSeekBar.getThumb().setColorFilter(ContextCompat.getColor(getActivity(), R.color.green_common), PorterDuff.Mode.SRC_IN);
        // Each bar step is one minute, so the timer spans 0 to 120 minutes.
        timerSeekBar.setMax(120);
        durationText = (TextView) view.findViewById(R.id.tv_timer);
        final RelativeLayout layoutTimer = (RelativeLayout) view.findViewById(R.id.rl_timer);
        SwitchCompat swTimer = (SwitchCompat) view.findViewById(R.id.sw_duration);
        // On API 17 and below the switch is pushed down by an extra 150 px of top margin.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) swTimer.getLayoutParams();
            lp.setMargins(lp.leftMargin, lp.topMargin + 150, lp.rightMargin, lp.bottomMargin);
            swTimer.requestLayout();
        }
        swTimer.getThumbDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.MULTIPLY);

        // Checking only reveals the bar at 0 and starts nothing; unchecking clears the stored end
        // time, cancels the alarm, hides the bar and stops the countdown.
        swTimer.setOnCheckedChangeListener((buttonView, isChecked) -> {
            showDuration(getString(R.string.default_position));
            if (isChecked) {
                layoutTimer.setVisibility(View.VISIBLE);
                timerSeekBar.setProgress(0);
            } else {
                if (callback != null) {
                    callback.setEndTime(0);
                }
                scheduleAlarm(false);
                layoutTimer.setVisibility(View.GONE);
                cancelTimer();
            }
        });

        timerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0) {
                    showDuration(getString(R.string.default_position));
                } else {
                    showDuration(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Clearing everything as a drag begins keeps the old alarm from firing while a new
                // value is picked.
                if (callback != null) callback.setEndTime(0);
                scheduleAlarm(false);
                cancelTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (progress == 0) {
                    if (callback != null) callback.setEndTime(0);
                    scheduleAlarm(false);
                } else {
                    // Releasing at 30 stores now + 1,800,000 ms and starts a 1,800,000 ms
                    // countdown; the label reads 30 until the first tick shows 29:59.
                    if (callback != null) callback.setEndTime(computeAlarmTime(progress));
                    scheduleAlarm(true);
                    startTimer(progress * 60 * 1000);
                }
                showDuration(String.valueOf(progress));
            }
        });

        return new MaterialDialog.Builder(getActivity()).customView(view, false).build();
    }

    /**
     * handler.post runs the first tick on the next looper pass, which immediately takes off one
     * second.
     */
    private void startTimer(long millis) {
        remainingMillis = millis;
        timerRunning = true;
        handler.post(tickRunnable);
    }

    private void cancelTimer() {
        if (timerRunning) {
            handler.removeCallbacks(tickRunnable);
            timerRunning = false;
            remainingMillis = 0;
        }
    }

    /**
     * Minutes are not wrapped at 60, so 125000 ms gives 02:05 and 90 minutes gives 90:00.
     */
    private String formatTime(long millis) {
        long minutes = (millis / (1000 * 60));
        long seconds = (millis / 1000) % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * Uses the same elapsedRealtime clock as the alarm and getRemainingMillis, so the three agree;
     * 120 * 60 * 1000 = 7,200,000 fits in an int.
     */
    private long computeAlarmTime(int progress) {
        return SystemClock.elapsedRealtime() + progress * 60 * 1000;
    }

    @Override
    public void onStart() {
        super.onStart();
        syncTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the on-screen countdown stops; the alarm and stored end time stay, and onStart
        // rebuilds the countdown from them.
        cancelTimer();
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message stops the retained fragment's dialog from being dismissed
        // when its view is torn down during recreation.
        if (getDialog() != null && getRetainInstance()) getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    /**
     * With 90 s left the bar goes to 1, the label shows 01:30 and the countdown restarts from
     * 90000 ms; with none left only 00:00 is shown.
     */
    private void syncTimer() {
        long remainingMillis = getRemainingMillis();
        timerSeekBar.setProgress((int) remainingMillis / (60 * 1000));
        showDuration(formatTime(remainingMillis));
        if (remainingMillis > 0) startTimer(remainingMillis);
    }

    private long getRemainingMillis() {
        long alarmEndTime = 0;
        if (callback == null) {
            alarmEndTime = 0;
        } else {
            alarmEndTime = callback.getEndTime();
        }

        // An end time of 0 or less means no timer, and one already in the past also yields 0.
        if (alarmEndTime <= 0) return 0;

        long millis = alarmEndTime - SystemClock.elapsedRealtime();
        if (millis <= 0) return 0;
        return millis;
    }

    private Intent createQuitIntent() {
        return new Intent(getActivity(), MusicService.class).setAction("com.obralix.music.mp3.mp3player.quitservice");
    }

    /**
     * The same intent and request code 0 always resolve to one PendingIntent; FLAG_NO_CREATE
     * returns it only if it exists, else null.
     */
    private PendingIntent getPendingIntent(int flag) {
        return PendingIntent.getService(getActivity(), 0, createQuitIntent(), flag);
    }

    /**
     * Any earlier alarm is always cancelled first, so at most one quit alarm is pending; a new one
     * uses the bar's current progress, not the stored end time.
     */
    private void scheduleAlarm(boolean on) {
        // Cancel any pending alarm
        PendingIntent prevIntent = getPendingIntent(PendingIntent.FLAG_NO_CREATE);
        if (prevIntent != null) {
            ((AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE)).cancel(prevIntent);
            prevIntent.cancel();
        }

        // Check whether we want to set the alarm
        if (on) {
            // Get operation
            PendingIntent intent = getPendingIntent(PendingIntent.FLAG_CANCEL_CURRENT);
            long time = SystemClock.elapsedRealtime() + timerSeekBar.getProgress() * 60 * 1000;
            AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, intent);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closing the dialog leaves the alarm and stored end time in place; only onStop's
        // countdown cancel happens.
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * End times are elapsedRealtime milliseconds, with 0 meaning no timer.
     */
    public interface TimerCallback {
        long getEndTime();

        void setEndTime(long value);
    }

    /**
     * Paints the root view with a gradient from the current theme's primary and alpha-primary
     * colours; a null view is ignored.
     */
    protected void applyTheme(View view) {
        if (view != null) {
            ThemeColors appColorTheme = ThemeManager.getInstance().getCurrentTheme();
            int primaryColor = appColorTheme.primaryColor;
            int alphaPrimaryColor = appColorTheme.alphaPrimaryColor;
            view.setBackground(GradientUtils.createGradientDrawable(getActivity(), primaryColor, alphaPrimaryColor));
        }
    }
}
