/*
 * Lets a user who is joining a class choose to join as a teacher or as a parent, then sends the
 * matching server request. onCreate reads the class id and name from shared preferences and the
 * preset subject from the intent, builds the views and loads the user's children in the
 * background. Tapping a role shows either the subject row or the child row; those rows open picker
 * screens whose results come back through onActivityResult and fill subjectInfo, childId or
 * addUserChildInfo. The next button calls addClassTeacher, addClassChild or childAdd according to
 * currentSelectRole, and each success broadcasts a user-data refresh, sends a join-class message
 * and calls gotoNextPage. checkNextBtn enables the button only while the text of the visible row
 * is non-empty.
 */
package com.torsalio.ui.activity;

import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.torsalio.buisness.classjoin.view.impl.ClassJoinShareActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessChild;
import com.torsalio.http.api.BusinessMessage;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.http.model.SubjectInfo;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * [班级选择绑定角色 页面]<br/>
 */
public class ClassJoinChooseRoleActivity extends BaseActivity
{

    public static final String IS_SHOW_BACK = "is_show_back";

    /** 选择科目 */
    public static final String SELECT_SUBJECT = "subject";

    /** Keys the class-code screens hand the joined class on under. */
    public static final String CLASS_ID = "class_id";
    public static final String CLASS_NAME = "class_name";
    public static final String CLASS_CODE_HAS = "class_code_has";

    /**
     * Set to the activity itself in onCreate, before any listener or request can run, and used as
     * the context for intents, dialogs, animations and the join-class message.
     */
    private Context mContext;

    /**
     * Values stored in currentSelectRole. The next button acts only on these two values, so a tap
     * before any role is chosen does nothing.
     */
    private static int ROLE_TEACHER = 0, ROLE_PARENT = 1;

    /** 班级名称 */
    private TextView textViewClass;

    /** 科目 */
    private TextView textViewSubject;
    /**
     * The subject row, shown for the teacher role and hidden for the parent role; its starting
     * visibility comes from the layout.
     */
    private LinearLayout linearLayoutSubject;

    /** 选择孩子 */
    private TextView textViewChild;
    /**
     * The child row, the opposite of the subject row: shown for the parent role and hidden for the
     * teacher role.
     */
    private LinearLayout linearLayoutChild;

    /** 班主任 */
    private CheckBox checkBoxClassTeacher;

    /** 我是老师 */
    private LinearLayout linearLayoutTeacher;

    /** 我是家长 */
    private LinearLayout linearLayoutParent;

    /** 提交 */
    private Button buttonNext;

    /**
     * Both the add-child screen and the choose-child screen use this request code, so
     * onActivityResult reads the "child_info" extra the same way whichever screen returned.
     */
    public static final int REQUEST_CODE_SELECT_CHILD = 12345;

    /**
     * Null until the first child-list request succeeds. After that it holds the server's list, or
     * an empty list when none come back. A null or empty list makes the child row open the
     * add-child screen instead of the choose-child screen.
     */
    private List<UserChildInfo> userChildInfos = null;

    /** 添加新孩子数据 */
    private UserChildInfo addUserChildInfo;

    /** 班级ID */
    private long classId = 0;

    /**
     * Read from preferences. When it is empty the class label is made INVISIBLE, so it still keeps
     * its space in the layout.
     */
    private String className = "";

    /**
     * Starts as the intent's "subject" extra and is replaced by the subject name returned from the
     * subject page; the teacher submit needs it to be non-empty.
     */
    private String subject = "";

    /** 选择的科目 */
    private SubjectInfo subjectInfo = null;

    /** 是否为班主任 */
    private boolean isHeader = false;

    /**
     * -1 means no role has been chosen yet; a tap on a role row sets this to ROLE_TEACHER or
     * ROLE_PARENT.
     */
    private int currentSelectRole = -1;

    /** 孩子ID */
    private long childId = 0l;

