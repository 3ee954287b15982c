/*
 * Connects the letter screens to MasterLetterApi, serving either a list view or a detail view
 * depending on the constructor used. Requests are subscribed on the io scheduler, observed on the
 * main thread and registered through addSubscription. Results and errors reach the view only while
 * it reports it is not destroyed. It also looks for the current user's own reply on a background
 * thread and works out the user's role in a school from cached data. A Handler shows a video error
 * or updates a progress view.
 */
package com.renvovan.cicada.business.appliance.masterletter.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.appliance.masterletter.api.MasterLetterApi;
import com.renvovan.cicada.business.appliance.masterletter.domain.MasterLetterInfo;
import com.renvovan.cicada.business.appliance.masterletter.domain.MasterLetterReplyTo;
import com.renvovan.cicada.business.appliance.masterletter.view.MasterLetterDetailView;
import com.renvovan.cicada.business.appliance.masterletter.view.MasterLetterListView;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.contact.domain.ContextSchoolInfo;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.ui.view.CircleView;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.CollectionUtils;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 信件列表与详情的数据层
 */
public class MasterLetterPresenter extends BasePresenter {

    /**
     * Each constructor sets only one of these two views. loadMasterLetterList needs the list
     * constructor; the detail, reply-target and submit methods need the detail one.
     */
    private MasterLetterListView listView;
    private MasterLetterDetailView detailView;
    /**
     * API proxy built once per presenter by createApi.
     */
    private MasterLetterApi api;

    public MasterLetterPresenter(MasterLetterListView listView) {
        this.listView = listView;
        createApi();
    }

    public MasterLetterPresenter(MasterLetterDetailView detailView) {
        this.detailView = detailView;
        createApi();
    }

    private void createApi() {
        api = ServiceFactory.create(MasterLetterApi.class);
    }

    /**
     * 加载信件列表
     */
    public void loadMasterLetterList(Long schoolId, int customerType, String queryTime, int count) {
        // Sends the four arguments as named request params. Results are observed on the main
        // thread so the callbacks can touch the UI. On error, the code is shown as the title with
        // an empty body and then passed to AppSessionHelper.handleErrorCode.
        addSubscription(api.listMasterLetters(new Request.Builder()
                        .withParam("schoolId", schoolId)
                        .withParam("customerType", customerType)
                        .withParam("queryTime", queryTime)
                        .withParam("count", count)
                        .build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpSubscriber<List<MasterLetterInfo>>() {
                            @Override
                            public void onError(String code, String message) {
                                if (!listView.isDestroy() && listView != null) {
                                    listView.showMessageWithTitle(code, "");
                                    AppSessionHelper.handleErrorCode(code, message);
                                }
                            }

                            @Override
                            public void onNext(List<MasterLetterInfo> list) {
                                if (!listView.isDestroy() && listView != null) {
                                    listView.showLetters(list);
                                }
                            }
                        })
        );
    }

    /**
     * 获取消息详情
     */
    public void loadMasterLetterDetail(String messageId) {
        // Calls onResult(true) on the detail view before subscribing; neither callback below calls
        // onResult again.
        detailView.onResult(true);
        addSubscription(api.getMasterLetterDetail(new Request.Builder().withParam("messageId", messageId).build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpSubscriber<MasterLetterInfo>() {
                            @Override
                            public void onNext(MasterLetterInfo masterLetterInfo) {
                                if (!detailView.isDestroy() && detailView != null) {
                                    detailView.showDetail(masterLetterInfo);
                                }
                            }

                            @Override
                            public void onError(String code, String message) {
                                if (!detailView.isDestroy() && detailView != null) {
                                    detailView.showMessageWithTitle(code, "");
                                    AppSessionHelper.handleErrorCode(code, message);
                                }
                            }
                        })
        );
    }

    /**
     * 判断回复中是否有自己的
     */
    public void notifyReplyTarget(final List<MasterLetterReplyTo> replyTos) {
        // Scans the replies on a new background thread and posts any match to the main looper,
        // since the view must be updated on the UI thread. It stops at the first reply sent by the
        // current user: with senders 7, 12, 12 and user id 12, only the second reply's name is
        // posted. If nothing matches, nothing is posted. replyTos must not be null.
        new Thread() {
            @Override
            public void run() {
                super.run();
                for (MasterLetterReplyTo reply : replyTos) {
                    if (AppPreferences.getInstance().getUserId() == reply.getSendUserId()) {
                        // Copied into a final local so the posted Runnable can capture it.
                        final String sendUserName = reply.getSendUserName();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked when the Runnable actually runs on the main thread,
                                // which may be later than the post.
                                if (detailView != null) {
                                    detailView.setSendUserName(sendUserName);
                                }
                            }
                        });
                        break;
                    }
                }
            }
        }.start();
    }

    /**
     * 提交回复
     */
    public void submitReply(Map<String, Object> data) {
        // Sends the caller's map as the request data rather than as separate params. Success only
        // calls showNoUpdate, because the endpoint returns an empty body.
        detailView.onResult(true);
        addSubscription(api.replyMasterLetter(new Request.Builder().withData(data).build())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpSubscriber<ResponseEmpty>() {
                @Override
                public void onNext(ResponseEmpty responseEmpty) {
                    if (!detailView.isDestroy() && detailView != null) {
                        detailView.showNoUpdate();
                    }
                }

                @Override
                public void onError(String code, String message) {
                    if (!detailView.isDestroy() && detailView != null) {
                        detailView.showMessageWithTitle(code, "");
                        AppSessionHelper.handleErrorCode(code, message);
                    }
                }
            })
        );
    }

    /**
     * 获取用户角色
     */
    public int getUserRoleType(Context context, Long schoolId) {
        // If the cached contact context has a non-empty school list, returns the role of the entry
        // whose school id matches, or 0 when none does. If the context is missing or its list is
        // empty, it uses the role from the login response cached under user_info. Example: with
        // schools 5 and 9, schoolId 9 returns school 9's role, while schoolId 4 returns 0 without
        // using the login response.
        int roleType = 0;
        LoginResponse response = (LoginResponse) CacheUtils.readObject(context, "user_info");
        ContextInfo contextInfo = DBContactsHelper.getInstance(context).getContextInfo();
        if (contextInfo != null) {
            List<ContextSchoolInfo> schoolDetailList = contextInfo.getSchoolDetailList();
            if (CollectionUtils.isNotEmpty(schoolDetailList)) {
                for (ContextSchoolInfo schoolInfo : schoolDetailList) {
                    long id = schoolInfo.getSchoolInfo().getSchoolId();
                    // schoolId is unboxed here and compared with the primitive id.
                    if (id == schoolId) {
                        roleType = schoolInfo.getRoleType();
                        break;
                    }
                }
            } else {
                roleType = response.getLiteUserContext().getRoleType();
            }
        } else {
            roleType = response.getLiteUserContext().getRoleType();
        }
        return roleType;
    }

    /**
     * The what value for progress updates; -1 is the only other code the handler handles.
     */
    private final int progressMessageWhat = 3;

    private CircleView progressView;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructs the presenter. Code -1 shows a cannot-play-video notice on the list view.
     * Code 3 takes an int percent from msg.obj and hands it to progressView as a float, so 42
     * becomes 42.0f.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    if (listView != null) {
                        listView.showMessage("无法播放此视频");
                    }
                    break;
                case progressMessageWhat:
                    // msg.obj must be a boxed Integer, otherwise this cast throws
                    // ClassCastException.
                    int val = (int) msg.obj;
                    progressView.setPrecent(Float.parseFloat(String.valueOf(val)));
                    break;

            }
        }
    };
}
