/*
 * Drawable that paints one string through a single anti-aliased Paint, which the colour, size,
 * alpha and filter setters each update before asking for a redraw. draw centres the text on both
 * axes of the current bounds.
 */
package com.seldetro.mywarehouse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Draws an icon text centred in its bounds, in the platform's bold face for solid icons and its
 * serif face for brand marks.
 */
public class FontDrawable extends Drawable {
    private final String mText;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public FontDrawable(Context context, String text, boolean isSolid, boolean isBrand) {
        mText = text;
        mDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Brand takes precedence over solid when both flags are true.
        mPaint.setTypeface(isBrand ? Typeface.create(Typeface.SERIF, Typeface.BOLD)
                : isSolid ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    public void setTextSize(float size) {
        // Size is in scaled pixels: 24 at a scaledDensity of 2 becomes 48 px, so the text follows
        // the user's font scale.
        mPaint.setTextSize(size * mDensity);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The baseline is offset from the centre: with an ascent of -20 and a descent of 6 the
        // half-sum is -7, so the baseline sits 7 px below the centre and the glyphs straddle it
        // evenly.
        float y = bounds.exactCenterY() - (mPaint.descent() + mPaint.ascent()) / 2;
        canvas.drawText(mText, bounds.exactCenterX(), y, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
