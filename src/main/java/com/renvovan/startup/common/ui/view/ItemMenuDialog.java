/*
 * Long-press menu on a CommonDialog with five fixed entries, each shown or hidden by its
 * constructor flag. All entries report the one list position given at construction. A tap on an
 * entry closes the dialog and calls the listener method that matches the entry's id. The listener
 * is read only at tap time, so it can be set any time before then.
 */
package com.renvovan.startup.common.ui.view;

import android.content.Context;
import android.view.View;

import com.renvovan.startup.common.R;

/**
 * 列表项长按菜单: 回复、复制、删除、转发、收藏, 各项按构造参数显示; 点击后关闭并回调该项的位置
 */
public class ItemMenuDialog {

    public interface ItemMenuListener {
        void onReplyClick(int position);

        void onCopyClick(int position);

        void onDeleteClick(int position);

        void onForwardClick(int position);

        void onCollectClick(int position);
    }

    private final CommonDialog dialog;
    /**
     * The position passed to every callback. It is fixed at construction, so another row needs a
     * new ItemMenuDialog.
     */
    private final int position;
    private ItemMenuListener listener;

    public ItemMenuDialog(Context context, int position, boolean canReply, boolean canCopy, boolean canDelete,
                          boolean canForward, boolean canCollect) {
        this.position = position;
        dialog = new CommonDialog(context, R.style.CommonDialog);
        dialog.setContentView(R.layout.dialog_item_menu);
        dialog.setCanceledOnTouchOutside(true);
        CommonDialog.applyWidthRatio(dialog, 0.8f);
        bind(R.id.item_menu_reply, canReply);
        bind(R.id.item_menu_copy, canCopy);
        bind(R.id.item_menu_delete, canDelete);
        bind(R.id.item_menu_forward, canForward);
        bind(R.id.item_menu_collect, canCollect);
    }

    private void bind(final int id, boolean visible) {
        View item = dialog.findViewById(id);
        item.setVisibility(visible ? View.VISIBLE : View.GONE);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener == null) {
                    return;
                }
                // Dispatch is by view id. The last branch covers collect, the only id left of the
                // five bound in the constructor.
                if (id == R.id.item_menu_reply) {
                    listener.onReplyClick(position);
                } else if (id == R.id.item_menu_copy) {
                    listener.onCopyClick(position);
                } else if (id == R.id.item_menu_delete) {
                    listener.onDeleteClick(position);
                } else if (id == R.id.item_menu_forward) {
                    listener.onForwardClick(position);
                } else {
                    listener.onCollectClick(position);
                }
            }
        });
    }

    public void setItemMenuListener(ItemMenuListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
