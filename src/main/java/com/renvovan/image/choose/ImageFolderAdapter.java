/*
 * Supplies the rows of the folder list, each showing a cover image, a title, an image count and a
 * selection mark on the row at selectedIndex. The activity creates it before folders are loaded,
 * then passes the list in through setFolders and moves the mark through setSelectedIndex.
 */
package com.renvovan.image.choose;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.image.R;
import com.renvovan.image.domain.MediaInfo;
import com.renvovan.startup.common.glide.GlideImageDisplayer;

import java.util.List;

/**
 * @desc    选择图片文件夹数据
 */
public class ImageFolderAdapter extends BaseAdapter {

    private List<MediaInfo> folders;
    private Context context;
    private int selectedIndex;

    public ImageFolderAdapter(Context context, List<MediaInfo> list, int selectedIndex) {
        this.folders = list;
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    /**
     * Does not refresh by itself; the activity follows it with setFolders or notifyDataSetChanged
     * so the mark moves.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setFolders(List<MediaInfo> infos) {
        this.folders = infos;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero until setFolders is called, since the adapter is built while the folder list is
        // still null.
        return folders != null ? folders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder;
        // Rows are recycled, and the holder stored as the tag saves repeated view lookups.
        if (convertView == null) {
            holder = new FolderViewHolder();
            convertView = View.inflate(context, R.layout.image_choose_folder, null);
            holder.logo = (ImageView) convertView.findViewById(R.id.imageViewLogo);
            holder.selectedMark = (ImageView) convertView.findViewById(R.id.imageViewSelected);
            holder.name = (TextView) convertView.findViewById(R.id.textViewName);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        MediaInfo folderInfo = folders.get(position);
        holder.count.setText(folderInfo.getCount()+"");
        holder.name.setText(folderInfo.getTitle());
        String logoUrl = folderInfo.getGenre();

        if (!TextUtils.isEmpty(logoUrl)) {
            GlideImageDisplayer.displayImage(context, holder.logo, "file://" + logoUrl, R.drawable.default_image);
        } else {
            holder.logo.setImageResource(R.drawable.default_image_round);
        }
        // Only one row carries the mark, and a recycled row has it hidden again when it is not
        // selected.
        if (position == selectedIndex) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }
        return convertView;
    }

    class FolderViewHolder {
        private ImageView logo;
        private TextView name;
        private TextView count;
        private ImageView selectedMark;
    }

}
