/*
 * Shows the classes the current user teaches as a list of rows in a LinearLayout, using data from
 * BusinessRelation.myTeachInfo. onCreate sets up the header and the add button once, and every
 * onResume requests the list again. A successful response replaces listClassInfos, and loadData
 * then rebuilds all rows from it. Tapping a row opens MyClassInfoActivity for that class, and the
 * add button opens ClassJoinAddClassActivity. The nested receiver runs the same request, with a
 * progress dialog, when its broadcast arrives.
 */
package com.torsalio.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.business.BusinessRelation;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ViewUtils;

import java.util.List;

/**
 * 类介绍:任教班级页面
 *
 */
public class MyClassActivity extends BaseActivity {

    /**
     * Set to this in onCreate; the broadcast receiver only requests data once it is non-null.
     */
    private Context mContext;

    /** 任教班级列表 */
    private List<ClassInfo> listClassInfos;

    /**
     * Emptied and refilled on every successful load, so it always mirrors listClassInfos.
     */
    private LinearLayout viewClassContainer;


    /* @name 生命周期 @{ */

    /**
     * Overriding: onCreate
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_class);
        mContext = this;
        initViews();
    }

    /**
     * Overriding: onResume 每次切回到此页面刷新列表
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The list stays null until a request succeeds, so only the first load (or one after
        // earlier failures) shows the progress dialog; later resumes refresh without it.
        if (listClassInfos == null) {
            myTeachInfo(mContext, true);
        } else {
            myTeachInfo(mContext, false);
        }
    }

    private void initViews() {
        // 左侧返回
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManager.getInstance().finishActivity();
            }
        });
        // 右侧按钮隐藏
        hideHeaderButtonRight(true);
        getHeaderTextViewTitle().setText("任教班级");

        viewClassContainer = (LinearLayout) findViewById(R.id.viewClassContainer);

        // 添加任教班级
        findViewById(R.id.buttonAddClass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到添加任教班级页面
                Intent intent = new Intent(mContext, ClassJoinAddClassActivity.class);
                // The add page receives come_from = 1.
                intent.putExtra("come_from", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MyClassActivity.this.startActivity(intent);
            }
        });
    }

    /** 加载数据 */
    private void loadData() {
        // Without clearing, each refresh on resume would append a second copy of every row.
        viewClassContainer.removeAllViews();
        for (int i = 0; i < listClassInfos.size(); i++) {
            // A final per-iteration copy, so each row's click listener opens its own class rather
            // than the last one.
            final ClassInfo classInfo = listClassInfos.get(i);
            View viewChild = LayoutInflater.from(this).inflate(R.layout.activity_my_child_classes_item, null);
            viewChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(mContext, MyClassInfoActivity.class);
                    intent.putExtra(MyClassInfoActivity.CLASS_ID, classInfo.getClassId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MyClassActivity.this.startActivity(intent);
                }
            });
            View imageViewTopLine = viewChild.findViewById(R.id.imageViewTopLine);
            // Only the first row keeps its top divider; with three classes, row 0 shows the line
            // and rows 1 and 2 hide it.
            if (i > 0) {
                imageViewTopLine.setVisibility(View.GONE);
            }
            loadChildData(viewChild, classInfo);
            viewClassContainer.addView(viewChild);
        }
    }

    /**
     * 统一加载班级
     *
     * @param view 当前班级视图
     * @param classInfo 班级信息
     */
    private void loadChildData(View view, ClassInfo classInfo) {
        View viewClass = view.findViewById(R.id.viewClass);
        // Fills the row's shared bar view with the class name and the school name.
        ViewUtils.loadPublicBarData(viewClass, 0, classInfo.getClassName(), classInfo.getSchoolName(), "", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /* @name 网络请求 @{ */

    /**
     * 我的任 教班级
     *
     * @param context 当前上下文
     * @param isShowDialog 是否显示进度对话框
     * **/
    private void myTeachInfo(final Context context, final boolean isShowDialog) {
        BusinessRelation.myTeachInfo(context, new RequestHandler<List<ClassInfo>>() {
            // Created per request; it stays null when isShowDialog is false, and it is handed to
            // dismiss on both success and failure.
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if (isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_request))
                            .setCanCancel(true).setCanceledOnTouchOutside(false).create();
                }
            }

            @Override
            public void onSuccess(List<ClassInfo> listResults) {
                CustomLoadDataDialog.dismiss(dialog);
                // The whole list is replaced, and because it is now non-null, later resumes load
                // without a dialog.
                listClassInfos = listResults;
                loadData();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                CustomLoadDataDialog.dismiss(dialog);
                // On failure the previous list and rows stay as they were.
                AppException.handleException(context, errorCode, errorMessage);
            }
        });
    }

    /* @name 其它 @{ */

    /**
     * 数据刷新广播监听器
     *
     */
    public class ClassInfoRefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mContext != null) {
                myTeachInfo(mContext, true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
