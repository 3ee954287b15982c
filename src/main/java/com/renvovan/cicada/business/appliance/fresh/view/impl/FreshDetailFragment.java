/*
 * Shows one class-feed post in full, with its text, pictures, video, link card, likes, collection
 * state and replies, and lets the user like, collect, hide, share and comment with emoji. The post
 * either comes in the arguments as "fresh_detail" or is fetched by messageId through
 * FreshPresenter. The presenter answers through the FreshDetailView callbacks. Those callbacks
 * fill the shared freshInfo and replies fields and set the like, comment and collect flags. When
 * the screen closes, postFreshEvents turns those flags into EventBus events. The fragment
 * registers on EventBus in initView and unregisters in onDestroy. While registered it also
 * receives picture-preview events and emoji-key events for the input box.
 */
package com.renvovan.cicada.business.appliance.fresh.view.impl;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvovan.cicada.Protocol.ProtocolUrlHandler;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.fresh.domain.Cicada2RichTxtInfo;
import com.renvovan.cicada.business.appliance.fresh.domain.ClassMaterEvent;
import com.renvovan.cicada.business.appliance.fresh.domain.FreshEvent;
import com.renvovan.cicada.business.appliance.fresh.domain.FreshInfo;
import com.renvovan.cicada.business.appliance.fresh.domain.ImageInfo;
import com.renvovan.cicada.business.appliance.fresh.domain.MessageInfo;
import com.renvovan.cicada.business.appliance.fresh.domain.Praisers;
import com.renvovan.cicada.business.appliance.fresh.domain.Reply;
import com.renvovan.cicada.business.appliance.fresh.presenter.FreshPresenter;
import com.renvovan.cicada.business.appliance.fresh.view.FreshDetailView;
import com.renvovan.cicada.business.appliance.home.domain.PhotoEvent;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.view.impl.ImageGridAdapter;
import com.renvovan.cicada.business.videoplayer.domain.VideoInfo;
import com.renvovan.cicada.share.ShareUtils;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.db.DBPermissionHelper;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.im.chat.utils.SmileUtils;
import com.renvovan.image.ImageLauncher;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.http.ApiUrls;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.BannerPager;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.util.CacheUtils;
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

/**
 * des: 班级圈详情   FreshInfo==null时，传入messageId请求详情
 */
public class FreshDetailFragment extends BaseFragment implements FreshDetailView, BaseRecyclerAdapter2.OnItemClickListener {
    /**
     * ButterKnife fills these view fields by id; initView and every presenter callback touch them,
     * so they must be bound before initView runs.
     */
    @BindView(R.id.fr_freshdetail_name)
    TextView userName;
    /**
     * This TextView doubles as the hide button: bindDetail may set its text to "隐藏", and tapping
     * it calls presenter.deleteMessage.
     */
    @BindView(R.id.fr_freshdetail_date)
    TextView date;
    @BindView(R.id.fr_freshdetail_conent)
    TextView conent;
    @BindView(R.id.fr_freshdetail_pic)
    ImageView userPic;
    @BindView(R.id.fr_freshdetail_ll_like)
    RelativeLayout llLike;
    /**
     * Shows the like count capped at "99+"; its selected state marks whether the current user has
     * liked the post, and tapping it toggles the like.
     */
    @BindView(R.id.fr_freshdetail_likenum)
    TextView likeNum;
    @BindView(R.id.fr_freshdetail_commentrecyclerview)
    RecyclerView commentRecyclerView;
    /**
     * Its icon switches between collection_normal and collection_select to follow freshInfo's
     * collection flag (0 means not collected).
     */
    @BindView(R.id.fr_freshdetail_collection)
    ImageView collection;
    /**
     * Holds the formatted send time of the post.
     */
    @BindView(R.id.fr_freshdetail_subtitle)
    TextView subTitle;
    @BindView(R.id.fr_freshdetail_smile)
    ImageView smile;
    @BindView(R.id.fr_freshdetail_share)
    ImageView share;
    @BindView(R.id.fr_freshdetail_picrecyclerview)
    RecyclerView picRecyclerView;
    /**
     * Reply count, capped at "99+"; visible only when the post allows comments.
     */
    @BindView(R.id.fr_freshdetail_commentnum)
    TextView commentNum;
    /**
     * Emoji pager; setupBanner fills it with 40 placeholder names and turns off its swiping.
     */
    @BindView(R.id.fr_freshdetail_banner)
    BannerPager banner;
    /**
     * Emoji panel container; while it is visible, the back button only closes it instead of
     * leaving the screen.
     */
    @BindView(R.id.fr_freshdetail_llbanner)
    LinearLayout ll_banner;
    /**
     * Comment input bar, shown only when the post's canComment value is 1.
     */
    @BindView(R.id.fr_freshdetail_chat)
    LinearLayout ll_chart;
    @BindView(R.id.fr_freshdetail_content)
    EditText et_content;
    @BindView(R.id.iv_send)
    ImageView ivSend;
    @BindView(R.id.fr_freshdetail_banner_dots)
    LinearLayout ll_dots;
    /**
     * Link card, shown when the message carries pasteInfoJson or shareJson.
     */
    @BindView(R.id.fr_freshdetail_llink)
    LinearLayout llLlink;
    @BindView(R.id.fr_freshdetail_linkpic)
    ImageView linkPic;
    @BindView(R.id.fr_freshdetail_linktitle)
    TextView linkTitle;
    /**
     * Row of likers' names, hidden whenever the praiser list is empty.
     */
    @BindView(R.id.fr_freshdetail_llcommentpeople)
    LinearLayout llCommentPeople;
    @BindView(R.id.fr_freshdetail_commentpeople)
    TextView commentPeople;
    @BindView(R.id.fr_freshdetail_llvideo)
    RelativeLayout rlVideo;
    @BindView(R.id.fr_freshdetail_videothumbial)
    ImageView videoThumbial;
    @BindView(R.id.fr_freshdetail_scrollview)
    NestedScrollView scrollView;

