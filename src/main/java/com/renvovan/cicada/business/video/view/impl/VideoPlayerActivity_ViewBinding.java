/*
 * Butter Knife binding for VideoPlayerActivity: the constructor finds the four annotated views in
 * the source view by id and assigns them to the activity's fields, and unbind clears them again.
 */
package com.renvovan.cicada.business.video.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.CircleView;

public class VideoPlayerActivity_ViewBinding<T extends VideoPlayerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VideoPlayerActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The required lookups throw when the id is missing from the layout or the view has the wrong
    // type.
    target.rootView = Utils.findRequiredView(source, R.id.video_root, "field 'rootView'");
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.videoThumbView = Utils.findRequiredViewAsType(source, R.id.video_thumb_view, "field 'videoThumbView'", ImageView.class);
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'circleProgress'", CircleView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;
    target.videoView = null;
    target.videoThumbView = null;
    target.circleProgress = null;

    this.target = null;
  }
}
