/*
 * Vertical picker that draws the adapter's items around the current index and moves through them
 * by dragging. A drag adds to a pixel offset, and each full item height moves currentItem by one
 * through setCurrentItem, which wraps or ignores out-of-range indices and notifies listeners. On
 * release, a leftover of more than half an item takes one more step before the offset resets.
 * onDraw places rows around the center, shifted by that offset, with the current row larger and
 * followed by the label.
 */
package com.renvovan.startup.common.ui.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: 上下拖动选择一项, 当前项居中显示, 后面跟着标签
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    /** 当前项的字号, px; 其余项小一些 */
    public int textSize;

    private WheelAdapter adapter;
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic;
    private boolean showCenterRect = true;
    private String label;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rectPaint = new Paint();
    /**
     * Fixed at 36 dp, e.g. 72 px at density 2; it is both the row spacing and the drag step.
     */
    private final int itemHeight;
    private float lastY;
    /**
     * Pixel offset of the rows during a drag; onTouchEvent keeps it within one item height.
     */
    private float dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (36 * density);
        textSize = (int) (18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.GRAY);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.BLACK);
        rectPaint.setColor(0x1F000000);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // The index is pulled back to the last item when the new adapter is shorter; an empty
        // adapter leaves it unchanged, since setCurrentItem returns early.
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            setCurrentItem(adapter.getItemsCount() - 1);
        }
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** 超出范围时, 循环滚轮取模, 否则忽略 */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps both ways: with 12 items, -1 becomes 11 and 13 becomes 1.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterates over a copy so a listener may add listeners during the callback.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setIsShowCenterRect(boolean show) {
        this.showCenterRect = show;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
        // requestLayout is needed because visibleItems sets the measured height.
        requestLayout();
    }

    public void setTextColor(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // e.g. 72 px rows and 5 items give 360 px plus padding; the width defaults to five text
        // sizes.
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = resolveSize(textSize * 5, widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private String itemAt(int index) {
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            // The count check guards the modulo against division by zero.
            if (!cyclic || count == 0) {
                return null;
            }
            index = ((index % count) + count) % count;
        }
        return adapter.getItem(index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        // Text sizes are applied on each draw, so a new textSize shows in the next frame.
        centerPaint.setTextSize(textSize);
        textPaint.setTextSize(textSize * 0.85f);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        if (showCenterRect) {
            canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, rectPaint);
        }
        // With 5 visible items, the loop draws rows -2 to 2 around the current one.
        int half = visibleItems / 2;
        for (int i = -half; i <= half; i++) {
            String text = itemAt(currentItem + i);
            if (text == null) {
                continue;
            }
            Paint paint = i == 0 ? centerPaint : textPaint;
            // Each row sits i item heights from center plus the drag offset and is vertically
            // centered on that line.
            float baseline = centerY + i * itemHeight + dragged - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(i == 0 && label != null ? text + label : text, centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps scrolling parents from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += event.getY() - lastY;
                lastY = event.getY();
                // 每拖过一项高度移动一项: 向下拖是前一项
                while (Math.abs(dragged) >= itemHeight) {
                    int step = dragged > 0 ? -1 : 1;
                    // One item height is removed from the offset even when setCurrentItem ignores
                    // the step at a non-cyclic end, so the rows stay within one item of center;
                    // e.g. with 72 px rows, an offset of 80 moves back one item and leaves 8.
                    dragged += step * itemHeight;
                    setCurrentItem(currentItem + step);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounds to the nearer item: with 72 px rows, a leftover over 36 px takes one more
                // step.
                if (Math.abs(dragged) > itemHeight / 2f) {
                    setCurrentItem(currentItem + (dragged > 0 ? -1 : 1));
                }
                dragged = 0;
                invalidate();
                return true;
            default:
                // Other actions, such as a second finger going down, are not handled.
                return false;
        }
    }
}
