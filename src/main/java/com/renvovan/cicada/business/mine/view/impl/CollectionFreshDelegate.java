/*
 * Renders a collected NOTICE item in a recycler list: author avatar, name, time, type label,
 * optional text, an optional link card, an optional image grid and an optional video thumbnail.
 * convert sets the visibility of every optional section on every bind, because holders are reused
 * across items. Every tap target forwards the clicked view and the adapter position to the shared
 * OnItemClickListener, so the caller tells the targets apart by the view.
 */
package com.renvovan.cicada.business.mine.view.impl;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.fresh.domain.Cicada2RichTxtInfo;
import com.renvovan.cicada.business.appliance.fresh.domain.ImageInfo;
import com.renvovan.cicada.business.contact.view.impl.ImageGridAdapter;
import com.renvovan.cicada.business.mine.domain.CollectionInfo;
import com.renvovan.im.chat.utils.SmileUtils;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.DisplayUtils;
import com.tendcloud.tenddata.ab;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionFreshDelegate implements ItemViewDelegate<CollectionInfo> {

    private Context context;

    /**
     * Collection type to display label, supplied by CollectionAdapter.
     */
    private Map<String, String> typeNames;

    private BaseRecyclerAdapter2.OnItemClickListener listener;

    public CollectionFreshDelegate(Context context, BaseRecyclerAdapter2.OnItemClickListener listener, Map<String, String> typeNames) {
        this.context = context;
        this.listener = listener;
        this.typeNames = typeNames;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_collection_fresh;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final CollectionInfo item, final int position) {

        ImageView head = (ImageView) holder.getView(R.id.collection_fresh_head_view);
        GlideImageDisplayer.displayRoundedImage(context, head, item.getSendUserIcon(), R.drawable.default_user_icon, 10);
        holder.setText(R.id.personcenter_listitem_name, item.getSendUserName());
        holder.setText(R.id.collection_fresh_time, DateUtils.formatTime(item.getCreateDate()));
        LinearLayout time = (LinearLayout) holder.getView(R.id.collection_fresh_time_layout);
        LinearLayout rootLayout = (LinearLayout) holder.getView(R.id.collection_fresh_item_root_layout);
        // A type missing from the map gives a null label.
        holder.setText(R.id.collection_fresh_type,typeNames.get(item.getCollectionType()));
        time.setVisibility(View.VISIBLE);
        rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This handler and the avatar handler below call the listener without a null
                // check, so this delegate requires a non-null listener.
                listener.onItemClick(v, position);
            }
        });
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });

        // Null or empty content hides the text view, so a reused holder does not keep the previous
        // item's text.
        if (TextUtils.isEmpty(item.getMessageContent())) {
            holder.setVisible(R.id.collection_fresh_msg_content, false);
        } else {
            holder.setVisible(R.id.collection_fresh_msg_content, true);
            Spannable textSpan = SmileUtils.getSmiledText(context, item.getMessageContent());
            TextView textView = (TextView) holder.getView(R.id.collection_fresh_msg_content);
            // Setting the text as SPANNABLE keeps the spans produced by SmileUtils.getSmiledText.
            textView.setText(textSpan, TextView.BufferType.SPANNABLE);
        }

        // Paste info takes priority over share JSON. Both branches fill the same card views, and
        // the card is hidden only when both are empty.
        if (!TextUtils.isEmpty(item.getPasteInfoJson())) {
            holder.setVisible(R.id.personcenter_listitem_llink, true);
            ImageView ivPic = (ImageView) holder.getView(R.id.personcenter_listitem_linkpic);
            // The paste JSON must parse to an object; its "title" becomes the card text and its
            // "img" the card image.
            com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSON.parse(item
                    .getPasteInfoJson());
            final String link = obj.getString("title");
            final String url = obj.getString("img");
            GlideImageDisplayer.displayImage(context, ivPic, url, R.drawable.default_image);
            holder.setText(R.id.personcenter_listitem_linktitle, link);
            holder.setOnClickListener(R.id.personcenter_listitem_llink,new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        listener.onItemClick(view, position);
                    }
                }
            });
        }else if(!TextUtils.isEmpty(item.getShareJson())){
            holder.setVisible(R.id.personcenter_listitem_llink, true);
            ImageView ivPic = (ImageView) holder.getView(R.id.personcenter_listitem_linkpic);
            Cicada2RichTxtInfo richTxtInfo= com.alibaba.fastjson.JSON.parseObject(item
                    .getShareJson(), Cicada2RichTxtInfo.class);
            String link=richTxtInfo.getTitle();
            // When the shared title is empty, the paper text is used as the card title instead.
            if(TextUtils.isEmpty(link)){
                link=richTxtInfo.getPaper();
            }
            String url = richTxtInfo.getCoverPic();
            GlideImageDisplayer.displayImage(context, ivPic, url, R.drawable.default_image);
            holder.setText(R.id.personcenter_listitem_linktitle, link);
            holder.setOnClickListener(R.id.personcenter_listitem_llink,new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        listener.onItemClick(view, position);
                    }
                }
            });
        } else {
            holder.setVisible(R.id.personcenter_listitem_llink, false);
        }

        final RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.personcenter_listitem_recyclerview);
        // getMessagePics must return an array, not null; an empty array hides the grid.
        String messages[] = item.getMessagePics();
        if (messages.length > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // The grid is four columns wide, and auto-measure lets it size to its rows inside the
            // scrolling list.
            final GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            layoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            List<ImageInfo> list = new ArrayList<ImageInfo>();
            List<String> urls = new ArrayList<String>();
            for(int i = 0;i < item.getMessagePics().length;i++){
                ImageInfo info = new ImageInfo();
                info.setUrl(item.getMessagePics()[i]);
                urls.add(item.getMessagePics()[i]);
                list.add(info);
            }
            ImageGridAdapter adapter;
            // More than four pictures shows only the first four in mode 1 with a hidden count of
            // size minus 3. For example, 7 pictures display 4 cells with a hidden count of 4. Four
            // or fewer display all of them in mode 2 with a hidden count equal to their number.
            if(list.size() > 4){
                adapter = new ImageGridAdapter(context, R.layout.act_listitem_img, list.subList(0, 4));
                adapter.setMode(1);
            }
            else{
                adapter = new ImageGridAdapter(context, R.layout.act_listitem_img, list);
                adapter.setMode(2);
            }
            adapter.setJumpIndex(position);
            if (list.size() > 4)
                adapter.setHiddenCount(list.size() - 3);
            else
                adapter.setHiddenCount(list.size());
            // The full URL list is passed, including pictures not shown in the grid.
            adapter.setUrls(urls);
            adapter.setSpacing(10);
            recyclerView.setAdapter(adapter);

        } else {
            recyclerView.setVisibility(View.GONE);
        }

        // getMessageVoices must return an array; only its first entry is parsed, and only for its
        // "videoThumbUrl".
        String[] videoLink = item.getMessageVoices();
        if (videoLink.length > 0) {
            com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSON.parse(item
                    .getMessageVoices()[0]);
            final String link = obj.getString("videoThumbUrl");

            holder.setVisible(R.id.personcenter_listitem_llvideo, true);

            // The thumbnail spans the screen width less 40dp, and its height is 0.6 of that width.
            // For example, a 1080px screen at density 3 gives 1080 - 120 = 960px wide and 576px
            // tall.
            int width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context,
                    40.0F);
            ImageView ivThumbial = (ImageView) holder.getView(R.id.personcenter_listitem_videothumbial);
            // The cast requires the thumbnail's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivThumbial
                    .getLayoutParams();
            lp.width = width;
            lp.height = (int) ((double) width * 0.6);
            ivThumbial.setLayoutParams(lp);

            GlideImageDisplayer.displayImage(context, ivThumbial, link, R.drawable.default_image);
            holder.setOnClickListener(R.id.personcenter_listitem_llvideo,new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        listener.onItemClick(view, position);
                    }
                }
            });
        } else {
            holder.setVisible(R.id.personcenter_listitem_llvideo, false);
        }
    }

    @Override
    public boolean isForViewType(CollectionInfo item, int position) {
        // getCollectionType must be non-null, since equals is called on it.
        return item.getCollectionType().equals("NOTICE");
    }
}
