/*
 * Shows the app version with a suffix for the build environment, checks the server for a newer
 * version, and opens web pages or a support chat from the rows. onCreate builds the views, starts
 * checkVersion with a loading dialog, and then calls showNewVersion right away, so the update
 * label first shows the flag stored by an earlier check. When the response arrives, checkVersion's
 * callback rewrites that flag in AppSharedPreferences and calls showNewVersion again. The version
 * intro page gets the same flag as a query parameter. Pressing the menu key ten times opens
 * ServerConfigActivity.
 */
package com.torsalio.ui.activity;

import com.torsalio.buisness.webview.view.impl.WebViewActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.AppUpdateManager;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessUser;
import com.torsalio.http.model.AppUpgradeInfo;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ChatUtils;
import com.torsalio.utils.DeviceUtils;

public class MySettingAboutActivity extends BaseActivity {

    private Context mContext;

    private TextView textViewVersion;
    private TextView textViewVersionUpdate;

    private AppUpgradeInfo appUpgradeInfo;// 当前最新版本信息
    /**
     * Static, so menu key presses add up across instances of this screen for the life of the
     * process; it is reset to 0 only when it reaches 10.
     */
    private static int count = 0;

    // ============================== override
    // =======================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_setting_about);
        AppManager.getInstance().addBusinessActivity(this);

        mContext = this;

        initViews();

        // isFirstCheck is true, so a successful response only updates the stored flag and the
        // label and shows no update dialog.
        checkVersion(mContext, true, true);

        // This runs before the request answers, so the label shows the value stored by a previous
        // check.
        showNewVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    // ============================== init
    // =========================================
    /**
     * 初始化视图
     */
    private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AppManager.getInstance().finishActivity();
            }
        });

        // header button
        hideHeaderButtonRight(true);

        getHeaderTextViewTitle().setText(getString(R.string.activity_about_title));
        textViewVersion = (TextView) findViewById(R.id.textViewVersion);
        String strVersion = "Android:" + DeviceUtils.getVersionName(MyApplication.getInstance());
        // 非正式环境在版本号后标注环境
        switch (MyApplication.getInstance().getVersionFlag()) {
            case 1:
                strVersion = strVersion + getString(R.string.activity_about_local);
                break;
            case 2:
                strVersion = strVersion + getString(R.string.activity_about_test);
                break;
            case 3:
                strVersion = strVersion + "";
                break;
            case 4:
                strVersion = strVersion + getString(R.string.activity_about_release_pre);
                break;
            case 5:
                strVersion = strVersion + getString(R.string.activity_about_develop);
                break;
            default:
                break;
        }
        textViewVersion.setText(strVersion);
        textViewVersionUpdate = (TextView) findViewById(R.id.textViewVersionUpdate);

        findViewById(R.id.linearLayoutUpdate).setOnClickListener(myOnClickListener);
        findViewById(R.id.linearLayoutOfficial).setOnClickListener(myOnClickListener);
        findViewById(R.id.textViewService).setOnClickListener(myOnClickListener);
        findViewById(R.id.linearLayoutZhiLiaoService).setOnClickListener(myOnClickListener);
    }

    // ============================= UI
    // ======================================
    private void showNewVersion() {
        if (AppSharedPreferences.getInstance().getVersionUpgrade()) {
            textViewVersionUpdate.setVisibility(View.VISIBLE);
        } else {
            textViewVersionUpdate.setVisibility(View.GONE);
        }
    }

    // ============================= override
    // ========================================
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            count++;
            // Counted with ==, so the tenth press opens the server config screen and the count
            // starts again from zero.
            if (count == 10) {
                count = 0;

                startActivity(new Intent(this, ServerConfigActivity.class));
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // ============================= business
    // ====================================
    /**
     * 版本更新
     *
     * @param context
     * @param isShowDialog
     * @param isFirstCheck
     */
    private void checkVersion(final Context context, final boolean isShowDialog, final boolean isFirstCheck) {
        BusinessUser.checkVersion(context, new RequestHandler<AppUpgradeInfo>() {
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if (isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(context)
                            .setMessage(getString(R.string.dialog_title_updatecheck)).setCanCancel(true)
                            .setCanceledOnTouchOutside(false).create();
                }
            }

            @Override
            public void onSuccess(AppUpgradeInfo result) {
                // This early return also skips dismissing the loading dialog.
                if (!shouldHandleResponseData) {
                    return;
                }
                CustomLoadDataDialog.dismiss(dialog);

                // 无升级
                AppSharedPreferences.getInstance().setVersionUpgrade(false);

                // 有升级
                appUpgradeInfo = result;
                // Any nonzero update type counts as an available upgrade.
                if (appUpgradeInfo != null && appUpgradeInfo.getUpdateType() != 0) {
                    AppSharedPreferences.getInstance().setVersionUpgrade(true);

                    // The update dialog appears only on a check that is not the first. The only
                    // call on this screen passes true, so here the dialog is not shown.
                    if (!isFirstCheck) {
                        new AppUpdateManager(context).updateDialog(appUpgradeInfo, false);
                    }
                }
                // Updates the label to match the flag that was just written.
                showNewVersion();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (!shouldHandleResponseData) {
                    return;
                }
                CustomLoadDataDialog.dismiss(dialog);
                AppException.handleException(context, errorCode, errorMessage);
            }
        });
    }

    // ============================= control region
    // ===================================
    View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.linearLayoutUpdate) {
                String url = getString(R.string.app_new_version_introduce_website);
                // The update parameter is "1" when the stored flag says an upgrade is available,
                // and "0" otherwise.
                String updateString = "0";
                if (AppSharedPreferences.getInstance().getVersionUpgrade()) {
                    updateString = "1";
                }
                // The parameters are joined with "&", so the base URL resource must already
                // contain a query string. The result looks like
                // base&systemTime=...&version=...&update=0&token=....
                url = url + "&systemTime=" + System.currentTimeMillis();
                url = url + "&version=" + DeviceUtils.getVersionName(mContext);
                url = url + "&update=" + updateString;
                // The login token is sent to the page as a URL query parameter.
                url = url + "&token=" + AppSharedPreferences.getInstance().getLoginToken();
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.activity_webview_version_intro_title));
                intent.putExtra("url", url);
                // With FLAG_ACTIVITY_CLEAR_TOP, if WebViewActivity is already in the task, the
                // activities above it are cleared instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (v.getId() == R.id.linearLayoutOfficial) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.activity_webview_official_title));
                intent.putExtra("url", getString(R.string.app_official_website));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (v.getId() == R.id.textViewService) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.activity_webview_service_title));
                intent.putExtra("url", getString(R.string.app_terms_agreement));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (v.getId() == R.id.linearLayoutZhiLiaoService) {
                // 客服
                ChatUtils.gotoChatActivity(mContext, "1000" , false , "");
            }
        }
    };
}
