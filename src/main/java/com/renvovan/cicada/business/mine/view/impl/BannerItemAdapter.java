/*
 * Binds ChildInfo records to rows of a list-style widget, each row showing the child's name, an
 * age string, a class name and an icon. Tapping a row opens a detail route that carries that
 * child. getView inflates the row layout only when no recycled view is offered, and caches its
 * subviews in a holder stored as the view tag, so later calls only rebind data. The age comes from
 * splitting the birth timestamp into year, month and day strings and passing their integer values
 * to DateUtils.getAge.
 */
package com.renvovan.cicada.business.mine.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BannerItemAdapter extends BaseAdapter {

    protected Context context;

    protected List<ChildInfo> children;

    public BannerItemAdapter(Context context, List<ChildInfo> children) {
        super();
        this.context = context;
        this.children = children;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView and getItem are never asked for a position.
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds or null guard, so position must be a valid index into children.
        return children.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BannerItemHolder holder = null;
        // A recycled convertView already carries its holder as its tag, so only a fresh view is
        // inflated and looked up.
        if (convertView == null) {
            holder = new BannerItemHolder();
            convertView = View.inflate(context, R.layout.fr_main_banner_item, null);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.banneritem_item);
            holder.iconView = (ImageView) convertView.findViewById(R.id.banneritem_childpic);
            holder.nameView = (TextView) convertView.findViewById(R.id.banneritem_childname);
            holder.ageView = (TextView) convertView.findViewById(R.id.banneritem_childold);
            holder.classView = (TextView) convertView.findViewById(R.id.banneritem_childclass);
            convertView.setTag(holder);
        } else {
            holder = (BannerItemHolder) convertView.getTag();
        }
        holder.nameView.setText(children.get(position).getChildName());
        // Each formatter renders the same birth millis in the default time zone. For example, a
        // birth instant falling on 7 March 2015 local time yields "2015", "03" and "07", which are
        // parsed to 2015, 3 and 7 for getAge.
        SimpleDateFormat simpleYearSidf = new SimpleDateFormat("yyyy");
        SimpleDateFormat simpleMonthSidf = new SimpleDateFormat("MM");
        SimpleDateFormat simpleDateSidf = new SimpleDateFormat("dd");
        String strYear = simpleYearSidf.format(new Date(children.get(position)
                .getChildBirth()));
        String strMonth = simpleMonthSidf.format(new Date(children
                .get(position).getChildBirth()));
        String strDate = simpleDateSidf.format(new Date(children.get(position)
                .getChildBirth()));
        String date = DateUtils.getAge(Integer.parseInt(strYear), Integer
                .parseInt(strMonth), Integer.parseInt(strDate));
        holder.ageView.setText(date);
        holder.classView.setText(children.get(position).getFinalChildClassName());

        GlideImageDisplayer.displayImage(context, holder.iconView, children.get(position).getChildIcon(), R.drawable.rect_gray_frame_gray_bg);

        // The listener is replaced on every bind, so a recycled row opens the child at its current
        // position rather than the one it first showed.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // The child is passed as a Parcelable under "transfer_data" for the
                // babyinfo_detail route to read.
                b.putParcelable("transfer_data", children.get(position));
                Router.getInstance().open("yxb://babyinfo_detail", b);
            }
        });

        return convertView;
    }

    private class BannerItemHolder {
        private LinearLayout itemLayout;
        private ImageView iconView;
        private TextView nameView;
        private TextView ageView;
        private TextView classView;
    }

}
