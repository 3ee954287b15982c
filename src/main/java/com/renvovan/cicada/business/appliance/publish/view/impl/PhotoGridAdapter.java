/*
 * Shows picked image file paths as square cells in a RecyclerView grid, with an extra leading add
 * cell while fewer photos than the mode's limit are picked. pickMode sets the limit used by both
 * getItemCount and bindPhoto: 35 photos in mode 1, 9 in any other mode. Call setPickMode before
 * the list lays out. Each cell click goes to the OnPhotoClickListener with its adapter position,
 * and position 0 is the add cell whenever that cell is shown.
 */
package com.renvovan.cicada.business.appliance.publish.view.impl;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.util.DisplayUtils;

import java.util.List;

/**
 * 图片选择适配器
 */
public class PhotoGridAdapter extends RecyclerView.Adapter {
    private List<String> paths;
    private Context context;
    private OnPhotoClickListener listener;
    private int pickMode;
    private int maxCount;

    /**
     * 构造方法
     *
     * @param paths
     */
    public PhotoGridAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getItemCount() {
        // Below the limit, one extra slot holds the add cell. For example, in the other mode 3
        // paths give 4 items, and exactly 9 paths give 9 items with no add cell.
        if (1 == pickMode) {
            return paths.size() < 35 ? paths.size() + 1 : paths.size();
        } else {
            return paths.size() < 9 ? paths.size() + 1 : paths.size();
        }
    }

    public PhotoViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView = View.inflate(context, R.layout.act_publish_listitem, null);
        return new PhotoViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder bindViewHolder, int position) {
        bindPhoto((PhotoViewHolder) bindViewHolder, position);
    }

    public void setOnItemClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    public void bindPhoto(PhotoViewHolder photoViewHolder, final int position) {
        ViewGroup.LayoutParams params = photoViewHolder.photoView.getLayoutParams();
        // Four square cells share the screen width minus 50dp. If the screen is 1080px and 50dp
        // comes to 150px, each side is (1080 - 150) / 4 = 232px after integer division.
        params.height = params.width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 50.0F)) / 4;
        photoViewHolder.photoView.setLayoutParams(params);

        // maxCount is one more than the photo limit in getItemCount, so the comparisons below line
        // up with the item count.
        if (1 == pickMode) {
            maxCount = 36;
        } else {
            maxCount = 10;
        }
        if (paths.size() < maxCount) {
            // While the add cell is present, photo positions shift by one, so position 2 shows
            // paths[1]. When the list is exactly full (9 or 35 paths) there is no add cell, and
            // each position maps straight to paths[position].
            if (paths.size() < (maxCount - 1)) {
                if (position == 0) {
                    //第一张设置加号
                    photoViewHolder.photoView.setImageResource(R.drawable.publish_selectpic);
                } else {
                    // An empty path is skipped, so the recycled view keeps whatever image it last
                    // showed.
                    if (!TextUtils.isEmpty(paths.get(position - 1))) {
                        GlideImageDisplayer.displayImage(context, photoViewHolder.photoView,
                                "file://" + paths.get(position - 1), R.drawable.default_image);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(paths.get(position))) {
                    GlideImageDisplayer.displayImage(context, photoViewHolder.photoView, "file://" + paths.get(position),
                            R.drawable.default_image);
                }
            }
        }
        // The position is captured when the cell is bound, so the listener gets the index this
        // cell had at its last bind.
        photoViewHolder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void setPickMode(int pickMode) {
        this.pickMode = pickMode;
    }

    /**
     * Caches the single ImageView of the inflated item, so bindPhoto does no findViewById lookup
     * on each bind.
     */
    class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;

        public PhotoViewHolder(View convertView) {
            super(convertView);
            photoView = (ImageView) convertView.findViewById(R.id.act_publish_listitem_photo);
        }
    }

    /**
     * 图片点击回调接口
     */
    public interface OnPhotoClickListener {
        /**
         * 点击回调
         *
         * @param view     view
         * @param position 位置
         */
        void onItemClick(View view, int position);
    }
}
