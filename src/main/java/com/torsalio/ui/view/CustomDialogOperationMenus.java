/*
 * Builds its own vertical menu in the constructor, one text row per set flag, in the fixed order
 * save, copy, delete, edit, forward. Each row captures its operation number. A tap dismisses the
 * dialog, and then perform() maps that number to the matching OperationInterface method, passing
 * the position given at construction. The interface may be set any time before a tap; if none is
 * set, the tap only closes the menu.
 */
package com.torsalio.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;

/**
 * The long-press menu of a list row: save, copy, delete, edit and forward, each shown only when its
 * flag is set. A tap closes the menu and reports the row's position to the OperationInterface.
 */
public class CustomDialogOperationMenus extends Dialog {

    public interface OperationInterface {
        void onOperationSave(int position);

        void onOperationDelete(int position);

        void onOperationCopy(int position);

        void onOperationEdit(int position);

        void onOperationForwarding(int position);
    }

    /**
     * The operation numbers double as indices into LABELS and into the constructor's flag array,
     * so all three orders must stay aligned.
     */
    private static final int SAVE = 0, COPY = 1, DELETE = 2, EDIT = 3, FORWARDING = 4;
    private static final String[] LABELS = {"保存", "复制", "删除", "编辑", "转发"};

    private final int position;
    private OperationInterface operationInterface;

    public CustomDialogOperationMenus(Context context, int position, boolean save, boolean copy,
                                      boolean delete, boolean edit, boolean forwarding) {
        super(context, R.style.MyDialog);
        this.position = position;
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        boolean[] shown = {save, copy, delete, edit, forwarding};
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < shown.length; i++) {
            // An unflagged operation gets no row; with all flags false, the menu has no rows.
            if (!shown[i]) {
                continue;
            }
            // A final copy of i is needed for the anonymous listener; it holds the operation
            // number, not the row number.
            final int operation = i;
            TextView item = new TextView(context);
            item.setText(LABELS[i]);
            item.setTextColor(Color.parseColor("#333333"));
            item.setTextSize(16);
            item.setGravity(Gravity.CENTER_VERTICAL);
            // Sizes are in dp converted by density: at 2.0, the minimum width is 480 px and the
            // vertical padding is 28 px.
            item.setMinWidth((int) (240 * density));
            item.setPadding((int) (16 * density), (int) (14 * density), (int) (16 * density), (int) (14 * density));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    perform(operation);
                }
            });
            menu.addView(item);
        }
        setContentView(menu);
        // Touching outside the menu closes it without reporting anything.
        setCanceledOnTouchOutside(true);
    }

    public void setOperationInterface(OperationInterface operationInterface) {
        this.operationInterface = operationInterface;
    }

    private void perform(int operation) {
        if (operationInterface == null) {
            return;
        }
        switch (operation) {
            case SAVE:
                operationInterface.onOperationSave(position);
                break;
            case COPY:
                operationInterface.onOperationCopy(position);
                break;
            case DELETE:
                operationInterface.onOperationDelete(position);
                break;
            case EDIT:
                operationInterface.onOperationEdit(position);
                break;
            case FORWARDING:
                operationInterface.onOperationForwarding(position);
                break;
        }
    }
}
