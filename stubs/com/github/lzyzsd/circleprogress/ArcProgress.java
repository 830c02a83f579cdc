package com.github.lzyzsd.circleprogress;

/*
 * Stand-in for the circleprogress library's ArcProgress, which no registry serves: a 270 degree
 * arc filled to progress / max, with the percentage in its middle.
 */

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress = 0;

    public ArcProgress(Context context) {
        this(context, null);
    }

    /**
     * Custom attributes in attrs are ignored here, unlike the library's ArcProgress, which reads
     * settings such as max, progress and colors from them; in this stub colors and stroke width
     * are fixed in onDraw.
     */
    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.min(Math.max(progress, 0), max);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 12f;
        rect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#D6EEF5"));
        canvas.drawArc(rect, START_ANGLE, SWEEP_ANGLE, false, paint);
        paint.setColor(Color.parseColor("#37A7CA"));
        canvas.drawArc(rect, START_ANGLE, SWEEP_ANGLE * progress / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getWidth() / 6f);
        canvas.drawText(progress * 100 / max + "%", getWidth() / 2f, getHeight() / 2f, paint);
    }
}
