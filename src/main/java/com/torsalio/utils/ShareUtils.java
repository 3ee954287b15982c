/*
 * Builds and launches ShareSDK OnekeyShare share sessions in three ways. The general share takes
 * the title, text, image and link from the caller. The class invitation builds its link and text
 * from the class id, name and code stored in AppSharedPreferences. The app share takes its title,
 * text and image from a JSON map keyed by platform name. Each overload first stores the
 * application context in the shared static field, then fills one OnekeyShare, attaches a
 * MyShareContentCustomizeCallBack and calls show.
 */
package com.torsalio.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.onekeyshare.MyShareContentCustomizeCallBack;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.torsalio.http.BaseURL;
import com.torsalio.http.model.ShareJson;
import com.torsalio.storage.preferences.AppSharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享工具类
 *
 */
public class ShareUtils {
    
    /**
     * Holds the application context of the most recent showShare call; every overload overwrites it.
     */
    private static Context mContext;

    
    /**
     * 分享到指定平台，platform为null时弹出平台列表
     * @param context
     * @param platform
     * @param title
     * @param content
     * @param imagePath
     * @param imageUrl
     * @param url
     */
    public static void showShare(Context context,String platform,
            String title,
            String content,String imagePath, String imageUrl, 
            String url) {
        
        mContext = context.getApplicationContext();
      
         // 分享时Notification的图标和文字
         OnekeyShare oks = new OnekeyShare();
         // The notification text is always the first share title resource, even when a custom
         // title is passed.
         oks.setNotification(R.drawable.app_icon, context.getString(R.string.share_join_class_title1));
       
        // A null or empty title falls back to that same resource string.
        if (TextUtils.isEmpty(title)){
            oks.setTitle(context.getString(R.string.share_join_class_title1));
        }else {
            oks.setTitle(title);
        }
      
        oks.setText(content);
        
        // 没有网络图片时使用本地分享图片
        if (TextUtils.isEmpty(imageUrl)){
            // Only one of image path or image URL is set, never both.
            oks.setImagePath(MyApplication.SHARE_IMAGE);
        }else {
            oks.setImageUrl(imageUrl);
        }
       
        // An empty or null url becomes the app_official_website string resource first; both
        // branches then set the link and the title link to the same value.
        if (TextUtils.isEmpty(url)){
            
            url = context.getResources().getString(R.string.app_official_website);
            
            oks.setUrl(url);
            oks.setTitleUrl(url);
        }else {
            oks.setUrl(url);
            oks.setTitleUrl(url);
        }
        
        
        // Comment, venue name and venue description are set to empty strings rather than left
        // unset.
        oks.setComment("");
        oks.setVenueName("");
        oks.setVenueDescription("");
        
        oks.setSilent(false);
        
        // The callback gets false and SHARE_TO_ALL here, while the invitation and app overloads
        // pass true and SHARE_TO_PARENT.
        oks.setShareContentCustomizeCallback(new MyShareContentCustomizeCallBack(
        		false, MyShareContentCustomizeCallBack.SHARE_TO_ALL,MyShareContentCustomizeCallBack.SHARE_TYPE_SHARE_CLASS));
        
        // Only null skips setPlatform and so leaves the platform list to be shown; an empty string
        // is still passed on as a platform.
        if(platform != null) {   
                     oks.setPlatform(platform);
            }
        // 启动分享GUI
        oks.show(context);
    }
    /**
     * 分享班级邀请码
     * @param context
     */
    public static void showShare(Context context){
    	mContext = context.getApplicationContext();
    	String shareUrl = "";
    	String content = "";
    	
    	// A missing class_id yields 0, so the link then ends in 0 plus the systemTime suffix;
    	// class_name and class_code default to empty strings.
    	String classId = AppSharedPreferences.getInstance()
	    	.getLongValue("class_id",0l).toString();
    	String className = AppSharedPreferences.getInstance()
    			.getStringValue("class_name","");
    	
    	String classCode = AppSharedPreferences.getInstance().getStringValue(
    			"class_code","");
    	// The current time in milliseconds is appended, so each share gets a distinct link; for
    	// class id 42 the URL is the share base followed by 42&systemTime= and the millis.
    	shareUrl = BaseURL.getShareURL() + classId + "&systemTime=" + System.currentTimeMillis();
    	// The text is three resource fragments, with the class code after the first and the class
    	// name after the second.
    	content = context.getResources().getString(R.string.share_join_class_content_pre) + classCode +
    			context.getResources().getString(R.string.share_join_class_content_mid) +
    			className +
    			context.getResources().getString(R.string.share_join_class_content_suf);
    	
    	          
         OnekeyShare oks = new OnekeyShare();
         oks.setNotification(R.drawable.app_icon, context.getString(R.string.share_join_class_title2));
         oks.setSilent(false);
         // Dialog mode is set here and in the app share, but not in the general overload.
         oks.setDialogMode();
        oks.setTitle(context.getString(R.string.share_join_class_title2));
        oks.setImagePath(MyApplication.SHARE_IMAGE);
        oks.setTitleUrl(shareUrl);
        
        
        oks.setUrl(shareUrl);
        oks.setText(content);
        oks.setShareContentCustomizeCallback(new MyShareContentCustomizeCallBack(
         		true, MyShareContentCustomizeCallBack.SHARE_TO_PARENT,MyShareContentCustomizeCallBack.SHARE_TYPE_SHARE_CLASS));
        // 启动分享GUI
        oks.show(context);
    }
    
