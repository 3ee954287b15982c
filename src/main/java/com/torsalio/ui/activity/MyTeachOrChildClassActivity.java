/*
 * Shows a list of school classes, either the classes the user teaches or one child's classes,
 * chosen by the CLASS_TYPE intent extra, and keeps that list in step with add and delete
 * broadcasts. onCreate reads the extras, builds the header and list, and starts one server load
 * for the chosen mode. It then registers a receiver that routes ACTION_CLASS_ADD_OR_DELETE
 * broadcasts to addClass or removeClass. Those handlers and the server callbacks all share
 * listClassInfos, which the item-click handler indexes into and which is pushed to the adapter. In
 * child mode each change also rebuilds the child's class label and broadcasts the updated child
 * record within the app.
 */
package com.torsalio.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.ui.adapter.ClassAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;

import java.util.ArrayList;
import java.util.List;

public class MyTeachOrChildClassActivity extends BaseActivity {

    /**
     * 打开此Activity需要传入的参数，类型
     */
    private String classType = CLASS_TYPE_MY_TEACH;

    /**
     * Key of the intent extra holding the mode value, compared ignoring case. onCreate and
     * initViews treat any value other than CLASS_TYPE_MY_TEACH as child mode, while addClass and
     * removeClass update the child label only when the value equals CLASS_TYPE_MY_CHILD.
     */
    public static String CLASS_TYPE = "class_type";

    /**
     * 我教的班
     */
    public static String CLASS_TYPE_MY_TEACH = "class_type_my_teach";
    /**
     * 我家孩子的班级
     */
    public static String CLASS_TYPE_MY_CHILD = "class_type_my_child";

    /**
     * 动作常量
     */
    public static final String ACTION_OPERATION = "action";
    /**
     * 添加班级 常量
     */
    public static final String ACTION_CLASS_ADD = "action_class_add";
    /**
     * 删除班级 常量
     */
    public static final String ACTION_CLASS_DELETE = "action_class_delete";

    /**
     * 班级添加或删除，广播
     */
    public static final String ACTION_CLASS_ADD_OR_DELETE = "action_class_add_or_delete";

    /**
     * Set to this activity in onCreate and used as the context for dialogs, intents and resources
     * inside the listeners and callbacks.
     */
    private Context mContext;

    private ListView listViewClass;

    /**
     * 班级列表数据
     */
    private List<ClassInfo> listClassInfos;

    /**
     * 班级适配器
     */
    private ClassAdapter classAdapter;

    /**
     * 孩子ID
     */
    private long childId;

    /**
     * 孩子名字
     */
    private String childName;

    /**
     * Child record from the "child_info" extra; in child mode addClass and removeClass overwrite
     * its class name and broadcast it, so it has to be supplied for that mode.
     */
    private UserChildInfo userChildInfo;

