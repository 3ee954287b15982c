/*
 * Settings screen for managing one class. onCreate reads the ClassInfo and member list from the
 * Intent, builds the setting rows, draws the speak switch from chat-prevent state cached in
 * AppCacheStore, asks ClassInfoPresenter for fresh state and registers a receiver that redraws the
 * switch on each "action_chatprevent_state_changed" broadcast. Presenter callbacks write results
 * into the cache before redrawing, so the cache is the one source both the switch listener and
 * setChatPrevernView read. Row taps open grade, name, head-teacher transfer and sensitive-word
 * screens; onActivityResult applies returned grades and names, and a rename completes through
 * onClassInfoUpdated.
 */
package com.torsalio.buisness.classinfo.view.impl;

import com.torsalio.ui.activity.SensitiveWordActivity;
import com.torsalio.ui.activity.ChooseGradeActivity;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvovan.cicada.BackgroundExecutor;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.cache.AppCacheStore;
import com.renvovan.cicada.AppManager;
import com.torsalio.buisness.classinfo.presenter.ClassInfoPresenter;
import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.http.model.GradeInfo;
import com.torsalio.buisness.classinfo.view.ChatPreventView;
import com.torsalio.buisness.classinfo.view.ClassInfoUpdateView;
import com.torsalio.ui.activity.MyInfoEditNameActivity;
import com.torsalio.buisness.message.domain.ChatPrevent;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.db.model.BaseContactsUser;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.renvovan.cicada.ui.view.CustomSwitchButton;
import com.renvovan.cicada.ui.view.CustomSwitchButton.OnSwitchChangeListener;
import com.torsalio.utils.ClickUtils;

import java.io.Serializable;
import java.util.List;

public class MyClassInfoClassManagerActivity extends BaseActivity implements ChatPreventView, ClassInfoUpdateView {

    /**
     * Keys under which the launcher puts the member list and the ClassInfo; both are read back
     * with these same fields.
     */
    public static String classMemberExtra = "class_member";
    public static String classInfoExtra = "class_info";

    private Context context;

    private View gradeRow;
    private View classRow;
    private CustomSwitchButton speakSwitch;
    private TextView remarksView;

    private ClassInfoPresenter presenter;
    private BroadcastReceiver chatStateReceiver;
    private boolean isLoaded = false;

    /**
     * Stays 0 when no ClassInfo extra arrives; every cache lookup and presenter call keys on it.
     */
    private long classId = 0;
    private long userId;

    private List<BaseContactsUser> members;

