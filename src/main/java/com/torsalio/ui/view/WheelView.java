/*
 * A vertical text picker that draws a window of visibleItems rows centred on currentItem and moves
 * that index as the finger drags. Index changes go through setCurrentItem or setItems, which
 * notify every added listener with the old and new index. setCurrentItem wraps the index when
 * cyclic and clamps it otherwise. onDraw and onMeasure both read itemHeight and visibleItems, and
 * onTouchEvent turns drag distance into whole rows.
 */
package com.torsalio.ui.view;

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
 * A vertical picker: the current item in the middle, the neighbours above and below. Dragging up or
 * down moves the current item one row at a time; listeners hear every change.
 */
public class WheelView extends View {

    private final List<String> items = new ArrayList<String>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentItem;
    private int visibleItems = 5;
    private int selectedColor = Color.BLACK;
    private int otherColor = Color.GRAY;
    private boolean showCenterRect = true;
    private boolean cyclic;
    private float lastY;
    /**
     * Row height in pixels, 40 dp, fixed at construction; it sets the row spacing, the measured
     * height and the drag distance for one row.
     */
    private final float itemHeight;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** The labels the wheel shows, one per row; the current item stays where it is if it fits. */
    public void setItems(List<String> labels) {
        items.clear();
        items.addAll(labels);
        // Only a non-zero index that no longer fits is reset to 0, and listeners are told. Index 5
        // stays with 10 labels but becomes 0 with 3 labels.
        if (currentItem != 0 && currentItem >= items.size()) {
            int old = currentItem;
            currentItem = 0;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setVisibleItems(int count) {
        // The measured height depends on this count, so a layout pass is requested as well as a
        // redraw.
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int selectedColor, int otherColor) {
        this.selectedColor = selectedColor;
        this.otherColor = otherColor;
        invalidate();
    }

    public void setIsShowCenterRect(boolean show) {
        showCenterRect = show;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no items there is no valid index, so the call is ignored.
        if (items.isEmpty()) {
            return;
        }
        if (cyclic) {
            // Wraps negative indexes too: with 12 items, -1 gives ((-1 % 12) + 12) % 12 = 11, and
            // 13 gives 1.
            index = ((index % items.size()) + items.size()) % items.size();
        } else {
            // Non-cyclic wheels stop at the ends, so -3 becomes 0 and any index past the last
            // becomes size - 1.
            index = Math.max(0, Math.min(items.size() - 1, index));
        }
        // Listeners and the redraw fire only on a real change, so repeated drags past an end are
        // silent.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is rows times row height plus padding; 5 rows at density 2 give 400 px plus
        // padding, and resolveSize lets the parent constrain it.
        int height = (int) (itemHeight * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        if (showCenterRect) {
            paint.setColor(otherColor);
            // Two lines one row apart frame the middle row as the selection band.
            canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
            canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        }
        // Draws offsets from -half to half, so an even visibleItems shows one extra row: 4 gives
        // -2 to 2, which is five rows.
        int half = visibleItems / 2;
        for (int offset = -half; offset <= half; offset++) {
            int index = currentItem + offset;
            if (cyclic && !items.isEmpty()) {
                index = ((index % items.size()) + items.size()) % items.size();
            }
            // In a non-cyclic wheel, rows past either end are left blank.
            if (index < 0 || index >= items.size()) {
                continue;
            }
            paint.setColor(offset == 0 ? selectedColor : otherColor);
            // Subtracting the midpoint of ascent and descent centres the glyphs vertically on the
            // row's centre line.
            float baseline = centerY + offset * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(index), x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops parents such as scroll containers from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only whole rows count. Dragging up 100 px with 40 px rows moves forward 2 items,
                // and lastY shifts by the 80 px used, keeping the 20 px remainder for the next
                // move.
                int rows = (int) ((lastY - event.getY()) / itemHeight);
                if (rows != 0) {
                    setCurrentItem(currentItem + rows);
                    lastY -= rows * itemHeight;
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
