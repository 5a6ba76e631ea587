/*
 * Stand-in for the speedviewlib library, which no registry here serves: a small working
 * replacement with only what this app calls. It shows a value from 0 to 100 as a filled tube.
 */
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TubeSpeedometer extends View {
    private final Paint mTube = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mSpeed;

    public TubeSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTube.setColor(Color.LTGRAY);
        mFill.setColor(Color.rgb(67, 160, 71));
    }

    /** Shows the value, kept within 0 to 100. */
    public void speedTo(float speed) {
        mSpeed = Math.max(0, Math.min(100, speed));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, mTube);
        canvas.drawRoundRect(0, 0, getWidth() * mSpeed / 100, getHeight(), radius, radius, mFill);
    }
}
