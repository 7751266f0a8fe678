/*
 * Single-layer LayerDrawable that draws the wrapped drawable and then fills its bounds with an
 * overlay colour. The colour is transparent by default, so nothing changes until one is set.
 */
package com.ralvavan.dp.kioskwidgets.view.fresco.draweeview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.ColorInt;

/**
 * Draws the wrapped drawable with an overlay colour over it.
 */
public class ColoredThemeDrawable extends LayerDrawable {

    @ColorInt
    private int _overlayColor = Color.TRANSPARENT;

    public ColoredThemeDrawable(Drawable drawable) {
        super(new Drawable[]{drawable});
    }

    public void setOverlayColor(@ColorInt int color) {
        _overlayColor = color;
        // Asks for a redraw so the new colour shows.
        invalidateSelf();
    }

    @ColorInt
    public int getOverlayColor() {
        return _overlayColor;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.save();
        // Clipping to the bounds keeps the fill off the rest of the canvas; save and restore undo
        // the clip afterwards.
        canvas.clipRect(getBounds());
        canvas.drawColor(_overlayColor);
        canvas.restore();
    }
}
