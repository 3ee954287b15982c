/*
 * Splits a list of emoji names into pages of up to 24 and builds one grid page per pager position,
 * each grid backed by an ExpressionAdapter over that page's slice of names. getCount reports at
 * most two pages. instantiateItem inflates the page, adds it to the container and returns the view
 * itself, which isViewFromObject and destroyItem then receive as the page key.
 */
package com.renvovan.cicada.business.appliance.fresh.view.impl;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.CustomGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情Pager适配器
 */
public class EmojiPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> emojiNames;
    //每个表情页要放的表情数量
    private int pageSize = 24;

    public EmojiPagerAdapter(Context context, List<String> emojiNames) {
        this.context = context;
        this.emojiNames = emojiNames;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (emojiNames == null || emojiNames.size() == 0) {
            return 0;
        }
        // More than pageSize names gives two pages, otherwise one; with 30 names, page 0 gets 24
        // and page 1 the remaining 6.
        if (emojiNames.size() != 1 && emojiNames.size() > pageSize) {
            return 2;
        }
        return 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View gridView = View.inflate(context, R.layout.act_emoj, null);

        /**初始化每个page里的emoj*/
        CustomGridView grid = (CustomGridView) gridView.findViewById(R.id.act_emoj_gridview);

        List<String> mChosens = new ArrayList<String>();//存放显示的每一页的emojiText名字

        int size = position + 1;
        // The end index is clamped to the list size: for position 1 with 30 names, max = min(48,
        // 30) = 30, so the loop copies indices 24 to 29.
        int max = size * pageSize < emojiNames.size() ? size * pageSize : emojiNames.size();
        for (int i = position * pageSize; i < max; i++) {
            mChosens.add(emojiNames.get(i));
        }
        /**加载适配器*/
        ExpressionAdapter expressionAdapter = new ExpressionAdapter(context, mChosens);
        grid.setAdapter(expressionAdapter);
        container.addView(gridView);

        // Returning the view itself is what lets isViewFromObject match by identity and
        // destroyItem remove it.
        return gridView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
