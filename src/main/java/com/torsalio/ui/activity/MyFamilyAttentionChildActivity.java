/*
 * Shows a child's details and family members, fetched by the child id passed in the intent, and
 * lets the user join that family under a chosen relation. onCreate reads child_id, builds the
 * views and requests the family info, which fills the header and the member grid. It then sets the
 * add button's state from the relation label. The relation is picked in ChooseRelationActivity and
 * arrives in onActivityResult, which updates the label, the relation field and the button. The add
 * button submits childId and relation; on success the code sends refresh broadcasts, shows a toast
 * and calls finishBusinessStack.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.model.FamilyInfo;
import com.torsalio.http.model.FamilyMember;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.adapter.FamilyMemberAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.renvovan.startup.common.ui.view.CustomGridView;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.utils.ToastUtils;

import java.util.ArrayList;

public class MyFamilyAttentionChildActivity extends BaseActivity{
    private Context mContext;
    private DisplayImageOptions mOptions;
    /**
     * Child whose family is shown and joined; stays 0 when the intent carries no extras or no
     * child_id.
     */
    private long childId=0;
    /**
     * Set only by a successful family-info request, so it is null until then; setViewData checks
     * for that.
     */
    private FamilyInfo familyInfo;
    /**
     * Relation label sent with the add request, kept in step with textViewRelation by
     * checkSendButton and onActivityResult.
     */
    private String relation;
    private ImageView imageViewChildIcon;
    private TextView textViewChildName, textViewClassName, textViewRelation;
    private CustomGridView customGridMember;
    private FamilyMemberAdapter familyMemberAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_family_attention_child);
        // Registered in AppManager's business list; the success path of addFamilyByChildId later
        // calls finishBusinessStack.
        AppManager.getInstance().addBusinessActivity(this);
        mContext=this;
        mOptions=DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);
        // Intent values must be read before the request below, which sends childId.
        getIntentValues();
        initViews();
        familyInfoByChildId(true);
        // Runs after initViews because it reads textViewRelation; the add button's first state
        // comes from whatever text the layout gives that label.
        checkSendButton();
    }
    private void getIntentValues() {
        Intent data=getIntent();
        if (data != null && data.getExtras() != null) {
            childId = data.getExtras().getLong("child_id", 0);
        }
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
        getHeaderTextViewTitle().setText(getString(R.string.activity_family_attention_child_title));
        imageViewChildIcon=(ImageView) findViewById(R.id.imageViewChildIcon);
        textViewChildName=(TextView) findViewById(R.id.textViewChildName);
        textViewClassName=(TextView) findViewById(R.id.textViewClassName);
        customGridMember = (CustomGridView) findViewById(R.id.customGridMember);
        // Cell image size is a sixth of the stored device width, then scaled by 0.9, rounded at
        // each step: 1080 px gives 180, then 162; 720 gives 120, then 108.
        int screenWidth = AppSharedPreferences.getInstance().getDeviceWidth();
        int ImageSize = Math.round(screenWidth / 6.0f);
        ImageSize = Math.round(ImageSize * 0.9f);
        familyMemberAdapter = new FamilyMemberAdapter(mContext, new ArrayList<FamilyMember>(), ImageSize, baseImageLoader);
        // Six columns, matching the divisor above; the column width comes from the adapter, which
        // was given that image size.
        customGridMember.setNumColumns(6);
        customGridMember.setColumnWidth(familyMemberAdapter.getItemViewWidth());
        customGridMember.setAdapter(familyMemberAdapter);
        customGridMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes familyInfo's member list, the same list handed to the
                // adapter in setViewData, so the tapped cell maps to that member.
                FamilyMember familyMember = familyInfo.getFamilyMembers().get(position);
                Intent intent = new Intent(mContext, MyMessageActivity.class);
                intent.putExtra(MyMessageActivity.USER_ID_AFFERENT, familyMember.getUserId());
                intent.putExtra(MyMessageActivity.USER_ICON_AFFERENT, familyMember.getUserIcon());
                mContext.startActivity(intent);
            }
        });
        findViewById(R.id.buttonAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current relation; checkSendButton enables the button only while that
                // label is non-empty.
                addFamilyByChildId(true, relation);
            }
        });
        textViewRelation = (TextView) findViewById(R.id.textViewRelation);
        textViewRelation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChooseRelationActivity.class);
                // The chosen relation comes back through onActivityResult under this request code.
                startActivityForResult(intent, ChooseRelationActivity.CHOOSE_RELATION_REQUESTCODE);
            }
        });
    }
    /**
     * Fills the header and member grid from familyInfo; does nothing while it is null.
     */
    private void setViewData() {
        if (familyInfo != null) {
            textViewClassName.setText(familyInfo.getChildInfo().getChildClassName());
            textViewChildName.setText(familyInfo.getChildInfo().getChildName() + mContext.getResources().getString(R.string.activity_family_attention_child_name_suf));
            baseImageLoader.displayImage(familyInfo.getChildInfo().getChildIcon(),imageViewChildIcon,mOptions);
            familyMemberAdapter.setData(familyInfo.getFamilyMembers());
        }
    }
    /**
     * Requests the family info for childId, with an optional loading dialog during the call.
     * Results are applied only when the inherited shouldHandleResponseData flag is true; a
     * response arriving while it is false leaves the views and the dialog untouched.
     */
    private void familyInfoByChildId(final boolean isShowDialog) {
        BusinessRelation.familyInfoByChildId(mContext, childId, new RequestHandler<FamilyInfo>() {
            // Each request holds its own dialog reference, which stays null when isShowDialog is
            // false.
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if (isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(mContext).setMessage(getResources().getString(R.string.dialog_title_request)).setCanCancel(true)
                            .setCanceledOnTouchOutside(false).create();
                }
            }

            @Override
            public void onSuccess(FamilyInfo result) {
                if (shouldHandleResponseData) {
                    familyInfo = result;
                    setViewData();
                    CustomLoadDataDialog.dismiss(dialog);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    // Error code and message go to the shared exception handler, and the screen
                    // keeps whatever data it already shows.
                    AppException.handleException(mContext, errorCode, errorMessage);
                }
            }

        });
    }

    /**
     * Reads the trimmed label into relation, so text made only of whitespace counts as empty and
     * disables the add button.
     */
    private void checkSendButton(){
        relation = textViewRelation.getText().toString().trim();
        if (!TextUtils.isEmpty(relation)) {
            // View.setAlpha exists from API level 11, hence the SDK_INT > 10 guard; older versions
            // only change the enabled state.
            if (Build.VERSION.SDK_INT > 10) {
                findViewById(R.id.buttonAdd).setAlpha(1);
            }
            findViewById(R.id.buttonAdd).setEnabled(true);
        } else {
            if (Build.VERSION.SDK_INT > 10) {
                findViewById(R.id.buttonAdd).setAlpha(0.3f);
            }
            findViewById(R.id.buttonAdd).setEnabled(false);
        }
    }
    /**
     * Submits the child id and relation; the parameter shadows the relation field but gets the
     * same value from the add button.
     */
    private void addFamilyByChildId(final boolean isShowDialog,String relation){
        BusinessRelation.addFamilyByChildId(mContext, childId, relation, new RequestHandler<String>() {
            private CustomLoadDataDialog dialog=null;
            @Override
            public void onStart() {
                if(isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(mContext).setMessage(getResources().getString(R.string.dialog_title_submit)).setCanCancel(true)
                            .setCanceledOnTouchOutside(false).create();
                }
            }

            @Override
            public void onSuccess(String result) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    // First a plain broadcast with action action_refresh_family_info, then an
                    // ordered one with MainActivity's user-data refresh action. The toast uses the
                    // application context because this activity is finished right after.
                    sendBroadcast(new Intent("action_refresh_family_info"));
                    sendOrderedBroadcast(new Intent(MainActivity.ACTION_USERDATA_REFRESH),null);
                    ToastUtils.toastLong(MyApplication.getInstance(), mContext.getResources().getString(R.string.toast_attention_child_success));
                    AppManager.getInstance().finishBusinessStack();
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
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, leave relation and the button
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ChooseRelationActivity.CHOOSE_RELATION_REQUESTCODE :
                    // The returned relation extra is shown and then rechecked, so the add button
                    // follows the new label.
                    relation=data.getStringExtra("relation");
                    textViewRelation.setText(relation);
                    checkSendButton();
                    break;
                default :
                    break;
            }
        }
    }
}
