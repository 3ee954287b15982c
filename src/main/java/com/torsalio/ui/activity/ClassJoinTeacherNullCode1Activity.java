/*
 * Shows a screen whose single button opens ClassJoinTeacherNullCode2Activity to add a class; the
 * left header button finishes the current activity through AppManager.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.ui.base.BaseActivity;

public class ClassJoinTeacherNullCode1Activity extends BaseActivity {
    
    // 成员变量
    private Context mContext;
    // 控件
    private Button buttonAddClass;// 添加班级
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_class_join_teacher_nullcode1);
        mContext = this;
        initViews();
    }
    
    private void initViews() {
        // 初始化Header
        hideHeaderButtonLeft(true);
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppManager.getInstance().finishActivity();
            }
        });
        getHeaderTextViewTitle().setText("知了");
        
        buttonAddClass = (Button) findViewById(R.id.buttonAddClass);
        buttonAddClass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // This screen is not finished here. The next screen's success path calls
                // finishAllActivity instead.
                startActivity(new Intent(mContext, ClassJoinTeacherNullCode2Activity.class));
            }
        });
    }
}
