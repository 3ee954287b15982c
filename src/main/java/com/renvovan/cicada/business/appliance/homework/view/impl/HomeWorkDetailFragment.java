/*
 * Shows one homework post with its author, class, text, picture grid, first video and first voice
 * clip, followed by a comment list and an input bar with an emoji panel. initView reads the post,
 * message id and school id from the arguments. If a post was passed in, it is rendered at once and
 * replies load only when its reply count is positive. Otherwise the presenter is asked for both
 * the detail and the replies. showHomeWorkInfo, showNoUpdate, appendReplies and showError each
 * start by dismissing the wait dialog through onResult(false). Replies live in one list that backs
 * the comment adapter, replyTarget and replyToUserId carry the chosen recipient from a comment tap
 * to the send, and a single MediaPlayer with its prepare and completion callbacks keeps
 * isVoicePlaying, playbackPosition and the speaker animation in step.
 */
package com.renvovan.cicada.business.appliance.homework.view.impl;

import android.content.Context;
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
import com.renvovan.cicada.Protocol.ProtocolUrlHandler;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.fresh.domain.ClassMaterEvent;
import com.renvovan.cicada.business.appliance.fresh.domain.ImageInfo;
import com.renvovan.cicada.business.appliance.fresh.domain.Reply;
import com.renvovan.cicada.business.appliance.fresh.view.impl.EmojiPagerAdapter;
import com.renvovan.cicada.business.appliance.homework.domain.HomeWorkEvent;
import com.renvovan.cicada.business.appliance.homework.domain.HomeWorkInfo;
import com.renvovan.cicada.business.appliance.homework.presenter.HomeWorkPresenter;
import com.renvovan.cicada.business.appliance.homework.view.HomeWorkDetailView;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.view.impl.ImageGridAdapter;
import com.renvovan.cicada.business.videoplayer.domain.VideoInfo;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.im.chat.utils.SmileUtils;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.BannerPager;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.DisplayUtils;
import com.renvovan.startup.common.util.KeyboardUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeWorkDetailFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, HomeWorkDetailView, BaseRecyclerAdapter2.OnItemClickListener {

    @BindView(R.id.fr_masterlatterdetail_back)
    ImageView back;

    @BindView(R.id.fr_masterlatterdetail_title)
    TextView titleTv;

    @BindView(R.id.fr_masterlatterdetail_sendto)
    TextView publishTo;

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

    @BindView(R.id.fr_masterlatterdetail_ll_content)
    LinearLayout ll_content;

    @BindView(R.id.fr_masterlatterdetail_picrecyclerview)
    RecyclerView picRecyclerView;

    @BindView(R.id.fr_masterlatterdetail_sendtotxt)
    TextView sendToUser;

    @BindView(R.id.fr_masterlatterdetail_llsendto)
    LinearLayout ll_sendto;

    @BindView(R.id.fr_masterlatterdetail_llvideo)
    RelativeLayout llVideo;

    @BindView(R.id.fr_masterlatterdetail_videothumbial)
    ImageView videoThumbial;

    @BindView(R.id.fr_masterlatterdetail_llvoice)
    LinearLayout llVoice;

    @BindView(R.id.fr_masterlatterdetail_voiceiv)
    ImageView voiceIv;

    @BindView(R.id.fr_masterlatterdetail_voicelength)
    TextView voiceLength;

    @BindView(R.id.fr_masterlatterdetail_llcomment)
    LinearLayout llComment;

    @BindView(R.id.fr_masterlatterdetail_commentnum)
    TextView commentNum;

    @BindView(R.id.fr_masterlatterdetail_commentrecyclerview)
    RecyclerView commentRecyclerView;

    @BindView(R.id.fr_masterlatterdetail_content)
    EditText et_content;

    @BindView(R.id.fr_masterlatterdetail_smile)
    ImageView smile;

    @BindView(R.id.iv_send)
    ImageView ivSend;

    @BindView(R.id.fr_masterlatterdetail_banner)
    BannerPager banner;

    @BindView(R.id.fr_masterlatterdetail_llet)
    LinearLayout ll_inputsmile;

    @BindView(R.id.fr_masterlatterdetail_llbanner)
    LinearLayout ll_banner;

    @BindView(R.id.fr_masterlatterdetail_banner_dots)
    LinearLayout ll_dots;

    @BindView(R.id.fr_masterlatterdetail_recyclerview)
    NestedScrollView scrollView;

    /**
     * Adapter over the emoji keys built in initBanner.
     */
    private EmojiPagerAdapter bannerAdapter;
    /**
     * Post being shown, read from the arguments and replaced whenever showHomeWorkInfo gets a
     * non-null post; click handlers check it for null before reading its user, videos or voices.
     */
    private HomeWorkInfo homeWorkInfo;
    private ReplyAdapter commentAdapter;
    private HomeWorkPresenter presenter;
    /**
     * Created in initView and handed to commentAdapter; appendReplies and showNoUpdate add to it
     * and then notify the adapter, and its size is reported as the comment count.
     */
    private List<Reply> replies;
    /**
     * Message id from the arguments, passed to every detail and reply load and sent with each
     * comment.
     */
    private Long messageId;
    /**
     * User named in the reply hint and stored on the locally appended reply; null when replying to
     * one's own comment or to the post itself.
     */
    private ContextUserInfo replyTarget;
    /**
     * Recipient id turned into replyTo by sendComment; cleared together with replyTarget after a
     * comment is appended.
     */
    private Long replyToUserId;
    /**
     * Set by the presenter and used as the author name on locally appended comments; when empty,
     * the current user's user name is used instead.
     */
    private String displayName;
    /**
     * True from onPrepared until a pausing tap, completion or onPause; decides whether a voice tap
     * pauses or starts playback.
     */
    private boolean isVoicePlaying;
    private MediaPlayer mediaPlayer;
    /**
     * Offset in milliseconds saved when a tap pauses playback and used as the seek target in
     * onPrepared; completion resets it to 0 so a finished clip starts over.
     */
    private int playbackPosition = 0;
    /**
     * Taken from voiceIv's background in playVoice, then started and stopped together with
     * playback.
     */
    private AnimationDrawable voiceAnimation;

    /**
     * Runs delayed work on the UI thread, here the scroll to the newest comment.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public HomeWorkDetailFragment() {
        super(R.layout.fr_masterletter_detail);
    }

    /**
     * Fills the emoji panel with keys ee_1 to ee_40, turns off swiping, builds the page dots in
     * ll_dots and marks the first dot and the first page as current. getChildAt(0) relies on
     * initDots having added at least one dot.
     */
    private void initBanner() {
        bannerAdapter = new EmojiPagerAdapter(getActivity(), buildSmileKeys(40));
        banner.setAdapter(bannerAdapter);
        banner.setCanScroll(false);
        banner.init(getActivity());
        banner.initDots(getActivity(), ll_dots, 2, R.drawable.banner_point_drawable);
        ll_dots.getChildAt(0).setSelected(true);
        bannerAdapter.notifyDataSetChanged();
        banner.setCurrentItem(0);
    }

    /**
     * Input that is empty after trimming gets a toast and nothing is sent; otherwise the untrimmed
     * text is sent. replyTo is 0 when no recipient is set, when the id is not positive, or when it
     * equals the current user; so tapping another user's comment whose user id is 42 sends replyTo
     * 42, while tapping one's own comment sends 0.
     */
    private void sendComment() {
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            showMessage("请输入内容");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("messageId", messageId);
            params.put("content", et_content.getText().toString());
            if (replyToUserId != null && replyToUserId > 0) {
                if (AppPreferences.getInstance().getUserId() == replyToUserId) { //发送人
                    params.put("replyTo", 0);
                } else {
                    params.put("replyTo", replyToUserId);
                }
            } else {
                params.put("replyTo", 0);
            }
            presenter.sendReply(params);
        }
    }

    /**
     * Returns "ee_1" through "ee_" + size, counted from 1 and inclusive; a size of 0 or less gives
     * an empty list.
     */
    public List<String> buildSmileKeys(int size) {
        List<String> keys = new ArrayList<>();
        for (int index = 1; index <= size; index++) {
            keys.add("ee_" + index);
        }
        return keys;
    }

    /**
     * Appends the just-sent comment to the local list without reloading. It builds a Reply from
     * the current user's contact info, the input text, the message id and any reply target, then
     * clears the input, hint and recipient state.
     */
    @Override
    public void showNoUpdate() {
        onResult(false);
        Reply r = new Reply();
        // This contact-info user object gets its display name set and is then attached to the
        // reply.
        ContextUserInfo eternalUserInfo = DBContactsHelper.getInstance(getActivity()).getContextInfo().getUserInfo();
        if (!TextUtils.isEmpty(displayName)) {
            eternalUserInfo.setDisplayName(displayName);
        } else {
            eternalUserInfo.setDisplayName(eternalUserInfo.getUserName());
        }
        r.setUserInfo(eternalUserInfo);
        // The input still holds the sent text here, because it is cleared only further down.
        r.setContent(et_content.getText().toString());
        if (replyTarget != null) {
            r.setReplyTo(replyTarget);
        }
        r.setMessageId(messageId);
        replies.add(r);
        commentAdapter.notifyDataSetChanged();

        // Counts above 99 are capped: 100 loaded replies show "99+", while 99 show "99". The
        // number comes from the loaded list, not from the post's reply count.
        if (replies.size() > 99) {
            commentNum.setText(99 + "+");
        } else {
            commentNum.setText(replies.size() + "");
        }
        et_content.setText("");
        et_content.setHint(getString(R.string.write_comment));
        replyTarget = null;
        replyToUserId = null;
        // Scrolls the page to its end half a second later so the appended comment comes into view.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }, 500);
    }

    /**
     * A tap on a comment's text sets the reply recipient and opens the keyboard. On one's own
     * comment replyTarget stays null and the default hint returns, but replyToUserId keeps one's
     * own id, which sendComment turns into replyTo 0. On another user's comment the hint names
     * that user.
     */
    @Override
    public void onItemClick(View v, final int position) {
        switch (v.getId()) {
            case R.id.freshitem_commentitem_content:
                if (AppPreferences.getInstance().getUserId() == replies.get(position).getUserInfo().getUserId()) {
                    replyTarget = null;
                    replyToUserId = replies.get(position).getUserInfo().getUserId();
                    this.et_content.setHint(getString(R.string.write_comment));
                } else {
                    replyTarget = replies.get(position).getUserInfo();
                    replyToUserId = replies.get(position).getUserInfo().getUserId();
                    this.et_content.setHint("回复" + replyTarget.getDisplayName() + "...");
                }
                KeyboardUtils.showSoftInput((Context) getActivity(), 100L);
                break;

            default:
                break;
        }

    }

    /**
     * A null post only dismisses the dialog. Otherwise the content and input areas are revealed,
     * the post is stored, the header and text are filled, and each media section shows only when
     * its array is non-empty. Only the first video and the first voice entry are used.
     */
    @Override
    public void showHomeWorkInfo(HomeWorkInfo homeWorkInfo) {
        onResult(false);
        if (homeWorkInfo != null) {
            ll_content.setVisibility(View.VISIBLE);
            ll_inputsmile.setVisibility(View.VISIBLE);
            this.homeWorkInfo = homeWorkInfo;
            GlideImageDisplayer.displayRounded(getActivity(), userPic, homeWorkInfo.getUserInfo().getUserIcon(), R.drawable.default_user_icon, 10);
            userName.setText(homeWorkInfo.getUserInfo().getDisplayName());
            subTitle.setText(homeWorkInfo.getClassInfo().getFinalClassName());
            date.setText(DateUtils.formatDate(homeWorkInfo.getCreateDate()));
            // Shows the post's reply count as given; showNoUpdate later replaces it with the size
            // of the loaded list.
            commentNum.setText(String.valueOf(homeWorkInfo.getReplyCount()));

            if (TextUtils.isEmpty(homeWorkInfo.getContent())) {
                conent.setVisibility(View.GONE);
            } else {
                conent.setText(homeWorkInfo.getContent());
                ProtocolUrlHandler.makeLinksClickable(conent);
            }

            ll_sendto.setVisibility(View.VISIBLE);
            sendToUser.setText(homeWorkInfo.getClassInfo().getFinalClassName());
            // Pictures go in a four-column vertical grid, with nested scrolling off so the grid
            // moves with the outer NestedScrollView.
            if (homeWorkInfo.getMessagePics().length > 0) {
                picRecyclerView.setVisibility(View.VISIBLE);
                GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 4);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                linearLayoutManager.setAutoMeasureEnabled(true);
                picRecyclerView.setLayoutManager(linearLayoutManager);
                picRecyclerView.setNestedScrollingEnabled(false);
                picRecyclerView.setItemAnimator(new DefaultItemAnimator());
                List<ImageInfo> contactDataList = new ArrayList<>();
                List<String> mPics = new ArrayList<>();
                // Each URL becomes both an ImageInfo item for the grid and an entry in the URL
                // list passed to the adapter.
                for (int index = 0; index < homeWorkInfo.getMessagePics().length; index++) {
                    ImageInfo t = new ImageInfo();
                    t.setUrl(homeWorkInfo.getMessagePics()[index]);
                    mPics.add(homeWorkInfo.getMessagePics()[index]);
                    contactDataList.add(t);
                }
                ImageGridAdapter gridAdapter = new ImageGridAdapter(getActivity(), R.layout.act_listitem_img, contactDataList);
                gridAdapter.setMode(2);
                gridAdapter.setHiddenCount(contactDataList.size());
                gridAdapter.setUrls(mPics);
                gridAdapter.setSpacing(20);
                picRecyclerView.setAdapter(gridAdapter);
            } else {
                picRecyclerView.setVisibility(View.GONE);
            }

            if (homeWorkInfo.getMessageVideos().length > 0) {
                // Video entries are JSON strings, and the thumbnail URL comes from the first one's
                // videoThumbUrl.
                JSONObject video = (JSONObject) JSON.parse(homeWorkInfo.getMessageVideos()[0]);
                String videoThumbUrl = video.getString("videoThumbUrl");
                llVideo.setVisibility(View.VISIBLE);
                // The thumbnail spans the screen width minus 40 dp at a 4:3 ratio; for example,
                // 1080 px at density 3 gives 1080 - 120 = 960 px wide and 720 px high.
                int itemLength = (DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dp2px(getActivity(), 40.0F));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoThumbial.getLayoutParams();
                layoutParams.width = itemLength;
                layoutParams.height = itemLength * 3 / 4;
                videoThumbial.setLayoutParams(layoutParams);
                GlideImageDisplayer.display(getActivity(), videoThumbial, videoThumbUrl, R.drawable.default_image);
            } else {
                llVideo.setVisibility(View.GONE);
            }

            if (homeWorkInfo.getMessageVoices().length > 0) {
                // The first voice entry's "second" field is shown with an "s" suffix, so "12"
                // becomes "12s".
                JSONObject voice = (JSONObject) JSON.parse(homeWorkInfo.getMessageVoices()[0]);
                String second = voice.getString("second");
                llVoice.setVisibility(View.VISIBLE);
                voiceLength.setText(second + "s");
            } else {
                llVoice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only stored here; showNoUpdate reads it when it builds a local comment.
     */
    @Override
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Shows the message as a toast and hides the post, recipient, comment count, comment list and
     * input areas.
     */
    @Override
    public void showError(String code, String msg) {
        onResult(false);
        showMessage(msg);
        ll_content.setVisibility(View.GONE);
        ll_sendto.setVisibility(View.GONE);
        commentNum.setVisibility(View.GONE);
        llComment.setVisibility(View.GONE);
        ll_inputsmile.setVisibility(View.GONE);
    }

    /**
     * Adds a non-empty batch to the shared list, refreshes the adapter, then hands the same batch
     * to the presenter's showOwnDisplayName; an empty batch only dismisses the dialog.
     */
    @Override
    public void appendReplies(List<Reply> replyList) {
        onResult(false);
        if (CollectionUtils.isNotEmpty(replyList)) {
            replies.addAll(replyList);
            commentAdapter.notifyDataSetChanged();
            presenter.showOwnDisplayName(replyList);
        }
    }

    /**
     * true shows the wait dialog and false dismisses it; the display callbacks here all pass
     * false.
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
     * Registers for EventBus emoji events, which onDestroy undoes, creates the presenter, reads
     * the arguments, and sets up the input watcher, emoji panel and comment list. With a post in
     * the arguments it is shown at once. Without one, the content and input areas stay hidden
     * until showHomeWorkInfo reveals them, and both detail and replies are requested.
     */
    @Override
    protected void initView() {
        titleTv.setText(getString(R.string.home_work) + "详情");
        publishTo.setText(getString(R.string.publishwhere));
        et_content.setHint(getString(R.string.write_comment));
        ll_sendto.setVisibility(View.VISIBLE);
        llComment.setVisibility(View.VISIBLE);

        EventBus.getDefault().register(this);

        presenter = new HomeWorkPresenter(this);
        homeWorkInfo = getArguments().getParcelable("transfer_data");
        // Bundle.getLong returns 0 for an absent key, so a missing message id or school id is
        // passed on as 0.
        messageId = getArguments().getLong("messageId");
        Long schoolId = getArguments().getLong("schoolId");

        this.et_content.addTextChangedListener(new SpaceStrippingWatcher());
        replies = new ArrayList<>();
        initBanner();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecyclerView.setNestedScrollingEnabled(false);
        commentRecyclerView.setLayoutManager(linearLayoutManager);
        commentRecyclerView.setItemAnimator(new DefaultItemAnimator());
        commentAdapter = new ReplyAdapter(getActivity(), R.layout.act_freshltem_commentitem, replies);
        commentAdapter.setSchoolId(schoolId);
        commentRecyclerView.setAdapter(commentAdapter);
        commentAdapter.setOnItemClickListener(this);

        if (homeWorkInfo != null) {
            if (homeWorkInfo.getReplyCount() > 0) {
                presenter.loadReplies(messageId);
            }
            showHomeWorkInfo(homeWorkInfo);
        } else {
            ll_content.setVisibility(View.GONE);
            ll_inputsmile.setVisibility(View.GONE);
            presenter.loadDetail(messageId);
            presenter.loadReplies(messageId);
        }
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    /**
     * The title is ignored; the dialog is dismissed and only the message is toasted.
     */
    @Override
    public void showMessageWithTitle(String title, String message) {
        onResult(false);
        showMessage(message);
    }

    /**
     * Closes an open emoji panel first; otherwise it posts a HomeWorkEvent carrying the number of
     * loaded replies and finishes the activity.
     */
    public void handleBack() {
        KeyboardUtils.hideSoftInput(getActivity());
        if (ll_banner.getVisibility() == View.VISIBLE) {
            ll_banner.setVisibility(View.GONE);
        } else {
            EventBus.getDefault().post(new HomeWorkEvent(replies.size()));
            getActivity().finish();
        }
    }

    /**
     * Any earlier player is stopped and released before a new one is created. Preparation is
     * asynchronous, and onPrepared starts playback at playbackPosition. Exceptions are printed
     * and the player released, leaving isVoicePlaying false.
     */
    public void playVoice(String voiceUrl) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(voiceUrl);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            // The animation is read from the freshly set background, so voiceAnimation is ready
            // before onPrepared starts it.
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
     * Routes clicks on the bound views; the handlers that read homeWorkInfo do nothing until a
     * post is set.
     */
    @OnClick({R.id.fr_masterlatterdetail_back, R.id.fr_masterlatterdetail_pic, R.id.fr_masterlatterdetail_name, R.id.fr_masterlatterdetail_conent,
            R.id.fr_masterlatterdetail_videothumbial, R.id.fr_masterlatterdetail_voiceiv, R.id.fr_masterlatterdetail_smile, R.id.iv_send})
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the keyboard and emoji panel before validating and sending the comment.
            case R.id.iv_send:
                KeyboardUtils.hideSoftInput(getActivity());
                ll_banner.setVisibility(View.GONE);
                sendComment();
                break;

            case R.id.fr_masterlatterdetail_back:
                // Closes an open emoji panel first and finishes the activity only when the panel
                // is already hidden.
                KeyboardUtils.hideSoftInput(getActivity());
                if (ll_banner.getVisibility() == View.VISIBLE) {
                    ll_banner.setVisibility(View.GONE);
                } else {
                    getActivity().finish();
                }
                break;

            case R.id.fr_masterlatterdetail_pic:
            case R.id.fr_masterlatterdetail_name:
                // Opens the author's homepage route with the author info and the school id from
                // the arguments.
                if (homeWorkInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("transfer_data", homeWorkInfo.getUserInfo());
                    bundle.putLong("schoolId", getArguments().getLong("schoolId"));
                    Router.getInstance().open("yxb://user_homepage", bundle);
                }
                break;

            case R.id.fr_masterlatterdetail_conent:
                ll_banner.setVisibility(View.GONE);
                break;

            case R.id.fr_masterlatterdetail_videothumbial:
                if (homeWorkInfo != null) {
                    // Opens the player route in portrait for the first video, passing its URL and
                    // thumbnail URL.
                    JSONObject video = (JSONObject) JSON.parse(homeWorkInfo.getMessageVideos()[0]);
                    String videoUrl = video.getString("videoUrl");
                    Bundle bundle = new Bundle();
                    VideoInfo videoInfo = new VideoInfo(videoUrl, 1, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    videoInfo.setVideoThumbUrl(video.getString("videoThumbUrl"));
                    bundle.putParcelable("transfer_data", videoInfo);
                    Router.getInstance().open("yxb://live", bundle);
                }
                break;

            case R.id.fr_masterlatterdetail_voiceiv:
                if (homeWorkInfo != null) {
                    JSONObject voice = (JSONObject) JSON.parse(homeWorkInfo.getMessageVoices()[0]);
                    String voiceUrl = voice.getString("url");
                    // A tap while playing saves the position and pauses. Otherwise playVoice
                    // builds a new player that seeks to playbackPosition, so a pause and a second
                    // tap continue where the clip stopped.
                    if (isVoicePlaying) {
                        playbackPosition = mediaPlayer.getCurrentPosition();
                        mediaPlayer.pause();
                        voiceAnimation.stop();
                        isVoicePlaying = false;
                    } else {
                        playVoice(voiceUrl);
                    }
                }
                break;

            case R.id.fr_masterlatterdetail_smile:
                // Toggles the emoji panel, hiding the keyboard only when the panel opens.
                if (ll_banner.getVisibility() == View.VISIBLE) {
                    ll_banner.setVisibility(View.GONE);
                } else {
                    KeyboardUtils.hideSoftInput(getActivity());
                    ll_banner.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Clears the playing state and resets the offset to 0, so the next tap builds a new player
     * that starts the clip from the beginning.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        isVoicePlaying = false;
        mediaPlayer.stop();
        voiceAnimation.stop();
        playbackPosition = 0;
    }

    /**
     * Undoes the EventBus registration from initView and detaches the presenter before the base
     * class runs its own teardown.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }

    /**
     * Leaving the screen stops and releases the player and stops the animation. playbackPosition
     * is left unchanged.
     */
    @Override
    public void onPause() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            voiceAnimation.stop();
            mediaPlayer = null;
            isVoicePlaying = false;
        }
        super.onPause();
    }

    /**
     * Runs once prepareAsync finishes: it seeks to the saved offset, for example 4200 after a
     * pause at 4.2 s, then starts the audio and the animation.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        isVoicePlaying = true;
        mediaPlayer.seekTo(playbackPosition);
        mediaPlayer.start();
        voiceAnimation.start();
    }

    /**
     * Calls setClickable(true) on the comment adapter on every resume; the adapter is null until
     * initView has created it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (commentAdapter != null) {
            commentAdapter.setClickable(true);
        }
    }

    /**
     * Handles emoji-panel events on the main thread. Any name other than "delete_expression" is
     * looked up by reflection as a field of SmileUtils, and its value is appended as rendered
     * emoji text. The delete name removes one unit before the cursor: the whole code if the text
     * from the last "[" to the cursor is a known emoji key, otherwise one character. Exceptions,
     * such as an unknown field name, are printed and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateContent(ClassMaterEvent data) {
        try {
            String content = data.name;
            if (content != "delete_expression") {
                // The event name is the name of a SmileUtils field holding the emoji code
                Class clazz = Class.forName("com.renvovan.im.chat.utils.SmileUtils");
                Field f = clazz.getField(content);
                et_content.append(SmileUtils.getSmiledText(getActivity(), (String) f.get(null)));
            } else {
                if (!TextUtils.isEmpty(et_content.getText())) {
                    int selectionStart;
                    selectionStart = et_content.getSelectionStart();
                    // Nothing is deleted when the cursor is at the very start.
                    if (selectionStart > 0) {
                        // For example, with text "hi[x]" and the cursor at 5, body is "hi[x]",
                        // tempStart is 2, and "[x]" is checked against SmileUtils.
                        String body = et_content.getText().toString().substring(0, selectionStart);
                        int tempStart = body.lastIndexOf("[");
                        if (tempStart != -1) {
                            CharSequence cs = body.substring(tempStart, selectionStart);
                            if (SmileUtils.containsKey(cs.toString())) {
                                et_content.getEditableText().delete(tempStart, selectionStart);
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

    /**
     * Stops the input from holding a lone space. When the whole text is exactly " ", splitting it
     * on spaces yields no parts, so the text is set to empty.
     */
    private class SpaceStrippingWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The setText below leaves empty text, which fails this length check, so the watcher
            // does not loop. The cursor goes to the end of the new text, a valid position in it.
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
        }
    }
}
