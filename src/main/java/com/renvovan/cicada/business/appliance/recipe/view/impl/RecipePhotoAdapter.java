/*
 * Shows a recipe's photos as a grid of fixed-size image tiles, plus an optional trailing add-photo
 * tile, and reports every tile tap through PhotoClickListener. setMode picks the layout:
 * getItemCount decides whether the add slot exists, and bindPhoto sizes each tile and chooses what
 * to load into it. The mode is read on each count and bind, so call notifyDataSetChanged after
 * changing it. The photo list is held by reference, so changes the caller makes to it appear on
 * the next refresh.
 */
package com.renvovan.cicada.business.appliance.recipe.view.impl;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.util.DisplayUtils;

import java.util.List;

public class RecipePhotoAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> photos;
    private PhotoClickListener clickListener;
    /**
     * Layout selector set through setMode; 1 and 2 have their own branches, and any other value,
     * including the default 0, takes the quarter-width square layout in bindPhoto.
     */
    private int mode;
    /**
     * Rewritten by every bindPhoto call; only the mode-1 add-tile check reads it.
     */
    private int maxCount;
    /**
     * Tile size, recomputed from the screen width on each bind rather than cached once.
     */
    private int itemWidth;
    private int itemHeight;

    public void setClickListener(PhotoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public RecipePhotoAdapter(Context context, List<String> photoList) {
        super();
        this.context = context;
        photos = photoList;
    }

    @Override
    public int getItemCount() {
        // Modes 1 and 3 reserve one extra trailing slot for the add tile while fewer than 9 photos
        // exist: 5 photos give 6 items, 9 photos give 9. Other modes show photos only.
        if (mode == 1 || mode == 3)
            return photos.size() < 9 ? photos.size() + 1 : photos.size();
        else
            return photos.size();
    }

    public PhotoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the tile size comes only from the layout params that
        // bindPhoto sets.
        View view = View.inflate(context, R.layout.act_publish_listitem, null);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((PhotoViewHolder) holder, position);
    }

    public void bindPhoto(PhotoViewHolder holder, final int position) {
        ViewGroup.LayoutParams params = holder.photoView.getLayoutParams();
        int width = DisplayUtils.getScreenWidth(context);
        // Mode 1 example: if the screen width is 1080 and dip2px(context, 50) returns 150,
        // itemWidth is (930 * 0.7) = 651 and itemHeight is (651 * 0.6) = 390.
        if (1 == mode) {
            maxCount = 10;
            itemWidth = (int) ((width - DisplayUtils.dip2px(context, 50)) * 0.7);
            itemHeight = (int) (itemWidth * 0.6);
        } else if (2 == mode) {
            maxCount = 9;
            itemWidth = (int) ((width - DisplayUtils.dip2px(context, 50)) * 0.7);
            itemHeight = (int) (itemWidth * 0.6);
        } else {
            maxCount = 10;
            // Four square tiles per row: with the same numbers, 930 / 4 = 232 by 232.
            itemWidth = (width - DisplayUtils.dip2px(context, 50)) / 4;
            itemHeight = itemWidth;
        }
        params.width = itemWidth;
        params.height = itemHeight;
        holder.photoView.setLayoutParams(params);

        if (1 == mode) {
            // Positions below photos.size() are photos; the one position past them is the add slot
            // that getItemCount counted.
            if (position < photos.size()) {
                if (!TextUtils.isEmpty(photos.get(position))) {
                    // A value starting with "http" is loaded as a remote URL, and the "http" test
                    // already matches "https" addresses.
                    if (photos.get(position).startsWith("http") || photos.get(position).startsWith("https")) {
                        GlideImageDisplayer.displayImageWithRadius(context, holder.photoView, photos.get(position), R.drawable.icon_recipe_default, 15);
                    } else {
                        GlideImageDisplayer.displayImageWithRadius(context, holder.photoView, "file://" + photos.get(position), R.drawable.recipe_default_pic_bg, 15);
                    }
                }
            } else {

                // With maxCount 10 the add tile shows only while there are fewer than 9 photos;
                // otherwise the tile is hidden.
                if (photos.size() < maxCount - 1) {
                    GlideImageDisplayer.displayResource(context, holder.photoView, R.drawable.recipe_addpic, R.drawable.recipe_addpic, 15);
                } else {
                    holder.photoView.setVisibility(View.GONE);
                }
            }
        } else if (2 == mode) {
            // Mode 2 has no add slot, so every position indexes a photo and the string is loaded
            // as given.
            GlideImageDisplayer.displayImageWithRadius(context, holder.photoView, photos.get(position), R.drawable.icon_recipe_default, 15);
        } else if (position < photos.size()) {
            GlideImageDisplayer.displayImage(context, holder.photoView, "file://" + photos.get(position), R.drawable.default_image);
        } else {
            // The slot after the photos is the add-photo tile, as getItemCount counts it.
            GlideImageDisplayer.displayResource(context, holder.photoView, R.drawable.recipe_addpic, R.drawable.recipe_addpic, 0);
        }
        // A new listener replaces the old one on each bind and keeps this bind's position, so a
        // recycled view reports its current slot. A tap on the add tile reports photos.size().
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onPhotoClick(v, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.act_publish_listitem_photo);
        }
    }

    /**
     * Receives the tapped view and its adapter position; the index equals the photo count when the
     * add tile was tapped.
     */
    public interface PhotoClickListener {
        void onPhotoClick(View view, int index);
    }
}
