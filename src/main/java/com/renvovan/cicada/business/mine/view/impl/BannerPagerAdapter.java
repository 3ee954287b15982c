/*
 * Pages through children one child per page. Each page inflates a layout holding a grid and gives
 * that grid a BannerItemAdapter over a one-element list with the child at that position.
 * instantiateItem adds the page to the container and returns the page view itself as the key, and
 * destroyItem removes that same view.
 */
package com.renvovan.cicada.business.mine.view.impl;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.startup.common.ui.view.CustomGridView;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    protected Context context;

    protected List<ChildInfo> children;

    public BannerPagerAdapter(Context context, List<ChildInfo> children) {
        super();
        this.context = context;
        this.children = children;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return children == null ? 0 : children.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every existing page as gone on
        // notifyDataSetChanged, so all pages are rebuilt from the current list.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View v = View.inflate(context, R.layout.main_mine_banner, null);
        BannerPagerHolder holder = new BannerPagerHolder();
        holder.gridView = (CustomGridView) v.findViewById(R.id.banner_gridview);
        // Wrapping a single child means the grid on each page shows exactly one cell.
        List<ChildInfo> list = new ArrayList<ChildInfo>();
        list.add(children.get(position));
        BannerItemAdapter adapter = new BannerItemAdapter(context, list);
        holder.gridView.setAdapter(adapter);
        container.addView(v);
        return v;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // This works because instantiateItem returns the inflated view as the key object.
        return arg0 == arg1;
    }

    private class BannerPagerHolder {
        private CustomGridView gridView;
    }
}