    /**
     * The order of steps matters. getIntentData must run before initViews, because initViews shows
     * className and subject and sets the button state from the subject text. The child request
     * comes last, because its callback writes to textViewChild and buttonNext, which initViews
     * creates. This first fetch shows no dialog and passes class id 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_class_join_choose_role);
        AppManager.getInstance().addBusinessActivity(this);
        mContext = this;
        getIntentData();
        initViews();

        // 获取孩子列表
        childInfo(mContext, 0l, false);
    }

    // 获取班级信息和上级页面带过来的科目
    @SuppressWarnings("unchecked")
    private void getIntentData()
    {
        // Both values come from shared preferences, not from the intent, with defaults 0 and ""
        // when unset.
        classId = AppSharedPreferences.getInstance().getLongValue("class_id", 0);
        className = AppSharedPreferences.getInstance().getStringValue("class_name", "");
        // getStringExtra returns null when the extra is absent; TextUtils.isEmpty counts null as
        // empty, so a teacher submit then shows the choose-subject toast.
        subject =   getIntent().getStringExtra("subject");
    }

    /**
     *
     * [初始化View]
     */
    private void initViews()
    {
        hideHeaderButtonLeft(false);
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes through AppManager, which this activity registered with in onCreate.
                AppManager.getInstance().finishActivity();
            }
        });

        getHeaderTextViewTitle().setText(getString(R.string.activity_classjoin_chooserole_title));

        textViewClass = (TextView) findViewById(R.id.textViewClass);
        // INVISIBLE rather than GONE, so the rows below do not move up when there is no class
        // name.
        if (TextUtils.isEmpty(className))
        {
            textViewClass.setVisibility(View.INVISIBLE);
        }
        else
        {
            textViewClass.setVisibility(View.VISIBLE);
            textViewClass.setText(className);
        }

        // 科目（用户选择学科：单选）
        textViewSubject = (TextView) findViewById(R.id.textViewSubject);
        textViewSubject.setText(subject);
        linearLayoutSubject = (LinearLayout) findViewById(R.id.linearLayoutSubject);
        // All row and button clicks go to the one shared listener, which tells them apart by view
        // id.
        linearLayoutSubject.setOnClickListener(myOnClickListener);

        // 选择孩子（用户绑定孩子）
        textViewChild = (TextView) findViewById(R.id.textViewChild);
        linearLayoutChild = (LinearLayout) findViewById(R.id.linearLayoutChild);
        linearLayoutChild.setOnClickListener(myOnClickListener);

        // 是否是班主任
        checkBoxClassTeacher = (CheckBox) findViewById(R.id.checkBoxShowPassWord);
        // Copies the check state into isHeader, which the teacher submit sends as 1 when checked
        // and 0 when not; the text turns black when checked and gray when unchecked.
        checkBoxClassTeacher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                isHeader = isChecked;
                if (isHeader)
                {
                    checkBoxClassTeacher.setTextColor(getResources().getColor(R.color.text_color_black));
                }
                else
                {
                    checkBoxClassTeacher.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
            }
        });

        // 我是老师
        linearLayoutTeacher = (LinearLayout) findViewById(R.id.linearLayoutTeacher);
        linearLayoutTeacher.setOnClickListener(myOnClickListener);

        // 我是家长
        linearLayoutParent = (LinearLayout) findViewById(R.id.linearLayoutParent);
        linearLayoutParent.setOnClickListener(myOnClickListener);

        // 提交
        buttonNext = (Button) findViewById(R.id.buttonNext);
        buttonNext.setOnClickListener(myOnClickListener);

        // 设置“下一步”按钮是否需要激活
        checkNextBtn(textViewSubject.getText().toString());
    }

    /**
     *
     * [设置班主任勾选的状态]
     */
    private void setHeadTeacherView(boolean hasHeadTeacher)
    {
        // When the class already has a head teacher, the box is unchecked and made unclickable.
        // setChecked(false) fires the change listener if the box was checked, which resets
        // isHeader to false and sets the text gray. The darker gray is set after that call, so the
        // listener's color does not override it.
        if (hasHeadTeacher)
        {
            checkBoxClassTeacher.setClickable(false);
            checkBoxClassTeacher.setChecked(false);
            checkBoxClassTeacher.setText(getString(R.string.checkbox_text_has_headteacher));
            checkBoxClassTeacher.setTextColor(getResources().getColor(R.color.text_color_gray_down));
        }
        else
        {
            // Allows ticking again but leaves the current check state as it is.
            checkBoxClassTeacher.setClickable(true);
            checkBoxClassTeacher.setText(getString(R.string.checkbox_text_headteacher));
            checkBoxClassTeacher.setTextColor(getResources().getColor(R.color.text_color_gray));
        }
    }

    /**
     * 
     * [事件监听]
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Dispatches on the id of the tapped view; ids not listed fall to the default case and
            // are ignored.
            switch (v.getId())
            {
                // 科目
                case R.id.linearLayoutSubject:
                    // Passes the current subjectInfo as JSON plus the class id. Request code 100
                    // is the one onActivityResult checks before reading the "select_subject"
                    // result.
                    Intent intentSubject = new Intent(mContext, ChooseSubjectActivity.class);
                    intentSubject.putExtra("select_subject", JSON.toJSONString(subjectInfo));
                    intentSubject.putExtra("class_id", classId);
                    intentSubject.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intentSubject, 100);
                    break;

                case R.id.linearLayoutChild:
                    // With no children loaded, the user must add one first; otherwise the loaded
                    // list is handed to the chooser along with the class name.
                    if (userChildInfos == null || userChildInfos.size() == 0)
                    {
                        Intent intent = new Intent(mContext, ClassJoinAddChildActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_CHILD);
                    }
                    else
                    {
                        Intent intent = new Intent(mContext, ClassJoinChooseChildActivity.class);
                        // The list is cast to Serializable to fit into the intent extra.
                        intent.putExtra(ClassJoinChooseChildActivity.CHILD_INFO, (Serializable) userChildInfos);
                        intent.putExtra("class_name", className);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_CHILD);
                    }
                    break;

                // 点击我是老师
                case R.id.linearLayoutTeacher:
                    // Teacher role: mark this row selected, hide the child row and show the
                    // subject row. The animation plays only when the row was hidden. The button
                    // state is then rechecked against the subject text.
                    linearLayoutParent.setSelected(false);
                    linearLayoutTeacher.setSelected(true);
                    currentSelectRole = ROLE_TEACHER;
                    // 家长（子项，隐藏）
                    if (linearLayoutChild.getVisibility() == View.VISIBLE)
                    {
                        linearLayoutChild.setVisibility(View.GONE);
                    }
                    // 科目（父项，显示）
                    if (linearLayoutSubject.getVisibility() == View.GONE)
                    {
                        linearLayoutSubject.setVisibility(View.VISIBLE);
                        linearLayoutSubject.startAnimation(AnimationUtils.loadAnimation(mContext,
                                R.anim.push_top_2_bottom_enter));
                    }
                    // For example, with subject "Math" set the button is enabled; with no subject
                    // chosen it stays disabled.
                    checkNextBtn(textViewSubject.getText().toString());
                    break;

                // 点击我是家长
                case R.id.linearLayoutParent:
                    linearLayoutParent.setSelected(true);
                    linearLayoutTeacher.setSelected(false);
                    // Parent role. When the child list is missing or empty it is fetched again,
                    // this time with a loading dialog.
                    currentSelectRole = ROLE_PARENT;
                    if (userChildInfos == null || userChildInfos.size() <= 0)
                    {
                        // 获取孩子列表
                        childInfo(mContext, 0l, true);
                    }
                    // 科目（父项，隐藏）
                    if (linearLayoutSubject.getVisibility() == View.VISIBLE)
                    {
                        linearLayoutSubject.setVisibility(View.GONE);
                    }
                    // 家长（子项，显示）
                    if (linearLayoutChild.getVisibility() == View.GONE)
                    {
                        linearLayoutChild.setVisibility(View.VISIBLE);
                        linearLayoutChild.startAnimation(AnimationUtils.loadAnimation(mContext,
                                R.anim.push_top_2_bottom_enter));
                    }
                    // This checks the child text as it is now. The fetch above is asynchronous; if
                    // it returns exactly one child, its callback fills the text and enables the
                    // button later.
                    checkNextBtn(textViewChild.getText().toString());
                    break;

                // 下一步
                case R.id.buttonNext:
                    // 老师
                    if (currentSelectRole == ROLE_TEACHER)
                    {
                        // This test is on the subject name and on subjectInfo, which the id sent
                        // below comes from and which is set only from the subject page's result.
                        if (TextUtils.isEmpty(subject) || subjectInfo == null)
                        {
                            ToastUtils.showToastImage(mContext,
                                    getString(R.string.activity_classjoin_chooserole_toast_choose_subject),
                                    R.drawable.app_icon);
                            return;
                        }

                        // 加入班级，然后绑定班级老师关系
                        List<Integer> subjectIds = new ArrayList<Integer>();
                        subjectIds.add((int) subjectInfo.getSubjectId());
                        // The picked subject's id is sent as a single-element list, with the
                        // head-teacher flag as 1 or 0.
                        addClassTeacher(mContext, true, classId, subjectIds, isHeader ? 1 : 0);
                    }
                    // 家长
                    else if (currentSelectRole == ROLE_PARENT)
                    {
                        // 已有孩子，绑定班级孩子关系
                        if (childId > 0)
                        {
                            // The child row text comes either from the single-child auto-pick,
                            // which sets childId, or from a picker result. A childId above zero
                            // means an existing child, which is bound to the class directly.
                            addClassChild(mContext, true, classId, childId);
                        }
                        // 加入班级，创建孩子，绑定关系
                        else
                        {
                            // Reached when childId is zero or below. It creates a new child from
                            // the fields of addUserChildInfo, which only a picker result in
                            // onActivityResult sets, and links it to the class.
                            childAdd(mContext, true, classId, addUserChildInfo.getChildName(), addUserChildInfo.getChildIcon(), addUserChildInfo.getChildSex(), addUserChildInfo.getRelation());
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 
     * [绑定班级老师]
     */
    private void addClassTeacher(final Context context, final boolean isShowDialog, final long classId, List<Integer> subjectIds, int isHeader)
    {
        // Binds the user to the class as a teacher. The loading dialog is created in onStart only
        // when isShowDialog is true.
        BusinessRelation.addClassTeacher(context, classId, subjectIds, isHeader, new RequestHandler<String>()
        {
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart()
            {
                if (isShowDialog)
                {
                    dialog = new CustomLoadDataDialog.Builder(context).setMessage(
                            getString(R.string.dialog_title_submit)).setCanCancel(true).setCanceledOnTouchOutside(
                            false).create();
                }
            }

            @Override
            public void onSuccess(String result)
            {
                // When the base activity's shouldHandleResponseData is false, the response is
                // dropped without touching the dialog or the views.
                if (!shouldHandleResponseData)
                {
                    return;
                }

                CustomLoadDataDialog.dismiss(dialog);

                // Only the teacher path sets the login status before the broadcast that tells the
                // main screen to reload user data.
                AppSharedPreferences.getInstance().setLoginStatus(true);
                Intent intentRefreshInfo = new Intent();
                intentRefreshInfo.setAction(MainActivity.ACTION_USERDATA_REFRESH);
                sendBroadcast(intentRefreshInfo);

                // 跳转到下一页
                gotoNextPage();

                // 发送加入班级消息
                BusinessMessage.sendJoinClassMessage(mContext, classId, null);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage)
            {
                if (!shouldHandleResponseData)
                {
                    return;
                }

                CustomLoadDataDialog.dismiss(dialog);
                // Hands the server's error code and message to AppException for display.
                AppException.handleException(context, errorCode, errorMessage);
            }
        });
    }

    /**
     * 
     * [跳转到下一页]
     */
    private void gotoNextPage()
    {
        // A user whose name or sex is empty in preferences is sent to finish registration;
        // everyone else goes to the class share screen. This activity is not finished here.
        AppSharedPreferences app = AppSharedPreferences.getInstance();
        if (TextUtils.isEmpty(app.getUserName()) || TextUtils.isEmpty(app.getUserSex()))
        {
            Intent intent = new Intent(mContext, RegisterStep2Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(mContext, ClassJoinShareActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    /**
     * 
     * [获取孩子列表]
     */
    private void childInfo(final Context context, final long classId, final boolean isShowDialog)
    {
        // Fetches the user's children for the given class id; both callers in this class pass 0.
        BusinessChild.childInfo(context, classId, new RequestHandler<List<UserChildInfo>>()
        {
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart()
            {
                if (isShowDialog)
                {
                    dialog = new CustomLoadDataDialog.Builder(context).setMessage(
                            getString(R.string.dialog_title_request)).setCanCancel(true).setCanceledOnTouchOutside(
                            false).create();
                }
            }

            @Override
            public void onSuccess(List<UserChildInfo> result)
            {
                if (!shouldHandleResponseData)
                {
                    return;
                }

                CustomLoadDataDialog.dismiss(dialog);
                // A non-empty list is stored. Only a list of exactly one child is picked
                // automatically: childId, the row text and the button are all set from it. With
                // two children nothing is picked and the button stays disabled until the user
                // chooses one. An empty or null result becomes an empty list.
                if (result != null && result.size() > 0)
                {
                    userChildInfos = result;
                    // 如果有多个孩子，那么不选中任何一个孩子，必须由用户点击后选择
                    if (result.size() == 1)
                    {
                        childId = userChildInfos.get(0).getChildId();
                        textViewChild.setText(userChildInfos.get(0).getChildName());
                        checkNextBtn(userChildInfos.get(0).getChildName());
                    }
                }
                else
                {
                    userChildInfos = new ArrayList<UserChildInfo>();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage)
            {
                if (!shouldHandleResponseData)
                {
                    return;
                }

                CustomLoadDataDialog.dismiss(dialog);
                AppException.handleException(context, errorCode, errorMessage);
            }
        });
    }

    /**
     * 
     * [绑定班级孩子]
     */
    private void addClassChild(final Context context, final boolean isShowDialog, final long classId, final long childId)
    {
        // Links an existing child to the class. On success it refreshes user data, sends the
        // join-class message and moves on.
        BusinessRelation.addClassChild(context, classId, childId, new RequestHandler<String>()
        {
            CustomLoadDataDialog dialog = null;

            @Override
            public void onStart()
            {
                if (isShowDialog)
                {
                    dialog = new CustomLoadDataDialog.Builder(context).setMessage(
                            getString(R.string.dialog_title_submit)).setCanCancel(true).setCanceledOnTouchOutside(
                            false).create();
                }
            }

            @Override
            public void onSuccess(String result)
            {
                if (!shouldHandleResponseData)
                {
                    return;
                }

                CustomLoadDataDialog.dismiss(dialog);

                Intent intentRefreshInfo = new Intent();
                intentRefreshInfo.setAction(MainActivity.ACTION_USERDATA_REFRESH);
                sendBroadcast(intentRefreshInfo);
                // 发送加入班级消息
                BusinessMessage.sendJoinClassMessage(mContext, classId, null);
                gotoNextPage();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage)
            {
                if (!shouldHandleResponseData)
                {
                    return;
                }

                CustomLoadDataDialog.dismiss(dialog);

                AppException.handleException(context, errorCode, errorMessage);
            }
        });
    }

    /**
     * 
     * [添加新孩子，并绑定孩子班级关系]
     */
    private void childAdd(final Context context, final boolean isShowDialog, final long childClassId, String childName, String childIcon, String childSex, String relation)
    {
        // The parameter is named childClassId, so classId inside the callback is the activity
        // field. onClick passes that same field, so both hold the same value.
        BusinessChild.childAdd(context, childClassId, childName, childIcon, childSex, relation,
                new RequestHandler<AppPublicResponse>()
                {
                    private CustomLoadDataDialog dialog = null;

                    @Override
                    public void onStart()
                    {
                        if (isShowDialog)
                        {
                            dialog = new CustomLoadDataDialog.Builder(context).setMessage(
                                    getString(R.string.dialog_title_submit)).setCanCancel(true).setCanceledOnTouchOutside(
                                    false).create();
                        }
                    }

                    @Override
                    public void onSuccess(AppPublicResponse result)
                    {
                        if (!shouldHandleResponseData)
                        {
                            return;
                        }

                        CustomLoadDataDialog.dismiss(dialog);

                        Intent intentRefreshInfo = new Intent();
                        intentRefreshInfo.setAction(MainActivity.ACTION_USERDATA_REFRESH);
                        sendBroadcast(intentRefreshInfo);
                        // 发送加入班级消息
                        BusinessMessage.sendJoinClassMessage(mContext, classId, null);
                        gotoNextPage();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage)
                    {
                        if (!shouldHandleResponseData)
                        {
                            return;
                        }

                        CustomLoadDataDialog.dismiss(dialog);

                        AppException.handleException(context, errorCode, errorMessage);
                    }
                });
    }

    /**
     * 
     * [检测是否已存在班主任]
     */
    private void checkHasClassHeader(final Context context, final boolean isShowDialog, long classId)
    {
        // Asks the server whether the class already has a head teacher and sets the checkbox from
        // the answer.
        BusinessRelation.checkHasClassHeader(context, classId, new RequestHandler<AppPublicResponse>()
        {
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart()
            {
                if (isShowDialog)
                {
                    dialog = new CustomLoadDataDialog.Builder(context).setMessage(
                            getString(R.string.dialog_title_request)).setCanCancel(true).setCanceledOnTouchOutside(
                            false).create();
                }
            }

            @Override
            public void onSuccess(AppPublicResponse result)
            {
                if (!shouldHandleResponseData)
                {
                    return;
                }

                CustomLoadDataDialog.dismiss(dialog);
                // 设置班主任勾选的状态
                setHeadTeacherView(result.isHasClassHeader());
            }

            @Override
            public void onFailure(String errorCode, String errorMessage)
            {
                // On failure only the dialog is closed; no error is shown, and the checkbox keeps
                // its current state.
                if (!shouldHandleResponseData)
                {
                    return;
                }

                CustomLoadDataDialog.dismiss(dialog);
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers change nothing.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 100)
            {
                // The subject page returns the subject as JSON; its name replaces both subject and
                // the row text, and the button state is updated from it.
                subjectInfo = JSON.parseObject(data.getStringExtra("select_subject"), SubjectInfo.class);
                subject = subjectInfo.getSubjectName();
                textViewSubject.setText(subject);
                checkNextBtn(subject);
            }
            else if (requestCode == REQUEST_CODE_SELECT_CHILD)
            {
                // Only a result that carries "child_info" is used. childId is taken from the
                // returned child, so the next button binds it when the id is above zero and
                // creates a new child otherwise.
                if (data != null && data.hasExtra("child_info"))
                {
                    addUserChildInfo = (UserChildInfo) data.getSerializableExtra("child_info");
                    childId = addUserChildInfo.getChildId();
                    textViewChild.setText(addUserChildInfo.getChildName());
                    checkNextBtn(addUserChildInfo.getChildName());
                }
            }
        }
    }

    /**
     * 
     * [添加孩子]
     */
    private void addChild(UserChildInfo userChildInfo)
    {
        // Compares ids as long values, so two boxed ids that are equal count as a match. For
        // example, with ids [5, 7], adding 7 leaves the list unchanged, while adding 9 gives [9,
        // 5, 7].
        boolean isChildExist = false;
        for (UserChildInfo childInfo : userChildInfos)
        {
            if (childInfo.getChildId().longValue() == userChildInfo.getChildId().longValue())
            {
                isChildExist = true;
                break;
            }
        }

        if (!isChildExist)
        {
            // New children go to the front of the list.
            userChildInfos.add(0, userChildInfo);
        }
    }

    /**
     *
     * [检查“下一步”按钮可用状态]
     */
    private void checkNextBtn(String target)
    {
        // A null or empty target disables the button; any other text enables it. The alpha change
        // runs only above SDK 10, since View.setAlpha exists from API 11 onward.
        if (TextUtils.isEmpty(target))
        {
            if (Build.VERSION.SDK_INT > 10)
            {
                buttonNext.setAlpha(0.6f);
            }
            buttonNext.setEnabled(false);
        }
        else
        {
            if (Build.VERSION.SDK_INT > 10)
            {
                buttonNext.setAlpha(1f);
            }
            buttonNext.setEnabled(true);
        }
    }
}