    /**
     * Whole post body; in fetch mode it stays hidden until showFreshInfo receives a non-null post.
     */
    @BindView(R.id.fr_fresh_detail_content_layout)
    LinearLayout ll_content;
    /**
     * Placeholder text shown by showPraise when loading fails; bindDetail hides it again.
     */
    @BindView(R.id.tv_nodata)
    TextView tvData;

    /**
     * Created in initView and detached and nulled in onDestroy; every user action and load goes
     * through it.
     */
    private FreshPresenter presenter;

    /**
     * Comes from the "fresh_detail" argument or later from showFreshInfo; in fetch mode it is null
     * until the response arrives, which is why many handlers check for null first.
     */
    private FreshInfo freshInfo;
    private EmojiPagerAdapter bannerAdapter;
    /**
     * The same list instance is handed to ReplyAdapter, so changing it and then calling
     * notifyDataSetChanged updates the UI; postFreshEvents also sends it out in FreshEvent.
     */
    private List<Reply> replies;

    private String messageId;         // 班级圈messageId
    private String classId;//发送评论和点赞时使用的班级id
    /**
     * Set only by loadRepliesForClass when classIdArg holds exactly one element; once set, it
     * takes the place of the receiver-based class id for likes and comments.
     */
    private String chosenClassId;//传入的唯一班级id
    private String classIdArg;//传入的班级id(JSON数组)

    /**
     * These three flags are only ever 0 or 10; postFreshEvents reads them on the way out to decide
     * which events to post.
     */
    private int likeChanged = 0;//点赞是否有过变化,10表示有变化
    private int commentSent = 0;//是否发表过评论，10表示有评论
    private int collectChanged = 0;//是否有过收藏行为，10表示有

    private ReplyAdapter commentAdapter;//回复适配器
    /**
     * Bound to the main looper so the delayed scroll-to-bottom runnables touch views on the UI
     * thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Decides where the canComment value is read from: MessageInfo when it is 1, FreshInfo itself
     * when it is 2; bindDetail and onItemClick both branch on it.
     */
    private int detailType = 0;//详情类型1是传入FreshInfo的详情，2是请求得到的详情

    /**
     * Set by showPraise; showReplies checks it so that replies arriving after a failed detail load
     * show the error state again instead of the list.
     */
    private boolean loadFailed = false;

    /**
     * Hands the layout resource to BaseFragment, which inflates it.
     */
    public FreshDetailFragment() {
        super(R.layout.fr_freshdetail);
    }

    /**
     * Reads the arguments, builds the reply list and emoji pager, then either binds the passed-in
     * post or starts fetching it, and always starts loading replies.
     */
    @Override
    protected void initView() {
        // The presenter is created first because everything below can trigger calls on it.
        presenter = new FreshPresenter(this);
        // Must be paired with the unregister in onDestroy; greenrobot EventBus throws if the same
        // subscriber registers twice.
        EventBus.getDefault().register(this);
        et_content.addTextChangedListener(new SpaceStrippingWatcher());
        // getArguments() must not be null here; every argument read in this class relies on it.
        freshInfo = getArguments().getParcelable("fresh_detail");
        classIdArg = getArguments().getString("class_id");
        messageId = getArguments().getString("messageId");
        replies = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecyclerView.setNestedScrollingEnabled(false);
        commentRecyclerView.setLayoutManager(manager);
        commentRecyclerView.setItemAnimator(new DefaultItemAnimator());
        commentAdapter = new ReplyAdapter(getActivity(), R.layout.act_freshltem_commentitem, replies);
        // Bundle.getLong returns 0 when "schoolId" is absent, so the adapter then gets 0.
        commentAdapter.setSchoolId(Long.valueOf(getArguments().getLong("schoolId")));
        commentRecyclerView.setAdapter(commentAdapter);
        commentAdapter.setOnItemClickListener(this);

        setupBanner();

        // A passed-in post is bound right away (type 1); otherwise the post is fetched and arrives
        // later in showFreshInfo (type 2).
        if (freshInfo != null) {
            detailType = 1;
            bindDetail(detailType, freshInfo);
        } else {
            // The body, input bar and share button stay hidden and a wait dialog shows until
            // showFreshInfo, showPraise or showMessageWithTitle dismisses it.
            ll_content.setVisibility(View.GONE);
            ll_chart.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            onResult(true);
            // With no class ids an empty JSON array is sent; otherwise the argument text is parsed
            // as a fastjson array.
            if (TextUtils.isEmpty(classIdArg)) {
                presenter.loadFreshInfo(new JSONArray(), messageId);
            } else {
                JSONArray classIds = JSON.parseArray(classIdArg);
                presenter.loadFreshInfo(classIds, messageId);
            }
        }
        // In fetch mode freshInfo is still null at this point, so loadReplies always sends a
        // request.
        loadReplies();//加载评论

        // A "user_info" argument preselects a reply target, unless it is the current user; the
        // keyboard opens after 500 ms either way.
        ContextUserInfo userInfo = (ContextUserInfo) getArguments().getParcelable("user_info");
        if (userInfo != null) {
            if (AppPreferences.getInstance().getUserId() != (userInfo.getUserId())) {//不回复自己
                replyTarget = userInfo;
                replyToId = "" + userInfo.getUserId();
                et_content.setHint(getArguments().getString("user_name"));
            }
            KeyboardUtils.showSoftInput(getActivity(), 500L);
        }
    }


    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    /**
     * The title is ignored; the wait dialog is dismissed and only the message is toasted.
     */
    @Override
    public void showMessageWithTitle(String title, String message) {
        onResult(false);
        showMessage(message);
    }

