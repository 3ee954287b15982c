package com.renvovan.cicada.Protocol;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.activity.domain.ParticipateActivityTransferData;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.ui.view.LinkSpan;
import com.renvovan.image.ImageLauncher;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.EvaluateUtils;
import com.renvovan.startup.common.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class ProtocolUrlHandler extends BaseProtocol {

    /**
     * Maps releaseType 1 to 6 to a title string resource; for example, 3 gives R.string.home_work.
     * Any other value gives an empty title rather than an error.
     */
    private static String getReleaseTypeName(Context context, int type) {
        String title = "";
        switch (type) {
            case 1:
                title = context.getResources().getString(R.string.refresh);
                break;
            case 2:
                title = context.getResources().getString(R.string.school_notify);
                break;
            case 3:
                title = context.getResources().getString(R.string.home_work);
                break;
            case 4:
                title = context.getResources().getString(R.string.leave);
                break;
            case 5:
                title = context.getResources().getString(R.string.master_mail);
                break;
            case 6:
                title = context.getResources().getString(R.string.exhort);
                break;
            default:
                break;
        }

        return title;
    }

    public static void handleUrl(Context context, String url, HashMap<String, String> param, Bundle bundle) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            if (url.contains("yxb://photo_wall")) {
                // picList arrives as URL-encoded JSON and is decoded before Gson parses it into a
                // list of strings.
                String picList = URLDecoder.decode(param.get("picList"), "UTF-8");
                String index = param.get("index");
                if (!TextUtils.isEmpty(picList)) {
                    // A missing index opens the first image; a non-numeric one makes parseInt
                    // throw, and nothing opens.
                    if (TextUtils.isEmpty(index)) {
                        index = "0";
                    }

                    Gson gson = new Gson();
                    ArrayList<String> urlList = gson.fromJson(picList, new TypeToken<ArrayList<String>>() {
                    }.getType());
                    // The same list is passed for both image-list arguments.
                    new ImageLauncher(context).previewImages(StartupConfig.getDeviceModel(), Integer.parseInt(index), urlList, urlList, true, false, null);
                }
            } else if (url.contains("yxb://yxb_release")) {
                Bundle releaseParam = new Bundle();
                // releaseType is required: Integer.valueOf throws on a missing or non-numeric
                // value, so nothing is navigated.
                releaseParam.putString("title", getReleaseTypeName(context, Integer.valueOf(param.get("releaseType"))));

                // Unlike the user_homepage branch, a present but empty schoolId is not skipped
                // here, and Long.valueOf throws on it.
                if (param.containsKey("schoolId")) {
                    releaseParam.putLong("schoolId", Long.valueOf(param.get("schoolId")));
                }
                Router.getInstance().navigate("yxb://yxb_release", releaseParam);

            } else if (url.contains("yxb://user_homepage")) {
                String userInfoValue = param.get("userInfo");
                if (!TextUtils.isEmpty(userInfoValue)) {
                    // userInfo is parsed by fastjson into ContextUserInfo and passed whole as the
                    // parcelable transfer_data.
                    ContextUserInfo userInfo = JSON.parseObject(userInfoValue, ContextUserInfo.class);
                    Bundle followParam = new Bundle();
                    if (param.containsKey("schoolId")) {
                        String schoolId = param.get("schoolId");
                        if (!TextUtils.isEmpty(schoolId)) {
                            followParam.putLong("schoolId", Long.valueOf(schoolId));
                        }
                    }

                    followParam.putParcelable("transfer_data", userInfo);
                    Router.getInstance().navigate("yxb://user_homepage", followParam);
                }
            } else if (url.contains("yxb://participating_activity")) {
                // The four fields are copied as raw strings and are null when absent.
                ParticipateActivityTransferData data = new ParticipateActivityTransferData();
                data.setType(param.get("type"));
                data.setActivityId(param.get("activityId"));
                data.setJoinType(param.get("joinType"));
                data.setMessageTopic(param.get("messageTopic"));

                Bundle activityParam = new Bundle();
                activityParam.putString("title", context.getResources().getString(R.string.participating_activity));
                activityParam.putParcelable("transfer_data", data);
                // This branch reuses the yxb_release route; the participating_activity title and
                // the transfer_data carry the difference.
                Router.getInstance().navigate("yxb://yxb_release", activityParam);
            } else if (url.contains("yxb://yxb_contactlist")) {
                Bundle bundleParam = new Bundle();
                if (param.containsKey("userType")) {
                    // A userType of "1" picks the teacher title and any other present value the
                    // parent title; with no userType, no title is set.
                    if (TextUtils.equals("1",param.get("userType"))) {
                        bundleParam.putString("title", context.getResources().getString(R.string.unread_teacher));
                    } else {
                        bundleParam.putString("title", context.getResources().getString(R.string.unread_parent));
                    }
                }
                if (param.containsKey("schoolId")) {
                    bundleParam.putLong("schoolId",Long.valueOf(param.get("schoolId")));
                }

                if (param.containsKey("messageId")) {
                    bundleParam.putLong("messageId",Long.valueOf(param.get("messageId")));
                }
                Router.getInstance().navigate("yxb://yxb_contactlist",bundleParam);
            } else if (url.contains("yxb://evaluate_us")) {
                // When EvaluateUtils.canEvaluate allows it, the evaluation opens directly;
                // otherwise the in-app route is shown.
                if (EvaluateUtils.canEvaluate(context)) {
                    EvaluateUtils.openEvaluate(context);
                } else {
                    Router.getInstance().navigate("yxb://evaluate_us");
                }
            } else {
                // The raw url, query included, goes to the Router.
                Router.getInstance().navigate(url);
            }
        } catch (Exception e) {
            // Only the message is logged, under the tag "hybird"; the caller sees no failure.
            LogUtils.log("hybird", e.getMessage());
        }
    }

    /**
     * Plain non-Spannable text, such as a String passed to setText, is left untouched.
     */
    public static void makeLinksClickable(TextView view) {
        CharSequence text = view.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) view.getText();
            // Spans are read from the original text, not the copy, and their start and end stay
            // valid for the copy because it holds the same characters.
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);

            // clearSpans removes every copied span, not just URLSpans, so any other styling on the
            // text is dropped.
            style.clearSpans();
            for (URLSpan url : urls) {
                LinkSpan mSpan = new LinkSpan(url.getURL());
                // SPAN_EXCLUSIVE_INCLUSIVE extends a link over text inserted at its end but not
                // over text inserted at its start.
                style.setSpan(mSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            view.setText(style);
            view.setLinksClickable(true);
            // LinkMovementMethod turns taps on the spans into clicks.
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
