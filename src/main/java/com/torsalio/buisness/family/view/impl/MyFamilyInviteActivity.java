/*
 * Lets a user look up a person by phone number and invite them into a child's family, or share an
 * invite link when the number has no account. The activity is the view for FamilyInvitePresenter:
 * it hands phone checks, searches, invitations and share-link requests to the presenter and gets
 * results back through onSearchResult, getInviteShareJson and onInviteSent. An invite runs search,
 * then join button, then ChooseRelationActivity, then onActivityResult with request code 2500,
 * then presenter.inviteFamilyMember with the member kept from the last search. A number already in
 * familyInfo's member list is answered locally without a search.
 */
package com.torsalio.buisness.family.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.cicada.common.utils.DensityUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.renvovan.cicada.common.util.StringUtils;
import com.torsalio.share.ClassMemberShareLauncher;
import com.torsalio.buisness.chooserelation.view.impl.ChooseRelationActivity;
import com.torsalio.buisness.family.presenter.FamilyInvitePresenter;
import com.torsalio.buisness.family.domain.FamilyMemberInfo;
import com.torsalio.buisness.family.view.FamilyMemberView;
import com.torsalio.buisness.family.view.InviteShareView;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.buisness.family.domain.FamilyInfo;
import com.torsalio.http.model.FamilyMember;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class MyFamilyInviteActivity extends BaseActivity implements FamilyMemberView, InviteShareView {

    private Context context;
    private Button joinButton;
    private Button registerButton;
    private EditText phoneNumberEdit;
    private TextView searchButton;
    private LinearLayout dataView;
    private LinearLayout noDataView;
    private TextView noDataDescView;
    private ImageView headerImage;
    private TextView userNameView;
    private UserChildInfo childInfo;
    private FamilyInfo familyInfo;
    private String phoneNumber;
    private FamilyInvitePresenter presenter;
    /**
     * Share payload from the presenter; empty until the first fetch and reused for every later
     * share.
     */
    private String inviteShareJson;
    /**
     * Set when the register button is tapped before the payload exists, so getInviteShareJson
     * knows to carry on with the share once it arrives.
     */
    private boolean pendingShare = false;

    private DisplayImageOptions headDisplayOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);

    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trimmed, so a whitespace-only field counts as empty; emptying the field also clears
            // shown results so a stale result is not left next to a different number.
            if (phoneNumberEdit.getText().toString().trim().length() > 0) {
                searchButton.setTextColor(getResources().getColor(R.color.text_color_search_enable));
                searchButton.setEnabled(true);
            } else {
                searchButton.setTextColor(getResources().getColor(R.color.text_color_search_nor));
                searchButton.setEnabled(false);
                hideResults();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_invite_family_member);
        this.context = this;
        // This activity is passed twice, once as FamilyMemberView and once as InviteShareView.
        presenter = new FamilyInvitePresenter(context, this, this);
        getIntentData();
        initViews();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Each extra is assigned only when present, otherwise the field stays null; the
            // search, invite and join paths read childInfo.getChildId(), so they rely on
            // "child_info" being supplied.
            if (null != intent.getSerializableExtra("child_info")) {
                childInfo = (UserChildInfo) intent.getSerializableExtra("child_info");
            }

            if (null != intent.getSerializableExtra("family_info")) {
                familyInfo = (FamilyInfo) intent.getSerializableExtra("family_info");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        hideHeaderButtonRight(true);
        getHeaderTextViewTitle().setText(getString(R.string.activity_my_family_invite_title));
        phoneNumberEdit = (EditText) findViewById(R.id.editTextPhoneNumber);
        phoneNumberEdit.addTextChangedListener(phoneTextWatcher);
        joinButton = (Button) findViewById(R.id.btn_invite_join_family);
        joinButton.setText(R.string.btn_text_invite_join);
        searchButton = (TextView) findViewById(R.id.btn_search);
        // Disabled until the text watcher sees a non-blank number.
        searchButton.setEnabled(false);
        registerButton = (Button) findViewById(R.id.btn_invite_register);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payload is fetched lazily; the pending flag makes its arrival trigger the
                // share, while later taps share directly from the cached JSON.
                if (TextUtils.isEmpty(inviteShareJson)) {
                    pendingShare = true;
                    presenter.getInviteShareUrl();
                } else {
                    shareInviteLink();
                }
            }
        });

        dataView = (LinearLayout) findViewById(R.id.data_view);
        noDataView = (LinearLayout) findViewById(R.id.no_data_view);
        headerImage = (ImageView) findViewById(R.id.iv_header);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        noDataDescView = (TextView) findViewById(R.id.tv_no_data_description);

        TextView classNameTextView = (TextView) findViewById(R.id.tv_class_name);
        // The class name row of this layout is not used on this screen.
        classNameTextView.setVisibility(View.GONE);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchMember();
            }
        });
    }

    private void searchMember() {
        // Results are cleared before validation, so a rejected number leaves nothing shown.
        hideResults();
        phoneNumber = phoneNumberEdit.getText().toString();
        // An empty message means the number passed the presenter's check; any other text is shown
        // as a toast with icon 0.
        String checkMsg = presenter.checkPhoneNumber(phoneNumber);
        if (TextUtils.isEmpty(checkMsg)) {
            inviteMember();
        } else {
            ToastUtils.showIconToast(this, checkMsg, 0);
        }
    }

    private void shareInviteLink() {
        // The payload is parsed into a raw HashMap only to read its "url" entry; the extra
        // parameters are joined with "&", so "…?a=1" becomes
        // "…?a=1&systemTime=<millis>&uId=<id>&version=<name>".
        HashMap shareInfoMaps = JSON.parseObject(inviteShareJson, new HashMap().getClass());
        String url = (String) shareInfoMaps.get("url");
        url += "&systemTime=" + System.currentTimeMillis() + "&uId=" + AppSharedPreferences.getInstance().getUserId() + "&version=" + DensityUtils.getVersionName(context);
        // The original JSON is passed along with the extended url.
        ClassMemberShareLauncher.share(context, inviteShareJson, url);
    }

    @Override
    public void getInviteShareJson(String result) {
        inviteShareJson = result;
        // Only continues into a share when the register button asked for it; otherwise the JSON is
        // just cached.
        if (pendingShare) {
            shareInviteLink();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; 2500 is the request code the join button starts
        // ChooseRelationActivity with.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2500: {
                    // 邀请申请前选择关系
                    String relation = data.getStringExtra("relation");
                    // Combines the member kept by onSearchResult, the child's id and the relation
                    // the user picked.
                    presenter.inviteFamilyMember(familyMember.getUserId(), childInfo.getChildId().longValue(), relation);
                }
                break;
                default:
                    break;
            }
        }
    }

    private void inviteMember() {
        // Writing the number back fires the text watcher, which for a non-blank number keeps the
        // search button enabled.
        phoneNumberEdit.setText(phoneNumber);
        if (isAlreadyFamilyMember()) {
            // 该用户已是家庭成员
            noDataView.setVisibility(View.VISIBLE);
            // The register/share button is hidden because an existing member needs no invite link.
            registerButton.setVisibility(View.GONE);
            noDataDescView.setText(R.string.activity_invite_family_member_is_your_family_member);
        } else {
            // 非家庭成员，进行查询
            presenter.searchFamilyMember(phoneNumber, childInfo.getChildId().longValue());
        }
    }

    /**
     * 判断新邀请用户是否已是家庭成员
     *
     * @return true/false
     */
    private boolean isAlreadyFamilyMember() {
        // Compares the number as typed, untrimmed and ignoring case, with each member's phone; a
        // null familyInfo or an empty member list gives false.
        if (familyInfo != null) {
            List<FamilyMember> memberList = familyInfo.getFamilyMembers();
            if (CollectionUtils.isNotEmpty(memberList)) {
                for (FamilyMember classMember : memberList) {
                    if (phoneNumber.equalsIgnoreCase(classMember.getPhoneNum())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onSearchResult(Object result) {
        FamilyMemberInfo memberInfo = null;
        // Any other result type, null included, is ignored, so the views stay hidden from
        // hideResults.
        if (result instanceof FamilyMemberInfo) {
            memberInfo = (FamilyMemberInfo) result;
            FamilyMemberInfo.FamilyMemberEntity familyMember = memberInfo.getFamilyMember();
            // A null entity means no registered user has this number; the tip is formatted with
            // the number and the register/share button is offered.
            boolean showNoData = (familyMember == null ? true : false);
            dataView.setVisibility(showNoData ? View.GONE : View.VISIBLE);
            noDataView.setVisibility(showNoData ? View.VISIBLE : View.GONE);
            if (showNoData) {
                noDataDescView.setText(String.format(getResources().getString(R.string.activity_search_my_family_user_un_register_tip), phoneNumber));
                registerButton.setVisibility(View.VISIBLE);
            } else {
                FamilyMemberInfo.FamilyMemberEntity member = familyMember;
                // Kept so onActivityResult can invite this user once a relation is chosen.
                this.familyMember = member;
                ImageLoader.getInstance().displayImage(member.getUserIcon(), headerImage, headDisplayOptions);
                // The name is masked with "*" by StringUtils.
                userNameView.setText(StringUtils.maskString(member.getUserName(), "*"));
                setBtnState(member.getAuditState());
            }

        }
    }

    private FamilyMemberInfo.FamilyMemberEntity familyMember;

    private void hideResults() {
        dataView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
    }

    /**
     * 设置按钮状态
     *
     * @param status 审批状态
     */
    private void setBtnState(String status) {
        // The listener is reattached on every call and opens ChooseRelationActivity for this
        // child.
        setOnclickEvent();
        // Empty or "2" gives an enabled invite button at full alpha; "0" shows the waiting text,
        // disabled at 0.8; "1" keeps the invite text but disabled at 0.8; any other value leaves
        // the button unchanged.
        if (TextUtils.isEmpty(status)) {
            // 未申请
            joinButton.setText(R.string.btn_text_invite_join);
            joinButton.setEnabled(true);
            joinButton.setAlpha((float) 1.0);
        } else if ("0".equalsIgnoreCase(status)) {
            // 等待审核
            joinButton.setText(R.string.btn_text_wait_for_agree);
            joinButton.setEnabled(false);
            joinButton.setAlpha((float) 0.8);
        } else if ("2".equalsIgnoreCase(status)) {
            joinButton.setText(R.string.btn_text_invite_join);
            joinButton.setEnabled(true);
            joinButton.setAlpha((float) 1.0);
        } else if ("1".equalsIgnoreCase(status)) {
            joinButton.setText(R.string.btn_text_invite_join);
            joinButton.setEnabled(false);
            joinButton.setAlpha((float) 0.8);
        }
    }

    private void setOnclickEvent() {
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChooseRelationActivity.class);
                intent.putExtra("who_choose_relation", "who_choose_relation_other");
                intent.putExtra("child_id", childInfo.getChildId());
                // CLEAR_TOP reuses an existing ChooseRelationActivity in the task instead of
                // stacking another.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 2500);
            }
        });
    }

    @Override
    public void onInviteSent() {
        // 邀请成功，按钮变为已邀请
        setBtnState("0");
        ToastUtils.showIconToast(context, getString(R.string.toast_tip_already_invite), com.renvovan.image.R.drawable.icon_toast_ok);
    }

}
