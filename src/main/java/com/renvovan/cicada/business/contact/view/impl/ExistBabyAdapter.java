/*
 * Lists a user's children as rows showing each child's name and avatar. Each bind hides the age
 * view and loads the child icon through Glide, falling back to the default image.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.content.Context;
import android.widget.ImageView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import java.util.List;

public class ExistBabyAdapter extends BaseRecyclerAdapter<ChildInfo> {

    /**
     * Instantiates a new Exist baby adapter.
     *
     * @param context  the context
     * @param layoutId the layout id
     * @param datas    the datas
     */
    public ExistBabyAdapter(Context context, int layoutId, List<ChildInfo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, ChildInfo item, int position) {
        holder.setText(R.id.existbaby_item_name, item.getChildName());
        // Hidden on every bind, so a recycled row never shows an age left over from a row that
        // used this holder before.
        holder.setVisible(R.id.existbaby_item_old, false);
        ImageView pic = (ImageView) holder.getView(R.id.existbaby_item_photo);
        // The placeholder is shown while the icon loads and when it cannot be loaded.
        GlideImageDisplayer.displayAvatar(context, pic, item.getChildIcon(), R.drawable.default_image);
    }
}
