/*
 * Composes a message to chosen receivers and queues it for sending; a message holds text, up to
 * eight photos or one recorded video, an optional tag, a comment-visibility choice and an optional
 * shared rich-text card. onCreate reads the launching intent, creates the FeedbackSender
 * presenter, wires the views, asks the presenter for receivers, and prefills the form when an
 * earlier message is passed in for resharing. Other screens for choosing receivers, photos and
 * video return through onActivityResult, which replaces photoPaths, video or selectedReceivers and
 * then re-evaluates the media buttons and the send button. Sending builds a MessageInfo, saves it
 * through DBSendMessageHelp, sends an ordered broadcast and finishes the activity only when the
 * save reports success.
 */
package com.torsalio.buisness.cicada.view.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.cicada.common.util.DateUtils;
import com.renvovan.cicada.common.util.FileUtils;
import com.renvovan.cicada.common.util.StringUtils;
import com.renvovan.cicada.taglayout.FlowLayout;
import com.renvovan.cicada.taglayout.TagAdapter;
import com.renvovan.cicada.taglayout.TagFlowLayout;
import com.torsalio.buisness.cicada.presenter.FeedbackSender;
import com.torsalio.buisness.cicada.domain.MessageAll;
import com.torsalio.buisness.cicada.domain.MessageInfo;
import com.torsalio.buisness.cicada.domain.TransferDataSendCicadaMessage;
import com.torsalio.buisness.cicada.domain.VideoInfo;
import com.torsalio.buisness.cicada.view.MessageSendView;
import com.torsalio.buisness.classinfo.domain.ClassInfoAndMembers;
import com.torsalio.buisness.message.domain.RichTxtInfo;
import com.torsalio.buisness.video.domain.MediaObject;
import com.torsalio.buisness.video.view.impl.VideoPlayerActivity;
import com.torsalio.buisness.video.view.impl.VideoRecordActivity;
import com.torsalio.storage.db.DBSendMessageHelp;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.renvovan.startup.common.ui.view.CustomGridView;
import com.torsalio.utils.KeyboardUtils;
import com.torsalio.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Suppresses lint warnings about newer API calls; the setAlpha calls in updateSendButton carry
 * their own SDK_INT check instead.
 */
