/*
 * Shows a list of strings in a focusable popup under an anchor view, and a tap on a row closes the
 * popup and passes that row's position to the listener. The public constructor wraps the strings
 * in an ArrayAdapter and makes the window full width. Subclasses can pass their own adapter and
 * width to the protected constructor instead. Without a listener, a tap only closes the popup.
 */
package com.renvovan.startup.common.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renvovan.startup.common.R;

import java.util.List;

/**
 * 在某个View下方弹出的一列选项; 选中一项后关闭并回调它的下标
 */
public class SelectPopupWindow extends PopupWindow {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private OnItemSelectedListener listener;

    public SelectPopupWindow(Context context, List<String> items) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT,
                new ArrayAdapter<>(context, R.layout.popup_drop_down_item, R.id.drop_down_item_text, items));
    }

    /** The same list with other rows (adapter) and width. */
    protected SelectPopupWindow(Context context, int width, ListAdapter adapter) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_drop_down, null),
                width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) getContentView().findViewById(R.id.drop_down_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before the callback, so a listener that opens another popup or dialog
                // does it after this one has closed.
                dismiss();
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
        // A background drawable lets PopupWindow handle touches outside it. Together with
        // outside-touchable and the focusable flag from the constructor, such a touch closes the
        // popup.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
