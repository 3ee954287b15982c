/*
 * Shows a full-screen popup for choosing an attendance status and reports the choice to a listener
 * as an integer code. The constructor loads the show and hide animations and then calls
 * setupPopup. setupPopup inflates the popup layout, binds its views through ViewHolder, and adds a
 * hidden shadow layer into the anchor view. show places the popup at the bottom of the anchor and
 * fades the shadow in. A tap on any bound view dismisses the popup, and the dismiss listener hides
 * the shadow again; only the four status icons go on to call the listener.
 */
package com.torsalio.buisness.attendance_class.presenter;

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

import com.renvovan.image.R;

public class AttendanceCheckUtil {

       private LayoutInflater layoutInflater;
        /**
         * Must be non-null: onClick calls it without a check whenever a status icon is tapped.
         */
        private OnStatusSelectedListener statusListener;
    /**
     * Added once to anchorView by setupPopup and toggled between GONE and VISIBLE in step with the
     * popup.
     */
    private LinearLayout shadowLayout;
        private PopupWindow pop;
    private Animation hideAnimation;
    private Animation showAnimation;
    private View anchorView;
        private Context context;

       /*monitor the status selected*/
        public interface OnStatusSelectedListener{
           /**
            * status is 1 for iv_status_done, 2 for iv_status_absence, 5 for iv_status_thing and 6
            * for iv_status_sick, as mapped in ViewHolder.onClick.
            */
           void onStatusSelected(int status);
        }

        //每个页面声明一个ViewHolder来对应布局文件layout.xml中的各个UI
        class ViewHolder {
            @OnClick({R.id.buttonCancel, com.renvovan.cicada.R.id.viewCancel, com.renvovan.cicada.R.id.iv_status_done,
                    com.renvovan.cicada.R.id.iv_status_absence, com.renvovan.cicada.R.id.iv_status_thing,
                    com.renvovan.cicada.R.id.iv_status_sick})
            public void onClick(View view) {
                // Dismissing comes first on every click, so the cancel targets also close the
                // popup and trigger the dismiss listener that hides the shadow.
                if (null != pop) {
                    pop.dismiss();
                }
                // The two cancel targets stop here without notifying the listener.
                if (com.renvovan.cicada.R.id.viewCancel == view.getId() || R.id.buttonCancel == view.getId()) {
                    return;
                }
                // The default of 1 covers iv_status_done, which has no case of its own; for
                // example, a tap on iv_status_thing leaves the switch with 5.
                int status = 1;
                switch (view.getId()) {
                    case com.renvovan.cicada.R.id.iv_status_absence:
                        status = 2;
                        break;

                    case com.renvovan.cicada.R.id.iv_status_thing:
                        status = 5;
                        break;

                    case com.renvovan.cicada.R.id.iv_status_sick:
                        status = 6;
                        break;
                }

                statusListener.onStatusSelected(status);

            }
            @BindView(com.renvovan.cicada.R.id.viewCancel)
            View viewCancel;
            @BindView(com.renvovan.cicada.R.id.iv_status_done)
            ImageView ivStatusDone;
            @BindView(com.renvovan.cicada.R.id.iv_status_absence)
            ImageView ivStatusAbsence;
            @BindView(com.renvovan.cicada.R.id.iv_status_thing)
            ImageView ivStatusThing;
            @BindView(com.renvovan.cicada.R.id.iv_status_sick)
            ImageView ivStatusSick;
            @BindView(R.id.buttonCancel)
            Button buttonCancel;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }



        public AttendanceCheckUtil(Context context, View anchorView, OnStatusSelectedListener listener) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
            this.statusListener = listener;
            // Both animations are loaded before setupPopup, because the dismiss listener it
            // installs uses hideAnimation.
            showAnimation =  AnimationUtils.loadAnimation(context, R.anim.shadow_enter); //获取动画
            hideAnimation = AnimationUtils.loadAnimation(context, R.anim.shadow_exit);
            setupPopup(anchorView);
        }

        private void setupPopup(View anchorView) {
            this.anchorView = anchorView;
            final View view = this.layoutInflater.inflate(com.renvovan.cicada.R.layout.popup_attendance_check, null);
            // The holder is not stored; its bindings attach click listeners to the inflated views,
            // and those listeners keep it reachable.
            new ViewHolder(view);
            if (null == pop) {
                // A new window is created only when pop is still null; focusable true lets the
                // popup take key input such as back.
                pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            }
            // A background drawable together with outside touch lets taps outside the popup
            // dismiss it.
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setOutsideTouchable(true);
            pop.setAnimationStyle(com.renvovan.cicada.R.style.popup_photo_animation);


            shadowLayout = (LinearLayout) layoutInflater.inflate(com.renvovan.cicada.R.layout.shadow, null); //获取shadowLayout 布局文件
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            shadowLayout.setLayoutParams(lp); //设置布局参数
            ((ViewGroup) this.anchorView).addView(shadowLayout);//anchorView是要显示popup的布局
            shadowLayout.setVisibility(View.GONE);//默认是隐藏的

            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    shadowLayout.setVisibility(View.GONE);
                    // The shadow is set GONE and then given the exit animation on every dismissal,
                    // whichever view caused it.
                    shadowLayout.startAnimation(hideAnimation);
                }
            });
        }

        /**
         * Show the popup.
         */
        public void show() {
            // The guard stops a second show from stacking the window or replaying the shadow
            // animation.
            if (!pop.isShowing()) {
                pop.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED);
                pop.getContentView().getMeasuredHeight();

                // Gravity.BOTTOM with zero offsets places the popup at the bottom of the window
                // that holds anchorView.
                pop.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);

                pop.update();

                shadowLayout.setVisibility(View.VISIBLE);
                shadowLayout.startAnimation(showAnimation); //注意获取shadowLayout之后手动添加显示动画
            }
        }

    }
