/*
 * Draws a ring progress chart: a gray full circle, a green arc over it for the share, and the
 * share as text in the middle. setCurrentPercent turns the string into the clamped percent field
 * and the label text. It then calls invalidate, and onDraw paints both with the three Paints set
 * up in the constructor.
 */
package com.renvovan.startup.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形百分比, 中间显示百分数(如全勤率)
 */
public class PercentView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float percent;
    private String text = "0%";

    public PercentView(Context context) {
        this(context, null);
    }

    public PercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths and text size are given in dp and scaled by density, e.g. 8 dp is 24 px at
        // density 3.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8 * density);
        ringPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8 * density);
        arcPaint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
        textPaint.setTextSize(20 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
    }

    /** 百分数, 如"95.5"或"95.5%"; 空或不是数字时显示0% */
    public void setCurrentPercent(String value) {
        // Null or empty input becomes "", which parseFloat rejects, so it falls through to the 0%
        // branch.
        String number = TextUtils.isEmpty(value) ? "" : value.replace("%", "").trim();
        try {
            // The arc is clamped to 0..100, but the label keeps the number as written, so "120"
            // draws a full ring labelled 120%.
            percent = Math.max(0, Math.min(100, Float.parseFloat(number)));
            text = number + "%";
        } catch (NumberFormatException e) {
            percent = 0;
            text = "0%";
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bounds are inset by the full stroke width so the stroke, which is centered on the
        // arc's path, stays inside the view.
        float inset = arcPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        // The arc starts at -90 degrees (12 o'clock) and sweeps clockwise; 95.5 percent gives a
        // sweep of 343.8 degrees.
        canvas.drawArc(bounds, -90, 360 * percent / 100, false, arcPaint);
        // ascent is negative, so subtracting half of descent plus ascent puts the text's visual
        // middle on the view's center.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
