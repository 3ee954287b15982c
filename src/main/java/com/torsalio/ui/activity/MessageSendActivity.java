/*
 * Composes a message from text, up to eight photos, an optional scheduled send time and a
 * comment-visibility setting, and addresses it to whole classes or to single class members.
 * onCreate reads an optional existing message from the intent and builds the views. It then either
 * prefills the form from that message or asks the server for the user's classes, and finally sets
 * up the photo grid and the speech recognizer. The send button checks the text length and the
 * schedule, may first delete the old message on the server, then saves the message to the local
 * database and broadcasts that it is waiting to be sent. The picker, preview, receiver and time
 * screens report back through onActivityResult.
 */
package com.torsalio.ui.activity;

import com.renvovan.image.domain.PreviewTransferData;

import com.renvovan.image.preview.ImagePreviewActivity;

import com.renvovan.image.choose.ImageChooseActivity;
import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.torsalio.buisness.cicada.view.impl.MessageSendChooseReceiverActivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessFile;
import com.torsalio.http.api.BusinessMessage;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.http.model.AppUploadFile;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.buisness.classinfo.domain.ClassInfoAndMembers;
import com.torsalio.http.model.MessageAll;
import com.torsalio.buisness.cicada.domain.MessageInfo;
import com.torsalio.http.model.UserBaseInfo;
import com.torsalio.http.model.UserInfo;
import com.torsalio.storage.db.DBSendMessageHelp;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.adapter.MessagePhotoAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.ui.view.CustomDialogOperationMenus;
import com.renvovan.startup.common.ui.view.CustomGridView;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.DateUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.ImageUtils;
import com.torsalio.utils.JsonParser;
import com.torsalio.utils.LogUtils;
import com.torsalio.utils.StringUtil;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.UiHelper;
import com.torsalio.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 说    明：发送消息
 */
public class MessageSendActivity extends BaseActivity implements GestureDetector.OnGestureListener {

    /**
     * Intent extra keys. The first carries a serialized MessageAll that prefills the form. The
     * second carries a boolean; when it is true, receivers are rebuilt from that message and the
     * message is deleted on the server before the new copy is saved.
     */
    public static String MESSAGE_DETAIL_SEND = "message_detail_edit";
    public static String MESSAGE_DETAIL_TYPE = "message_detail_type";

    /**
     * Pixel distance that a drag, fling or scroll must exceed before the soft keyboard is hidden.
     * For example, a drag from x=100 to x=170 (dx 70) hides it, while a drag to x=150 (dx 50) does
     * not.
     */
    private int FLING_MIN_DISTANCE = 60;

    /**
     * Request code for the receiver chooser; its result list replaces classInfoAndMembers in
     * onActivityResult.
     */
    public static final int ACTION_ADD_CLASS_INFO = 0xD1;
    private final static int MAX_IMAGE_COUNT = 8;// 总共选择图片张数
    /**
     * Checked in two places: the counter shows the overflow as "-n" while typing, and the send
     * handler refuses text longer than this after special characters are cleaned.
     */
    private final int MAX_CONTEXT_SIZE = 1000;// 消息内容最大字数
    /**
     * Request code for the time selector screen; the chosen time comes back as the "date" extra.
     */
    public static final int SELECT_TIME_REQUESTCODE = 10000;

    /**
     * Recomputed by addPictureItemData as MAX_IMAGE_COUNT minus the photo count.
     * gotoChoosePictureNew refuses to open the picker when this reaches zero; for example, 8
     * photos leave 0.
     */
    private int intImageCount_Left = 8;// 剩余可选择图片张数
    private GestureDetector detector;
    private Context mContext;

    /**
     * Message passed in for editing. When it is null the message is new, so onCreate queries the
     * server for classes instead of prefilling.
     */
    private MessageAll messageAll;
    private TextView textViewMessageRecivers, textViewMessageTimer, textViewCount, textViewMessageCommentShow;
    private EditText editTextMessageContent;
    private ImageView imageViewMessageCommentShow;

    private LinearLayout linearlayoutToolBar;
    private Button buttonMessagePhoto, buttonMessageAudio, buttonMessageTimer;

    private CustomGridView customGridViewMessagePhotos;

    /**
     * One instance reused as the object that is filled from the form and handed to the database
     * save on send.
     */
    private MessageInfo messageInfo = new MessageInfo();

    /**
     * Rebuilt by showReceiverInfos with the ids of classes picked as a whole.
     */
    private List<Long> receiverClassIds = new ArrayList<Long>();
    /**
     * Receiver model shared with the chooser screen. An entry with selected status 0 stands for
     * its whole class; any other status means only the members listed in that entry are receivers.
     */
    private List<ClassInfoAndMembers> classInfoAndMembers;

    /**
     * Rebuilt by showReceiverInfos with single members encoded as "userId-classId"; for example,
     * user 42 in class 7 gives "42-7".
     */
    private List<String> receiverUserIds = new ArrayList<String>();
    private MessagePhotoAdapter mMessagePhotoAdapter;

    /**
     * Photo entries, either local paths or network URLs. The list is shared with the grid adapter
     * and is replaced wholesale by picker results or an edited message's list, so the adapter must
     * be refreshed after each replacement.
     */
    private List<String> listPhotos = new ArrayList<String>();
    private List<String> messageVoices = new ArrayList<String>();
    /**
     * Scheduled time as a string handled by the DateUtils YYYY_MM_DD_HH_MM_SS helpers; an empty
     * string means the message is sent immediately.
     */
    private String strSendDateString = "";
    private int intVisibility = 1;//消息评论权限，1 公开，2 私密，3 禁止评论
    private boolean messageAllType = false;

    /**
     * Position in listPhotos of the photo currently being uploaded; uploadFile advances it after
     * each item.
     */
    private int curIndex;//当前执行数据上传的索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before loadData or the class query, because both write into the views
        // and the adapter that it creates. addPictureItemData then brings the photo button and
        // grid in line with whatever listPhotos holds after prefilling.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_message_send);

        mContext = this;