@SuppressLint("NewApi")
public class MessageSendActivity extends BaseActivity implements MessageSendView,
        PhotoGridAdapter.OnPhotoDeleteListener {
    /**
     * Besides showing the receivers, this text acts as the flag that receivers exist:
     * updateSendButton enables sending only when it is non-blank.
     */
    @BindView(R.id.textViewMessageRecivers)
    TextView textViewMessageRecivers;
    /**
     * The current visibility label, set either from the chosen popup row or from the message being
     * reshared in fillFromMessage.
     */
    @BindView(R.id.textViewMessageCommentShow)
    TextView textViewMessageCommentShow;
    @BindView(R.id.imageViewMessageCommentShow)
    ImageView imageViewMessageCommentShow;
    @BindView(R.id.editTextMessageContent)
    EditText editTextMessageContent;
    /**
     * Visible only while the content is over maxContentLength, showing the overrun as a negative
     * number; for example 1003 characters shows "-3".
     */
    @BindView(R.id.textViewCount)
    TextView textViewCount;
    /**
     * Typing past this limit is not blocked; the counter warns, and the send click rejects the
     * text with a toast after filtering and trimming it.
     */
    private final int maxContentLength = 1000;
    /**
     * Shows tagNames; the select listener set in setupTagView mirrors the selection into
     * selectedTags.
     */
    @BindView(R.id.tag_flowLayout)
    TagFlowLayout tagView;
    /**
     * Hidden when a rich-text card is attached; while visible, updateMediaButtons keeps photos and
     * video mutually exclusive.
     */
    @BindView(R.id.buttonMessagePhoto)
    Button buttonMessagePhoto;
    @BindView(R.id.buttonMessageVideo)
    Button buttonMessageVideo;

    //发表留言包含的内容
    private Button sendButton;
    /**
     * Filled only in sendMessage, right before it is saved.
     */
    private MessageInfo messageInfo = new MessageInfo();//留言信息封装
    /**
     * These two lists are passed with selectedReceivers to presenter.getReciverTxt and later to
     * saveSendMessage together with messageInfo.
     */
    private List<Long> receiverIds = new ArrayList<Long>();//留言接受者的ids
    private List<String> receiverNames = new ArrayList<String>();//留言接受者的names
    /**
     * Set by the presenter through setReceivers or by the receiver screen result; it is also sent
     * as JSON to that screen so the earlier choice can be shown.
     */
    private List<ClassInfoAndMembers> selectedReceivers;//上次选择的接受者信息

    @BindView(R.id.customGridViewMessagePhotos)
    CustomGridView customGridViewMessagePhotos;
    private PhotoGridAdapter photoAdapter;
    private FeedbackSender presenter;//留言发送主持者
    /**
     * Replaced rather than edited in several places (fillFromMessage, photo pick result,
     * onPhotoDelete), so every change must be handed to photoAdapter again through setPhotoPaths.
     */
    private List<String> photoPaths = new ArrayList<String>();//选择的图片的路径集合
    /**
     * Holds 1, 2 or 3, matching the public, private and no-comment rows of the popup and the three
     * labels in fillFromMessage.
     */
    private int commentVisibility = 1;//留言评论是否可见,默认全班可见

    /**
     * Parcelable from the launching intent; it carries the message to reshare, the rich-text card,
     * the baby-drip flag and the slogan that prefills the text.
     */
    private TransferDataSendCicadaMessage transferData;
    //分享消息的数据
    private MessageAll messageAll;//依赖的具体分享内容
    /**
     * Shown only when richTxtInfo is non-null, see setShareView.
     */
    @BindView(R.id.shareView)
    ShareView shareView;

    /**
     * Taken from transferData, but replaced by the reshared message's shareJson when that is
     * non-empty; when set, it hides the attachment buttons and makes sendMessage mark the message
     * as type 2.
     */
    private RichTxtInfo richTxtInfo;
    /**
     * When true, setupTagView preselects the first tag.
     */
    private boolean babyDripMessage;
    /**
     * Stays true when the activity starts without extras, so photo and video remain available.
     */
    private boolean allowAttachments = true;
    /**
     * A single fixed tag; index 0 is the one babyDripMessage preselects.
     */
    private List<String> tagNames = Arrays.asList(new String[]{"\u5b9d\u8d1d\u70b9\u6ef4"});
    private List<String> selectedTags = new ArrayList<String>();
    @BindView(R.id.customVideoView)
    CustomVideoView customVideoView;
    /**
     * Null means no video; set by the recording result or fillFromMessage, and cleared by
     * closeVideo.
     */
    private MediaObject video = null;

    /**
     * Built lazily on the first showCommentPopup call and reused; each row click in it dismisses
     * it through clickListener.
     */
    private PopupWindow commentPopup = null;
    private View commentPopupView = null;

    /**
     * The order matters: getIntentValues runs before initViews because initViews reads
     * allowAttachments and transferData, the presenter must exist before receivers are requested
     * and media buttons are updated, and fillFromMessage needs the photoAdapter that initViews
     * creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_message_send);
        getIntentValues();
        presenter = new FeedbackSender(this, this);
        initViews();
        presenter.getMessageReciver();//初始化留言接受者
        setShareView();
        // Prefilling happens only when an earlier message is being reshared.
        if (messageAll != null) {
            fillFromMessage();
        }
        refreshPhotos();
        presenter.start();
    }

    /**
     * Copies the fields of transferData into the activity; a shareJson stored on the reshared
     * message takes priority over the rich text passed directly.
     */
    private void getIntentValues() {
        Intent intent = this.getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                transferData = (TransferDataSendCicadaMessage) intent.getParcelableExtra("transferData");
                messageAll = transferData.getMessageAll();
                richTxtInfo = transferData.getRichTxtInfo();
                babyDripMessage = transferData.isBabyDripMessage();
                if (messageAll != null) {
                    String shareJson = messageAll.getMessageInfo().getShareJson();
                    if (!TextUtils.isEmpty(shareJson)) {
                        richTxtInfo = JSON.parseObject(shareJson, RichTxtInfo.class);
                    }
                }
                // Attachments are allowed only when no rich-text card ends up attached, after the
                // shareJson override above.
                allowAttachments = richTxtInfo == null;
            }
        }
    }

    /**
     * Uses the layout's own title bar instead of the base header; its left and right buttons go to
     * the shared clickListener, where they act as back and send.
     */
    private void initViews() {
        hideBaseHeader();
        LinearLayout titleBar = (LinearLayout) findViewById(R.id.title_bar);
        ((TextView) titleBar.findViewById(R.id.textViewTitle)).setText(getString(R.string.activity_messagesend_title));
        sendButton = (Button) titleBar.findViewById(R.id.buttonRight);
        ((TextView) titleBar.findViewById(R.id.textViewTitle)).setText(getString(R.string.activity_messagesend_title));
        sendButton.setText(getString(com.renvovan.image.R.string.send));
        titleBar.findViewById(R.id.buttonLeft).setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        textViewMessageRecivers.setMovementMethod(ScrollingMovementMethod
                .getInstance());
        // Rich-text shares cannot carry photos or video, so both buttons are removed from the
        // layout.
        if (allowAttachments) {
            this.buttonMessagePhoto.setVisibility(View.VISIBLE);
            this.buttonMessageVideo.setVisibility(View.VISIBLE);
        } else {
            this.buttonMessagePhoto.setVisibility(View.GONE);
            this.buttonMessageVideo.setVisibility(View.GONE);
        }
        textViewMessageRecivers.setOnClickListener(clickListener);
        buttonMessagePhoto.setOnClickListener(clickListener);
        textViewMessageCommentShow.setOnClickListener(clickListener);
        buttonMessageVideo.setOnClickListener(clickListener);
        setupTagView();
        setEditTextListener();
        setupPhotoGrid();
        // The base activity's error bar is not used on this screen.
        getTextViewErrorMessageBar().setVisibility(View.GONE);
        // A slogan from the caller becomes the starting text, with the cursor placed after its
        // last character.
        String slogan = transferData.getSlogan();
        if (!TextUtils.isEmpty(slogan)) {
            editTextMessageContent.setText(slogan);
            editTextMessageContent.setSelection(slogan.length());
        }
        // Sets the initial enabled state before any receivers have been loaded.
        updateSendButton();
    }

    /**
     * The adapter inflates item_message_tag for each name; the listener rebuilds selectedTags from
     * the selected indices, so selecting index 0 leaves selectedTags holding tagNames entry 0.
     */
    private void setupTagView() {
        final LayoutInflater mInflater = LayoutInflater.from(this.mContext);
        final TagAdapter<String> tagAdapter = new TagAdapter<String>(tagNames) {
            @Override
            public View getView(FlowLayout parent, int position, String t) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_message_tag, tagView, false);
                tv.setText(t);
                return tv;
            }
        };
        tagView.setAdapter(tagAdapter);
        tagView.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Clearing before rebuilding makes a deselected tag drop out of selectedTags.
                selectedTags.clear();
                for (int index : selectPosSet) {
                    selectedTags.add(tagNames.get(index));
                }
            }
        });
        // Marks the first tag in the view and also adds it to selectedTags directly, so it is sent
        // even if the user never touches the tag view.
        if (this.babyDripMessage) {
            tagAdapter.setSelectedList(new int[]{0});
            selectedTags.add(tagNames.get(0));
        }
    }

    /**
     * Cells are one fifth of the stored device width, e.g. 1080 px gives 216 px cells and a
     * vertical spacing of 1080/5/5 = 43 px; tapping a cell asks the presenter to preview the
     * photos from that position.
     */
    private void setupPhotoGrid() {
        int screenWidth = AppSharedPreferences.getInstance().getDeviceWidth();
        int imageViewWidth = Math.round(((float) screenWidth) / 5f);
        photoAdapter = new PhotoGridAdapter(this.mContext, this.photoPaths, imageViewWidth, this.baseImageLoader);
        photoAdapter.setDeleteSelectListener(this);
        customGridViewMessagePhotos.setVerticalSpacing(screenWidth / 5 / 5);//设置行间距为图片尺寸的1/5
        customGridViewMessagePhotos.setHorizontalSpacing(1);//设置列间距为1px
        customGridViewMessagePhotos.setColumnWidth(photoAdapter.getItemViewWidth());
        customGridViewMessagePhotos.setAdapter(photoAdapter);
        customGridViewMessagePhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                presenter.previewPhoto(MessageSendActivity.this, position, photoPaths);
            }
        });
    }

    private void setEditTextListener() {
        editTextMessageContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Shows the overrun on each change and then re-checks the send button, since
                // clearing the text can make the message empty.
                if (s.length() > maxContentLength) {
                    textViewCount.setVisibility(View.VISIBLE);
                    textViewCount.setText("-" + (s.length() - maxContentLength));
                } else {
                    textViewCount.setVisibility(View.GONE);
                }
                updateSendButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Enabled only when receivers are shown and there is non-blank text, at least one photo or a
     * video; disabled sending is dimmed to 0.3 alpha, and alpha is only changed above SDK 10
     * because setAlpha needs API 11.
     */
    private void updateSendButton() {
        //设置发送按钮状态
        if (textViewMessageRecivers.getText().toString().trim().length() > 0 &&
                (editTextMessageContent.getText().toString().trim().length() > 0 || CollectionUtils.isNotEmpty(photoPaths) || video != null)) {
            if (Build.VERSION.SDK_INT > 10) {
                sendButton.setAlpha(1.0f);
            }
            sendButton.setEnabled(true);
        } else {
            if (Build.VERSION.SDK_INT > 10) {
                sendButton.setAlpha(0.3f);
            }
            sendButton.setEnabled(false);
        }
    }

    /**
     * Shared by the title bar, toolbar buttons and popup rows; it hides the soft keyboard first,
     * then dispatches on the clicked view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            KeyboardUtils.hideSoftInput(mContext, v);
            switch (v.getId()) {
                case R.id.buttonLeft://返回
                    handleExit();
                    break;
                case R.id.buttonRight://发送
                    // The filtered, trimmed text is written back into the field, so the length
                    // check and sendMessage both use the cleaned text.
                    editTextMessageContent.setText(StringUtils.filterText(editTextMessageContent.getText().toString().trim()));
                    if (editTextMessageContent.getText().toString().length() > maxContentLength) {
                        ToastUtils.show(mContext, getString(R.string.activity_messagesend_content_size_error), com.renvovan.image.R.drawable.app_icon);
                    } else {
                        // Disabled before saving so that a second tap cannot queue the same
                        // message again.
                        sendButton.setEnabled(false);
                        sendMessage();

                    }
                    break;
                case R.id.textViewMessageRecivers://接受者选择
                    // Request code 209 is matched in onActivityResult; the earlier selection
                    // travels as JSON.
                    Intent intent = new Intent(mContext, MessageSendChooseReceiverActivity.class);
                    intent.putExtra("selected_reciver_list", JSON.toJSONString(selectedReceivers));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 209);
                    break;
                case R.id.buttonMessagePhoto:
                    // The presenter receives the current list so the picker can start from the
                    // photos already chosen.
                    presenter.choosePhotos(MessageSendActivity.this, photoPaths);
                    break;
                case R.id.buttonMessageVideo:
                    // Passes the value 10000 as record_max_time; the recorded MediaObject comes
                    // back under request code 1005.
                    Intent recordIntent = new Intent(mContext, VideoRecordActivity.class);
                    recordIntent.putExtra("record_max_time", 10000);
                    startActivityForResult(recordIntent, 1005);
                    break;
                case R.id.textViewMessageCommentShow://请选择可见性
                    // Logs an analytics event, then opens the visibility popup anchored to the
                    // toolbar.
                    MobclickAgent.onEvent(mContext, "click33");
                    showCommentPopup(findViewById(R.id.linearlayoutToolBar));
                    break;
                // Each row dismisses the popup, stores its visibility code and copies its own
                // label text, so the shown label always matches the row that was picked.
                case R.id.viewCommentShow1://评论权限:公开
                    commentPopup.dismiss();
                    commentVisibility = 1;
                    textViewMessageCommentShow.setText(((TextView) v.findViewById(R.id.textViewMessageCommentShow1)).getText().toString());
                    imageViewMessageCommentShow.setImageResource(R.drawable.icon_message_comment1);
                    break;
                case R.id.viewCommentShow2://评论权限:私密
                    commentPopup.dismiss();
                    commentVisibility = 2;
                    textViewMessageCommentShow.setText(((TextView) v.findViewById(R.id.textViewMessageCommentShow2)).getText().toString());
                    imageViewMessageCommentShow.setImageResource(R.drawable.icon_message_comment2);
                    break;
                case R.id.viewCommentShow3://评论权限:禁止
                    commentPopup.dismiss();
                    commentVisibility = 3;
                    textViewMessageCommentShow.setText(((TextView) v.findViewById(R.id.textViewMessageCommentShow3)).getText().toString());
                    imageViewMessageCommentShow.setImageResource(R.drawable.icon_message_comment3);
                    break;
            }
        }
    };

    /**
     * Leaves at once when nothing was entered (blank text, no photos, no video); otherwise the
     * presenter asks the user to confirm leaving. Both the back button and the title bar's left
     * button end up here.
     */
    private void handleExit() {
        if (TextUtils.isEmpty(editTextMessageContent.getText().toString().trim())
                && CollectionUtils.isEmpty(photoPaths) && video == null) {
            AppManager.getInstance().finishCurrentActivity();
        } else {
            presenter.confirmExit();
        }
    }

    /**
     * Copies text, photos, visibility and the first video entry from the reshared message into the
     * form; it needs photoAdapter, so it runs only after initViews.
     */
    private void fillFromMessage() {
        if (messageAll.getMessageInfo().getMessageContent() != null) {
            editTextMessageContent.setText(messageAll.getMessageInfo().getMessageContent());
            editTextMessageContent.setSelection(messageAll.getMessageInfo().getMessageContent().length());
        }
        if (messageAll.getMessageInfo().getMessagePics() != null) {
            photoPaths = messageAll.getMessageInfo().getMessagePics();
        }
        // A value outside 1 to 3 matches none of the branches below and leaves the label and icon
        // as they were.
        commentVisibility = messageAll.getMessageInfo().getVisibility();
        photoAdapter.setPhotoPaths(photoPaths);
        if (commentVisibility == 1) {
            textViewMessageCommentShow.setText(getString(R.string.activity_messagesend_comment_permission_public));
            imageViewMessageCommentShow.setImageResource(R.drawable.icon_message_comment1);
        }
        if (commentVisibility == 2) {
            textViewMessageCommentShow.setText(getString(R.string.activity_messagesend_comment_permission_private));
            imageViewMessageCommentShow.setImageResource(R.drawable.icon_message_comment2);
        }
        if (commentVisibility == 3) {
            textViewMessageCommentShow.setText(getString(R.string.activity_messagesend_comment_permission_no));
            imageViewMessageCommentShow.setImageResource(R.drawable.icon_message_comment3);
        }
        // Only the first entry of messageVoices is read; it is parsed as VideoInfo JSON and turned
        // into a MediaObject holding the remote video and thumbnail URLs.
        if (CollectionUtils.isNotEmpty(messageAll.getMessageInfo().getMessageVoices())) {
            String videoJson = messageAll.getMessageInfo().getMessageVoices().get(0);
            if (!TextUtils.isEmpty(videoJson)) {
                VideoInfo videoInfo = JSON.parseObject(videoJson, VideoInfo.class);
                this.video = new MediaObject();
                this.video.setVideoUrl(videoInfo.getVideoUrl());
                this.video.setVideoThumbUrl(videoInfo.getVideoThumbUrl());
                refreshVideo();
            }
        }
        updateSendButton();
    }

    /**
     * The card is shown and bound only when rich text is attached; otherwise it takes no space.
     */
    private void setShareView() {
        if (richTxtInfo != null) {
            shareView.setVisibility(View.VISIBLE);
            shareView.bind(richTxtInfo);
        } else {
            shareView.setVisibility(View.GONE);
        }
    }

    /**
     * Caps photos at eight, e.g. a list of 10 keeps its first 8, then fills messageInfo and saves
     * it with the receiver ids and names. On success it sends an ordered broadcast, returns
     * RESULT_OK and finishes; when the save fails, the activity stays open.
     */
    private void sendMessage() {
        //设置留言的图片
        if (photoPaths != null && photoPaths.size() > 8) {
            photoPaths = photoPaths.subList(0, 8);
        }
        if (video != null) {
            List<String> videoList = new ArrayList<String>();
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setVideoThumbUrl(video.getVideoThumbUrl());
            // A video URL, when set, takes priority over the local recording's output path.
            if (!TextUtils.isEmpty(video.getVideoUrl())) {
                videoInfo.setVideoUrl(video.getVideoUrl());
            } else {
                videoInfo.setVideoUrl(video.getOutputVideoPath());
            }
            // The VideoInfo string is what gets stored; fillFromMessage reads these entries back
            // with JSON.parseObject, so the two forms must agree.
            videoList.add(videoInfo.toString());
            messageInfo.setMessageVoices(videoList);
        }
        messageInfo.setVisibility(commentVisibility);
        messageInfo.setMessagePics(photoPaths);
        // The same list is used both as the message pictures and as the water pictures.
        messageInfo.setWaterPics(photoPaths);
        messageInfo.setMessageContent(editTextMessageContent.getText()
                .toString());
        messageInfo.setIsSend(true);
        messageInfo.setTags(selectedTags);
        // Attached rich text makes the message type 2 and stores the card's string form as its
        // shareJson.
        if (richTxtInfo != null) {
            messageInfo.setMessageType(2);
            messageInfo.setShareJson(richTxtInfo.toString());
        }
        String time = DateUtils.getDateToTimeStamp(new Date());
        messageInfo.setMessageSendTime(time);
        boolean isSucced = DBSendMessageHelp.getInstance(mContext)
                .saveSendMessage(mContext, messageInfo, receiverIds,
                        receiverNames, 0);
        if (isSucced) {
            Intent intent = new Intent("com.renvovan.cicada.ACTION_SEND_MESSAGE");
            sendOrderedBroadcast(intent, null);
            MessageSendActivity.this.setResult(Activity.RESULT_OK);
            AppManager.getInstance().finishCurrentActivity();
        }
    }

    /**
     * Called back by the presenter with the receiver selection.
     */
    @Override
    public void setReceivers(List<ClassInfoAndMembers> list) {
        selectedReceivers = list;
        this.refreshReceivers();
    }

    /**
     * An empty or null selection leaves the current receiver text untouched; the send button is
     * re-checked in both cases.
     */
    private void refreshReceivers() {
        if (CollectionUtils.isNotEmpty(selectedReceivers)) {
            textViewMessageRecivers.setText(presenter.getReciverTxt(selectedReceivers, receiverIds, receiverNames));
        }
        updateSendButton();
    }

    /**
     * The popup wraps its content, takes focus and closes on outside touch; the empty
     * BitmapDrawable background is what lets outside touches dismiss it on older platforms. Row
     * listeners are set again on every show, and any exception is only printed.
     */
    private void showCommentPopup(View parent) {
        try {
            if (commentPopup == null) {
                commentPopupView = View.inflate(mContext, R.layout.popup_message_comment_show, null);
                commentPopup = new PopupWindow(mContext);
                commentPopup.setContentView(commentPopupView);
                commentPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                commentPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                commentPopup.setFocusable(true);
                commentPopup.setTouchable(true);
                commentPopup.setOutsideTouchable(true);
                commentPopup.setAnimationStyle(android.R.style.Animation_Toast);
                commentPopup.setBackgroundDrawable(new BitmapDrawable());
            }
            commentPopupView.findViewById(R.id.viewCommentShow1).setOnClickListener(clickListener);
            commentPopupView.findViewById(R.id.viewCommentShow2).setOnClickListener(clickListener);
            commentPopupView.findViewById(R.id.viewCommentShow3).setOnClickListener(clickListener);
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int xoff = parent.getWidth();
            int yoff = parent.getHeight();
            // Shown against the bottom edge, offset by the anchor's own width and height.
            commentPopup.showAtLocation(parent, Gravity.BOTTOM, xoff, yoff);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and every handled result ends with the send button
        // being re-checked.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                //删除图片
                case 101:
                    if (data != null) {
                        ArrayList<String> deletePhotoList = data
                                .getStringArrayListExtra("photo_list_delete");
                        if (deletePhotoList != null && !deletePhotoList.isEmpty()) {
                            for (String url : deletePhotoList) {
                                for (int i = this.photoPaths.size() - 1; i >= 0; i--) {
                                    if (url.equalsIgnoreCase(this.photoPaths.get(i))) {
                                        this.photoPaths.remove(url);
                                    }
                                }
                            }
                            refreshPhotos();
                        }
                    }
                    break;
                // The picker's full selection replaces photoPaths; an empty selection shows a
                // toast that getting the pictures failed.
                case 111://照片选择
                    this.photoPaths = (List<String>) data.getSerializableExtra("selected_image_set");
                    if (CollectionUtils.isNotEmpty(this.photoPaths)) {
                        refreshPhotos();
                        updateSendButton();
                    } else {
                        ToastUtils.show(this, getString(R.string.toast_get_picture_failed));
                    }
                    break;
                // The receiver screen returns the new selection, which replaces the earlier one.
                case 209://接受者选择
                    this.selectedReceivers = (List<ClassInfoAndMembers>) data.getSerializableExtra("selected_reciver_list");
                    refreshReceivers();
                    break;
                // The recording screen returns a MediaObject, which then becomes the video
                // preview.
                case 1005:
                    this.video = (MediaObject) data.getSerializableExtra("mediaObj");
                    refreshVideo();
                    break;
            }
            updateSendButton();
        }
    }

    /**
     * Called by the photo grid when a photo is removed; it builds a copy without that path, hands
     * it to the adapter and re-enables video once no photos remain.
     */
    @Override
    public void onPhotoDelete(String result) {
        MobclickAgent.onEvent(mContext, "click7");
        List<String> urls = new ArrayList<String>(this.photoPaths);
        if (urls.contains(result)) {
            urls.remove(result);
        }
        this.photoPaths = urls;
        photoAdapter.setPhotoPaths(this.photoPaths);
        if (CollectionUtils.isNotEmpty(this.photoPaths)) {
            presenter.setButtonEnabled(this.buttonMessageVideo, false);
            presenter.setButtonEnabled(this.buttonMessagePhoto, true);
        } else {
            presenter.setButtonEnabled(this.buttonMessageVideo, true);
            presenter.setButtonEnabled(this.buttonMessagePhoto, true);
        }
        updateSendButton();
    }

    /**
     * Null becomes an empty list so that later size checks and the adapter always get a list.
     */
    private void refreshPhotos() {
        if (photoPaths == null) {
            photoPaths = new ArrayList<String>();
        }
        updateMediaButtons();
        photoAdapter.setPhotoPaths(photoPaths);
    }

    /**
     * Photos and video exclude each other: no media enables both buttons; photos disable video and
     * disable photo at eight; a video disables both. For example 5 photos leave only photo
     * enabled, and 8 photos disable both.
     */
    private void updateMediaButtons() {
        if (CollectionUtils.isEmpty(photoPaths) && video == null) {
            presenter.setButtonEnabled(this.buttonMessageVideo, true);
            presenter.setButtonEnabled(this.buttonMessagePhoto, true);
        } else if (CollectionUtils.isNotEmpty(photoPaths)) {
            presenter.setButtonEnabled(this.buttonMessageVideo, false);
            if (8 > photoPaths.size()) {
                presenter.setButtonEnabled(this.buttonMessagePhoto, true);
            } else {
                presenter.setButtonEnabled(this.buttonMessagePhoto, false);
            }
        } else if (video != null) {
            presenter.setButtonEnabled(this.buttonMessageVideo, false);
            presenter.setButtonEnabled(this.buttonMessagePhoto, false);
        }
    }

    /**
     * Updates the buttons first, then shows the preview sized by the presenter, or hides it when
     * no video is set.
     */
    private void refreshVideo() {
        updateMediaButtons();
        if (video != null) {
            customVideoView.setVisibility(View.VISIBLE);
            customVideoView.setLayoutParams(this.presenter.getVideoImageViewLayoutParams());
            customVideoView.bindMedia(video, true);
        } else {
            customVideoView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the player with the current MediaObject.
     */
    @OnClick(R.id.customVideoView)
    public void playVideo(View view) {
        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
        intent.putExtra("media_Object", video);
        mContext.startActivity(intent);
    }

    /**
     * Deletes the files at the video and thumbnail URLs; the finally block runs even when deletion
     * throws, so video is cleared and the preview hidden either way.
     */
    @OnClick(R.id.buttonDelete)
    public void closeVideo(View view) {
        try {
            FileUtils.deleteFile(this.video.getVideoUrl());
            FileUtils.deleteFile(this.video.getVideoThumbUrl());
        } catch (Exception e) {
            return;
        } finally {
            this.video = null;
            refreshVideo();
        }
    }

    /**
     * Sends back presses through handleExit so unsent content triggers a confirmation instead of
     * closing straight away.
     */
    @Override
    public void onBackPressed() {
        handleExit();
    }

    /**
     * After the base cleanup, drops the references to the message, receivers, photos and adapter,
     * then requests garbage collection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            messageInfo = null;
            receiverIds = null;
            receiverNames = null;
            selectedReceivers = null;
            photoPaths = null;
            photoAdapter = null;
            messageAll = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }
}
