/*
 * Feeds a ListView with public-account article rows, one per RichTxtInfo, showing title, summary
 * and cover. The list and ImageLoader come from the constructor, and setData swaps the list and
 * refreshes at once. A null list counts as zero rows, while getItem and getView assume a non-null
 * list and a position below getCount.
 */
package com.torsalio.buisness.contact.view.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.buisness.message.domain.RichTxtInfo;

import java.util.List;

/**
 * 公众号图文列表：每行标题、封面和摘要。
 */
public class PublicAccountAdapter extends BaseAdapter {

    private Context context;
    private List<RichTxtInfo> richTxtList;
    private ImageLoader imageLoader;
    private DisplayImageOptions coverOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_show_square);

    public PublicAccountAdapter(Context context, List<RichTxtInfo> richTxtList, ImageLoader imageLoader) {
        this.context = context;
        this.richTxtList = richTxtList;
        this.imageLoader = imageLoader;
    }

    public void setData(List<RichTxtInfo> richTxtList) {
        this.richTxtList = richTxtList;
        // Notifying here saves callers a separate refresh step after they swap the list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return richTxtList == null ? 0 : richTxtList.size();
    }

    @Override
    public RichTxtInfo getItem(int position) {
        return richTxtList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_public_account, null);
        }
        RichTxtInfo richTxt = richTxtList.get(position);
        ((TextView) convertView.findViewById(R.id.textViewTitle)).setText(richTxt.getTitle());
        ((TextView) convertView.findViewById(R.id.textViewPaper)).setText(richTxt.getPaper());
        // The cover loads through the injected ImageLoader with coverOptions, which are built from
        // the square default image resource.
        imageLoader.displayImage(richTxt.getCoverPic(), (ImageView) convertView.findViewById(R.id.imageViewCover), coverOptions);
        return convertView;
    }
}
