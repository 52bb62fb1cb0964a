/*
 * Subclasses supply the widget's size, its layout and a refresh. onCreate sets a canceled result
 * first, shows the blurred wallpaper, sizes a preview of the layout to fit the screen and
 * preselects the stored style. OK stores the chosen style, calls refreshWidget and returns
 * RESULT_OK with the widget id; Cancel or back keeps the canceled result.
 */
package com.obralix.music.pservices.appwidgets;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.musicplayer.technostore.R;
import com.obralix.music.pservices.appwidgets.base.AppWidgetBase;
import com.obralix.music.ui.base.BaseActivity;
import com.utility.DebugLog;

/**
 * Configure screen of a widget: a dialog over a blurred copy of the wallpaper that previews the
 * widget and stores its style.
 */
public abstract class DialogBlurActivity extends BaseActivity {
    /**
     * Taken from the launching intent; it stays invalid if the intent had none, and it is echoed
     * back in both results.
     */
    int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    Context context;

    /**
     * Width at index 0 and height at index 1, in density-independent units, since onCreate scales
     * them by at most the display density.
     */
    protected abstract int[] getWidgetSize();

    protected abstract int getLayoutId();

    protected abstract void refreshWidget();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_dialog_blur);
        widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        // Leaving without OK cancels placing the widget.
        setResult(RESULT_CANCELED, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));

        showBlurredWallpaper();
        int[] size = getWidgetSize();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Scale is the smallest of three values: the density (true size), the width that fits the
        // screen less 64 dp of margin, and the height that fits half the screen. With density 2, a
        // 1080x1920 screen and size 250x110, the values are 2, 3.81 and 8.7, so the preview is
        // 500x220 px.
        float scale = Math.min(metrics.density, Math.min((metrics.widthPixels - 64 * metrics.density) / size[0],
                metrics.heightPixels / 2f / size[1]));
        FrameLayout preview = findViewById(R.id.fr_widget_preview);
        View widget = getLayoutInflater().inflate(getLayoutId(), preview, false);
        // Inflated against preview without attaching, then added with the computed pixel size,
        // which replaces the layout's own size.
        preview.addView(widget, new FrameLayout.LayoutParams(Math.round(size[0] * scale), Math.round(size[1] * scale)));

        RadioGroup styles = findViewById(R.id.rg_widget_style);
        ((RadioButton) styles.getChildAt(AppWidgetBase.getWidgetStyle(this))).setChecked(true);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            // The checked button's child index becomes the stored style, the inverse of the
            // preselect above.
            AppWidgetBase.setWidgetStyle(this, styles.indexOfChild(styles.findViewById(styles.getCheckedRadioButtonId())));
            // The style is stored before refreshWidget, so the refresh draws with it.
            refreshWidget();
            // RESULT_OK with the id lets the launcher keep the widget.
            setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
            finish();
        });
    }

    /**
     * Shrinks the wallpaper to an eighth; the full-screen image view stretches it back,
     * which blurs it. Without a readable wallpaper the dimmed background stays.
     */
    private void showBlurredWallpaper() {
        Drawable wallpaper = null;
        try {
            wallpaper = WallpaperManager.getInstance(this).getDrawable();
        } catch (Throwable e) {
            // No permission to read it, or no wallpaper service.
            DebugLog.loge(e);
        }
        // Only bitmap wallpapers are used; the instanceof check also rejects a null drawable.
        if (wallpaper instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) wallpaper).getBitmap();
            ImageView background = findViewById(R.id.iv_wallpaper);
            // max(1, ...) keeps very small wallpapers valid, since createScaledBitmap needs sizes
            // above 0: an image 6 px wide gives width 1, not 0. Filtering smooths the shrink.
            background.setImageBitmap(Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 8),
                    Math.max(1, bitmap.getHeight() / 8), true));
        }
    }
}
