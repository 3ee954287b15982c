/*
 * Serves two screens: the family list through FamilyInfoView and following a child through
 * AttentionChildView. Each constructor sets only one of the two view fields and leaves the other
 * null. So getFamilyInfo needs the FamilyInfoView constructor, while getChildFamilyInfo and
 * attentionChild need the AttentionChildView one. buildTipText is a local helper that colours part
 * of a tip string.
 */
package com.torsalio.buisness.family.presenter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.renvovan.cicada.R;
import com.torsalio.buisness.evaluate.view.FamilyInfoView;
import com.torsalio.buisness.family.api.FamilyAPI;
import com.torsalio.buisness.family.view.AttentionChildView;
import com.torsalio.http.LoadingHandler;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.buisness.family.domain.FamilyInfo;

import java.util.List;

/**
 * 家庭：我的孩子们和他们的家人（FamilyInfoView），关注一个孩子（AttentionChildView）。
 */
public class FamilyPresenter {
    private Context context;
    private FamilyInfoView familyInfoView;
    private AttentionChildView attentionChildView;

    public FamilyPresenter(Context context, FamilyInfoView view) {
        this.context = context;
        this.familyInfoView = view;
    }

    public FamilyPresenter(Context context, AttentionChildView view) {
        this.context = context;
        this.attentionChildView = view;
    }

    /**
     * @param schoolId 0 表示不限学校
     */
    public void getFamilyInfo(long schoolId) {
        // Both outcomes reach the view: onFailed is overridden so errors arrive as
        // getFamilyInfoFailed, with the error code and message dropped.
        FamilyAPI.familyInfo(schoolId, new LoadingHandler<List<FamilyInfo>>(context, false) {
            @Override
            protected void onLoaded(List<FamilyInfo> data) {
                familyInfoView.getFamilyInfoSuccess(data);
            }

            @Override
            protected void onFailed(String errorNo, String strMsg) {
                familyInfoView.getFamilyInfoFailed();
            }
        });
    }

    /**
     * 提示文字，其中的 highlight（学校名）用蓝色
     */
    public CharSequence buildTipText(String text, String highlight) {
        SpannableStringBuilder styledText = new SpannableStringBuilder(text);
        // An empty or null highlight maps to -1 up front, because indexOf("") would return 0.
        // Example: text "请加入阳光小学" with highlight "阳光小学" gives start 3 and end 7. Only the first
        // occurrence is coloured, and a highlight that is not found leaves the text plain.
        int start = TextUtils.isEmpty(highlight) ? -1 : text.indexOf(highlight);
        if (start != -1) {
            styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_blue)),
                    start, start + highlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styledText;
    }

    public void getChildFamilyInfo(long childId) {
        // The childId lookup goes through BusinessRelation, and only a successful result reaches
        // onFamilyInfoLoaded.
        BusinessRelation.familyInfoByChildId(context, childId, new LoadingHandler<FamilyInfo>(context, true) {
            @Override
            protected void onLoaded(FamilyInfo data) {
                attentionChildView.onFamilyInfoLoaded(data);
            }
        });
    }

    /**
     * 以 relation 的身份关注孩子；失败交给界面（它只处理部分错误码）
     */
    public void attentionChild(long childId, String relation) {
        // A plain RequestHandler is used instead of LoadingHandler, so the error code and message
        // reach onAttentionFailed unchanged.
        BusinessRelation.addFamilyByChildId(context, childId, relation, new RequestHandler<String>() {
            @Override
            public void onSuccess(String data) {
                attentionChildView.onAttentionSuccess();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                attentionChildView.onAttentionFailed(errorNo, strMsg);
            }
        });
    }
}
