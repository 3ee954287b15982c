package com.torsalio.ui.view.popup;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.SelectPopupWindow;

import java.util.List;

/**
 * The framework's drop-down list (SelectPopupWindow) of texts shown under a view, the chosen one
 * checked; choosing one closes it and reports its position.
 */
public class SpinnerPopup extends SelectPopupWindow {
    private final ListView listView;

    public SpinnerPopup(Context context) {
        super(context, ViewGroup.LayoutParams.WRAP_CONTENT, null);
        listView = (ListView) getContentView().findViewById(R.id.drop_down_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    public void setItems(List<String> items, int selected) {
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_single_choice,
                items));
        if (selected >= 0 && selected < items.size()) {
            listView.setItemChecked(selected, true);
        }
    }

    public void setItemListener(SpinnerListeners.ItemSelectListener itemListener) {
        setOnItemSelectedListener(itemListener);
    }
}
