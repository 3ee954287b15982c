/*
 * Finds the six record-screen views in the source view by id and assigns them to the target
 * activity's fields; unbind clears those fields and the stored target.
 */
package com.torsalio.buisness.video.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.ProgressView;

public class VideoRecordActivity_ViewBinding<T extends VideoRecordActivity> implements Unbinder {
    protected T target;

    @UiThread
    public VideoRecordActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup requires a view with that id and class; the quoted field name is used in the
        // error raised when it is missing.
        target.videoPreView = Utils.findRequiredViewAsType(source, R.id.sv_record_preview, "field 'videoPreView'", SurfaceView.class);
        target.progressView = Utils.findRequiredViewAsType(source, R.id.time_view, "field 'progressView'", ProgressView.class);
        target.startRecordBtn = Utils.findRequiredViewAsType(source, R.id.btn_start_record, "field 'startRecordBtn'", Button.class);
        target.tipView = Utils.findRequiredViewAsType(source, R.id.record_tip, "field 'tipView'", TextView.class);
        target.tipTimeView = Utils.findRequiredViewAsType(source, R.id.record_time_tip, "field 'tipTimeView'", TextView.class);
        target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.videoPreView = null;
        target.progressView = null;
        target.startRecordBtn = null;
        target.tipView = null;
        target.tipTimeView = null;
        target.rl_bottom = null;

        // Dropping the target marks this binding as released.
        this.target = null;
    }
}