    /**
     * true shows the wait dialog and false dismisses it; every presenter callback that ends a
     * request passes false.
     */
    @Override
    public void onResult(boolean isShow) {
        if (isShow) {
            showWaitDialog();
        } else {
            dismissWaitDialog();
        }
    }

    /**
     * Flips the local collection state based on its current value: 0 becomes 1 with the selected
     * icon and a "收藏成功" toast, and any other value becomes 0 without a toast. freshInfo must be
     * non-null. Setting collectChanged makes postFreshEvents post a ClassMaterEvent.
     */
    @Override
    public void hideLoading() {
        onResult(false);
        collectChanged = 10;
        if (freshInfo.getCollectionFlag() == 0) {
            //更新UI显示已收藏
            freshInfo.setCollectionFlag(1);
            collection.setImageResource(R.drawable.collection_select);
            showMessage("收藏成功");
        } else {
            freshInfo.setCollectionFlag(0);
            collection.setImageResource(R.drawable.collection_normal);
        }
    }

    /**
     * Closes the host activity, then posts an empty MessageInfo on EventBus; finish() only
     * schedules the close, so the post still runs.
     */
    @Override
    public void finishRefresh() {
        onResult(false);
        getActivity().finish();
        EventBus.getDefault().post(new MessageInfo());
    }

    /**
     * Toggles the like locally without reloading. For example, a liked post with count 5 drops to
     * 4 and loses the current user's entry in praisers, while an unliked post at 99 becomes 100
     * and shows "99+". Setting likeChanged makes postFreshEvents report the new state.
     */
    @Override
    public void finishLoadMore() {
        likeChanged = 10;
        //更新UI显示已点赞和赞列表
        onResult(false);
        // The current user's id and name come from the local contacts database and are used to
        // find or build the praiser entry.
        ContextInfo contextInfo = DBContactsHelper.getInstance(getActivity()).getContextInfo();
        List<Praisers> praisers = freshInfo.getPraisers();
        int num;
        if (freshInfo.isPraised()) {//取消点赞
            num = freshInfo.getPraiserCount() - 1;
            likeNum.setSelected(false);
            freshInfo.setPraised(false);
            freshInfo.setPraiserCount(num);
            // Ids are compared as strings so the numeric type of getUserId does not matter; only
            // the first match is removed.
            for (int i = 0; i < praisers.size(); i++) {//移除本地赞数据
                if (TextUtils.equals("" + praisers.get(i).getUserId()
                        , "" + contextInfo.getUserInfo().getUserId())) {
                    praisers.remove(i);
                    break;
                }
            }
            // The list is modified in place, so freshInfo.getPraisers() already reflects the
            // change when the text is rebuilt.
            commentPeople.setText(presenter.buildPraiseText(praisers));
        } else {//赞事件
            num = freshInfo.getPraiserCount() + 1;
            likeNum.setSelected(true);
            freshInfo.setPraised(true);
            freshInfo.setPraiserCount(num);
            Praisers model = new Praisers();
            model.setUserName(contextInfo.getUserInfo().getUserName());
            model.setUserId(contextInfo.getUserInfo().getUserId());
            praisers.add(model);
            commentPeople.setText(presenter.buildPraiseText(praisers));
        }
        if (num > 99) {
            likeNum.setText("99+");
        } else {
            likeNum.setText(String.valueOf(num));
        }
        // Unliking the only praiser empties the list, which hides the names row.
        if (praisers.isEmpty()) {
            llCommentPeople.setVisibility(View.GONE);
        } else {
            llCommentPeople.setVisibility(View.VISIBLE);
        }
    }

    /**
     * des: 处理返回逻辑
     */
    public void handleBack() {
        KeyboardUtils.hideSoftInput(getActivity());//隐藏软键盘
        if (ll_banner.getVisibility() == View.VISIBLE) {//聊天表情框打开就只关闭表情框
            ll_banner.setVisibility(View.GONE);
        } else {
            postFreshEvents();
            getActivity().finish();
        }
    }

