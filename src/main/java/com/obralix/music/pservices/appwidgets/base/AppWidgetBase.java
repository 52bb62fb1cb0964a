/*
 * Base for the app's home-screen widget providers: subclasses supply a layout, size, name and
 * type, and build their RemoteViews in updateWidget. onUpdate only hands the widget name and the
 * ids to redraw to MusicService. Subclasses typically call bindCommonViews to wire the playback
 * buttons and the open-player area, then pushUpdate to send the views. Static helpers scale and
 * round artwork, read device traits, and read or write the widget style, which is stored as an int
 * in the default shared preferences.
 */
package com.obralix.music.pservices.appwidgets.base;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.musicplayer.technostore.R;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicService;
import com.obralix.music.ui.player.PlayerActivity;

/**
 * Home-screen widget. Placing or refreshing one starts MusicService, which draws it through
 * updateWidget.
 */
public abstract class AppWidgetBase extends AppWidgetProvider {
    // The styles in the order of DialogBlurActivity's choices.
    private static final String PREF_WIDGET_STYLE = "widget_style";
    /**
     * Stored values of the style preference: getWidgetStyle returns 0 when nothing is stored, and
     * any other stored int makes all three use* checks false.
     */
    private static final int STYLE_ALBUM_BACKGROUND = 0;
    private static final int STYLE_MATERIAL = 1;
    private static final int STYLE_COLOR = 2;

    protected int[] appWidgetIds;

    public abstract int getLayoutId(Context context);

    protected abstract int[] getWidgetSize();

    public abstract String getWidgetName();

    public abstract int getWidgetType();

    public abstract void updateWidget(MusicService service, int[] appWidgetIds);

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // No drawing happens here: the service receives the widget name and the ids under the
        // platform's standard extra key, so it knows which widgets to redraw.
        context.startService(new Intent(context, MusicService.class)
                .setAction(MusicService.ACTION_WIDGET_UPDATE)
                .putExtra(MusicService.EXTRA_WIDGET_NAME, getWidgetName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds));
    }

    /**
     * The buttons send their action to MusicService; the rest of the widget opens the player.
     */
    protected void bindCommonViews(Context context, RemoteViews views) {
        // Every service PendingIntent uses request code 0; they still stay distinct because the
        // system does not treat intents with different actions as equal.
        views.setOnClickPendingIntent(R.id.button_toggle_play_pause, serviceIntent(context, MusicService.ACTION_TOGGLE_PAUSE));
        views.setOnClickPendingIntent(R.id.button_next, serviceIntent(context, MusicService.ACTION_NEXT));
        views.setOnClickPendingIntent(R.id.button_prev, serviceIntent(context, MusicService.ACTION_PREVIOUS));
        views.setOnClickPendingIntent(R.id.ib_shuffle, serviceIntent(context, MusicService.ACTION_SHUFFLE));
        views.setOnClickPendingIntent(R.id.ib_repeat, serviceIntent(context, MusicService.ACTION_REPEAT));
        // NEW_TASK lets the player activity start from outside an activity, as happens when a
        // home-screen tap fires the PendingIntent.
        Intent player = new Intent(context, PlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        views.setOnClickPendingIntent(com.utility.R.id.container, PendingIntent.getActivity(context, 0, player, 0));
    }

    private PendingIntent serviceIntent(Context context, String action) {
        Intent intent = new Intent(action).setComponent(new ComponentName(context, MusicService.class));
        return PendingIntent.getService(context, 0, intent, 0);
    }

    protected void pushUpdate(Context context, RemoteViews views, int[] appWidgetIds) {
        // Replaces the whole layout of each listed widget id with these views.
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetIds, views);
    }

    protected String getSongSubtitle(Song song) {
        // A null or empty album name gives only the artist; otherwise both are joined, for example
        // artist "A" and album "B" give "A • B".
        return TextUtils.isEmpty(song.albumName) ? song.artistName : song.artistName + " • " + song.albumName;
    }

    /**
     * Scales the artwork down so that neither side is longer than the screen's shorter side.
     */
    protected static Bitmap prepareArtwork(Resources resources, Bitmap bitmap) {
        // Example: on a 1080x1920 screen, max is 1080, and a 3000x2000 bitmap gets scale 0.36.
        int max = Math.min(resources.getDisplayMetrics().widthPixels, resources.getDisplayMetrics().heightPixels);
        float scale = (float) max / Math.max(bitmap.getWidth(), bitmap.getHeight());
        // A bitmap already within the limit comes back as the same instance, not a copy.
        if (scale >= 1f) return bitmap;
        // With scale 0.36 the 3000x2000 bitmap becomes 1080x720; Math.max keeps a very thin side,
        // such as 3000x1, from rounding down to 0.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Draws the bitmap stretched to width x height with the given corner radii (top-left,
     * top-right, bottom-left, bottom-right).
     */
    protected static Bitmap roundCorners(Bitmap bitmap, int width, int height, float topLeft, float topRight,
                                         float bottomLeft, float bottomRight) {
        Bitmap rounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Stretches the source to fill exactly width x height without keeping the aspect ratio;
        // for example, 500x500 into 200x100 scales by 0.4 and 0.2.
        matrix.setScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        Path path = new Path();
        // addRoundRect takes x/y radius pairs clockwise from top-left, so bottom-right comes
        // before bottom-left here.
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft}, Path.Direction.CW);
        new Canvas(rounded).drawPath(path, paint);
        return rounded;
    }

    protected static boolean isNote8Screen(Context context) {
        // Decided only from the device model prefix, not from the screen metrics.
        return Build.MODEL.startsWith("SM-N95");
    }

    protected static boolean isS8Screen(Context context) {
        return Build.MODEL.startsWith("SM-G95");
    }

    protected static boolean isLargeScreen(Context context) {
        // The mask isolates the size bits, so both large and xlarge layouts count.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    protected static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    protected static boolean isTablet(Context context) {
        // Any device whose smallest width is 600dp or more counts, whatever its orientation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    protected static boolean isLargeText(Context context) {
        // Any font scale above the default 1.0 counts as large text.
        return context.getResources().getConfiguration().fontScale > 1f;
    }

    public static int getWidgetStyle(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_WIDGET_STYLE, STYLE_ALBUM_BACKGROUND);
    }

    public static void setWidgetStyle(Context context, int style) {
        // apply() writes asynchronously; a read that follows at once still sees the new value in
        // memory.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREF_WIDGET_STYLE, style).apply();
    }

    protected static boolean useAlbumBackground(Context context) {
        return getWidgetStyle(context) == STYLE_ALBUM_BACKGROUND;
    }

    protected static boolean useMaterialStyle(Context context) {
        return getWidgetStyle(context) == STYLE_MATERIAL;
    }

    protected static boolean useColorStyle(Context context) {
        return getWidgetStyle(context) == STYLE_COLOR;
    }
}
