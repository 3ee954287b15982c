/*
 * Shows message pictures as square tiles, four to a row, and opens a preview of the full url list
 * when a tile is tapped. The owner sets it up through the setters after construction: urls holds
 * every picture url, while the data list may be only its first 8. In mode 1 the last shown tile
 * carries an overlay with hiddenCount. Tapping that tile posts a JumpEvent with jumpIndex on the
 * default EventBus instead of opening the preview.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.fresh.domain.ImageInfo;
import com.renvovan.cicada.business.appliance.fresh.domain.JumpEvent;
import com.renvovan.image.ImageLauncher;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.DisplayUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseRecyclerAdapter<ImageInfo> {

    /**
     * The Images.
     */
    private List<ImageInfo> images;
    /**
     * The Spacing.
     */
    private int spacing;
    /**
     * The Urls.
     */
    private List<String> urls;
    /**
     * The Mode.
     */
    private int mode;
    /**
     * The Hidden count.
     */
    private int hiddenCount;

    /**
     * 页面跳转索引
     */
    private int jumpIndex;

    /**
     * Instantiates a new Image grid adapter.
     *
     * @param context  the context
     * @param layoutId the layout id
     * @param datas    the datas
     */
    public ImageGridAdapter(Context context, int layoutId, List<ImageInfo> datas) {
        super(context, layoutId, datas);
        // images is the same list passed to the base adapter; its size identifies the last shown
        // tile.
        this.images = datas;
    }

    /**
     * 打开图片预览
     *
     * @param position     位置
     * @param pictureUrl   小图url集合
     */
    private void openImageViewer(int position, List<String> pictureUrl) {
        // The url list is copied into a new ArrayList. The copy is passed for both url arguments,
        // with the tapped position as the starting picture.
        ArrayList<String> urls = new ArrayList<String>();
        urls.addAll(pictureUrl);
        new ImageLauncher(context)
                .previewImages(
                        StartupConfig.getDeviceModel(),
                        position,
                        urls,
                        urls,
                        true,
                        false, null);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, ImageInfo item, final int position) {
        RelativeLayout rl = (RelativeLayout) holder.getView(R.id.act_imglistitem);
        ViewGroup.LayoutParams params = rl.getLayoutParams();
        // 设置图片宽度
        int imageWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 50f)) / 4;
        params.height = imageWidth;
        params.width = imageWidth;
        rl.setLayoutParams(params);
        if (1 == mode) { // 块信息模式
            // Only the last shown tile gets the count overlay. Every other tile hides it
            // explicitly because holders are reused.
            if (position == images.size() - 1) {
                holder.setVisible(R.id.act_imglistitem_llsize, true);
                holder.setText(R.id.act_imglistitem_picmun, hiddenCount + "");
            } else {
                holder.setVisible(R.id.act_imglistitem_llsize, false);
            }
        }
        holder.setImageUrl(R.id.act_imglistitem_pic, item.getUrl());
        holder.setOnClickListener(R.id.act_imglistitem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == mode) { // 块信息模式
                    if (position == images.size() - 1) {
                        // The overflow tile hands off to a subscriber with the feed row index and
                        // the full url list instead of previewing.
                        EventBus.getDefault().post(new JumpEvent(jumpIndex, urls));
                    } else {
                        openImageViewer(position, urls);
                    }
                } else {
                    openImageViewer(position, urls);
                }
            }
        });

    }

    /**
     * Sets urls.
     *
     * @param urls the urls
     */
    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    /**
     * Sets mode.
     *
     * @param mode the mode
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Sets spacing.
     *
     * @param spacing the spacing
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Sets hidden count.
     *
     * @param hiddenCount the hidden count
     */
    public void setHiddenCount(int hiddenCount) {
        this.hiddenCount = hiddenCount;
    }

    public void setJumpIndex(int jumpIndex) {
        this.jumpIndex = jumpIndex;
    }

}
