/*
 * Lets the user pick one child from a list handed over in the launching intent, or choose to add a
 * different child, and returns the choice to the caller as a RESULT_OK intent carrying
 * "child_info". populateChildViews builds one row per child plus a final "other child" row.
 * Tapping a child row sets that child as the result and finishes through AppManager. The last row
 * starts ClassJoinAddChildActivity under request code 12345, and onActivityResult passes an OK
 * result from it straight back as this activity's own result. The tip text depends on the
 * "isFromWatch" extra: a watch-binding tip, or a prefix followed by the class name.
 */
package com.torsalio.buisness.classjoin.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.ClickUtils;

import java.util.List;

/**
 * 选择孩子页面
 */
public class ClassJoinChooseChildActivity extends BaseActivity {
    private Context context;
    /**
     * 孩子列表
     */
    private List<UserChildInfo> childList = null;
    /**
     * 待添加的班级名称
     */
    private String className;

    private LinearLayout childContainer;

    /**
     * Intent key for the incoming child list; bindChildView returns the picked child under the
     * same literal "child_info".
     */
    public static String CHILD_INFO_KEY = "child_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_class_join_choose_child);
        AppManager.getInstance().addActivity(this);
        context = this;
        // Must run before initViews, because populateChildViews reads childList and the tip text
        // reads className.
        getIntentData();
        initViews();
    }

    /**
     * 获取intent参数
     */
    private void getIntentData() {
        // Unchecked cast of whatever Serializable the caller stored; ClassJoinChooseRoleActivity
        // puts its own List<UserChildInfo> here.
        childList = (List<UserChildInfo>) getIntent().getSerializableExtra(CHILD_INFO_KEY);
        className = getIntent().getStringExtra("class_name");
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity();
            }
        });
        hideHeaderButtonRight(true);
        getHeaderTextViewTitle().setText(getString(R.string.activity_classjoin_choosechild_title));
        // With "isFromWatch" set, the class name is not shown.
        if (getIntent().getBooleanExtra("isFromWatch", false)) {
            ((TextView) findViewById(R.id.textViewClassInfo)).setText(getString(R.string.bind_watch_choose_child_tip));
        } else {
            ((TextView) findViewById(R.id.textViewClassInfo)).setText(getString(R.string.activity_classjoin_choosechild_tip_pre) + className);
        }
        childContainer = (LinearLayout) findViewById(R.id.viewChildContainer);
        populateChildViews();
    }

     /**
     * 添加孩子view
     */
    private void populateChildViews() {
        // Clearing first means a repeat call rebuilds the rows instead of appending duplicates.
        childContainer.removeAllViews();
        for(int index = 0; index < childList.size(); index++) {
            UserChildInfo childInfo = childList.get(index);

            View view = LayoutInflater.from(this).inflate(R.layout.activity_class_join_choose_child_item, null);
            View imageViewTopLine = view.findViewById(R.id.imageViewTopLine);
            View imageViewTopLine1 = view.findViewById(R.id.imageViewTopLine1);
            // Only the first row shows imageViewTopLine; every later row shows imageViewTopLine1
            // instead. With three children, row 0 gets the first line and rows 1 and 2 get the
            // second.
            if(index == 0) {
                imageViewTopLine.setVisibility(View.VISIBLE);
                imageViewTopLine1.setVisibility(View.GONE);
            } else {
                imageViewTopLine.setVisibility(View.GONE);
                imageViewTopLine1.setVisibility(View.VISIBLE);
            }
            bindChildView(view,childInfo);
            childContainer.addView(view);
        }
        // Trailing row for a child not in the list; as the last row it also shows the bottom line.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_class_join_choose_child_item, null);
        View viewChild = view.findViewById(R.id.viewChild);
        ClickUtils.setItemView(view,0,getString(R.string.activity_classjoin_choosechild_other_child),"","",true);
        view.findViewById(R.id.imageViewTopLine1).setVisibility(View.VISIBLE);
        view.findViewById(R.id.imageViewBottomLine).setVisibility(View.VISIBLE);
        childContainer.addView(view);
        viewChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ClassJoinAddChildActivity.class);
                // Passes on the watch flag so the add-child screen gets the same context as this
                // one.
                intent.putExtra("isFromWatch", getIntent().getBooleanExtra("isFromWatch", false));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The request code 12345 is matched in onActivityResult to relay the new child.
                startActivityForResult(intent, 12345);
            }
        });
    }

    private void bindChildView(View view, final UserChildInfo childInfo) {
        View viewChlid = view.findViewById(R.id.viewChild);
        ClickUtils.setItemView(viewChlid,0,childInfo.getChildName(),"","",true);
        viewChlid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the launching intent as the result, so its extras, such as the child list
                // and class_name, go back along with "child_info".
                Intent intent = getIntent();
                intent.putExtra("child_info",childInfo);
                setResult(RESULT_OK,intent);
                AppManager.getInstance().finishActivity();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12345 && resultCode == RESULT_OK) {
            // Only an OK add-child result is relayed, and data may be null. A cancelled add
            // leaves this chooser open. The caller must check for "child_info" itself.
            setResult(RESULT_OK,data);
            AppManager.getInstance().finishActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
