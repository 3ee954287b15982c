/*
 * Shows one school identity page for a teacher: name and sex from the user info, role and school
 * names, and the list of class names. initView reads both infos from the arguments Bundle. A
 * background thread joins the class names with newlines and passes them to handler, which sets
 * them on the class TextView. Without school info, none of the views is filled in.
 */
package com.renvovan.cicada.business.login.view.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ContextSchoolInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.startup.common.ui.base.BaseFragment;

/**
 * 校园身份ViewPager Fragment
 */
public class ConfirmTeacherFragment extends BaseFragment{

    @BindView(R.id.confirmteacherinfo_name)
    TextView teacherName;

    @BindView(R.id.confirmteacherinfo_sex)
    TextView teacherSex;

    @BindView(R.id.confirmteacherinfo_job)
    TextView teacherJob;

    @BindView(R.id.confirmteacherinfo_school)
    TextView teacherSchool;

    @BindView(R.id.confirmteacherinfo_class)
    TextView teacherClass;

    @BindView(R.id.confirmteacherinfo_ll_class)
    LinearLayout ll_class;

    /**
     * Created fresh in initView and filled only by the thread in loadClassNames.
     */
    private StringBuilder classNameBuilder;

    public ConfirmTeacherFragment() {
        super(R.layout.confirmteacher_viewpager_item);
    }

    @Override
    protected void initView() {
        // Lets long school and class texts scroll inside their own TextViews.
        teacherSchool.setMovementMethod(ScrollingMovementMethod.getInstance());
        teacherClass.setMovementMethod(ScrollingMovementMethod.getInstance());

        Bundle bundle = getArguments();     //取出所有参数
        ContextSchoolInfo schoolInfo = (ContextSchoolInfo) bundle.getParcelable("school");
        ContextUserInfo userInfo = (ContextUserInfo) bundle.getParcelable("user");
        if (schoolInfo != null) {
            // An empty role or school name leaves whatever text the layout already shows.
            if (!TextUtils.isEmpty(schoolInfo.getRoleInfo().getRoleName())) {
                teacherJob.setText(schoolInfo.getRoleInfo().getRoleName());
            }

            if (!TextUtils.isEmpty(schoolInfo.getSchoolInfo().getSchoolName())) {
                teacherSchool.setText(schoolInfo.getSchoolInfo().getSchoolName());
            }

            // User fields are filled only when school info is present as well.
            if (userInfo != null) {
                teacherName.setText(userInfo.getUserName());
                teacherSex.setText(userInfo.getUserSex());
            }

            classNameBuilder = new StringBuilder();

            // More than three classes switch the class row to MATCH_PARENT height, e.g. four
            // classes expand it while three keep the layout height.
            if (schoolInfo.getClassInfoList().size() > 3 ) {
                ViewGroup.LayoutParams layoutParams = ll_class.getLayoutParams();
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                ll_class.setLayoutParams(layoutParams);
            }

            loadClassNames(schoolInfo);
        }
    }
    /**
     * Created along with the fragment, so messages run on that thread's looper; what 1 carries the
     * joined class names.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                {
                    String name = (String) msg.obj;
                    teacherClass.setText(name);
                    break;
                }
            }
        }
    };
    /**
     * 在子线程中拼接班级名称，再通过handler显示
     */
    private void loadClassNames(final ContextSchoolInfo schoolInfo) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Puts a newline between names but none at the end, e.g. A, B and C become
                // "A\nB\nC", and an empty list gives an empty string.
                for (int i=0; i<schoolInfo.getClassInfoList().size(); i++) {
                    if (i == schoolInfo.getClassInfoList().size() - 1) {
                        classNameBuilder.append(schoolInfo.getClassInfoList().get(i).getFinalClassName());
                    } else {
                        classNameBuilder.append(schoolInfo.getClassInfoList().get(i).getFinalClassName() + "\n");
                    }
                }
                // The result goes through handler because views may only be changed on the UI
                // thread.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = classNameBuilder.toString();
                handler.sendMessage(msg);
            }
        }.start();
    }
}
