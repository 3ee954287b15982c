/*
 * Fills a bar from the left in proportion to progress over max, red when remove is set and green
 * otherwise. The setters only store volatile fields, so they may run off the UI thread; nothing is
 * redrawn until refresh calls invalidate.
 */
package com.renvovan.startup.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录制进度条: 按progress/max填充宽度; 取消模式下显示为红色
 */
public class ProgressView extends View {
    private final Paint paint = new Paint();
    private volatile int max = 1;
    private volatile int progress;
    private volatile boolean remove;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        // max is kept at least 1 so onDraw never divides by zero.
        this.max = Math.max(1, max);
    }

    /** 可在任意线程调用; 由refresh重绘 */
    public void setProgress(int progress) {
        // Progress is clamped to 0..max at set time; e.g. max 300 and progress 150 on a 600 px
        // wide view fill 300 px.
        this.progress = Math.max(0, Math.min(max, progress));
    }

    public void setRemove(boolean remove) {
        this.remove = remove;
    }

    /**
     * invalidate is a UI-thread call, so call refresh from there after setting values elsewhere.
     */
    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(remove ? Color.RED : Color.rgb(0x4C, 0xAF, 0x50));
        canvas.drawRect(0, 0, getWidth() * (float) progress / max, getHeight(), paint);
    }
}