        // Fed from dispatchTouchEvent so that the onFling and onScroll callbacks below can hide
        // the keyboard.
        detector = new GestureDetector(this);//用手势探测器监听
        getIntentValues();

        initViews();

        // A new message needs its receivers from the server; an existing one is prefilled from the
        // intent. The server query returns asynchronously.
        if (messageAll == null) {
            queryClassesAndMembersByConditions(mContext, false);
        } else {
            loadData();
        }

        addPictureItemData();
        initSpeech();
    }

    private void getIntentValues() {
        // When the intent has no extras, messageAll stays null and messageAllType stays false.
        Intent data = getIntent();
        if (data != null && data.getExtras() != null) {
            messageAll = (MessageAll) data.getExtras().getSerializable(MESSAGE_DETAIL_SEND);
            messageAllType = data.getExtras().getBoolean(MESSAGE_DETAIL_TYPE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same discard check as the header's back button.
        showBackDialog();
    }

    /**
     * Wires the header, finds the views, sizes the photo grid from the stored device width and
     * attaches the listeners. The send button starts dimmed and disabled until checkSendButton
     * enables it.
     */
    private void initViews() {
        //头部：后退按钮事件
        getHeaderButtonLeft().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showBackDialog();
            }
        });

        //头部：标题
        getHeaderTextViewTitle().setText(getString(R.string.activity_messagesend_title));
        //头部：右按钮事件
        getHeaderButtonRight().setText(getString(R.string.send));
        hideHeaderButtonRight(false);
        getHeaderButtonRight().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Special characters are cleaned and the trimmed text is written back into the
                // field before it is measured, so the length check and the saved content see the
                // same text. This write also fires the text watcher.
                editTextMessageContent.setText(StringUtil.dealWithSpecialChar((editTextMessageContent.getText().toString().trim())));

                if (editTextMessageContent.getText().toString().length() > MAX_CONTEXT_SIZE) {
                    String strMessage = getString(R.string.activity_messagesend_content_size_error);
                    ToastUtils.showToastImage(mContext, strMessage, R.drawable.app_icon);
                } else {
                    // When the minute difference between the scheduled time and now is zero or
                    // less, a toast is shown and nothing is sent; the button stays enabled in that
                    // case.
                    if (!TextUtils.isEmpty(strSendDateString)) {
                        Date sendDate = DateUtils.getStringToDate_YYYY_MM_DD_HH_MM_SS_EN(strSendDateString);
                        long lDifferenceMinutes = DateUtils.getDateDifferenceMinutes(sendDate, DateUtils.getDateNow());
                        if (lDifferenceMinutes <= 0) {
                            String strMessage = getString(R.string.activity_messagesend_time_passed);
                            ToastUtils.showToastImage(mContext, strMessage, R.drawable.app_icon);
                            return;
                        }
                    }

                    // Disabled before any request so that repeated taps cannot send twice. The
                    // failure callbacks of the server requests turn it back on.
                    getHeaderButtonRight().setEnabled(false);

                    // With an existing message and the delete flag set, the old copy is deleted on
                    // the server first, and the save runs in that request's success callback.
                    // Otherwise the message is saved straight away.
                    if (messageAll != null) {
                        if (messageAllType) {
                            deleteMessage(mContext, true, messageAll.getMessageInfo().getMessageId());
                        } else {
                            checkMessageData();
                        }
                    } else {
                        checkMessageData();
                    }
                }
            }
        });

        //消息内容
        editTextMessageContent = (EditText) findViewById(R.id.editTextMessageContent);
        //单聊/群聊人
        textViewMessageRecivers = (TextView) findViewById(R.id.textViewMessageRecivers);
        // Lets a long receiver list scroll inside its single text view.
        textViewMessageRecivers.setMovementMethod(ScrollingMovementMethod.getInstance());
        //消息发送时间
        textViewMessageTimer = (TextView) findViewById(R.id.textViewMessageTimer);
        //消息内容字数统计
        textViewCount = (TextView) findViewById(R.id.textViewCount);
        //消息权限设置
        imageViewMessageCommentShow = (ImageView) findViewById(R.id.imageViewMessageCommentShow);
        textViewMessageCommentShow = (TextView) findViewById(R.id.textViewMessageCommentShow);

        //消息功能工具条
        linearlayoutToolBar = (LinearLayout) findViewById(R.id.linearlayoutToolBar);
        buttonMessagePhoto = (Button) findViewById(R.id.buttonMessagePhoto);
        buttonMessageAudio = (Button) findViewById(R.id.buttonMessageAudio);
        buttonMessageTimer = (Button) findViewById(R.id.buttonMessageTimer);

        //消息图片
        customGridViewMessagePhotos = (CustomGridView) findViewById(R.id.customGridViewMessagePhotos);
        // Each thumbnail is a fifth of the device width. For example, 1080 px gives 216 px items
        // and a vertical spacing of 1080/5/5 = 43 px with integer division.
        int screenWidth = AppSharedPreferences.getInstance().getDeviceWidth();
        int ImageSize = Math.round(screenWidth / 5f);

        mMessagePhotoAdapter = new MessagePhotoAdapter(mContext, listPhotos, ImageSize, baseImageLoader);
        //设置item之间的间隔
        customGridViewMessagePhotos.setVerticalSpacing(screenWidth / 5 / 5);
        customGridViewMessagePhotos.setHorizontalSpacing(1);

        customGridViewMessagePhotos.setColumnWidth(mMessagePhotoAdapter.getItemViewWidth());
        customGridViewMessagePhotos.setAdapter(mMessagePhotoAdapter);

        //图片预览
        customGridViewMessagePhotos.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the preview with the whole list and the tapped index. The preview may
                // return deleted paths, which onActivityResult handles under request code 101.
                Intent intent = new Intent(MessageSendActivity.this.mContext, ImagePreviewActivity.class);
                intent.putExtra("type_from", 101);//从发消息页面打开预览页面
                //所有图片
                intent.putStringArrayListExtra("photo_list_all", (ArrayList<String>) listPhotos);
                //所有图片缩略图:和所有图片一样
                intent.putStringArrayListExtra("photo_list_thumb_all", (ArrayList<String>) listPhotos);
                //点击图片的索引
                intent.putExtra("photo_list_index", position);
                // The program's preview screen reads its pictures and index from "transfer_data".
                PreviewTransferData transferData = new PreviewTransferData();
                transferData.setPaths((ArrayList<String>) listPhotos);
                transferData.setIndex(position);
                intent.putExtra("transfer_data", transferData);
                startActivityForResult(intent, 101);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


            }
        });

        textViewMessageRecivers.setOnClickListener(myClickListener);
        buttonMessagePhoto.setOnClickListener(myClickListener);
        buttonMessageAudio.setOnClickListener(myClickListener);
        buttonMessageTimer.setOnClickListener(myClickListener);
        textViewMessageTimer.setOnClickListener(myClickListener);
        textViewMessageCommentShow.setOnClickListener(myClickListener);

        // View.setAlpha exists from API 11, so older versions only get the enabled-state change.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            getHeaderButtonRight().setAlpha(0.3f);
        }

        getHeaderButtonRight().setEnabled(false);

        editTextMessageContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // On every edit, shows how many characters are over the limit and then
                // re-evaluates the send button; for example, 1005 characters show "-5".
                if (arg0.length() > MAX_CONTEXT_SIZE) {
                    textViewCount.setVisibility(View.VISIBLE);
                    textViewCount.setText("-" + (arg0.length() - MAX_CONTEXT_SIZE));
                } else {
                    textViewCount.setVisibility(View.GONE);
                }

                checkSendButton();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        editTextMessageContent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Tapping the text field closes the voice panel, brings back the toolbar and
                // cancels any dictation in progress.
                linearlayoutToolBar.setVisibility(View.VISIBLE);
                viewAudioUI.setVisibility(View.GONE);
                stopRecord();
                cancelIAT();

            }
        });
        editTextMessageContent.setOnTouchListener(movingEventListener);

        initAudioUI();
    }

    /**
     * Records the press position in raw screen coordinates and hides the keyboard once a drag
     * moves more than FLING_MIN_DISTANCE on either axis. It returns false, so the EditText still
     * handles the touch itself.
     */
    private OnTouchListener movingEventListener = new OnTouchListener() {

        int lastX, lastY; // 记录按下的位置

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int ea = event.getAction();
            switch (ea) {

                case MotionEvent.ACTION_DOWN: // 按下
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE: // 移动
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    if (Math.abs(dx) > FLING_MIN_DISTANCE) {
                        UiHelper.hideSoftInput(mContext, editTextMessageContent);
                    }
                    if (Math.abs(dy) > FLING_MIN_DISTANCE) {
                        UiHelper.hideSoftInput(mContext, editTextMessageContent);
                    }
                    break;
            }
            return false;
        }
    };

    private void checkSendButton() {
        // Send is enabled when the receiver line has text and there is either non-blank content or
        // at least one photo. Every other case dims and disables it.
        if (textViewMessageRecivers.getText().toString().trim().length() > 0) {
            if (editTextMessageContent.getText().toString().trim().length() > 0 || !listPhotos.isEmpty()) {
                if (android.os.Build.VERSION.SDK_INT > 10) {
                    getHeaderButtonRight().setAlpha(1f);
                }

                getHeaderButtonRight().setEnabled(true);
            } else {
                if (android.os.Build.VERSION.SDK_INT > 10) {
                    getHeaderButtonRight().setAlpha(0.3f);
                }

                getHeaderButtonRight().setEnabled(false);

            }
        } else {
            if (android.os.Build.VERSION.SDK_INT > 10) {
                getHeaderButtonRight().setAlpha(0.3f);
            }

            getHeaderButtonRight().setEnabled(false);
        }
    }

    private void showBackDialog() {
        // Finishes without asking when the text is blank and no photos are attached; otherwise a
        // confirmation dialog decides whether to leave.
        if (TextUtils.isEmpty(editTextMessageContent.getText().toString().trim()) && (listPhotos == null || listPhotos.isEmpty())) {
            AppManager.getInstance().finishActivity();
        } else {
            CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
            String message = getString(R.string.dialog_edit_send_message_exit_message);
            dialog.setMessage(message).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    dialog.dismiss();
                    AppManager.getInstance().finishActivity();
                }
            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    /**
     * Shared click handler for the receiver line, the toolbar buttons, the timer label and the
     * visibility label. It hides the keyboard first, then dispatches on the view id.
     */
    private OnClickListener myClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            UiHelper.hideSoftInput(mContext, v);
            if (v.getId() == R.id.textViewMessageRecivers) {
                Intent intent = new Intent(mContext, MessageSendChooseReceiverActivity.class);
                // The current receiver model goes to the chooser as a JSON string, and the result
                // comes back under ACTION_ADD_CLASS_INFO as a serialized list.
                intent.putExtra("add_classinfo_list", JSON.toJSONString(classInfoAndMembers));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, ACTION_ADD_CLASS_INFO);
            } else if (v.getId() == R.id.buttonMessagePhoto) {
                gotoChoosePictureNew();
            } else if (v.getId() == R.id.buttonMessageAudio) {
                linearlayoutToolBar.setVisibility(View.GONE);
                UiHelper.hideSoftInput(mContext, editTextMessageContent);
                viewAudioUI.setVisibility(View.VISIBLE);
            } else if (v.getId() == R.id.buttonMessageTimer) {
                showMessageTime();
            } else if (v.getId() == R.id.textViewMessageTimer) {
                showOperationMenus();
            } else if (v.getId() == R.id.textViewMessageCommentShow) {
                showPopWindowCommentShow(linearlayoutToolBar);
            }
        }
    };

    private void showMessageTime() {
        UiHelper.hideSoftInput(mContext, editTextMessageContent);
        Intent intent = new Intent(mContext, MessageSendTimeSelectorActivity.class);
        // Passes the current schedule so the selector can start from it; an empty string means no
        // schedule is set.
        intent.putExtra("date", strSendDateString);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, SELECT_TIME_REQUESTCODE);
    }

    private void showOperationMenus() {
        //定时发送操作菜单
        final CustomDialogOperationMenus customdialogoperationmenus = new CustomDialogOperationMenus(mContext, 0, false, false, true, true, false);
        customdialogoperationmenus.setOperationInterface(new CustomDialogOperationMenus.OperationInterface() {
            @Override
            public void onOperationSave(int position) {

            }

            @Override
            public void onOperationDelete(int position) {
                strSendDateString = "";
                textViewMessageTimer.setVisibility(View.GONE);
            }

            @Override
            public void onOperationCopy(int position) {

            }

            @Override
            public void onOperationEdit(int position) {
                showMessageTime();
            }

            @Override
            public void onOperationForwarding(int position) {

            }
        });
        customdialogoperationmenus.show();
    }


    ////////////////////////////////////////////////////////The message type is update//////////////////////////////////////////////////////
    private void loadData() {

        // Prefills the form from messageAll, which onCreate ensures is not null here. With the
        // delete flag set, each class becomes a whole-class entry. Each user is then attached to
        // the entry with the same class id, with an entry created when none matches, and that
        // entry switches to member mode (-1). For example, class 7 plus user A in class 7 and user
        // B in class 9 gives entry 7 at -1 holding A and a new entry 9 at -1 holding B. Without
        // the flag, the classes come from the server instead.
        if (messageAllType) {
            if (messageAll.getReceiverInfo() != null) {
                List<ClassInfo> listClassInfos = messageAll.getReceiverInfo().getClasses();
                List<UserInfo> listUserInfos = messageAll.getReceiverInfo().getUsers();

                classInfoAndMembers = new ArrayList<ClassInfoAndMembers>();

                for (ClassInfo classInfo : listClassInfos) {
                    ClassInfoAndMembers classInfoAndMember = new ClassInfoAndMembers();
                    classInfoAndMember.setClassIcon(classInfo.getClassIcon());
                    classInfoAndMember.setClassId(classInfo.getClassId());
                    classInfoAndMember.setClassName(classInfo.getClassName());
                    classInfoAndMember.setSelectedStatus(0);

                    classInfoAndMembers.add(classInfoAndMember);
                }

                for (UserInfo userInfo : listUserInfos) {
                    UserBaseInfo userBaseInfo = new UserBaseInfo();
                    userBaseInfo.setUserId(userInfo.getUserId());
                    userBaseInfo.setUserIcon(userInfo.getUserIcon());
                    userBaseInfo.setUserName(userInfo.getUserName());

                    ClassInfoAndMembers userClassInfoAndMembers = null;

                    // If several entries share the class id, the last one that matches is used.
                    for (ClassInfoAndMembers _classClassInfoAndMembers : classInfoAndMembers) {
                        if (_classClassInfoAndMembers.getClassId() == userInfo.getClassId()) {
                            userClassInfoAndMembers = _classClassInfoAndMembers;
                        }
                    }

                    if (userClassInfoAndMembers == null) {
                        userClassInfoAndMembers = new ClassInfoAndMembers();
                        userClassInfoAndMembers.setClassId(userInfo.getClassId());
                        userClassInfoAndMembers.setSelectedStatus(-1);
                        List<UserBaseInfo> userBaseInfos = new ArrayList<UserBaseInfo>();
                        userBaseInfos.add(userBaseInfo);

                        userClassInfoAndMembers.setUserBaseInfos(userBaseInfos);
                        classInfoAndMembers.add(userClassInfoAndMembers);
                    } else {
                        userClassInfoAndMembers.setSelectedStatus(-1);
                        userClassInfoAndMembers.getUserBaseInfos().add(userBaseInfo);
                    }
                }

                showReceiverInfos();
            }
        } else {
            queryClassesAndMembersByConditions(mContext, false);
        }

        // The cursor is moved to the end of the prefilled text.
        if (messageAll.getMessageInfo().getMessageContent() != null) {
            editTextMessageContent.setText(messageAll.getMessageInfo().getMessageContent());
            editTextMessageContent.setSelection(messageAll.getMessageInfo().getMessageContent().length());
        }

        if(messageAll.getMessageInfo().getMessagePics() != null) {
            listPhotos = messageAll.getMessageInfo().getMessagePics();
        }

        if(messageAll.getMessageInfo().getMessageVoices() != null){
            messageVoices = messageAll.getMessageInfo().getMessageVoices();
        }

        if (!messageAll.getMessageInfo().getIsSend()) {
            messageVoices = messageAll.getMessageInfo().getMessageVoices();
        }

        // An unsent message keeps its scheduled time, converted from the stored timestamp into the
        // string form used by the rest of the screen. A message already sent starts without a
        // schedule.
        if (!messageAll.getMessageInfo().getIsSend()) {
            textViewMessageTimer.setVisibility(View.VISIBLE);
            strSendDateString = DateUtils.getTimeStampToStringYYYY_MM_DD_HH_MM_SS_EN(messageAll.getMessageInfo().getMessageSendTime());
            showTimeFormat();
        } else {
            textViewMessageTimer.setVisibility(View.GONE);
        }

        // Visibility 1, 2 and 3 select the matching label and icon; any other value leaves the
        // layout's defaults.
        intVisibility = messageAll.getMessageInfo().getVisibility();

        // The adapter is refreshed explicitly because listPhotos may now point at the message's
        // own list object.
        mMessagePhotoAdapter.refreshData(listPhotos);

        if (intVisibility == 1) {
            textViewMessageCommentShow.setText(getString(R.string.activity_messagesend_comment_permission_public));
            imageViewMessageCommentShow.setImageResource(R.drawable.icon_message_comment1);
        }

        if (intVisibility == 2) {
            textViewMessageCommentShow.setText(getString(R.string.activity_messagesend_comment_permission_private));
            imageViewMessageCommentShow.setImageResource(R.drawable.icon_message_comment2);
        }

        if (intVisibility == 3) {
            textViewMessageCommentShow.setText(getString(R.string.activity_messagesend_comment_permission_no));
            imageViewMessageCommentShow.setImageResource(R.drawable.icon_message_comment3);
        }

        checkSendButton();
    }

    private void showTimeFormat() {
        // Drops the first five and the last three characters of the schedule string and appends
        // the publish label. For a string in the year-month-day hour:minute:second pattern, this
        // leaves the month, day, hour and minute.
        textViewMessageTimer.setText(new StringBuilder(strSendDateString.substring(5, strSendDateString.length() - 3)).append(getString(R.string.publish)).toString());
    }

    //check message data
    private void checkMessageData() {

        // Single entry point for saving, reached both from the send button and from the delete
        // request's success callback.
        sendMessageDataNewStyle();
    }

    //send message
    private void sendMessageDataNewStyle() {

        // Copies the form into messageInfo, with listPhotos used as both the picture list and the
        // watermark list. Without a schedule, isSend is true and the current time is used;
        // otherwise isSend is false and the schedule string is converted to a timestamp.
        messageInfo.setVisibility(intVisibility);
        messageInfo.setMessagePics(listPhotos);
        messageInfo.setWaterPics(listPhotos);
        messageInfo.setMessageVoices(messageVoices);
        messageInfo.setMessageContent(editTextMessageContent.getText().toString());

        if (TextUtils.isEmpty(strSendDateString)) {
            messageInfo.setIsSend(true);
            messageInfo.setMessageSendTime(DateUtils.getDateToTimeStamp(new Date()));
        } else {
            messageInfo.setIsSend(false);
            messageInfo.setMessageSendTime(DateUtils.getDateToTimeStamp(DateUtils.getStringToDate_YYYY_MM_DD_HH_MM_SS_EN(strSendDateString)));
        }

        //保存到本地数据库
        boolean saved = DBSendMessageHelp.getInstance(mContext).saveSendMessage(mContext, messageInfo, receiverClassIds, receiverUserIds);
        // The screen is finished only after the local save succeeds. If the save returns false,
        // the screen stays open.
        if (saved) {
            //发送广播通知消息已保存待发送
            Intent intentRefresh = new Intent("com.renvovan.cicada.ACTION_SEND_MESSAGE");
            sendOrderedBroadcast(intentRefresh, null);
            AppManager.getInstance().finishActivity();
        }
    }


    //build message data
    private void buildMessageData() {

        // Fills messageInfo the same way as sendMessageDataNewStyle, but posts it to the server
        // through sendMessage instead of storing it locally.
        messageInfo.setVisibility(intVisibility);
        messageInfo.setMessagePics(listPhotos);
        messageInfo.setWaterPics(listPhotos);
        messageInfo.setMessageVoices(messageVoices);
        messageInfo.setMessageContent(editTextMessageContent.getText().toString());

        if (TextUtils.isEmpty(strSendDateString)) {
            messageInfo.setIsSend(true);
            messageInfo.setMessageSendTime(DateUtils.getDateToTimeStamp(new Date()));
        } else {
            messageInfo.setIsSend(false);
            messageInfo.setMessageSendTime(DateUtils.getDateToTimeStamp(DateUtils.getStringToDate_YYYY_MM_DD_HH_MM_SS_EN(strSendDateString)));
        }

        sendMessage(mContext, true, messageInfo, receiverClassIds, receiverUserIds);
    }

    private void showReceiverInfos() {
        // Rebuilds both id lists and the receiver text from classInfoAndMembers. Status 0 adds the
        // class id and the class name; any other status adds each member as "userId-classId" with
        // the member's name. Names are joined by a full-width comma. A null or empty model leaves
        // the previous ids and text untouched, but the send button is re-checked either way.
        if (classInfoAndMembers != null && classInfoAndMembers.size() > 0) {
            receiverClassIds.clear();
            receiverUserIds.clear();

            StringBuilder selectedReceiverString = new StringBuilder();

            for (ClassInfoAndMembers classInfoAndMember : classInfoAndMembers) {

                long classId = classInfoAndMember.getClassId();
                if (classInfoAndMember.getSelectedStatus() == 0) {
                    receiverClassIds.add(classId);

                    if (!TextUtils.isEmpty(selectedReceiverString.toString())) {
                        selectedReceiverString.append("，");
                    }
                    selectedReceiverString.append(classInfoAndMember.getClassName());
                } else {
                    for (UserBaseInfo userBaseInfo : classInfoAndMember.getUserBaseInfos()) {
                        long userId = userBaseInfo.getUserId();
                        receiverUserIds.add(new StringBuilder().append(userId).append("-").append(classId).toString());

                        if (!TextUtils.isEmpty(selectedReceiverString.toString())) {
                            selectedReceiverString.append("，");
                        }
                        selectedReceiverString.append(userBaseInfo.getUserName());
                    }
                }
            }

            textViewMessageRecivers.setText(selectedReceiverString.toString());
        }

        checkSendButton();
    }

    private PopupWindow popupWindowCommentShow = null;
    private View contentView = null;

    private void showPopWindowCommentShow(final View view) {
        try {

            // Created on first use and then reused; the option click handlers below are attached
            // again each time the popup is shown.
            if (this.popupWindowCommentShow == null) {
                contentView = View.inflate(mContext, R.layout.popup_message_comment_show, null);

                this.popupWindowCommentShow = new PopupWindow(mContext);
                popupWindowCommentShow.setContentView(contentView);//设置要显示的view

                popupWindowCommentShow.setWidth(LayoutParams.WRAP_CONTENT);// 设置弹出窗体的宽
                popupWindowCommentShow.setHeight(LayoutParams.WRAP_CONTENT); // 设置弹出窗体的高

                popupWindowCommentShow.setFocusable(true);
                popupWindowCommentShow.setTouchable(true);
                popupWindowCommentShow.setOutsideTouchable(true);

                popupWindowCommentShow.setAnimationStyle(android.R.style.Animation_Toast);

                // A background drawable together with outside-touchable lets a tap outside the
                // popup dismiss it.
                popupWindowCommentShow.setBackgroundDrawable(new BitmapDrawable());
            }

            contentView.findViewById(R.id.viewCommentShow1).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindowCommentShow.dismiss();

                    // Each option sets the visibility code that is saved with the message and
                    // copies the option's own text and matching icon into the toolbar label.
                    intVisibility = 1;

                    textViewMessageCommentShow.setText(((TextView) v.findViewById(R.id.textViewMessageCommentShow1)).getText().toString());
                    imageViewMessageCommentShow.setImageResource(R.drawable.icon_message_comment1);
                }

            });

            contentView.findViewById(R.id.viewCommentShow2).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindowCommentShow.dismiss();

                    intVisibility = 2;

                    textViewMessageCommentShow.setText(((TextView) v.findViewById(R.id.textViewMessageCommentShow2)).getText().toString());
                    imageViewMessageCommentShow.setImageResource(R.drawable.icon_message_comment2);
                }

            });

            contentView.findViewById(R.id.viewCommentShow3).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindowCommentShow.dismiss();

                    intVisibility = 3;

                    textViewMessageCommentShow.setText(((TextView) v.findViewById(R.id.textViewMessageCommentShow3)).getText().toString());
                    imageViewMessageCommentShow.setImageResource(R.drawable.icon_message_comment3);
                }
            });

            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int top = frame.top;

            int w = view.getWidth();

            int h = view.getHeight();

            // Anchored at the bottom of the window and offset by the toolbar's own width and
            // height.
            popupWindowCommentShow.showAtLocation(view, Gravity.BOTTOM, w, h);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * UI 展示
     */
    private CustomLoadDataDialog dialogUpload = null;

    ///////////////////////////////http request///////////////////////////////////////////////////
    private void deleteMessage(final Context context, final boolean isShowDialog, String messageId) {
        // Deletes the old server copy of the message. Success hides the dialog and saves the new
        // message; failure hides the dialog and re-enables send so the user can retry. Both
        // callbacks act only while the base class flag shouldHandleResponseData is set.
        BusinessMessage.deleteMessage(context, messageId, new RequestHandler<String>() {
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if (isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_submit)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
                }
            }

            @Override
            public void onSuccess(String result) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    checkMessageData();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    getHeaderButtonRight().setEnabled(true);
                }
            }
        });
    }

    /**
     * request to server, then publish a message
     */
    private void sendMessage(final Context context, final boolean isShowDialog, MessageInfo messageInfo, List<Long> receiverClassIds, List<String> receiverUserIds) {
        // On success, broadcasts the new message id under the main screen's refresh action and
        // finishes the screen. On failure, the error goes to AppException and send is re-enabled.
        BusinessMessage.sendMessage(mContext, messageInfo, receiverClassIds, receiverUserIds, new RequestHandler<AppPublicResponse>() {
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if (isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_submit)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
                }
            }

            @Override
            public void onSuccess(AppPublicResponse result) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);

                    String messageId = result.getMessageId();

                    Intent intentRefresh = new Intent(MainActivity.ACTION_MESSAGEDATA_REFRESH);
                    intentRefresh.putExtra("message_id", messageId);
                    sendOrderedBroadcast(intentRefresh, null);

                    AppManager.getInstance().finishActivity();
                    getHeaderButtonRight().setEnabled(true);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    AppException.handleException(context, errorCode, errorMessage);

                    getHeaderButtonRight().setEnabled(true);
                }
            }
        });
    }


    private void queryClassesAndMembersByConditions(final Context context, final boolean isShowDialog) {

        // Fetches the user's classes with their members. With exactly one class, that class
        // becomes the receiver as a whole. With no classes, a toast tells the user. With two or
        // more, nothing is preselected and the user picks receivers in the chooser.
        BusinessRelation.queryClassesAndMembersByConditions(context, -1L, -1, new RequestHandler<List<ClassInfoAndMembers>>() {
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if (isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_request)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
                }
            }

            @Override
            public void onSuccess(List<ClassInfoAndMembers> result) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);

                    if (result == null || result.size() < 1) {
                        String strMessage = getString(R.string.toast_no_class);
                        ToastUtils.showToastImage(mContext, strMessage, R.drawable.app_icon);
                    } else if (result.size() == 1) {
                        classInfoAndMembers = result;
                        classInfoAndMembers.get(0).setSelectedStatus(0);

                        showReceiverInfos();
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);

                    AppException.handleException(context, errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 上传文件
     */
    private void uploadFile(final Context context, final boolean isShowDialog, final List<String> uploadFilePathList, String filePath) {

        // Photos are uploaded one at a time, chained through curIndex: each finished item advances
        // the index and the next call starts the next item, so curIndex must be reset to the first
        // photo before the first call. An entry that is already an http or https URL was uploaded earlier
        // and is only skipped. When the index passes the end of listPhotos, the dialog is closed
        // and the message is built and sent.
        if (URLUtil.isNetworkUrl(filePath)) {
            curIndex += 1;

            if (curIndex < listPhotos.size()) {
                uploadFile(mContext, true, listPhotos, listPhotos.get(curIndex));
            } else {
                CustomLoadDataDialog.dismiss(dialogUpload);
                buildMessageData();
            }
        } else {

            // Uploads a compressed copy of the file. On success, the entry's file is deleted when
            // its name is "UploadPhoto" (ignoring case), and the entry is replaced by the returned
            // URL so that a later pass skips it.
            String uploadPhotoPath = ImageUtils.compressUploadPhoto(filePath);

            BusinessFile.uploadFile(context, uploadPhotoPath, new RequestHandler<AppUploadFile>() {

                @Override
                public void onStart() {
                    if (isShowDialog) {
                        // The dialog is reused while it is still showing, so chained uploads do
                        // not stack dialogs.
                        if (dialogUpload == null || (!dialogUpload.isShowing())) {
                            dialogUpload = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_upload)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
                        }
                    }
                }

                @Override
                public void onSuccess(AppUploadFile result) {
                    if (shouldHandleResponseData) {
                        if (FileUtil.getFileName(listPhotos.get(curIndex)).equalsIgnoreCase("UploadPhoto")) {
                            FileUtil.deleteFile(uploadFilePathList.get(curIndex));
                        }

                        listPhotos.set(curIndex, result.getUrl());

                        curIndex += 1;

                        if (curIndex < listPhotos.size()) {
                            uploadFile(mContext, true, listPhotos, listPhotos.get(curIndex));
                        } else {
                            CustomLoadDataDialog.dismiss(dialogUpload);
                            buildMessageData();
                        }
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    if (shouldHandleResponseData) {
                        getHeaderButtonRight().setEnabled(true);
                        CustomLoadDataDialog.dismiss(dialogUpload);
                        AppException.handleException(context, errorCode, errorMessage);
                    }
                }
            });
        }
    }

    ///////////////////////////////////////Select photo///////////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results are ignored unless they are RESULT_OK. After any accepted result, the send
        // button is re-checked.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    if (data != null) {

                        // Removes from listPhotos each path that the preview reports as deleted,
                        // then refreshes the remaining-photo count and the grid.
                        ArrayList<String> imageFilePathDeleted = data.getStringArrayListExtra("photo_list_delete");

                        if (imageFilePathDeleted != null && !imageFilePathDeleted.isEmpty()) {

                            for (String strFilePathDelete : imageFilePathDeleted) {

                                for (int i = listPhotos.size() - 1; i >= 0; i--) {
                                    String strFilePathNow = listPhotos.get(i);

                                    if (strFilePathDelete.equalsIgnoreCase(strFilePathNow)) {
                                        listPhotos.remove(strFilePathDelete);
                                    }
                                }
                            }

                            addPictureItemData();
                        }
                    }
                    break;
                case ACTION_ADD_CLASS_INFO:
                    // The chooser's list replaces the receiver model wholesale, and the receiver
                    // line and id lists are rebuilt from it.
                    classInfoAndMembers = (List<ClassInfoAndMembers>) data.getSerializableExtra("add_classinfo_list");

                    showReceiverInfos();

                    break;
                case 111:
                    // The picker was given the current selection, and the list it returns replaces
                    // listPhotos; the photo button and grid are then refreshed.
                    listPhotos = (List<String>) data.getSerializableExtra("selected_image_set");
                    addPictureItemData();
                    break;
                case SELECT_TIME_REQUESTCODE:
                    // The keyboard is reopened on return. An empty date leaves any earlier
                    // schedule as it was.
                    UiHelper.showSoftInputMethod(mContext, editTextMessageContent);
                    String strDateString = data.getStringExtra("date");
                    if (!TextUtils.isEmpty(strDateString)) {
                        strSendDateString = strDateString;
                        textViewMessageTimer.setVisibility(View.VISIBLE);
                        showTimeFormat();
                    }

                    break;
            }

            checkSendButton();
        }
    }

    private void gotoChoosePictureNew() {
        // Passes the eight-photo maximum and the current selection to the picker; request code 111
        // routes the result back to the photo case.
        if (intImageCount_Left > 0) {
            Intent intent = new Intent(mContext, ImageChooseActivity.class);
            intent.putExtra("extra_image_count_max", MAX_IMAGE_COUNT);
            intent.putExtra("listDataFileModelsSelected", (Serializable) listPhotos);
            intent.putExtra("extra_image_croping", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 111);
        } else {
            String strMessage = getString(R.string.toast_selected_pictue_size_error);
            ToastUtils.showToastImage(mContext, strMessage, R.drawable.app_icon);
        }
    }

    private void addPictureItemData() {
        // Turns a null list into an empty one, recomputes the remaining slots and hides the photo
        // button at eight photos. For example, 3 photos leave 5 slots and keep the button visible.
        if (listPhotos == null) {
            listPhotos = new ArrayList<String>();
        }

        intImageCount_Left = MAX_IMAGE_COUNT - listPhotos.size();

        if (intImageCount_Left > 0) {
            buttonMessagePhoto.setVisibility(View.VISIBLE);
        } else {
            buttonMessagePhoto.setVisibility(View.GONE);
        }

        mMessagePhotoAdapter.refreshData(listPhotos);
    }

    /////////////////////////////////////////Audio/////////////////////////////////
    private View viewAudioUI, viewVoiceControl;
    private ImageView imageViewRecordPlay;
    private TextView textViewVoiceControl;

    private AnimationDrawable mAnimationDrawable;
    private boolean boolVoiceStatus = false;//语音按钮状态，false：停止状态，true：正在播放状态

    private void initAudioUI() {
        viewAudioUI = findViewById(R.id.viewAudioUI);
        viewVoiceControl = viewAudioUI.findViewById(R.id.viewVoiceControl);
        textViewVoiceControl = (TextView) viewAudioUI.findViewById(R.id.textViewVoiceControl);
        imageViewRecordPlay = (ImageView) viewAudioUI.findViewById(R.id.imageViewRecordPlay);

        viewVoiceControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Toggles between listening and idle, keeping the recognizer session, the flags
                // and the button label in step.
                if (boolVoiceStatus) {
                    stopRecord();
                    stopIAT();
                } else {
                    startIAT();
                    playRecord();
                }
            }
        });

        viewAudioUI.findViewById(R.id.textViewCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancel closes the panel, returns the UI to idle and cancels the recognition
                // session.
                linearlayoutToolBar.setVisibility(View.VISIBLE);
                viewAudioUI.setVisibility(View.GONE);
                stopRecord();
                cancelIAT();
            }
        });

        viewAudioUI.findViewById(R.id.textViewSubmit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Submit stops listening instead of cancelling. Results are inserted as they
                // arrive, so text already recognized stays in the field.
                linearlayoutToolBar.setVisibility(View.VISIBLE);
                viewAudioUI.setVisibility(View.GONE);
                stopRecord();

                stopIAT();
            }
        });
    }

    /**
     * Returns to idle by clearing the flags that the recognizer callbacks read, resetting the
     * label and showing the lowest volume icon.
     */
    private void stopRecord() {
        boolRecording = false;
        boolVoiceStatus = false;
        textViewVoiceControl.setText(getString(R.string.click_start));
        setVolumeChangedShow(0);
    }

    /**
     * Enters recording mode. While boolRecording is set, the recognizer callbacks restart
     * listening after each end of speech or error, which keeps dictation running until stopRecord.
     */
    private void playRecord() {
        boolRecording = true;
        boolVoiceStatus = true;
        textViewVoiceControl.setText(getString(R.string.stop));
        setVolumeChangedShow(0);
    }

    /**
     * Ten volume icons, with index 0 the quietest.
     */
    private int[] volumeIcon = new int[]{
            R.drawable.icon_record1, R.drawable.icon_record2, R.drawable.icon_record3, R.drawable.icon_record4, R.drawable.icon_record5,
            R.drawable.icon_record6, R.drawable.icon_record7, R.drawable.icon_record8, R.drawable.icon_record9, R.drawable.icon_record10};

    private void setVolumeChangedShow(int signalEMA) {
        // Maps a volume to one of the ten icons by dividing it by four and clamping the result to
        // 0..9. For example, 13 gives index 3, and 50 gives 12, which is clamped to 9.
        int resIndex = signalEMA / 4;

        if (resIndex < 0) {
            resIndex = 0;
        }

        if (resIndex > 9) {
            resIndex = 9;
        }
        imageViewRecordPlay.setImageResource(volumeIcon[resIndex]);
    }
    //////////////////////////////////////////////////////Voice function///////////////////////////////////////////////////

    // 语音识别对象
    private SpeechRecognizer mSpeechRecognizer;
    /**
     * Holds the last return code from startListening.
     */
    private int ret = 0; // 函数调用返回值

    private void initSpeech() {
        // Created once in onCreate; onDestroy cancels and destroys it.
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(this, mInitListener);
    }

    // 初始化监听器。
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // A failed initialization is only logged through showTip.
            if (code != ErrorCode.SUCCESS) {
                showTip("初始化失败,错误码：" + code);
            }
        }
    };

    private void showTip(String str) {
        // Messages go to the debug log only; nothing is shown on screen.
        LogUtils.d("Voice", str);
    }

    /**
     * Called by startIAT before every listening session. All parameters are reset first, so
     * settings from a previous session do not carry over.
     */
    public void setParam() {
        // 清空参数
        mSpeechRecognizer.setParameter(SpeechConstant.PARAMS, null);

        // 设置语言
        mSpeechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        mSpeechRecognizer.setParameter(SpeechConstant.ACCENT, "mandarin");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mSpeechRecognizer.setParameter(SpeechConstant.VAD_BOS, "5000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mSpeechRecognizer.setParameter(SpeechConstant.VAD_EOS, "1800");

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mSpeechRecognizer.setParameter(SpeechConstant.ASR_PTT, "1");

        // 设置音频保存路径
        mSpeechRecognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, MyApplication.getInstance().getCacheAudioDir() + "wavaudio.pcm");
    }

    private void startIAT() {
        // Applies the parameters, then starts a session that reports to recognizerListener; the
        // result code is logged.
        setParam();

        boolShow = !boolShow;

        ret = mSpeechRecognizer.startListening(recognizerListener);
        if (ret != ErrorCode.SUCCESS) {
            showTip("听写失败,错误码：" + ret);
        } else {
            showTip("请开始说话");
        }
    }

    private void stopIAT() {
        mSpeechRecognizer.stopListening();
        showTip("停止听写");
    }

    private void cancelIAT() {
        mSpeechRecognizer.cancel();
        showTip("取消听写");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing returns the voice UI to idle and clears boolRecording, so the callbacks stop
        // restarting the listener.
        stopRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any active session is cancelled before the recognizer is destroyed.
        mSpeechRecognizer.cancel();
        // 退出时释放连接
        mSpeechRecognizer.destroy();
    }

    /**
     * Read by the error and end-of-speech callbacks to decide whether to start listening again.
     */
    private boolean boolRecording = false;
    private boolean boolShow = true;
    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            showTip("开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            showTip(error.getPlainDescription(true));

            // 录音中出错时重新开始监听
            if (boolRecording) {
                ret = mSpeechRecognizer.startListening(recognizerListener);
            }
        }

        @Override
        public void onEndOfSpeech() {
            showTip("结束说话");

            // Starting again here keeps dictation going across pauses in speech while recording
            // mode is on.
            if (boolRecording) {
                ret = mSpeechRecognizer.startListening(recognizerListener);
            }
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Each result is parsed from its JSON and inserted into the message text. This fires
            // the text watcher, which updates the counter and the send button.
            String text = JsonParser.parseIatResult(results.getResultString());
            ViewUtils.insertText(editTextMessageContent, text);
        }

        @Override
        public void onVolumeChanged(int volume) {
            // Drives the volume icon from the recognizer's live volume.
            setVolumeChangedShow(volume);
            showTip("当前正在说话，音量大小：" + volume);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    ///////////////////////////////手势识别实现回调函数///////////////////////////////////////////

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling longer than FLING_MIN_DISTANCE in either direction on either axis hides the
        // keyboard. Returning false leaves the event unconsumed.
        if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE) {
            UiHelper.hideSoftInput(mContext, editTextMessageContent);
        } else if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE) {
            UiHelper.hideSoftInput(mContext, editTextMessageContent);
        }
        if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE) {
            UiHelper.hideSoftInput(mContext, editTextMessageContent);
        } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE) {
            UiHelper.hideSoftInput(mContext, editTextMessageContent);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        LogUtils.d(getTAG(), "触发长按回调");
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX and distanceY measure the movement since the previous scroll callback, so the
        // keyboard is hidden only when a single step between two events exceeds the threshold.
        if (Math.abs(distanceX) > FLING_MIN_DISTANCE) {
            UiHelper.hideSoftInput(mContext, editTextMessageContent);
        }
        if (Math.abs(distanceY) > FLING_MIN_DISTANCE) {
            UiHelper.hideSoftInput(mContext, editTextMessageContent);
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        LogUtils.d(getTAG(), "按下回调");
        // Logs the press and returns false.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        LogUtils.d(getTAG(), "按住不松回调");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        LogUtils.d(getTAG(), "触发抬起回调");
        return false;
    }

    ///////////////////////////////监听触摸事件///////////////////////////////////////////
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //使用手势事件
        detector.onTouchEvent(ev);
        // Every touch in the window reaches the gesture detector first and then normal dispatch.
        // The detector's result is ignored, so child views still receive every touch.
        return super.dispatchTouchEvent(ev);//分发事件
    }
}
