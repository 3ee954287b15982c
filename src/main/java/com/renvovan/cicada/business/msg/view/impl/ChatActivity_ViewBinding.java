/*
 * Binds the four view fields of ChatActivity to views found under the given root and clears them
 * again on unbind. Each id is looked up with findRequiredViewAsType, which fails if the view is
 * missing or of another type. The layout set in onCreate must therefore contain input_menu,
 * voice_recorder, recyclerview and swipe_refresh_view.
 */
package com.renvovan.cicada.business.msg.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.msg.view.widget.ChatInputMenu;
import com.renvovan.cicada.business.msg.view.widget.ChatVoiceRecorderView;
import butterknife.internal.Utils;

public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChatActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.inputMenu = Utils.findRequiredViewAsType(source, R.id.input_menu, "field 'inputMenu'", ChatInputMenu.class);
    target.voiceRecorderView = Utils.findRequiredViewAsType(source, R.id.voice_recorder, "field 'voiceRecorderView'", ChatVoiceRecorderView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_view, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inputMenu = null;
    target.voiceRecorderView = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
