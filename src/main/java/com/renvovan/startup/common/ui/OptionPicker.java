/*
 * Shows one wheel over a list of options in a popup at the bottom of the screen. init stores the
 * list and gives the wheel an adapter that reads it through the options field, then selects the
 * first item. OK closes the popup and hands the object at the wheel's current index to the
 * listener, while Cancel only closes it. Width and height set the wheel's layout size in dp scaled
 * by screen density. init has to run before show, which opens at the root of the anchor that init
 * stores.
 */
package com.renvovan.startup.common.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.renvovan.startup.common.R;
import com.renvovan.startup.common.ui.view.wheelview.WheelAdapter;
import com.renvovan.startup.common.ui.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的单列选择器: 滚动选中一项, 点确定后把该项交给监听器
 */
public class OptionPicker {

    public interface OnOptionSelectedListener {
        void onOptionSelected(Object option);
    }

    private final Context context;
    private final PopupWindow popupWindow;
    private final WheelView wheelView;
    private View anchor;
    /**
     * Starts empty, so OK before init reports nothing.
     */
    private List<?> options = new ArrayList<>();
    private OnOptionSelectedListener listener;

    public OptionPicker(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.picker_option, null);
        wheelView = (WheelView) contentView.findViewById(R.id.picker_option_wheel);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setOutsideTouchable(true);
        contentView.findViewById(R.id.picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // With no options the popup still closes but the listener isn't called.
                if (listener != null && !options.isEmpty()) {
                    listener.onOptionSelected(options.get(wheelView.getCurrentItem()));
                }
            }
        });
    }

    /** anchor: 弹出时所依附的界面中任一View; options: 各项, 以toString显示 */
    public void init(View anchor, final List<?> options) {
        this.anchor = anchor;
        // A null list is treated as empty.
        this.options = options != null ? options : new ArrayList<>();
        wheelView.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                // Reads the field, which init has just set, so a null argument shows as an empty
                // wheel.
                return OptionPicker.this.options.size();
            }

            @Override
            public String getItem(int index) {
                // String.valueOf shows a null entry as "null" instead of throwing.
                return String.valueOf(OptionPicker.this.options.get(index));
            }
        });
        // Each init starts again at the first option.
        wheelView.setCurrentItem(0);
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    /** 选择区的宽度, dp */
    public void setWidth(int widthDp) {
        wheelView.getLayoutParams().width = dp(widthDp);
        wheelView.requestLayout();
    }

    /** 选择区的高度, dp */
    public void setHeight(int heightDp) {
        wheelView.getLayoutParams().height = dp(heightDp);
        wheelView.requestLayout();
    }

    private int dp(int value) {
        // Multiplies by density and drops the fraction: 200 dp at density 2.0 is 400 px, and 3 dp
        // at 1.5 is 4 px.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    public void show() {
        popupWindow.showAtLocation(anchor.getRootView(), Gravity.BOTTOM, 0, 0);
    }
}
