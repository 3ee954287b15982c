/*
 * Grid adapter over photo path strings that draws each cell as a square image, loaded from a
 * network URL or decoded from a local file. refreshData swaps in a new list and redraws. Each
 * cell's delete button reports its path, not its position, to the optional listener.
 */
package com.torsalio.buisness.cicada.view.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选照片的网格：每格一张方图（网络链接或本地文件），右上角的删除按钮交给 OnDeleteSelectListener。
 */
public class PhotoGridAdapter extends BaseAdapter {

    private Context context;
    private List<String> photoPaths;
    private final int itemWidth;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_show_square);
    private OnDeleteSelectListener deleteSelectListener;

    /**
     * photoPaths may be null here; getCount then reports 0 until refreshData supplies a list.
     */
    public PhotoGridAdapter(Context context, List<String> photoPaths, int itemWidth, ImageLoader imageLoader) {
        this.context = context;
        this.photoPaths = photoPaths;
        this.itemWidth = itemWidth;
        this.imageLoader = imageLoader;
    }

    public int getItemViewWidth() {
        return itemWidth;
    }

    public void refreshData(List<String> photoPaths) {
        // A null list becomes an empty one, so after any refresh the adapter holds a non-null
        // list.
        this.photoPaths = photoPaths == null ? new ArrayList<String>() : photoPaths;
        notifyDataSetChanged();
    }

    public void setDeleteSelectListener(OnDeleteSelectListener deleteSelectListener) {
        this.deleteSelectListener = deleteSelectListener;
    }

    @Override
    public int getCount() {
        return photoPaths == null ? 0 : photoPaths.size();
    }

    @Override
    public String getItem(int position) {
        return photoPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Sizing happens only when a cell is inflated, and recycled cells keep that size. The
        // image gets itemWidth - 1 for both width and height, so an itemWidth of 200 gives a 199
        // by 199 image.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_photo_grid, null);
            View image = convertView.findViewById(R.id.imageViewItem);
            image.getLayoutParams().width = itemWidth - 1;
            image.getLayoutParams().height = itemWidth - 1;
        }
        // A null entry is treated as the empty path, which fails the http test and goes to the
        // local-file branch.
        final String path = photoPaths.get(position) == null ? "" : photoPaths.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.imageViewItem);
        // Lower-casing first lets "HTTP" prefixes match, and "https" passes because it starts with
        // "http". Only network paths get the "!200" suffix; local files are decoded with itemWidth
        // as both bounds on every bind.
        if (path.toLowerCase().startsWith("http")) {
            imageLoader.displayImage(path + "!200", image, imageOptions);
        } else {
            image.setImageBitmap(ImageUtils.getBitmapFromFile(path, itemWidth, itemWidth));
        }
        // The click listener is replaced on every bind, so a recycled cell reports its current
        // path. The null check covers the case where no listener has been set yet.
        convertView.findViewById(R.id.imageViewDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteSelectListener != null) {
                    deleteSelectListener.onDeleteSelect(path);
                }
            }
        });
        return convertView;
    }

    public interface OnDeleteSelectListener {
        void onDeleteSelect(String path);
    }
}
