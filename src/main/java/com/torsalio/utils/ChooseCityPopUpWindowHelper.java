/*
 * Wraps a popup view supplied by the caller in a full-screen, centered window, and keeps its inner
 * content area between a third and a half of the device height stored in shared preferences. Call
 * initPopup before show. initPopup builds a new window only when the view differs from the current
 * content view, and it wires the cancel row to dismiss. show adds a one-time layout listener that
 * caps the content height, then displays the window.
 */
package com.torsalio.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.renvovan.cicada.R;
import com.torsalio.storage.preferences.AppSharedPreferences;

public class ChooseCityPopUpWindowHelper {
	private PopupWindow popUpWindow;
	private View mParentView;
	private View contentView;
	
	public ChooseCityPopUpWindowHelper(Context context){
		
	}
	
	public void initPopup(View startView, View popupView){
		mParentView = startView;
		contentView = popupView.findViewById(R.id.linearlayoutContent);
		
		// The views are compared by reference, so passing the same view again reuses the existing
		// window and its minimum height.
		if (popUpWindow == null || popUpWindow.getContentView() != popupView) {		
			int screenHeight = AppSharedPreferences.getInstance().getDeviceHeight();
			// Integer division: a 1920-pixel device gives a minimum of 640. This is applied only
			// when a window is built for a new view.
			int startHeight = 1 * screenHeight/3;
			popUpWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			
			contentView.setMinimumHeight(startHeight);
		}
		
		popUpWindow.setBackgroundDrawable(new BitmapDrawable());
        popUpWindow.setOutsideTouchable(true);  
        
        popUpWindow.setAnimationStyle(R.style.popup_photo_animation);
        
		popupView.findViewById(R.id.linearlayoutCancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				popUpWindow.dismiss();
			}
		});

	}
	
	
	
	public void show(){
		if (!popUpWindow.isShowing()) {
			ViewTreeObserver vto = contentView.getViewTreeObserver(); 
			// The content height is known only after layout, so the cap is applied in a layout
			// listener that removes itself after its first run. On a 1920-pixel device, content
			// taller than 960 is given a fixed height of 960 through new LinearLayout params.
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
			    public void onGlobalLayout() {  
			    int contentViewHeight = contentView.getHeight();  
			    int screenHeight = AppSharedPreferences.getInstance().getDeviceHeight();
			    if (contentViewHeight > screenHeight/2) {
					contentView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, screenHeight/2));
				}
			    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);  
			   }  
			});  
			
			
			popUpWindow.showAtLocation(mParentView, Gravity.CENTER, 0, 0);
			popUpWindow.update();
		}
		
	}
	
	public void dismiss(){
		popUpWindow.dismiss();
	}
}
