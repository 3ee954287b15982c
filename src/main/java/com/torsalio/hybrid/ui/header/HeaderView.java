/*
 * Holds references to the widgets of an already-inflated header layout, so other code can change
 * the title, subtitle, back icon and two right-hand buttons. Every public field stays null until
 * initHeader runs. Each right button groups its container, icon and label in one ActionView.
 */
package com.torsalio.hybrid.ui.header;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;

/**
 * com.torsalio.hybrid.ui.header$
 *
 * @Desc header View
 */
public class HeaderView {
    public TextView   titleTv;      //标题textView
    public TextView   subTitleTv;   //二级 标题
    public ImageView  leftIv;       //返回键
    public ActionView rightView1;   //右边第一个按钮
    public ActionView rightView2;   //右边第二个按钮



    /**
     * Looks up each widget by id inside the given view. The casts assume the layout holds those
     * ids with matching widget types. The title id is taken from a different R class than the
     * others.
     */
    public void initHeader(View headerView){
        this.leftIv=(ImageView)headerView.findViewById(R.id.iv_left);
        this.titleTv=(TextView)headerView.findViewById(com.renvovan.image.R.id.tv_title);
        this.subTitleTv=(TextView)headerView.findViewById(R.id.tv_sub_title);
        this.rightView1 = new ActionView();
        this.rightView2 = new ActionView();
        this.rightView1.parentView = (FrameLayout)headerView.findViewById(R.id.fl_right1);
        this.rightView2.parentView=(FrameLayout)headerView.findViewById(R.id.fl_right2);
        this.rightView1.imageView=(ImageView)headerView.findViewById(R.id.iv_right1);
        this.rightView2.imageView=(ImageView)headerView.findViewById(R.id.iv_right2);
        this.rightView1.textView   =(TextView)headerView.findViewById(R.id.tv_right1);
        this.rightView2.textView   =(TextView)headerView.findViewById(R.id.tv_right2);

    }
    public   static class ActionView{
        public FrameLayout parentView;
        public ImageView imageView;  //按钮图标
        public TextView textView; //按钮文字

        /**
         * GONE rather than INVISIBLE, so a hidden button gives up its space in the header;
         * parentView must have been set by initHeader first.
         */
        public void  setVisible(boolean visible){
            parentView.setVisibility(visible?View.VISIBLE:View.GONE);

        }
    }
}
