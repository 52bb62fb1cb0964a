/*
 * Draws the classic one-row player widget from the current song and the music service's play
 * state. updateWidget builds one RemoteViews with the text, mode icons and transport buttons, and
 * pushes it right away. It then asks Glide, on the UI thread, for the cover. The load's callback
 * writes the cover, or a fallback drawable, into that same RemoteViews and pushes it a second
 * time. One shared instance comes from getInstance, and the cover size and corner radius are read
 * from resources the first time they are needed, then kept in static fields.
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
import com.obralix.music.pservices.artwork.ArtworkLoader;
import com.obralix.music.pservices.appwidgets.base.AppWidgetBase;
import com.utility.DebugLog;

public class AppWidget_5x1 extends AppWidgetBase {
    /**
     * Edge in pixels of the square cover bitmap, read from app_widget_classic_image_size. It is
     * static, so every instance shares it, and 0 means it has not been read yet.
     */
    private static int imageSize;
    /**
     * Radius passed to roundCorners, read lazily from app_widget_card_radius under the same rule
     * that zero means unset.
     */
    private static float cornerRadius;
    private static AppWidget_5x1 instance;
    /**
     * Last cover request. It is handed to Glide.clear before the next one is built, and it is only
     * touched on the UI thread.
     */
    private Target<Bitmap> coverRequest;

    /**
     * Lazily creates the one shared widget object. It is synchronized so that two threads calling
     * at once cannot each build an instance with its own coverRequest field.
     */
    public static synchronized AppWidget_5x1 getInstance() {
        if (instance == null) {
            instance = new AppWidget_5x1();
        }
        return instance;
    }

    @Override
    protected int[] getWidgetSize() {
        return new int[]{350, 80, 4};
    }

    @Override
    public int getLayoutId(Context context) {
        // The returned layout id is the same in every case. useColorStyle is reached only when
        // both useAlbumBackground and useMaterialStyle return false.
        if (!useAlbumBackground(context) && !useMaterialStyle(context)) {
            useColorStyle(context);
        }
        return R.layout.app_widget_classic_5x1;
    }

    @Override
    public void updateWidget(final MusicService service, final int[] appWidgetIds) {
        DebugLog.loge(getWidgetName());
        // Without a service there is no package name, resources or play state to draw from, so
        // nothing is pushed.
        if (service == null) return;
        // The ids are stored in the inherited field and also passed to every pushUpdate below,
        // including the delayed one in the cover callback.
        this.appWidgetIds = appWidgetIds;

        final RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));
        bindCommonViews(service, views);

        final boolean isPlaying = service.isPlaying();
        final Song song = AppPreferences.getCurrentSong(service);

        // A cursorId of -1 means no song is selected. The else branch then shows only the no-song
        // message.
        if (song.cursorId != -1) {
            views.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            views.setViewVisibility(R.id.rl_control_music, View.VISIBLE);

            // When both title and artist are empty, the whole title block is hidden instead of
            // showing blank lines.
            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                views.setViewVisibility(R.id.media_titles, View.GONE);
            } else {
                views.setViewVisibility(R.id.media_titles, View.VISIBLE);

                views.setTextViewText(com.utility.R.id.title, song.title);
                views.setTextViewText(com.utility.R.id.text, getSongSubtitle(song));

                if (service.getShuffleMode() == 1) {
                    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget_active);
                } else {
                    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget);
                }

                int repeatMode = service.getRepeatMode();
                // Repeat modes 0, 1 and 2 each pick an icon. Any other value leaves whatever icon
                // the layout already had.
                if (repeatMode == 0) {
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeat_widget);
                } else if (repeatMode == 1) {
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatall_widget_active);
                } else if (repeatMode == 2) {
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatone_widget_active);
                }
            }

            // The play/pause icon reflects isPlaying as captured at the start of this call, not
            // the state when the cover later arrives.
            views.setImageViewResource(R.id.button_toggle_play_pause, isPlaying ? R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active);
            views.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
            views.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);

            // First push: the text and buttons appear at once, without waiting for the cover load.
            pushUpdate(service, views, appWidgetIds);

            // Zero also means "not loaded yet", so a resource value of 0 would be read again on
            // every call.
            if (imageSize == 0) {
                imageSize = service.getResources()
                        .getDimensionPixelSize(R.dimen.app_widget_classic_image_size);
            }
            if (cornerRadius == 0) {
                cornerRadius = service.getResources()
                        .getDimension(R.dimen.app_widget_card_radius);
            }
            final Context applicationContext = service.getApplicationContext();
            // The Glide request is started from the UI thread. The callback captures views, song
            // and appWidgetIds, so the cover lands in the RemoteViews built above.
            service.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (coverRequest != null) {
                        // Cancels the previous load, so a slower earlier request cannot overwrite
                        // the newer song's cover.
                        Glide.clear(coverRequest);
                    }
                    // Asks for artwork from a local file as an imageSize by imageSize bitmap,
                    // center-cropped so the square is filled. The returned target is kept so the
                    // next call can clear it.
                    coverRequest = ArtworkLoader.ArtworkRequestBuilder
                            .create(Glide.with(applicationContext), song)
                            .setLocalFile(true)
                            .build().buildRequest().centerCrop()
                            .into(new SimpleTarget<Bitmap>(imageSize, imageSize) {
                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    // A failed load still goes through applyBitmap, so the image
                                    // slot receives the fallback cover and the views are pushed.
                                    applyBitmap(null);
                                }

                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                    applyBitmap(resource);
                                }

                                // Both callbacks use this. A real bitmap is prepared and given
                                // rounded corners, with the radius on two of the four corner
                                // arguments. A null bitmap is replaced by the ic_cover_widget
                                // drawable.
                                private void applyBitmap(Bitmap resource) {
                                    if (resource != null) {
                                        resource = prepareArtwork(service.getResources(), resource);
                                        resource = roundCorners(resource, imageSize, imageSize, cornerRadius, 0, cornerRadius, 0);
                                        views.setImageViewBitmap(com.utility.R.id.image, resource);
                                    } else {
                                        Bitmap bmp = BitmapFactory.decodeResource(applicationContext.getResources(),
                                                R.drawable.ic_cover_widget);
                                        views.setImageViewBitmap(com.utility.R.id.image, bmp);
                                    }
                                    // Second push: the same views as the first push, now also
                                    // carrying the cover.
                                    pushUpdate(service, views, appWidgetIds);
                                }
                            });
                }
            });
        } else {
            // The controls are hidden and only the message is shown. No artwork request is made in
            // this case.
            views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(R.id.rl_control_music, View.GONE);

            pushUpdate(service, views, appWidgetIds);
        }
    }

    @Override
    public String getWidgetName() {
        return "app_widget_5x1_classic";
    }

    @Override
    public int getWidgetType() {
        return 1;
    }
}
