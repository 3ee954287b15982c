/*
 * Shows a school's list of letters in a pull-to-refresh list and plays their voice clips inline.
 * initView must run first: it reads the fragment arguments, creates the presenter and adapter, and
 * starts loading. Loading shows the cached first page if there is one, then asks the presenter for
 * data. Refresh asks for the first 20 items, and load-more passes the last item's createDate as a
 * cursor. The presenter answers through showLetters or showMessageWithTitle, which update the
 * shared messages list, the page counter and the footer state. Item taps open the detail, profile
 * or video screen through Router. EventBus events mark an item as replied or open its detail.
 */
package com.renvovan.cicada.business.appliance.masterletter.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.fresh.domain.JumpEvent;
import com.renvovan.cicada.business.appliance.masterletter.presenter.MasterLetterPresenter;
import com.renvovan.cicada.business.appliance.masterletter.domain.MasterLetterComment;
import com.renvovan.cicada.business.appliance.masterletter.domain.MasterLetterInfo;
import com.renvovan.cicada.business.appliance.masterletter.view.MasterLetterListView;
import com.renvovan.cicada.business.appliance.publish.view.impl.PublishActivity;
import com.renvovan.cicada.business.videoplayer.domain.VideoInfo;
import com.renvovan.cicada.storage.db.DBPermissionHelper;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.pay.wechat.WechatPayManager;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.LoadMoreFooterView;
import com.renvovan.startup.common.ui.view.swipetoloadlayout.RefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MasterLetterFragment extends BaseFragment
  implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, OnRefreshListener, OnLoadMoreListener, MasterLetterListView, BaseRecyclerAdapter2.OnItemClickListener
{
  private final int pageSize = 10;
  private String title;

  @BindView(R.id.tv_smallroutine)
  TextView smallRoutine;

  @BindView(R.id.iv_publish)
  ImageView fab;

  @BindView(R.id.fr_fresh_back)
  ImageView back;

  @BindView(R.id.fr_fresh_nodata)
  TextView noDataTv;

  @BindView(R.id.fr_fresh_title)
  TextView titleTv;

  @BindView(R.id.fr_fresh_recyclerview)
  RecyclerView recyclerView;
  /**
   * messages is passed to the adapter at construction. It is changed in place rather than
   * replaced, and each change is followed by a notify call.
   */
  private LinearLayoutManager layoutManager;
  private MasterLetterListAdapter adapter;
  private List<MasterLetterInfo> messages;

  @BindView(R.id.swipe_refresh_header)
  RefreshHeaderView refreshHeaderView;

  @BindView(R.id.swipe_load_more_footer)
  LoadMoreFooterView loadMoreFooterView;

  @BindView(R.id.swipeToLoadLayout)
  SwipeToLoadLayout swipeToLoadLayout;
  private MasterLetterPresenter presenter;
  private AnimationDrawable voiceAnimation;
  private MediaPlayer mediaPlayer;
  /**
   * isPlayingVoice is true only from onPrepared until a pause, completion or onPause. It is one
   * flag for the whole list, not one per item.
   */
  private boolean isPlayingVoice;
  /**
   * clickedPosition is the index of the item last opened in detail, and it starts at 0.
   */
  private int clickedPosition;
  int previousCount;

  @BindView(R.id.fr_fresh_loadall)
  TextView hasLoadAll;
  private int customerType;
  private long schoolId;
  /**
   * page holds 1 while the list is at its first page. When a result arrives with page still at 1,
   * the result replaces the list and is written to the cache.
   */
  private int page = 1;
  /**
   * playPosition is the offset in milliseconds that onPrepared seeks to. A pause saves it, and
   * completion or switching to another URL resets it to 0.
   */
  private int playPosition = 0;
  private String playUrl;

  public MasterLetterFragment()
  {
    super(R.layout.fr_fresh);
  }

  /**
   * Cached items are shown immediately and then refreshed from the network. If there is no cache,
   * only the refresh indicator is shown.
   */
  private void loadCache(String paramString)
  {
    List localList = (List)CacheUtils.readListCache(getActivity(), paramString);
    if (!CollectionUtils.isEmpty(localList))
    {
      this.messages.addAll(localList);
      this.adapter.notifyDataSetChanged();
      onRefresh();
      return;
    }
    // The call is posted so that it runs after the current layout pass instead of during view
    // setup.
    this.swipeToLoadLayout.post(new Runnable()
    {
      @Override
      public void run()
      {
        MasterLetterFragment.this.swipeToLoadLayout.setRefreshing(true);
      }
    });
  }

