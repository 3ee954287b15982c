/*
 * Binds MessageSendActivity's view fields and click handlers to a layout root, and later releases
 * them. The constructor looks up each required view by id in source, casts it and stores it in a
 * field of target. It then attaches debouncing click listeners to two views, which forward to
 * target.playVideo and target.closeVideo. unbind reverses this: it nulls the target fields,
 * removes both listeners and clears target, so it may run only once per binding.
 */
package com.torsalio.buisness.cicada.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;
import com.renvovan.cicada.taglayout.TagFlowLayout;
import com.renvovan.startup.common.ui.view.CustomGridView;

public class MessageSendActivity_ViewBinding<T extends MessageSendActivity> implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as already released.
   */
  protected T target;

  /**
   * Kept only so that unbind can detach the click listener set on the video item view.
   */
  private View viewPlayVideo;

  private View viewCloseVideo;

  @UiThread
  public MessageSendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.textViewMessageRecivers = Utils.findRequiredViewAsType(source, R.id.textViewMessageRecivers, "field 'textViewMessageRecivers'", TextView.class);
    target.editTextMessageContent = Utils.findRequiredViewAsType(source, R.id.editTextMessageContent, "field 'editTextMessageContent'", EditText.class);
    target.customGridViewMessagePhotos = Utils.findRequiredViewAsType(source, R.id.customGridViewMessagePhotos, "field 'customGridViewMessagePhotos'", CustomGridView.class);
    target.buttonMessagePhoto = Utils.findRequiredViewAsType(source, R.id.buttonMessagePhoto, "field 'buttonMessagePhoto'", Button.class);
    target.buttonMessageVideo = Utils.findRequiredViewAsType(source, R.id.buttonMessageVideo, "field 'buttonMessageVideo'", Button.class);
    target.textViewCount = Utils.findRequiredViewAsType(source, R.id.textViewCount, "field 'textViewCount'", TextView.class);
    target.imageViewMessageCommentShow = Utils.findRequiredViewAsType(source, R.id.imageViewMessageCommentShow, "field 'imageViewMessageCommentShow'", ImageView.class);
    target.textViewMessageCommentShow = Utils.findRequiredViewAsType(source, R.id.textViewMessageCommentShow, "field 'textViewMessageCommentShow'", TextView.class);
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tag_flowLayout, "field 'tagView'", TagFlowLayout.class);
    target.shareView = Utils.findRequiredViewAsType(source, R.id.shareView, "field 'shareView'", ShareView.class);
    target.customVideoView = Utils.findRequiredViewAsType(source, R.id.customVideoView, "field 'customVideoView'", CustomVideoView.class);
    // The same local variable is reused for both click targets, and each view is stored in a field
    // before its listener is wired.
    view = Utils.findRequiredView(source, R.id.rl_item_video, "method 'playVideo'");
    viewPlayVideo = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
    // handled, so rapid taps call playVideo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.playVideo(clickedView
        );
      }
    });
    // This id comes from another module's R class, not the app's own.
    view = Utils.findRequiredView(source, com.renvovan.image.R.id.iv_close, "method 'closeVideo'");
    viewCloseVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeVideo(clickedView
        );
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewMessageRecivers = null;
    target.editTextMessageContent = null;
    target.customGridViewMessagePhotos = null;
    target.buttonMessagePhoto = null;
    target.buttonMessageVideo = null;
    target.textViewCount = null;
    target.imageViewMessageCommentShow = null;
    target.textViewMessageCommentShow = null;
    target.tagView = null;
    target.shareView = null;
    target.customVideoView = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    viewPlayVideo.setOnClickListener(null);
    viewPlayVideo = null;
    viewCloseVideo.setOnClickListener(null);
    viewCloseVideo = null;

    this.target = null;
  }
}