    private ClassInfo classInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_class_info_classmanager);
        AppManager.getInstance().addActivity(this);
        context = this;

        presenter = new ClassInfoPresenter(this, this, this);
        // getIntentValues must run first because initViews reads classInfo, and initViews must
        // precede setChatPrevernView, which uses speakSwitch and remarksView. The cached state is
        // shown at once and replaced when getChatPreventByClassId answers through
        // getPreventStateSuccess.
        getIntentValues();
        initViews();
        setChatPrevernView();
        presenter.getChatPreventByClassId(classId);
        registerChatReceiver();
    }

    private void getIntentValues() {
        Intent intent = getIntent();
        classInfo = (ClassInfo) intent.getSerializableExtra(classInfoExtra);
        if (classInfo != null) {
            classId = classInfo.getClassId();
        }

        if (intent != null) {
            // The key's presence decides the source, so a launcher that passes the key always
            // skips the database query, even with a null value.
            if (intent.getExtras() != null && intent.getExtras().containsKey(MyClassInfoClassManagerActivity.classMemberExtra)) {
                members = (List<BaseContactsUser>) intent.getSerializableExtra(MyClassInfoClassManagerActivity.classMemberExtra);
            } else {
                members = DBContactsHelper.getInstance(context).findClassMembers(classId);
            }
        }
    }

    private void initViews() {
        userId = AppSharedPreferences.getInstance().getUserId();
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        hideHeaderButtonRight(true);
        getHeaderTextViewTitle().setText(getResources().getString(R.string.activity_classinfo_class_manager));

        gradeRow = findViewById(R.id.viewMyGrade);
        // The grade and class rows are filled and wired but hidden; the 1001 and 1000 result
        // handlers still refresh their text.
        ClickUtils.initItemView(gradeRow, -1, this.getString(R.string.activity_classinfo_grade), classInfo.getGradeName(), "", true, false);
        gradeRow.setOnClickListener(onClickListener);
        gradeRow.setVisibility(View.GONE);

        classRow = findViewById(R.id.viewMyClass);
        ClickUtils.initItemView(classRow, -1, this.getString(R.string.activity_classinfo_class), classInfo.getCustomName(), "", true, false);
        classRow.setOnClickListener(onClickListener);
        classRow.setVisibility(View.GONE);

        View transferHeadTeacherView = findViewById(R.id.viewClassRole);
        ClickUtils.initItemView(transferHeadTeacherView, -1, this.getString(R.string.activity_classinfo_text_transfer_head_teacher),
                "", "", true, false);
        transferHeadTeacherView.setOnClickListener(onClickListener);

        View sensitiveWordView = findViewById(R.id.viewSensitiveWord);
        ClickUtils.initItemView(sensitiveWordView, -1, this.getString(R.string.activity_classinfo_text_sensitiveword_setting), "", "",
                true, false);
        sensitiveWordView.setOnClickListener(onClickListener);

        // 自动分享
        View viewAutoShare = findViewById(R.id.viewAutoShare);
        final TextView textViewAutoShare = ((TextView) viewAutoShare.findViewById(R.id.textViewAutoShare));
        textViewAutoShare.setText(getString(R.string.activity_classinfo_auto_share));
        final CustomSwitchButton switchButtonAutoShare = ((CustomSwitchButton) findViewById(R.id.switchButtonAutoShare));
        // The auto-share flag sits under one cache key with no class id, so it is the same for
        // every class opened here; the listener writes each toggle straight back.
        if (AppCacheStore.getInstance().getBooleanValue("autoShare", false)) {
            switchButtonAutoShare.setSwitchOn(true);
        } else {
            switchButtonAutoShare.setSwitchOn(false);
        }
        switchButtonAutoShare.setOnSwitchChangeListener(new OnSwitchChangeListener() {
            @Override
            public void onSwitchChanged(View view, boolean isSwitchOn) {
                if (isSwitchOn) {
                    AppCacheStore.getInstance().setBooleanValue("autoShare", true);
                } else {
                    AppCacheStore.getInstance().setBooleanValue("autoShare", false);
                }

            }
        });

        speakSwitch = (CustomSwitchButton) findViewById(R.id.switchButtonSpeak);
        speakSwitch.setOnSwitchChangeListener(new OnSwitchChangeListener() {
            @Override
            public void onSwitchChanged(View view, boolean isSwitchOn) {
                // Acts only when the class may switch (canSwitch 1). A request is sent only when
                // the new position differs from the cached state, where on means state 1: with
                // state 1 cached, turning the switch off gives true == true and sends
                // setChatPrevent(classId, "", 0), while turning it on sends nothing. Redraws by
                // setChatPrevernView set the switch to match the cache and so post no request.
                if (AppCacheStore.getInstance().getChatPreventCanSwitch(classId) == 1) {
                    boolean isChatPrevented = AppCacheStore.getInstance().getChatPrevent(String.valueOf(classId)) == 1;

                    if (isChatPrevented == !isSwitchOn) {
                        presenter.setChatPrevent(classId, "", isSwitchOn ? 1 : 0);
                    }
                }
            }
        });

        remarksView = (TextView) findViewById(R.id.textViewRemarks);
    }

    private void registerChatReceiver() {
        chatStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setChatPrevernView();
            }
        };
        // The action string must match the one onChatPreventStateChanged broadcasts, which is how
        // this screen redraws after its own changes.
        IntentFilter intentFilter = new IntentFilter("action_chatprevent_state_changed");
        registerReceiver(chatStateReceiver, intentFilter);
    }

    private void unregisterChatReceiver() {
        // Called from onDestroy and relies on registerChatReceiver having run in onCreate, since
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        unregisterReceiver(chatStateReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            // 999 is the transfer screen: this screen closes only when that result reports
            // success; a false or missing flag leaves it open.
            if (requestCode == 999) {
                if (intent.getBooleanExtra(MyClassInfoTransferHeadTeacherActivity.extraTransferSuccess, false)) {
                    AppManager.getInstance().finishCurrentActivity();
                }
            } else if (requestCode == 1001) {
                // 1001 is the grade picker: the choice updates only the local ClassInfo and the
                // row text, with no presenter call here; the grade name is written to the database
                // later by onClassInfoUpdated along with the class name.
                GradeInfo gradeInfo = (GradeInfo) intent.getSerializableExtra("grade_info");
                if (gradeInfo != null) {
                    classInfo.setGradeId(gradeInfo.getGradeId());
                    classInfo.setGradeName(gradeInfo.getGradeName());
                    ClickUtils.initItemView(gradeRow, -1, this.getString(R.string.activity_classinfo_grade), classInfo.getGradeName(), "", true,false);
                }
            } else if (requestCode == 1000) {
                // 1000 is the name editor: a non-null name is applied locally and shown at once,
                // then sent to the presenter with updateClassName.
                String newName = intent.getStringExtra("name");
                if (newName != null) {
                    classInfo.setCustomName(newName);
                    ClickUtils.initItemView(classRow, -1, this.getString(R.string.activity_classinfo_class), newName, "", true, false);
                    presenter.updateClassName(classInfo.getClassId(), newName);
                }
            }
        }
    }

    /**
     * 设置讨论状态view
     */
    private void setChatPrevernView() {

        // With canSwitch 1 the switch mirrors the cached state (1 on, anything else off) and the
        // first remarks text is shown; otherwise the switch is forced on and the second remarks
        // text shown. Both branches read only the cache, so callers update it before calling this.
        if (AppCacheStore.getInstance().getChatPreventCanSwitch(classId) == 1) {
            speakSwitch.setSwitchDisable(true);
            // 班级可修改状态
            remarksView.setText(context.getResources().getString(R.string.status_notification_remarks1));
            if (AppCacheStore.getInstance().getChatPrevent(String.valueOf(classId)) == 1) {
                speakSwitch.setSwitchOn(true);
            } else {
                speakSwitch.setSwitchOn(false);
            }
        } else {
            speakSwitch.setSwitchOn(true);
            speakSwitch.setSwitchDisable(false);
            remarksView.setText(context.getResources().getString(R.string.status_notification_remarks2));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterChatReceiver();
    }

    /**
     * One listener serves every row and dispatches on the clicked view's id; each row that expects
     * a result uses its own request code, which onActivityResult matches.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buttonTitleBack:
                    AppManager.getInstance().finishCurrentActivity();
                    break;
                case R.id.viewMyGrade: {
                    Intent intent = new Intent(context, ChooseGradeActivity.class);
                    intent.putExtra("school_id", classInfo.getSchoolId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 1001);
                }
                    break;
                case R.id.viewMyClass: {
                    Intent intent = new Intent(context, MyInfoEditNameActivity.class);
                    intent.putExtra("name", classInfo.getCustomName());
                    // The editor gets the current name and class id plus come_from 3; its answer
                    // returns under "name" with request code 1000.
                    intent.putExtra("come_from", 3);
                    intent.putExtra("class_id", classInfo.getClassId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 1000);
                }
                    break;
                case R.id.viewClassRole: {
                    Intent intent = new Intent(context, MyClassInfoTransferHeadTeacherActivity.class);
                    // Sent as Serializable, so the list held in members must be a Serializable
                    // implementation or this cast fails.
                    intent.putExtra(MyClassInfoTransferHeadTeacherActivity.extraClassMembers, (Serializable) members);
                    intent.putExtra(MyClassInfoTransferHeadTeacherActivity.extraClassId, classId);
                    startActivityForResult(intent, 999);
                }
                    break;
                case R.id.viewSensitiveWord: {
                    Intent intent = new Intent(context, SensitiveWordActivity.class);
                    intent.putExtra("class_id", classId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void getPreventStateSuccess(ChatPrevent chatPrevent, long classId) {
        // Stores both the state (keyed by the class id as a string) and the canSwitch flag (keyed
        // by the long id) before redrawing, since setChatPrevernView reads nothing but the cache.
        AppCacheStore.getInstance().setChatPreventState(chatPrevent.getState(), String.valueOf(classId));
        AppCacheStore.getInstance().setChatPreventStateCanSwitch(chatPrevent.getCanSwitch(), classId);
        setChatPrevernView();

    }

    @Override
    public void onChatPreventStateChanged(int chatPrevernState, long classId) {
        // Updates the cache, then broadcasts; this screen's own receiver picks the broadcast up
        // and calls setChatPrevernView, and any other receiver registered for that action also
        // gets it.
        AppCacheStore.getInstance().setChatPreventState(chatPrevernState, String.valueOf(classId));
        sendBroadcast(new Intent("action_chatprevent_state_changed"));
    }

    @Override
    public void applySpeakState(int state) {
        // State 1 turns the switch off and every other value turns it on.
        speakSwitch.setSwitchOn(state != 1 ? true : false);
    }

    @Override
    public void onClassInfoUpdated(ClassInfo newClassInfo) {
        // Only the two names are copied from the update; the grade fields keep any value set by
        // the 1001 result. The refreshed object is broadcast first, the database write is handed
        // to BackgroundExecutor, and action_refresh_group is sent without waiting for that write.
        classInfo.setCustomName(newClassInfo.getCustomName());
        classInfo.setClassName(newClassInfo.getClassName());

        Intent intent = new Intent("action_refresh_classinfo");
        intent.putExtra("class_info", classInfo);
        sendBroadcast(intent);

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DBContactsHelper.getInstance(context).updateClassName(classInfo.getClassId(), classInfo.getClassName());
                DBContactsHelper.getInstance(context).updateGradeName(classInfo.getClassId(), classInfo.getGradeName());
            }
        });

        sendBroadcast(new Intent("action_refresh_group"));
    }
}
