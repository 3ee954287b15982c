/*
 * Draws a rounded track with a round knob at the left or right end, and turns taps into either a
 * state change or a listener call. A touch-up runs performClick. With no listener, performClick
 * flips the state itself. Otherwise it only calls onSwitchOn or onSwitchOff, and the state changes
 * when the caller passes its decision to toggleSwitch or setState. Both setters store the flag and
 * invalidate, so onDraw repaints with the new colour and knob position.
 */
package com.torsalio.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch. A tap asks the listener to switch on or off; the listener decides and turns the
 * switch with toggleSwitch. Without a listener a tap turns it at once.
 */
public class SwitchView extends View {

    public interface SwitchStateListener {
        void onSwitchOn(View view);

        void onSwitchOff(View view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean on;
    private SwitchStateListener listener;

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStateChangedListener(SwitchStateListener listener) {
        this.listener = listener;
    }

    /** Turns the switch as the listener decided. */
    public void toggleSwitch(boolean on) {
        setState(on);
    }

    public void setState(boolean on) {
        this.on = on;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 52 by 32 dp in pixels, and resolveSize lets an exact or smaller
        // parent limit override it; at density 2 the wish is 104 by 64 px.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        track.set(0, 0, getWidth(), getHeight());
        paint.setColor(on ? Color.rgb(0x4c, 0xd9, 0x64) : Color.LTGRAY);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The knob centre sits one radius in from the chosen end, so it meets the rounded end. Its
        // radius is 85% of half the height, leaving a rim of track around it.
        canvas.drawCircle(on ? getWidth() - radius : radius, radius, radius * 0.85f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Returns true for every action so the view keeps receiving the gesture through ACTION_UP.
        return true;
    }

    @Override
    public boolean performClick() {
        // The super call runs any OnClickListener and the click sound and accessibility event
        // before the switch logic.
        super.performClick();
        if (listener == null) {
            setState(!on);
        } else if (on) {
            listener.onSwitchOff(this);
        } else {
            listener.onSwitchOn(this);
        }
        return true;
    }
}
