/*
 * Renders the 4x1 card home-screen widget from the music service's state. updateWidget builds one
 * RemoteViews and binds common views. It then shows either the current song's titles and play,
 * next and previous buttons or a no-song message, and pushes the views at once. For a selected
 * song it next loads the cover with Glide through ArtworkLoader on the UI thread and pushes the
 * same views again after the bitmap or fallback is set. Screen checks pick the layout variant.
 */
package com.obralix.music.pservices.appwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.musicplayer.technostore.R;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicService;
import com.obralix.music.pservices.appwidgets.base.AppWidgetBase;
import com.obralix.music.pservices.artwork.ArtworkLoader;
import com.utility.DebugLog;

/**
 * One shared instance from getInstance. imageTarget lives on it so each update can hand the
 * previous target to Glide.clear before replacing it.
 */
public class AppWidget_4x1_Card extends AppWidgetBase {
    private static AppWidget_4x1_Card          instance;
    private        Target<Bitmap>                               imageTarget;
    /**
     * Read lazily from resources on the first song update, with 0 treated as not yet loaded.
     */
    private static int                                     imageSize;
    private static float                                   cornerRadius;

    /**
     * Lazy singleton, synchronized so concurrent first calls cannot create two instances, each
     * with its own imageTarget.
     */
    public synchronized static AppWidget_4x1_Card getInstance() {
        if (instance == null) instance = new AppWidget_4x1_Card();

        return instance;
    }

    @Override
    public int getLayoutId(Context context) {
        // Checks run in the order Note8, S8, then large screen, and the first match wins.
        return isNote8Screen(context) ? R.layout.app_widget_card_note8 :
                (isS8Screen(context) ? R.layout.app_widget_card_s8 :
                        (isLargeScreen(context) ? R.layout.app_widget_card_lager : R.layout.app_widget_card));
    }

    @Override
    protected int[] getWidgetSize() {
        return new int[] {350, 80, 4};
    }
    @Override
    public String getWidgetName() {
        return "app_widget_4x1_card";
    }

    @Override
    public int getWidgetType() {
        return 1;
    }

    @Override
    public void updateWidget(MusicService service, final int[] widgetIds) {
        DebugLog.loge(getWidgetName());

        // With no service nothing is pushed and appWidgetIds keeps its previous value.
        if (service == null) return;

        this.appWidgetIds = widgetIds;

        final Context       appContext = service.getApplicationContext();
        final RemoteViews   views      = new RemoteViews(service.getPackageName(), getLayoutId(service));

        bindCommonViews(service, views);

        final boolean isPlaying = service.isPlaying();
        final Song song = AppPreferences.getCurrentSong(service);
        // A cursorId of -1 marks no current song and leads to the else branch.
        if (song.cursorId != -1) {
            views.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            views.setViewVisibility(R.id.rl_control_music, View.VISIBLE);
            // Set the titles
            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) { // No text at all
                views.setViewVisibility(R.id.media_titles, View.GONE);
            } else {
                // Reached when either string is non-empty, so an empty title can still be set
                // beside the subtitle.
                views.setViewVisibility(R.id.media_titles, View.VISIBLE);
                views.setTextViewText(com.utility.R.id.title, song.title);
                views.setTextViewText(com.utility.R.id.text, getSongSubtitle(song));
            }

            // Set correct drawable for pause state
            views.setImageViewResource(R.id.button_toggle_play_pause, isPlaying ?
                    R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active);

            views.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);

            views.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);

            // This first push shows the titles and buttons without waiting for artwork. The
            // callback below adds the image to this same RemoteViews and pushes it again.
            pushUpdate(service, views, widgetIds);

            // Load the album cover async and set it
            if (imageSize == 0) {
                imageSize = service.getResources().getDimensionPixelSize(R.dimen.app_widget_card_image_size);
            }
            if (cornerRadius == 0) {
                cornerRadius = service.getResources().getDimension(R.dimen.app_widget_card_radius);
            }
            // Glide requires into to be called on the main thread, so the request is started
            // there.
            service.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (imageTarget != null) {
                        // Clearing the previous target cancels its pending load, so a slower
                        // earlier request cannot overwrite the newer song's artwork.
                        Glide.clear(imageTarget);
                    }
                    imageTarget = ArtworkLoader.ArtworkRequestBuilder.create(Glide.with(appContext), song)
                            .setLocalFile(true)
                            .build()
                            .buildRequest()
                            .centerCrop()
                            .into(new SimpleTarget<Bitmap>(imageSize, imageSize) {
                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    // The request's error drawable is ignored, and a failed load
                                    // falls back to ic_cover_widget through showArtwork(null).
                                    super.onLoadFailed(e, errorDrawable);
                                    showArtwork(null);
                                }
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    showArtwork(bitmap);
                                }
                                private void showArtwork(Bitmap bitmap) {
                                    if (bitmap == null) {
                                        // No artwork received
                                        Bitmap artwork = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.ic_cover_widget);
                                        views.setImageViewBitmap(com.utility.R.id.image, artwork);
                                    } else {
                                        // Loaded artwork goes through prepareArtwork and then
                                        // roundCorners at imageSize by imageSize, while the
                                        // fallback cover is decoded as is and not rounded.
                                        Bitmap artwork = prepareArtwork(appContext.getResources(), bitmap);
                                        artwork = roundCorners(artwork, imageSize, imageSize, cornerRadius, 0f, cornerRadius, 0f);
                                        views.setImageViewBitmap(com.utility.R.id.image, artwork);
                                    }
                                    // Runs on success and on failure, so the widget gets its
                                    // second push once a load completes either way.
                                    pushUpdate(service, views, widgetIds);
                                }
                            });
                }
            });
            // Returns so the trailing pushUpdate runs only for the no-song branch, because the
            // song branch has already pushed.
            return;
        } else {
            // No song selected
            views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(R.id.rl_control_music, View.GONE);
        }

        pushUpdate(service, views, widgetIds);

    }

}
