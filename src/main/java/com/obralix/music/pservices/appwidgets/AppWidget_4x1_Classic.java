/*
 * Renders the 4x1 classic home-screen widget from the music service's current state, in two
 * pushes. updateWidget builds a RemoteViews for the chosen layout, fills in either the no-song
 * message or the titles, shuffle, repeat and transport icons, and pushes it at once. It then asks
 * Glide, on the service's UI thread, for the song's artwork and pushes the same RemoteViews again
 * with the image set. The shared instance keeps the pending artwork target, and the image size and
 * corner radius are cached in static fields after their first read.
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
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicService;
import com.obralix.music.pservices.artwork.ArtworkLoader;
import com.obralix.music.pservices.appwidgets.base.AppWidgetBase;
import com.utility.DebugLog;

public class AppWidget_4x1_Classic extends AppWidgetBase {
    /**
     * Single instance handed out by getInstance; its artworkTarget field is what lets a new update
     * cancel the previous artwork load.
     */
    private static AppWidget_4x1_Classic instance;
    /**
     * Square artwork size in pixels, read from resources on the first update that shows a song; 0
     * means not read yet, so a dimension that resolves to 0 would be re-read on every update.
     */
    private static int imageSize = 0;
    /**
     * Artwork corner radius in pixels, cached the same way as imageSize, with 0 meaning not yet
     * read.
     */
    private static float cardRadius = 0;

    /**
     * Target of the last artwork request, cleared before the next load starts so an older, slower
     * load cannot land after a newer one.
     */
    private Target<Bitmap> artworkTarget;

    public static synchronized AppWidget_4x1_Classic getInstance() {
        if (instance == null)
            instance = new AppWidget_4x1_Classic();
        return instance;
    }

    @Override
    public String getWidgetName() {
        return "app_widget_4x1_classic";
    }

    @Override
    public int getLayoutId(Context context) {
        // The compact layout is used only in portrait, on a non-tablet, without large text; if any
        // one of those checks is true, for example a phone turned to landscape, the large layout
        // is returned.
        if (!isLandscape(context) && !isTablet(context) && !isLargeText(context))
            return com.musicplayer.technostore.R.layout.app_widget_classic;
        else {
            return com.musicplayer.technostore.R.layout.app_widget_classic_large;
        }
    }

    @Override
    protected int[] getWidgetSize() {
        return new int[]{300, 80, 4};
    }

    @Override
    public int getWidgetType() {
        return 1;
    }

    @Override
    public void updateWidget(MusicService service, int[] appWidgetIds) {
        DebugLog.loge(getWidgetName());
        // With no service there is no state to read, so the widget is left unchanged and the ids
        // are not stored.
        if (service == null)
            return;
        this.appWidgetIds = appWidgetIds;
        final RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));
        bindCommonViews(service, views);

        final boolean isPlaying = service.isPlaying();
        final Song song = AppPreferences.getCurrentSong(service);

        // A cursorId of -1 marks no current song: only the message is shown, the control block is
        // hidden, and no artwork is loaded.
        if (song.cursorId == -1) {
            views.setViewVisibility(com.musicplayer.technostore.R.id.msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(com.musicplayer.technostore.R.id.rl_control_music, View.GONE);
            pushUpdate(service, views, appWidgetIds);
        } else {
            views.setViewVisibility(com.musicplayer.technostore.R.id.msg_no_selected_song, View.GONE);
            views.setViewVisibility(com.musicplayer.technostore.R.id.rl_control_music, View.VISIBLE);
            // When title and artist are both empty the title block is hidden, and the subtitle,
            // shuffle and repeat icons are not set, so they keep what the layout declares.
            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                views.setViewVisibility(com.musicplayer.technostore.R.id.media_titles, View.GONE);
            } else {
                views.setViewVisibility(com.musicplayer.technostore.R.id.media_titles, View.VISIBLE);
                views.setTextViewText(com.utility.R.id.title, song.title);
                views.setViewVisibility(com.utility.R.id.text, View.VISIBLE);
                views.setTextViewText(com.utility.R.id.text, getSongSubtitle(song));

                if (service.getShuffleMode() == 1) {
                    views.setImageViewResource(com.musicplayer.technostore.R.id.ib_shuffle, com.musicplayer.technostore.R.drawable.ic_shuffle_widget_active);
                } else {
                    views.setImageViewResource(com.musicplayer.technostore.R.id.ib_shuffle, com.musicplayer.technostore.R.drawable.ic_shuffle_widget);
                }
                // Repeat values 0, 1 and 2 each pick an icon; any other value sets none and the
                // layout's icon stays.
                switch (service.getRepeatMode()) {
                    case 0:
                        views.setImageViewResource(com.musicplayer.technostore.R.id.ib_repeat, com.musicplayer.technostore.R.drawable.ic_repeat_widget);
                        break;
                    case 1:
                        views.setImageViewResource(com.musicplayer.technostore.R.id.ib_repeat, com.musicplayer.technostore.R.drawable.ic_repeatall_widget_active);
                        break;
                    case 2:
                        views.setImageViewResource(com.musicplayer.technostore.R.id.ib_repeat, com.musicplayer.technostore.R.drawable.ic_repeatone_widget_active);
                        break;
                }
            }


            views.setImageViewResource(com.musicplayer.technostore.R.id.button_toggle_play_pause, isPlaying ? com.musicplayer.technostore.R.drawable.ic_pause_widget : com.musicplayer.technostore.R.drawable.ic_play_widget_active);
            views.setImageViewResource(com.musicplayer.technostore.R.id.button_next, com.musicplayer.technostore.R.drawable.ic_next_widget);
            views.setImageViewResource(com.musicplayer.technostore.R.id.button_prev, com.musicplayer.technostore.R.drawable.ic_previous_widget);

            // Pushed before the artwork is requested so titles and buttons appear without waiting
            // for the image load.
            pushUpdate(service, views, appWidgetIds);

            if (imageSize == 0)
                imageSize = service.getResources().getDimensionPixelSize(com.musicplayer.technostore.R.dimen.app_widget_classic_image_size);

            if (cardRadius == 0)
                cardRadius = service.getResources().getDimension(com.musicplayer.technostore.R.dimen.app_widget_card_radius);

            Context appContext = service.getApplicationContext();
            // Glide requires into to be called on the main thread, hence the hop; loading through
            // the application context ties the request to the app rather than to the service.
            service.runOnUiThread(() -> {
                if (artworkTarget != null) {
                    Glide.clear(artworkTarget);
                }
                artworkTarget = ArtworkLoader.ArtworkRequestBuilder.create(Glide.with(appContext), song)
                                                                   .setLocalFile(true)
                                                                   .build()
                                                                   .buildRequest()
                                                                   .centerCrop()
                                                                   .into(new SimpleTarget<Bitmap>(imageSize, imageSize) {
                                                                       @Override
                                                                       public void onLoadFailed(Exception exception, Drawable drawable) {
                                                                           super.onLoadFailed(exception, drawable);
                                                                           setArtwork(null);
                                                                       }

                                                                       @Override
                                                                       public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                                                           setArtwork(resource);
                                                                       }

                                                                       private void setArtwork(Bitmap thumb) {
                                                                           // A failed load arrives here as null and is replaced
                                                                           // by the bundled cover drawable, shown unrounded; a
                                                                           // loaded bitmap goes through prepareArtwork and then
                                                                           // roundCorners at imageSize square, with cardRadius
                                                                           // passed in two of the four corner slots.
                                                                           if (thumb == null) {
                                                                               thumb = BitmapFactory.decodeResource(appContext.getResources(), com.musicplayer.technostore.R.drawable.ic_cover_widget);
                                                                               views.setImageViewBitmap(com.utility.R.id.image, thumb);
                                                                           } else {
                                                                               thumb = prepareArtwork(appContext.getResources(), thumb);
                                                                               thumb = roundCorners(thumb, imageSize, imageSize, cardRadius, 0, cardRadius, 0);
                                                                               views.setImageViewBitmap(com.utility.R.id.image, thumb);
                                                                           }
                                                                           // Pushes the RemoteViews captured from the outer
                                                                           // call, so this second push repeats every text and
                                                                           // icon set above together with the image.
                                                                           pushUpdate(service, views, appWidgetIds);
                                                                       }
                                                                   });
            });
        }
    }
}