    /**
     * 班级添加或删除时用到的广播
     */
    private BroadcastReceiver receiveClassAddOrDeleteBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_my_teach_or_child_class);

        mContext = this;

        // Extras must be read before initViews and the load, because both branch on classType and
        // the child load needs childId.
        getIntentData();
        initViews();
        if (classType.equalsIgnoreCase(CLASS_TYPE_MY_TEACH)) {
            myTeachInfo(mContext, true);
        } else {
            childClasses(mContext, true, childId);
        }

        // Registered only after the first load has started; it stays active until onDestroy
        // unregisters it.
        registerBroadCastReceiver();
    }

    /**
     * 获取intent中传递进来的数据
     */
    private void getIntentData() {

        Intent intent = getIntent();

        // Falls back to 0 when no "child_id" extra was passed, and that 0 is then used for the
        // child load and the join screen.
        childId = intent.getLongExtra("child_id", 0);
        childName = intent.getStringExtra("child_name");
        classType = intent.getStringExtra(CLASS_TYPE);
        userChildInfo = (UserChildInfo) intent
                .getSerializableExtra("child_info");

    }

    /**
     * 初始化界面上的控件
     */
    private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppManager.getInstance().finishActivity();
            }
        });

        // 设置标题，判断是我教的班级 还是 我孩子的班级
        if (classType.equalsIgnoreCase(CLASS_TYPE_MY_TEACH)) {
            getHeaderTextViewTitle().setText(
                    getString(R.string.activity_teachclass_title));
        } else {
            // Without a child name the generic title is shown; with one, the name is placed in
            // front of the suffix resource string.
            if (TextUtils.isEmpty(childName)) {
                getHeaderTextViewTitle().setText(
                        getString(R.string.activity_childclass_title));
            } else {
                getHeaderTextViewTitle().setText(
                        childName
                                + getString(R.string.activity_childclass_title_suf));
            }
        }

        // 右上角加入班级按钮
        getHeaderButtonRight().setText("");
        // The right header button shows only the add-class icon, since its text was cleared just
        // above.
        getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.icon_add_class, 0, 0, 0);
        hideHeaderButtonRight(false);
        getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        ClassJoinAddClassActivity.class);
                // The join screen learns the caller through "come_from": 2 in teach mode, 1 in
                // child mode, and only child mode also passes child_id.
                if (classType.equalsIgnoreCase(CLASS_TYPE_MY_TEACH)) {
                    intent.putExtra("come_from", 2);
                } else {
                    /*
                     * 为我孩子加入班级则需要传入childId;
                     */
                    intent.putExtra("come_from", 1);
                    intent.putExtra("child_id", childId);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        });

        listViewClass = (ListView) findViewById(R.id.listViewMyTeachClass);
        // The adapter starts with an empty list; the loaded or broadcast-updated list reaches it
        // later through setData.
        classAdapter = new ClassAdapter(mContext, new ArrayList<ClassInfo>());
        listViewClass.setAdapter(classAdapter);
        listViewClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The clicked position indexes listClassInfos directly, so this relies on the
                // adapter showing that same list in the same order.
                ClassInfo classInfo = listClassInfos.get(arg2);

                Intent intent = new Intent(mContext, MyClassInfoActivity.class);
                intent.putExtra(MyClassInfoActivity.CLASS_ID, classInfo.getClassId());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * Linear scan of listClassInfos by class id that stops at the first match; callers must make
     * sure the list is not null.
     */
    private boolean classExist(long classId) {
        boolean exist = false;

        for (ClassInfo classInfo : listClassInfos) {
            if (classInfo.getClassId() == classId) {
                exist = true;
                break;
            }
        }

        return exist;
    }

    /**
     * 当有班级添加进来时的处理方法
     */
    private void addClass(ClassInfo classInfo) {

        // An add broadcast can arrive before the server load has filled the list, so the list is
        // created here on demand.
        if (listClassInfos == null) {
            listClassInfos = new ArrayList<ClassInfo>();
        }

        // 查看列表里面是否有此班级
        if (!classExist(classInfo.getClassId())) {
            // Only a class id not yet present is appended at the end; a repeated add leaves the
            // list unchanged, though the label update and broadcast below still run.
            listClassInfos.add(classInfo);
        }

        if (classType.equalsIgnoreCase(CLASS_TYPE_MY_CHILD)) {
            // Label rule: zero classes give an empty name, one gives that class's name, and two or
            // more give the first class's name plus the suffix resource. For example, three
            // classes give the first name followed by the suffix.
            if (listClassInfos.size() == 0) {
                userChildInfo.setChildClassName("");
            } else if (listClassInfos.size() == 1) {
                userChildInfo.setChildClassName(listClassInfos.get(0)
                        .getClassName());
            } else {
                userChildInfo.setChildClassName(listClassInfos.get(0)
                        .getClassName()
                        + mContext
                        .getResources()
                        .getString(R.string.activity_mychild_class_suf));
            }

            /*
             * 发广播，让我的孩子列表显示班级
			 */
            Intent intent = new Intent("action_child_info_update");
            intent.putExtra("child_info", userChildInfo);
            // setPackage limits delivery of the update to receivers in this app's own package.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }

        classAdapter.setData(listClassInfos);
    }

    /**
     * 删除某个班级时的处理方法
     */
    private void removeClass(ClassInfo classInfo) {

        // Nothing can be removed before any list exists, so no label update or broadcast happens
        // either.
        if (listClassInfos == null) {
            return;
        }

        // 从列表中移除此班级
        for (int i = listClassInfos.size() - 1; i >= 0; i--) {
            // The scan runs from the end and removes only the first match it finds, which is the
            // last entry with that id. Removing by index is fine because the loop stops right
            // after.
            ClassInfo _classInfo = listClassInfos.get(i);
            if (_classInfo.getClassId() == classInfo.getClassId()) {
                listClassInfos.remove(i);
                break;
            }
        }

        // 判断是否是显示我孩子的班级
        if (classType.equalsIgnoreCase(CLASS_TYPE_MY_CHILD)) {
            // Same label rule as in addClass, applied after the removal, so removing the only
            // class broadcasts an empty class name.
            if (listClassInfos.size() == 0) {
                userChildInfo.setChildClassName("");
            } else if (listClassInfos.size() == 1) {
                userChildInfo.setChildClassName(listClassInfos.get(0)
                        .getClassName());
            } else {
                userChildInfo.setChildClassName(listClassInfos.get(0)
                        .getClassName()
                        + mContext
                        .getResources()
                        .getString(R.string.activity_mychild_class_suf));
            }

            /*
             * 发广播，让我的孩子列表显示班级
			 */
            Intent intent = new Intent("action_child_info_update");
            intent.putExtra("child_info", userChildInfo);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }

        classAdapter.setData(listClassInfos);
    }

    /**
     * 通过调用服务端接口获取我教的班级
     *
     * @param isShowDialog
     *            是否显示加载数据的对话框
     */
    private void myTeachInfo(final Context context, boolean isShowDialog) {

        // Requests the taught classes; onStart builds the loading dialog only when isShowDialog is
        // true.
        BusinessRelation.myTeachInfo(context, new RequestHandler<List<ClassInfo>>() {

            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                // Any exception while building the dialog is swallowed, so dialog stays null and
                // the request goes on without it.
                try {
                    if (isShowDialog) {
                        dialog = new CustomLoadDataDialog.Builder(context)
                                .setMessage(
                                        MyTeachOrChildClassActivity.this
                                                .getString(R.string.dialog_title_request))
                                .setCanCancel(true)
                                .setCanceledOnTouchOutside(false).create();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(List<ClassInfo> result) {

                // Both callbacks act only while the base class's shouldHandleResponseData flag is
                // true; otherwise the response is dropped and the dialog is left as it is.
                if (shouldHandleResponseData) {

                    // 加载完成，隐藏对话框
                    CustomLoadDataDialog.dismiss(dialog);

                    // The server list replaces listClassInfos outright, including any classes
                    // added by broadcast before the response arrived.
                    listClassInfos = result;
                    classAdapter.setData(listClassInfos);
                }

            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);

                    AppException
                            .handleException(context, errorCode, errorMessage);
                }

            }
        });

    }

    /**
     * 通过调用服务端接口获取孩子的班级
     *
     * @param isShowDialog
     *            是否显示加载数据的对话框
     */
    private void childClasses(final Context context, boolean isShowDialog,
                              long childId) {

        // Same flow as myTeachInfo, but for one child's classes and without the try around dialog
        // creation.
        BusinessRelation.childClasses(context, childId,
                new RequestHandler<List<ClassInfo>>() {

                    private CustomLoadDataDialog dialog = null;

                    @Override
                    public void onStart() {

                        if (isShowDialog) {
                            dialog = new CustomLoadDataDialog.Builder(context)
                                    .setMessage(
                                            MyTeachOrChildClassActivity.this
                                                    .getString(R.string.dialog_title_request))
                                    .setCanCancel(true)
                                    .setCanceledOnTouchOutside(false).create();
                        }
                    }

                    @Override
                    public void onSuccess(List<ClassInfo> result) {
                        if (shouldHandleResponseData) {

                            // 加载完成，隐藏对话框
                            CustomLoadDataDialog.dismiss(dialog);

                            listClassInfos = result;
                            classAdapter.setData(listClassInfos);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        if (shouldHandleResponseData) {
                            CustomLoadDataDialog.dismiss(dialog);

                            AppException.handleException(context, errorCode,
                                    errorMessage);
                        }
                    }
                });

    }

    /**
     * 注册班级添加或删除时用到的广播
     */
    private void registerBroadCastReceiver() {

        receiveClassAddOrDeleteBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = "";
                ClassInfo classInfo = null;

                // An intent without extras leaves action empty and classInfo null, so it is
                // ignored below.
                if (intent != null && intent.getExtras() != null) {
                    action = intent.getStringExtra("action");
                    classInfo = (ClassInfo) intent
                            .getSerializableExtra("class_info");
                }

                // Both an action and a class record are required. The action is compared ignoring
                // case, and values other than the add and delete constants are ignored.
                if (!TextUtils.isEmpty(action) && classInfo != null) {
                    if (action.equalsIgnoreCase(ACTION_CLASS_ADD)) {
                        addClass(classInfo);
                    } else if (action.equalsIgnoreCase(ACTION_CLASS_DELETE)) {
                        removeClass(classInfo);
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter(
                ACTION_CLASS_ADD_OR_DELETE);
        // The filter matches only ACTION_CLASS_ADD_OR_DELETE; whether a class was added or deleted
        // is read from the "action" extra.
        registerReceiver(receiveClassAddOrDeleteBroadcast, intentFilter);
    }

    /**
     * 销毁班级添加或删除时用到的广播
     */
    private void unRegisterBroadCastReceiver() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; that is caught and printed so onDestroy still completes.
            unregisterReceiver(receiveClassAddOrDeleteBroadcast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unRegisterBroadCastReceiver();
    }
}
