/*
 * Rebuilds the clip path from the current size on each draw, a circle centred in the view with
 * half the shorter side as radius, so resizes take effect.
 */
package com.obralix.music.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** An ImageView whose content is clipped to a circle. */
public class CircleImageView extends AppCompatImageView {
    private final Path clip = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // clipPath needs a software layer before API 18
        if (Build.VERSION.SDK_INT < 18) setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // Example: a 200×100 view gives centre (100, 50) and radius 50, so 50 pixels are cut from
        // the left and the right.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // Restore removes the clip, so anything drawn on this canvas after onDraw is not cut to
        // the circle.
        canvas.restore();
    }
}
