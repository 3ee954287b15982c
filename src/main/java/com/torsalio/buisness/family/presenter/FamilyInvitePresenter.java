/*
 * Drives the invite-family screen. checkPhoneNumber validates input locally, searchFamilyMember
 * looks the number up for a child, inviteFamilyMember sends the invitation, and getInviteShareUrl
 * fetches share content for inviting people who are not registered. Search and invite results go
 * to the FamilyMemberView, and the share content goes to the InviteShareView. Only successful
 * responses are forwarded.
 */
package com.torsalio.buisness.family.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.renvovan.cicada.R;
import com.torsalio.buisness.family.api.FamilyAPI;
import com.torsalio.buisness.family.domain.FamilyMemberInfo;
import com.torsalio.buisness.family.view.FamilyMemberView;
import com.torsalio.buisness.family.view.InviteShareView;
import com.torsalio.http.LoadingHandler;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.utils.PhoneNumberValidator;

/**
 * 邀请家人：按手机号查找用户、邀请加入孩子的家庭；没有注册的用户用分享链接邀请。
 */
public class FamilyInvitePresenter {
    private Context context;
    private FamilyMemberView memberView;
    private InviteShareView shareView;

    public FamilyInvitePresenter(Context context, FamilyMemberView memberView, InviteShareView shareView) {
        this.context = context;
        this.memberView = memberView;
        this.shareView = shareView;
    }

    /**
     * @return 错误提示；号码可用时为 ""
     */
    public String checkPhoneNumber(String phoneNumber) {
        // The empty check comes first, so a missing number gets the entry hint rather than the
        // format error; null counts as empty.
        if (TextUtils.isEmpty(phoneNumber)) {
            return context.getString(R.string.login_phone_hint);
        }
        if (!PhoneNumberValidator.isMobileNumber(phoneNumber)) {
            return context.getString(R.string.family_invite_phone_format_error);
        }
        // Callers can test the result with isEmpty to know the number passed both checks.
        return "";
    }

    /**
     * 查找结果交给 onSearchResult；没有此用户时其 familyMember 为 null
     */
    public void searchFamilyMember(String phoneNumber, long childId) {
        FamilyAPI.searchFamilyMember(phoneNumber, childId, new LoadingHandler<FamilyMemberInfo>(context, true) {
            @Override
            protected void onLoaded(FamilyMemberInfo data) {
                // A null payload is replaced by a fresh FamilyMemberInfo, so the view never
                // receives null.
                memberView.onSearchResult(data != null ? data : new FamilyMemberInfo());
            }
        });
    }

    public void inviteFamilyMember(long userId, long childId, String relation) {
        FamilyAPI.inviteFamilyMember(userId, childId, relation, new LoadingHandler<String>(context, true) {
            @Override
            protected void onLoaded(String data) {
                // The response body is ignored; success alone triggers onInviteSent.
                memberView.onInviteSent();
            }
        });
    }

    public void getInviteShareUrl() {
        BusinessRelation.getInviteShareUrl(context, new LoadingHandler<String>(context, true) {
            @Override
            protected void onLoaded(String data) {
                // The raw string is passed on without parsing.
                shareView.getInviteShareJson(data);
            }
        });
    }
}
