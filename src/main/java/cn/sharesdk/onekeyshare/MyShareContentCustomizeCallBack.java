/*
 * Fills in the share parameters for each platform picked in the one-key share panel, using either
 * the stored class id, name and code or per-platform content supplied through shareMap. onShare
 * first builds a class invitation link and sets a default title, link and image. It then
 * overwrites them for SMS, Weibo, WeChat, QQ, WeChat Moments and QZone. For each of these it uses
 * class-invite text when shareType is SHARE_TYPE_SHARE_CLASS and app-share content otherwise. Any
 * other platform keeps the defaults, and the app-share branches read shareMap and shareAppUrl,
 * which only the five-argument constructor sets.
 */
package cn.sharesdk.onekeyshare;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.AppConstants;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.torsalio.http.BaseURL;
import com.torsalio.http.model.ShareJson;
import com.torsalio.storage.preferences.AppSharedPreferences;

import java.util.Map;

public class MyShareContentCustomizeCallBack implements ShareContentCustomizeCallback {
	private boolean isDiffientByRole = false;
	/**
	 * Audience and share-type codes passed to the constructors; onShare only compares shareType
	 * with SHARE_TYPE_SHARE_CLASS, so any other shareType value takes the app-share branches.
	 */
	public static int SHARE_TO_ALL = 0;
	public static int SHARE_TO_TEACHER = 1;
	public static int SHARE_TO_PARENT = 2;
	public static int SHARE_TYPE_SHARE_CLASS = 0;
	public static int SHARE_TYPE_SHARE_APP = 1;
	
	private int shareToWho = SHARE_TO_ALL;
	
	/**
	 * Evaluated once, when the callback is constructed, from the stored class role flag; it is
	 * true only when that flag equals 1.
	 */
	private boolean isTeacher = AppSharedPreferences.getInstance().getIsTeacherInClass() == 1;
	/**
	 * Per-platform share content keyed by platform name such as QQ.NAME; in app-share mode it must
	 * hold an entry for each platform shared to, because the parsed entry is dereferenced without
	 * a check.
	 */
	private Map<String,ShareJson> shareMap;
	private int shareType = SHARE_TYPE_SHARE_CLASS;
	private String shareAppUrl="";
	
	/**
	 * Suits only the class-share type: shareMap stays null and shareAppUrl stays empty, and the
	 * app-share branches of onShare read both.
	 */
	public MyShareContentCustomizeCallBack(boolean isDiffientByRole,
			int shareToWho,int shareType) {
		this.isDiffientByRole = isDiffientByRole;
		this.shareToWho = shareToWho;
		this.shareType = shareType;
	}
	
	public MyShareContentCustomizeCallBack(boolean isDiffientByRole,
			int shareToWho,int shareType,Map<String,ShareJson> shareMap,String shareAppUrl) {
		this.isDiffientByRole = isDiffientByRole;
		this.shareToWho = shareToWho;
		this.shareType = shareType;
		this.shareMap = shareMap;
		this.shareAppUrl = shareAppUrl;
	}

