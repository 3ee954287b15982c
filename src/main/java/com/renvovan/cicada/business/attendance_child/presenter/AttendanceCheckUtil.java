/*
 * Shows a full-screen popup of attendance state choices over a shadow overlay that it adds to the
 * anchor view, then reports the chosen state code to a listener. The constructor loads the overlay
 * animations and builds the popup once. show displays the popup at the bottom and plays the enter
 * animation on the overlay, and any dismissal hides the overlay and plays the exit animation. The
 * option matching the current status is hidden; the other state options dismiss the popup and send
 * their code, while the cancel area and cancel button only dismiss.
 */
package com.renvovan.cicada.business.attendance_child.presenter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.attendance_child.view.AttendanceIndexSelectListener;

public class AttendanceCheckUtil {
    private Context context;
    private AttendanceIndexSelectListener listener;
    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    private View anchorView;
    private Animation enterAnimation;
    private Animation exitAnimation;
    private LinearLayout shadowLayout;
    /**
     * Current state code. The values 1, 2, 5 and 6 each hide one option in setupPopup, and any
     * other value hides none.
     */
    private int status;

    public AttendanceCheckUtil(Context context, View anchorView, AttendanceIndexSelectListener listener, int status) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.enterAnimation = AnimationUtils.loadAnimation(context, R.anim.shadow_enter);
        this.exitAnimation = AnimationUtils.loadAnimation(context, R.anim.shadow_exit);
        this.status = status;
        // setupPopup reads status and the animations, so those fields must be assigned before this
        // call.
        setupPopup(anchorView);
    }

    private void setupPopup(View anchorView) {
        this.anchorView = anchorView;

        // Inflated without a parent, so the popup's size comes from the PopupWindow constructor
        // below rather than the layout's root parameters.
        View popView = inflater.inflate(R.layout.popup_attendance_check, null);
        ViewHolder holder = new ViewHolder(popView);

        //隐藏当前状态对应的选项
        switch (status) {
            // These codes are the same ones onClick sends. For example, status 5 hides the option
            // that would send 5, so the current state cannot be picked again.
            case 1:
                holder.ivStatusDone.setVisibility(View.GONE);
                break;

            case 2:
                holder.ivStatusAbsence.setVisibility(View.GONE);
                break;

            case 5:
                holder.ivStatusThing.setVisibility(View.GONE);
                break;

            case 6:
                holder.ivStatusSick.setVisibility(View.GONE);
                break;
        }

        // setupPopup runs only from the constructor, so a window is created here for each
        // instance. The trailing true makes the popup focusable.
        if (null == popupWindow) {
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }

        // A non-null background drawable is what lets outside touches dismiss a PopupWindow on
        // older Android releases.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popup_animation);

        // The overlay is appended as the anchor's last child, which draws it above its siblings.
        // The cast below requires the anchor to be a ViewGroup.
        shadowLayout = (LinearLayout) inflater.inflate(R.layout.shadow, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        shadowLayout.setLayoutParams(params);
        ((ViewGroup) this.anchorView).addView(shadowLayout);
        // Stays hidden until show makes it visible.
        shadowLayout.setVisibility(View.GONE);
        // Runs on every dismissal, whether from an outside touch, back press or onClick, so the
        // overlay never outlives the popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                shadowLayout.setVisibility(View.GONE);
                shadowLayout.startAnimation(exitAnimation);
            }
        });
    }

    public void show() {
        // The guard keeps repeated show calls from re-showing the popup and replaying the overlay
        // animation.
        if (!popupWindow.isShowing()) {
            popupWindow.getContentView().measure(0, 0);
            popupWindow.getContentView().getMeasuredHeight();
            // Bottom gravity with zero offsets places the popup against the bottom of the anchor's
            // window.
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            popupWindow.update();
            shadowLayout.setVisibility(View.VISIBLE);
            shadowLayout.startAnimation(enterAnimation);
        }
    }

    /**
     * Non-static inner class, so its click handler reaches this instance's popupWindow and
     * listener.
     */
    class ViewHolder {
        @BindView(R.id.viewCancel)
        View viewCancel;
        @BindView(R.id.iv_status_done)
        ImageView ivStatusDone;
        @BindView(R.id.iv_status_absence)
        ImageView ivStatusAbsence;
        @BindView(R.id.iv_status_thing)
        ImageView ivStatusThing;
        @BindView(R.id.iv_status_sick)
        ImageView ivStatusSick;
        @BindView(R.id.buttonCancel)
        Button buttonCancel;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.viewCancel, R.id.iv_status_done, R.id.iv_status_absence, R.id.iv_status_thing, R.id.iv_status_sick, R.id.buttonCancel})
        public void onClick(View view) {
            // Dismissing first means every tap closes the popup, including the two cancel targets
            // that return next.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }

            if (R.id.viewCancel == view.getId() || R.id.buttonCancel == view.getId()) {
                return;
            }

            // Only the four state ids reach this switch, so the default of 1 is always
            // overwritten. Tapping iv_status_thing, for example, sends 5.
            int index = 1;
            switch (view.getId()) {
                case R.id.iv_status_done:
                    index = 1;
                    break;

                case R.id.iv_status_absence:
                    index = 2;
                    break;

                case R.id.iv_status_thing:
                    index = 5;
                    break;

                case R.id.iv_status_sick:
                    index = 6;
                    break;
            }

            // Called without a null check, so the listener passed to the constructor must be
            // non-null.
            listener.onIndexSelected(index);
        }
    }
}
