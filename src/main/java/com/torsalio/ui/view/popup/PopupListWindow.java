package com.torsalio.ui.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;

import java.util.List;

/**
 * Drop-down list of PopupItems (icon from an address or a drawable, and name) on the background
 * drawable given (a dark panel for 0), names in the colour given; choosing one closes it and
 * reports its position.
 */
public class PopupListWindow extends PopupWindow {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private OnItemSelectedListener listener;

    /**
     * @param roundIcon icons loaded from an address are drawn round (people's heads)
     */
    public PopupListWindow(Context context, final ImageLoader imageLoader, final List<PopupItem> items,
                           int backgroundRes, final int textColor, boolean roundIcon) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_drop_down, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final DisplayImageOptions options = DisplayOptionsFactory.create(R.drawable.default_image_head,
                roundIcon ? 1000 : 0);
        final LayoutInflater inflater = LayoutInflater.from(context);
        ListView listView = (ListView) getContentView().findViewById(R.id.drop_down_list);
        if (backgroundRes != 0) {
            listView.setBackgroundResource(backgroundRes);
        } else {
            listView.setBackgroundColor(0xE6333333);
        }
        listView.setAdapter(new BaseAdapter() {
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
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.popup_drop_down_item, parent, false);
                }
                PopupItem item = items.get(position);
                ImageView icon = (ImageView) convertView.findViewById(R.id.drop_down_item_icon);
                icon.setVisibility(item.isShowIcon() ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(item.getItemIcon())) {
                    imageLoader.displayImage(item.getItemIcon(), icon, options);
                } else {
                    icon.setImageResource(item.getItemResId());
                }
                TextView name = (TextView) convertView.findViewById(R.id.drop_down_item_text);
                name.setText(item.getItemName());
                name.setTextColor(textColor);
                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
