/*
 * Launches the image preview and image chooser screens. Each method packs its arguments into a
 * transfer object under the "transfer_data" extra, starts the activity, and then hands the result
 * callback to that activity class's static setter. The constructor runs ImageInitializer.init with
 * the given context before any launch.
 */
package com.renvovan.image;

import android.content.Context;
import android.content.Intent;

import com.renvovan.image.util.ImageInitializer;
import com.renvovan.image.choose.ImageChooseActivity;
import com.renvovan.image.domain.ChooseTransferData;
import com.renvovan.image.domain.PreviewTransferData;
import com.renvovan.image.preview.ImagePreviewActivity;

import java.util.ArrayList;

public class ImageLauncher {
    private Context context;

    public ImageLauncher(Context context) {
        this.context = context;
        ImageInitializer.init(context);
    }

    /**
     * 打开图片预览
     */
    public void previewImages(String label, int index, ArrayList<String> paths,
                              ArrayList<String> allImagePaths, boolean showCheckbox, boolean selectState,
                              ImageSelectCallback picSelectCallback) {
        PreviewTransferData transferData = new PreviewTransferData();
        transferData.setIndex(index);
        transferData.setLabel(label);
        transferData.setPaths(paths);
        transferData.setRecentPaths(allImagePaths);
        // showCheckbox is stored through setFinished and selectState through setEnabled, so the
        // preview screen reads them under those names.
        transferData.setFinished(showCheckbox);
        transferData.setEnabled(selectState);
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("transfer_data", transferData);
        context.startActivity(intent);
        ImagePreviewActivity.setCallback(picSelectCallback);
    }

    /**
     * 启动图片选择界面
     *
     * @param label
     *            标题
     * @param maxChooseImageCounts
     *            最大选择数量
     * @param isOriginal
     *            是否源文件
     * @param imgPaths
     *            选中的图片
     */
    public void chooseImages(String label, int maxChooseImageCounts,
                             boolean isOriginal, ArrayList<String> imgPaths, ImageResultListener callback) {
        Intent i = new Intent(context, ImageChooseActivity.class);
        ChooseTransferData chooseTransferData = new ChooseTransferData();
        chooseTransferData.setLabel(label);
        // The maximum selection count travels in the index field, and the original-file flag in
        // the selected field.
        chooseTransferData.setIndex(maxChooseImageCounts);
        chooseTransferData.setPaths(imgPaths);
        chooseTransferData.setSelected(isOriginal);

        i.putExtra("transfer_data", chooseTransferData);
        // setFlags replaces any flags set earlier rather than adding to them.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
        ImageChooseActivity.setCallback(callback);
    }
}
