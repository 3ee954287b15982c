/*
 * Fills one list row per MasterLetterInfo: the author's avatar, name, school and class, the
 * creation time, text cut to three lines, and a replied or pending status. A row can also show a
 * four-column grid of up to eight pictures, a video thumbnail and a voice length. Clicks on the
 * avatar, name, video, voice and whole row all go to the inherited itemClickListener with the row
 * position, so the listener tells them apart by view. Rows are recycled, so each optional part is
 * shown or hidden on every bind and the previous item's state does not carry over.
 */
package com.renvovan.cicada.business.appliance.masterletter.view.impl;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvovan.cicada.Protocol.ProtocolUrlHandler;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.fresh.domain.ImageInfo;
import com.renvovan.cicada.business.appliance.masterletter.domain.MasterLetterInfo;
import com.renvovan.cicada.business.contact.view.impl.ImageGridAdapter;
import com.renvovan.im.chat.utils.SmileUtils;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class MasterLetterListAdapter extends BaseRecyclerAdapter<MasterLetterInfo> {

    public MasterLetterListAdapter(Context context, int itemLayoutId, List<MasterLetterInfo> data) {
        super(context, itemLayoutId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, MasterLetterInfo item, final int position) {
        ImageView headIv = (ImageView) holder.getView(R.id.personcenter_listitem_pic);
        GlideImageDisplayer.displayRounded(context, headIv, item.getUserInfo().getUserIcon(),
                R.drawable.default_user_icon, 10);
        holder.setText(R.id.personcenter_listitem_name, item.getUserInfo().getDisplayName());
        holder.setText(R.id.personcenter_listitem_subtitle, item.getSchoolInfo().getSchoolName() + " "
                + item.getClassInfo().getFinalClassName());
        holder.setText(R.id.personcenter_listitem_date, DateUtils.formatTime(item.getCreateDate()));
        // Sections of the shared item layout that this list does not use are hidden on every bind.
        holder.setVisible(R.id.personcenter_listitem_ll_like, false);
        holder.setVisible(R.id.personcenter_listitem_llcommentpeople, false);

        holder.setVisible(R.id.personcenter_listitem_llink, false);

        final TextView contentView = (TextView) holder.getView(R.id.personcenter_listitem_conent);
        // Empty or null content hides the text view, so no trimming listener is registered for
        // that row.
        if (TextUtils.isEmpty(item.getContent())) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            holder.setText(R.id.personcenter_listitem_conent, SmileUtils.getSmiledText(context,
                    item.getContent()));
            ViewTreeObserver vto = contentView.getViewTreeObserver();
            // The line count is known only after layout, so the trimming waits for the next global
            // layout pass.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so it runs once per bind, and the setText
                    // below does not start another trim.
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // cut the text after the third line
                    if (contentView.getLineCount() > 3) {
                        // getLineEnd(2) is the offset just past the third line. If the first three
                        // lines end at offset 60, end - 1 = 59 characters are kept and "..." is
                        // appended. The conversion to String keeps only the plain text.
                        int end = contentView.getLayout().getLineEnd(2);
                        String content = contentView.getText().subSequence(0, end - 1) + "...";
                        contentView.setText(content);
                    }
                }
            });

            ProtocolUrlHandler.makeLinksClickable(contentView);
        }

        holder.setVisible(R.id.personcenter_listitem_ll_time, true);
        View timeView = holder.getView(R.id.personcenter_listitem_time);
        // INVISIBLE rather than GONE keeps the time view's space in the row while the date above
        // shows the time.
        timeView.setVisibility(View.INVISIBLE);
        holder.setVisible(R.id.personcenter_listitem_status, true);
        // The status text and colour depend only on isReplied: green for a replied letter,
        // red-orange otherwise.
        if (item.isReplied()) {
            holder.setTextColor(R.id.personcenter_listitem_status, Color.parseColor("#7BD500"));
            holder.setText(R.id.personcenter_listitem_status, "已回复");
        } else {
            holder.setTextColor(R.id.personcenter_listitem_status, Color.parseColor("#F64722"));
            holder.setText(R.id.personcenter_listitem_status, "待回复");
        }

        RecyclerView imageRecyclerView = (RecyclerView) holder.getView(R.id.personcenter_listitem_recyclerview);

        if(item.getMessagePics().length > 0){
            imageRecyclerView.setVisibility(View.VISIBLE);

            // Four columns. Auto-measure lets the nested grid size its height to its content
            // inside the row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            gridLayoutManager.setAutoMeasureEnabled(true);
            imageRecyclerView.setLayoutManager(gridLayoutManager);

            // Two parallel lists are built: ImageInfo objects for the grid cells and the plain
            // URLs for the adapter's setUrls.
            List<ImageInfo> imageInfos = new ArrayList<>();
            List<String> imageURL = new ArrayList<>();
            for (int i = 0 ;i < item.getMessagePics().length;i++){
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setUrl(item.getMessagePics()[i]);
                imageURL.add(item.getMessagePics()[i]);
                imageInfos.add(imageInfo);
            }

            ImageGridAdapter imageAdapter;

            // For 11 pictures the adapter gets the first 8 cells, mode 1 and hiddenCount 11 - 7 =
            // 4. For 5 pictures it gets all 5 cells, mode 2 and hiddenCount 5.
            if(imageInfos.size() > 8){//hide size more than 8
                // subList is a view over imageInfos, not a copy.
                imageAdapter = new ImageGridAdapter(context, R.layout.act_listitem_img, imageInfos.subList(0, 8));
                imageAdapter.setMode(1);
            }else{
                imageAdapter = new ImageGridAdapter(context, R.layout.act_listitem_img, imageInfos);
                imageAdapter.setMode(2);
            }

            // The row position is passed to the image adapter as its jump index.
            imageAdapter.setJumpIndex(position);
            if(imageInfos.size() > 8){
                imageAdapter.setHiddenCount(imageInfos.size() - 7);
            }else{
                imageAdapter.setHiddenCount(imageInfos.size());
            }
            // The full URL list is passed even when only eight cells are built.
            imageAdapter.setUrls(imageURL);
            imageAdapter.setSpacing(10);
            imageRecyclerView.setAdapter(imageAdapter);
        }else{
            imageRecyclerView.setVisibility(View.GONE);
        }

        /**********************************
         * video
         ***********************************/
        if (item.getMessageVideos().length > 0) {
            // Only the first video is shown. Each entry must be JSON object text with a
            // videoThumbUrl key, because any other JSON value makes the cast to JSONObject throw.
            String jsonString = item.getMessageVideos()[0];
            JSONObject jsonObject = (JSONObject) JSON.parse(jsonString);
            String imgUrl = jsonObject.getString("videoThumbUrl");
            holder.setVisible(R.id.personcenter_listitem_llvideo, true);
            // 显示视频缩略图
            int width = DisplayUtils.getScreenWidth(context)
                    - DisplayUtils.dip2px(context, 40.0F);
            ImageView videoThumbialImg = (ImageView) holder.getView(R.id.personcenter_listitem_videothumbial);
            // This cast requires the thumbnail's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoThumbialImg
                    .getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = 3 * width / 4;
            videoThumbialImg.setLayoutParams(layoutParams);
            GlideImageDisplayer.displayImage(context, videoThumbialImg, imgUrl,
                    R.drawable.default_image);
            // The video area reports the row position, and the listener must use the view to tell
            // a video tap apart.
            holder.setOnClickListener(R.id.personcenter_listitem_llvideo, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
        } else {
            holder.setVisible(R.id.personcenter_listitem_llvideo, false);
        }

        /******************************
         * voice
         ******************************/
        if (item.getMessageVoices().length > 0) {
            // Only the first voice entry is read, and its "second" value is shown with an "s"
            // suffix, for example "12s".
            String jsonString = item.getMessageVoices()[0];
            JSONObject jsonObject = (JSONObject) JSON.parse(jsonString);
            String length = jsonObject.getString("second");
            holder.setVisible(R.id.personcenter_listitem_llvoice, true);
            holder.setText(R.id.personcenter_listitem_voicelength, length + "s");
            holder.setOnClickListener(R.id.personcenter_listitem_llvoice, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
        } else {
            holder.setVisible(R.id.personcenter_listitem_llvoice, false);
        }


        // The avatar, the name and the whole row all report the same position, so the listener
        // receives the tapped view to tell them apart.
        holder.setOnClickListener(R.id.personcenter_listitem_pic, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });
        holder.setOnClickListener(R.id.personcenter_listitem_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });

        holder.setOnClickListener(R.id.personcenter_listitem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }
}
