/*
 * Shows a popup with an image loaded by Glide and two tap targets. The constructor is private, so
 * the dialog comes only from PopBannerDialogBuilder.build, which shows it at once; the listener is
 * therefore set after the dialog is visible. Each tap dismisses first and then reports onConfirm
 * or onCancel if a listener is set.
 */
package com.renvovan.startup.common.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renvovan.startup.common.R;

/**
 * 首页弹出的广告图: 点图片为确认, 点关闭为取消, 两者都会关闭对话框
 */
public class PopBannerDialog extends Dialog {

    /**
     * These callbacks fire only for the two taps; neither runs when the back key closes the
     * dialog.
     */
    public interface PopBannerListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * The listener is null until setListener is called; taps before then only dismiss.
     */
    private PopBannerListener listener;

    private PopBannerDialog(Activity activity, String image) {
        super(activity, R.style.CommonDialog);
        setContentView(R.layout.dialog_pop_banner);
        // Only outside touches are blocked; the back key still closes the dialog, without calling
        // the listener.
        setCanceledOnTouchOutside(false);
        ImageView imageView = (ImageView) findViewById(R.id.pop_banner_image);
        // Glide ties the load to the activity, so the request follows that activity's lifecycle.
        Glide.with(activity).load(image).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        findViewById(R.id.pop_banner_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setListener(PopBannerListener listener) {
        this.listener = listener;
    }

    public static class PopBannerDialogBuilder {
        private final Activity activity;
        private String image;

        public PopBannerDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public PopBannerDialogBuilder setImage(String image) {
            this.image = image;
            return this;
        }

        /** 建好并显示 */
        public PopBannerDialog build() {
            // The dialog is already showing when build returns.
            PopBannerDialog dialog = new PopBannerDialog(activity, image);
            dialog.show();
            return dialog;
        }
    }
}
