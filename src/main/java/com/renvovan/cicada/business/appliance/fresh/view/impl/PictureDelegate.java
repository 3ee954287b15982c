/*
 * Binds one square picture cell of a multi-image feed item, and handles items whose view type is
 * 1. Each cell is a quarter of the screen width less 50dp. When an item has more than 8 images,
 * the cell at picture position 7 shows a count overlay and opens the feed detail screen through
 * the Router. Every other cell opens the image previewer at its own position. displayMode and
 * imageCount are fields shared by every bind, so each convert overwrites them. That is why the
 * click handler captures its own copy.
 */
package com.renvovan.cicada.business.appliance.fresh.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.fresh.domain.FreshInfo;
import com.renvovan.image.ImageLauncher;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DisplayUtils;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PictureDelegate implements ItemViewDelegate<FreshInfo> {

    private Context context;
    private String classId;
    /**
     * 1 means more than 8 images (overflow overlay), 2 means 8 or fewer; recomputed on every bind.
     */
    private int displayMode;
    /**
     * In mode 1 this is the overlay number; in mode 2 it is simply the image count.
     */
    private int imageCount;

    public PictureDelegate(Context context, String classId) {
        this.context = context;
        this.classId = classId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_listitem_img;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final FreshInfo item, int position) {

        // When the item has no images, the method returns before any view in the holder is
        // touched.
        if(!CollectionUtils.isNotEmpty(item.getStringImgList())){
            return;
        }

        // Example: 12 images gives mode 1 and imageCount 12 - 7 = 5, shown on the cell at position
        // 7; exactly 8 images gives mode 2 with no overlay.
        if(item.getStringImgList().size() > 8){
            displayMode =  1;
            imageCount = item.getStringImgList().size() - 7;
        }else{
            displayMode = 2;
            imageCount = item.getStringImgList().size();
        }
        RelativeLayout layout = (RelativeLayout) holder.getView(R.id.act_imglistitem);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Example: if the screen is 1080px wide and 50dp converts to 150px, the available width is
        // 930 and each side is 930/4 = 232px after integer division.
        int screenWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 50.0f);
        params.height = screenWidth/4;
        params.width = screenWidth/4;
        layout.setLayoutParams(params);
        // Mode 1 shows the overlay only at position 7. In mode 2 it is hidden.
        if(1 == displayMode){
            if(item.getPicPosition() == 7){
                holder.setVisible(R.id.act_imglistitem_llsize, true);
                holder.setText(R.id.act_imglistitem_picmun, imageCount+"");
            }else{
                holder.setVisible(R.id.act_imglistitem_llsize, false);
            }
        }else{
            holder.setVisible(R.id.act_imglistitem_llsize, false);
        }

        // With no image info, no URL is set on the image view.
        if(item.getImageInfo() != null){
            holder.setImageUrl(R.id.act_imglistitem_pic, item.getImageInfo().getUrl());
        }
        // The listener uses the mode captured when bound, not when tapped.
        final int boundMode = displayMode;
        holder.setOnClickListener(R.id.act_imglistitem, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(1 == boundMode){
                    if(item.getPicPosition() == 7){
                        openFreshDetail(item);
                    }else{
                        openImageViewer(item.getPicPosition(),item.getStringImgList());
                    }
                }else{
                    openImageViewer(item.getPicPosition(), item.getStringImgList());
                }
            }
        });

    }

    @Override
    public boolean isForViewType(FreshInfo item, int position) {
        // Only items whose view type is 1 are handled by this delegate.
        return 1 == item.getViewType();
    }

    /**
     * 打开图片浏览
     * @param position 被打开的图片位置
     * @param imgList 图片列表
     */
    private void openImageViewer(int position, List<String> imgList){
        // Copies the list into a new ArrayList and passes that same copy as both list arguments to
        // previewImages.
        ArrayList<String> imageList = new ArrayList<>();
        imageList.addAll(imgList);
        ImageLauncher imageLauncher = new ImageLauncher(context);
        imageLauncher.previewImages(StartupConfig.getDeviceModel(), position, imageList, imageList, true, false, null);
    }

    /**
     * 打开鲜闻详情
     * @param item FreshInfo
     */
    private void openFreshDetail(FreshInfo item){
        Bundle bundle = new Bundle();
        // Passes the whole item plus the class and message ids; getMessageInfo must be non-null
        // here.
        bundle.putParcelable("fresh_detail", item);
        bundle.putString("class_id", classId);
        bundle.putString("messageId",item.getMessageInfo().getMessageId());
        Router.getInstance().open("yxb://freshDetail", bundle);
    }

}
