/*
 * Fills this layout with the inflated no-class view, which is its only child. The construction
 * path is the same whichever constructor is used.
 */
package com.torsalio.buisness.cicada.view.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvovan.cicada.R;

public class CicadaNoClassView extends LinearLayout{
    
    private View contentView;
    
    public CicadaNoClassView(Context context) {
        super(context);
        initView(context);
    }

    public CicadaNoClassView(Context context,AttributeSet attrs){
        super(context,attrs);
        initView(context);
    }
    
    private void initView(Context context){
        contentView = View.inflate(context, R.layout.cicada_noclass_view,null);
        // The null listeners leave the inflated content with no click or touch handlers of its
        // own.
        contentView.setOnClickListener(null);
        contentView.setOnTouchListener(null);
        // The parameters are RelativeLayout ones, but only their width and height matter here, and
        // both fill this LinearLayout.
        addView(contentView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
    }
    
}
