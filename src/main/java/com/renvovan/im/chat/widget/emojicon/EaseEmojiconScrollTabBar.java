/*
 * Horizontal, scrollable bar of icon tabs for choosing a group. addTab appends an icon, and
 * clicking it reports the tab's position to the listener. selectTab highlights one tab, resets the
 * others, and scrolls the bar so the chosen tab is fully visible.
 */
package com.renvovan.im.chat.widget.emojicon;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvovan.im.chat.R;
import com.hyphenate.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class EaseEmojiconScrollTabBar extends RelativeLayout {
    private HorizontalScrollView scrollView;
    private LinearLayout tabContainer;
    private List<ImageView> tabIcons = new ArrayList<ImageView>();
    private int tabWidth = 60;
    private Context context;

    public EaseEmojiconScrollTabBar(Context context) {
        this(context, null);
    }

    /**
     * defStyle is ignored; construction is the same as the two-argument form.
     */
    public EaseEmojiconScrollTabBar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public EaseEmojiconScrollTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.chat_widget_emojicon_tab_bar, this);
        scrollView = (HorizontalScrollView) this.findViewById(R.id.scroll_view);
        tabContainer = (LinearLayout) this.findViewById(R.id.tab_container);
    }

    /**
     * Posted to the scroll view so positions and widths are read after pending layout.
     * Out-of-range positions are ignored.
     */
    private void scrollToTab(final int position) {
        if (position < tabContainer.getChildCount()) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    int scrollX = scrollView.getScrollX();
                    int x = (int) ViewCompat.getX(tabContainer.getChildAt(position));
                    // The tab starts left of the visible area, so it is scrolled to its left edge.
                    if (x < scrollX) {
                        int moveSize = x;
                        scrollView.scrollTo(moveSize, 0);
                    } else {
                        int tabWidthPx = tabContainer.getChildAt(position).getWidth();
                        int showWidth = scrollView.getWidth();
                        // The tab's right edge is past the visible area, so the bar scrolls by the
                        // overflow. With scrollX 0, a width of 300 and a tab at x 280 that is 60
                        // wide, the right edge is 340, so the bar scrolls by 40.
                        if (x + tabWidthPx > scrollX + showWidth) {
                            int moveSize = (x + tabWidthPx) - (scrollX + showWidth);
                            scrollView.scrollBy(moveSize, 0);
                        }
                    }
                }
            });
        }
    }

    /**
     * Each tab is tabWidth dp wide, converted to pixels, and fills the bar's height.
     */
    public void addTab(int tabIconResId) {
        View tabItem = View.inflate(context, R.layout.chat_scroll_tab_item, null);
        ImageView icon = (ImageView) tabItem.findViewById(R.id.iv_icon);
        icon.setImageResource(tabIconResId);
        icon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context, tabWidth), ViewGroup.LayoutParams.MATCH_PARENT));
        tabContainer.addView(tabItem);

        tabIcons.add(icon);
        // The position is fixed when the tab is added, so it matches the add order. It also
        // matches the child order only while tabs are only ever appended.
        final int index = tabIcons.size() - 1;
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(index);
                }
            }
        });
    }

    /**
     * An index with no tab leaves every tab in the normal colour and skips scrolling.
     */
    public void selectTab(int index) {
        scrollToTab(index);
        for (int i = 0; i < tabIcons.size(); i++) {
            if (index == i) {
                tabIcons.get(i).setBackgroundColor(getResources().getColor(R.color.emojicon_tab_selected));
            } else {
                tabIcons.get(i).setBackgroundColor(getResources().getColor(R.color.emojicon_tab_nomal));
            }
        }
    }

    private OnTabClickListener tabClickListener;

    public void setTabBarItemClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
