/*
 * Renders one child's profile card (photo, name, birthday, school and class) for each ChildInfo in
 * a list. Inflated rows are reused through a ViewHolder kept in each view's tag. Tapping the photo
 * publishes an UploadData event on the default EventBus carrying the child, its position and the
 * photo view, and subscribers to that event handle what happens next.
 */
package com.renvovan.cicada.business.login.view.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.login.domain.UploadData;
import com.renvovan.startup.common.glide.GlideImageDisplayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChildInfoAdapter extends BaseAdapter{

    protected Context context;
    protected List<ChildInfo> childInfos;

    public ChildInfoAdapter(Context context, List<ChildInfo> childInfos) {
        this.context = context;
        this.childInfos = childInfos;
    }

    @Override
    public int getCount() {
        // A null list is reported as empty rather than failing, but getItem and getView still
        // index the list directly.
        return childInfos == null ? 0 : childInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return childInfos.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Ids are just positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflation and the five findViewById lookups happen only for a fresh row; a recycled row
        // gets the same holder back from its tag.
        if (convertView ==  null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.confirmbaby_viewpager_item, null);
            holder.photoView = (ImageView) convertView.findViewById(R.id.confirminfo_babyphoto);
            holder.nameView = (TextView) convertView.findViewById(R.id.confirminfo_babyname);
            holder.birthdayView = (TextView) convertView.findViewById(R.id.confirminfo_babybirthday);
            holder.schoolView = (TextView) convertView.findViewById(R.id.confirminfo_school);
            holder.classView = (TextView) convertView.findViewById(R.id.confirminfo_class);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(childInfos.get(position).getChildName());
        // getChildBirth is passed to new Date(long) as epoch milliseconds and formatted in the
        // device's default time zone as a zero-padded year, month and day, each followed by its
        // Chinese unit character.
        String birthTime = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(childInfos.get(position).getChildBirth()));
        holder.birthdayView.setText(birthTime);
        holder.schoolView.setText(childInfos.get(position).getFinalChildSchoolName());
        holder.classView.setText(childInfos.get(position).getFinalChildClassName());
        // Loads the icon with a corner radius of 10, passing default_user_icon as the default
        // image.
        GlideImageDisplayer.displayRoundedImage(context, holder.photoView, childInfos.get(position).getChildIcon(), R.drawable.default_user_icon, 10);
        // A new listener is set on every bind, so a recycled row posts the child and position it
        // shows now, not the ones it was first built for.
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventBus.getDefault().post(new UploadData(childInfos.get(position),position,holder.photoView));
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so getView skips the lookups when a row is reused.
     */
    private class ViewHolder {
        private ImageView photoView;
        private TextView nameView;
        private TextView birthdayView;
        private TextView schoolView;
        private TextView classView;
    }
}
