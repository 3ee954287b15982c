/*
 * Turns web links inside a string into short labeled, colored, clickable text. Each URL found by a
 * regular expression is replaced by a label chosen from a table of known hosts. Each label gets a
 * color span, a leading icon and a click that opens WebViewActivity with the original URL. The
 * host table is a static map refilled from string resources on each lookup, and every label starts
 * with a space that the icon span later covers.
 */
package com.torsalio.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.torsalio.buisness.webview.view.impl.WebViewActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WebsiteUtils {

    /**
     * Shared by all callers; getWebsiteMap writes the same seven keys into it on each call, so it
     * never holds more than those seven.
     */
    private static Map<String, String> webSiteMap = new HashMap<String, String>();

    /**
     * 初始化网站链接
     *
     * @return
     */
    public static Map<String, String> getWebsiteMap() {
        // 初始化自定义替换网址链接
        // 微信
        webSiteMap.put("mp.weixin.qq.com", " " + MyApplication.getInstance().getResources().getString(R.string.weixin_website_replace_word));

        // 新浪微博
        webSiteMap.put("m.weibo.com", " " + MyApplication.getInstance().getResources().getString(R.string.weibo_website_replace_word));
        // 优酷
        webSiteMap.put("v.youku.com", " " + MyApplication.getInstance().getResources().getString(R.string.youku_website_replace_word));
        // 搜狐视频
        webSiteMap.put("m.tv.sohu.com", " " + MyApplication.getInstance().getResources().getString(R.string.sohu_website_replace_word));
        // 腾讯视频
        webSiteMap.put("m.v.qq.com", " " + MyApplication.getInstance().getResources().getString(R.string.qq_website_replace_word));
        // 新浪视频
        webSiteMap.put("video.sina.cn", " " + MyApplication.getInstance().getResources().getString(R.string.sina_website_replace_word));
        // 美拍
        webSiteMap.put("www.meipai.com", " " + MyApplication.getInstance().getResources().getString(R.string.meipai_website_replace_word));


        // The returned object is the shared static map itself.
        return webSiteMap;
    }

    /**
     * 获取替换的网站文字
     *
     * @param webSite
     * @return
     */
    public static String getWebSiteReplaceWord(String webSite) {
        // The table is refilled before each lookup, so it needs no separate initialisation call.
        webSiteMap = WebsiteUtils.getWebsiteMap();
        // The default label, also space-prefixed, applies when no host key occurs in webSite.
        String webSiteNames = " " + MyApplication.getInstance().getResources().getString(R.string.other_website_replace_word);
        Set<String> websiteSet = webSiteMap.keySet();
        // 遍历同下面key,直到相同则取出map中对应的值
        for (String key : websiteSet) {
            // A plain substring test, so a key found anywhere in the URL counts; the first match
            // in HashMap iteration order wins.
            if (webSite.contains(key)) {
                webSiteNames = webSiteMap.get(key);
                break;
            }
        }
        return webSiteNames;

    }

    public static SpannableString getWebsiteReplacedSpannableString(final Context context, String sourceStr) {

        SpannableString sps = null;

        try {
            // The string is encoded with the platform default charset, decoded as UTF-8, and then
            // used in place of the input.
            sourceStr = new String(sourceStr.getBytes(), "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // Empty text returns at once without spans.
        if(TextUtils.isEmpty(sourceStr)){
            sps = new SpannableString(sourceStr);
            return sps;
        }


        // 正则表达式校验字符串中包含的网址链接
        String regex = "http(s)?://+[0-9A-Za-z:/[-]_#[?][=][.][&]]*";
        final ArrayList<String> webSiteArrayList = RegularUtil.getRegexMatcherResults(sourceStr, regex);

        // No match, or a null result from RegularUtil, returns the text without spans.
        if(webSiteArrayList == null || webSiteArrayList.size() == 0){
            // not found website link
            sps = new SpannableString(sourceStr);
            return sps;
        }

        ArrayList<Integer> startIndex = new ArrayList<>();
        ArrayList<Integer> endIndex = new ArrayList<>();

        String website = "";
        String replacedWebsiteName = "";
        int start = 0;
        int end = 0;
        for (String webSite : webSiteArrayList) {
            website = webSite;

            // 获取所需要替换的文字
            replacedWebsiteName = getWebSiteReplaceWord(website);
            // 找到replace前的该网址起始位置
            start = sourceStr.indexOf(website);
            // 找到该网址的结束位置
            int urlEndIndex = start + website.length();
            end = start + replacedWebsiteName.length();
            startIndex.add(start);
            endIndex.add(end);
            // 格式化输出替换网址后的字符串
            StringBuilder stringBuilder = new StringBuilder( sourceStr.substring(0,start));
            sourceStr = stringBuilder.append(replacedWebsiteName).append(sourceStr.substring(urlEndIndex)).toString();
        }

        sps = new SpannableString(sourceStr);

        for (int i = 0; i < startIndex.size(); i++) {

            // A final copy of i lets the click handler pick this link's URL from the list.
            final int index = i;

            start = startIndex.get(i);
            end = endIndex.get(i);

            // 设置spannableString字体颜色
            sps.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_blue)), start,
                    end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // create icon_website icon
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_website);
            // Without bounds the drawable keeps empty ones, and the ImageSpan would draw nothing.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);

            // replace the leading space of the replaced word with icon_website icon
            sps.setSpan(imageSpan, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The click span covers the whole label; it responds only when the TextView showing
            // the text has a movement method such as LinkMovementMethod.
            sps.setSpan(new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {

                    // Only the underline is removed; the color comes from the ForegroundColorSpan
                    // above.
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {

                    Intent intent = new Intent(context, WebViewActivity.class);

                    // The title is looked up again from the original URL, and the activity
                    // receives the original URL, not the label.
                    intent.putExtra("title", getWebSiteReplaceWord(webSiteArrayList.get(index)));
                    intent.putExtra("url", webSiteArrayList.get(index));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);

                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return sps;
    }

}
