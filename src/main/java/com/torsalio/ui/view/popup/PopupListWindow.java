/*
 * Builds a BaseAdapter over the PopupItem list, passes it to SelectPopupWindow, and then styles
 * the list found by R.id.drop_down_list. A row is inflated only when the list has none to recycle.
 * getView either starts an image load from the item's address, or cancels any pending load for the
 * reused ImageView and shows the drawable resource. Clicks and dismissal are left to
 * SelectPopupWindow.
 */
package com.torsalio.ui.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.renvovan.startup.common.ui.SelectPopupWindow;

import java.util.List;

/**
 * The framework's drop-down list (SelectPopupWindow) of PopupItems (icon from an address or a
 * drawable, and name) on the background drawable given (a dark panel for 0), names in the colour
 * given; choosing one closes it and reports its position.
 */
public class PopupListWindow extends SelectPopupWindow {

    /**
     * @param roundIcon icons loaded from an address are drawn round (people's heads)
     */
    public PopupListWindow(Context context, ImageLoader imageLoader, List<PopupItem> items,
                           int backgroundRes, int textColor, boolean roundIcon) {
        // The adapter comes from a static method because it must exist before the super
        // constructor runs.
        super(context, ViewGroup.LayoutParams.WRAP_CONTENT, adapter(context, imageLoader, items, textColor, roundIcon));
        ListView listView = (ListView) getContentView().findViewById(R.id.drop_down_list);
        if (backgroundRes != 0) {
            listView.setBackgroundResource(backgroundRes);
        } else {
            // Used when backgroundRes is 0, which is never a valid resource id.
            listView.setBackgroundColor(0xE6333333);
        }
        // A transparent window background lets the list's own background show through.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private static BaseAdapter adapter(Context context, final ImageLoader imageLoader, final List<PopupItem> items,
                                       final int textColor, boolean roundIcon) {
        // Built once and shared by every row's image load.
        final DisplayImageOptions options = DisplayOptionsFactory.create(R.drawable.default_image_head,
                roundIcon ? 1000 : 0);
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new BaseAdapter() {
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
                // The position doubles as the id because items carry none.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row has every field reset below, so nothing from its earlier item
                // carries over.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.popup_drop_down_item, parent, false);
                }
                PopupItem item = items.get(position);
                ImageView icon = (ImageView) convertView.findViewById(R.id.drop_down_item_icon);
                // Visibility follows showIcon alone; the image is still loaded or set when the
                // icon is hidden.
                icon.setVisibility(item.isShowIcon() ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(item.getItemIcon())) {
                    imageLoader.displayImage(item.getItemIcon(), icon, options);
                } else {
                    // Cancelling matters for a recycled row: a load started for an earlier item
                    // could finish later and replace this item's drawable.
                    imageLoader.cancelDisplayTask(icon);
                    icon.setImageResource(item.getItemResId());
                }
                TextView name = (TextView) convertView.findViewById(R.id.drop_down_item_text);
                name.setText(item.getItemName());
                name.setTextColor(textColor);
                return convertView;
            }
        };
    }
}
