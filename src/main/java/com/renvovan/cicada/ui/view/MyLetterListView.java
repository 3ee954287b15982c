/*
 * Draws a vertical column of index letters and reports which one the finger is over.
 * dispatchTouchEvent and onDraw split the height into equal cells, capped at the view's width, and
 * both must keep the same formula for touches to hit the drawn letters. Touching or sliding to a
 * new cell highlights it through touchedIndex and calls onLetterSelected; lifting or cancelling
 * clears the highlight and calls onTouchUp. setLetter replaces the letters and redraws.
 */
package com.renvovan.cicada.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.App;
import com.renvovan.startup.common.util.ScreenUtils;

/**
 * 自定义控件MyLetterListView，重写它的onDraw 在画布中绘制其索引字符列表
 */
public class MyLetterListView extends View {
    /**
     * 触摸的字符索引监听器
     */
    OnLetterChangedListener              listener;
    /**
     * 显示的字符索引
     */
    String[]          letters           = {"#", "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
                                                "N", "O", "P", "Q", "R", "S", "T", "U","V","W","X","Y","Z"};
    /**
     * 触摸的字符索引下标
     */
    int               touchedIndex      = -1;
    /**
     * 画笔
     */
    Paint             paint             = new Paint();
    /**
     * 是否正处于触摸模式
     */
    boolean           touching          = false;

    public MyLetterListView(Context context) {
        super(context);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stores the array as given, without the null replacement that setLetter applies.
     */
    public MyLetterListView(Context context, String[] letters) {
        super(context);
        this.letters = letters;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldTouchedIndex = this.touchedIndex;
        final OnLetterChangedListener currentListener = listener;
        // An empty array counts as one entry to avoid dividing by zero. E.g. height 560 and 28
        // letters give 20px cells; a width of 40 leaves that, and y = 105 then maps to index 5,
        // "D" in the default array.
        int itemHeight = getHeight() / (letters.length == 0 ? 1 : letters.length);
        //若 item高度大于 item宽度 则高度以宽度为准
        if (itemHeight > getWidth()) {
            itemHeight = getWidth();
        }
        // The cast truncates toward zero, so y = -5 with 20px cells still maps to index 0.
        final int newTouchedIndex = (int) (y / itemHeight);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (oldTouchedIndex != newTouchedIndex) {
                    // touchedIndex only moves when a listener is set and the index is in range, so
                    // a finger below the last letter keeps the previous highlight.
                    if (currentListener != null && newTouchedIndex >= 0 && newTouchedIndex < letters.length) {
                        currentListener.onLetterSelected(letters[newTouchedIndex]);
                        touchedIndex = newTouchedIndex;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldTouchedIndex != newTouchedIndex) {
                    if (currentListener != null && newTouchedIndex >= 0 && newTouchedIndex < letters.length) {
                        currentListener.onLetterSelected(letters[newTouchedIndex]);
                        touchedIndex = newTouchedIndex;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                touchedIndex = -1;
                invalidate();
                // 手指抬起时通知监听器
                if (currentListener != null) {
                    currentListener.onTouchUp();
                }
            default:
                break;
        }
        // Returning true without calling super consumes the whole gesture here, so the framework
        // never reaches onTouchEvent through this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }
        if (touching) {
            canvas.drawColor(Color.parseColor("#00000000"));
        }

        final int height = getHeight();
        final int width = getWidth();
        int lettersLength = letters.length;
        if (lettersLength == 0) {
            lettersLength = 1;
        }
        int itemHeight = height / lettersLength;
        //若 item高度大于 item宽度 则高度以宽度为准
        if (itemHeight > width) {
            itemHeight = width;
        }
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(App.getInstance().getResources().getColor(R.color.text_color_black));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            // Text size depends on screen height alone, not on itemHeight.
            int screenSize = ScreenUtils.getScreenHeight(App.getInstance());
            if(screenSize >= 1280) {
                paint.setTextSize(34);
            } else if(screenSize >= 800 && screenSize < 1280){
                paint.setTextSize(20);
            } else {
                paint.setTextSize(18);
            }
            if (i == touchedIndex) {
                paint.setColor(App.getInstance().getResources().getColor(R.color.text_color_blue));
                paint.setFakeBoldText(false);
            }
            float posX = width / 2 - paint.measureText(letters[i]) / 2;
            // posY is the baseline at the bottom of cell i: with 20px cells, cell 2 sits on y =
            // 60. Cells stack from the top, so a width cap leaves empty space below.
            float posY = itemHeight * i + itemHeight;
            canvas.drawText(letters[i], posX, posY, paint);
            // Resetting keeps the touched letter's highlight color from carrying over to the
            // letters after it.
            paint.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setLetter(String[] letters) {
        this.letters = letters;
        if (letters == null) {
            // Null becomes a one-entry array, keeping letters non-null for the length checks in
            // both methods.
            this.letters = new String[]{""};
        }
        invalidate();
    }

    /**
     * @description 向外公开的方法
     */
    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The older screens' listener, told only the letter touched.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public void setOnTouchingLetterChangedListener(final OnTouchingLetterChangedListener listener) {
        // Adapts the older listener, which gets each selected letter; touch-up is dropped for it.
        setOnTouchingLetterChangedListener(new OnLetterChangedListener() {
            @Override
            public void onLetterSelected(String s) {
                listener.onTouchingLetterChanged(s);
            }

            @Override
            public void onTouchUp() {
            }
        });
    }

    /**
     * @description 接口
     */
    public interface OnLetterChangedListener {
        /**
         * @param s
         * @description 索引改变
         */
        void onLetterSelected(String s);

        /**
         * 触摸结束
         */
        void onTouchUp();
    }

}
