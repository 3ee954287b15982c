/*
 * Shows either the main settings screen or the account-info screen, depending on the "title"
 * argument it was opened with, and reuses the same four rows for both. initView reads that title,
 * sets the host activity's title and, on the account-info variant, hides the logout button and
 * arrow and relabels two rows as reset-password and reset-phone. onClick branches on the same
 * title to decide whether a row routes to another screen or acts locally. The logout button runs a
 * confirm dialog that signs out of the IM session before clearing the app session. onResume
 * refreshes the shown phone number from the cached user info each time the screen returns.
 */
package com.renvovan.cicada.business.setting.view.impl;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.Protocol.ProtocolUrlHandler;
import com.renvovan.cicada.R;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.im.ImHelper;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.CommonDialog;
import com.renvovan.startup.common.ui.view.LoadingDialog;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.FileUtils;
import com.hyphenate.EMCallBack;

/**
 * 设置 界面
 */
public class SettingFragment extends BaseFragment {
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_phone_rightiv)
    ImageView iv_right;
    @BindView(R.id.ll_account_info)
    LinearLayout llAccountInfo;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.ll_evaluate_us)
    TextView llEvaluateUs;
    @BindView(R.id.btn_logout)
    Button logout;
    /**
     * Set in initView and compared against string resources in both initView and onClick to tell
     * the settings variant from the account-info variant, so it must be set before any click
     * arrives.
     */
    private String title;

    public SettingFragment() {
        super(R.layout.fragment_setting);
    }

    @Override
    protected void initView() {
        // getArguments() is null when no Bundle was set, so this fragment must be created with one
        // carrying "title"; the cast below also requires the host to be a CompontentActivity.
        title = getArguments().getString("title");
        ((CompontentActivity) getActivity()).setViewTitle(title);
        // Only the account-info variant rewrites the rows; the settings variant keeps the layout's
        // own labels and shows the logout button.
        if (TextUtils.equals(getString(R.string.account_info), title)) {
            logout.setVisibility(View.GONE);
            iv_right.setVisibility(View.GONE);
            tvCache.setText(getString(R.string.reset_password));
            llEvaluateUs.setText(getString(R.string.reset_phone));
        }
    }

    @OnClick({R.id.ll_account_info, R.id.tv_cache, R.id.ll_evaluate_us, R.id.btn_logout})
    public void onClick(View v) {
        switch (v.getId()) {
            // The account-info row navigates only from the settings variant, opening the same
            // setting route again with the account-info title; on the account-info variant the
            // click does nothing.
            case R.id.ll_account_info:
                if (TextUtils.equals(getString(R.string.setting), title)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getString(R.string.account_info));
                    Router.getInstance().open("yxb://setting", bundle);
                }
                break;
            case R.id.tv_cache:
                if (TextUtils.equals(getString(R.string.account_info), title)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getString(R.string.verifyphone_title_txt));
                    Router.getInstance().open("yxb://reset_password", bundle);
                } else {
                    CacheUtils.clear(getActivity());
                    FileUtils.delete(FileUtils.getCacheFolder(getActivity()));
                    showToast("清除成功");
                }
                break;
            case R.id.ll_evaluate_us:
                if (TextUtils.equals(getString(R.string.account_info), title)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getString(R.string.verify_password));
                    Router.getInstance().open("yxb://verify_password", bundle);
                } else {
                    ProtocolUrlHandler.handleUrl(getActivity(), "yxb://evaluate_us", null, null);
                }
                break;
            // Logout first asks for confirmation; cancel only closes the dialog, and the real
            // sign-out runs in the positive button's listener.
            case R.id.btn_logout:
                CommonDialog dialog = new CommonDialog.Builder(getActivity())
                        .setMessage((CharSequence) getString(R.string.logout_resure))
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final LoadingDialog loadingDialog = new LoadingDialog.Builder().setTitle("")
                                        .setCancelable(true)
                                        .setCanceledOnTouchOutside(false).build(getActivity());
                                // When an IM login exists, the IM logout runs first and the app
                                // session is cleared in its callback; otherwise the session is
                                // cleared straight away.
                                if (ImHelper.getInstance().isLoggedInBefore2()) {
                                    ImHelper.getInstance().logout2(true, new EMCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            loadingDialog.dismiss();
                                            // Success takes the same path as the no-IM branch:
                                            // clear the session and open the guide screen.
                                            dismissAndLogout(loadingDialog);
                                        }

                                        @Override
                                        public void onError(int code, String error) {
                                            // On IM failure the app session is still cleared, but
                                            // instead of opening the guide, every activity on the
                                            // stack is finished.
                                            loadingDialog.dismiss();
                                            AppSessionHelper.logout(getContext());
                                            ActivityStack.getInstance().finishAll();
                                        }

                                        @Override
                                        public void onProgress(int progress, String status) {

                                        }

                                    }, 3);
                                } else {
                                    dismissAndLogout(loadingDialog);
                                }
                            }
                        }).create();
                // Both flags are set on the built dialog, so neither the back key nor an outside
                // tap can close it and the user must choose a button.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Shared end of a logout: dismiss the loading dialog, clear the stored session via
     * AppSessionHelper, then open the guide.
     */
    private void dismissAndLogout(LoadingDialog loadingDialog) {
        loadingDialog.dismiss();
        AppSessionHelper.logout(getContext());
        AppSessionHelper.openGuide();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads user_info on every resume, so the label picks up a number changed while another
        // screen was on top; a missing object or an empty number leaves the label as it was.
        LoginResponse loginResponse = (LoginResponse) CacheUtils.getObject(getActivity(), "user_info");
        if (loginResponse != null) {
            if (!TextUtils.isEmpty(loginResponse.getLoginNumber())) {
                tvPhone.setText(loginResponse.getLoginNumber());
            }
        }
    }
}
