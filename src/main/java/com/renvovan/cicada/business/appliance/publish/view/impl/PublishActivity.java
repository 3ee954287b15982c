/*
 * Provides one compose screen for several kinds of posts, chosen by the "title" intent extra. It
 * collects text, photos, a recorded voice clip, a recorded or clipped video, a link pasted from
 * the clipboard and, for some types, recipients and leave start and end times. onClick gathers
 * media and asks for runtime permissions through EasyPermissions, and permissionType remembers
 * which request is pending. Publishing runs validateAndPublish, then PublishPresenter fetches an
 * upload token and uploads one kind of media. The upload callbacks turn the results into JSON
 * arrays for submitPublish, and success arrives in showTip, which posts EventBus refresh events
 * and finishes with RESULT_OK.
 */
package com.renvovan.cicada.business.appliance.publish.view.impl;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.activity.domain.EMsgParticipateActivity;
import com.renvovan.cicada.business.activity.domain.ParticipateActivityTransferData;
import com.renvovan.cicada.business.appliance.fresh.domain.EMsgRefreshFresh;
import com.renvovan.cicada.business.appliance.fresh.domain.ImageInfo;
import com.renvovan.cicada.business.appliance.publish.domain.EmsgReceiveVideo;
import com.renvovan.cicada.business.appliance.publish.presenter.PublishPresenter;
import com.renvovan.cicada.business.appliance.publish.view.PublishView;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.credit.domain.EMsgRefreshCredit;
import com.renvovan.cicada.business.mine.domain.EMsgRefreshMineCountInfo;
import com.renvovan.cicada.business.msg.view.widget.ChatVoiceRecorderView;
import com.renvovan.cicada.business.video.domain.MediaObject;
import com.renvovan.cicada.business.videoplayer.domain.VideoInfo;
import com.renvovan.cicada.hybrid.urihandler.impl.api.ShareMsg;
import com.renvovan.image.ImageLauncher;
import com.renvovan.image.ImageSelectCallback;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.domain.UploadToken;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.http.domain.UploadResult;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.ui.view.CommonDialog;
import com.renvovan.startup.common.ui.view.SwitchButton;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.FileUtils;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.util.LogUtils;
import com.renvovan.startup.common.util.NetworkUtils;
import com.renvovan.startup.common.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity is itself the listener for media playback, the comment switch, the presenter's view
 * callbacks, photo-grid clicks and permission results, so each of those callbacks is handled in
 * this class.
 */
public class PublishActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, CompoundButton.OnCheckedChangeListener, PublishView, PhotoGridAdapter.OnPhotoClickListener, EasyPermissions.PermissionCallbacks {

    public final int pickerMode = 2;

    /**
     * All three permission requests (camera, camera plus microphone, microphone) share this one
     * code, so the callbacks use permissionType, not the request code, to tell them apart.
     */
    private final int permissionRequestCode = 100;      // 权限请求码

    @BindView(R.id.act_publish_pic)
    ImageView selectPhoto;
    @BindView(R.id.act_publish_video)
    ImageView recordVideo;
    @BindView(R.id.act_publish_voice)
    ImageView recordVoice;
    @BindView(R.id.act_publish_link)
    ImageView link;
    @BindView(R.id.act_publish_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.act_publish_linkpic)
    ImageView linkPic;
    @BindView(R.id.act_publish_linktitle)
    TextView linkTitle;
    @BindView(R.id.act_publish_babyname)
    TextView babyName;
    @BindView(R.id.act_publish_class)
    TextView classTv;
    @BindView(R.id.act_publish_content)
    EditText et_content;
    @BindView(R.id.act_publish_fabudao)
    TextView faBuDao;
    @BindView(R.id.act_publish_ll_switchbutton)
    LinearLayout ll_switchButton;
    @BindView(R.id.act_publish_txtnum)
    TextView publishTxtNum;
    @BindView(R.id.act_publish_voiceiv)
    ImageView iv_voice;
    @BindView(R.id.btn_record_voice)
    Button btn_record_voice;
    @BindView(R.id.act_publish_switchbutton)
    SwitchButton switchButton;
    @BindView(R.id.act_publish_llvoice)
    LinearLayout ll_voice;
    @BindView(R.id.act_publish_ll_selectall)
    LinearLayout ll_selectall;
    @BindView(R.id.act_publish_voicedelete)
    ImageView voicedelete;
    @BindView(R.id.act_publish_voicelength)
    TextView voicelength;
    @BindView(R.id.act_publish_llstarttime)
    LinearLayout ll_starttime;
    @BindView(R.id.act_publish_llendtime)
    LinearLayout ll_endtime;
    @BindView(R.id.act_publish_timeline)
    View line;
    @BindView(R.id.act_publish_llink)
    LinearLayout ll_link;
    @BindView(R.id.act_publish_linkdelete)
    ImageView link_delete;
    @BindView(R.id.act_publish_starttime)
    TextView startTime;
    @BindView(R.id.act_publish_endtime)
    TextView endTime;
    @BindView(R.id.voice_recorder)
    ChatVoiceRecorderView voiceRecorderView;
    @BindView(R.id.act_publish_selectbaby)
    LinearLayout ll_selectBaby;
    @BindView(R.id.act_publish_llfabudao)
    LinearLayout llfaBuDao;

    @BindView(R.id.act_publish_videothumbial)
    ImageView videoThumial;

    @BindView(R.id.act_publish_llvideo)
    RelativeLayout llvideo;

    private PublishPresenter publishPresenter;
    /**
     * Built over the same list instance as picPaths, so showSelectedPics only has to mutate
     * picPaths and call notifyDataSetChanged to refresh the grid.
     */
    private PhotoGridAdapter photoAdapter;              // 照片 adapter
    /**
     * Local paths of the chosen photos; an empty list means no photos. It is passed by reference
     * to the adapter and the image chooser.
     */
    private List<String> picPaths;
    private MediaPlayer mediaPlayer = null; // 语音播放
    /**
     * Position in milliseconds kept across a pause, so the next playVoice resumes from it;
     * onCompletion resets it to 0.
     */
    private int playPosition = 0;
    private AnimationDrawable voiceAnimation;
    /**
     * A null or empty string means no voice clip or no video; every emptiness check and the upload
     * order read these two fields.
     */
    private String voicePath, videoPath;
    private boolean isPlaying;
    private String linkUrl;

    /**
     * Upper bound for the image chooser and for the add-cell logic in onItemClick; onClick resets
     * it to 9 for 参与活动 and to 35 otherwise.
     */
    private int maxPhotoCount = 35;
    /**
     * Recipient display names and ids, filled from ChoseMemberActivity or, for 园长信箱, from intent
     * extras. Every type except 参与活动 must have both lists non-empty before it can publish.
     */
    private List<String> classNames;    // 通知班级或教师列表
    private List<String> classIds;

    private List<String> schoolIds;
    /**
     * Appended after a dash to the first id in classIds to build the receiver user id for 请假, 园长信箱
     * and 叮嘱.
     */
    private String schoolClassId;
    private List<ChildInfo> babies;

