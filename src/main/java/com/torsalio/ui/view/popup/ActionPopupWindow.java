/*
 * Turns a list of ActionPopupItems into parallel icon and text arrays for the DropDownPopup
 * constructor, so index i of each array describes item i. Selection is wired through the popup's
 * list view: a click dismisses the popup and then reports the clicked position, which is the index
 * in the original list.
 */
package com.torsalio.ui.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.renvovan.startup.common.ui.view.DropDownPopup;

import java.util.List;

/**
 * The framework's drop-down menu built from ActionPopupItems; choosing an entry closes it and
 * reports the entry's index.
 */
public class ActionPopupWindow extends DropDownPopup {

    public interface OnChildSelectedListener {
        void onChildSelected(int index);
    }

    public ActionPopupWindow(Context context, List<ActionPopupItem> items) {
        // Static helpers build the arguments because they must exist before the super constructor
        // runs, when no instance state is available.
        super(context, icons(items), texts(items));
    }

    private static int[] icons(List<ActionPopupItem> items) {
        int[] icons = new int[items.size()];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = items.get(i).getIconRes();
        }
        return icons;
    }

    private static String[] texts(List<ActionPopupItem> items) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = items.get(i).getText();
        }
        return texts;
    }

    public void setOnChildSelectedListener(final OnChildSelectedListener listener) {
        // Replaces any item click listener already on the list view.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                listener.onChildSelected(position);
            }
        });
    }
}
