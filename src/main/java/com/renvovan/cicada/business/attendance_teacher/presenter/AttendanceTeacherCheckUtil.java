/*
 * Shows a full-screen bottom popup that lets the user mark a teacher as signed in or absent,
 * dimming the screen behind it with a shadow view. The constructor loads the enter and exit
 * animations and builds the popup once; show() displays it and fades the shadow in, and each
 * dismissal hides the shadow through the dismiss listener. Taps go to the inner ViewHolder, which
 * dismisses the popup first and then, for the two status icons only, reports an index to the
 * AttendanceIndexSelectListener.
 */
package com.renvovan.cicada.business.attendance_teacher.presenter;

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

public class AttendanceTeacherCheckUtil {

    private Context context;
    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    private View anchorView;
    private LinearLayout shadowLayout;
    private Animation enterAnimation;
    private Animation exitAnimation;
    private AttendanceIndexSelectListener listener;

    /**
     * anchorView must be a ViewGroup, because initPopup casts it and adds the shadow layout to it
     * as a child.
     */
    public AttendanceTeacherCheckUtil(Context context, View anchorView, AttendanceIndexSelectListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.shadow_enter);
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.shadow_exit);
        initPopup(anchorView);
    }

    /**
     * 初始化popup
     *
     * @param anchorView anchorView
     */
    private void initPopup(View anchorView) {
        this.anchorView = anchorView;
        View menuView = inflater.inflate(R.layout.popup_attendance_teacher_check, null);
        // The holder is not stored in a field; the click listeners bound onto menuView's children
        // keep a reference to it.
        new ViewHolder(menuView);


        // The last argument makes the popup focusable, so it takes key input such as the back key,
        // which dismisses it.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(menuView,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, true);
        }

        // A background drawable together with outside-touchable lets a tap outside the content
        // dismiss the window, which then runs the dismiss listener below.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popup_animation);
        shadowLayout = (LinearLayout) inflater.inflate(R.layout.shadow, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        shadowLayout.setLayoutParams(params);
        ((ViewGroup) this.anchorView).addView(shadowLayout);
        // Starts hidden; show() makes it visible and the dismiss listener hides it again.
        shadowLayout.setVisibility(View.GONE);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                shadowLayout.setVisibility(View.GONE);
                shadowLayout.startAnimation(exitAnimation);
            }
        });
    }

    public void show() {
        // The isShowing check keeps a repeated call from showing the window twice or restarting
        // the shadow animation.
        if (!popupWindow.isShowing()) {
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupWindow.getContentView().getMeasuredHeight();
            // Placed at the bottom of the anchor's window with no offset; at MATCH_PARENT size it
            // covers the whole window.
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM,
                    0, 0);
            popupWindow.update();
            shadowLayout.setVisibility(View.VISIBLE);
            shadowLayout.startAnimation(enterAnimation);
        }
    }

    class ViewHolder {

        ViewHolder(View menuView) {
            ButterKnife.bind(this, menuView);
        }


        @OnClick({R.id.viewCancel, R.id.iv_status_done, R.id.iv_status_absence, R.id.buttonCancel})
        public void onClick(View v) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            // Cancel taps end here after the dismissal, so the listener is not called.
            if (R.id.viewCancel == v.getId() || R.id.buttonCancel == v.getId()) {
                return;
            }
            // Maps the icon to an index: iv_status_done gives 0 and iv_status_absence gives 1.
            int selectIndex = 0;
            switch (v.getId()) {
                case R.id.iv_status_done:
                    selectIndex = 0;
                    break;
                case R.id.iv_status_absence:
                    selectIndex = 1;
                    break;
            }
            listener.onIndexSelected(selectIndex);
        }

        @BindView(R.id.viewCancel)
        View viewCancel;
        @BindView(R.id.iv_status_done)
        ImageView ivStatusDone;
        @BindView(R.id.iv_status_absence)
        ImageView ivStatusAbsence;
        @BindView(R.id.buttonCancel)
        Button buttonCancel;

    }
}
