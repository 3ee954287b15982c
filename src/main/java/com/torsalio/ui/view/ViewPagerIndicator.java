/*
 * A horizontal LinearLayout whose children act as tabs by index, with an underline drawn over
 * them. setViewPager attaches click listeners to the current children and adds a page-change
 * listener. Scroll callbacks store position and positionOffset and repaint, while page selection
 * goes through select, which also marks the matching child as selected. dispatchDraw reads those
 * two fields to place the line, so children must exist before setViewPager is called.
 */
package com.torsalio.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of tabs for a ViewPager: the row's child views are the tabs, one a page. Tapping a tab turns
 * to its page; the tab of the current page is selected and underlined, the line following the
 * pages as they scroll.
 */
public class ViewPagerIndicator extends LinearLayout {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int position;
    private float positionOffset;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        linePaint.setColor(Color.rgb(0x1e, 0x90, 0xff));
    }

    public void setViewPager(final ViewPager viewPager, int initialPosition) {
        for (int i = 0; i < getChildCount(); i++) {
            // A final copy of the loop index, so each listener turns to its own page.
            final int page = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
        }
        // The listener is added, not set, so each call to setViewPager adds another one to the
        // pager.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ViewPagerIndicator.this.position = position;
                ViewPagerIndicator.this.positionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Also selects the start page directly, because the pager does not report onPageSelected
        // when that item is already current.
        viewPager.setCurrentItem(initialPosition);
        select(initialPosition);
    }

    private void select(int page) {
        position = page;
        positionOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == page);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(position);
        if (tab == null) {
            return;
        }
        View next = getChildAt(position + 1);
        // The line slides from the current tab toward the next one by the scroll fraction; with
        // tabs at 0 and 200 px and offset 0.25 it sits at 50 px. On the last tab there is no next
        // tab, so the line stays put.
        float left = tab.getLeft() + (next == null ? 0 : positionOffset * (next.getLeft() - tab.getLeft()));
        float lineHeight = 2 * getResources().getDisplayMetrics().density;
        // A strip 2 dp tall along the bottom edge, as wide as the current tab.
        canvas.drawRect(left, getHeight() - lineHeight, left + tab.getWidth(), getHeight(), linePaint);
    }
}
