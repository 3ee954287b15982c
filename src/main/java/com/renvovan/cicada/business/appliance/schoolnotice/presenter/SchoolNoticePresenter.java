/*
 * Drives the school notice screens: it builds requests through SchoolNoticeService, runs them on
 * the IO scheduler, delivers results on the Android main thread and hands them to a list view or a
 * detail view. Each subscription is registered with addSubscription from BasePresenter. Text
 * helpers build the coloured read/unread count and join class names, and getClassIdsBySchool
 * collects class ids from the local contacts database for use in requests. On the detail path, a
 * successful loadNoticeInfo shows the notice and then starts loadOtherInfo with the same ids.
 */
package com.renvovan.cicada.business.appliance.schoolnotice.presenter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.appliance.schoolnotice.api.SchoolNoticeService;
import com.renvovan.cicada.business.appliance.schoolnotice.domain.SchoolNoticeDetail;
import com.renvovan.cicada.business.appliance.schoolnotice.domain.SchoolNoticeInfo;
import com.renvovan.cicada.business.appliance.schoolnotice.view.SchoolNoticeListView;
import com.renvovan.cicada.business.appliance.schoolnotice.view.SchoolNoticeView;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.db.model.BaseClassInfo;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.util.CollectionUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SchoolNoticePresenter extends BasePresenter {

    private SchoolNoticeService service;
    /**
     * Each constructor sets only one of detailView and listView; loadNotices needs the list
     * constructor, and sendReceipt, loadNoticeInfo and loadOtherInfo need the detail one, since
     * their callbacks use that field.
     */
    private SchoolNoticeView detailView;
    private SchoolNoticeListView listView;

    public SchoolNoticePresenter(SchoolNoticeView detailView) {
        this.detailView = detailView;
        createService();
    }

    public SchoolNoticePresenter(SchoolNoticeListView listView) {
        this.listView = listView;
        createService();
    }

    private void createService() {
        service = ServiceFactory.create(SchoolNoticeService.class);
    }

    /**
     * For example, unreadType 1 with count 5 gives a red 5 followed by the parents-unread suffix,
     * while type 3 with count 5 gives a green 5.
     */
    public SpannableStringBuilder buildUnreadText(final int unreadType, int count) {
        String srcStr = count + "";
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString ss = new SpannableString(srcStr);
        // The span does nothing on click; when drawn it only sets the number's colour and removes
        // its underline.
        ClickableSpan cs = new ClickableSpan() {
            @Override
            public void onClick(View arg0) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (1 == unreadType || 2 == unreadType) {
                    ds.setColor(Color.RED);
                } else {
                    ds.setColor(Color.GREEN);
                }
                ds.setUnderlineText(false);//去掉下划线

            }

        };

        // The span covers just the digits, so for count 12 it spans characters 0 to 2, and the
        // appended suffix keeps the default style.
        ss.setSpan(cs, 0, srcStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 1 and 2 give the parents and staff unread suffixes, 3 gives the parents read suffix, and
        // any other value gives the staff read suffix.
        String desStr = (1 == unreadType ? " 个幼儿家长未读" :
                (2 == unreadType ? " 个教职工未读" :
                        (3 == unreadType ? " 个幼儿家长已读" : " 个教职工已读")));
        ssb.append(ss).append(desStr);
        return ssb;
    }


    /**
     * Class ids come from the locally stored contacts for the school; when none are stored the
     * result is an empty JSONArray rather than null.
     */
    public JSONArray getClassIdsBySchool(Context context, long schoolId) {
        JSONArray classIds = new JSONArray();
        List<BaseClassInfo> classInfos = DBContactsHelper.getInstance(context).getBaseClassInfoListBySchoolId(schoolId);
        if (CollectionUtils.isNotEmpty((classInfos))) {
            for (BaseClassInfo classInfo : classInfos) {
                classIds.add(classInfo.getClassId());
            }
        }
        return classIds;
    }

    public String joinClassNames(List<ClassInfo> infos) {
        StringBuilder sb = new StringBuilder();
        // Names are separated by 、 with none after the last, so classes A, B and C give A、B、C; an
        // empty list gives an empty string.
        for (int i = 0; i < infos.size(); i++) {
            if (i == infos.size() - 1) {
                sb.append(infos.get(i).getFinalClassName());
            } else {
                sb.append(infos.get(i).getFinalClassName() + "、");
            }
        }
        return sb.toString();
    }

    /**
     * queryTime and count are sent unchanged along with schoolId and customerType; the reply list
     * goes to showNoticeList, and failures go to showResult with the server code and message.
     */
    public void loadNotices(long schoolId, int customerType, final String queryTime, final int count) {
        addSubscription(service.fetchNotices(new Request.Builder()
                .withParam("schoolId", schoolId)
                .withParam("customerType", customerType)
                .withParam("queryTime", queryTime)
                .withParam("count", count)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<SchoolNoticeInfo>>() {
                    @Override
                    public void onError(String code, String msg) {
                        // Callbacks that arrive after the list view reports it is destroyed are
                        // dropped.
                        if (listView.isDestroy() || listView == null) {
                            return;
                        }
                        listView.showResult(code, msg);
                    }

                    @Override
                    public void onSuccess(List<SchoolNoticeInfo> list) {
                        {
                            if (listView.isDestroy() || listView == null) {
                                return;
                            }
                            listView.showNoticeList(list);
                        }
                    }
                })
        );
    }

    public void sendReceipt(final String messageId, final int customerType) {
        // The wait dialog opens before the request, and both callbacks close it unless the view
        // has been destroyed.
        detailView.showWaitDialog();
        addSubscription(service.postReceipt(new Request.Builder()
                .withParam("messageId", messageId)
                .withParam("customerType", customerType)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty responseEmpty) {
                        if (detailView.isDestroy() || detailView == null) {
                            return;
                        }
                        detailView.dismissWaitDialog();
                        if (detailView != null) {
                            detailView.showNoUpdate();
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (detailView.isDestroy()) {
                            return;
                        }
                        detailView.dismissWaitDialog();
                        // Errors go to AppSessionHelper.handleErrorCode instead of the view.
                        AppSessionHelper.handleErrorCode(code, message);
                    }
                }));
    }


    /**
     * Unlike sendReceipt, this does not open the wait dialog, yet both callbacks dismiss it.
     */
    public void loadNoticeInfo(final String messageId, final JSONArray schoolIds, final JSONArray classIds) {
        addSubscription(service.fetchNoticeDetail(new Request.Builder()
                .withParam("messageId", messageId)
                .withParam("schoolIds", schoolIds)
                .withParam("classIds", classIds)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<SchoolNoticeInfo>() {
                    @Override
                    public void onSuccess(SchoolNoticeInfo schoolNoticeInfo) {
                        if (detailView.isDestroy() || detailView == null) {
                            return;
                        }
                        detailView.dismissWaitDialog();
                        if (detailView != null) {
                            detailView.showNotice(schoolNoticeInfo);
                            // The extra info is requested only after the notice has been shown, so
                            // showDetail follows showNotice, and a failed detail request means
                            // loadOtherInfo is never started from here.
                            loadOtherInfo(messageId, schoolIds, classIds);
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (detailView.isDestroy()) {
                            return;
                        }
                        detailView.dismissWaitDialog();
                        AppSessionHelper.handleErrorCode(code, message);
                    }
                }));
    }

    /**
     * Public, so it can also run on its own; it uses the same dialog dismissal and error handling
     * as loadNoticeInfo.
     */
    public void loadOtherInfo(final String messageId, JSONArray schoolIds, JSONArray classIds) {
        addSubscription(service.fetchOtherInfo(new Request.Builder()
                .withParam("messageId", messageId)
                .withParam("schoolIds", schoolIds)
                .withParam("classIds", classIds)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<SchoolNoticeDetail>() {
                    @Override
                    public void onSuccess(SchoolNoticeDetail detail) {
                        if (detailView.isDestroy() || detailView == null) {
                            return;
                        }
                        detailView.dismissWaitDialog();
                        if (detailView != null) {
                            detailView.showDetail(detail);
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (detailView.isDestroy()) {
                            return;
                        }
                        detailView.dismissWaitDialog();
                        AppSessionHelper.handleErrorCode(code, message);
                    }
                }));
    }

}
