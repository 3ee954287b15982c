/*
 * Shows a guide card with a title and subtitle, picked by index from an add-child text pair or an
 * add-class text pair. The constructors inflate the card layout and add it so that it fills this
 * layout. setShowContent then fills the two text views. The title's second-to-last character is
 * drawn as an inline image through an ImageSpan.
 */
package com.torsalio.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;

/**
 * 信息添加引导类
 */

public class InfoGuideView extends RelativeLayout{
    private Context context;
    private View contentView;
    private TextView titleView,subtitleView;

    public InfoGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public InfoGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InfoGuideView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context=context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout root's own params are dropped. The explicit
        // MATCH_PARENT params below make the card fill this view.
        contentView = inflater.inflate(R.layout.info_guide_view, null);
        titleView=(TextView)contentView.findViewById(R.id.text1);
        subtitleView=(TextView)contentView.findViewById(com.renvovan.pay.R.id.text2);

        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        addView(contentView, params);
    }

    /**
     * 0 shows the add-child text and 1 the add-class text. Any other index leaves the views
     * unchanged.
     */
    public void setShowContent(int index){
        switch (index){
            case 0:
                setAddChildContent();
                break;
            case 1:
                setAddClassContent();
                break;
            default:
                return;
        }
    }

    private void setAddClassContent() {
        String title = context.getResources().getString(R.string.guide_add_class);
        String subtitle=context.getResources().getString(R.string.guide_add_class_in);

        // The image span covers the second-to-last character; for a 6-character title that is
        // indices 4 to 5.
        titleView.setText(getText(title,title.length()-2,title.length()-1));
        subtitleView.setText(subtitle);
    }

    private void setAddChildContent() {
        String title = context.getResources().getString(R.string.guide_add_child);
        String subtitle=context.getResources().getString(R.string.guide_add_child_in);

        titleView.setText(getText(title,title.length()-2,title.length()-1));
        subtitleView.setText(subtitle);
    }

    /**
     * Titles need at least two characters, because a shorter one gives a negative start and
     * setSpan throws.
     */
    private SpannableStringBuilder getText(String content,int selectStart,int selectEnd) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        //图像
        Drawable dr = getResources().getDrawable(R.drawable.info_guide_text_image);
        // ImageSpan draws the drawable within its bounds, so they are set to its intrinsic size
        // here.
        dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
        // Baseline alignment seats the image on the text baseline, and EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at either edge outside the span.
        ssb.setSpan(new ImageSpan(dr, DynamicDrawableSpan.ALIGN_BASELINE), selectStart, selectEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

}
