/*
 * Shows one letter in detail and lets the user reply to it. initView reads the message and school
 * ids from the arguments, builds the emoji panel and reply list, and asks MasterLetterPresenter to
 * load the letter. showDetail then fills in the text, pictures, video thumbnail, voice clip and
 * existing replies. A send passes the editor text to the presenter, and showNoUpdate adds the same
 * text to replyList as a local reply. The reply target is either the letter or a person chosen by
 * tapping a comment, kept in replyToUserId, while ClassMaterEvent events reaching updateContent
 * insert or delete emoji in the editor.
 */
package com.renvovan.cicada.business.appliance.masterletter.view.impl;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvovan.cicada.R;
import com.renvovan.cicada.Protocol.ProtocolUrlHandler;
import com.renvovan.cicada.business.appliance.fresh.domain.ClassMaterEvent;
import com.renvovan.cicada.business.appliance.fresh.domain.ImageInfo;
import com.renvovan.cicada.business.appliance.fresh.view.impl.EmojiPagerAdapter;
import com.renvovan.cicada.business.appliance.masterletter.presenter.MasterLetterPresenter;
import com.renvovan.cicada.business.appliance.masterletter.domain.MasterLetterComment;
import com.renvovan.cicada.business.appliance.masterletter.domain.MasterLetterInfo;
import com.renvovan.cicada.business.appliance.masterletter.domain.MasterLetterReplyTo;
import com.renvovan.cicada.business.appliance.masterletter.view.MasterLetterDetailView;
import com.renvovan.cicada.business.contact.view.impl.ImageGridAdapter;
import com.renvovan.cicada.business.msg.domain.EMsgRefreshFamilyMsg;
import com.renvovan.cicada.business.videoplayer.domain.VideoInfo;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.im.chat.utils.SmileUtils;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.DisplayUtils;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.BannerPager;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The screen for a single letter. It is the MediaPlayer listener for the voice clip, the view its
 * presenter reports to and the click listener for reply rows.
 */
public class MasterLetterDetailFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MasterLetterDetailView, BaseRecyclerAdapter2.OnItemClickListener {

