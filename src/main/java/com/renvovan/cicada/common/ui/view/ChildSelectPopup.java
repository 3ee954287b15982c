/*
 * Turns the list of names into the array the framework popup shows. Item taps come back as
 * positions in that same order, so position 0 is the first name in the list passed in.
 */
package com.renvovan.cicada.common.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.renvovan.startup.common.ui.view.DropDownPopup;

import java.util.List;

/**
 * 选择孩子（或班级）：the framework's drop-down list of the names; a tap closes it and tells the
 * listener the position picked.
 */
public class ChildSelectPopup extends DropDownPopup {

    public interface OnChildSelectedListener {
        void onChildSelected(int position);
    }

    public ChildSelectPopup(Context context, List<String> names) {
        super(context, null, names.toArray(new String[names.size()]));
    }

    /**
     * Replaces any item click listener already on the list. The popup is dismissed before the
     * listener is called, so the listener runs with the popup already closing.
     */
    public void setOnClassSelectedListener(final OnChildSelectedListener listener) {
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                listener.onChildSelected(position);
            }
        });
    }
}
