/*
 * Shows the current song's title and artist, its progress, and the play, shuffle and repeat state,
 * and forwards control buttons to PlaybackManager. While resumed it is a media listener, refreshes
 * every control once and polls progress each second through a Handler; onPause stops both. From
 * onCreate to onDestroy, each PlaybackStateEvent refreshes the play/pause icon. When started with
 * EXTRA_LOCK_SCREEN true it shows over the lock screen. On first creation it adds
 * PlayingPlayerFragment to fr_player.
 */
package com.obralix.music.ui.player;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.musicplayer.technostore.R;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Song;
import com.obralix.music.events.PlaybackStateEvent;
import com.obralix.music.pservices.MusicService;
import com.obralix.music.pservices.MusicServiceEvents;
import com.obralix.music.pservices.PlaybackManager;
import com.obralix.music.ui.base.BaseMusicActivity;
import com.obralix.music.ui.player.fragments.player.PlayingPlayerFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerActivity extends BaseMusicActivity implements MusicServiceEvents.MediaListener {
    /**
     * Boolean extra read in onCreate; LockScreenService sets it to true.
     */
    public static final String EXTRA_LOCK_SCREEN = "lock_screen";

    @BindView(com.utility.R.id.container)
    View container;
    @BindView(R.id.tv_song_title)
    TextView tvSongTitle;
    @BindView(R.id.tv_song_artist)
    TextView tvSongArtist;
    @BindView(R.id.sb_progress)
    SeekBar sbProgress;
    @BindView(R.id.ib_play_pause)
    ImageButton ibPlayPause;
    @BindView(R.id.ib_shuffle)
    ImageButton ibShuffle;
    @BindView(R.id.ib_repeat)
    ImageButton ibRepeat;

    private Unbinder unbinder;
    /**
     * Made without a looper argument, so it posts to the thread that creates the activity.
     */
    private final Handler handler = new Handler();
    /**
     * Sets max and progress in milliseconds from the service, or both to 0 when there is no
     * service, then reposts itself one second later. Only removeCallbacks in onPause ends the
     * loop.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            MusicService service = PlaybackManager.getService();
            sbProgress.setMax(service != null ? service.getSongDurationMillis() : 0);
            sbProgress.setProgress(service != null ? service.getSongProgressMillis() : 0);
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_LOCK_SCREEN, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        setContentView(R.layout.activity_player);
        unbinder = ButterKnife.bind(this);
        setupContainer(container);
        // After recreation the fragment manager restores the player fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fr_player, PlayingPlayerFragment.newInstance()).commit();
        }
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the drag ends, so one drag sends a single seek, in the
                // same milliseconds progressUpdater uses.
                PlaybackManager.seekTo(seekBar.getProgress());
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added before the manual refresh so no change is missed. The refresh
        // calls catch up on changes made while paused.
        addMediaListener(this);
        onSongChanged();
        onShuffleChanged();
        onRepeatChanged();
        handler.post(progressUpdater);
    }

    @Override
    protected void onPause() {
        super.onPause();
        removeMediaListener(this);
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before unbind, so no event reaches updatePlayPause after the views
        // are cleared.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroy();
    }

    public void addMediaListener(MusicServiceEvents.MediaListener listener) {
        PlaybackManager.addMediaListener(listener);
    }

    public void removeMediaListener(MusicServiceEvents.MediaListener listener) {
        PlaybackManager.removeMediaListener(listener);
    }

    @OnClick(R.id.ib_play_pause)
    public void onPlayPause() {
        PlaybackManager.playPause();
    }

    @OnClick(R.id.ib_next)
    public void onNext() {
        PlaybackManager.next();
    }

    @OnClick(R.id.ib_previous)
    public void onPrevious() {
        PlaybackManager.previous();
    }

    @OnClick(R.id.ib_shuffle)
    public void onShuffle() {
        PlaybackManager.toggleShuffle();
    }

    @OnClick(R.id.ib_repeat)
    public void onRepeat() {
        PlaybackManager.cycleRepeat();
    }

    @OnClick(R.id.ib_sleep_timer)
    public void onSleepTimer() {
        // getEndTime and setEndTime read and write the sleep timer duration stored in
        // AppPreferences.
        StopTimerDialog dialog = new StopTimerDialog();
        dialog.setCallback(new StopTimerDialog.TimerCallback() {
            @Override
            public long getEndTime() {
                return AppPreferences.getSleepTimerDuration(PlayerActivity.this);
            }

            @Override
            public void setEndTime(long value) {
                AppPreferences.setSleepTimerDuration(PlayerActivity.this, value);
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Delivered on the main thread because the handler changes a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaybackStateEvent event) {
        updatePlayPause();
    }

    private void updatePlayPause() {
        ibPlayPause.setImageResource(PlaybackManager.isPlaying() ? R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active);
    }

    @Override
    public void onShuffleChanged() {
        MusicService service = PlaybackManager.getService();
        // The active icon appears only when a service exists and its shuffle mode is 1.
        ibShuffle.setImageResource(service != null && service.getShuffleMode() == 1
                ? R.drawable.ic_shuffle_widget_active : R.drawable.ic_shuffle_widget);
    }

    @Override
    public void onRepeatChanged() {
        MusicService service = PlaybackManager.getService();
        // No service counts as mode 0. Mode 2 shows the repeat-one icon, 1 the repeat-all icon,
        // and anything else the plain icon.
        int mode = service != null ? service.getRepeatMode() : 0;
        ibRepeat.setImageResource(mode == 2 ? R.drawable.ic_repeatone_widget_active
                : mode == 1 ? R.drawable.ic_repeatall_widget_active : R.drawable.ic_repeat_widget);
    }

    @Override
    public void onFavoriteChanged() {
    }

    @Override
    public void onSleepTimerChanged() {
    }

    @Override
    public void onPlaybackStopped() {
    }

    @Override
    public void onSongChanged() {
        Song song = PlaybackManager.getCurrentSong();
        // The fallback must not be null, or reading its title throws.
        if (song == null) song = AppPreferences.getCurrentSong(this);
        tvSongTitle.setText(song.title);
        tvSongArtist.setText(song.artistName);
        updatePlayPause();
    }

    @Override
    public void onSongUpdated() {
        // An update to the same song gets the same full refresh as a song change.
        onSongChanged();
    }

    @Override
    public void onQueueChanged() {
    }
}
