/*
 * Shows a centered, focusable popup offering two ways to add a class, by class code or by
 * scanning, and passes the choice to a callback set by the caller. Call initAddClassMethodPopup
 * before show, because it creates the window and records the parent view. Every tapped control
 * dismisses the window first. After that, only the class-code and capture buttons reach the
 * callback, and only when one has been set.
 */
package com.torsalio.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.renvovan.cicada.R;

public class ChooseAddClassMethodHelper {
	private PopupWindow addClassMethodChoosePopup;
	private ChooseAddClassMethodInterface chooseAddClassMethodInterface;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private View mParent;
	
	public ChooseAddClassMethodHelper(Context context){
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	public void initAddClassMethodPopup(View view){
		mParent = view;

		View popupView = mLayoutInflater.inflate(R.layout.popup_addchild_addclass_method, null);
		
		if (addClassMethodChoosePopup == null) {
			// The window is created on the first call only, around the view inflated during that
			// call.
			addClassMethodChoosePopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		}
		
		addClassMethodChoosePopup.setBackgroundDrawable(new BitmapDrawable());
        // Outside touches are allowed to dismiss this window, unlike the one in
        // AddPopUpWindowHelper.
        addClassMethodChoosePopup.setOutsideTouchable(true);  
        
        addClassMethodChoosePopup.setAnimationStyle(R.style.popup_photo_animation);
        
        addClassMethodChoosePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
			}
		});
        
		popupView.findViewById(R.id.buttonClassCode).setOnClickListener(myOnClickListener);
		popupView.findViewById(R.id.buttonCapture).setOnClickListener(myOnClickListener);
		popupView.findViewById(R.id.buttonCancle).setOnClickListener(myOnClickListener);
		popupView.findViewById(R.id.linearLayoutCancel).setOnClickListener(myOnClickListener);
	}
	
	/**
	 * 显示popuwindow
	 * contentView 还未测量就调用过 需要测量后
	 */
	public void show(){
		if (!addClassMethodChoosePopup.isShowing()) {
			// measure(0, 0) passes unspecified measure specs, so the content view gets a measured
			// size before it is placed at the centre of mParent.
			addClassMethodChoosePopup.getContentView().measure(0,0);
			addClassMethodChoosePopup.getContentView().getMeasuredHeight();
			addClassMethodChoosePopup.showAtLocation(mParent, Gravity.CENTER, 0, 0);
			addClassMethodChoosePopup.update();
	    }
	}
	

	/**
	 * 设置点击监听接口
	 * @param chooseAddClassMethodInterface callback
	 */
	public void setChooseAddClassMethodInterface(ChooseAddClassMethodInterface chooseAddClassMethodInterface){
		this.chooseAddClassMethodInterface = chooseAddClassMethodInterface;
	}
	
	/**
	 * All four controls share this listener. The cancel button and cancel layout match no branch,
	 * so for them it only dismisses the window.
	 */
	View.OnClickListener myOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (addClassMethodChoosePopup != null) {
				addClassMethodChoosePopup.dismiss();
			}
			
			if (v.getId() == R.id.buttonClassCode) {
				if (chooseAddClassMethodInterface != null) {
					chooseAddClassMethodInterface.addClassWithClassCode();
				}
				
			} else if (v.getId() == R.id.buttonCapture) {
				
				if (chooseAddClassMethodInterface != null) {
					chooseAddClassMethodInterface.addClassWithBarCode();
				}
			} 
		}
	};
	
	
	/**
	 * Each method is called after the popup has already been dismissed.
	 */
	public interface ChooseAddClassMethodInterface{
		void addClassWithClassCode();
		void addClassWithBarCode();
	}
}
