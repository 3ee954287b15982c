/*
 * Renders a collected BABY_HEADLINE item in a recycler list: content text, source title, type
 * label from the shared map, formatted creation time and the source icon as a cover. Tapping the
 * root layout forwards the view and position to the shared OnItemClickListener.
 */
package com.renvovan.cicada.business.mine.view.impl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.mine.domain.CollectionInfo;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.DateUtils;

import java.util.Map;

public class CollectionHeadlineDelegate implements ItemViewDelegate<CollectionInfo> {

    private Map<String,String> typeNames;

    private Context context;

    private BaseRecyclerAdapter2.OnItemClickListener listener;

    public CollectionHeadlineDelegate(Context context,BaseRecyclerAdapter2.OnItemClickListener listener, Map<String,String> typeNames){
        this.context = context;
        this.listener=listener;
        this.typeNames = typeNames;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_mine_collection_headline;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final CollectionInfo item, final int position) {
        holder.setText(R.id.collection_headnews_content, item.getContent());
        holder.setText(R.id.collection_headnews_title, item.getSourceTitle());
        // A type missing from the shared map gives a null label.
        holder.setText(R.id.collection_type_tv,typeNames.get(item.getCollectionType()));

        holder.setText(R.id.collection_time_tv, DateUtils.formatTime(item.getCreateDate()));

        ImageView cover = (ImageView) holder.getView(R.id.collection_headnews_cover_iv);
        // default_user_icon is passed as the fallback drawable for the cover.
        GlideImageDisplayer.displayImage(context, cover, item.getSourceIcon(), R.drawable.default_user_icon);

        RelativeLayout rootLayout = (RelativeLayout) holder.getView(R.id.collection_head_news_root_layout);
        rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so this delegate requires a
                // non-null listener.
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public boolean isForViewType(CollectionInfo item, int position) {
        // The collection type must be non-null, and only an exact "BABY_HEADLINE" match selects
        // this delegate.
        return item.getCollectionType().equals("BABY_HEADLINE");
    }
}
