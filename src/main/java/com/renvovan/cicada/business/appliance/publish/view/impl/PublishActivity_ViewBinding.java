/*
 * Connects the publish screen's layout to a PublishActivity. The constructor looks up each
 * required view in the source by id, stores it in the target's matching field, and wires click and
 * touch handlers that forward to the target's onClick and startRecordVoice. Each view that
 * received a listener is also kept in a private field here so unbind can detach it later. unbind
 * clears the target's view fields, removes the listeners and drops the target, and it works only
 * once, since a second call finds target null and throws.
 */
package com.renvovan.cicada.business.appliance.publish.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.msg.view.widget.ChatVoiceRecorderView;
import com.renvovan.startup.common.ui.view.SwitchButton;

/**
 * Generic over the target type so a subclass of PublishActivity can use the same binding; Unbinder
 * lets the owner release everything through one call.
 */
public class PublishActivity_ViewBinding<T extends PublishActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared at the end of unbind; null marks the bindings as
     * released.
     */
    protected T target;

    /**
     * Views that carry listeners, kept only so unbind can remove those listeners; views that are
     * only looked up have no field here.
     */
    private View viewSelectPhoto;
    private View viewRecordVideo;
    private View viewLink;
    private View viewRecordVoice;
    private View viewVoice;
    private View viewVoiceDelete;
    private View viewVideo;
    private View viewLinkLayout;
    private View viewLinkDelete;
    private View viewClass;
    private View viewStartTime;

    private View viewEndTime;
    private View viewBabyName;
    private View viewRecordVoiceButton;
    /**
     * The right title and close views are never stored on the target, so these two fields are the
     * only references the binding keeps to them.
     */
    private View viewRightTitle;
    private View viewClose;
    /**
     * Must run on the UI thread because it reads views and sets listeners; source is the root
     * whose subtree holds every listed id.
     */
    @UiThread
    public PublishActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Scratch reference: each view needing both a field and a listener is fetched once into
        // it, cast for the field, then saved to its private field.
        View view;
        // A missing id or a view of another type throws an exception naming the quoted field, so a
        // layout mismatch fails at bind time rather than later as a null.
        target.et_content = Utils.findRequiredViewAsType(source, R.id.act_publish_content, "field 'et_content'", EditText.class);
        target.publishTxtNum = Utils.findRequiredViewAsType(source, R.id.act_publish_txtnum, "field 'publishTxtNum'", TextView.class);
        // findRequiredView returns an untyped View; castView then checks it as an ImageView, so
        // the same lookup serves both the field and the listener.
        view = Utils.findRequiredView(source, R.id.act_publish_pic, "field 'selectPhoto' and method 'onClick'");
        target.selectPhoto = Utils.castView(view, R.id.act_publish_pic, "field 'selectPhoto'", ImageView.class);
        viewSelectPhoto = view;
        // The debouncing listener drops further clicks until the main thread runs its re-enable
        // step, so a quick double tap reaches target.onClick once; every button here shares that
        // one onClick, which tells buttons apart only by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.act_publish_video, "field 'recordVideo' and method 'onClick'");
        target.recordVideo = Utils.castView(view, R.id.act_publish_video, "field 'recordVideo'", ImageView.class);
        viewRecordVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.act_publish_link, "field 'link' and method 'onClick'");
        target.link = Utils.castView(view, R.id.act_publish_link, "field 'link'", ImageView.class);
        viewLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.act_publish_voice, "field 'recordVoice' and method 'onClick'");
        target.recordVoice = Utils.castView(view, R.id.act_publish_voice, "field 'recordVoice'", ImageView.class);
        viewRecordVoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Looked up but not wired, so no private field is kept for them.
        target.ll_selectall = Utils.findRequiredViewAsType(source, R.id.act_publish_ll_selectall, "field 'll_selectall'", LinearLayout.class);
        target.ll_voice = Utils.findRequiredViewAsType(source, R.id.act_publish_llvoice, "field 'll_voice'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.act_publish_voiceiv, "field 'iv_voice' and method 'onClick'");
        target.iv_voice = Utils.castView(view, R.id.act_publish_voiceiv, "field 'iv_voice'", ImageView.class);
        viewVoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.voicelength = Utils.findRequiredViewAsType(source, R.id.act_publish_voicelength, "field 'voicelength'", TextView.class);
        view = Utils.findRequiredView(source, R.id.act_publish_voicedelete, "field 'voicedelete' and method 'onClick'");
        target.voicedelete = Utils.castView(view, R.id.act_publish_voicedelete, "field 'voicedelete'", ImageView.class);
        viewVoiceDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Cast to RelativeLayout, so the layout must declare this id as that type or binding
        // throws.
        view = Utils.findRequiredView(source, R.id.act_publish_llvideo, "field 'llvideo' and method 'onClick'");
        target.llvideo = Utils.castView(view, R.id.act_publish_llvideo, "field 'llvideo'", RelativeLayout.class);
        viewVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.videoThumial = Utils.findRequiredViewAsType(source, R.id.act_publish_videothumbial, "field 'videoThumial'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.act_publish_recyclerview, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.act_publish_llink, "field 'll_link' and method 'onClick'");
        target.ll_link = Utils.castView(view, R.id.act_publish_llink, "field 'll_link'", LinearLayout.class);
        viewLinkLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.linkPic = Utils.findRequiredViewAsType(source, R.id.act_publish_linkpic, "field 'linkPic'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.act_publish_linkdelete, "field 'link_delete' and method 'onClick'");
        target.link_delete = Utils.castView(view, R.id.act_publish_linkdelete, "field 'link_delete'", ImageView.class);
        viewLinkDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.linkTitle = Utils.findRequiredViewAsType(source, R.id.act_publish_linktitle, "field 'linkTitle'", TextView.class);
        target.ll_switchButton = Utils.findRequiredViewAsType(source, R.id.act_publish_ll_switchbutton, "field 'll_switchButton'", LinearLayout.class);
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.act_publish_switchbutton, "field 'switchButton'", SwitchButton.class);
        target.llfaBuDao = Utils.findRequiredViewAsType(source, R.id.act_publish_llfabudao, "field 'llfaBuDao'", LinearLayout.class);
        target.faBuDao = Utils.findRequiredViewAsType(source, R.id.act_publish_fabudao, "field 'faBuDao'", TextView.class);
        view = Utils.findRequiredView(source, R.id.act_publish_class, "field 'classTv' and method 'onClick'");
        target.classTv = Utils.castView(view, R.id.act_publish_class, "field 'classTv'", TextView.class);
        viewClass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The time text and the row that takes the click are separate views; the end time pair
        // below follows the same split.
        target.startTime = Utils.findRequiredViewAsType(source, R.id.act_publish_starttime, "field 'startTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.act_publish_llstarttime, "field 'll_starttime' and method 'onClick'");
        target.ll_starttime = Utils.castView(view, R.id.act_publish_llstarttime, "field 'll_starttime'", LinearLayout.class);
        viewStartTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Kept as a plain View with no cast, so any view type at this id is accepted.
        target.line = Utils.findRequiredView(source, R.id.act_publish_timeline, "field 'line'");
        target.endTime = Utils.findRequiredViewAsType(source, R.id.act_publish_endtime, "field 'endTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.act_publish_llendtime, "field 'll_endtime' and method 'onClick'");
        target.ll_endtime = Utils.castView(view, R.id.act_publish_llendtime, "field 'll_endtime'", LinearLayout.class);
        viewEndTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ll_selectBaby = Utils.findRequiredViewAsType(source, R.id.act_publish_selectbaby, "field 'll_selectBaby'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.act_publish_babyname, "field 'babyName' and method 'onClick'");
        target.babyName = Utils.castView(view, R.id.act_publish_babyname, "field 'babyName'", TextView.class);
        viewBabyName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Looked up only; the record button below is wired by touch rather than by click.
        target.voiceRecorderView = Utils.findRequiredViewAsType(source, R.id.voice_recorder, "field 'voiceRecorderView'", ChatVoiceRecorderView.class);
        view = Utils.findRequiredView(source, R.id.btn_record_voice, "field 'btn_record_voice' and method 'startRecordVoice'");
        target.btn_record_voice = Utils.castView(view, R.id.btn_record_voice, "field 'btn_record_voice'", Button.class);
        viewRecordVoiceButton = view;
        // A raw touch listener, not a debounced click, so startRecordVoice sees every down, move
        // and up event; its boolean is returned as-is, and true consumes the event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.startRecordVoice(v, event);
            }
        });
        // This view has no target field, so the lookup description names only the method it feeds.
        view = Utils.findRequiredView(source, R.id.tv_right_title, "method 'onClick'");
        viewRightTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Subclasses overriding unbind must call this version so these fields are cleared too.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws here, because the last step of this method sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Null every view field on the target so the activity stops holding these views; its code
        // must not use them after unbinding.
        target.et_content = null;
        target.publishTxtNum = null;
        target.selectPhoto = null;
        target.recordVideo = null;
        target.link = null;
        target.recordVoice = null;
        target.ll_selectall = null;
        target.ll_voice = null;
        target.iv_voice = null;
        target.voicelength = null;
        target.voicedelete = null;
        target.llvideo = null;
        target.videoThumial = null;
        target.recyclerView = null;
        target.ll_link = null;
        target.linkPic = null;
        target.link_delete = null;
        target.linkTitle = null;
        target.ll_switchButton = null;
        target.switchButton = null;
        target.llfaBuDao = null;
        target.faBuDao = null;
        target.classTv = null;
        target.startTime = null;
        target.ll_starttime = null;
        target.line = null;
        target.endTime = null;
        target.ll_endtime = null;
        target.ll_selectBaby = null;
        target.babyName = null;
        target.voiceRecorderView = null;
        target.btn_record_voice = null;

        // Detach each listener before dropping the reference, since the anonymous listeners
        // capture target and would keep it reachable from the views.
        viewSelectPhoto.setOnClickListener(null);
        viewSelectPhoto = null;
        viewRecordVideo.setOnClickListener(null);
        viewRecordVideo = null;
        viewLink.setOnClickListener(null);
        viewLink = null;
        viewRecordVoice.setOnClickListener(null);
        viewRecordVoice = null;
        viewVoice.setOnClickListener(null);
        viewVoice = null;
        viewVoiceDelete.setOnClickListener(null);
        viewVoiceDelete = null;
        viewVideo.setOnClickListener(null);
        viewVideo = null;
        viewLinkLayout.setOnClickListener(null);
        viewLinkLayout = null;
        viewLinkDelete.setOnClickListener(null);
        viewLinkDelete = null;
        viewClass.setOnClickListener(null);
        viewClass = null;
        viewStartTime.setOnClickListener(null);
        viewStartTime = null;
        viewEndTime.setOnClickListener(null);
        viewEndTime = null;
        viewBabyName.setOnClickListener(null);
        viewBabyName = null;
        // This button was wired by touch, so its touch listener is the one removed; clearing a
        // click listener would leave the touch handler in place.
        viewRecordVoiceButton.setOnTouchListener(null);
        viewRecordVoiceButton = null;
        viewRightTitle.setOnClickListener(null);
        viewRightTitle = null;
        viewClose.setOnClickListener(null);
        viewClose = null;

        // Cleared last so the check at the top rejects any further unbind.
        this.target = null;
    }
}