  /**
   * The order matters here. The presenter, customerType and the swipe listeners must all exist
   * before loadCache, because loadCache can call onRefresh, which uses them.
   */
  private void initViews()
  {
    this.title = getArguments().getString("title");
    this.schoolId = getArguments().getLong("schoolId");
    this.titleTv.setText(this.title);
    EventBus.getDefault().register(this);
    this.presenter = new MasterLetterPresenter(this);
    this.layoutManager = new LinearLayoutManager(getActivity());
    this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    this.recyclerView.setNestedScrollingEnabled(false);
    this.recyclerView.setLayoutManager(this.layoutManager);
    this.recyclerView.setItemAnimator(new DefaultItemAnimator());
    this.noDataTv.setText("");
    this.messages = new ArrayList<>();
    this.adapter = new MasterLetterListAdapter(getActivity(), R.layout.personcenter_recyclerviewitem, this.messages);
    this.recyclerView.setAdapter(this.adapter);
    this.adapter.setOnItemClickListener(this);
    // This requires a LoginResponse cached under "user_info". customerType is sent with every list
    // request.
    this.customerType = ((LoginResponse)CacheUtils.readCache(getActivity(), "user_info")).getLiteUserContext().getCustomerType();
    if (this.customerType != 0 && 1 != this.customerType)
      this.fab.setVisibility(View.GONE);
    this.swipeToLoadLayout.setRefreshHeaderView(this.refreshHeaderView);
    this.swipeToLoadLayout.setLoadMoreFooterView(this.loadMoreFooterView);
    this.swipeToLoadLayout.setOnRefreshListener(this);
    this.swipeToLoadLayout.setOnLoadMoreListener(this);
    loadCache(String.valueOf(this.schoolId));
    // This runs after the customer-type check above, so the stored permission decides the button's
    // final visibility.
    if (DBPermissionHelper.getInstance(getActivity()).hasSendMasterLetterPermission())
      this.fab.setVisibility(View.VISIBLE);
    else
      this.fab.setVisibility(View.GONE);
  }

  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    if (paramInt2 == Activity.RESULT_OK)
      switch (paramInt1)
      {
      // Request code 10 matches the publish screen launched from onClick. After a successful
      // publish, the list is reset to its first page.
      case 10:
        this.page = 1;
        this.swipeToLoadLayout.post(new Runnable()
        {
          @Override
          public void run()
          {
            MasterLetterFragment.this.swipeToLoadLayout.setRefreshing(true);
          }
        });
        break;
      default:
        break;
      }
  }

  @Override
  public void onCompletion(MediaPlayer paramMediaPlayer)
  {
    // playPosition is reset so that the next tap on this clip plays it from the start.
    this.isPlayingVoice = false;
    paramMediaPlayer.stop();
    this.voiceAnimation.stop();
    this.playPosition = 0;
  }

  @OnClick({2131690434, 2131690442, 2131690443})
  public void onClick(View paramView)
  {
    // This handles the back, publish and mini-program views bound by the annotation above.
    switch (paramView.getId())
    {
    case R.id.fr_fresh_back:
      getActivity().finish();
      break;
    case R.id.iv_publish:
      Analytics.getInstance().trackEvent(getActivity(), "园长信箱列表·发布按钮", "园长信箱列表·发布·园长信箱");
      Intent localIntent = new Intent(getActivity(), PublishActivity.class);
      localIntent.putExtra("title", this.title);
      localIntent.putExtra("schoolId", getArguments().getLong("schoolId"));
      startActivityForResult(localIntent, 10);
      break;
    case R.id.tv_smallroutine:
      if (UserPreferences.getInstance().getCustomType() > 1)
      {
        WechatPayManager.sendAuthRequest(getContext(), "", "");
        break;
      }
      WechatPayManager.sendAuthRequest(getContext(), "", "");
      break;
    default:
      break;
    }
  }

  @Override
  public void onDestroy()
  {
    EventBus.getDefault().unregister(this);
    if (this.presenter != null)
    {
      this.presenter.detachView();
      this.presenter = null;
    }
    super.onDestroy();
  }

  @Override
  public void onItemClick(View paramView, int paramInt)
  {
    switch (paramView.getId())
    {
    // The item's position indexes straight into messages, so the adapter must present that list in
    // the same order.
    case R.id.personcenter_listitem:
    {
      // remembered so that a reply posted on the detail page can mark this item
      this.clickedPosition = paramInt;
      Bundle localBundle = new Bundle();
      localBundle.putString("messageId", this.messages.get(paramInt).getMessageId());
      localBundle.putLong("schoolId", getArguments().getLong("schoolId"));
      Router.getInstance().navigate("yxb://masterLetterDetail", localBundle);
      break;
    }
    case R.id.personcenter_listitem_pic:
    {
      Bundle localBundle = new Bundle();
      localBundle.putParcelable("transfer_data", this.messages.get(paramInt).getUserInfo());
      localBundle.putLong("schoolId", getArguments().getLong("schoolId"));
      Router.getInstance().navigate("yxb://user_homepage", localBundle);
      break;
    }
    case R.id.personcenter_listitem_llvideo:
    {
      // Only the first video entry is used. It is a JSON string that carries "videoUrl" and
      // "videoThumbUrl".
      JSONObject localVideo = (JSONObject) JSON.parse(this.messages.get(paramInt).getMessageVideos()[0]);
      String videoUrl = localVideo.getString("videoUrl");
      Bundle localBundle = new Bundle();
      VideoInfo localVideoInfo = new VideoInfo(videoUrl, 1, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      localVideoInfo.setVideoThumbUrl(localVideo.getString("videoThumbUrl"));
      localBundle.putParcelable("transfer_data", localVideoInfo);
      Router.getInstance().navigate("yxb://live", localBundle);
      break;
    }
    case R.id.personcenter_listitem_llvoice:
    {
      ImageView localImageView = (ImageView)paramView.findViewById(R.id.personcenter_listitem_voiceiv);
      String voiceUrl = ((JSONObject) JSON.parse(this.messages.get(paramInt).getMessageVoices()[0])).getString("url");
      // While any clip is playing, a tap on any voice item pauses it instead of switching clips.
      // The next tap resumes playback through playVoice.
      if (this.isPlayingVoice)
      {
        // The position is saved before pausing. If the same URL is played again, for example after
        // a pause at 4200 ms, playback resumes at 4200 ms.
        this.playPosition = this.mediaPlayer.getCurrentPosition();
        this.mediaPlayer.pause();
        this.voiceAnimation.stop();
        this.isPlayingVoice = false;
      }
      else
      {
        playVoice(voiceUrl, localImageView);
      }
      break;
    }
    default:
      break;
    }
  }

  @Override
  public void onLoadMore()
  {
    // The counter moves on before the request. showLetters rolls it back if the page comes back
    // empty.
    this.page += 1;
    if (this.messages.isEmpty())
    {
      this.presenter.loadMasterLetterList(Long.valueOf(this.schoolId), this.customerType, String.valueOf(0), 20);
      return;
    }
    MasterLetterPresenter localMasterLetterPresenter = this.presenter;
    long l = this.schoolId;
    int i = this.customerType;
    // The cursor is the createDate of the last loaded item as a string. For example, a last item
    // with createDate 1500 requests the 20 items after "1500".
    String str = "" + this.messages.get(this.messages.size() - 1).getCreateDate();
    localMasterLetterPresenter.loadMasterLetterList(Long.valueOf(l), i, str, 20);
  }

  @Override
  public void onPause()
  {
    // The player is released when the fragment pauses. playPosition and playUrl are kept, so the
    // same clip can later resume from where it stopped.
    if (this.mediaPlayer != null)
    {
      this.mediaPlayer.stop();
      this.mediaPlayer.release();
      this.voiceAnimation.stop();
      this.mediaPlayer = null;
      this.isPlayingVoice = false;
    }
    super.onPause();
  }

  @Override
  public void onPrepared(MediaPlayer paramMediaPlayer)
  {
    this.isPlayingVoice = true;
    // The seek happens here because a MediaPlayer can only seek once it is prepared.
    paramMediaPlayer.seekTo(this.playPosition);
    paramMediaPlayer.start();
    this.voiceAnimation.start();
  }

  @Override
  public void onRefresh()
  {
    this.page = 1;
    // "0" as the cursor asks for the newest 20 items. The same value is used by load-more when the
    // list is empty.
    this.presenter.loadMasterLetterList(Long.valueOf(this.schoolId), this.customerType, String.valueOf(0), 20);
  }

  @Override
  public void showLetters(List<MasterLetterInfo> paramList)
  {
    onResult(false);
    this.swipeToLoadLayout.setRefreshing(false);
    this.swipeToLoadLayout.setLoadingMore(false);
    if (this.page == 1)
      this.messages.clear();
    // previousCount records the list size before the new items are appended.
    this.previousCount = this.messages.size();
    if (CollectionUtils.isNotEmpty(paramList))
    {
      this.messages.addAll(paramList);
      // only the first page is cached
      if (1 == this.page)
        CacheUtils.writeCache(getActivity(), String.valueOf(this.schoolId), paramList);
    }
    else if (this.page != 1)
    {
      // An empty later page undoes the increment made in onLoadMore. For example, if page 2 comes
      // back empty, page returns to 1.
      this.page -= 1;
    }
    // There are three footer states. An empty list shows the no-data text. An empty page on a
    // non-empty list shows "all loaded". Any new items re-enable load-more.
    if (this.messages.isEmpty())
    {
      this.noDataTv.setVisibility(View.VISIBLE);
      this.hasLoadAll.setVisibility(View.GONE);
      this.swipeToLoadLayout.setLoadMoreEnabled(false);
    }
    else
    {
      this.noDataTv.setVisibility(View.GONE);
      this.smallRoutine.setText("关注小程序，查看园长信箱");
      this.smallRoutine.setVisibility(View.GONE);
      if (CollectionUtils.isEmpty(paramList))
      {
        this.hasLoadAll.setVisibility(View.VISIBLE);
        this.swipeToLoadLayout.setLoadMoreEnabled(false);
      }
      else
      {
        this.hasLoadAll.setVisibility(View.GONE);
        this.swipeToLoadLayout.setLoadMoreEnabled(true);
      }
    }
    this.adapter.notifyDataSetChanged();
  }

  @Override
  public void showMessage(String paramString)
  {
    showToast(paramString);
  }

  @Override
  public void showMessageWithTitle(String title, String message)
  {
    // The title is not shown; only the message goes to the toast. The spinners are stopped so a
    // failed request does not leave them running.
    onResult(false);
    this.swipeToLoadLayout.setRefreshing(false);
    this.swipeToLoadLayout.setLoadingMore(false);
    showMessage(message);
  }

  @Subscribe(threadMode=ThreadMode.MAIN)
  public void showPhotoPreview(MasterLetterComment paramMasterLetterComment)
  {
    // This marks the item at clickedPosition. If no item has been opened yet, that is index 0.
    this.messages.get(this.clickedPosition).setReplied(true);
    this.adapter.notifyItemChanged(this.clickedPosition);
  }

  @Override
  protected void initView()
  {
    initViews();
  }

  @Override
  public void onResult(boolean paramBoolean)
  {
    // true shows the wait dialog and false dismisses it. showLetters and showMessageWithTitle both
    // pass false.
    if (paramBoolean)
    {
      showWaitDialog();
      return;
    }
    dismissWaitDialog();
  }

  public void playVoice(String paramString, ImageView paramImageView)
  {
    try
    {
      // A different URL starts from 0, while the same URL keeps the saved offset.
      if (!TextUtils.equals(paramString, this.playUrl)) this.playPosition = 0;
      this.playUrl = paramString;
      // A new player is created for every play. Any previous one is stopped and released first so
      // only one player holds the audio.
      if (this.mediaPlayer != null)
      {
        this.mediaPlayer.stop();
        this.mediaPlayer.release();
      }
      this.mediaPlayer = new MediaPlayer();
      this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      this.mediaPlayer.setDataSource(paramString);
      this.mediaPlayer.setOnPreparedListener(this);
      this.mediaPlayer.setOnCompletionListener(this);
      paramImageView.setBackgroundResource(R.drawable.audio_record);
      // The background resource must be an animation drawable, or this cast fails and is caught
      // below.
      this.voiceAnimation = ((AnimationDrawable)paramImageView.getBackground());
      // Preparation is asynchronous, and onPrepared starts playback and the animation. Until then,
      // isPlayingVoice stays false.
      this.mediaPlayer.prepareAsync();
      return;
    }
    catch (Exception localException)
    {
      // setDataSource can throw on a bad URL. Releasing the player here leaves mediaPlayer null,
      // as if nothing was playing.
      localException.printStackTrace();
      if (this.mediaPlayer != null)
      {
        this.mediaPlayer.release();
        this.mediaPlayer = null;
      }
    }
  }

  @Subscribe(threadMode=ThreadMode.MAIN)
  public void jumpFragmrnt(JumpEvent paramJumpEvent)
  {
    Bundle localBundle = new Bundle();
    // The event's position indexes messages directly. Only the messageId is passed, without the
    // schoolId that onItemClick adds.
    localBundle.putString("messageId", this.messages.get(paramJumpEvent.position).getMessageId());
    Router.getInstance().navigate("yxb://masterLetterDetail", localBundle);
  }
}
