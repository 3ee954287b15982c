/*
 * ViewPager whose finger paging can be turned off and which keeps a row of dots in step with the
 * current page. initDots fills a LinearLayout with one ImageView per page and keeps a reference to
 * it. init adds the page listener that marks the matching dot selected. Both must be called for
 * the dots to follow the pages.
 */
package com.renvovan.startup.common.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 带指示圆点的翻页: 可关闭手指滑动, 翻页时选中对应圆点
 */
public class BannerPager extends ViewPager {
    private boolean canScroll = true;
    private LinearLayout dots;

    public BannerPager(Context context) {
        super(context);
    }

    public BannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 翻页时更新initDots建立的圆点 */
    public void init(Context context) {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (dots == null || dots.getChildCount() == 0) {
                    return;
                }
                for (int i = 0; i < dots.getChildCount(); i++) {
                    // The modulo maps positions past the dot count back onto a dot: with 3 dots,
                    // page 4 selects dot 1.
                    dots.getChildAt(i).setSelected(i == position % dots.getChildCount());
                }
            }
        });
    }

    /** 在dotsLayout中放count个圆点, drawableRes为圆点图(以选中状态区分当前页) */
    public void initDots(Context context, LinearLayout dotsLayout, int count, int drawableRes) {
        this.dots = dotsLayout;
        dotsLayout.removeAllViews();
        // Four dp on each side, in pixels: at density 2 each dot gets 8 px left and right.
        int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            dot.setImageResource(drawableRes);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            dotsLayout.addView(dot, params);
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is off, touches are neither intercepted nor handled, so swipes do not
        // turn the page. setCurrentItem still works.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
