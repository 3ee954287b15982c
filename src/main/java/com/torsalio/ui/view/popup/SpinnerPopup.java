package com.torsalio.ui.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renvovan.cicada.R;

import java.util.List;

/**
 * Drop-down list of texts shown under a view, the chosen one checked; choosing one closes it and
 * reports its position.
 */
public class SpinnerPopup extends PopupWindow {
    private final ListView listView;
    private SpinnerListeners.ItemSelectListener itemListener;

    public SpinnerPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_drop_down, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listView = (ListView) getContentView().findViewById(R.id.drop_down_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (itemListener != null) {
                    itemListener.onItemSelected(position);
                }
            }
        });
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
    }

    public void setItems(List<String> items, int selected) {
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_single_choice,
                items));
        if (selected >= 0 && selected < items.size()) {
            listView.setItemChecked(selected, true);
        }
    }

    public void setItemListener(SpinnerListeners.ItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }
}
