/*
 * Binds the detail fragment's views: the constructor looks up each view by id in the inflated
 * source tree and stores it in the matching field of the target fragment. Eight of those views
 * also get a click listener that forwards to the fragment's single onClick, and those views are
 * also kept in private fields here. unbind reverses both steps: it nulls every view field on the
 * fragment, detaches the listeners, and then drops the target. unbind can run only once per
 * instance, because it clears the target that later calls check for.
 */
package com.renvovan.cicada.business.appliance.homework.view.impl;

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
 * Keeps the fragment being filled in, plus every view that received a click listener, so that
 * unbind can detach exactly those listeners and no others.
 */
public class HomeWorkDetailFragment_ViewBinding<T extends HomeWorkDetailFragment> implements Unbinder {
  /**
   * Stays non-null from construction until unbind; unbind treats null as the "already cleared"
   * state.
   */
  protected T target;

  private View viewBack;

  private View viewUserPic;

  private View viewUserName;

  private View viewConent;

  private View viewVideoThumbial;

  private View viewVoiceIv;

  private View viewSmile;

  private View viewIvSend;

  /**
   * Must run on the UI thread, with source as the inflated root. Each required lookup throws if
   * its id is absent or the view has the wrong type, and the quoted strings name the field in that
   * error.
   */
  @UiThread
  public HomeWorkDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.fr_masterlatterdetail_recyclerview, "field 'scrollView'", NestedScrollView.class);
    // Clickable views are looked up untyped and then cast in a separate step. This keeps the plain
    // View for the private field that unbind uses to remove the listener.
    view = Utils.findRequiredView(source, R.id.fr_masterlatterdetail_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.fr_masterlatterdetail_back, "field 'back'", ImageView.class);
    viewBack = view;
    // Every listener here forwards to the same target.onClick, which must tell the views apart by
    // their id. The debouncing base class drops a repeat click that arrives before the previous
    // one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_masterlatterdetail_pic, "field 'userPic' and method 'onClick'");
    target.userPic = Utils.castView(view, R.id.fr_masterlatterdetail_pic, "field 'userPic'", ImageView.class);
    viewUserPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.fr_masterlatterdetail_title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fr_masterlatterdetail_name, "field 'userName' and method 'onClick'");
    target.userName = Utils.castView(view, R.id.fr_masterlatterdetail_name, "field 'userName'", TextView.class);
    viewUserName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.date = Utils.findRequiredViewAsType(source, R.id.fr_masterlatterdetail_date, "field 'date'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.fr_masterlatterdetail_subtitle, "field 'subTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fr_masterlatterdetail_conent, "field 'conent' and method 'onClick'");
    target.conent = Utils.castView(view, R.id.fr_masterlatterdetail_conent, "field 'conent'", TextView.class);
    viewConent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.publishTo = Utils.findRequiredViewAsType(source, R.id.fr_masterlatterdetail_sendto, "field 'publishTo'", TextView.class);
    target.sendToUser = Utils.findRequiredViewAsType(source, R.id.fr_masterlatterdetail_sendtotxt, "field 'sendToUser'", TextView.class);
    target.picRecyclerView = Utils.findRequiredViewAsType(source, R.id.fr_masterlatterdetail_picrecyclerview, "field 'picRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fr_masterlatterdetail_videothumbial, "field 'videoThumbial' and method 'onClick'");
    target.videoThumbial = Utils.castView(view, R.id.fr_masterlatterdetail_videothumbial, "field 'videoThumbial'", ImageView.class);
    viewVideoThumbial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.llVideo = Utils.findRequiredViewAsType(source, R.id.fr_masterlatterdetail_llvideo, "field 'llVideo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fr_masterlatterdetail_voiceiv, "field 'voiceIv' and method 'onClick'");
    target.voiceIv = Utils.castView(view, R.id.fr_masterlatterdetail_voiceiv, "field 'voiceIv'", ImageView.class);
    viewVoiceIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.voiceLength = Utils.findRequiredViewAsType(source, R.id.fr_masterlatterdetail_voicelength, "field 'voiceLength'", TextView.class);
    target.llVoice = Utils.findRequiredViewAsType(source, R.id.fr_masterlatterdetail_llvoice, "field 'llVoice'", LinearLayout.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.fr_masterlatterdetail_llcomment, "field 'llComment'", LinearLayout.class);
    target.commentNum = Utils.findRequiredViewAsType(source, R.id.fr_masterlatterdetail_commentnum, "field 'commentNum'", TextView.class);
    target.commentRecyclerView = Utils.findRequiredViewAsType(source, R.id.fr_masterlatterdetail_commentrecyclerview, "field 'commentRecyclerView'", RecyclerView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.fr_masterlatterdetail_content, "field 'et_content'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fr_masterlatterdetail_smile, "field 'smile' and method 'onClick'");
    target.smile = Utils.castView(view, R.id.fr_masterlatterdetail_smile, "field 'smile'", ImageView.class);
    viewSmile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.fr_masterlatterdetail_banner, "field 'banner'", BannerPager.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.fr_masterlatterdetail_ll_content, "field 'll_content'", LinearLayout.class);
    target.ll_sendto = Utils.findRequiredViewAsType(source, R.id.fr_masterlatterdetail_llsendto, "field 'll_sendto'", LinearLayout.class);
    target.ll_banner = Utils.findRequiredViewAsType(source, R.id.fr_masterlatterdetail_llbanner, "field 'll_banner'", LinearLayout.class);
    target.ll_inputsmile = Utils.findRequiredViewAsType(source, R.id.fr_masterlatterdetail_llet, "field 'll_inputsmile'", LinearLayout.class);
    target.ll_dots = Utils.findRequiredViewAsType(source, R.id.fr_masterlatterdetail_banner_dots, "field 'll_dots'", LinearLayout.class);
    // Unlike the other ids this one lacks the detail-screen prefix, but it is still required to
    // exist somewhere under source.
    view = Utils.findRequiredView(source, R.id.iv_send, "field 'ivSend' and method 'onClick'");
    target.ivSend = Utils.castView(view, R.id.iv_send, "field 'ivSend'", ImageView.class);
    viewIvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Must be called only once, after the fragment's views are no longer used. The call order
   * matters: view fields are cleared first, then listeners, and the target last.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call ends here, because the target was cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field leaves the fragment holding no view references, so code that touches a
    // view after unbind will find null.
    target.scrollView = null;
    target.back = null;
    target.userPic = null;
    target.titleTv = null;
    target.userName = null;
    target.date = null;
    target.subTitle = null;
    target.conent = null;
    target.publishTo = null;
    target.sendToUser = null;
    target.picRecyclerView = null;
    target.videoThumbial = null;
    target.llVideo = null;
    target.voiceIv = null;
    target.voiceLength = null;
    target.llVoice = null;
    target.llComment = null;
    target.commentNum = null;
    target.commentRecyclerView = null;
    target.et_content = null;
    target.smile = null;
    target.banner = null;
    target.ll_content = null;
    target.ll_sendto = null;
    target.ll_banner = null;
    target.ll_inputsmile = null;
    target.ll_dots = null;
    target.ivSend = null;

    // The anonymous listeners capture target. Removing them breaks the reference chain from the
    // views back to the fragment before the stored views are dropped.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewUserPic.setOnClickListener(null);
    viewUserPic = null;
    viewUserName.setOnClickListener(null);
    viewUserName = null;
    viewConent.setOnClickListener(null);
    viewConent = null;
    viewVideoThumbial.setOnClickListener(null);
    viewVideoThumbial = null;
    viewVoiceIv.setOnClickListener(null);
    viewVoiceIv = null;
    viewSmile.setOnClickListener(null);
    viewSmile = null;
    viewIvSend.setOnClickListener(null);
    viewIvSend = null;

    // Set last, so the check above rejects any later call.
    this.target = null;
  }
}