    /**
     * Taken from the "title" extra; it drives every type switch in this class and must not be
     * null, because a Java switch on a null String throws.
     */
    private String publishType;  // 新鲜事、亲子作业、园长信箱...
    /**
     * Must match the request code that onActivityResult checks for the recipient picker result.
     */
    private final int classRequestCode = 5; // 班级或者老师选择请求码
    private String selectHint; // 未选择班级时弹框提示
    /**
     * Set just before each permission check in onClick and read by onPermissionsGranted and
     * onPermissionsDenied.
     */
    private int permissionType = 0;  // 1相册或相机，2摄像头和麦克风，3录音

    /**
     * JSON text with title, img and link built in onWebPageInfo; it is sent as pasteInfoJson and
     * cleared when the link is deleted.
     */
    private String pasteInfoJson;    // 网络链接解析后的JSON
    private TextView rightTitle;
    /**
     * True when the video file is a clipped output; only then do discardVideo and onImagesUploaded
     * delete the local file.
     */
    private boolean isClip = false;    // 是否为裁剪后的视频
    private String activityId;
    private ParticipateActivityTransferData transferData;   // 参与活动传递的对象

    /**
     * Duration sent as "second" with each uploaded video; it comes from the clip bounds in
     * onActivityResult or from getMaxDuration in updateVideo.
     */
    private long videoDuration;

    private MediaObject mediaObject;

