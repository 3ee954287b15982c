/*
 * Draws a toggle as a rounded track with a white round thumb. Its state comes from
 * CompoundButton's checked flag, which a click flips. onMeasure gives a 50×30 dp default, and
 * onDraw picks the track color and thumb side from isEnabled and isChecked.
 */
package com.renvovan.startup.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关: 点击切换; 开为绿底滑块在右, 关为灰底滑块在左
 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is needed so taps reach CompoundButton's click handling, which toggles the checked
        // state.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the dp default unless the parent demands an exact size or allows less.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes a pill-shaped track and sets the thumb's center; e.g.
        // a 150×90 px view has radius 45 and puts the thumb at x 105 when checked.
        float radius = getHeight() / 2f;
        track.set(0, 0, getWidth(), getHeight());
        // Disabled wins over checked, so a disabled switch shows the light gray track in either
        // state.
        paint.setColor(!isEnabled() ? Color.LTGRAY : isChecked() ? Color.rgb(0x4C, 0xD9, 0x64) : Color.rgb(0xBD, 0xBD, 0xBD));
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float cx = isChecked() ? getWidth() - radius : radius;
        // The thumb is 2 px smaller than the track's end so a rim of track color shows around it.
        canvas.drawCircle(cx, radius, radius - 2, paint);
    }
}
