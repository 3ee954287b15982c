/*
 * Drives a countdown that locks a TextView while a code cannot be requested again, and unlocks it
 * when the time runs out. A caller builds it with the total time and the tick interval, binds the
 * view and its host through one of the setTextView overloads, and then calls start. onTick and
 * onFinish choose a style by flag. Flag 1 also toggles setAgreed on a VerifyPhoneActivity, 2 only
 * restyles, 3 reports to a ResetPhoneFragment, and any other value reports to a
 * PublishEnchashment.
 */
package com.renvovan.cicada.business.login.domain;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.enchashment.view.impl.PublishEnchashment;
import com.renvovan.cicada.business.login.view.impl.VerifyPhoneActivity;
import com.renvovan.cicada.business.setting.view.impl.ResetPhoneFragment;
import com.renvovan.startup.common.ui.base.BaseFragment;

/**
 * 倒计时类
 * Parent: CountDownTimer
 */

public class CountDown extends CountDownTimer {
    /**
     * Every branch of onTick and onFinish writes to this view, so a setTextView overload must run
     * before start.
     */
    private TextView tv;
    private Activity activity;
    private BaseFragment fragment;
    /**
     * Keeps 0 until a setTextView overload sets it, and 0 falls into the last branch like any
     * other unlisted value.
     */
    private int flag;
    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval between {@link #onTick(long)} callbacks.
     */
    public CountDown(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * Restores a re-request label; hosts that get setAgreed or onResult are told with false that
     * the wait is over.
     */
    @Override
    public void onFinish() {
        if (1 == flag) {
            ((VerifyPhoneActivity)this.activity).setAgreed(false);
            tv.setText("重新获取");
            tv.setTextColor(Color.parseColor("#4A4A4A"));                   //设置倒计时时间到的样式
        } else if (2 == flag) {
            tv.setText("重新获取");
            tv.setTextColor(Color.parseColor("#4A4A4A"));                   //设置倒计时时间到的样式
        } else if (3 == flag) {     //表示是ResetPhoneFragment
            ((ResetPhoneFragment)this.fragment).onResult(false);
            tv.setText("重新获取");
            tv.setTextColor(Color.parseColor("#7BD500"));                   //设置倒计时时间到的样式
        } else {
            ((PublishEnchashment)this.fragment).onResult(false);
            tv.setText("获取验证码");
            tv.setTextColor(Color.WHITE);                   //设置倒计时时间到的样式
            tv.setBackgroundResource(R.drawable.gradient_horization_blue);
        }
        // Runs after whichever branch ran, so the user can request again.
        tv.setClickable(true);                                          //设置可点击
    }

    /**
     * Called every interval with the time left; the view stays locked and, where a host is used,
     * it is told true.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        if (1 == flag) {
            ((VerifyPhoneActivity)this.activity).setAgreed(true);
            tv.setTextColor(Color.parseColor("#D8D8D8"));
            // Whole seconds are truncated, e.g. 59999 ms left shows 59 and 999 ms shows 0.
            tv.setText("重新获取( " + millisUntilFinished / 1000 + "s )");   //设置显示的时间 1000毫秒 = 1秒
        } else if (2 == flag) {
            tv.setTextColor(Color.parseColor("#D8D8D8"));
            tv.setText("重新获取( " + millisUntilFinished / 1000 + "s )");   //设置显示的时间 1000毫秒 = 1秒
        } else if (3 == flag) {     //表示是ResetPhoneFragment
            ((ResetPhoneFragment)this.fragment).onResult(true);
            tv.setTextColor(Color.parseColor("#7BD500"));
            tv.setText("重新获取( " + millisUntilFinished / 1000 + "s )");   //设置显示的时间 1000毫秒 = 1秒
        } else {
            ((PublishEnchashment)this.fragment).onResult(true);
            tv.setTextColor(Color.parseColor("#4684FF"));
            tv.setBackgroundResource(R.drawable.shape_react_blue2);
            tv.setText(millisUntilFinished / 1000 + "s后重新获取");   //设置显示的时间 1000毫秒 = 1秒
        }
        // Locks the view on every tick so it cannot be pressed during the countdown.
        tv.setClickable(false);                                         //设置不可点击
    }
    /**
     * 设置计时器展示的View，计时器由Activity使用
     */
    public void setTextView(TextView tv, Activity activity, int flag) {
        // Only flag 1 reads the stored activity; flag 2 uses just the view, and any fragment
        // stored earlier stays in place.
        this.flag = flag;
        this.tv = tv;
        this.activity = activity;
    }
    /**
     * 设置计时器展示的View，计时器由Fragment使用
     */
    public void setTextView(TextView tv, BaseFragment fragment, int flag) {
        // Flag 3 casts this fragment to ResetPhoneFragment, flag 2 ignores it, and any value other
        // than 1 casts it to PublishEnchashment.
        this.flag = flag;
        this.tv = tv;
        this.fragment = fragment;
    }
}
