package com.torsalio.utils.rangeseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.renvovan.cicada.R;

/**
 * The program's bar (com.renvovan.cicada.ui.view.RangeSeekBar) over whole values between
 * absoluteMinValue and absoluteMaxValue (layout attributes, 0 and 100 when not given). The
 * listener hears the range (as Integers) when the finger lifts, and while dragging too when asked.
 */
public class RangeSeekBar extends com.renvovan.cicada.ui.view.RangeSeekBar {

    /**
     * Hears the chosen range. Screens implement it under one of two names, the first handing on
     * to the second.
     */
    public interface RangeSeekBarChangeListener extends OnRangeSeekBarChangeListener {
        @Override
        default void onRangeSeekBarValuesChanged(com.renvovan.cicada.ui.view.RangeSeekBar bar, Object minValue, Object maxValue) {
            onRangeSeekBarValuesChanged((RangeSeekBar) bar, minValue, maxValue);
        }

        default void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
            onValuesChanged(bar, minValue, maxValue);
        }

        default void onValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
        }
    }

    private boolean notifyWhileDragging;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar));
    }

    private RangeSeekBar(Context context, AttributeSet attrs, TypedArray a) {
        super(context, attrs, a.getInt(R.styleable.RangeSeekBar_absoluteMinValue, 0),
                Math.max(a.getInt(R.styleable.RangeSeekBar_absoluteMinValue, 0) + 1,
                        a.getInt(R.styleable.RangeSeekBar_absoluteMaxValue, 100)));
        a.recycle();
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        int action = event.getAction();
        if (notifyWhileDragging && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
            notifyListener();
        }
        return handled;
    }
}
