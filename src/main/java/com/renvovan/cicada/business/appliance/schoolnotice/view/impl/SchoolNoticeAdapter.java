/*
 * Binds one school notice to a recycled row: the author's avatar and name, an optional role
 * subtitle, the formatted creation date, text with emoji trimmed to three lines, a four-column
 * picture grid, and optional video, voice and link blocks. The item's content arrays and its sign
 * flag decide which blocks appear, and a sign of 1 swaps the text for the link block. Video and
 * voice entries are JSON strings parsed with fastjson, and only the first entry of each is shown.
 * Every clickable part passes the clicked view and the row position to the shared
 * itemClickListener, which tells the targets apart by view id.
 */
package com.renvovan.cicada.business.appliance.schoolnotice.view.impl;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvovan.cicada.R;
import com.renvovan.cicada.Protocol.ProtocolUrlHandler;
import com.renvovan.cicada.business.appliance.fresh.domain.ImageInfo;
import com.renvovan.cicada.business.appliance.schoolnotice.domain.SchoolNoticeInfo;
import com.renvovan.cicada.business.contact.view.impl.ImageGridAdapter;
import com.renvovan.im.chat.utils.SmileUtils;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolNoticeAdapter extends BaseRecyclerAdapter<SchoolNoticeInfo> {

    public SchoolNoticeAdapter(Context context, int layoutResId, List<SchoolNoticeInfo> contenttalk) {
        super(context, layoutResId, contenttalk);
    }

    @Override
    protected void convert(RecyclerViewHolder helper, SchoolNoticeInfo items, final int position) {

        ImageView useravtar = (ImageView) helper.getView(R.id.personcenter_listitem_pic);
        // Both the avatar and the name read from getUserInfo(), so this method assumes it is never
        // null. The avatar is drawn with a corner radius of 10 and uses the default user icon as
        // its placeholder.
        GlideImageDisplayer.displayRoundedImage(context, useravtar, items.getUserInfo().getUserIcon(), R.drawable.default_user_icon, 10);
        helper.setText(R.id.personcenter_listitem_name, items.getUserInfo().getDisplayName());
        // An empty role name collapses the subtitle, so the row shows no blank line where it would
        // be.
        if (TextUtils.isEmpty(items.getRoleName())) {
            helper.setVisible(R.id.personcenter_listitem_subtitle, false);
        } else {
            helper.setText(R.id.personcenter_listitem_subtitle, items.getRoleName());
            helper.setVisible(R.id.personcenter_listitem_subtitle, true);
        }
        helper.setText(R.id.personcenter_listitem_date, DateUtils.formatDate(items.getCreateDate()));
        final TextView tvtextcontent = (TextView) helper.getView(R.id.personcenter_listitem_conent);
        // With no content the text view is removed from the layout (GONE), not just made blank, so
        // it takes up no space in the row.
        if (TextUtils.isEmpty(items.getContent())) {
            tvtextcontent.setVisibility(View.GONE);
        } else {
            tvtextcontent.setVisibility(View.VISIBLE);
            /**
             * 添加表情
             */
            helper.setText(R.id.personcenter_listitem_conent, SmileUtils.getSmiledText(context, items.getContent()));
            // The line count is only known after layout, so a global-layout listener does the trim
            // and removes itself on its first call so that it runs once. For example, with text
            // that spans five lines, getLineEnd(2) is the offset just past the third line. The
            // text is cut to that offset minus one and "..." is appended, so the ellipsis takes
            // the place of the third line's last character. TextUtils.concat keeps the emoji spans
            // in the part that is kept.
            tvtextcontent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    tvtextcontent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // 如果文字超过三行，就截取前三行
                    if (tvtextcontent.getLineCount() > 3) {
                        int lineEnd = tvtextcontent.getLayout().getLineEnd(2);
                        CharSequence text = TextUtils.concat(tvtextcontent.getText().subSequence(0, lineEnd - 1), "...");
                        tvtextcontent.setText(text);
                    }
                }
            });
            // Runs after the text is set, so the links it handles are the ones in the
            // emoji-rendered content.
            ProtocolUrlHandler.makeLinksClickable(tvtextcontent);
        }
        RecyclerView pictrueList = (RecyclerView) helper.getView(R.id.personcenter_listitem_recyclerview);
        // Assumes getMessagePics() is never null; an empty array hides the grid.
        if (items.getMessagePics().length > 0) {
            pictrueList.setVisibility(View.VISIBLE);
            // Auto-measure lets the nested grid take the height of its content inside the row.
            // With 4 columns, 5 pictures fill two rows.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            gridLayoutManager.setAutoMeasureEnabled(true);
            pictrueList.setLayoutManager(gridLayoutManager);
            List<ImageInfo> dynamicsPicinfos = new ArrayList<ImageInfo>();
            List<String> strpictruelist = new ArrayList<String>();
            // Two lists are built from the same URLs: ImageInfo objects feed the grid, and plain
            // strings go to setUrls. setUrls always gets the full list, even when the grid shows
            // only some of the pictures.
            for (int i = 0; i < items.getMessagePics().length; i++) {
                ImageInfo info = new ImageInfo();
                info.setUrl(items.getMessagePics()[i]);
                strpictruelist.add(items.getMessagePics()[i]);
                dynamicsPicinfos.add(info);
            }
            ImageGridAdapter adapter;
            // More than 8 pictures show only the first 8 in mode 1; 8 or fewer show all of them in
            // mode 2.
            if (dynamicsPicinfos.size() > 8) {
                adapter = new ImageGridAdapter(context, R.layout.act_listitem_img, dynamicsPicinfos
                        .subList(0, 8));
                adapter.setMode(1);
            } else {
                adapter = new ImageGridAdapter(context, R.layout.act_listitem_img, dynamicsPicinfos);
                adapter.setMode(2);
            }
            adapter.setJumpIndex(position);
            // Worked example: 12 pictures give a hidden count of 12 − 7 = 5, while 6 pictures give
            // 6. When the grid is truncated, the count is one more than the number of pictures
            // left out.
            if (dynamicsPicinfos.size() > 8) {
                adapter.setHiddenCount(dynamicsPicinfos.size() - 7);
            } else {
                adapter.setHiddenCount(dynamicsPicinfos.size());
            }
            adapter.setUrls(strpictruelist);
            adapter.setSpacing(10);
            pictrueList.setAdapter(adapter);
        } else {
            pictrueList.setVisibility(View.GONE);
        }

        if (items.getMessageVideos().length > 0) {
            // The cast assumes the first video entry is a JSON object, not an array or a bare
            // value. Only its videoThumbUrl is read here; the fragment reads videoUrl when the
            // block is tapped.
            JSONObject jsonObject = (JSONObject) JSON.parse(items.getMessageVideos()[0]);
            String thumbUrl = jsonObject.getString("videoThumbUrl");
            helper.setVisible(R.id.personcenter_listitem_llvideo, true);

            // The thumbnail is the screen width minus 40dp, with a 4:3 aspect. On a 1080px screen
            // at 3x density, 40dp is 120px, so the thumbnail is 960 × 720.
            int w = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 40.0F));

            ImageView linkIconImage = (ImageView) helper.getView(R.id.personcenter_listitem_videothumbial);
            RelativeLayout.LayoutParams links = (RelativeLayout.LayoutParams) linkIconImage.getLayoutParams();
            links.width = w;
            links.height = w * 3 / 4;
            linkIconImage.setLayoutParams(links);

            GlideImageDisplayer.displayImage(context, linkIconImage, thumbUrl, R.drawable.default_image);

            helper.setOnClickListener(R.id.personcenter_listitem_llvideo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        } else {
            helper.setVisible(R.id.personcenter_listitem_llvideo, false);
        }

        if (items.getMessageVoices().length > 0) {
            // The voice block shows the "second" field of the first voice entry as its length.
            // Tapping it lets the fragment start or pause playback.
            JSONObject jsonObject = (JSONObject) JSON.parse(items.getMessageVoices()[0]);
            String second = jsonObject.getString("second");
            helper.setVisible(R.id.personcenter_listitem_llvoice, true);
            helper.setText(R.id.personcenter_listitem_voicelength, second + "");
            helper.setOnClickListener(R.id.personcenter_listitem_llvoice, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        } else {
            helper.setVisible(R.id.personcenter_listitem_llvoice, false);
        }
        // getSign() is a boxed value, so it is checked for null before the comparison to avoid a
        // NullPointerException on unboxing. A sign of 1 hides the text view shown above and shows
        // the link block in its place.
        if (items.getSign() != null && 1 == items.getSign()) {
            //显示link链接相关内容
            tvtextcontent.setVisibility(View.GONE);
            //显示linkic相关
            helper.setVisible(R.id.personcenter_listitem_llink, true);
            helper.setText(R.id.personcenter_listitem_linktitle, TextUtils.isEmpty(items.getTitle()) ? "" : items.getTitle());
            ImageView linkIconImage = (ImageView) helper.getView(R.id.personcenter_listitem_linkpic);
            // The link picture is loaded from the item's HTML URL, and the notice icon is used as
            // its fallback.
            GlideImageDisplayer.loadImage(context, linkIconImage, items.getHtmlURL(), R.drawable.icon_notice_default);
            helper.setOnClickListener(R.id.personcenter_listitem_llink, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });

        } else {
            helper.setVisible(R.id.personcenter_listitem_llink, false);
        }

        // The avatar, the name and the whole row forward their clicks too. The fragment tells them
        // apart by the view id it receives.
        helper.setOnClickListener(R.id.personcenter_listitem_pic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        helper.setOnClickListener(R.id.personcenter_listitem_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        //跳转
        helper.setOnClickListener(R.id.personcenter_listitem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });

        //隐藏赞
        helper.setVisible(R.id.personcenter_listitem_ll_like, false);
    }
}