    /**
     * Order matters here: ButterKnife must bind before any view is touched, and the lists must
     * exist before the adapter wraps picPaths. Registering with EventBus can deliver a sticky
     * EmsgReceiveVideo to updateVideo at once, before initViewsByType runs.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_publish);
        ButterKnife.bind(this);
        picPaths = new ArrayList<>();
        classNames = new ArrayList<>();
        classIds = new ArrayList<>();
        schoolIds = new ArrayList<>();
        StatusBarUtils.setStatusBarColor(PublishActivity.this, Color.WHITE);

        publishType = getIntent().getStringExtra("title");
        transferData = getIntent().getParcelableExtra("transfer_data");
        publishPresenter = new PublishPresenter(this);

        setViewTitle(publishType);
        rightTitle = getRightTitleView();
        // The submit label starts grey; later handlers turn it dark grey once the form has content
        // and, outside 参与活动, recipients.
        rightTitle.setTextColor(Color.parseColor("#D8D8D8"));
        rightTitle.setText(getString(R.string.submit));
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the picPaths list itself, not a copy.
        photoAdapter = new PhotoGridAdapter(PublishActivity.this, picPaths);
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(this);
        et_content.addTextChangedListener(new PublishTextWatcher());
        // The toolbar back arrow goes through the same discard confirmation as the system back
        // button.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
            }
        });
        // 注册消息
        EventBus.getDefault().register(this);

        initViewsByType();
    }

    /**
     * 根据发布类型填充页面
     */
    private void initViewsByType() {
        // Sets hints, labels, visible media buttons and the adapter pick mode for the current
        // type. An unknown type falls to default and leaves the layout as inflated. Only 新鲜事
        // registers the comment switch listener, so canComment changes only for that type.
        switch (publishType) {

            case "新鲜事":
                link.setVisibility(View.VISIBLE);
                ll_switchButton.setVisibility(View.VISIBLE);
                recordVoice.setVisibility(View.GONE);
                et_content.setHint(getString(R.string.speeksomething));
                classTv.setText(getString(R.string.selectclass));
                faBuDao.setText(getString(R.string.publishwhere));
                selectHint = getString(R.string.select_class);
                photoAdapter.setPickMode(1);

                switchButton.setOnCheckedChangeListener(this);

                // 相关文章
                ShareMsg shareMsg = getIntent().getParcelableExtra("from");
                if (shareMsg != null) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setImg(shareMsg.getImg());
                    imageInfo.setTitle(shareMsg.getTitle());
                    linkUrl = shareMsg.getUrl();
                    onWebPageInfo(imageInfo);
                }

                break;

            case "亲子作业":
                link.setVisibility(View.GONE);
                et_content.setHint(getString(R.string.publish_hormwork));
                classTv.setText(getString(R.string.selectclass));
                faBuDao.setText(getString(R.string.publishwhere));
                selectHint = getString(R.string.select_class);
                photoAdapter.setPickMode(1);

                break;

            case "园所通知":
                et_content.setHint(getString(R.string.publish_schoolnotify));
                classTv.setText(getString(R.string.selectschool));
                faBuDao.setText(getString(R.string.sendto));
                link.setVisibility(View.GONE);
                selectHint = getString(R.string.select_school);
                photoAdapter.setPickMode(1);

                break;

            case "园长信箱":
                // The recipient may be preselected from extras. A positive userid becomes the only
                // entry in classIds and a positive schoolId becomes schoolClassId; if no nickname
                // is given, classNames stays empty and validation still asks for a recipient.
                String nickName = getIntent().getStringExtra("INTEGRATION");
                long userid = getIntent().getLongExtra("userid", 0);
                long schoolId = getIntent().getLongExtra("schoolId", 0);
                if (TextUtils.isEmpty(nickName)) {
                    classTv.setText(getString(R.string.selectmaster));// 未选择时的内容提示
                } else {
                    classTv.setText(nickName);
                    classNames.add(nickName);
                }
                if (userid > 0) {
                    classIds.add(String.valueOf(userid));
                }
                if (schoolId > 0) {
                    schoolClassId = String.valueOf(schoolId);
                }
                et_content.setHint(getString(R.string.speektomaster));
                faBuDao.setText(getString(R.string.publishto));
                link.setVisibility(View.GONE);
                selectHint = getString(R.string.select_master);
                photoAdapter.setPickMode(1);

                break;

            case "请假":
                et_content.setHint(getString(R.string.babyleave));
                classTv.setText(getString(R.string.selectteacher));
                faBuDao.setText(getString(R.string.publishto));

                ll_starttime.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                ll_endtime.setVisibility(View.VISIBLE);
                link.setVisibility(View.GONE);

                selectHint = getString(R.string.select_teacher);
                photoAdapter.setPickMode(1);

                break;

            case "叮嘱":

                et_content.setHint(getString(R.string.babyexhort));
                classTv.setText(getString(R.string.selectteacher));
                faBuDao.setText(getString(R.string.publishto));
                link.setVisibility(View.GONE);

                selectHint = getString(R.string.select_teacher);
                photoAdapter.setPickMode(1);

                break;

            case "参与活动":  // 参与活动
                // For this type transferData must be non-null, since it is dereferenced here and
                // again in validation and in the text watcher.
                activityId = transferData.getActivityId();
                String joinType = transferData.getJoinType();
                llfaBuDao.setVisibility(View.GONE);
                photoAdapter.setPickMode(2);
                // joinType limits which media buttons stay visible: "txt" hides the whole media
                // row, "img" keeps only photos, "voice" only recording, "shortVod" only video, and
                // "unlimit" everything but the link. validateAndPublish checks the matching media.
                if (TextUtils.equals("txt", joinType)) {
                    ll_selectall.setVisibility(View.GONE);
                } else if (TextUtils.equals("img", joinType)) {
                    recordVideo.setVisibility(View.GONE);
                    link.setVisibility(View.GONE);
                    recordVoice.setVisibility(View.GONE);
                } else if (TextUtils.equals("voice", joinType)) {
                    selectPhoto.setVisibility(View.GONE);
                    recordVideo.setVisibility(View.GONE);
                    link.setVisibility(View.GONE);
                } else if (TextUtils.equals("shortVod", joinType)) {
                    selectPhoto.setVisibility(View.GONE);
                    recordVoice.setVisibility(View.GONE);
                    link.setVisibility(View.GONE);
                } else if (TextUtils.equals("unlimit", joinType)) {
                    link.setVisibility(View.GONE);
                }

                break;

            default:
                break;
        }
    }

    /**
     * 打开相册或者相机选择图片
     */
    private void pickImages(int position) {

        // Previews the current photos starting at position. A copy of picPaths is handed over so
        // the preview never edits the adapter's list directly; the callback's selection then
        // replaces picPaths through showSelectedPics.
        ArrayList<String> photos = new ArrayList<>();
        photos.addAll(picPaths);
        ImageLauncher imageLauncher = new ImageLauncher(mContext);
        imageLauncher.previewImages(StartupConfig.getDeviceModel(), position, photos, photos,
                false, true, new ImageSelectCallback() {
                    @Override
                    public void onImagesSelected(List<String> imagePaths) {
                        showSelectedPics(imagePaths);
                    }
                });

    }

    /**
     * 提交数据
     */
    private void submitPublish(JSONArray picPaths, JSONArray audioPaths, JSONArray videoPaths) {

        // Builds two objects: extra holds the content every type shares, and postInfo holds the
        // receivers. Each type then adds its own fields and picks a presenter method. Callers pass
        // the three media arrays, using empty arrays for kinds that were not uploaded, so the
        // arrays are never null.
        JSONObject postInfo = new JSONObject();
        JSONArray userIds = new JSONArray();
        JSONObject extra = new JSONObject();// 将后台所需参数放在这个extra中

        extra.put("messageContent", et_content.getText().toString());// 内容
        extra.put("messagePics", picPaths);// 照片
        extra.put("messageAudios", audioPaths);// 语音
        extra.put("messageVoices", videoPaths);// 视频
        // 这里的内容不为空时，表示有链接内容
        if (TextUtils.isEmpty(pasteInfoJson)) {
            extra.put("pasteInfoJson", "");// 链接
        } else {
            extra.put("pasteInfoJson", pasteInfoJson);// 链接
        }

        switch (publishType) {
            case "亲子作业":
                JSONArray classIds = new JSONArray();
                // validateAndPublish has already made sure classIds is not empty; only the first
                // class id is sent for this type.
                classIds.add(this.classIds.get(0));
                postInfo.put("receiverClassIds", classIds);
                publishPresenter.sendMessageToClass(postInfo, extra);
                break;

            case "园所通知":

                JSONArray schoolIds = new JSONArray();
                for (String id : this.schoolIds) {
                    schoolIds.add(id);
                }
                postInfo.put("schoolIds", schoolIds);

                JSONArray receiverClassIds = new JSONArray();
                if (CollectionUtils.isNotEmpty(this.classIds)) {
                    // The "0" entry is taken out of the field itself before the ids are copied, so
                    // ["0", "15", "16"] is sent as ["15", "16"]. remove drops only the first "0",
                    // and when nothing is left the receiverClassIds key is omitted.
                    if (this.classIds.contains("0")) {
                        this.classIds.remove("0");
                    }
                    for (String id : this.classIds) {
                        receiverClassIds.add(id);
                    }
                    if (receiverClassIds.size() > 0) {
                        postInfo.put("receiverClassIds", receiverClassIds);
                    }
                }

                publishPresenter.sendMessageToTeacher(postInfo, extra);
                break;

            case "新鲜事":
                extra.put("messageType", 1);// 消息类型
                extra.put("isSend", true);// 是否推送
                Date date = new Date();
                extra.put("messageSendTime", date.getTime());// 消息收发时间
                // The switch state maps inversely to the flag: checked sends canComment 0 and
                // unchecked sends 1.
                if (canComment) {
                    extra.put("canComment", 0);// 是否可评论
                } else {
                    extra.put("canComment", 1);// 是否可评论
                }

                // All selected class ids are sent, while receiverUserIds stays an empty array for
                // this type.
                JSONArray freshClassIds = new JSONArray();
                for (String id : this.classIds) {
                    freshClassIds.add(id);
                }
                postInfo.put("receiverClassIds", freshClassIds);
                postInfo.put("receiverUserIds", userIds);
                publishPresenter.sendMessage(postInfo, extra);
                break;

            case "请假":
                // The receiver id is built as "<first id>-<schoolClassId>", for example "42-7" for
                // user 42 and school class 7. The leave times are reformatted by
                // DateUtils.convertDate and passed in a separate extra object.
                userIds.add(this.classIds.get(0) + "-" + schoolClassId);
                postInfo.put("receiverUserIds", userIds);
                JSONObject extraLeave = new JSONObject();// 额外新加的字段放在这个extra中
                String startTimeStr = DateUtils.convertDate(startTime.getText()
                        .toString(), "yyyy.MM.dd kk:mm");
                String endTimeStr = DateUtils.convertDate(endTime.getText().toString(), "yyyy.MM.dd kk:mm");
                extraLeave.put("startTime", startTimeStr);// 开始时间
                extraLeave.put("endTime", endTimeStr);// 结束时间
                publishPresenter.sendMessageWithExtra(postInfo, extraLeave, extra);
                break;

            case "园长信箱":
                userIds.add(this.classIds.get(0) + "-" + schoolClassId);
                postInfo.put("receiverUserIds", userIds);
                publishPresenter.sendMessageToMember(postInfo, extra);
                break;

            case "叮嘱":
                userIds.add(this.classIds.get(0) + "-" + schoolClassId);
                postInfo.put("receiverUserIds", userIds);
                publishPresenter.sendMessageToFamily(postInfo, extra);
                break;

            case "参与活动":  // 参与活动
                // This type bypasses postInfo and extra and sends a flat map with the activity id
                // and topic, holding the media arrays exactly as the upload callbacks built them
                // (plain URL strings for this type).
                Map<String, Object> results = new HashMap<>();
                results.put("activityId", activityId);
                results.put("messageTopic", transferData.getMessageTopic());
                results.put("messageContent", et_content.getText().toString());// 文字
                results.put("messagePics", picPaths);// 照片
                results.put("messageVideos", videoPaths);// 视频
                results.put("messageVoices", audioPaths);// 音频
                // voiceLength is read from the on-screen label without its "s" suffix, so "12s" is
                // sent as "12".
                if (!audioPaths.isEmpty()) {    // 不为空是添加音频时长
                    results.put("voiceLength", voicelength.getText().toString().replace("s", ""));
                }

                publishPresenter.submitData(results);

                break;

            default:
                break;
        }
    }

    /**
     * Stays false unless the 新鲜事 switch is toggled, because no other type registers the listener.
     */
    private boolean canComment;

    // 是否能允许评论
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only records the state; it is read when submitPublish builds a 新鲜事 request.
        canComment = isChecked;
    }

    /**
     * 放弃录制视频
     */
    private void discardVideo() {
        // Does nothing without a mediaObject. Otherwise videoPath is cleared so the emptiness
        // checks no longer see a video, and the file is deleted only when it is a clipped output,
        // since other videos are not files this screen produced.
        if (mediaObject != null) {
            videoPath = "";
            if (isClip) {
                FileUtils.deleteFile(mediaObject.getOutputVideoPath());
            }
        }
    }

    /**
     * 检测并发布
     */
    private void validateAndPublish() {

        // Checks run in order and stop at the first failure: no content of any kind, then the
        // per-joinType media rule or the recipient rule, then 请假 times. A pasted link counts as
        // content only in this first check.
        if (TextUtils.isEmpty(et_content.getText().toString().trim())
                && TextUtils.isEmpty(voicePath)
                && TextUtils.isEmpty(videoPath)
                && picPaths.isEmpty()
                && TextUtils.isEmpty(linkUrl)) {
            showMessage(getString(R.string.input_publish_content));
            return;
        }


        // For 参与活动 no recipients are needed, but the media kind chosen by joinType must be
        // present. For example, "img" with text but no photos is rejected.
        if (TextUtils.equals(publishType, "参与活动")) {
            String joinType = transferData.getJoinType();
            if (TextUtils.equals("txt", joinType)) {
                if (TextUtils.isEmpty(et_content.getText().toString().trim())) {    // 文字不能为空
                    showMessage(getString(R.string.input_publish_content));
                    return;
                }
            } else if (TextUtils.equals("img", joinType)) {
                if (picPaths.isEmpty()) {   // 图片不能为空
                    showMessage(getString(R.string.input_publish_content));
                    return;
                }
            } else if (TextUtils.equals("voice", joinType)) {
                if (TextUtils.isEmpty(voicePath)) {
                    showMessage(getString(R.string.input_publish_content));
                    return;
                }
            } else if (TextUtils.equals("shortVod", joinType)) {
                if (TextUtils.isEmpty(videoPath)) {
                    showMessage(getString(R.string.input_publish_content));
                    return;
                }
            } else if (TextUtils.equals("unlimit", joinType)) {
                if (TextUtils.isEmpty(et_content.getText().toString().trim())
                        && TextUtils.isEmpty(voicePath)
                        && TextUtils.isEmpty(videoPath)
                        && picPaths.isEmpty()) {
                    // 至少输入一种格式不为空
                    showMessage(getString(R.string.input_publish_content));
                    return;
                }
            }

        } else {
            // Both lists must be non-empty; submitPublish relies on this when it reads
            // classIds.get(0).
            if (classNames.isEmpty() || classIds.isEmpty()) {
                showMessage(selectHint);
                return;
            }
        }

        switch (publishType) {
            case "请假":
                if (TextUtils.isEmpty(startTime.getText().toString())) {
                    showMessage(getString(R.string.select_leave_startime));
                    return;
                }
                if (TextUtils.isEmpty(endTime.getText().toString())) {
                    showMessage(getString(R.string.select_leave_endtime));
                    return;
                }
                break;

            default:
                break;
        }

        // 有图片、语音或视频时先获取上传凭证，否则直接提交文本消息
        if (CollectionUtils.isNotEmpty(picPaths) || !TextUtils.isEmpty(voicePath) || !TextUtils.isEmpty(videoPath)) {
            // The token reply continues the flow in onUploadTokenReceived, which uploads only one
            // media kind.
            publishPresenter.requestUploadToken();
        } else {
            submitPublish(new JSONArray(), new JSONArray(), new JSONArray());
        }
    }

    /**
     * 显示已经选择的照片
     */
    private void showSelectedPics(List<String> selectedImagePaths) {

        // Replaces the photo list instead of appending to it. A null or empty selection clears the
        // photos and shows the media buttons again, while a non-empty one hides them and shows the
        // grid.
        if (CollectionUtils.isNotEmpty(selectedImagePaths)) {
            if (TextUtils.equals(publishType, "参与活动")) {
                // The label turns dark grey at once for 参与活动, and for other types only when
                // recipients have been chosen.
                rightTitle.setTextColor(Color.parseColor("#4A4A4A"));
            } else if (!classNames.isEmpty()) {
                rightTitle.setTextColor(Color.parseColor("#4A4A4A"));
            }

            if (ll_selectall.getVisibility() == View.VISIBLE) {
                ll_selectall.setVisibility(View.GONE);
            }
            if (recyclerView.getVisibility() == View.GONE) {
                recyclerView.setVisibility(View.VISIBLE);
            }

            picPaths.clear();
            picPaths.addAll(selectedImagePaths);
            photoAdapter.notifyDataSetChanged();

        } else {
            picPaths.clear();
            photoAdapter.notifyDataSetChanged();
            if (ll_selectall.getVisibility() == View.GONE) {
                ll_selectall.setVisibility(View.VISIBLE);
            }
            if (recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * perms holds only the permissions just granted, so the video path needs both CAMERA and
     * RECORD_AUDIO in this list. Each branch continues the action that onClick started for the
     * same permissionType.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        switch (requestCode) {

            case permissionRequestCode: // 拍照、录视频、录音
                if (1 == permissionType) {
                    if (perms.contains(Manifest.permission.CAMERA)) {
                        publishPresenter.openImageChooser(PublishActivity.this, maxPhotoCount, picPaths);
                    }
                } else if (2 == permissionType) {
                    if (perms.contains(Manifest.permission.CAMERA) && perms.contains(Manifest.permission.RECORD_AUDIO)) {
                        publishPresenter.showVideoSelectDialog(PublishActivity.this);
                    }

                } else {
                    if (perms.contains(Manifest.permission.RECORD_AUDIO)) {
                        btn_record_voice.setVisibility(View.VISIBLE);
                    }
                }

                break;

            default:
                break;
        }

    }

    /**
     * 弹框提示放弃编辑
     */
    private void confirmExit() {
        // Uses the same emptiness test as validateAndPublish. With nothing entered it closes at
        // once; otherwise a non-cancelable dialog asks first, and confirming discards a clipped
        // video file before finishing.
        if (TextUtils.isEmpty(et_content.getText().toString().trim())
                && TextUtils.isEmpty(voicePath)
                && TextUtils.isEmpty(videoPath)
                && picPaths.isEmpty()
                && TextUtils.isEmpty(linkUrl)) {
            finish();
        } else {
            CommonDialog dialog = new CommonDialog.Builder(PublishActivity.this)
                    .setMessage(getString(R.string.dialog_message_accout_save))
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            discardVideo();
                            finish();
                        }
                    })
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
    /* ----------------------------------------------- 接口回调区域 ----------------------------------------------- */


    @Override
    public void onImagesUploaded(List<UploadResult> results) {

        // Failure is an empty or null results list, and the message shown depends on whether the
        // network is up. Each result becomes a video entry: a plain URL for 参与活动, or an object
        // with videoUrl, a thumbnail URL and the duration for other types.
        if (CollectionUtils.isEmpty(results)) {
            showLoading(false);
            if (!NetworkUtils.isNetworkAvailable(PublishActivity.this)) {
                showMessage(getString(R.string.app_exception_network_no));

            } else {
                showMessage(getString(R.string.publish_fail));
            }
        } else {
            JSONArray videoPaths = new JSONArray();
            for (UploadResult result : results) {
                if (TextUtils.equals(publishType, "参与活动")) {
                    videoPaths.add(result.getUrl());
                } else {
                    JSONObject item = new JSONObject();
                    item.put("videoUrl", result.getUrl());
                    // The thumbnail URL appends frame-extraction parameters, so url "u" with width
                    // 480 and height 640 gives "u?vframe/jpg/offset/2/w/480/h/640".
                    item.put("videoThumbUrl", result.getUrl() + "?vframe/jpg/offset/2/w/" + result.getWidth() + "/h/" + result.getHeight());
                    item.put("second", videoDuration);
                    videoPaths.add(item);
                }
            }
            // The local video file is deleted only when it is a cropped output (isClip), after
            // submitPublish has been called with the network available.
            if (NetworkUtils.isNetworkAvailable(PublishActivity.this)) {
                submitPublish(new JSONArray(), new JSONArray(), videoPaths);
                if (isClip && !TextUtils.isEmpty(videoPath)) {
                    FileUtils.deleteFile(videoPath);
                }
            } else {
                showLoading(false);
                showMessage(getString(R.string.app_exception_network_no));
            }
        }
    }

    /**
     * On success every file in paths is deleted before the network check, then the result URLs
     * become the photo array. If the network dropped, the presenter's stored results are cleared
     * and loading is hidden.
     */
    @Override
    public void onUploadSuccessWithNames(List<UploadResult> results, List<String> paths) {
        if (CollectionUtils.isEmpty(results)) {
            showLoading(false);
            if (!NetworkUtils.isNetworkAvailable(PublishActivity.this)) {
                showMessage(getString(R.string.app_exception_network_no));

            } else {
                showMessage(getString(R.string.publish_fail));
            }
        } else {
            for (String path : paths) {
                FileUtils.deleteFile(path);
            }
            JSONArray picPaths = new JSONArray();
            for (UploadResult result : results) {
                picPaths.add(result.getUrl());
            }
            if (NetworkUtils.isNetworkAvailable(PublishActivity.this)) {
                submitPublish(picPaths, new JSONArray(), new JSONArray());

            } else {
                publishPresenter.clearResults();
                showLoading(false);
                showMessage(getString(R.string.app_exception_network_no));
            }
        }
    }

    /**
     * Maps the presenter's loading flag onto the base activity's wait dialog.
     */
    @Override
    public void showLoading(boolean show) {
        if (show) {
            showWaitDialog();
        } else {
            dismissWaitDialog();
        }
    }

    /**
     * EasyPermissions only calls onPermissionsGranted and onPermissionsDenied when results are
     * forwarded to it here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 接收requestPermissions()传递进来的参数
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * A settings dialog is shown only when a permission was permanently denied; on an ordinary
     * denial nothing happens and the user can tap again. The text matches the permissionType of
     * the pending request.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {

            case permissionRequestCode:
                if (EasyPermissions.somePermissionPermanentlyDenied(PublishActivity.this, perms)) {

                    if (1 == permissionType) {
                        new AppSettingsDialog.Builder(PublishActivity.this).setTitle("警告").setRationale("请您授予青禾摄像头使用权限，以防拍照功能无法使用").build().show();
                    } else if (2 == permissionType) {
                        new AppSettingsDialog.Builder(PublishActivity.this).setTitle("警告").setRationale("请您授予青禾摄像头、麦克风使用权限，以防录视频功能无法使用").build().show();

                    } else {
                        new AppSettingsDialog.Builder(PublishActivity.this).setTitle("警告").setRationale("请您授予青禾麦克风使用权限，以防录音功能无法使用").build().show();
                    }

                }

                break;

            default:
                break;
        }

    }

    /**
     * Passes the flag straight to showLoading, so true shows the wait dialog and false hides it.
     */
    @Override
    public void onResult(boolean success) {
        showLoading(success);
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    /**
     * The title is not shown. The presenter's stored results are cleared and loading is stopped
     * before the message appears.
     */
    @Override
    public void showMessageWithTitle(String title, String msg) {
        publishPresenter.clearResults();
        showLoading(false);
        showMessage(msg);
    }

    /**
     * Success path: the refresh events let other screens reload counts, credit and the feed, and
     * participants also get EMsgParticipateActivity. An empty message falls back to the generic
     * success text before the screen closes with RESULT_OK.
     */
    @Override
    public void showTip(String message) {
        KeyboardUtils.hideSoftInput(PublishActivity.this);
        EventBus.getDefault().post(new EMsgRefreshMineCountInfo());
        EventBus.getDefault().post(new EMsgRefreshCredit());
        EventBus.getDefault().post(new EMsgRefreshFresh());
        showLoading(false);

        if (TextUtils.equals(publishType, "参与活动")) {
            EventBus.getDefault().post(new EMsgParticipateActivity());
        }
        if (TextUtils.isEmpty(message)) {
            showMessage(getString(R.string.publish_success));
        } else {
            showMessage(message);
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 语音上传成功
     */
    @Override
    public void onUploadSuccess(List<UploadResult> results) {
        // Failure handling is the same as in the other upload callbacks. Each result becomes an
        // audio entry: a plain URL for 参与活动, otherwise an object with the URL and the length.
        if (CollectionUtils.isEmpty(results)) {
            showLoading(false);
            if (!NetworkUtils.isNetworkAvailable(PublishActivity.this)) {
                showMessage(getString(R.string.app_exception_network_no));

            } else {
                showMessage(getString(R.string.publish_fail));
            }
        } else {

            JSONArray audioPaths = new JSONArray();
            for (UploadResult result : results) {
                if (TextUtils.equals(publishType, "参与活动")) {
                    audioPaths.add(result.getUrl());
                } else {
                    JSONObject item = new JSONObject();
                    item.put("url", result.getUrl());
                    // The length comes from the label with its suffix removed, so "12s" becomes
                    // "12", and it is sent as a string.
                    item.put("second", voicelength.getText().toString().replace("s", ""));
                    audioPaths.add(item);
                }

            }
            if (NetworkUtils.isNetworkAvailable(PublishActivity.this)) {

                submitPublish(new JSONArray(), audioPaths, new JSONArray());
                // The local recording is deleted after the submit is started, and only when the
                // network is available.
                if (!TextUtils.isEmpty(voicePath)) {
                    FileUtils.deleteFile(voicePath);
                }
            } else {
                showLoading(false);
                showMessage(getString(R.string.app_exception_network_no));
            }
        }
    }

    /**
     * 预解析网页信息
     *
     * @param imageInfo
     */
    @Override
    public void onWebPageInfo(ImageInfo imageInfo) {
        // A null imageInfo means parsing failed and leaves the form as it was. Otherwise the
        // preview replaces the media buttons, and pasteInfoJson is built from the title, the image
        // and the current linkUrl.
        showLoading(false);
        if (imageInfo == null) {
            showMessage("解析失败，请重试！");
        } else {
            ll_selectall.setVisibility(View.GONE);
            ll_link.setVisibility(View.VISIBLE);// 显示预览
            linkTitle.setText(imageInfo.getTitle());
            GlideImageDisplayer.displayImage(PublishActivity.this, linkPic, imageInfo.getImg(), R.drawable.default_image);
            JSONObject pasteInfo = new JSONObject();
            pasteInfo.put("title", imageInfo.getTitle());
            pasteInfo.put("img", imageInfo.getImg());
            pasteInfo.put("link", linkUrl);
            pasteInfoJson = pasteInfo.toJSONString();
            // Outside 参与活动 the label darkens only when recipients are already chosen.
            if (!classNames.isEmpty()) {
                rightTitle.setTextColor(Color.parseColor("#4A4A4A"));
            }
        }
    }

    /**
     * A null token ends the flow with a server error. Otherwise exactly one media kind is
     * uploaded, in the order photos, then voice, then video, so when photos exist a voice clip or
     * video is not uploaded in this pass.
     */
    @Override
    public void onUploadTokenReceived(UploadToken token) {
        if (token == null) {
            showLoading(false);
            showMessage(getString(R.string.app_exception_server));
        } else {
            // 上传图片
            if (!picPaths.isEmpty()) {
                publishPresenter.uploadImages(PublishActivity.this, token, picPaths);
            } else if (!TextUtils.isEmpty(voicePath)) {
                // The upload API takes UploadResult items, so the local voice path is put in the
                // url field as input.
                List<UploadResult> imageResults = new ArrayList<>();
                UploadResult result = new UploadResult();
                result.setUrl(voicePath);
                imageResults.add(result);
                publishPresenter.uploadVideos(token, imageResults);

            } else if (!TextUtils.isEmpty(videoPath)) {
                List<UploadResult> imageResults = new ArrayList<>();
                UploadResult result = new UploadResult();
                result.setUrl(videoPath);
                imageResults.add(result);
                publishPresenter.uploadMp4Files(token, imageResults);
            } else {
                // 上传文字
                submitPublish(new JSONArray(), new JSONArray(), new JSONArray());
            }
        }
    }


    /**
     * 播放录音文件
     *
     * @param path
     */
    public void playVoice(String path) {
        // Any earlier player is stopped and released, and a new one is built each time. Its
        // listeners drive playback: onPrepared seeks to playPosition and starts, and onCompletion
        // resets it. Errors in setup are only printed.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(PublishActivity.this);
            mediaPlayer.setOnCompletionListener(PublishActivity.this);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only RESULT_OK results are handled. Request 2 returns the chooser's "selected_image_set",
     * classRequestCode returns the recipient picker lists, and 1005 returns a clipped video.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 2:
                    if (data != null) {
                        @SuppressWarnings("unchecked")
                        List<String> selectedImagePaths = (List<String>) data.getSerializableExtra("selected_image_set");
                        showSelectedPics(selectedImagePaths);
                    }
                    break;
                case classRequestCode:
                    if (data != null) {
                        StringBuilder classNameStr = new StringBuilder();
                        ArrayList<String> names = data.getStringArrayListExtra("name");
                        ArrayList<String> ids = data.getStringArrayListExtra("id");
                        ArrayList<String> schoolIdList = data.getStringArrayListExtra("schoolIdList");
                        schoolClassId = data.getStringExtra("schoolClassId");

                        // Recipients are replaced, not merged; names are joined with "、", so ["A",
                        // "B", "C"] shows as "A、B、C".
                        classNames.clear();
                        classIds.clear();

                        this.schoolIds.clear();

                        if (CollectionUtils.isNotEmpty(schoolIdList)) {
                            this.schoolIds.addAll(schoolIdList);
                        }

                        if (CollectionUtils.isNotEmpty(ids)) {
                            classIds.addAll(ids);
                        }
                        classNames.addAll(names);
                        for (int i = 0; i < classNames.size(); i++) {
                            if (i == classNames.size() - 1) {
                                classNameStr.append(classNames.get(i));
                            } else {
                                classNameStr.append(classNames.get(i) + "、");
                            }

                        }
                        classTv.setText(classNameStr.toString());

                        // The label darkens only when some content already exists; the empty
                        // branch leaves it as it is.
                        if (TextUtils.isEmpty(et_content.getText().toString().trim())
                                && TextUtils.isEmpty(voicePath)
                                && TextUtils.isEmpty(videoPath)
                                && picPaths.isEmpty()
                                && TextUtils.isEmpty(linkUrl)) {
                        } else {
                            rightTitle.setTextColor(Color.parseColor("#4A4A4A"));
                        }
                    }

                    break;

                case 1005:
                    if (data != null) {
                        mediaObject = data.getParcelableExtra("mediaObj");

                        // A video is taken only when an output path exists. The clip bounds give
                        // the duration, so start 2000 and end 17500 give (17500 - 2000) / 1000 =
                        // 15 by integer division.
                        if (!TextUtils.isEmpty(mediaObject.getOutputVideoPath())) {
                            isClip = true;
                            videoPath = mediaObject.getOutputVideoPath();
                            videoDuration = (mediaObject.getEndTime() - mediaObject.getStartTime()) / 1000;

                            showVideoPreview(videoPath);
                        }

                    }


                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Hides the media buttons and shows a MINI_KIND thumbnail taken from the videoPath field, then
     * darkens the label under the same rule as photos and voice.
     */
    private void showVideoPreview(String path) {
        ll_selectall.setVisibility(View.GONE);
        // 获取视频的截图
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);

        videoThumial.setImageBitmap(bitmap);
        llvideo.setVisibility(View.VISIBLE);

        if (TextUtils.equals(publishType, "参与活动")) {
            rightTitle.setTextColor(Color.parseColor("#4A4A4A"));
        } else if (!classNames.isEmpty()) {
            rightTitle.setTextColor(Color.parseColor("#4A4A4A"));
        }
    }

    /**
     * Routes back presses through confirmExit so unsaved content is not lost without asking.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }


    /**
     * The keyboard is hidden first on every tap. Photo, video and voice taps set permissionType
     * before checking permissions, so the permission callbacks can resume the right action; the
     * other cases handle previews, deletion, date and recipient pickers, and submit.
     */
    @OnClick({R.id.act_publish_pic, R.id.act_publish_video, R.id.act_publish_link, R.id.act_publish_voice
            , R.id.act_publish_voiceiv, R.id.act_publish_voicedelete, R.id.iv_close
            , R.id.act_publish_linkdelete, R.id.act_publish_class, R.id.act_publish_llstarttime
            , R.id.act_publish_llendtime, R.id.act_publish_babyname, R.id.act_publish_llink, R.id.tv_right_title, R.id.act_publish_llvideo,})
    public void onClick(View view) {

        KeyboardUtils.hideSoftInput(PublishActivity.this);

        switch (view.getId()) {
            // 选照片
            case R.id.act_publish_pic: {
                permissionType = 1;

                btn_record_voice.setVisibility(View.GONE);

                if (TextUtils.equals(publishType, "参与活动")) {
                    // 参与活动 allows up to 9 photos and other types up to 35; the value is also used
                    // by onItemClick.
                    maxPhotoCount = 9;
                } else {
                    maxPhotoCount = 35;
                }

                String[] cameraPerms = {Manifest.permission.CAMERA};

                // 检测是否有拍照权限
                if (EasyPermissions.hasPermissions(PublishActivity.this, cameraPerms)) {
                    publishPresenter.openImageChooser(PublishActivity.this, maxPhotoCount, picPaths);
                } else {
                    EasyPermissions.requestPermissions(PublishActivity.this, "请您授予青禾摄像头使用权限，以防拍照功能无法使用",
                            permissionRequestCode, cameraPerms);
                }

                break;
            }

            // 录视频
            case R.id.act_publish_video: {
                permissionType = 2;

                btn_record_voice.setVisibility(View.GONE);

                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

                // 检测是否有拍照和录音权限
                if (EasyPermissions.hasPermissions(PublishActivity.this, permissions)) {
                    publishPresenter.showVideoSelectDialog(PublishActivity.this);
                } else {
                    EasyPermissions.requestPermissions(PublishActivity.this, "请您授予青禾摄像头、麦克风使用权限，以防录视频功能无法使用",
                            permissionRequestCode, permissions);
                }
                break;
            }

            // 链接
            case R.id.act_publish_link: {
                btn_record_voice.setVisibility(View.GONE);

                // 读取剪贴板内容
                ClipData clipData = ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();

                if (clipData != null) {
                    // 取剪贴板中的文本作为链接
                    CharSequence clipText = clipData.getItemAt(0).getText();
                    linkUrl = clipText != null ? clipText.toString() : "";

                    if (!TextUtils.isEmpty(linkUrl)) {
                        if (linkUrl.startsWith("http://") || linkUrl.startsWith("https://")) {
                            publishPresenter.loadImageInfo(linkUrl);
                        } else {
                            linkUrl = "";
                            publishPresenter.showNoLinkDialog(PublishActivity.this);
                        }
                    } else {
                        publishPresenter.showNoLinkDialog(PublishActivity.this);
                    }
                } else {
                    publishPresenter.showNoLinkDialog(PublishActivity.this);
                }

                break;
            }

            // 录语音
            case R.id.act_publish_voice: {
                permissionType = 3;

                // Tapping again hides the hold-to-record button, so the same icon toggles the
                // recorder.
                if (btn_record_voice.getVisibility() == View.VISIBLE) {
                    btn_record_voice.setVisibility(View.GONE);
                } else {
                    String[] permissions = {Manifest.permission.RECORD_AUDIO};
                    // 检测是否有录音权限
                    if (EasyPermissions.hasPermissions(PublishActivity.this, permissions)) {
                        btn_record_voice.setVisibility(View.VISIBLE);
                    } else {
                        EasyPermissions.requestPermissions(PublishActivity.this, "请您授予青禾麦克风使用权限，以防录音功能无法使用",
                                permissionRequestCode, permissions);
                    }
                }
                break;
            }

            // 播放语音
            case R.id.act_publish_voiceiv:
                if (voicePath != null) {
                    // isPlaying becomes true only in onPrepared, so a non-null mediaPlayer exists
                    // here. The pause point is saved so the next tap resumes from it through
                    // playVoice.
                    if (isPlaying) {
                        playPosition = mediaPlayer.getCurrentPosition();
                        mediaPlayer.pause();
                        voiceAnimation.stop();
                        isPlaying = false;
                    } else {
                        playVoice(voicePath);
                    }
                }
                break;

            // 删除语音
            case R.id.act_publish_voicedelete:
                if (!TextUtils.isEmpty(voicePath)) {
                    // Playback is stopped and the player released before the file is deleted, and
                    // clearing voicePath removes the clip from every emptiness check.
                    if (mediaPlayer != null && isPlaying) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        isPlaying = false;
                        voiceAnimation.stop();
                    }
                    FileUtils.deleteFile(voicePath);
                    voicePath = "";
                }

                ll_selectall.setVisibility(View.VISIBLE);
                ll_voice.setVisibility(View.GONE);
                break;

            case R.id.act_publish_llvideo:
                if (mediaObject != null) {
                    Bundle bundle = new Bundle();
                    // Playback opens through the router's live route with a portrait VideoInfo
                    // built from the mediaObject.
                    VideoInfo videoInfo = new VideoInfo(mediaObject.getVideoUrl(), 1, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    videoInfo.setVideoThumbUrl(mediaObject.getVideoThumbUrl());
                    bundle.putParcelable("transfer_data", videoInfo);
                    Router.getInstance().open("yxb://live", bundle);
                }

                break;

            case R.id.iv_close:
                // Closing the preview clears videoPath through discardVideo and restores the media
                // buttons.
                discardVideo();
                llvideo.setVisibility(View.GONE);
                ll_selectall.setVisibility(View.VISIBLE);
                break;

            case R.id.act_publish_llink:
                if (!TextUtils.isEmpty(linkUrl)) {
                    Bundle bundle = new Bundle();
                    // The hybrid route expects the URL under "load_url" inside a nested bundle
                    // stored as "bundle_key_args".
                    bundle.putString("load_url", linkUrl);
                    Bundle hybridBundle = new Bundle();
                    hybridBundle.putBundle("bundle_key_args", bundle);
                    Router.getInstance().open("yxb://hybrid", hybridBundle);
                }
                break;

            case R.id.act_publish_linkdelete:
                confirmDeleteLink();
                break;

            case R.id.act_publish_llstarttime:
                btn_record_voice.setVisibility(View.GONE);
                // Selector code 1 is the start time and 2 the end time, matching the first
                // argument of onSendResult.
                publishPresenter.showDateSelector(PublishActivity.this, 1);
                break;

            case R.id.act_publish_llendtime:
                btn_record_voice.setVisibility(View.GONE);
                publishPresenter.showDateSelector(PublishActivity.this, 2);
                break;

            case R.id.act_publish_babyname:
                if (CollectionUtils.isNotEmpty(babies)) {
                    publishPresenter.showSelectBabyDialog(PublishActivity.this, babies);
                }

                break;

            case R.id.act_publish_class:
                btn_record_voice.setVisibility(View.GONE);

                // The picker receives the type and the schoolId extra, and its result comes back
                // to onActivityResult under classRequestCode.
                Intent intent = new Intent(PublishActivity.this, ChoseMemberActivity.class);
                intent.putExtra("title", publishType);
                // 单独处理园长信箱
                intent.putExtra("schoolId", getIntent().getLongExtra("schoolId", 0));
                startActivityForResult(intent, classRequestCode);

                break;

            // 点击发布
            case R.id.tv_right_title:

                // Playback is paused first so the player does not keep running while the publish
                // flow starts.
                if (mediaPlayer != null && isPlaying) {
                    playPosition = mediaPlayer.getCurrentPosition();
                    mediaPlayer.pause();
                    voiceAnimation.stop();
                    isPlaying = false;
                }
                validateAndPublish();
                break;
            default:
                break;
        }
    }

    /**
     * Unregistering from EventBus stops sticky video events from reaching a destroyed activity.
     * Releasing the player frees the media resources, and detaching the presenter stops late
     * callbacks into this view.
     */
    @Override
    protected void onDestroy() {
        KeyboardUtils.hideSoftInput(PublishActivity.this);
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        if (publishPresenter != null) {
            publishPresenter.detachView();
            publishPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // Resetting playPosition to 0 makes the next tap play from the start instead of the end.
        isPlaying = false;
        mp.stop();
        voiceAnimation.stop();
        playPosition = 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // Seeks to the saved position before starting, so a clip paused at 3000 ms resumes at 3000
        // ms.
        isPlaying = true;
        mp.seekTo(playPosition);
        mp.start();
        voiceAnimation.start();
    }

    /**
     * 照片ItemClick事件
     * @param itemView
     */
    @Override
    public void onItemClick(View itemView, int position) {
        // While fewer than maxPhotoCount photos are chosen, position 0 opens the chooser and other
        // positions are shifted by one. For example, with 3 of 35 photos, tapping position 2
        // previews index 1; once the limit is reached, positions map directly.
        switch (itemView.getId()) {

            case R.id.act_publish_listitem_photo:

                if (picPaths.size() < maxPhotoCount) {  // 预览+新增
                    if (position == 0) {
                        publishPresenter.openImageChooser(PublishActivity.this, maxPhotoCount, picPaths);
                    } else {
                        pickImages(position - 1);
                    }
                } else {
                    pickImages(position);
                }

                break;

            default:
                break;
        }

    }

    /**
     * 按住录音，录音完成后显示语音
     */
    @OnTouch(R.id.btn_record_voice)
    public boolean startRecordVoice(View v, MotionEvent motionEvent) {
        // Returns the recorder view's touch result. When recording ends, the clip path and length
        // are stored and the voice row replaces the media buttons. The animation is cached from
        // the icon's background so playback can start and stop it.
        return voiceRecorderView.onRecordTouch(v, motionEvent, new ChatVoiceRecorderView.OnRecordFinishedListener() {
            @Override
            public void onRecordFinished(String audioPath, int audioTimeLength) {
                LogUtils.debug(PublishActivity.class.getSimpleName(), audioPath);

                voicePath = audioPath;
                btn_record_voice.setVisibility(View.GONE);

                ll_selectall.setVisibility(View.GONE);

                iv_voice.setBackgroundResource(R.drawable.audio_record);
                voiceAnimation = (AnimationDrawable) iv_voice.getBackground();
                voiceAnimation.stop();

                ll_voice.setVisibility(View.VISIBLE);
                voicelength.setText(audioTimeLength + "s");

                if (TextUtils.equals(publishType, "参与活动")) {
                    rightTitle.setTextColor(Color.parseColor("#4A4A4A"));
                } else if (!classNames.isEmpty()) {
                    rightTitle.setTextColor(Color.parseColor("#4A4A4A"));
                }
            }
        });
    }

    /**
     * 文字监听
     */
    private class PublishTextWatcher implements TextWatcher {

        /**
         * Set in onTextChanged, which always runs before afterTextChanged, so afterTextChanged can
         * read it.
         */
        private CharSequence lastText; // 当前输入的文本

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lastText = s;
            //判断空格
            if (s.toString().length() == 1 && s.toString().contains(" ")) {
                String[] parts = s.toString().split(" ");
                String joined = "";
                for (int i = 0; i < parts.length; i++) {
                    joined += parts[i];
                }
                et_content.setText(joined);
                et_content.setSelection(joined.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Typing darkens the label for 参与活动 only when the joinType's required media is present
            // ("txt" and "unlimit" need only text). Other types need recipients, and an empty
            // field always greys the label.
            if (lastText.length() > 0) {
                if (TextUtils.equals(publishType, "参与活动")) {
                    String joinType = transferData.getJoinType();
                    if (TextUtils.equals("txt", joinType)) {
                        rightTitle.setTextColor(Color.parseColor("#4A4A4A"));
                    } else if (TextUtils.equals("img", joinType)) {
                        if (!picPaths.isEmpty()) {
                            rightTitle.setTextColor(Color.parseColor("#4A4A4A"));
                        }
                    } else if (TextUtils.equals("voice", joinType)) {
                        if (!TextUtils.isEmpty(voicePath)) {
                            rightTitle.setTextColor(Color.parseColor("#4A4A4A"));
                        }
                    } else if (TextUtils.equals("shortVod", joinType)) {
                        if (!TextUtils.isEmpty(videoPath)) {
                            rightTitle.setTextColor(Color.parseColor("#4A4A4A"));
                        }
                    } else if (TextUtils.equals("unlimit", joinType)) {
                        rightTitle.setTextColor(Color.parseColor("#4A4A4A"));
                    }

                } else {
                    if (!classNames.isEmpty()) {
                        rightTitle.setTextColor(Color.parseColor("#4A4A4A"));
                    } else {
                        rightTitle.setTextColor(Color.parseColor("#D8D8D8"));
                    }
                }
            } else {
                rightTitle.setTextColor(Color.parseColor("#D8D8D8"));
            }

            // Shows the remaining characters out of 1000, so 12 typed characters show 988.
            publishTxtNum.setText(String.valueOf(1000 - lastText.length()));
        }
    }

    // 确认删除链接
    private void confirmDeleteLink() {
        // Confirming clears both pasteInfoJson and linkUrl, so neither submit nor the emptiness
        // checks see the link, and the media buttons return.
        CommonDialog dialog = new CommonDialog.Builder(PublishActivity.this)
                .setMessage(getString(R.string.confirm_delete_link))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        pasteInfoJson = "";
                        linkUrl = "";
                        ll_selectall.setVisibility(View.VISIBLE);
                        ll_link.setVisibility(View.GONE);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    // 时间选择回调
    @Override
    public void onSendResult(int i, String date) {

        // Code 1 sets the start time: it is rejected if it equals the end time, or if
        // DateUtils.isLater(end, start) is false. Any other code sets the end time: it is rejected
        // if it equals the start time or if DateUtils.isLater(start, end) is true. An unset
        // counterpart accepts any date.
        if (1 == i) {   // 开始时间
            if (!TextUtils.isEmpty(endTime.getText().toString())) {
                if (TextUtils.equals(date, endTime.getText().toString())) {
                    showToast("请检查请假结束时间");
                } else if (!DateUtils.isLater(endTime.getText().toString(), date)) {
                    showMessage(getString(R.string.leave_time_start));
                } else {
                    startTime.setText(date);
                }
            } else {
                startTime.setText(date);
            }
        } else {        // 结束时间
            if (!TextUtils.isEmpty(startTime.getText().toString())) {
                if (TextUtils.equals(date, startTime.getText().toString())) {
                    showToast("请检查请假结束时间");
                } else if (DateUtils.isLater(startTime.getText().toString(), date)) {
                    showMessage(getString(R.string.leave_time_end));
                } else {
                    endTime.setText(date);
                }
            } else {
                endTime.setText(date);
            }
        }
    }


    /**
     * 视频裁剪完成
     *
     * @param mediaObject
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateVideo(EmsgReceiveVideo mediaObject) {
        // Sticky main-thread subscriber for a finished video, which can fire as soon as onCreate
        // registers. It copies the clip flag, media object and output path, takes the duration
        // from getMaxDuration, then shows the preview.
        isClip = mediaObject.isClip;
        this.mediaObject = mediaObject.mediaObject;
        videoPath = mediaObject.mediaObject.getOutputVideoPath();
        videoDuration = mediaObject.mediaObject.getMaxDuration();

        showVideoPreview(videoPath);
    }


}