  /**
   * 分享APP
   * @param context
   * @param shareJson
   * @param url
   */
    public static void showShare(Context context, String shareJson, String url){
    	
    	mContext = context.getApplicationContext();
    	String shareImgUrl = "";
    	String content = "";
    	String title = "";
    	
    	// fastjson is asked for a plain HashMap, so the values are generic JSON objects despite
    	// the declared ShareJson type; the whole map is also handed to the callback below.
    	Map<String, ShareJson> shareMap = JSON.parseObject(shareJson,new HashMap().getClass());
    	
    	// The value is re-serialized and parsed again to get a real ShareJson. Without an entry
    	// under SinaWeibo.NAME an empty ShareJson is used, so the default title and image below
    	// apply and the text stays null.
    	ShareJson shareJsonSina = JSON.parseObject(JSON.toJSONString(shareMap.get(SinaWeibo.NAME)), ShareJson.class);
    	if (shareJsonSina == null){
    		shareJsonSina = new ShareJson();
    	}
    	// Only the SinaWeibo.NAME entry feeds the title, text and image of the share itself.
    	title = shareJsonSina.getTitle();
    	content = shareJsonSina.getContent();
    	shareImgUrl = shareJsonSina.getImg();
    	
    	if (TextUtils.isEmpty(title)){
    		// An empty title takes the second share title resource, which also becomes the
    		// notification text below.
    		title = context.getString(R.string.share_join_class_title2);
    	}
    	
    	if (TextUtils.isEmpty(shareImgUrl)){
    		shareImgUrl = MyApplication.SHARE_IMAGE;
    	}
    	
    	// 分享时Notification的图标和文字
         OnekeyShare oks = new OnekeyShare();
         oks.setNotification(R.drawable.app_icon, title);
          oks.setSilent(false);
          oks.setDialogMode();
         oks.setTitle(title);
         // The resolved image value goes to setImagePath, not setImageUrl, whether it came from
         // img or from the SHARE_IMAGE fallback.
         oks.setImagePath(shareImgUrl);
         // The caller's url is used unchanged for both the title link and the link, with no
         // fallback when it is empty.
         oks.setTitleUrl(url);
         
         
         oks.setUrl(url);
         oks.setText(content);
         // Unlike the other overloads, this callback also receives the full platform map and the
         // url, under SHARE_TYPE_SHARE_APP.
         oks.setShareContentCustomizeCallback(new MyShareContentCustomizeCallBack(
          		true, MyShareContentCustomizeCallBack.SHARE_TO_PARENT,MyShareContentCustomizeCallBack.SHARE_TYPE_SHARE_APP,shareMap,url));
         // 启动分享GUI
         oks.show(context);
    }
}
