package com.torsalio.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.renvovan.cicada.R;
import com.torsalio.buisness.me.domain.UserChildInfo;

import java.util.List;

/**
 * Dialog listing the given children by name, the current one checked; tapping one closes it and
 * hands that child to the ChooseChildInterface.
 */
public class ChooseChildDialog {

    public interface ChooseChildInterface {
        void onChildChosen(UserChildInfo child);
    }

    private Context context;
    private final long currentChildId;
    private final String title;
    private final String cancelText;
    private final List<UserChildInfo> children;
    private ChooseChildInterface chooseChildInterface;

    /**
     * @param currentChildId child shown checked, 0 for none
     * @param title          dialog title, null for the default
     * @param cancelText     label of the closing button, null for the default
     */
    public ChooseChildDialog(Context context, long currentChildId, String title, String cancelText,
                             List<UserChildInfo> children) {
        this.context = context;
        this.currentChildId = currentChildId;
        this.title = title;
        this.cancelText = cancelText;
        this.children = children;
    }

    /** The dialog shows over the screen holding this view. */
    public void setParentView(View parent) {
        context = parent.getContext();
    }

    public void setChooseChildInterface(ChooseChildInterface chooseChildInterface) {
        this.chooseChildInterface = chooseChildInterface;
    }

    public void show() {
        String[] names = new String[children.size()];
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = children.get(i).getChildName();
            Long childId = children.get(i).getChildId();
            if (childId != null && childId == currentChildId) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(title) ? context.getString(R.string.choose_child_title) : title)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (chooseChildInterface != null) {
                            chooseChildInterface.onChildChosen(children.get(which));
                        }
                    }
                })
                .setNegativeButton(TextUtils.isEmpty(cancelText) ? context.getString(R.string.cancel) : cancelText, null)
                .show();
    }
}
