/*
 * Shows one child per page. Each page inflates a layout holding a CustomGridView and gives it a
 * ChildInfoAdapter over a one-element list with just that child, so the card itself is drawn by
 * ChildInfoAdapter. Each page is a plain view added to the container, and that same view is
 * returned as the page key.
 */
package com.renvovan.cicada.business.login.view.impl;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.startup.common.ui.view.CustomGridView;

import java.util.ArrayList;
import java.util.List;

public class ChildPagerAdapter extends PagerAdapter{

    protected Context context;
    protected List<ChildInfo> childInfos;

    public ChildPagerAdapter(Context context, List<ChildInfo> childInfos) {
        this.context = context;
        this.childInfos = childInfos;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key from instantiateItem is the page view itself, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return childInfos == null ? 0 : childInfos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        //  each page holds a grid showing a single child's information
        View view = View.inflate(context, R.layout.confirmbaby_viewpager,null);
        GridHolder holder = new GridHolder();
        holder.gridView = (CustomGridView) view.findViewById(R.id.confirmbabyinfo_gridview);
        List<ChildInfo> datas = new ArrayList<>();
        // Each page's adapter gets its own fresh list holding only the child at this position.
        datas.add(childInfos.get(position));
        ChildInfoAdapter saf = new ChildInfoAdapter(context, datas);
        holder.gridView.setAdapter(saf);

        container.addView(view);
        return view;
    }
    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // An identity check is enough because instantiateItem returns the inflated view as its
        // key.
        return v == obj;
    }

    private class GridHolder {
        private CustomGridView gridView;
    }

}
