/*
 * Turns a UserChildInfo into a BusinessChild.childAdd call wrapped in a LoadingHandler. On success
 * it runs follow-up steps before telling the ClassJoinAddView; on failure it only calls
 * onAddChildFailed.
 */
package com.torsalio.buisness.classjoin.presenter;

import android.content.Context;

import com.renvovan.cicada.R;
import com.torsalio.buisness.classjoin.domain.AddChildResult;
import com.torsalio.buisness.classjoin.view.ClassJoinAddView;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.http.LoadingHandler;
import com.torsalio.http.api.BusinessChild;
import com.torsalio.http.api.BusinessMessage;
import com.torsalio.storage.preferences.AppSharedPreferences;

/**
 * 添加孩子：把孩子加入班级（childAdd），结果报给 ClassJoinAddView。
 */
public class AddChildPresenter {

    private Context context;
    private ClassJoinAddView view;

    public AddChildPresenter(Context context, ClassJoinAddView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 添加孩子到班级；成功后记住关系作为下次的默认值，并通知班主任审核加入。
     */
    public void addChild(final boolean isShowDialog, final long classId, final UserChildInfo child) {
        // Only the name, icon, sex and relation are read from child; isShowDialog and the submit
        // title go to the LoadingHandler.
        BusinessChild.childAdd(context, classId, child.getChildName(), child.getChildIcon(), child.getChildSex(), child.getRelation(),
                new LoadingHandler<AddChildResult>(context, isShowDialog, R.string.dialog_title_submit) {
                    @Override
                    protected void onLoaded(AddChildResult result) {
                        // On success the relation is stored first, then the join message is sent
                        // with a null handler, and only then does the view hear of success. This
                        // order saves the default even if the view closes the page in
                        // onAddChildSuccess.
                        AppSharedPreferences.getInstance().setRelation(child.getRelation());
                        BusinessMessage.sendJoinClassMessage(context, classId, null);
                        view.onAddChildSuccess(result);
                    }

                    @Override
                    protected void onFailed(String errorCode, String errorMessage) {
                        view.onAddChildFailed();
                    }
                });
    }
}
