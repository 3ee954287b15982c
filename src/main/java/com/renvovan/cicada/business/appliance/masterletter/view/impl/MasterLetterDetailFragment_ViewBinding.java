/*
 * Wires the views of a MasterLetterDetailFragment layout into the fragment's fields and routes
 * their clicks back to it. The constructor looks up each view by id under the given root, casts it
 * to the expected widget class, and assigns it to the matching field on the target. For eight
 * views it also installs a debounced click listener that forwards to target.onClick. It keeps
 * those eight views in its own fields so unbind can detach the listeners. unbind nulls every field
 * it set on the target, detaches the listeners, and then clears its own reference to the target,
 * so a second call throws.
 */
package com.renvovan.cicada.business.appliance.masterletter.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.BannerPager;

/**
 * The binding is generic in T so a subclass of the fragment can reuse it. The fields are written
 * directly on T, so they must be visible to this class from the same package.
 */
public class MasterLetterDetailFragment_ViewBinding<T extends MasterLetterDetailFragment>
  implements Unbinder
{
  /**
   * Each of these holds a view that received a click listener. unbind nulls the target's own field
   * first, so it needs this separate reference to remove the listener afterwards.
   */
  private View backView;
  private View contentView;
  private View ivSend;
  /**
   * The target is set in the constructor and stays non-null until unbind. The guard at the start
   * of unbind depends on it being cleared only as the final step.
   */
  protected T target;
  private View userNameView;
  private View userPicView;
  private View videoThumbView;
  private View voiceView;
  private View smileView;

  /**
   * This must run on the main thread after the fragment's layout has been inflated, because
   * paramView is the root searched for every id. If an id is missing from the tree, or the view is
   * not of the expected class, the lookup throws. The quoted field text becomes part of that error
   * message.
   */
  @UiThread
  public MasterLetterDetailFragment_ViewBinding(T paramT, View paramView)
  {
    this.target = paramT;
    paramT.scrollView = Utils.findRequiredViewAsType(paramView, R.id.fr_masterlatterdetail_recyclerview, "field 'scrollView'", NestedScrollView.class);
    // For clickable views, the lookup and the cast are separate steps. This lets the raw View be
    // stored in this class and given a listener, while the typed reference goes to the target.
    View localView2 = Utils.findRequiredView(paramView, R.id.fr_masterlatterdetail_back, "field 'back' and method 'onClick'");
    paramT.back = Utils.castView(localView2, R.id.fr_masterlatterdetail_back, "field 'back'", ImageView.class);
    this.backView = localView2;
    // The debouncing listener collapses rapid repeated clicks into one. Every clickable view
    // forwards to the same target.onClick, so that method has to tell them apart by view id.
    localView2.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        // The anonymous listener captures paramT, so each bound view keeps the fragment reachable
        // until unbind removes the listener.
        paramT.onClick(paramAnonymousView);
      }
    });
    // localView2 is reused for each clickable view. It must be stored in its matching field here
    // before the next lookup reassigns it.
    localView2 = Utils.findRequiredView(paramView, R.id.fr_masterlatterdetail_pic, "field 'userPic' and method 'onClick'");
    paramT.userPic = Utils.castView(localView2, R.id.fr_masterlatterdetail_pic, "field 'userPic'", ImageView.class);
    this.userPicView = localView2;
    localView2.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramT.onClick(paramAnonymousView);
      }
    });
    localView2 = Utils.findRequiredView(paramView, R.id.fr_masterlatterdetail_name, "field 'userName' and method 'onClick'");
    paramT.userName = Utils.castView(localView2, R.id.fr_masterlatterdetail_name, "field 'userName'", TextView.class);
    this.userNameView = localView2;
    localView2.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramT.onClick(paramAnonymousView);
      }
    });
    // Views that only need a typed reference use the combined find-and-cast call. They are not
    // kept in this class because there is no listener to remove later.
    paramT.date = Utils.findRequiredViewAsType(paramView, R.id.fr_masterlatterdetail_date, "field 'date'", TextView.class);
    paramT.subTitle = Utils.findRequiredViewAsType(paramView, R.id.fr_masterlatterdetail_subtitle, "field 'subTitle'", TextView.class);
    localView2 = Utils.findRequiredView(paramView, R.id.fr_masterlatterdetail_conent, "field 'conent' and method 'onClick'");
    paramT.conent = Utils.castView(localView2, R.id.fr_masterlatterdetail_conent, "field 'conent'", TextView.class);
    this.contentView = localView2;
    localView2.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramT.onClick(paramAnonymousView);
      }
    });
    paramT.sendToUser = Utils.findRequiredViewAsType(paramView, R.id.fr_masterlatterdetail_sendtotxt, "field 'sendToUser'", TextView.class);
    paramT.picRecyclerView = Utils.findRequiredViewAsType(paramView, R.id.fr_masterlatterdetail_picrecyclerview, "field 'picRecyclerView'", RecyclerView.class);
    localView2 = Utils.findRequiredView(paramView, R.id.fr_masterlatterdetail_videothumbial, "field 'videoThumbial' and method 'onClick'");
    paramT.videoThumbial = Utils.castView(localView2, R.id.fr_masterlatterdetail_videothumbial, "field 'videoThumbial'", ImageView.class);
    this.videoThumbView = localView2;
    localView2.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramT.onClick(paramAnonymousView);
      }
    });
    paramT.llVideo = Utils.findRequiredViewAsType(paramView, R.id.fr_masterlatterdetail_llvideo, "field 'llVideo'", RelativeLayout.class);
    localView2 = Utils.findRequiredView(paramView, R.id.fr_masterlatterdetail_voiceiv, "field 'voiceIv' and method 'onClick'");
    paramT.voiceIv = Utils.castView(localView2, R.id.fr_masterlatterdetail_voiceiv, "field 'voiceIv'", ImageView.class);
    this.voiceView = localView2;
    localView2.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramT.onClick(paramAnonymousView);
      }
    });
    paramT.voiceLength = Utils.findRequiredViewAsType(paramView, R.id.fr_masterlatterdetail_voicelength, "field 'voiceLength'", TextView.class);
    paramT.llVoice = Utils.findRequiredViewAsType(paramView, R.id.fr_masterlatterdetail_llvoice, "field 'llVoice'", LinearLayout.class);
    paramT.commentRecyclerView = Utils.findRequiredViewAsType(paramView, R.id.fr_masterlatterdetail_commentrecyclerview, "field 'commentRecyclerView'", RecyclerView.class);
    // et_content uses the id fr_masterlatterdetail_content, which is a different id from
    // fr_masterlatterdetail_conent bound to conent above.
    paramT.et_content = Utils.findRequiredViewAsType(paramView, R.id.fr_masterlatterdetail_content, "field 'et_content'", EditText.class);
    localView2 = Utils.findRequiredView(paramView, R.id.fr_masterlatterdetail_smile, "field 'smile' and method 'onClick'");
    paramT.smile = Utils.castView(localView2, R.id.fr_masterlatterdetail_smile, "field 'smile'", ImageView.class);
    this.smileView = localView2;
    localView2.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramT.onClick(paramAnonymousView);
      }
    });
    paramT.banner = Utils.findRequiredViewAsType(paramView, R.id.fr_masterlatterdetail_banner, "field 'banner'", BannerPager.class);
    paramT.ll_content = Utils.findRequiredViewAsType(paramView, R.id.fr_masterlatterdetail_ll_content, "field 'll_content'", LinearLayout.class);
    paramT.ll_sendto = Utils.findRequiredViewAsType(paramView, R.id.fr_masterlatterdetail_llsendto, "field 'll_sendto'", LinearLayout.class);
    paramT.ll_banner = Utils.findRequiredViewAsType(paramView, R.id.fr_masterlatterdetail_llbanner, "field 'll_banner'", LinearLayout.class);
    paramT.ll_inputsmile = Utils.findRequiredViewAsType(paramView, R.id.fr_masterlatterdetail_llet, "field 'll_inputsmile'", LinearLayout.class);
    paramT.ll_dots = Utils.findRequiredViewAsType(paramView, R.id.fr_masterlatterdetail_banner_dots, "field 'll_dots'", LinearLayout.class);
    // paramView is overwritten with the send button here, so the root is no longer reachable. Any
    // further lookups would have to be placed before this line.
    paramView = Utils.findRequiredView(paramView, R.id.iv_send, "field 'ivSend' and method 'onClick'");
    paramT.ivSend = Utils.castView(paramView, R.id.iv_send, "field 'ivSend'", ImageView.class);
    this.ivSend = paramView;
    paramView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramT.onClick(paramAnonymousView);
      }
    });
  }

  /**
   * Call this once, when the fragment's view is torn down. After it returns, every bound field on
   * the target is null.
   */
  @Override
  @CallSuper
  public void unbind()
  {
    // A cleared target means unbind already ran. A second call therefore fails fast instead of
    // hitting the now-null view fields below.
    if (this.target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target.scrollView = null;
    this.target.back = null;
    this.target.userPic = null;
    this.target.userName = null;
    this.target.date = null;
    this.target.subTitle = null;
    this.target.conent = null;
    this.target.sendToUser = null;
    this.target.picRecyclerView = null;
    this.target.videoThumbial = null;
    this.target.llVideo = null;
    this.target.voiceIv = null;
    this.target.voiceLength = null;
    this.target.llVoice = null;
    this.target.commentRecyclerView = null;
    this.target.et_content = null;
    this.target.smile = null;
    this.target.banner = null;
    this.target.ll_content = null;
    this.target.ll_sendto = null;
    this.target.ll_banner = null;
    this.target.ll_inputsmile = null;
    this.target.ll_dots = null;
    this.target.ivSend = null;
    // Detaching each listener drops the captured fragment reference that the view would otherwise
    // keep alive.
    this.backView.setOnClickListener(null);
    this.backView = null;
    this.userPicView.setOnClickListener(null);
    this.userPicView = null;
    this.userNameView.setOnClickListener(null);
    this.userNameView = null;
    this.contentView.setOnClickListener(null);
    this.contentView = null;
    this.videoThumbView.setOnClickListener(null);
    this.videoThumbView = null;
    this.voiceView.setOnClickListener(null);
    this.voiceView = null;
    this.smileView.setOnClickListener(null);
    this.smileView = null;
    this.ivSend.setOnClickListener(null);
    this.ivSend = null;
    // The target is cleared last, because the null check at the top of this method uses it to
    // detect a repeat call.
    this.target = null;
  }
}