    @BindView(R.id.fr_masterlatterdetail_banner)
    BannerPager banner;
    @BindView(R.id.fr_masterlatterdetail_smile)
    ImageView smile;
    @BindView(R.id.fr_masterlatterdetail_pic)
    ImageView userPic;
    @BindView(R.id.fr_masterlatterdetail_name)
    TextView userName;
    @BindView(R.id.fr_masterlatterdetail_subtitle)
    TextView subTitle;
    @BindView(R.id.fr_masterlatterdetail_date)
    TextView date;
    @BindView(R.id.fr_masterlatterdetail_conent)
    TextView conent;
    @BindView(R.id.fr_masterlatterdetail_picrecyclerview)
    RecyclerView picRecyclerView;
    @BindView(R.id.fr_masterlatterdetail_back)
    ImageView back;
    @BindView(R.id.fr_masterlatterdetail_banner_dots)
    LinearLayout ll_dots;
    @BindView(R.id.fr_masterlatterdetail_recyclerview)
    NestedScrollView scrollView;
    @BindView(R.id.fr_masterlatterdetail_commentrecyclerview)
    RecyclerView commentRecyclerView;
    @BindView(R.id.fr_masterlatterdetail_llbanner)
    LinearLayout ll_banner;
    @BindView(R.id.fr_masterlatterdetail_ll_content)
    LinearLayout ll_content;
    @BindView(R.id.fr_masterlatterdetail_llsendto)
    LinearLayout ll_sendto;
    @BindView(R.id.fr_masterlatterdetail_sendtotxt)
    TextView sendToUser;
    @BindView(R.id.fr_masterlatterdetail_llvideo)
    RelativeLayout llVideo;
    @BindView(R.id.fr_masterlatterdetail_llvoice)
    LinearLayout llVoice;
    @BindView(R.id.fr_masterlatterdetail_videothumbial)
    ImageView videoThumbial;
    @BindView(R.id.fr_masterlatterdetail_voicelength)
    TextView voiceLength;
    @BindView(R.id.fr_masterlatterdetail_llet)
    LinearLayout ll_inputsmile;
    @BindView(R.id.fr_masterlatterdetail_content)
    EditText et_content;
    @BindView(R.id.iv_send)
    ImageView ivSend;
    @BindView(R.id.fr_masterlatterdetail_voiceiv)
    ImageView voiceIv;
    private MasterLetterPresenter presenter;
    private AnimationDrawable voiceAnimation;
    private MediaPlayer mediaPlayer;
    /**
     * Offset in milliseconds that the next playVoice resumes from. It is set on pause, read in
     * onPrepared and reset to 0 in onCompletion.
     */
    private int playbackPosition = 0;
    /**
     * True from onPrepared until a pause, completion or onPause. It decides whether a tap on the
     * voice icon pauses or plays.
     */
    private boolean isPlaying;
    /**
     * Null until showDetail receives a letter, and while it is null the avatar, name, video and
     * voice taps do nothing.
     */
    private MasterLetterInfo masterLetterInfo;
    private String messageId;
    /**
     * Set through setSendUserName. When it is empty, showNoUpdate takes the name from the contact
     * database instead.
     */
    private String sendUserName;
    private EmojiPagerAdapter emojiAdapter;
    private MasterLetterReplyAdapter commentAdapter;
    /**
     * Backing list for commentAdapter: showDetail adds the loaded replies and showNoUpdate appends
     * each locally posted one before notifying the adapter.
     */
    private List<MasterLetterReplyTo> replyList;
    private int replyCount;
    /**
     * Target of the next reply. Null or 0 means the reply goes to the letter itself.
     */
    private Long replyToUserId;
    private String replyToUserName;
    /**
     * Read from the cached login in initView. Customer type 1 and the other types get different
     * input, send and back behaviour throughout this class.
     */
    private int customerType;
    /**
     * Main-thread handler used for the delayed scroll after a reply.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public MasterLetterDetailFragment() {
        super(R.layout.fr_masterletter_detail);
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so updateContent receives events for as
        // long as the fragment lives.
        EventBus.getDefault().register(this);
        presenter = new MasterLetterPresenter(this);
        messageId = getArguments().getString("messageId");
        Long schoolId = getArguments().getLong("schoolId");
        et_content.addTextChangedListener(new ReplyTextWatcher());
        replyList = new ArrayList<>();
        initBanner();
        LoginResponse loginResponse = (LoginResponse) CacheUtils.readObject(getActivity(), "user_info");
        customerType = loginResponse.getLiteUserContext().getCustomerType();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // Nested scrolling is off so the list scrolls with the surrounding NestedScrollView rather
        // than on its own.
        commentRecyclerView.setNestedScrollingEnabled(false);
        commentRecyclerView.setLayoutManager(linearLayoutManager);
        commentRecyclerView.setItemAnimator(new DefaultItemAnimator());
        commentAdapter = new MasterLetterReplyAdapter(getActivity(), R.layout.act_freshltem_commentitem, replyList);
        commentAdapter.setSchoolId(schoolId);
        commentRecyclerView.setAdapter(commentAdapter);
        commentAdapter.setOnItemClickListener(this);
        // The content and input rows stay hidden until showDetail has a letter to show.
        ll_content.setVisibility(View.GONE);
        ll_inputsmile.setVisibility(View.GONE);
        if (1 != customerType) {
            replyCount = presenter.getUserRoleType(getContext(), schoolId);
        }
        // Loading starts only after the adapter and rows are set up, so showDetail can fill them.
        presenter.loadMasterLetterDetail(messageId);

    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    /**
     * The title is ignored: the wait dialog is closed and the message is shown as a toast.
     */
    @Override
    public void showMessageWithTitle(String title, String message) {
        onResult(false);
        showMessage(message);
    }

    /**
     * For customer type 1 the input row is hidden and the screen closes. For other types an open
     * emoji panel is closed first and the screen stays; otherwise EMsgRefreshFamilyMsg is posted
     * and the activity finishes.
     */
    public void goBack() {
        KeyboardUtils.hideKeyboard(getActivity());
        if (1 == customerType) {
            ll_inputsmile.setVisibility(View.GONE);
        } else {
            if (ll_banner.getVisibility() == View.VISIBLE) {
                ll_banner.setVisibility(View.GONE);
                return;
            }
        }
        EMsgRefreshFamilyMsg emsg = new EMsgRefreshFamilyMsg();
        EventBus.getDefault().post(emsg);
        getActivity().finish();
    }

