/*
 * Looks up the five views of VideoClipFragment by id in the inflated layout, assigns them to its
 * fields, and sets them to null again on unbind.
 */
package com.renvovan.cicada.business.video.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;

public class VideoClipFragment_ViewBinding<T extends VideoClipFragment> implements Unbinder {
  protected T target;

  @UiThread
  public VideoClipFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the field name in its message if the id is missing or the
    // view has another type.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.fr_videoclip_videoview, "field 'videoView'", VideoView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fr_videoclip_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.positionIcon = Utils.findRequiredViewAsType(source, R.id.fr_videoclip_positionIcon, "field 'positionIcon'", ImageView.class);
    target.seekBarLayout = Utils.findRequiredViewAsType(source, R.id.fr_videoclip_seekBarLayout, "field 'seekBarLayout'", LinearLayout.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.fr_videoclip_layout_bottom, "field 'layoutBottom'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoView = null;
    target.recyclerView = null;
    target.positionIcon = null;
    target.seekBarLayout = null;
    target.layoutBottom = null;

    // Releasing the target marks this binding as cleared.
    this.target = null;
  }
}
