/*
 * Shows the current song's artwork as a circular image that spins while playing, and trades it for
 * a banner ad when one loads. Playback changes arrive two ways: as MediaListener calls, registered
 * on the host PlayerActivity from onResume to onPause, and as EventBus PlaybackStateEvents,
 * registered from onCreateView to onDestroyView. Both end in setSpinning, which clears the
 * rotation and restarts it after 200 ms only if playback and avatar visibility still allow. The
 * banner lives in the shared AdsHelper.playerBanner, so it is built once and later attached again
 * instead of reloaded.
 */
package com.obralix.music.ui.player.fragments.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdListener;
import com.musicplayer.technostore.R;
import com.obralix.music.AppConfig;
import com.obralix.music.constants.MediaConstants.PlaybackState;
import com.obralix.music.data.models.Song;
import com.obralix.music.events.PlaybackStateEvent;
import com.obralix.music.pservices.MusicServiceEvents.MediaListener;
import com.obralix.music.pservices.PlaybackManager;
import com.obralix.music.ui.base.BaseFragment;
import com.obralix.music.ui.custom.CircleImageView;
import com.obralix.music.ui.player.PlayerActivity;
import com.obralix.music.utils.AdsHelper;
import com.obralix.music.utils.AppFlags;
import com.obralix.music.utils.BannerAdBuilder;
import com.obralix.music.utils.GradientUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayingPlayerFragment extends BaseFragment implements MediaListener {
    @BindView(R.id.iv_song_avatar)
    CircleImageView ivSongAvatar;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmpty;//layout that will be used to display ads

    private Unbinder unbinder;
    /**
     * Later cast to PlayerActivity in onResume() and onPause(), so the host must be a PlayerActivity.
     */
    private Context context;
    /**
     * Hides the avatar when an ad loads and shows it again on failure; it is built in onCreateView
     * so refreshAds, called from onViewCreated, already has it.
     */
    private AdListener adsListener;
    private RotateAnimation rotateAnimation;

    public static PlayingPlayerFragment newInstance() {
        Bundle args = new Bundle();
        PlayingPlayerFragment fragment = new PlayingPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playing_player, container, false);
        unbinder = ButterKnife.bind(this, view);
        // onDestroyView() undoes both the binding and this EventBus call, so the two must stay paired.
        EventBus.getDefault().register(this);

        // Every layout pass builds a fresh rotation and resyncs it, so rotateAnimation first
        // exists after the first layout.
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        });
        adsListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (ivSongAvatar != null)
                    ivSongAvatar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (ivSongAvatar != null)
                    ivSongAvatar.setVisibility(View.VISIBLE);
            }
        };
        return view;
    }

    private void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        createRotateAnimation();
        syncAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PlayerActivity) context).addMediaListener(this);
        // Reloads artwork on resume, since the song may have changed while listeners were
        // detached.
        showSongAvatar(PlaybackManager.getCurrentSong());
    }

    @Override
    public void onPause() {
        super.onPause();
        ((PlayerActivity) context).removeMediaListener(this);
    }

    @Override
    public void refreshAds() {
        super.refreshAds();
        try {
            // Ads run only when enabled in config, not removed, and the fragment is visible to the
            // user; otherwise the avatar is shown. Any exception is printed and swallowed.
            if (AppConfig.adsEnabled && !AppFlags.adsRemoved && getUserVisibleHint()) {
                //Neu chua show ads bao gio thi moi thuc hien load ads
                if (AdsHelper.playerBanner == null || AdsHelper.playerBanner.getAdView() == null) {
                    // No shared banner yet: build one with a primary and a retry ad unit id,
                    // falling back to the avatar if loading fails.
                    AdsHelper.playerBanner = new BannerAdBuilder(context)
                            .showBanner(this.llAdsContainerEmpty, adsListener, view -> this.showAvatarOnAdFailed(view),
                                    new String[]{getString(R.string.banner_medium_id_player_page), getString(R.string.banner_medium_id_player_page_retry_1)});
                } else if (AdsHelper.playerBanner != null && AdsHelper.playerBanner.getAdView() != null && AdsHelper.playerBanner.getAdView().getVisibility() == View.VISIBLE) {
                    // A visible existing banner is reattached to this container with an empty id
                    // list, and the avatar returns when the ad closes.
                    AdsHelper.playerBanner.showBanner(this.llAdsContainerEmpty, adsListener, view -> this.showAvatarOnAdClosed(view), new String[0]);
                } else {
                    ivSongAvatar.setVisibility(View.VISIBLE);
                }
            } else {
                ivSongAvatar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null check because the builder may call back after onDestroyView has unbound the view.
     */
    private void showAvatarOnAdFailed(View view) {
        if (ivSongAvatar != null)
            ivSongAvatar.setVisibility(View.VISIBLE);
    }

    private void showAvatarOnAdClosed(View view) {
        if (ivSongAvatar != null)
            ivSongAvatar.setVisibility(View.VISIBLE);
    }

    /**
     * Shuffle, repeat, favourite and sleep-timer changes do not affect this view.
     */
    @Override
    public void onShuffleChanged() {

    }

    @Override
    public void onRepeatChanged() {

    }

    @Override
    public void onFavoriteChanged() {

    }

    @Override
    public void onSleepTimerChanged() {

    }

    @Override
    public void onPlaybackStopped() {
        setSpinning(false);
    }

    @Override
    public void onSongChanged() {
        showSongAvatar(PlaybackManager.getCurrentSong());
    }

    @Override
    public void onSongUpdated() {
        showSongAvatar(PlaybackManager.getCurrentSong());
    }

    /**
     * A queue change can start or stop playback, so spinning is resynced.
     */
    @Override
    public void onQueueChanged() {
        syncAnimation();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showSongAvatar(PlaybackManager.getCurrentSong());
        refreshAds();
    }

    private void createRotateAnimation() {
        rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn per 30 s, linear and endless, pivoting on the image centre.
        rotateAnimation.setDuration(30000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    /**
     * The song's data field is the image source; with no song the default drawable is both image
     * and placeholder.
     */
    public void showSongAvatar(Song song) {
        if (song != null) {
            String imageUrl = song.data;
            GradientUtils.loadImage(getContext(), imageUrl, R.drawable.ic_img_song_default_big, ivSongAvatar);
        } else {
            GradientUtils.loadImage(getContext(), R.drawable.ic_img_song_default_big, R.drawable.ic_img_song_default_big, ivSongAvatar);
        }
    }

    public void syncAnimation() {
        if (PlaybackManager.isPlaying()) {
            setSpinning(true);
        } else {
            setSpinning(false);
        }
    }

    public void setSpinning(boolean spinning) {
        if (ivSongAvatar != null) {
            // Clearing first means repeated calls never stack animations, and false simply leaves
            // the image still.
            ivSongAvatar.clearAnimation();
            if (spinning) {
                // Delays the start by 200 ms; startRotation rechecks state then, so a quick stop
                // in between cancels the spin.
                new Handler().postDelayed(() -> {
                    startRotation();
                }, 200);
            }
        }
    }

    private void startRotation() {
        // A hidden avatar, such as while an ad covers it, is not spun.
        if (PlaybackManager.isPlaying() && ivSongAvatar != null && ivSongAvatar.getVisibility() == View.VISIBLE) {
            ivSongAvatar.startAnimation(rotateAnimation);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaybackStateEvent event) {
        // Only STARTED spins; every other state stops the rotation.
        if (event.getState() == PlaybackState.STARTED) {
            setSpinning(true);
        } else {
            setSpinning(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why ad callbacks check ivSongAvatar for null.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