    /**
     * Dispatches every bound tap by view id; most cases do nothing while freshInfo is still null.
     */
    @OnClick({R.id.fr_freshdetail_back, R.id.fr_freshdetail_date, R.id.fr_freshdetail_llvideo, R.id.fr_freshdetail_llink
            , R.id.fr_freshdetail_collection, R.id.iv_send, R.id.fr_freshdetail_share, R.id.fr_freshdetail_content
            , R.id.fr_freshdetail_likenum, R.id.fr_freshdetail_smile, R.id.fr_freshdetail_pic, R.id.fr_freshdetail_edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fr_freshdetail_back:
                KeyboardUtils.hideSoftInput(getActivity());//隐藏软键盘
                if (ll_banner.getVisibility() == View.VISIBLE) {//聊天表情框打开就只关闭表情框
                    ll_banner.setVisibility(View.GONE);
                } else {
                    postFreshEvents();
                    getActivity().finish();
                }
                break;
            case R.id.fr_freshdetail_collection:
                if (null != freshInfo) {
                    if (freshInfo.getCollectionFlag() == 0) {
                        presenter.collectNotice(freshInfo.getMessageInfo().getMessageId());//收藏Notice
                    } else {
                        presenter.uncollectNotice(freshInfo.getMessageInfo().getMessageId());//取消收藏Notice

                    }
                }
                break;
            // The share button is hidden in fetch mode until showFreshInfo runs, so freshInfo is
            // set whenever this case can be tapped. The thumbnail is the first picture, or else
            // the videoThumbUrl from the first voice entry, or else an empty string.
            case R.id.fr_freshdetail_share:
                String shareImgUrl = "";
                if (null != freshInfo.getMessageInfo().getMessagePics() && freshInfo.getMessageInfo().getMessagePics().length > 0) {
                    shareImgUrl = freshInfo.getMessageInfo().getMessagePics()[0];
                } else if (null != freshInfo.getMessageInfo().getMessageVoices() && freshInfo.getMessageInfo().getMessageVoices().length > 0) {
                    // Each messageVoices entry is a JSON string with "videoUrl" and
                    // "videoThumbUrl" keys; only the first entry is used.
                    JSONObject jsonObject = (JSONObject) JSON.parse(freshInfo.getMessageInfo().getMessageVoices()[0]);
                    shareImgUrl = jsonObject.getString("videoThumbUrl");
                }
                // The share link is built from the message id plus the receiver class ids joined
                // by the presenter.
                ShareUtils.shareContent(getActivity(), getResources().getString(R.string.class_refresh),
                        freshInfo.getMessageInfo().getMessageContent(),
                        shareImgUrl, ApiUrls.getFreshShareUrl(freshInfo.getMessageInfo().getMessageId(), presenter.joinReceiverClassIds(freshInfo)));//分享
                break;
            case R.id.fr_freshdetail_pic:
                // The sender's homepage opens only when the "is_renew" argument is empty or
                // absent.
                if (TextUtils.isEmpty(getArguments().getString("is_renew"))) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("transfer_data", freshInfo.getSender());
                    bundle.putLong("schoolId", getArguments().getLong("schoolId"));
                    Router.getInstance().open("yxb://user_homepage", bundle);
                }
                break;
            case R.id.fr_freshdetail_date:
                if (null != freshInfo) {
                    // Tapping the hide button sends deleteMessage with type 2 for this message.
                    presenter.deleteMessage(2, freshInfo.getMessageInfo().getMessageId());
                }
                break;
            case R.id.fr_freshdetail_llvideo:
                if (null != freshInfo) {
                    JSONObject jsonObject = (JSONObject) JSON.parse(freshInfo.getMessageInfo().getMessageVoices()[0]);
                    String videoUrl = jsonObject.getString("videoUrl");
                    Bundle bundle = new Bundle();
                    // Opens the first video in portrait mode with its thumbnail attached.
                    VideoInfo videoInfo = new VideoInfo(videoUrl, 1, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    videoInfo.setVideoThumbUrl(jsonObject.getString("videoThumbUrl"));
                    bundle.putParcelable("transfer_data", videoInfo);
                    Router.getInstance().open("yxb://live", bundle);
                }
                break;
            case R.id.fr_freshdetail_llink:
                if (null != freshInfo) {
                    // pasteInfoJson's "link" wins; shareJson's contenturl is used only when
                    // pasteInfoJson is empty. An empty result opens nothing.
                    String jsonString = freshInfo.getMessageInfo().getPasteInfoJson();
                    String link = "";
                    if (!TextUtils.isEmpty(jsonString)) {
                        JSONObject jsonObject = (JSONObject) JSON.parse(jsonString);
                        link = jsonObject.getString("link");
                    } else {
                        if (!TextUtils.isEmpty(freshInfo.getMessageInfo().getShareJson())) {
                            final Cicada2RichTxtInfo richTxtInfo = JSON.parseObject(freshInfo.getMessageInfo().getShareJson(), Cicada2RichTxtInfo.class);
                            link = richTxtInfo.getContenturl();
                        }
                    }
                    if (!TextUtils.isEmpty(link)) {
                        // Links containing "recipesDetailApp" open the native recipe screen; any
                        // other link opens the hybrid web page with load_url nested under
                        // "bundle_key_args".
                        if (link.contains("recipesDetailApp")) {
                            openRecipeDetail(link);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("load_url", link);
                            Bundle args = new Bundle();
                            args.putBundle("bundle_key_args", bundle);
                            Router.getInstance().open("yxb://hybrid", args);
                        }
                    }
                }
                break;
            case R.id.fr_freshdetail_likenum:
                if (null != freshInfo) {
                    // The operation is chosen from the current state, so the same tap likes or
                    // unlikes; finishLoadMore then updates the UI.
                    int operateType = 1000;//点赞
                    if (freshInfo.isPraised()) {
                        operateType = 1001;//取消点赞
                    }
                    // Class id order: chosenClassId if set, else the first receiver class, else
                    // "0".
                    if (TextUtils.isEmpty(chosenClassId)) {
                        if (null != freshInfo.getReceiverInfo()) {
                            if ((null != freshInfo.getReceiverInfo().getClasses()) && (!freshInfo.getReceiverInfo().getClasses().isEmpty())) {
                                classId = "" + freshInfo.getReceiverInfo().getClasses().get(0).getClassId();
                            } else {//取不到classId，直接传0
                                classId = "0";
                            }
                        } else {
                            classId = "0";
                        }
                    } else {
                        classId = chosenClassId;
                    }
                    presenter.operateMessage(2, freshInfo.getMessageInfo().getMessageId()
                            , classId, operateType);
                }
                break;
            case R.id.fr_freshdetail_content:
                // Tapping the input field closes the emoji panel so the keyboard and the panel are
                // not shown together.
                ll_banner.setVisibility(View.GONE);
                break;
            case R.id.fr_freshdetail_smile://表情
                if (ll_banner.getVisibility() == View.VISIBLE) {
                    ll_banner.setVisibility(View.GONE);
                } else {
                    // The keyboard is hidden before the panel opens so only one of them takes the
                    // bottom of the screen.
                    KeyboardUtils.hideSoftInput(getActivity());//隐藏软键盘
                    ll_banner.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_send:
                // Keyboard and emoji panel are closed first; sendComment may still stop early on
                // empty input.
                KeyboardUtils.hideSoftInput(getActivity());//隐藏软键盘
                ll_banner.setVisibility(View.GONE);
                sendComment();
                break;
        }
    }

    /**
     * Fills every part of the post view from model; type only chooses where canComment is read.
     * For example, a replyCount of 120 shows "99+" and 42 shows "42". getMessagePics() and
     * getMessageVoices() must be non-null, since their lengths are read directly.
     */
    private void bindDetail(int type, FreshInfo model) {
        userPic.setVisibility(View.VISIBLE);
        tvData.setVisibility(View.GONE);
        GlideImageDisplayer.displayRoundImage(getActivity(),
                userPic, model.getSender().getUserIcon(),
                R.drawable.default_user_icon, 10);
        userName.setText(model.getSender().getUserName());
        // The send time is passed through DateUtils.toDate and back to millis before formatting.
        String time = DateUtils.formatTime(Long.valueOf(
                DateUtils.toDate(model.getMessageInfo().getMessageSendTime().longValue()).getTime()));
        subTitle.setText(time);

        if (1 == type) {//1是传入FreshInfo的详情
            if (null != model.getMessageInfo().getCanComment()) {
                if (1 == model.getMessageInfo().getCanComment().intValue()) {
                    if (model.getReplyCount() > 99) {
                        commentNum.setText("99+");
                    } else {
                        commentNum.setText(String.valueOf(model.getReplyCount()));
                    }
                    commentNum.setVisibility(View.VISIBLE);
                    ll_chart.setVisibility(View.VISIBLE);
                } else {
                    commentNum.setVisibility(View.GONE);
                    ll_chart.setVisibility(View.GONE);
                }
            } else {
                commentNum.setVisibility(View.GONE);
                ll_chart.setVisibility(View.GONE);
            }
        } else {//2是请求得到的详情
            if (null != model.getCanComment()) {
                if (1 == model.getCanComment().intValue()) {
                    if (model.getReplyCount() > 99) {
                        commentNum.setText("99+");
                    } else {
                        commentNum.setText(String.valueOf(model.getReplyCount()));
                    }
                    commentNum.setVisibility(View.VISIBLE);
                    ll_chart.setVisibility(View.VISIBLE);
                } else {
                    commentNum.setVisibility(View.GONE);
                    ll_chart.setVisibility(View.GONE);
                }
            } else {
                commentNum.setVisibility(View.GONE);
                ll_chart.setVisibility(View.GONE);
            }
        }

        // The cached login is read from CacheUtils under "user_info"; customer types 0 and 1 never
        // get the hide button.
        LoginResponse result = (LoginResponse) CacheUtils.readObject(getActivity(), "user_info");
        int currentType = result.getLiteUserContext().getCustomerType();
        if (currentType == 0 || currentType == 1) {
            date.setVisibility(View.GONE);
        } else {//其他用户类型，且不是自己发的通知，显示隐藏按钮
            // Among other customer types, the button stays hidden for the user's own posts,
            // without the hiddenMessageNotice permission, and when the sender id is "1000".
            if (TextUtils.equals("" + result.getUserId(), "" + model.getSender().getUserId())) {
                date.setVisibility(View.GONE);
            } else {
                if (DBPermissionHelper.getInstance(getContext()).hasPermission("hiddenMessageNotice")) {//发送者为1000时不显示隐藏
                    if (!TextUtils.equals("1000", "" + model.getSender().getUserId())) {
                        date.setText("隐藏");
                    } else {
                        date.setVisibility(View.GONE);
                    }
                } else {
                    date.setVisibility(View.GONE);
                }
            }
        }

        if (model.getPraiserCount() > 99) {
            likeNum.setText("99+");
        } else {
            likeNum.setText(String.valueOf(model.getPraiserCount()));
        }

        if (model.isPraised()) {
            likeNum.setSelected(true);
        } else {
            likeNum.setSelected(false);
        }

        // Emoji codes are turned into image spans, and ProtocolUrlHandler then makes links in the
        // text tappable.
        if (TextUtils.isEmpty(model.getMessageInfo().getMessageContent())) {
            conent.setVisibility(View.GONE);
        } else {
            Spannable span = SmileUtils.getSmiledText(getActivity(), model.getMessageInfo().getMessageContent());
            // 设置内容
            conent.setText(span, TextView.BufferType.SPANNABLE);
            ProtocolUrlHandler.makeLinksClickable(conent);
        }

        // The link card prefers pasteInfoJson's title and img; otherwise it uses shareJson's
        // title, falling back to its paper field when the title is empty.
        if (!TextUtils.isEmpty(model.getMessageInfo().getPasteInfoJson())) {
            llLlink.setVisibility(View.VISIBLE);
            JSONObject jsonObject = (JSONObject) JSON.parse(model.getMessageInfo()
                    .getPasteInfoJson());
            String title = jsonObject.getString("title");
            String imgUrl = jsonObject.getString("img");
            GlideImageDisplayer.displayImage(getActivity(),
                    linkPic, imgUrl, R.drawable.default_image);
            linkTitle.setText(title);
        } else {
            if (!TextUtils.isEmpty(model.getMessageInfo().getShareJson())) {
                llLlink.setVisibility(View.VISIBLE);
                final Cicada2RichTxtInfo richTxtInfo = JSON.parseObject(model.getMessageInfo()
                        .getShareJson(), Cicada2RichTxtInfo.class);
                String title = richTxtInfo.getTitle();
                String imgUrl = richTxtInfo.getCoverPic();
                if (TextUtils.isEmpty(title)) {
                    title = richTxtInfo.getPaper();
                }
                GlideImageDisplayer.displayImage(getActivity(),
                        linkPic, imgUrl, R.drawable.default_image);
                linkTitle.setText(title);
            } else {
                llLlink.setVisibility(View.GONE);
            }
        }
        if (model.getPraisers().size() > 0) {
            llCommentPeople.setVisibility(View.VISIBLE);
            commentPeople.setText(presenter.buildPraiseText(model.getPraisers()));
            // LinkMovementMethod lets clickable spans in the praise text receive taps.
            commentPeople.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            llCommentPeople.setVisibility(View.GONE);
        }
        if (model.getCollectionFlag() == 0) {
            collection.setImageResource(R.drawable.collection_normal);
        } else {
            collection.setImageResource(R.drawable.collection_select);
        }

        // Pictures go into a four-column grid; for example, 6 pictures fill one row of 4 and one
        // of 2. Each URL is kept both as an ImageInfo and in a plain list for the adapter.
        if (model.getMessageInfo().getMessagePics().length > 0) {
            picRecyclerView.setVisibility(View.VISIBLE);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            manager.setAutoMeasureEnabled(true);
            picRecyclerView.setLayoutManager(manager);
            picRecyclerView.setNestedScrollingEnabled(false);
            picRecyclerView.setItemAnimator(new DefaultItemAnimator());
            List<ImageInfo> imageInfos = new ArrayList<>();
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < model.getMessageInfo().getMessagePics().length; i++) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setUrl(model.getMessageInfo().getMessagePics()[i]);
                urls.add(model.getMessageInfo().getMessagePics()[i]);
                imageInfos.add(imageInfo);
            }
            ImageGridAdapter imageGridAdapter = new ImageGridAdapter(getActivity(), R.layout.act_listitem_img, imageInfos);
            imageGridAdapter.setMode(2);
            imageGridAdapter.setHiddenCount(imageInfos.size());
            imageGridAdapter.setUrls(urls);
            imageGridAdapter.setSpacing(20);
            picRecyclerView.setAdapter(imageGridAdapter);
        } else {
            picRecyclerView.setVisibility(View.GONE);
        }


