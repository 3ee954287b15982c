/*
 * Turns the SportInfo entries of an assembly adapter list into rows. The adapter picks this
 * factory through isTarget for any SportInfo object, and createAssemblyItem inflates
 * list_item_watch_sport. Each item finds its two text views once and then writes the date and a
 * formatted summary on every bind.
 */
package com.torsalio.buisness.watch.view.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.torsalio.buisness.watch.domain.SportInfo;

import me.xiaopan.assemblyadapter.AssemblyItem;
import me.xiaopan.assemblyadapter.AssemblyItemFactory;

/**
 * 运动记录的一行: 日期, 步数、卡路里、里程和排名。
 */
public class SportInfoItemFactory extends AssemblyItemFactory<SportInfoItemFactory.SportInfoItem> {

    @Override
    public boolean isTarget(Object data) {
        return data instanceof SportInfo;
    }

    @Override
    public SportInfoItem createAssemblyItem(ViewGroup parent) {
        return new SportInfoItem(R.layout.list_item_watch_sport, parent);
    }

    /**
     * This is an inner, non-static class, so each item keeps a reference to the factory that
     * created it.
     */
    public class SportInfoItem extends AssemblyItem<SportInfo> {
        private TextView dateView;
        private TextView infoView;

        public SportInfoItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews(View itemView) {
            dateView = (TextView) itemView.findViewById(R.id.sport_item_tv_date);
            infoView = (TextView) itemView.findViewById(R.id.sport_item_tv_info);
        }

        @Override
        protected void onConfigViews(Context context) {
        }

        @Override
        protected void onSetData(int position, SportInfo info) {
            dateView.setText(info.getDate());
            // The six values fill watch_sport_item in this order: step count, calories, mileage,
            // rank, rank number and rank percent. The string resource must expect them in that
            // order.
            infoView.setText(infoView.getContext().getString(R.string.watch_sport_item, info.getStepNum(),
                    info.getCalories(), info.getMileage(), info.getRank(), info.getRankNum(), info.getRankPercent()));
        }
    }
}
