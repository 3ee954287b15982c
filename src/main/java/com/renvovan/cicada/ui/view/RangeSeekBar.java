/*
 * Keeps minValue no greater than maxValue, both within absoluteMin to absoluteMax. valueToX maps a
 * value to a pixel x, placing the ends one thumb radius in from each edge, and xToValue maps back;
 * onDraw and onTouchEvent both use this pair. A touch picks a thumb on down, moves it on move and
 * reports on up; the setters clamp and redraw but don't notify.
 */
package com.renvovan.cicada.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Bar with two thumbs choosing a range of whole values between 0 and 24 (the hours of a day).
 * Dragging the nearer thumb changes its value; the listener hears the range when the finger lifts.
 */
public class RangeSeekBar extends View {

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue);
    }

    private int absoluteMin = 0;
    private int absoluteMax = 24;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int minValue = absoluteMin;
    private int maxValue = absoluteMax;
    private boolean draggingMin;
    private OnRangeSeekBarChangeListener listener;

    public RangeSeekBar(Context context) {
        super(context);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A bar over another range (the older version's bar). */
    protected RangeSeekBar(Context context, AttributeSet attrs, int absoluteMin, int absoluteMax) {
        super(context, attrs);
        this.absoluteMin = minValue = absoluteMin;
        this.absoluteMax = maxValue = absoluteMax;
    }

    public void setSelectedMinValue(Number value) {
        // Clamped between absoluteMin and the current max: with max 18, setting 20 gives 18 and
        // setting -3 gives 0.
        minValue = Math.max(absoluteMin, Math.min(value.intValue(), maxValue));
        invalidate();
    }

    public void setSelectedMaxValue(Number value) {
        maxValue = Math.min(absoluteMax, Math.max(value.intValue(), minValue));
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private float radius() {
        // The thumb's diameter is half the view's height; a height of 64 px gives a radius of 16.
        return getHeight() / 4f;
    }

    private float valueToX(int value) {
        float r = radius();
        // With width 256 and radius 16 the track spans 224 px, so value 12 lands at 16 + 224 × 12
        // / 24 = 128.
        return r + (getWidth() - 2 * r) * (value - absoluteMin) / (absoluteMax - absoluteMin);
    }

    private int xToValue(float x) {
        float r = radius();
        // Math.max(1f, ...) keeps the divisor positive when the view is narrower than two radii;
        // the ratio is clamped to 0 to 1 so touches beyond the ends give the end values. At width
        // 256, x = 130 gives 114 / 224 ≈ 0.509, times 24 ≈ 12.2, rounded to 12.
        float ratio = (x - r) / Math.max(1f, getWidth() - 2 * r);
        return Math.round(absoluteMin + Math.max(0f, Math.min(1f, ratio)) * (absoluteMax - absoluteMin));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants 32 dp of height unless the parent's spec says otherwise.
        int height = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        // The line stroke is half the radius, so the track is thinner than the thumbs drawn over
        // it.
        paint.setStrokeWidth(radius() / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(valueToX(absoluteMin), y, valueToX(absoluteMax), y, paint);
        paint.setColor(Color.rgb(0x1e, 0x90, 0xff));
        canvas.drawLine(valueToX(minValue), y, valueToX(maxValue), y, paint);
        canvas.drawCircle(valueToX(minValue), y, radius(), paint);
        canvas.drawCircle(valueToX(maxValue), y, radius(), paint);
    }

    protected void notifyListener() {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, minValue, maxValue);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = xToValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Overlapping thumbs are equally near, so distance can't decide: at the top end
                // only min can move, so min is taken; otherwise a touch left of the thumb moves
                // min and one at or right of it moves max. With both at 24, min is dragged.
                draggingMin = minValue == maxValue
                        ? maxValue == absoluteMax || event.getX() < valueToX(minValue)
                        : Math.abs(event.getX() - valueToX(minValue)) < Math.abs(event.getX() - valueToX(maxValue));
                // Stops a scrolling parent from taking over the gesture mid-drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touched value
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) {
                    // A thumb can't pass the other: dragging min beyond max stops it at max, so
                    // the range never inverts.
                    minValue = Math.min(value, maxValue);
                } else {
                    maxValue = Math.max(value, minValue);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Only ACTION_UP reports, with both values boxed as Integer; ACTION_CANCEL falls
                // to default, so a cancelled drag keeps the moved thumb without notifying.
                notifyListener();
                return true;
            default:
                return true;
        }
    }
}