	/**
	 * Called by the share framework for the chosen platform before sending; it changes
	 * paramsToShare in place and returns nothing.
	 */
	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		// The class id defaults to 0 when none is stored, so the link then carries 0 as its class
		// id.
		String shareClassId = AppSharedPreferences.getInstance().getLongValue(AppConstants.CLASS_ID, 0L).toString();
		String classname = AppSharedPreferences.getInstance().getStringValue(AppConstants.CLASS_NAME, "");
		String classcode = AppSharedPreferences.getInstance().getStringValue(AppConstants.CLASS_CODE, "");
		MyApplication.getInstance().getResources().getString(R.string.app_official_website);
		// Appends the class id, user id and the current time in milliseconds to the share base
		// URL, so two calls a moment apart yield different links; for class 12 the link is the
		// base followed by 12&uId=...&systemTime=....
		String shareUrl = BaseURL.getShareURL()+shareClassId+"&uId="+AppSharedPreferences.getInstance().getUserId()+"&systemTime="+System.currentTimeMillis();
		paramsToShare.setTitleUrl(shareUrl); // 标题的超链接
        paramsToShare.setUrl(shareUrl);
        paramsToShare.setImagePath(MyApplication.SHARE_IMAGE);//分享图片的本地路径
		// Default title for every platform; several app-share branches below replace it with the
		// server-supplied title.
		paramsToShare.setTitle(MyApplication.getInstance().getResources().getString(R.string.share_join_class_title2));
		if(platform.getName().equals(ShortMessage.NAME)){
			String shareText ;
			if(shareType == SHARE_TYPE_SHARE_CLASS){
				shareText = MyApplication.getInstance().getResources().getString(R.string.share_join_class_message_pre)+ classcode + MyApplication.getInstance().getResources().getString(R.string.share_join_class_message_mid)+shareUrl;
				paramsToShare.setText(shareText);
				// Clears the default image so the SMS carries only the text with its link.
				paramsToShare.setImagePath("");
				paramsToShare.setImageUrl("");
			}else{
				// Serialises the map entry to JSON text and parses it back into a new ShareJson
				// object, leaving the map's own entry untouched.
				ShareJson sj = JSON.parseObject(JSON.toJSONString(shareMap.get(ShortMessage.NAME)),ShareJson.class);
				// SMS app text is the server content followed directly by shareAppUrl, with no
				// separator between them.
				shareText = sj.getContent()+shareAppUrl;
				paramsToShare.setText(shareText);
				paramsToShare.setImagePath("");
				paramsToShare.setImageUrl("");
			}
		}else if(platform.getName().equals(SinaWeibo.NAME)){
				String shareText;
				if (shareType == SHARE_TYPE_SHARE_CLASS) {
					shareText = MyApplication.getInstance().getResources().getString(R.string.share_join_class_content_pre)
							+ classcode
							+ MyApplication.getInstance().getResources().getString(R.string.share_join_class_content_mid)
							+classname
							+MyApplication.getInstance().getResources().getString(R.string.share_join_class_content_suf)
							+shareUrl;
					paramsToShare.setText(shareText);
					paramsToShare.setTitleUrl(shareUrl); // 标题的超链接
					paramsToShare.setUrl(shareUrl);
				}else{
					ShareJson sj = JSON.parseObject(JSON.toJSONString(shareMap.get(SinaWeibo.NAME)),ShareJson.class);
					shareText = sj.getContent();
					paramsToShare.setText(shareText + shareAppUrl);
					// App-share mode points the title link and URL at shareAppUrl instead of the
					// class link built at the top.
					paramsToShare.setTitleUrl(shareAppUrl); // 标题的超链接
					paramsToShare.setUrl(shareAppUrl);
				}
		}else if(platform.getName().equals(Wechat.NAME)){
			if(shareType == SHARE_TYPE_SHARE_CLASS){
				String shareText = MyApplication.getInstance().getResources().getString(R.string.share_join_class_content_pre)
						+ classcode
						+ MyApplication.getInstance().getResources().getString(R.string.share_join_class_content_mid)
						+classname
						+MyApplication.getInstance().getResources().getString(R.string.share_join_class_content_suf)
						+shareUrl;
				paramsToShare.setText(shareText);
				paramsToShare.setTitleUrl(shareUrl); // 标题的超链接
				paramsToShare.setUrl(shareUrl);
				paramsToShare.setImagePath(MyApplication.SHARE_IMAGE);//分享图片的本地路径
			}else{
				ShareJson sj = JSON.parseObject(JSON.toJSONString(shareMap.get(Wechat.NAME)),ShareJson.class);
				paramsToShare.setText(sj.getContent());
				paramsToShare.setTitleUrl(shareAppUrl); // 标题的超链接
				paramsToShare.setUrl(shareAppUrl);
				paramsToShare.setTitle(sj.getTitle());
				// Falls back to the bundled share image when the server gives no image, an empty
				// string included.
				paramsToShare.setImagePath(TextUtils.isEmpty(sj.getImg())?MyApplication.SHARE_IMAGE:sj.getImg());
			}
		}else if(platform.getName().equals(QQ.NAME)){
			if(shareType == SHARE_TYPE_SHARE_CLASS){
				String shareText = MyApplication.getInstance().getResources().getString(R.string.share_join_class_content_pre)
						+ classcode
						+ MyApplication.getInstance().getResources().getString(R.string.share_join_class_content_mid)
						+classname
						+MyApplication.getInstance().getResources().getString(R.string.share_join_class_content_suf)
						+shareUrl;
				paramsToShare.setText(shareText);
				paramsToShare.setTitleUrl(shareUrl); // 标题的超链接
				paramsToShare.setUrl(shareUrl);
				paramsToShare.setImagePath(MyApplication.SHARE_IMAGE);//分享图片的本地路径
			}else{
				ShareJson sj = JSON.parseObject(JSON.toJSONString(shareMap.get(QQ.NAME)),ShareJson.class);
				paramsToShare.setTitle(sj.getTitle());
				paramsToShare.setText(sj.getContent());
				paramsToShare.setTitleUrl(shareAppUrl); // 标题的超链接
				paramsToShare.setUrl(shareAppUrl);
				paramsToShare.setImagePath(TextUtils.isEmpty(sj.getImg())?MyApplication.SHARE_IMAGE:sj.getImg());
			}
		}else if(platform.getName().equals(WechatMoments.NAME)){
			if(shareType == SHARE_TYPE_SHARE_CLASS){
				String shareText = MyApplication.getInstance().getResources().getString(R.string.share_join_class_content_pre)
						+ classcode
						+ MyApplication.getInstance().getResources().getString(R.string.share_join_class_content_mid)
						+classname
						+MyApplication.getInstance().getResources().getString(R.string.share_join_class_content_suf)
						+shareUrl;
				paramsToShare.setText(shareText);
				// Moments also uses the full invitation text as its title, replacing the default
				// title.
				paramsToShare.setTitle(shareText);
				paramsToShare.setTitleUrl(shareUrl); // 标题的超链接
				paramsToShare.setUrl(shareUrl);
			}else{
				ShareJson sj = JSON.parseObject(JSON.toJSONString(shareMap.get(WechatMoments.NAME)),ShareJson.class);
				paramsToShare.setText(sj.getContent());
				paramsToShare.setTitleUrl(shareAppUrl); // 标题的超链接
				paramsToShare.setUrl(shareAppUrl);
				paramsToShare.setImagePath(TextUtils.isEmpty(sj.getImg())?MyApplication.SHARE_IMAGE:sj.getImg());
				// In app-share mode the Moments title is the content text, not sj.getTitle().
				paramsToShare.setTitle(sj.getContent());
			}
		}else if(platform.getName().equals(QZone.NAME)){
			if(shareType == SHARE_TYPE_SHARE_CLASS){
				String shareText = MyApplication.getInstance().getResources().getString(R.string.share_join_class_content_pre)
						+ classcode
						+ MyApplication.getInstance().getResources().getString(R.string.share_join_class_content_mid)
						+classname
						+MyApplication.getInstance().getResources().getString(R.string.share_join_class_content_suf)
						+shareUrl;
				// The QZone class share keeps the default title and image set at the top of
				// onShare.
				paramsToShare.setText(shareText);
				
				paramsToShare.setTitleUrl(shareUrl); // 标题的超链接
				paramsToShare.setUrl(shareUrl);
			}else{
				ShareJson sj = JSON.parseObject(JSON.toJSONString(shareMap.get(QZone.NAME)),ShareJson.class);
				paramsToShare.setText(sj.getContent());
				paramsToShare.setTitle(sj.getTitle());
				paramsToShare.setTitleUrl(shareAppUrl); // 标题的超链接
				paramsToShare.setUrl(shareAppUrl);
				paramsToShare.setImagePath(TextUtils.isEmpty(sj.getImg())?MyApplication.SHARE_IMAGE:sj.getImg());
			}
		}
	}
}
