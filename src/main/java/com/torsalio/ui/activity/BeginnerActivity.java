/*
 * Welcome screen: a ViewPager pages through the images in mGuideResIds while a RadioGroup of dot
 * buttons, one per image, tracks the current page. Two buttons open registration or login. On
 * creation it asks the server for upgrade info without a loading dialog. The result is stored in
 * appUpgradeInfo, decides whether an update dialog appears, and lets onResume show the dialog
 * again for a forced upgrade.
 */
package com.torsalio.ui.activity;

import com.renvovan.cicada.business.login.view.impl.LoginActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppUpdateManager;
import com.renvovan.cicada.R;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessUser;
import com.torsalio.http.model.AppUpgradeInfo;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;

/*
 * 欢迎界面
 */
public class BeginnerActivity extends BaseActivity {
    // 菜单键按下十次后打开服务器配置页面
    private static int count = 0;
	private Context mContext;
	private LayoutInflater mInflater;
	private BitmapFactory.Options mOptions;

	// GuidePage
	private ViewPager mGuidePager;

	/**
	 * The length of this array sets both the page count and the number of indicator dots.
	 */
	private int[] mGuideResIds = new int[] { R.drawable.beginner_guide1, R.drawable.beginner_guide2, R.drawable.beginner_guide3 };
	// 首页指示条
	private RadioGroup radioGroupBanner = null;
	private int radioGroupSelectID = R.id.radioButton0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_beginner);
		mContext = this;
		hideBaseHeader();

		initViews();
		checkVersion(mContext, false);
	}

	private void initViews() {
		mInflater = LayoutInflater.from(this);
		mOptions = new BitmapFactory.Options();
		mOptions.inDensity = getResources().getDisplayMetrics().densityDpi;
		mOptions.inPurgeable = true;
		mOptions.inInputShareable = true;
		mOptions.inPreferredConfig = Bitmap.Config.RGB_565;

		mGuidePager = (ViewPager) findViewById(R.id.viewpager_beginner_guide_guidePager);
		mGuidePager.setAdapter(mGuideAdapter);
		mGuidePager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// The page index is used directly as a child index, which works because
				// addRadioGroupChild makes the number of dots equal to the number of images.
				radioGroupSelectID = radioGroupBanner.getChildAt(position).getId();
				radioGroupBanner.check(radioGroupSelectID);
			}
		});

		// 登录按钮
		findViewById(R.id.buttonLogin).setOnClickListener(myOnClickListener);

		// 注册按钮
		findViewById(R.id.buttonRegister).setOnClickListener(myOnClickListener);
		
		radioGroupBanner = (RadioGroup) findViewById(R.id.radioGroupBanner);
		// The dots are built first, and then the first one is checked so the indicator starts on
		// page 0.
		radioGroupSelectID = radioGroupBanner.getCheckedRadioButtonId();
		addRadioGroupChild(mGuideResIds.length);
		radioGroupSelectID = radioGroupBanner.getChildAt(0).getId();
		radioGroupBanner.check(radioGroupSelectID);

	}

	/**
	 * The layout's first RadioButton is kept as a template, and intCount - 1 copies are added
	 * after it. With 3 images, the template plus 2 new buttons gives 3 dots; a count of 0 or 1
	 * leaves only the template.
	 */
	private void addRadioGroupChild(int intCount){
		radioGroupBanner.clearCheck();
		//删除除第一个以外的所有子元素
        for (int i = radioGroupBanner.getChildCount() - 1; i > 0; i--) {
            radioGroupBanner.removeViewAt(i);
        }
        
        
		for (int i = 1; i < intCount; i++) {
			RadioButton rb = new RadioButton(mContext);
			rb.setButtonDrawable(android.R.color.transparent);
			rb.setBackgroundResource(R.drawable.selector_banner_point);
			
			// Each new dot reuses the template's layout params so it is sized and spaced like the
			// first.
			rb.setLayoutParams(radioGroupBanner.getChildAt(0).getLayoutParams());
			rb.setPadding(10, 10,10,10);
			rb.setTag(i);
			rb.setGravity(Gravity.CENTER);
			radioGroupBanner.addView(rb);
		}
	}
	
	@Override
	protected String getTAG() {
		return super.getTAG();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private PagerAdapter mGuideAdapter = new PagerAdapter() {
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			View pageView = mInflater.inflate(R.layout.activity_beginner_guide_page, null);
			ImageView imageViewShow = (ImageView) pageView.findViewById(R.id.imageViewShow);
			
			imageViewShow.setImageResource(mGuideResIds[position]);
		
			pageView.findViewById(R.id.btn_layout_beginner_guide_start);

			// The page is added to the container and also returned as the key object, which
			// isViewFromObject compares by identity.
			container.addView(pageView, 0);
			return pageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return mGuideResIds.length;
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
		// 强制升级
		if (appUpgradeInfo != null && appUpgradeInfo.getUpdateType() == 2) {
			if(updateDialog == null || !updateDialog.isShowing()){
				AppSharedPreferences.getInstance().setVersionUpgrade(true);
				updateDialog = new AppUpdateManager(this).updateDialog(appUpgradeInfo, true);
			}
		}
	}
	
    
    private Dialog updateDialog = null;
    private AppUpgradeInfo appUpgradeInfo = null;
    
	// 按钮的点击事件监听
	private OnClickListener myOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.buttonRegister:
				Intent registerIntent = new Intent(mContext, RegisterStep1Activity.class);
				registerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(registerIntent);
				break;
			case R.id.buttonLogin:
				Intent loginIntent = new Intent(mContext, LoginActivity.class);
				loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(loginIntent);
				break;

			}

		}
	};
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	            // count is static, so presses add up across instances of this activity until the
	            // tenth resets it to 0 and opens ServerConfigActivity. Every key event is still
	            // passed to super.
	            if (keyCode == KeyEvent.KEYCODE_MENU) {  
	            	count++; 
	            	if(count ==10){
	            		count =0;
    					startActivity(new Intent(this, ServerConfigActivity.class));
	            	}
	            }  
	           
	    return super.onKeyDown(keyCode, event);  
	}
	
  /**
   * Called from onCreate with isShowDialog false, so no loading dialog is built there.
   */
  private void checkVersion(final Context context,final boolean isShowDialog) {
        
		BusinessUser.checkVersion(context, new RequestHandler<AppUpgradeInfo>() {
			private CustomLoadDataDialog dialog = null;

			@Override
			public void onStart() {
				if (isShowDialog) {
					dialog = new CustomLoadDataDialog.Builder(context)
						.setMessage(getString(R.string.dialog_title_updatecheck))
						.setCanCancel(true)
						.setCanceledOnTouchOutside(false)
						.create();
				}
			}

			@Override
			public void onSuccess(AppUpgradeInfo result) {
				CustomLoadDataDialog.dismiss(dialog);
				appUpgradeInfo = result;
				// A non-zero type means an upgrade exists. While the stored flag is false, any
				// such type shows the dialog; once the flag is true, only type 2 does. For
				// example, type 1 shows the dialog on the first check, sets the flag, and then
				// stays silent on later checks.
				if (appUpgradeInfo != null && appUpgradeInfo.getUpdateType() != 0) {
					if (AppSharedPreferences.getInstance().getVersionUpgrade()){
						if(appUpgradeInfo.getUpdateType() == 2){// 强制升级
							updateDialog = new AppUpdateManager(context).updateDialog(appUpgradeInfo, true);
						}
					}else {
							updateDialog = new AppUpdateManager(context).updateDialog(appUpgradeInfo, true);
						}
					
					// 回话时，重置是否升级为true
					AppSharedPreferences.getInstance().setVersionUpgrade(true);
				} else {
					// 标识当前为最新版本
					AppSharedPreferences.getInstance().setVersionUpgrade(false);
				}
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				// Dismisses the dialog built in onStart and passes the error code and message to
				// AppException.handleException.
				CustomLoadDataDialog.dismiss(dialog);
				AppException.handleException(context, errorCode, errorMessage);
			}
		});
	}
}
