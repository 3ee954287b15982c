/*
 * Invite screen with two entries: one opens the child's QR code screen and one shares an invite
 * link. The share payload is a JSON string fetched on create. If the user taps invite before it
 * has arrived, or after the fetch failed, the tap marks the share as pending and fetches again;
 * the success handler then opens the share. gotoShare reads the url from the payload, appends
 * tracking parameters and passes both to ShareUtils.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.DeviceUtils;
import com.torsalio.utils.ShareUtils;

import java.util.HashMap;
import java.util.Map;

public class MyFamilyInviteActivity extends BaseActivity {
    private Context mContext;
    /**
     * Set when the user taps invite before the payload is loaded, so the next successful fetch
     * opens sharing at once; it is never cleared.
     */
    private boolean shouldShowShare=false;
    /**
     * Raw JSON share payload from the server, empty until the first successful fetch.
     */
    private String shareJsonStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_family_invite);
        mContext = this;
        initViews();
        // Prefetches the payload so a later invite tap can share immediately.
        getInviteShareUrl(true);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity();
            }
        });
        hideHeaderButtonRight(true);
        getHeaderTextViewTitle().setText(getString(R.string.activity_my_family_invite_title));
        /*** 扫码 ****/
        findViewById(R.id.linearLayoutQRCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyFamilyChildQRCodeActivity.class);
                // child_info is forwarded unchanged from this activity's own intent, under the key
                // MyFamilyChildQRCodeActivity reads.
                intent.putExtra("child_info", getIntent().getSerializableExtra("child_info"));
                // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of the
                // QR screen in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        /*** 邀请分享 ****/
        findViewById(R.id.linearLayoutInvite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No payload yet: mark the share as pending and fetch again with the dialog.
                if(TextUtils.isEmpty(shareJsonStr)){
                    shouldShowShare=true;
                    getInviteShareUrl(true);
                }else{
                    gotoShare();
                }
            }
        });
    }


    private void gotoShare(){
        // The payload is parsed as a flat string map and only url is read here, while the whole
        // JSON string still goes to ShareUtils.
        Map<String, String> map = JSON.parseObject(shareJsonStr, new HashMap<String, String>().getClass());
        String url=map.get("url");
        // Parameters are joined with '&', so a url of p?a=1 becomes
        // p?a=1&systemTime=<millis>&uId=<user id>&version=<version name>.
        url=url+"&systemTime="+System.currentTimeMillis()+"&uId="+AppSharedPreferences.getInstance().getUserId()+"&version="+ DeviceUtils.getVersionName(mContext);
        ShareUtils.showShare(mContext, shareJsonStr,url);
    }

    private void getInviteShareUrl(final boolean isShowDialog){
        BusinessRelation.getInviteShareUrl(mContext, new RequestHandler<String>() {
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if (isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(mContext).setMessage(getResources().getString(R.string.dialog_title_request)).setCanCancel(true)
                            .setCanceledOnTouchOutside(false).create();
                }
            }

            @Override
            public void onSuccess(String result) {
                if (shouldHandleResponseData) {
                    shareJsonStr=result;
                    CustomLoadDataDialog.dismiss(dialog);
                    if(shouldShowShare){
                        gotoShare();
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    AppException.handleException(mContext, errorCode, errorMessage);
                }
            }

        });
    }


}
