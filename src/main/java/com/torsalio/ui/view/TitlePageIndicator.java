/*
 * Builds one equal-width TextView tab per adapter page, labelled with that page's title, then
 * hands the pager to ViewPagerIndicator, which wires the clicks and the underline to these
 * children by index.
 */
package com.torsalio.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.renvovan.cicada.R;

/**
 * ViewPagerIndicator whose tabs show the pager adapter's page titles.
 */
public class TitlePageIndicator extends ViewPagerIndicator {

    public TitlePageIndicator(Context context) {
        super(context);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager viewPager, int initialPosition) {
        // Clears earlier tabs so that calling this again does not leave stale children, because
        // the parent maps tabs to pages by child position.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, padding, 0, padding);
            title.setTextColor(getResources().getColorStateList(R.color.main_tab_text));
            // Width 0 with weight 1 shares the row equally among all tabs.
            addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Must run after the tabs are added, because the parent attaches click listeners only to
        // children that already exist.
        super.setViewPager(viewPager, initialPosition);
    }
}
