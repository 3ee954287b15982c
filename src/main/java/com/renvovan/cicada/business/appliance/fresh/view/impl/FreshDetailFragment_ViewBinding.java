/*
 * Connects a FreshDetailFragment to the views of its inflated layout and later disconnects it, in
 * the Butter Knife binding style. The constructor finds each view by id in source, casts it to the
 * field's type and stores it in the fragment. Twelve of the views also get a debouncing click
 * listener that forwards to the fragment's single onClick, which must tell them apart by the
 * clicked view. Those twelve are kept in private fields so unbind can take the listeners off.
 * Unbind then clears every field it set and drops the target, after which a second unbind throws.
 */
package com.renvovan.cicada.business.appliance.fresh.view.impl;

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

public class FreshDetailFragment_ViewBinding<T extends FreshDetailFragment>
        implements Unbinder {
    
    /**
     * The fragment being bound. It becomes null once unbind has run, which is how unbind detects a
     * repeated call.
     */
    protected T target;
    
    /**
     * This and the other private View fields hold the clickable views only so unbind can remove
     * their listeners; nothing else reads them.
     */
    private View viewUserPic;
    
    private View viewShare;
    
    private View viewCollection;
    
    private View viewDate;
    
    private View viewVideo;
    
    private View viewCommentNum;
    
    private View viewLikeNum;
    
    private View viewSmile;
    
    private View viewLink;
    
    private View viewContent;
    
    private View viewSend;
    
    private View viewBack;
    
    /**
     * Must run on the main thread after the layout is inflated, since source has to contain every
     * id looked up here. findRequiredView and findRequiredViewAsType throw an
     * IllegalStateException when an id is absent, and castView throws one when the view has
     * another type. The quoted text names the field and method for that error message.
     */
    @UiThread
    public FreshDetailFragment_ViewBinding(final T target, View source) {
        this.target = target;
        
        // Views that get no listener, like this one, are only stored in the fragment and not saved
        // for unbind, because nothing has to be removed from them.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.fr_freshdetail_scrollview, "field 'scrollView'",
                NestedScrollView.class);
        // One local is reused for each clickable view: it is looked up once, cast into the
        // fragment field, saved for unbind and given its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.fr_freshdetail_pic, "field 'userPic' and method 'onClick'");
        target.userPic = Utils.castView(view, R.id.fr_freshdetail_pic, "field 'userPic'", ImageView.class);
        viewUserPic = view;
        // DebouncingOnClickListener drops further clicks that arrive before the main thread's next
        // pass, so a quick double tap reaches onClick once. The anonymous class captures target,
        // so the view keeps the fragment reachable until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fr_freshdetail_collection,
                "field 'collection' and method 'onClick'");
        target.collection = Utils.castView(view, R.id.fr_freshdetail_collection, "field 'collection'", ImageView.class);
        viewCollection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fr_freshdetail_share, "field 'share' and method 'onClick'");
        target.share = Utils.castView(view, R.id.fr_freshdetail_share, "field 'share'", ImageView.class);
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.userName = Utils.findRequiredViewAsType(source, R.id.fr_freshdetail_name, "field 'userName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fr_freshdetail_date, "field 'date' and method 'onClick'");
        target.date = Utils.castView(view, R.id.fr_freshdetail_date, "field 'date'", TextView.class);
        viewDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.subTitle = Utils.findRequiredViewAsType(source, R.id.fr_freshdetail_subtitle, "field 'subTitle'", TextView.class);
        target.conent = Utils.findRequiredViewAsType(source, R.id.fr_freshdetail_conent, "field 'conent'", TextView.class);
        target.picRecyclerView = Utils.findRequiredViewAsType(source, R.id.fr_freshdetail_picrecyclerview,
                "field 'picRecyclerView'", RecyclerView.class);
        target.videoThumbial = Utils.findRequiredViewAsType(source, R.id.fr_freshdetail_videothumbial, "field 'videoThumbial'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.fr_freshdetail_llvideo, "field 'rlVideo' and method 'onClick'");
        target.rlVideo = Utils.castView(view, R.id.fr_freshdetail_llvideo, "field 'rlVideo'", RelativeLayout.class);
        viewVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.linkPic = Utils.findRequiredViewAsType(source, R.id.fr_freshdetail_linkpic, "field 'linkPic'", ImageView.class);
        target.linkTitle = Utils.findRequiredViewAsType(source, R.id.fr_freshdetail_linktitle, "field 'linkTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fr_freshdetail_llink, "field 'llLlink' and method 'onClick'");
        target.llLlink = Utils.castView(view, R.id.fr_freshdetail_llink, "field 'llLlink'", LinearLayout.class);
        viewLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fr_freshdetail_likenum, "field 'likeNum' and method 'onClick'");
        target.likeNum = Utils.castView(view, R.id.fr_freshdetail_likenum, "field 'likeNum'", TextView.class);
        viewLikeNum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fr_freshdetail_commentnum,
                "field 'commentNum' and method 'onClick'");
        target.commentNum = Utils.castView(view, R.id.fr_freshdetail_commentnum, "field 'commentNum'", TextView.class);
        viewCommentNum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llLike = Utils.findRequiredViewAsType(source, R.id.fr_freshdetail_ll_like, "field 'llLike'", RelativeLayout.class);
        target.commentPeople = Utils.findRequiredViewAsType(source, R.id.fr_freshdetail_commentpeople,
                "field 'commentPeople'", TextView.class);
        target.llCommentPeople = Utils.findRequiredViewAsType(source, R.id.fr_freshdetail_llcommentpeople,
                "field 'llCommentPeople'", LinearLayout.class);
        target.ll_chart = Utils.findRequiredViewAsType(source, R.id.fr_freshdetail_chat, "field 'll_chart'", LinearLayout.class);
        target.commentRecyclerView = Utils.findRequiredViewAsType(source, R.id.fr_freshdetail_commentrecyclerview,
                "field 'commentRecyclerView'", RecyclerView.class);
        // Taps on the EditText are routed to onClick too, so onClick sees this id as well as the
        // buttons' ids.
        view = Utils.findRequiredView(source, R.id.fr_freshdetail_content, "field 'et_content' and method 'onClick'");
        target.et_content = Utils.castView(view, R.id.fr_freshdetail_content, "field 'et_content'", EditText.class);
        viewContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fr_freshdetail_smile, "field 'smile' and method 'onClick'");
        target.smile = Utils.castView(view, R.id.fr_freshdetail_smile, "field 'smile'", ImageView.class);
        viewSmile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // BannerPager is the app's own view type, so the layout must use that class at this id or
        // the cast fails.
        target.banner = Utils.findRequiredViewAsType(source, R.id.fr_freshdetail_banner, "field 'banner'", BannerPager.class);
        view = Utils.findRequiredView(source, R.id.iv_send, "field 'ivSend' and method 'onClick'");
        target.ivSend = Utils.castView(view, R.id.iv_send, "field 'ivSend'", ImageView.class);
        viewSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ll_content = Utils.findRequiredViewAsType(source, R.id.fr_fresh_detail_content_layout, "field 'll_content'", LinearLayout.class);
        target.ll_banner = Utils.findRequiredViewAsType(source, R.id.fr_freshdetail_llbanner, "field 'll_banner'", LinearLayout.class);
        target.ll_dots = Utils.findRequiredViewAsType(source, R.id.fr_freshdetail_banner_dots, "field 'll_dots'", LinearLayout.class);
        target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvData'", TextView.class);
        // The back view has no fragment field. It is looked up only to receive a click listener,
        // which is why its description names just the method.
        view = Utils.findRequiredView(source, R.id.fr_freshdetail_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }
    
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target null and throws, so each binding may be unbound at most once.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        
        target.scrollView = null;
        target.userPic = null;
        target.collection = null;
        target.share = null;
        target.userName = null;
        target.date = null;
        target.subTitle = null;
        target.conent = null;
        target.picRecyclerView = null;
        target.videoThumbial = null;
        target.rlVideo = null;
        target.linkPic = null;
        target.linkTitle = null;
        target.llLlink = null;
        target.likeNum = null;
        target.commentNum = null;
        target.llLike = null;
        target.commentPeople = null;
        target.llCommentPeople = null;
        target.ll_chart = null;
        target.commentRecyclerView = null;
        target.et_content = null;
        target.smile = null;
        target.banner = null;
        target.ivSend = null;
        target.ll_content = null;
        target.ll_banner = null;
        target.ll_dots = null;
        target.tvData = null;
        
        // Removing each listener breaks the link from the view to the anonymous listener and so to
        // the fragment it captured. Every view saved in the constructor must be cleared here, or a
        // newly added clickable view keeps that link.
        viewUserPic.setOnClickListener(null);
        viewUserPic = null;
        viewCollection.setOnClickListener(null);
        viewCollection = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewDate.setOnClickListener(null);
        viewDate = null;
        viewVideo.setOnClickListener(null);
        viewVideo = null;
        viewLink.setOnClickListener(null);
        viewLink = null;
        viewLikeNum.setOnClickListener(null);
        viewLikeNum = null;
        viewCommentNum.setOnClickListener(null);
        viewCommentNum = null;
        viewContent.setOnClickListener(null);
        viewContent = null;
        viewSmile.setOnClickListener(null);
        viewSmile = null;
        viewSend.setOnClickListener(null);
        viewSend = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        
        this.target = null;
    }
}