        // The thumbnail width is the screen width minus 40 dp, and its height is three quarters of
        // that. For example, on a 1080 px screen at density 3, 40 dp is 120 px, giving 960 by 720.
        if (model.getMessageInfo().getMessageVoices().length > 0) {
            String temp = model.getMessageInfo().getMessageVoices()[0];
            JSONObject jsonObject = (JSONObject) JSON.parse(temp);
            String thumbUrl = jsonObject.getString("videoThumbUrl");
            rlVideo.setVisibility(View.VISIBLE);
            int screenWidth = DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dip2px(getActivity(), 40.0F);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoThumbial.getLayoutParams();
            params.width = screenWidth;
            params.height = screenWidth * 3 / 4;
            videoThumbial.setLayoutParams(params);
            GlideImageDisplayer.displayImage(getActivity(), videoThumbial, thumbUrl, R.drawable.default_image);
        } else {
            rlVideo.setVisibility(View.GONE);
        }

        // Scrolls back to the top after 100 ms, once the newly set content has had a chance to lay
        // out.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                scrollView.smoothScrollTo(0, 0);

            }
        }, 100);
    }

    /**
     * A null model only dismisses the dialog and leaves the body hidden; a real one switches to
     * type 2 and binds it.
     */
    @Override
    public void showFreshInfo(FreshInfo model) {
        onResult(false);
        if (null != model) {
            ll_content.setVisibility(View.VISIBLE);
            ll_chart.setVisibility(View.VISIBLE);
            share.setVisibility(View.VISIBLE);
            freshInfo = model;
            detailType = 2;
            bindDetail(detailType, freshInfo);
        }
    }

    /**
     * Stores the given name for later: showNoUpdate writes it over the creator name of the next
     * local reply.
     */
    @Override
    public void showError(String userName) {
        this.userNameOverride = userName;
    }

    /**
     * Puts the screen into the failed state: it hides collect, share, body and input, shows the
     * no-data text and remembers the failure in loadFailed.
     */
    @Override
    public void showPraise(String errorCode, String errorMsg) {
        loadFailed = true;
        onResult(false);
        showMessage(errorMsg);
        collection.setVisibility(View.GONE);
        share.setVisibility(View.GONE);
        ll_content.setVisibility(View.GONE);
        ll_chart.setVisibility(View.GONE);
        tvData.setVisibility(View.VISIBLE);
    }

    /**
     * Before any comment is sent, replies are appended to the list, or the failed state is shown
     * again if the detail load failed. After a send, the list is replaced with the server's copy,
     * the count is refreshed and the view scrolls to the bottom. For example, a 100th reply makes
     * the count read "99+".
     */
    @Override
    public void showReplies(List<Reply> replies) {
        if (commentSent == 0) {
            if (loadFailed) {
                showPraise(null, null);
            } else {
                commentRecyclerView.setVisibility(View.VISIBLE);
                this.replies.addAll(replies);
                loadFailed = false;
            }
        } else {
            onResult(false);
            this.replies.clear();
            this.replies.addAll(replies);
            if (this.replies.size() > 99) {
                commentNum.setText("99+");
            } else {
                commentNum.setText("" + this.replies.size());
            }
        }
        commentAdapter.notifyDataSetChanged();
        // The presenter is given the full list after every update.
        presenter.checkOwnReply(this.replies);
        if (commentSent != 0) {
            mainHandler.postDelayed(new Runnable() {
                public void run() {//滚动到底部
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            }, 500);
        }
    }

    /**
     * Adds the just-sent comment as a local reply built from the input text, the current user and
     * the reply target. commentSent is set so that later showReplies calls replace the list and
     * postFreshEvents reports the comment.
     */
    @Override
    public void showNoUpdate() {
        onResult(false);
        commentSent = 10;
        Reply tempReply = new Reply();
        ContextUserInfo userInfo =
                DBContactsHelper.getInstance(getActivity()).getContextInfo().getUserInfo();
        if (!TextUtils.isEmpty(userNameOverride)) {
            userInfo.setUserName(userNameOverride);//覆写creator名字
        }
        tempReply.setCreator(userInfo);
        // The input is read here, before it is cleared further down, so this order matters.
        tempReply.setContent(et_content.getText().toString());
        if (replyTarget != null) {
            tempReply.setReplyTo(replyTarget);
        }
        tempReply.setMessageId(Long.valueOf(messageId));
        replies.add(tempReply);//先设定临时数据
        commentAdapter.notifyDataSetChanged();
        if (commentRecyclerView.getVisibility() != View.VISIBLE) {
            commentRecyclerView.setVisibility(View.VISIBLE);
        }
        if (replies.size() > 99) {
            commentNum.setText("99+");
        } else {
            commentNum.setText("" + replies.size());
        }
        // Clears the input and the reply target so the next comment goes to the post itself.
        et_content.setText("");
        et_content.setHint(getString(R.string.write_comment));
        replyTarget = null;
        replyToId = "";
        mainHandler.postDelayed(new Runnable() {
            public void run() {//滚动到底部
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }, 500);
    }

    /**
     * Tapping a reply's content starts a reply only when the post allows comments; canComment is
     * read from the source that matches detailType.
     */
    @Override
    public void onItemClick(View v, int position) {//回复点击
        switch (v.getId()) {
            case R.id.freshitem_commentitem_content://回复条目点击
                if (null != freshInfo) {
                    if (1 == detailType) {
                        if (null != freshInfo.getMessageInfo().getCanComment()
                                && 1 == freshInfo.getMessageInfo().getCanComment().intValue()) {
                            prepareReply(position);
                        }
                    } else {
                        if (null != freshInfo.getCanComment() && 1 == freshInfo.getCanComment().intValue()) {
                            prepareReply(position);
                        }
                    }
                }
                break;
        }
    }

    /**
     * replyToId is set even for the user's own comment, but sendComment leaves out replyTo when it
     * equals the current user's id. The hint names the target, or resets to "写评论..." for an own
     * comment.
     */
    private void prepareReply(int position) {
        replyToId = "" + replies.get(position).getCreator().getUserId();
        if (AppPreferences.getInstance().getUserId() != (replies.get(position).getCreator().getUserId())) {
            replyTarget = replies.get(position).getCreator();
            et_content.setHint("回复" + replies.get(position).getCreator().getUserName() + "...");
        } else {//自己发表的评论
            replyTarget = null;
            et_content.setHint("写评论...");
        }
        et_content.requestFocus();
        KeyboardUtils.showSoftInput(getActivity(), 50L);//弹出软键盘
    }

    /**
     * des: 加载评论，有详情时仅在评论数大于0时加载
     */
    private void loadReplies() {
        // With a passed-in post whose replyCount is 0, no request is made and the list stays
        // empty.
        if (null != freshInfo) {
            if (freshInfo.getReplyCount() > 0) {
                loadRepliesForClass();
            }
        } else {
            loadRepliesForClass();
        }
    }

    /**
     * des: 按传入的班级加载评论，只有一个班级时按该班级加载，否则传"0"
     */
    private void loadRepliesForClass() {
        // For example, "[12]" sets chosenClassId to "12" and loads for that class, while "[12,15]"
        // and "[]" both load with "0".
        if (TextUtils.isEmpty(classIdArg)) {//未传入班级
            presenter.loadReplies(2, messageId, "0");
        } else {
            JSONArray classIdArray = JSON.parseArray(classIdArg);
            if (classIdArray.size() > 1) {//多于1个班级
                presenter.loadReplies(2, messageId, "0");//开放式加载
            } else if (classIdArray.size() == 1) {//只有一个班级
                chosenClassId = classIdArray.get(0).toString();
                presenter.loadReplies(2, messageId, chosenClassId);
            } else {//可能是0
                presenter.loadReplies(2, messageId, "0");//开放
            }
        }
    }


    /**
     * Fills the emoji pager with 40 names (ee_1 to ee_40), turns off swiping, builds two page dots
     * and marks the first one. The dots must exist after initDots, or getChildAt(0) would be null.
     */
    private void setupBanner() {
        bannerAdapter = new EmojiPagerAdapter(getActivity(), buildPlaceholders(40));
        banner.setAdapter(bannerAdapter);
        banner.setCanScroll(false);
        banner.init(getActivity());
        banner.initDots(getActivity(), ll_dots, 2, R.drawable.banner_point_drawable);
        ll_dots.getChildAt(0).setSelected(true);
        bannerAdapter.notifyDataSetChanged();
        banner.setCurrentItem(0);
    }

    /**
     * Posts at most one FreshEvent; its second argument is true when a comment was sent. For
     * example, liking and commenting give one event with true, and liking alone gives one with
     * false. A collection change adds a ClassMaterEvent carrying the current flag.
     */
    private void postFreshEvents() {
        if (10 == likeChanged && 10 == commentSent) {
            EventBus.getDefault().post(new FreshEvent(freshInfo.isPraised(), true, replies));
        } else {
            if (10 == likeChanged) {//更新点赞状态
                EventBus.getDefault().post(new FreshEvent(freshInfo.isPraised(), false, replies));
            }
            if (10 == commentSent) {//更新评论
                EventBus.getDefault().post(new FreshEvent(freshInfo.isPraised(), true, replies));
            }
        }
        if (10 == collectChanged) {//是否有过收藏行为
            EventBus.getDefault().post(new ClassMaterEvent(freshInfo.getCollectionFlag()));
        }
    }

    /**
     * Rejects input that is blank after trimming, but sends the untrimmed text. The class id is
     * chosen in the same order as for likes, and replyTo is included only for a non-empty target
     * that is not the current user.
     */
    private void sendComment() {
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            showMessage("请输入内容");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("messageId", freshInfo.getMessageInfo().getMessageId());
        params.put("content", et_content.getText().toString());
        JSONObject creator = new JSONObject();
        LoginResponse result = (LoginResponse) CacheUtils.readObject(getActivity(), "user_info");
        creator.put("userId", result.getUserId());
        params.put("creator", creator);//当前用户信息
        if (TextUtils.isEmpty(chosenClassId)) {
            if (null != freshInfo) {
                if (null != freshInfo.getReceiverInfo()) {
                    if ((null != freshInfo.getReceiverInfo().getClasses() &&
                            (!freshInfo.getReceiverInfo().getClasses().isEmpty()))) {
                        classId = "" + freshInfo.getReceiverInfo().getClasses().get(0).getClassId();//默认发给第一个班级
                    } else {//取不到classId，直接传0
                        classId = "0";
                    }
                } else {
                    classId = "0";
                }
            } else {
                classId = "0";
            }
        } else {
            classId = chosenClassId;
        }
        params.put("classId", classId);// 发到哪个班级
        if (!TextUtils.isEmpty(replyToId) &&
                !TextUtils.equals(replyToId, "" + result.getUserId())) {//不回复自己
            JSONObject replyTo = new JSONObject();
            replyTo.put("userId", replyToId);//被回复的用户
            params.put("replyTo", replyTo);
        }
        presenter.submitFresh(params);
    }

    /**
     * Returns "ee_1" up to "ee_" + amount; for example, 3 gives ee_1, ee_2 and ee_3, and 0 or less
     * gives an empty list.
     */
    public List<String> buildPlaceholders(int amount) {
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= amount; i++) {
            names.add("ee_" + i);
        }
        return names;
    }

    /**
     * Parses a link whose query has "&recipeType=" before "&recipeId=", followed by "&schoolId=".
     * For "recipesDetailApp?a=1&recipeType=2&recipeId=35&schoolId=7&x=1" this gives type "2", id
     * 35 and schoolId 7. If any marker is missing, nothing opens. A non-numeric value makes
     * parseLong or parseInt throw NumberFormatException, which is not caught here.
     */
    private void openRecipeDetail(String link) {
        String[] idParts = link.split("&recipeId=");
        if (idParts.length > 0) {
            // The type is whatever lies between "&recipeType=" and "&recipeId=", so any extra
            // parameters between those two markers end up in it.
            String[] typeParts = idParts[0].split("&recipeType=");
            if (typeParts.length > 1) {
                String type = typeParts[1];
                if (idParts.length > 1) {
                    String[] schoolIdParts = idParts[1].split("&schoolId=");
                    if (schoolIdParts.length > 1) {
                        String id = schoolIdParts[0];
                        // The schoolId value ends at the next "&" or at the end of the link;
                        // "7&x=1" yields "7".
                        String[] tailParts = schoolIdParts[1].split("&");
                        if (tailParts.length > 0) {
                            String schoolId = tailParts[0];
                            Bundle bundle = new Bundle();
                            bundle.putLong("schoolId", Long.parseLong(schoolId));
                            bundle.putString("schoolName", getArguments().getString("schoolName"));
                            bundle.putString("share", "分享的食谱");
                            bundle.putLong("id", Long.parseLong(id));
                            bundle.putInt("diet", Integer.parseInt(type));
                            Router.getInstance().open("yxb://recipe_detail", bundle);
                        }
                    }
                }
            }
        }
    }

    /**
     * Unregisters from EventBus and detaches the presenter before the super call, so late
     * responses and events no longer reach this fragment.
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

    @Override
    public void onResume() {
        super.onResume();
        // Makes reply items clickable again each time the fragment comes back to the foreground.
        if (commentAdapter != null) {
            commentAdapter.setClickable(true);
        }
    }

    /**
     * Copies the event's image list and passes it as both lists to the previewer, opening at the
     * event's position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showPhotoPreview(PhotoEvent event) {
        ArrayList<String> sendList = new ArrayList<>();
        sendList.addAll(event.mList);
        new ImageLauncher(getActivity()).previewImages(
                StartupConfig.getAppContext(), event.position, sendList, sendList, true, true, null);
    }

    /***
     * 向输入框里添加表情
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateContent(ClassMaterEvent event) {
        // event.name is read as the name of a public static String field on SmileUtils, and that
        // field's value is turned into an emoji span and appended. Failures such as a missing
        // field are caught and only printed.
        try {
            String filename = event.name;
            if (filename != "delete_expression") { // 不是删除键，显示表情
                // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                Class clz = Class.forName("com.renvovan.im.chat.utils.SmileUtils");
                Field field = clz.getField(filename);
                String emojiStr = (String) field.get(null);
                et_content.append(SmileUtils.getSmiledText(getActivity(), emojiStr));
            } else {// 删除文字或者表情
                if (!TextUtils.isEmpty(et_content.getText())) {
                    int selectionStart = et_content.getSelectionStart();// 获取光标的位置
                    if (selectionStart > 0) {
                        // Deleting looks back from the cursor to the last "[". For example, with
                        // "hi[abc]" and the cursor at 7, "[abc]" is removed in one step if
                        // SmileUtils.containsKey accepts it; otherwise only the single character
                        // before the cursor goes.
                        String body = et_content.getText().toString().substring(0, selectionStart);
                        int i = body.lastIndexOf("[");// 获取最后一个表情的位置
                        if (i != -1) {
                            CharSequence cs = body.substring(i, selectionStart);
                            if (SmileUtils.containsKey(cs.toString()))
                                et_content.getEditableText().delete(i, selectionStart);
                            else
                                et_content.getEditableText().delete(selectionStart - 1, selectionStart);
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
     * @des: 去掉输入框中单独输入的空格
     */
    private class SpaceStrippingWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (1 == s.toString().length() && s.toString().contains(" ")) {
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

    /**
     * Set from the "user_info" argument or by prepareReply, and cleared after a send; it becomes
     * the replyTo of the local reply in showNoUpdate.
     */
    private ContextUserInfo replyTarget;
    /**
     * Filled by showError.
     */
    private String userNameOverride;//评论者名字要覆写成的用户名
    /**
     * Starts as null, which TextUtils.isEmpty treats as empty, so no replyTo is sent until a
     * target is chosen.
     */
    private String replyToId;//回复给谁，回复用户id

}
