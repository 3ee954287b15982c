/*
 * Extends the shared ImagePreviewActivity with its own more-operations sheet, built with
 * ChatUiHelper for the page in view. Save and delete hand off to the base activity's
 * saveCurrentImage and deleteCurrentImage.
 */
package com.torsalio.buisness.image.view.impl;

import com.renvovan.image.R;
import com.renvovan.image.preview.ImagePreviewActivity;
import com.torsalio.ui.view.ChatUiHelper;
import com.torsalio.utils.ToastUtils;

/**
 * 增加更多操作
 */
public class ImagePreViewSubActivity extends ImagePreviewActivity {


    @Override
    protected void showMoreOperation(int currentItem) {
        // This class's own ChatUiHelper takes the place of the base sheet.
        // The third flag is the slot the new-style preview fills from
        // isShowRemoveFromGrowingUpPath. Here it is fixed false.
        ChatUiHelper chatUiHelper = new ChatUiHelper(this, currentItem, false, true,false,false,false,false);
        // The callbacks ignore the position they receive and act on the base class's current
        // image. Copy and edit only show a toast, while remove and forward do nothing.
        chatUiHelper.setOperationInterface(new ChatUiHelper.ChatUiCallback() {
            @Override
            public void onRemoveFromGrowingUpPath(int position) {

            }

            @Override
            public void onSave(int position) {
                saveCurrentImage();
            }

            @Override
            public void onDelete(int position) {
                deleteCurrentImage();
            }

            @Override
            public void onCopy(int position) {
                ToastUtils.showToast(ImagePreViewSubActivity.this, getString(R.string.copy));
            }

            @Override
            public void onEdit(int position) {
                ToastUtils.showToast(ImagePreViewSubActivity.this, getString(R.string.edit));
            }

            @Override
            public void onForward(int position) {

            }
        });
        chatUiHelper.show();
    }
}
