package com.renvovan.cicada.business.video.videoclip.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Insets the thumbnail track: space before the first thumbnail and after the last one, so both
 * ends of the video can be scrolled under the selection.
 */
public class ThumbnailItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int count;

    public ThumbnailItemDecoration(int space, int count) {
        this.space = space;
        this.count = count;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = space;
        }
        if (position == count - 1) {
            outRect.right = space;
        }
    }
}
