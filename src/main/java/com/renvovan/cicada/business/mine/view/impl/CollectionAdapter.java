/*
 * Builds a multi-type recycler adapter for collected items by registering two delegates that share
 * one type-to-label map and one click listener. One delegate takes items typed NOTICE and the
 * other takes items typed BABY_HEADLINE. Each delegate shows the label the map holds for its
 * item's type.
 */
package com.renvovan.cicada.business.mine.view.impl;

import android.content.Context;

import com.renvovan.cicada.business.mine.domain.CollectionInfo;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionAdapter extends BaseRecyclerAdapter2<CollectionInfo> {

    // Display label for each collection type
    private Map<String, String> typeNames;

    public CollectionAdapter(Context context, List<CollectionInfo> datas,
                             BaseRecyclerAdapter2.OnItemClickListener listener) {
        super(context, datas);
        if (null == typeNames) {
            typeNames = new HashMap<String, String>();
        }
        typeNames.put("BABY_HEADLINE", "育儿讲堂");
        typeNames.put("NOTICE", "新鲜事");
        // Both delegates receive the same map instance, so labels added here are visible to both.
        this.addItemViewDelegate(new CollectionFreshDelegate(context, listener, typeNames));
        this.addItemViewDelegate(new CollectionHeadlineDelegate(context, listener, typeNames));
    }
}
