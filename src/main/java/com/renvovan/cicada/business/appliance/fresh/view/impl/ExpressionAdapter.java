/*
 * Fills a grid with emoji images and reports taps through the default EventBus. Each name is
 * resolved at bind time to a drawable of the same name in the app package. A tap posts a
 * ClassMaterEvent carrying that name, so subscribers learn which emoji was chosen.
 */
package com.renvovan.cicada.business.appliance.fresh.view.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.fresh.domain.ClassMaterEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 表情适配器
 */
public class ExpressionAdapter extends BaseAdapter {

    protected Context context;
    protected List<String> items;

    public ExpressionAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows are reused, so only new rows are inflated.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.chat_row_expression, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
        final String name = items.get(position);
        // getIdentifier looks up the drawable by name at runtime and returns 0 when no such
        // drawable exists.
        imageView.setImageResource(context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
        // A new listener is set on every bind, so a recycled row posts its current name rather
        // than the one it had before.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ClassMaterEvent(name));
            }
        });
        return convertView;
    }
}
