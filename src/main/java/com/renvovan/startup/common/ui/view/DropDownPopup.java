/*
 * Popup menu under an anchor view whose rows come from a string array, each with an optional icon
 * from a parallel array of drawable ids. The adapter reads the arrays given to the constructor. It
 * sets no click handling, so callers attach an item listener through getListView. The short
 * constructor fixes the width at 150 dp and wraps the height.
 */
package com.renvovan.startup.common.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvovan.startup.common.R;

/**
 * 下拉菜单: 在某个View下方弹出一列文字(可带图标); 点击由调用方通过getListView()处理
 */
public class DropDownPopup extends PopupWindow {
    private static final int DEFAULT_WIDTH_DP = 150;

    private final ListView listView;

    public DropDownPopup(Context context, int[] images, String[] texts) {
        // 150 dp in pixels: at density 3 this is 450 px.
        this(context, (int) (DEFAULT_WIDTH_DP * context.getResources().getDisplayMetrics().density),
                ViewGroup.LayoutParams.WRAP_CONTENT, images, texts);
    }

    /** images可为null; 不为null时与texts一一对应 */
    public DropDownPopup(Context context, int width, int height, final int[] images, final String[] texts) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_drop_down, null), width, height, true);
        listView = (ListView) getContentView().findViewById(R.id.drop_down_list);
        final LayoutInflater inflater = LayoutInflater.from(context);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A null texts array gives an empty list instead of failing.
                return texts == null ? 0 : texts.length;
            }

            @Override
            public Object getItem(int position) {
                return texts[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Rows are recycled, so each call sets both the icon's visibility and the
                    // text; a reused row never keeps the previous row's icon.
                    convertView = inflater.inflate(R.layout.popup_drop_down_item, parent, false);
                }
                ImageView icon = (ImageView) convertView.findViewById(R.id.drop_down_item_icon);
                // Positions past the images array hide the icon, so images may be shorter than
                // texts: with 2 images and 3 texts, the third row shows only text.
                if (images != null && position < images.length) {
                    icon.setImageResource(images[position]);
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }
                ((TextView) convertView.findViewById(R.id.drop_down_item_text)).setText(texts[position]);
                return convertView;
            }
        });
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
    }

    public ListView getListView() {
        return listView;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public void show(View anchor, int xOffset, int yOffset) {
        showAsDropDown(anchor, xOffset, yOffset);
    }
}
