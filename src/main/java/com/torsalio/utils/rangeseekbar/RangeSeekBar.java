package com.torsalio.utils.rangeseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renvovan.cicada.R;

/**
 * Bar with two thumbs choosing a range of whole values between absoluteMinValue and
 * absoluteMaxValue (layout attributes, 0 and 100 when not given). Dragging moves the nearer thumb;
 * the listener hears the range (as Integers) when the finger lifts, and while dragging too when
 * asked.
 */
public class RangeSeekBar extends View {

    /**
     * Hears the chosen range. Screens implement it under one of two names, the first handing on
     * to the second.
     */
    public interface RangeSeekBarChangeListener {
        default void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
            onValuesChanged(bar, minValue, maxValue);
        }

        default void onValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int absoluteMin;
    private final int absoluteMax;
    private int minValue;
    private int maxValue;
    private boolean draggingMin;
    private boolean notifyWhileDragging;
    private RangeSeekBarChangeListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        absoluteMin = a.getInt(R.styleable.RangeSeekBar_absoluteMinValue, 0);
        absoluteMax = Math.max(absoluteMin + 1, a.getInt(R.styleable.RangeSeekBar_absoluteMaxValue, 100));
        a.recycle();
        minValue = absoluteMin;
        maxValue = absoluteMax;
    }

    public void setSelectedMinValue(Number value) {
        minValue = Math.max(absoluteMin, Math.min(value.intValue(), maxValue));
        invalidate();
    }

    public void setSelectedMaxValue(Number value) {
        maxValue = Math.min(absoluteMax, Math.max(value.intValue(), minValue));
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(RangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private float radius() {
        return getHeight() / 4f;
    }

    private float valueToX(int value) {
        float r = radius();
        return r + (getWidth() - 2 * r) * (value - absoluteMin) / (absoluteMax - absoluteMin);
    }

    private int xToValue(float x) {
        float r = radius();
        float ratio = Math.max(0f, Math.min(1f, (x - r) / Math.max(1f, getWidth() - 2 * r)));
        return Math.round(absoluteMin + ratio * (absoluteMax - absoluteMin));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius() / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(valueToX(absoluteMin), y, valueToX(absoluteMax), y, paint);
        paint.setColor(Color.rgb(0x1e, 0x90, 0xff));
        canvas.drawLine(valueToX(minValue), y, valueToX(maxValue), y, paint);
        canvas.drawCircle(valueToX(minValue), y, radius(), paint);
        canvas.drawCircle(valueToX(maxValue), y, radius(), paint);
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, minValue, maxValue);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = xToValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                draggingMin = Math.abs(event.getX() - valueToX(minValue)) < Math.abs(event.getX() - valueToX(maxValue));
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: the thumb jumps to the touched value
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) {
                    minValue = Math.min(value, maxValue);
                } else {
                    maxValue = Math.max(value, minValue);
                }
                invalidate();
                if (notifyWhileDragging) {
                    notifyListener();
                }
                return true;
            case MotionEvent.ACTION_UP:
                notifyListener();
                return true;
            default:
                return true;
        }
    }
}
