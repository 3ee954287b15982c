/*
 * Fills one homework list row per HomeWorkInfo: the author avatar, name, class name and date, a
 * reply counter, the message text cut to three lines, a four-column picture grid, and the first
 * video thumbnail and first voice clip when they exist. convert is the base adapter's hook for
 * binding one item to a holder. Rows are reused, so each optional block is shown or hidden on
 * every call, not only when it has data. Taps on the avatar, name, video, voice and whole row all
 * go to the inherited itemClickListener with the same row position. Only the view argument
 * differs, so a receiver has to look at it to tell which part was tapped.
 */
package com.renvovan.cicada.business.appliance.homework.view.impl;

import android.content.Context;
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
import com.renvovan.cicada.business.appliance.homework.domain.HomeWorkInfo;
import com.renvovan.cicada.business.contact.view.impl.ImageGridAdapter;
import com.renvovan.im.chat.utils.SmileUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.DisplayUtils;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkAdapter extends BaseRecyclerAdapter<HomeWorkInfo> {

    public HomeWorkAdapter(Context context, int layoutId, List<HomeWorkInfo> datas) {
        super(context, layoutId, datas);

    }

    /**
     * The user info, class info and the picture, video and voice arrays must all be non-null,
     * since each is dereferenced without a check. An empty array just hides its block.
     */
    @Override
    protected void convert(RecyclerViewHolder holder, final HomeWorkInfo item, final int position) {
        ImageView userIconIv = (ImageView) holder.getView(R.id.personcenter_listitem_pic);
        GlideImageDisplayer.displayRoundedImage(context, userIconIv,
                item.getUserInfo().getUserIcon(), R.drawable.default_user_icon, 10);
        holder.setText(R.id.personcenter_listitem_name, item.getUserInfo().getDisplayName());
        holder.setText(R.id.personcenter_listitem_subtitle, item.getClassInfo().getFinalClassName());
        holder.setText(R.id.personcenter_listitem_date, DateUtils.formatDate(item.getCreateDate()));

        // The first like block is hidden for every homework row. Only the second block, used here
        // as a reply counter, can appear.
        holder.setVisible(R.id.personcenter_listitem_ll_like, false);
        if (item.getReplyCount() > 0) {
            holder.setVisible(R.id.personcenter_listitem_ll_like2, true);
            holder.setVisible(R.id.personcenter_listitem_commentnum2, true);
            // Counts above 99 are capped, so 150 shows "99+" while 42 shows "42". With zero
            // replies the whole counter block is hidden.
            if (item.getReplyCount() > 99) {
                holder.setText(R.id.personcenter_listitem_commentnum2, "99+");
            } else {
                holder.setText(R.id.personcenter_listitem_commentnum2, item.getReplyCount() + "");
            }
        } else {
            holder.setVisible(R.id.personcenter_listitem_ll_like2, false);
        }

        final TextView contentView = (TextView) holder.getView(R.id.personcenter_listitem_conent);

        // TextUtils.isEmpty treats null and "" alike, so either one hides the text view.
        if (TextUtils.isEmpty(item.getContent())) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(SmileUtils.getSmiledText(context, item.getContent()));

            // cut the text to three lines and end it with "..."
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // The line count is only known after layout, which is why this runs in
                            // a layout listener. The listener is removed first so that the setText
                            // below, which causes another layout pass, does not run it again.
                            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            if (contentView.getLineCount() > 3) {
                                // getLineEnd(2) is the offset just past the third line. One more
                                // character is dropped before "..." is added. For example, if the
                                // third line ends at offset 120, characters 0 to 118 are kept,
                                // followed by "...".
                                int lineEndIndex = contentView.getLayout()
                                        .getLineEnd(2);
                                String text = contentView.getText()
                                        .subSequence(0, lineEndIndex - 1)
                                        + "...";
                                contentView.setText(text);
                            }
                        }
                    });

            ProtocolUrlHandler.makeLinksClickable(contentView);
        }
        RecyclerView mImageRecycleView = (RecyclerView) holder.getView(R.id.personcenter_listitem_recyclerview);
        // A new GridLayoutManager and ImageGridAdapter are made on every bind, so a reused row
        // never keeps the previous item's pictures. With four columns, eight pictures fill two
        // rows.
        if (item.getMessagePics().length > 0) {
            mImageRecycleView.setVisibility(View.VISIBLE);
            GridLayoutManager manager = new GridLayoutManager(context, 4);
            manager.setOrientation(GridLayoutManager.VERTICAL);
            manager.setAutoMeasureEnabled(true);
            mImageRecycleView.setLayoutManager(manager);

            // msgImages wraps each picture URL for the grid. thumbUrls keeps every URL as a plain
            // string, even when the grid gets fewer.
            List<ImageInfo> msgImages = new ArrayList<>();
            List<String> thumbUrls = new ArrayList<>();
            for (int i = 0; i < item.getMessagePics().length; i++) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setUrl(item.getMessagePics()[i]);
                thumbUrls.add(item.getMessagePics()[i]);
                msgImages.add(imageInfo);
            }

            // at most eight images are shown
            ImageGridAdapter adapter;
            // With more than eight pictures, only the first eight go into the grid. For example,
            // 10 pictures give a sublist of 8, mode 1 and a hidden count of 10 - 7 = 3. Five
            // pictures give all 5, mode 2 and a hidden count of 5.
            if (msgImages.size() > 8) {
                adapter = new ImageGridAdapter(context, R.layout.act_listitem_img, msgImages.subList(0, 8));
                adapter.setMode(1);
            } else {
                adapter = new ImageGridAdapter(context, R.layout.act_listitem_img, msgImages);
                adapter.setMode(2);
            }
            adapter.setJumpIndex(position);
            if (msgImages.size() > 8) {
                adapter.setHiddenCount(msgImages.size() - 7);
            } else {
                adapter.setHiddenCount(msgImages.size());
            }
            adapter.setUrls(thumbUrls);
            adapter.setSpacing(10);
            mImageRecycleView.setAdapter(adapter);
        } else {
            mImageRecycleView.setVisibility(View.GONE);
        }

        if (item.getMessageVideos().length > 0) {
            // Only the first video entry is read. It must be a JSON object string with a
            // videoThumbUrl key, because the parse result is cast to JSONObject without a check.
            JSONObject jsonObject = (JSONObject) JSON.parse(item.getMessageVideos()[0]);
            String imageUrl = jsonObject.getString("videoThumbUrl");
            holder.setVisible(R.id.personcenter_listitem_llvideo, true);
            // The thumbnail is the screen width minus 40 dip wide, with a 4:3 shape. If
            // getScreenWidth returns 1080 and dip2px returns 120, it is 960 by 720. The cast below
            // needs the thumbnail's parent to be a RelativeLayout.
            int width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 40f);
            int height = width * 3 / 4;
            ImageView imageView = (ImageView) holder.getView(R.id.personcenter_listitem_videothumbial);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);

            GlideImageDisplayer.displayImage(context, imageView, imageUrl, R.drawable.default_image);
            holder.setOnClickListener(R.id.personcenter_listitem_llvideo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read when the tap happens, not when the row is bound,
                    // so a listener set after binding still gets the tap. If it is null, the tap
                    // does nothing.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        } else {
            holder.setVisible(R.id.personcenter_listitem_llvideo, false);
        }

        if (item.getMessageVoices().length > 0) {
            // Only the first voice entry is read, and its second value is shown with an "s"
            // suffix, so "12" becomes "12s". The parse result is cast to JSONObject just as for
            // video.
            JSONObject jsonObject = (JSONObject) JSON.parse(item.getMessageVoices()[0]);
            String second = jsonObject.getString("second");
            holder.setVisible(R.id.personcenter_listitem_llvoice, true);
            holder.setText(R.id.personcenter_listitem_voicelength, second + "s");
            holder.setOnClickListener(R.id.personcenter_listitem_llvoice, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        } else {
            holder.setVisible(R.id.personcenter_listitem_llvoice, false);
        }


        // Avatar and name taps report the same position as a whole-row tap, with only the view
        // argument telling them apart.
        holder.setOnClickListener(R.id.personcenter_listitem_pic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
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

        // Whole-row tap, with the same null check and forwarding, reached through the outer
        // instance.
        holder.setOnClickListener(R.id.personcenter_listitem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == HomeWorkAdapter.this.itemClickListener) {
                    return;
                }

                HomeWorkAdapter.this.itemClickListener.onItemClick(v, position);
            }
        });


    }

}
