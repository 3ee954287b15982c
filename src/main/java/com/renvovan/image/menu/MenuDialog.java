/*
 * Centred, cancellable menu dialog offering save and delete for the item at a given position. The
 * constructor builds the view and hides options according to canSave and canDelete. One shared
 * click listener dismisses the dialog and passes the position to OnMenuClickListener.
 */
package com.renvovan.image.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvovan.image.R;
import com.renvovan.startup.common.ui.view.CommonDialog;

public class MenuDialog {
    private LayoutInflater inflater;
    private final View menuView;
    private CommonDialog dialog;
    private Context context;
    private int position = -1;

    /**
     * The position is passed back unchanged to onSave and onDelete.
     */
    public MenuDialog(Context context, int position, boolean canSave, boolean canDelete) {
        this.context = context;
        this.position = position;
        inflater = LayoutInflater.from(context);
        menuView = inflater.inflate(R.layout.operation_menus, null);
        dialog = new CommonDialog(this.context, R.style.MyDialog);
        dialog.addContentView(menuView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(menuView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        CommonDialog.applyWidthRatio(dialog, 0.8f);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView textViewSave = (TextView) menuView.findViewById(R.id.textViewSave);
        // clickListener is a field initializer, so it is already assigned when the constructor
        // body runs here.
        textViewSave.setOnClickListener(clickListener);
        if (canSave) {
            textViewSave.setVisibility(View.VISIBLE);
        } else {
            textViewSave.setVisibility(View.GONE);
        }
        TextView textViewDelete = (TextView) menuView.findViewById(R.id.textViewDelete);
        textViewDelete.setOnClickListener(clickListener);
        if (canDelete) {
            textViewDelete.setVisibility(View.VISIBLE);
            // The divider next to delete is shown and hidden together with the delete option.
            menuView.findViewById(R.id.viewDeleteLine).setVisibility(View.VISIBLE);
        } else {
            textViewDelete.setVisibility(View.GONE);
            menuView.findViewById(R.id.viewDeleteLine).setVisibility(View.GONE);
        }
    }

    /**
     * Showing an already visible dialog does nothing.
     */
    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();

        }
    }

    private OnMenuClickListener menuListener;

    public void setMenuListener(OnMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    public interface OnMenuClickListener {
        void onSave(int position);

        void onDelete(int position);
    }


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Save dismisses before calling back and delete calls back before dismissing. In both
            // cases the dialog closes even when no listener is set.
            if (view.getId() == R.id.textViewSave){
                dialog.dismiss();
                if (menuListener != null) {
                    menuListener.onSave(position);
                }
            }else if (view.getId() == R.id.textViewDelete){
                if (menuListener != null) {
                    menuListener.onDelete(position);
                }
                dialog.dismiss();
            }

        }
    };
}
