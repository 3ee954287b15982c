/*
 * Draws a thin ring whose blue arc grows one degree per incrementProgress call, with a fixed text
 * from resources in the middle. progress is counted directly in degrees, so 360 calls close the
 * ring and later calls only redraw. incrementProgress uses postInvalidate, so a timer thread may
 * drive it.
 */
package com.renvovan.startup.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renvovan.startup.common.R;

/**
 * 圆形进度: 每次incrementProgress走一度, 360次走满一圈; 中间显示"跳过"
 */
public class ProgressWheel extends View {
    /**
     * This is the progress cap in degrees; onDraw uses progress itself as the sweep angle.
     */
    private static final int FULL = 360;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final String text;
    private volatile int progress;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(3 * density);
        rimPaint.setColor(Color.LTGRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(3 * density);
        barPaint.setColor(Color.rgb(0x1E, 0x90, 0xFF));
        textPaint.setTextSize(13 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
        // The text is read once at construction, and onDraw reuses it.
        text = context.getString(R.string.progress_wheel_skip);
    }

    /** 可在任意线程调用 */
    public void incrementProgress() {
        // Progress stops at FULL so the sweep never exceeds a whole circle; e.g. 90 calls give a
        // quarter arc from 12 o'clock.
        if (progress < FULL) {
            progress++;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The inset uses the same rule as the ring: it equals the stroke width and keeps the 3 dp
        // stroke inside the view bounds.
        float inset = barPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        canvas.drawArc(bounds, -90, progress, false, barPaint);
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
