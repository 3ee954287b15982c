/*
 * Lists a child's card check-in records, one row each. A row shows the avatar, the name, a dimmed
 * status icon, the operator and time, and a thumbnail of the first card photo. Records come from
 * the constructor or setData(), and images load through the ImageLoader the caller supplies. The
 * photo field may hold several URLs separated by an ASCII or a full-width comma. Tapping the
 * thumbnail opens ImagePreviewNewStyleActivity on the whole list, starting at the first photo.
 */
package com.torsalio.buisness.attendance_class.view.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.renvovan.cicada.business.attendance_child.domain.ChildCardRecordDTO;
import com.torsalio.buisness.attendance_class.presenter.AttendanceClassPresenter;
import com.torsalio.buisness.image.domain.TransferDataImagePreView;
import com.torsalio.buisness.image.view.impl.ImagePreviewNewStyleActivity;
import com.torsalio.storage.preferences.AppSharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClassAttendanceCardRecordAdapter extends BaseAdapter {
    private Context context;

    // 整合数据源
    private List<ChildCardRecordDTO> records;

    /**
     * This loader is passed in by the activity, while ClassAttendanceAdapter uses
     * ImageLoader.getInstance().
     */
    private ImageLoader imageLoader;

    /**
     * Placeholder options for the card-photo thumbnail, kept apart from the rounded avatar options
     * below.
     */
    private DisplayImageOptions cardUserOptions = DisplayOptionsFactory.createOptions(
            com.renvovan.image.R.drawable.default_image);

    private DisplayImageOptions avatarOptions = DisplayOptionsFactory.createRoundedOptions(
            R.drawable.default_image_head, 1000);

    public ClassAttendanceCardRecordAdapter(Context context, List<ChildCardRecordDTO> records, ImageLoader imageLoader) {
        this.context = context;
        this.records = records;
        this.imageLoader = imageLoader;
    }

    /**
     * A null list becomes an empty one so that getCount() and getView() always have a list. A
     * non-null list is kept as the same object.
     */
    public void setData(List<ChildCardRecordDTO> records) {
        this.records = records;
        if (this.records == null) {
            this.records = new ArrayList<>();
        }
        this.notifyDataSetChanged();
    }

    /**
     * @see BaseAdapter#getCount()
     */
    @Override
    public int getCount() {
        return records.size();
    }

    /**
     * @see BaseAdapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    /**
     * @see BaseAdapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Reuses the class attendance row layout, so the arrow in that layout is hidden on
            // every row below.
            view = LayoutInflater.from(context).inflate(R.layout.activity_attendance_class_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ChildCardRecordDTO data = records.get(position);

        holder.ivArrow.setVisibility(View.GONE);
        holder.tvName.setText(data.getChildName());
        imageLoader.displayImage(data.getChildIcon(), holder.ivAvatar, avatarOptions);
        // The status icon is drawn at 60% opacity, and this adapter sets no click listener on it.
        holder.ivStatus.setAlpha(0.6f);
        holder.ivStatus.setImageResource(new AttendanceClassPresenter().getAttendanceStatusRes(data.getAttendanceStatus()));

        //卡片考勤信息
        if (TextUtils.isEmpty(data.getUserIcon())) {
            // INVISIBLE keeps the thumbnail's space when the record has no photo.
            holder.ivCardUser.setVisibility(View.INVISIBLE);
        } else {
            holder.ivCardUser.setVisibility(View.VISIBLE);
            String photoStr = data.getUserIcon();
            if (TextUtils.isEmpty(photoStr))
                photoStr = "";

            String[] photoArray = null;
            // The ASCII comma is tried first, then the full-width one. For example, "a.jpg,b.jpg"
            // gives [a.jpg, b.jpg] and a.jpg becomes the thumbnail, while a string with no comma
            // becomes a one-item list. A string that mixes both separators is split on the ASCII
            // comma only.
            if (photoStr.contains(",")) {
                photoArray = photoStr.split(",");
            } else if (photoStr.contains("，")) {
                photoArray = photoStr.split("，");
            } else {
                photoArray = new String[]{photoStr};
            }

            // Arrays.asList wraps the array in a fixed-size list, which the click listener below
            // captures for the preview.
            final List<String> photoList = Arrays.asList(photoArray);
            imageLoader.displayImage(photoList.get(0), holder.ivCardUser, cardUserOptions);
            holder.ivCardUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransferDataImagePreView dataImagePreView = new TransferDataImagePreView();
                    // The preview opens at the first photo and uses the same URLs for both full
                    // images and thumbnails.
                    dataImagePreView.setCurPosition(0);
                    dataImagePreView.setPhotoList(photoList);
                    dataImagePreView.setPhotoThumbList(photoList);
                    // The favorite action is shown only when the stored getHasChild() value is
                    // exactly 1.
                    dataImagePreView.setShowFavorite(AppSharedPreferences.getInstance().getHasChild() == 1);
                    dataImagePreView.setShowIndexIndicator(true);
                    dataImagePreView.setShowRemoveFromGrowingUpPath(false);
                    Intent intent = new Intent(context, ImagePreviewNewStyleActivity.class);
                    intent.putExtra("imagePreviewData", dataImagePreView);
                    context.startActivity(intent);
                }
            });
        }

        // As in the class list, the record line hides only when both date and operator name are
        // empty.
        if (TextUtils.isEmpty(data.getOpearteDate()) && TextUtils.isEmpty(data.getOperateName())) {
            holder.llRecord.setVisibility(View.GONE);
        } else {
            holder.llRecord.setVisibility(View.VISIBLE);
            holder.tvOperateName.setText(data.getOperateName());//考勤人姓名
            holder.tvOperateDate.setText(data.getOpearteDate());//考勤时间
        }

        return view;
    }

    /**
     * Static holder for one row's views; compared with the class list's holder it adds ivCardUser.
     */
    static class ViewHolder {

        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_status)
        ImageView ivStatus;
        @BindView(R.id.iv_arrow)
        ImageView ivArrow;
        @BindView(R.id.tv_operate_Name)
        TextView tvOperateName;
        @BindView(R.id.tv_operate_Date)
        TextView tvOperateDate;
        @BindView(R.id.ll_record)
        LinearLayout llRecord;
        @BindView(R.id.iv_card_user)
        ImageView ivCardUser;

        ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }


    }

}
