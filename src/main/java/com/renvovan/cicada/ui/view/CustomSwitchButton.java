/*
 * Draws a two-state switch as a track drawable with a bitmap thumb on top, all taken from XML
 * attributes in init. onDraw picks one of four track drawables from on and disabled and, unless a
 * drag is in progress, parks the thumb at the matching padded edge. onTouchEvent lets the thumb
 * follow a drag that began on it, then on release or cancel sets on from the finger's x and
 * notifies the listener; setSwitchOn and setSwitchDisable change state directly and redraw.
 */
package com.renvovan.cicada.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renvovan.cicada.R;

/**
 * 自定义按钮
 *
 */
public class CustomSwitchButton extends View{

    /**
     * Called on every release or cancel of a touch while enabled, even when the state did not change.
     * setSwitchOn does not call it.
     */
    public static interface OnSwitchChangeListener{
        public void onSwitchChanged(View view, boolean isChecked);
    }

    /**
     * While true, onDraw leaves the thumb's x where the drag put it instead of snapping it to an
     * edge.
     */
    private boolean pressed = false;
    private boolean on = false;
    /**
     * True lets the switch take touches and draw onDrawable/offDrawable; false ignores touches and
     * draws the disabledOn/disabledOff pair.
     */
    private boolean disabled = true;

    private Drawable onDrawable;
    private Drawable offDrawable ;
    private Drawable disabledOnDrawable ;
    private Drawable disabledOffDrawable ;

    private Rect bounds ;
    private SwitchThumb thumb ;
    private OnSwitchChangeListener mSwitchChangeListener;
    private class SwitchThumb{
        private Bitmap bitmap;
        private int x = 0;
        private int y = 0;

        private int width ;
        private int height ;

        private void draw(Canvas canvas){
            canvas.drawBitmap(bitmap, x, y, null);
        }

        public int getY() {
            return y;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setBitmap(Bitmap bitmap) {
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
            this.bitmap = bitmap;
        }

        public boolean contains(float x, float y){
            // Strict comparisons, so a touch exactly on the thumb's border is a miss.
            return x > this.x && x < this.x + width && y > this.y && y < this.y + height;
        }

        public int getBitmapHeight(){
            return bitmap.getHeight();
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getBitmapWidth(){
            return bitmap.getWidth();
        }

    }

    public CustomSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.CustomSwitchButton);
        onDrawable = typedArray.getDrawable(1);
        offDrawable = typedArray.getDrawable(2);
        disabledOnDrawable = typedArray.getDrawable(3);
        disabledOffDrawable = typedArray.getDrawable(4);
        // Attribute index 0 is cast to BitmapDrawable, so any other drawable type there throws
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable)typedArray.getDrawable(0)).getBitmap();
        on = typedArray.getBoolean(5, on);
        disabled = typedArray.getBoolean(6, disabled);
        thumb = new SwitchThumb();
        thumb.setBitmap(bitmap);
        typedArray.recycle();
    }

    private void notifyListener(boolean isChecked){
        if(mSwitchChangeListener != null){
            mSwitchChangeListener.onSwitchChanged(this, isChecked);
        }
    }

    /*获取开关切换状态*/
    public boolean getIsOn(){
        return on;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        // The padded content area, computed on the first draw when the size is known and reused
        // afterwards.
        if(bounds == null) {
            bounds = new Rect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        }
        // Centers the thumb vertically: a 60px tall view with a 40px bitmap gives y = 10.
        if(thumb.getY() == 0){
            thumb.setY((getHeight() - thumb.getBitmapHeight()) / 2);
        }
        if(!pressed){
            if(on){
                // The thumb's right edge meets the right padding: width 200, paddingRight 10 and a
                // 60px bitmap give x = 130.
                thumb.setX(getWidth() - getPaddingRight() - thumb.getBitmapWidth());
            }else{
                thumb.setX(getPaddingLeft());
            }
        }
        if(disabled){
            if(on){
                onDrawable.setBounds(bounds);
                onDrawable.draw(canvas);
            }else{
                offDrawable.setBounds(bounds);
                offDrawable.draw(canvas);
            }
        }else{
            if(on){
                disabledOnDrawable.setBounds(bounds);
                disabledOnDrawable.draw(canvas);
            }else{
                disabledOffDrawable.setBounds(bounds);
                disabledOffDrawable.draw(canvas);
            }
        }
        canvas.restore();
        thumb.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // With disabled false every touch is consumed and ignored, so state and listener stay
        // untouched.
        if(!disabled){
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();

        // 设置按下取消按下两种状态
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press off the thumb starts no drag but still reaches the release branch below.
                if (thumb.contains(x, y)) {
                    pressed = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressed) {
                    // The thumb's left edge follows the finger only while the whole bitmap fits
                    // inside the track; outside that range it stays where it was.
                    if (x > getPaddingLeft()
                            && x < getWidth() - getPaddingRight()
                            - thumb.getBitmapWidth()) {
                        thumb.setX(x);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // State follows where the finger lifts, dragged or not: width 200 with 10px
                // padding on each side gives a threshold of 90, so lifting at x = 95 turns it on.
                if (x >= (getWidth() - getPaddingLeft() - getPaddingRight()) / 2) {
                    on = true;
                } else {
                    on = false;
                }
                notifyListener(on);
                pressed = false;
                break;
        }
        if(disabled){
            invalidate();
        }
        return true;
    }

    //设置开关监听器
    public void setOnSwitchChangeListener(OnSwitchChangeListener mSwitchChangeListener){
        this.mSwitchChangeListener = mSwitchChangeListener;
    }

    //设置开关是否可用
    public void setSwitchDisable(boolean disabled){
        this.disabled = disabled;
        invalidate();
    }

    //设置开关状态
    public void setSwitchOn(boolean on){
        this.on = on;
        invalidate();
    }

}
