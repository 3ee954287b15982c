/*
 * Draws a grey ring, a white arc over it that starts at the top and runs clockwise for the current
 * percentage, and the whole-number percentage in the centre. setPrecent clamps the value to 0–100
 * and redraws. It calls the listener only when the value crosses from below 100 to 100 or more.
 */
package com.renvovan.startup.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形百分比进度, 中间显示百分数; 到100时回调一次完成
 */
public class CircleView extends View {

    public interface OnProgressListener {
        void onComplete(float percent);
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float percent;
    private OnProgressListener listener;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.GRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * density);
        arcPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }

    /** percent: 0到100 */
    public void setPrecent(float percent) {
        // Worked out before the field changes. Going from 80 to 120 fires once and stores 100, a
        // later 100 or 150 does not fire again, and dropping below 100 lets the next crossing fire
        // again.
        boolean completes = this.percent < 100 && percent >= 100;
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
        if (completes && listener != null) {
            listener.onComplete(this.percent);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by the stroke width keeps the whole stroke inside the view, since a stroke is
        // drawn centred on the oval's edge.
        float inset = arcPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        canvas.drawArc(bounds, -90, 360 * percent / 100, false, arcPaint);
        // Subtracting half of descent plus ascent (ascent is negative) centres the text
        // vertically. The int cast drops the fraction, so 99.9 shows as 99%.
        canvas.drawText((int) percent + "%", getWidth() / 2f,
                getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
