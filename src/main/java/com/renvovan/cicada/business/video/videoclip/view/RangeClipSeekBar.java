/*
 * Keeps the selected range in absolute time and converts it to pixels only when drawing or reading
 * a touch, using the width left after one thumb width is reserved at each side. A down touch picks
 * the nearer thumb, and moves drag that thumb through the setters' clamps. Up or cancel reports
 * the selection and releases the thumb.
 */
package com.renvovan.cicada.business.video.videoclip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The clip screen's selection bar: two thumbs over a time range (milliseconds) that mark the
 * part of the video to keep. A thumb can't come nearer the other than the minimum clip time.
 * The listener hears each touch (down, move when notifyWhileDragging, up) with the selection.
 */
public class RangeClipSeekBar extends View {

    public enum Thumb {
        MIN, MAX
    }

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeClipSeekBar bar, long minValue, long maxValue, int action,
                                         boolean isMin, Thumb pressedThumb);
    }

    private final long absoluteMin;
    private final long absoluteMax;
    private long selectedMin;
    private long selectedMax;
    /**
     * Stays zero until setMin_cut_time is called, so until then the thumbs may meet.
     */
    private long minCutTime;
    private boolean notifyWhileDragging;
    private Thumb pressedThumb;
    private OnRangeSeekBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbWidth;
    private final int barHeight;

    public RangeClipSeekBar(Context context, long absoluteMin, long absoluteMax) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.absoluteMax = absoluteMax;
        this.selectedMin = absoluteMin;
        this.selectedMax = absoluteMax;
        float density = context.getResources().getDisplayMetrics().density;
        thumbWidth = 12 * density;
        barHeight = (int) (55 * density);
    }

    public long getSelectedMinValue() {
        return selectedMin;
    }

    public long getSelectedMaxValue() {
        return selectedMax;
    }

    public void setSelectedMinValue(long value) {
        // Clamped into [absoluteMin, selectedMax], so the two values never cross.
        selectedMin = Math.max(absoluteMin, Math.min(value, selectedMax));
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        selectedMax = Math.min(absoluteMax, Math.max(value, selectedMin));
        invalidate();
    }

    public void setMin_cut_time(long minCutTime) {
        this.minCutTime = minCutTime;
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes the spec's size, but height ignores the spec and is always the 55 dp bar
        // height.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), barHeight);
    }

    private float valueToX(long value) {
        float usable = getWidth() - 2 * thumbWidth;
        // Example: width 1000 px, thumbWidth 36 px and a range of 0–10000 ms give usable 928, so
        // 5000 ms maps to 36 + 464 = 500 px. max(1, …) avoids dividing by zero for an empty range.
        return thumbWidth + usable * (value - absoluteMin) / Math.max(1, absoluteMax - absoluteMin);
    }

    private long xToValue(float x) {
        float usable = Math.max(1, getWidth() - 2 * thumbWidth);
        // The ratio is clamped to 0..1, so touches on the margins or outside the view give the
        // range's ends.
        float ratio = Math.max(0, Math.min(1, (x - thumbWidth) / usable));
        return absoluteMin + (long) (ratio * (absoluteMax - absoluteMin));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = valueToX(selectedMin);
        float right = valueToX(selectedMax);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, left, getHeight(), paint);
        canvas.drawRect(right, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        // The left thumb sits just outside the selection's left edge and the right thumb just
        // outside its right edge; 2 dp lines along the top and bottom close the frame.
        canvas.drawRect(left - thumbWidth, 0, left, getHeight(), paint);
        canvas.drawRect(right, 0, right + thumbWidth, getHeight(), paint);
        canvas.drawRect(left, 0, right, 2 * getResources().getDisplayMetrics().density, paint);
        canvas.drawRect(left, getHeight() - 2 * getResources().getDisplayMetrics().density, right, getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Equal distances pick MIN, so when the thumbs overlap the left one moves.
                pressedThumb = Math.abs(x - valueToX(selectedMin)) <= Math.abs(x - valueToX(selectedMax)) ? Thumb.MIN : Thumb.MAX;
                notifyListener(MotionEvent.ACTION_DOWN);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no preceding down is ignored.
                if (pressedThumb == null) {
                    break;
                }
                long value = xToValue(x);
                if (pressedThumb == Thumb.MIN) {
                    // Keeps at least minCutTime from the other thumb. If there is no such room,
                    // the setter's clamp wins: selectedMax 500 and minCutTime 1000 pin MIN at
                    // absoluteMin 0.
                    setSelectedMinValue(Math.min(value, selectedMax - minCutTime));
                } else {
                    setSelectedMaxValue(Math.max(value, selectedMin + minCutTime));
                }
                if (notifyWhileDragging) {
                    notifyListener(MotionEvent.ACTION_MOVE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is reported as ACTION_UP. The listener is told before pressedThumb is
                // cleared, so it still learns which thumb was held.
                notifyListener(MotionEvent.ACTION_UP);
                pressedThumb = null;
                break;
        }
        // Consuming every event keeps the rest of the gesture arriving here.
        return true;
    }

    private void notifyListener(int action) {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, selectedMin, selectedMax, action, pressedThumb == Thumb.MIN, pressedThumb);
        }
    }
}