    @OnClick({R.id.iv_send, R.id.fr_masterlatterdetail_back, R.id.fr_masterlatterdetail_pic, R.id.fr_masterlatterdetail_name, R.id.fr_masterlatterdetail_conent, R.id.fr_masterlatterdetail_videothumbial, R.id.fr_masterlatterdetail_voiceiv, R.id.fr_masterlatterdetail_smile})
    public void onClick(View v) {
        // One handler for all bound clicks, dispatched by view id.
        switch (v.getId()) {
            case R.id.iv_send:
                KeyboardUtils.hideKeyboard(getActivity());
                ll_banner.setVisibility(View.GONE);
                sendComment();
                break;
            case R.id.fr_masterlatterdetail_back:
                goBack();
                break;
            case R.id.fr_masterlatterdetail_pic:
            case R.id.fr_masterlatterdetail_name:
                // Opens the author's home page with the letter's user info and the school id this
                // screen was opened with.
                if (masterLetterInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("transfer_data", masterLetterInfo.getUserInfo());
                    bundle.putLong("schoolId", getArguments().getLong("schoolId"));
                    Router.getInstance().open("yxb://user_homepage", bundle);
                }
                break;
            case R.id.fr_masterlatterdetail_conent:
                ll_banner.setVisibility(View.GONE);
                break;
            case R.id.fr_masterlatterdetail_videothumbial:
                if (masterLetterInfo != null) {
                    // The first entry of getMessageVideos is a JSON string with videoUrl and
                    // videoThumbUrl keys. Only that first video is opened, in portrait
                    // orientation.
                    JSONObject jsonObject = (JSONObject) JSON.parse(masterLetterInfo.getMessageVideos()[0]);
                    String videoUrl = jsonObject.getString("videoUrl");
                    Bundle bundle = new Bundle();
                    VideoInfo videoInfo = new VideoInfo(videoUrl, 1, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    videoInfo.setVideoThumbUrl(jsonObject.getString("videoThumbUrl"));
                    bundle.putParcelable("transfer_data", videoInfo);
                    Router.getInstance().open("yxb://live", bundle);
                }
                break;
            case R.id.fr_masterlatterdetail_voiceiv:
                if (masterLetterInfo != null) {
                    JSONObject jsonObject = (JSONObject) JSON.parse(masterLetterInfo.getMessageVoices()[0]);
                    String url = jsonObject.getString("url");
                    // A tap while playing pauses and saves the position, and the next tap calls
                    // playVoice, whose onPrepared seeks back to it. Example: paused at 3200 ms,
                    // playback resumes at 3200 ms in a new player.
                    if (isPlaying) {
                        playbackPosition = mediaPlayer.getCurrentPosition();
                        mediaPlayer.pause();
                        voiceAnimation.stop();
                        isPlaying = false;
                        break;
                    }
                    playVoice(url);
                }
                break;
            case R.id.fr_masterlatterdetail_smile:
                // The smile button toggles the emoji panel, and the keyboard is hidden only when
                // the panel opens.
                if (ll_banner.getVisibility() == View.VISIBLE) {
                    ll_banner.setVisibility(View.GONE);
                    break;
                }
                KeyboardUtils.hideKeyboard(getActivity());
                ll_banner.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Whitespace-only input shows a prompt toast and sends nothing. The content is sent untrimmed,
     * and replyTo is added only for a positive target that is not the current user, so a reply to
     * yourself goes to the letter.
     */
    private void sendComment() {

        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            showMessage("请输入内容");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("messageId", messageId);
        map.put("content", et_content.getText().toString());

        if (replyToUserId != null && replyToUserId > 0) {
            if (AppPreferences.getInstance().getUserId() != replyToUserId) {
                map.put("replyTo", replyToUserId);
            }
        }
        presenter.submitReply(map);
    }

    private class ReplyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Removes a lone space: when the whole text is one character and that character is a
            // space, the split parts join to an empty string. Example: typing " " into an empty
            // box leaves it empty, while "a" and " a" are untouched. The setText call fires this
            // again with length 0, which does nothing.
            if (s.toString().length() == 1) {
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    String joined = "";
                    for (int i = 0; i < parts.length; i++) {
                        joined += parts[i];
                    }
                    et_content.setText(joined);
                    et_content.setSelection(joined.length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Builds the emoji panel from the 40 names ee_1 to ee_40 and starts it on page 0 with the
     * first dot selected.
     */
    private void initBanner() {
        List<String> emojiArray = generateEmojiNames(40);//得到资源文件名集合
        emojiAdapter = new EmojiPagerAdapter(getActivity(), emojiArray);//表情适配器
        banner.setAdapter(emojiAdapter);
        banner.setCanScroll(false);
        banner.init(getActivity());
        banner.initDots(getActivity(), ll_dots, 2, R.drawable.banner_point_drawable);//创建小圆点，并设置默认小圆点选中图片
        ll_dots.getChildAt(0).setSelected(true);//默认选中第一个圆点
        emojiAdapter.notifyDataSetChanged();
        banner.setCurrentItem(0);
    }

    /**
     * Returns the names ee_1 to ee_pageSize in order. A pageSize of 0 or less gives an empty list.
     */
    public List<String> generateEmojiNames(int pageSize) {
        List<String> emojiNames = new ArrayList<>();//资源文件名集合
        for (int i = 1; i <= pageSize; i++) {
            emojiNames.add("ee_" + i);
        }
        return emojiNames;
    }

    /**
     * Adds the sent reply locally without reloading. The editor text is read into a new
     * MasterLetterReplyTo before the editor is cleared further down, so that order of steps
     * matters.
     */
    @Override
    public void showNoUpdate() {
        onResult(false);
        MasterLetterReplyTo replyTo = new MasterLetterReplyTo();
        replyTo.setContent(et_content.getText().toString());

        if (TextUtils.isEmpty(sendUserName)) {
            // With no name from the presenter, the current user's name is taken from the contact
            // database.
            replyTo.setSendUserName(DBContactsHelper.getInstance(getActivity()).getContextInfo().getUserInfo().getUserName());
        } else {
            replyTo.setSendUserName(sendUserName);
        }
        replyTo.setSendUserId(AppPreferences.getInstance().getUserId());
        replyTo.setMessageId(messageId);
        // Uses the same replyTo rule as sendComment, so the local row addresses the same person
        // the request did.
        if (replyToUserId != null && replyToUserId > 0) {
            if (AppPreferences.getInstance().getUserId() != replyToUserId) {
                replyTo.setReplyToUserName(replyToUserName);
                replyTo.setReplyTo(replyToUserId);
            }
        }
        replyList.add(replyTo);
        commentAdapter.notifyDataSetChanged();
        et_content.setText("");
        // The id is cleared and the hint reset. With it null, the next reply goes to the letter
        // until another comment is tapped.
        replyToUserId = null;
        et_content.setHint(getString(R.string.speeksomething));
        // After sending, type 1 has its input row hidden again, while other types keep it and post
        // a MasterLetterComment on EventBus.
        if (1 == customerType) {
            ll_inputsmile.setVisibility(View.GONE);
        } else {
            if (replyList.size() > 0) {
                MasterLetterComment comment = new MasterLetterComment();
                EventBus.getDefault().post(comment);
            }
        }
        // The scroll waits 500 ms so the new row is laid out before the view scrolls to the
        // bottom.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }, 500);
    }

    @Override
    public void onItemClick(View view, int i) {
        switch (view.getId()) {
            case R.id.freshitem_commentitem_content:
                // Chooses who the next reply addresses from the tapped row. If the row answered
                // someone other than you, that person becomes the target; if it answered you or
                // nobody, its sender does. Example: A replied to B; viewer C tapping it targets B,
                // and viewer B targets A.
                if (replyList.get(i).getReplyTo() > 0) {
                    if (AppPreferences.getInstance().getUserId() != replyList.get(i).getReplyTo()) {//被回复的人不是自己
                        replyToUserId = replyList.get(i).getReplyTo();
                        replyToUserName = replyList.get(i).getReplyToUserName();
                    } else {
                        replyToUserId = replyList.get(i).getSendUserId();
                        replyToUserName = replyList.get(i).getSendUserName();
                    }
                } else {
                    replyToUserId = replyList.get(i).getSendUserId();
                    replyToUserName = replyList.get(i).getSendUserName();
                }
                if (1 == customerType) {
                    ll_inputsmile.setVisibility(View.VISIBLE);
                }

                // A reply to yourself keeps the default hint, and sendComment then leaves out
                // replyTo.
                if (AppPreferences.getInstance().getUserId() != replyToUserId) {
                    et_content.setHint("回复" + replyToUserName);
                } else {
                    et_content.setHint(getString(R.string.speeksomething));
                }
                et_content.requestFocus();
                // The keyboard is shown 100 ms after requestFocus.
                KeyboardUtils.showKeyboardDelayed(getActivity(), 100L);
                break;
        }
    }

    @Override
    public void showDetail(MasterLetterInfo letterInfo) {
        // The wait dialog is closed first, even when letterInfo is null, and a null letter leaves
        // the content hidden.
        onResult(false);
        if (null != letterInfo) {
            ll_content.setVisibility(View.VISIBLE);
            masterLetterInfo = letterInfo;
            GlideImageDisplayer.displayRounded(getActivity(), userPic, letterInfo.getUserInfo().getUserIcon(), R.drawable.default_user_icon, 10);
            userName.setText(letterInfo.getUserInfo().getDisplayName());
            subTitle.setText(letterInfo.getSchoolInfo().getSchoolName() + " " + letterInfo.getClassInfo().getFinalClassName());
            date.setText(DateUtils.formatDate(letterInfo.getCreateDate()));
            if (TextUtils.isEmpty(letterInfo.getContent())) {
                conent.setVisibility(View.GONE);
            } else {
                conent.setText(letterInfo.getContent());
                // Links in the body become tappable once the text is set.
                ProtocolUrlHandler.makeLinksClickable(conent);
            }
            // Type 1 sees whom the letter was sent to but gets no input row until a comment is
            // tapped. Other types get the reply input straight away.
            if (1 == customerType) {
                ll_sendto.setVisibility(View.VISIBLE);
                sendToUser.setText(letterInfo.getMasterInfo().getDisplayName());
            } else {
                ll_inputsmile.setVisibility(View.VISIBLE);
                et_content.setHint(getString(R.string.speeksomething));
            }

            if (letterInfo.getMessagePics().length > 0) {
                picRecyclerView.setVisibility(View.VISIBLE);
                // Pictures go in a four-column grid, and the same URLs are given to the adapter
                // alongside the ImageInfo items.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                gridLayoutManager.setAutoMeasureEnabled(true);
                picRecyclerView.setLayoutManager(gridLayoutManager);
                picRecyclerView.setNestedScrollingEnabled(false);
                picRecyclerView.setItemAnimator(new DefaultItemAnimator());
                List<ImageInfo> listData = new ArrayList<>();
                List<String> urls = new ArrayList<>();
                for (int i = 0; i < letterInfo.getMessagePics().length; i++) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setUrl(letterInfo.getMessagePics()[i]);
                    urls.add(letterInfo.getMessagePics()[i]);
                    listData.add(imageInfo);
                }
                ImageGridAdapter imageGridAdapter = new ImageGridAdapter(getActivity(), R.layout.act_listitem_img, listData);
                imageGridAdapter.setMode(2);
                imageGridAdapter.setHiddenCount(listData.size());
                imageGridAdapter.setUrls(urls);
                imageGridAdapter.setSpacing(20);//设置间隔
                picRecyclerView.setAdapter(imageGridAdapter);
            } else {
                picRecyclerView.setVisibility(View.GONE);
            }

            if (letterInfo.getMessageVideos().length > 0) {
                JSONObject jsonObject = (JSONObject) JSON.parse(letterInfo.getMessageVideos()[0]);
                String thumbUrl = jsonObject.getString("videoThumbUrl");
                llVideo.setVisibility(View.VISIBLE);
                // The thumbnail width is the screen width minus 40 dp, and its height is three
                // quarters of that. Example: a 1080 px screen at density 3 gives 1080 - 120 = 960
                // px wide and 720 px high.
                int width = DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dp2px(getActivity(), 40.0F);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoThumbial.getLayoutParams();// 取视频缩略图当前的布局参数
                layoutParams.width = width;
                layoutParams.height = width * 3 / 4;// 高度为宽度的3/4
                videoThumbial.setLayoutParams(layoutParams);
                GlideImageDisplayer.display(getActivity(), videoThumbial, thumbUrl, R.drawable.default_image);
            } else {
                llVideo.setVisibility(View.GONE);
            }

            if (letterInfo.getMessageVoices().length > 0) {
                JSONObject jsonObject = (JSONObject) JSON.parse(letterInfo.getMessageVoices()[0]);
                // The second field of the first voice JSON is shown with an s suffix, as in 12s.
                String second = jsonObject.getString("second");
                llVoice.setVisibility(View.VISIBLE);
                voiceLength.setText(second + "s");
            } else {
                llVoice.setVisibility(View.GONE);
            }
            // Existing replies are appended to replyList, and then presenter.notifyReplyTarget
            // receives the whole list.
            if (CollectionUtils.isNotEmpty(letterInfo.getReplys())) {
                replyList.addAll(letterInfo.getReplys());
                commentAdapter.notifyDataSetChanged();
                presenter.notifyReplyTarget(replyList);
            }
        }
    }

    @Override
    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }


    /**
     * True shows the wait dialog and false dismisses it. This class calls it with false when a
     * detail, error or reply result arrives.
     */
    @Override
    public void onResult(boolean success) {
        if (success) {
            showWaitDialog();
        } else {
            dismissWaitDialog();
        }
    }

    /**
     * Any previous player is stopped and released before a new one is made. Playback starts
     * asynchronously in onPrepared. Any exception is printed and the player released, and then
     * nothing plays.
     */
    public void playVoice(String filePath) {

        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            // The clip plays on the music stream, so media volume applies.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            // The voice icon's background becomes the audio_record animation, and voiceAnimation
            // is taken from it before prepareAsync so onPrepared can start it.
            voiceIv.setBackgroundResource(R.drawable.audio_record);
            voiceAnimation = (AnimationDrawable) voiceIv.getBackground();
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

    }

    /**
     * At the end of the clip the animation stops and playbackPosition goes back to 0, so the next
     * play starts from the beginning.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        isPlaying = false;
        mp.stop();
        voiceAnimation.stop();
        playbackPosition = 0;
    }

    /**
     * Undoes the EventBus registration made in initView and releases the presenter before the base
     * teardown.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        super.onDestroy();
    }

    /**
     * Leaving the screen releases the player and stops the animation. playbackPosition is left
     * unchanged, so a later tap resumes from the last saved pause point.
     */
    @Override
    public void onPause() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            voiceAnimation.stop();
            mediaPlayer = null;
            isPlaying = false;
        }
        super.onPause();
    }

    /**
     * Runs once prepareAsync finishes: it seeks to playbackPosition, then starts playback and the
     * animation.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        isPlaying = true;
        mp.seekTo(playbackPosition);
        mp.start();
        voiceAnimation.start();
    }

    /**
     * Makes the comment rows clickable again each time the screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.commentAdapter != null) {
            this.commentAdapter.setItemClickable(true);
        }
    }

    /**
     * Handles ClassMaterEvent on the main thread. Any name other than delete_expression is looked
     * up by reflection as a public static String field of SmileUtils, and its smiley text is
     * appended. An unknown name throws, is printed and leaves the text unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateContent(ClassMaterEvent classMaterEvent) {
        try {
            String name = classMaterEvent.name;
            if (!"delete_expression".equals(name)) {
                Class<?> zClass = Class.forName("com.renvovan.im.chat.utils.SmileUtils");
                Field field = zClass.getField(name);
                String value = (String) field.get(null);
                et_content.append(SmileUtils.getSmiledText(getActivity(), value));
            } else {
                if (!TextUtils.isEmpty(et_content.getText())) {
                    int selectionStart = et_content.getSelectionStart();
                    // The delete works back from the cursor and does nothing at position 0. If the
                    // text up to the cursor has a [ and the span from it to the cursor is a known
                    // emoji key, the whole key is removed; otherwise one character is. Example:
                    // ab[x] with the cursor at 5 gives i = 2, so a known [x] leaves ab and an
                    // unknown one leaves ab[x.
                    if (selectionStart > 0) {
                        String body = et_content.getText().toString().substring(0, selectionStart);
                        int i = body.lastIndexOf("[");
                        if (i != -1) {
                            CharSequence emojiKey = body.substring(i, selectionStart);
                            if (SmileUtils.containsKey(emojiKey.toString())) {
                                et_content.getEditableText().delete(i, selectionStart);
                            } else {
                                et_content.getEditableText().delete(selectionStart - 1, selectionStart);
                            }
                        } else {
                            et_content.getEditableText().delete(selectionStart - 1, selectionStart);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
