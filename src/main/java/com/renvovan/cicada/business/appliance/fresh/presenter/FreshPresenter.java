/*
 * Presenter for the fresh-feed screens. It loads class, user and detail feeds and replies, likes,
 * hides and replies to messages, collects notices, and reads or sets the school feed-notification
 * status through MessageApi and MainApi. Results go back to whichever of four views it was built
 * with. Each request is subscribed on the RxJava io scheduler, observed on the Android main thread
 * and registered through addSubscription. Several methods take an int type: 1 picks the list view,
 * 2 the detail view, and 3 (or, in some methods, any other value) the contact view. The classNames
 * array and one shared popup hold dropdown state, so the names are set before a dropdown opens,
 * and helpers build clickable liker text and id lists from the local contacts database.
 */
package com.renvovan.cicada.business.appliance.fresh.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.renvovan.cicada.R;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.appliance.fresh.api.MessageApi;
import com.renvovan.cicada.business.appliance.fresh.domain.FreshInfo;
import com.renvovan.cicada.business.appliance.fresh.domain.Praisers;
import com.renvovan.cicada.business.appliance.fresh.domain.Reply;
import com.renvovan.cicada.business.appliance.fresh.domain.SchoolClass;
import com.renvovan.cicada.business.appliance.fresh.view.FreshDetailView;
import com.renvovan.cicada.business.appliance.fresh.view.FreshListView;
import com.renvovan.cicada.business.appliance.fresh.view.FreshTabView;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.view.FreshView;
import com.renvovan.cicada.business.main.api.MainApi;
import com.renvovan.cicada.business.mine.domain.EMsgCollect;
import com.renvovan.cicada.business.mine.domain.EMsgRefreshMineCountInfo;
import com.renvovan.cicada.business.msg.domain.EMsgRefreshChatMsg;
import com.renvovan.cicada.business.msg.domain.EMsgRefreshPublishMsg;
import com.renvovan.cicada.business.paymentRemind.domain.NotifyStatus;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.db.model.BaseClassInfo;
import com.renvovan.cicada.storage.db.model.BaseSchoolInfo;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;
import com.renvovan.startup.common.ui.view.CircleView;
import com.renvovan.startup.common.ui.view.DropDownPopup;
import com.renvovan.startup.common.util.CollectionUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FreshPresenter extends BasePresenter {
    /**
     * Message code for progress updates; handleMessage can use it as a case label because it is a
     * final int with a constant initializer.
     */
    private final int mode = 3;
    private FreshListView listView;
    private FreshView contactView;
    private FreshTabView statusView;
    private FreshDetailView freshView;
    /**
     * Names shown in the dropdown, filled by setSchoolNames or setClassNames; both write this one
     * array, so the last call wins, and null makes both dropdown methods do nothing.
     */
    private String classNames[];
    private CircleView progressView;
    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs the presenter. what -1 shows a fixed message on the list view when it is set;
     * what equal to mode expects msg.obj to be an Integer, because the cast unboxes it, and hands
     * the value to progressView as a float.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    if (listView != null)
                        listView.showMessage("无法播放此视频");
                    break;
                case mode:
                    int S = (int) msg.obj;
                    // The int passes through its string form to become a float, e.g. 42 becomes
                    // "42" and then 42.0f.
                    progressView.setPrecent(Float.parseFloat(String.valueOf(S)));
                    break;
                default:
                    break;
            }

        }

        ;
    };
    /**
     * One popup shared by both dropdown methods; it is built with whatever classNames holds on
     * first show, and later calls only rebind its listeners and show it again.
     */
    private DropDownPopup classPopup;
    private MessageApi api;

    /**
     * Each constructor sets exactly one of the four view fields and leaves the others null, so a
     * method that touches another view without a null check needs the presenter built for that
     * view.
     */
    public FreshPresenter(FreshListView listView) {
        this.listView = listView;
        initApi();
    }

    public FreshPresenter(FreshView contactView) {
        this.contactView = contactView;
        initApi();
    }

    public FreshPresenter(FreshDetailView freshView) {
        this.freshView = freshView;
        initApi();
    }

    public FreshPresenter(FreshTabView statusView) {
        this.statusView = statusView;
        initApi();
    }

    /**
     * Every constructor ends here, so api is ready before any request method runs.
     */
    private void initApi() {
        api = ServiceFactory.create(MessageApi.class);
    }

    /**
     * 加载班级Fresh流列表
     *
     * @param showLoading 是否显示Loading
     */
    public void loadClassFreshList(boolean showLoading, JSONArray classId, String queryTime) {
        if (showLoading) {
            listView.showWaitDialog();
        }

        // classId goes out as a JSON array, so one request can cover several classes; queryTime is
        // passed through as given.
        addSubscription(api.getMessages(new Request.Builder()
                .withParam("classId", classId)
                .withParam("queryTime", queryTime)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<FreshInfo>>() {
                    @Override
                    public void onSuccess(List<FreshInfo> result) {
                        // A result that arrives after the view is destroyed is dropped, so no UI
                        // is touched.
                        if (listView.isDestroy() || listView == null) {
                            return;
                        }
                        listView.showFreshList(result);
                        listView.dismissWaitDialog();
                    }

                    @Override
                    public void onError(String errCode, String errMessage) {
                        if (listView.isDestroy() || listView == null) {
                            return;
                        }

                        // The error code is shown as the title with an empty body, then handed
                        // with the message to AppSessionHelper before the dialog closes.
                        listView.showMessageWithTitle(errCode, "");
                        AppSessionHelper.handleErrorCode(errCode, errMessage);
                        listView.dismissWaitDialog();
                    }
                }));
    }

    /**
     * 加载个人Fresh流列表
     *
     * @param showLoading  是否显示Loading
     * @param targetUserId 目标用户的ID
     * @param quertTime    查询Fresh流的时间
     */

    public void loadUserFreshList(boolean showLoading, long targetUserId, long quertTime) {
        // contactView is used here and in both callbacks without a null check, so this needs the
        // presenter built with a FreshView.
        if (showLoading) {
            contactView.showWaitDialog();
        }
        addSubscription(api.getMessagesByTargetUser(new Request.Builder()
                .withParam("targetUserId", targetUserId)
                .withParam("queryTime", quertTime)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<FreshInfo>>() {
                    @Override
                    public void onSuccess(List<FreshInfo> result) {
                        if (contactView.isDestroy()) {
                            return;
                        }
                        contactView.dismissWaitDialog();

                        // An empty result is swapped for a new ArrayList, so showFreshList always
                        // receives a list object.
                        if (CollectionUtils.isEmpty(result)) {
                            result = new ArrayList<>();
                        }
                        contactView.showFreshList(result);
                    }

                    @Override
                    public void onError(String errCode, String errMessage) {
                        if (contactView.isDestroy()) {
                            return;
                        }
                        AppSessionHelper.handleErrorCode(errCode, errMessage);
                        contactView.dismissWaitDialog();
                        // On failure both the wait dialog and the view's own loading indicator are
                        // hidden, and no message is shown.
                        contactView.hideLoading();
                    }
                }));
    }

    /**
     * 加载评论列表
     */
    public void loadReplies(int type, String messageId, String quertTime) {
        // type picks the receiver: 1 the list view, 2 the detail view, 3 the contact view; any
        // other value makes both callbacks do nothing. The third argument is sent under the
        // classId key.
        addSubscription(api.getReplies(new Request.Builder()
                .withParam("messageId", messageId)
                .withParam("classId", quertTime)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<Reply>>() {
                    @Override
                    public void onSuccess(List<Reply> result) {
                        if (1 == type) {
                            if (listView != null)
                                listView.showFreshReplies(result);
                        } else if (2 == type) {
                            if (freshView != null)
                                freshView.showReplies(result);
                        } else if (3 == type) {
                            if (contactView != null)
                                contactView.showReplies(result);
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMessage) {
                        if (1 == type) {
                            if (listView != null) {
                                listView.showMessageWithTitle(errCode, "");
                                AppSessionHelper.handleErrorCode(errCode, errMessage);
                            }
                        } else if (2 == type) {
                            if (freshView != null) {
                                freshView.showMessageWithTitle(errCode, "");
                                AppSessionHelper.handleErrorCode(errCode, errMessage);
                            }
                        } else if (3 == type) {
                            // The contact view only loses its wait dialog here; unlike types 1 and
                            // 2, no message is shown.
                            if (contactView != null) {
                                contactView.dismissWaitDialog();
                                AppSessionHelper.handleErrorCode(errCode, errMessage);
                            }
                        }
                    }
                }));
    }

    /**
     * 操作消息
     */
    public void operateMessage(int type, String messageId, String classId, int operate) {
        // Types 1 and 2 call onResult(true) on their view before the request; any other type shows
        // the contact view's wait dialog, so contactView has to be set in that case.
        if (1 == type) {
            listView.onResult(true);
        } else if (2 == type) {
            freshView.onResult(true);
        } else {
            contactView.showWaitDialog();
        }
        // operate is sent unchanged next to messageId and classId.
        addSubscription(api.praiseMessage(new Request.Builder()
                .withParam("messageId", messageId)
                .withParam("classId", classId)
                .withParam("operate", operate)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty result) {
                        // Types 1 and 2 only end the view's load-more state on success.
                        if (1 == type) {
                            if (listView != null)
                                listView.finishLoadMore();
                        } else if (2 == type) {
                            if (freshView != null)
                                freshView.finishLoadMore();
                        } else {
                            // For the contact view the feed is reloaded through refreshFresh once
                            // the dialog closes.
                            contactView.dismissWaitDialog();
                            contactView.refreshFresh();
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMessage) {
                        if (1 == type) {
                            if (listView != null) {
                                listView.showMessageWithTitle(errCode, "");
                                AppSessionHelper.handleErrorCode(errCode, errMessage);
                            }
                        } else if (2 == type) {
                            if (freshView != null) {
                                freshView.showMessageWithTitle(errCode, "");
                                AppSessionHelper.handleErrorCode(errCode, errMessage);
                            }
                        } else {
                            contactView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(errCode, errMessage);
                        }
                    }
                }));
    }

    /**
     * Both setters overwrite the same classNames field, so call the one matching the dropdown that
     * opens next.
     */
    public void setSchoolNames(List<BaseSchoolInfo> schoolInfos) {
        classNames = toSchoolNames(schoolInfos);
    }

    public void setClassNames(List<ClassInfo> schoolInfos) {
        classNames = toClassNames(schoolInfos);
    }

    /**
     * Returns null for an empty list. Index 0 takes getClassName and each later index takes
     * getFinalClassName, so entry i lines up with schoolInfos.get(i); e.g. three classes give
     * {first.getClassName(), second.getFinalClassName(), third.getFinalClassName()}.
     */
    private String[] toClassNames(List<ClassInfo> schoolInfos) {
        String[] classNames;
        if (schoolInfos.isEmpty()) {
            classNames = null;
        } else {
            classNames = new String[schoolInfos.size()];
            for (int i = 0; i < classNames.length; i++) {
                if (i == 0) {
                    classNames[0] = schoolInfos.get(i).getClassName();
                } else {
                    classNames[i] = schoolInfos.get(i).getFinalClassName();
                }
            }
        }
        return classNames;
    }

    /**
     * Maps each school to its name in list order, or returns null for an empty list, which leaves
     * the dropdowns inert.
     */
    private String[] toSchoolNames(List<BaseSchoolInfo> schoolInfos) {
        String[] classNames;
        if (schoolInfos.isEmpty()) {
            classNames = null;
        } else {
            classNames = new String[schoolInfos.size()];
            for (int i = 0; i < classNames.length; i++) {
                classNames[i] = schoolInfos.get(i).getSchoolName();
            }
        }
        return classNames;
    }

    /**
     * Nothing happens while classNames is null. The arrow turns up on show and back down in the
     * dismiss listener; the click listener is set again on each call so it uses this call's text
     * view and classInfos.
     */
    public void showClassDropdown(Context context, TextView classTv, ImageView arrowIv, ArrayList<ClassInfo> classInfos, View anchor) {
        if (classNames != null) {
            if (classPopup == null) {
                classPopup = new DropDownPopup(context, null, classNames);
            }
            arrowIv.setImageResource(R.drawable.arrow_up);
            classPopup.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    classPopup.dismiss();
                    classTv.setText(classNames[position]);
                    if (listView != null) {
                        // Position 0 makes the list view call showSchoolFresh with class id 0;
                        // other positions read the ClassInfo at the same index, so classInfos must
                        // keep the order of the list given to setClassNames.
                        if (position == 0) {
                            listView.showSchoolFresh(0l, null, null);
                        } else {
                            listView.showSchoolFresh(classInfos.get(position).getClassId(), null, null);
                        }

                    }
                }
            });
            classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    arrowIv.setImageResource(R.drawable.arrow_down);
                }
            });
            classPopup.show(anchor);
        }
    }

    /**
     * Same popup flow as showClassDropdown, but a pick passes class id 0, the ids of every class
     * of the chosen school read from the local contacts database, and the chosen BaseSchoolInfo.
     * schoolInfo must keep the order of the list given to setSchoolNames.
     */
    public void showSchoolDropdown(Context mContext, TextView schoolTv, ImageView arrowIv, List<BaseSchoolInfo> schoolInfo, View anchor) {

        if (classNames != null) {

            if (classPopup == null) {
                classPopup = new DropDownPopup(mContext, null, classNames);
            }
            arrowIv.setImageResource(R.drawable.arrow_up);
            classPopup.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    classPopup.dismiss();
                    schoolTv.setText(classNames[position]);
                    if (listView != null) {
                        listView.showSchoolFresh(0l, getClassIds(mContext, schoolInfo.get(position).getSchoolId()), schoolInfo.get(position));
                    }
                }
            });
            classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    arrowIv.setImageResource(R.drawable.arrow_down);
                }
            });
            classPopup.show(anchor);
        }
    }


    /**
     * 加载Fresh详情
     */
    public void loadFreshInfo(JSONArray classId, String quertTime) {
        // The second argument is sent under the messageId key, with classId as a JSON array.
        addSubscription(api.getMessageDetail(new Request.Builder()
                .withParam("classId", classId)
                .withParam("messageId", quertTime)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<FreshInfo>() {
                    @Override
                    public void onSuccess(FreshInfo result) {
                        if (freshView.isDestroy() || freshView == null) {
                            return;
                        }
                        freshView.showFreshInfo(result);
                    }

                    @Override
                    public void onError(String errCode, String errMessage) {
                        if (freshView.isDestroy() || freshView == null) {
                            return;
                        }
                        // On failure the error code goes to showPraise with an empty second
                        // argument, not to showMessageWithTitle.
                        freshView.showPraise(errCode, "");
                        AppSessionHelper.handleErrorCode(errCode, errMessage);
                    }
                }));
    }

    /**
     * Builds a MainApi service here instead of using the shared api field. Both callbacks dismiss
     * the wait dialog on host first; a result for a destroyed host is dropped.
     */
    public void loadNotifyStatus(Long schoolId) {
        // The list view has no status method: it hears the status as an EMsgRefreshPublishMsg.
        final WaitDialogHost host = statusView != null ? statusView : listView;
        addSubscription(ServiceFactory.create(MainApi.class).getSchoolFeedStatus(new Request.Builder()
                .withParam("schoolId", schoolId)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<NotifyStatus>() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (host.isDestroy()) {
                            return;
                        }
                        host.dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(NotifyStatus notifyStatus) {
                        if (host.isDestroy()) {
                            return;
                        }
                        host.dismissWaitDialog();
                        // A null status body skips both the count and the event, after the dialog
                        // has already closed.
                        if (notifyStatus != null) {
                            if (statusView != null) {
                                // The tab view gets the status unboxed with intValue; the event
                                // carries the value as returned.
                                statusView.showCount(notifyStatus.getStatus().intValue());
                            } else {
                                EventBus.getDefault().post(new EMsgRefreshPublishMsg(notifyStatus.getStatus()));
                            }
                        }
                    }
                }));
    }

    /**
     * 更新通知状态
     */
    public void updateNotifyStatus(Long schoolId, int updateStatus) {
        // Sends the new status for the school; success calls showNoUpdate and failure goes to
        // AppSessionHelper. statusView is used without a null check, so this needs the presenter
        // built with a FreshTabView.
        addSubscription(api.setFeedStatus(new Request.Builder()
                .withParam("schoolId", schoolId)
                .withParam("status", updateStatus)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty result) {
                        if (statusView.isDestroy()) {
                            return;
                        }
                        statusView.showNoUpdate();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (statusView.isDestroy()) {
                            return;
                        }
                        AppSessionHelper.handleErrorCode(errorCode, errorMessage);
                    }
                }));
    }

    /**
     * Joins the likers' names with a one-character separator and makes each name a clickable span.
     * strarts[i] and ends[i] bound name i: the first starts at 0, and each later one starts one
     * past the previous end to skip the separator. E.g. names of lengths 3 and 2 give text of
     * length 6 with spans [0,3) and [4,6). An empty list gives empty text with no spans.
     */
    public SpannableString buildPraiseText(final List<Praisers> praisersList) {
        ArrayList<Integer> strarts = new ArrayList<>();
        ArrayList<Integer> ends = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        for (Praisers p : praisersList) {
            if (strarts.size() == 0) {
                strarts.add(0);
                ends.add(p.getUserName().length());
            } else {
                stringBuilder.append("、");
                int start = ends.get(strarts.size() - 1) + 1;
                strarts.add(start);
                ends.add(start + p.getUserName().length());
            }

            stringBuilder.append(p.getUserName());
        }
        SpannableString spannableString = new SpannableString(stringBuilder);
        for (int i = 0; i < strarts.size(); i++) {
            int start = strarts.get(i);
            int end = ends.get(i);
            // The index is copied to a final local so the click handler can look up the same
            // praiser when tapped later.
            final int finalI = i;
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opens the user homepage route with a ContextUserInfo holding that praiser's
                    // name and id under the transfer_data key.
                    Bundle bundle = new Bundle();
                    ContextUserInfo contextUserInfo = new ContextUserInfo();
                    contextUserInfo.setUserName(praisersList.get(finalI).getUserName());
                    contextUserInfo.setUserId(praisersList.get(finalI).getUserId());
                    bundle.putParcelable("transfer_data", contextUserInfo);
                    Router.getInstance().open("yxb://user_homepage", bundle);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Keeps the span clickable but drawn without the default underline.
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Same type dispatch as operateMessage: 1 and 2 call onResult(true) first, any other value
     * shows the contact view's wait dialog. The message is removed through hideMessage.
     */
    public void deleteMessage(final int type, String messageId) {

        if (1 == type) {
            listView.onResult(true);
        } else if (2 == type) {
            freshView.onResult(true);
        } else {
            contactView.showWaitDialog();
        }

        addSubscription(api.hideMessage(new Request.Builder()
                .withParam("messageId", messageId)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty result) {
                        // Types 1 and 2 end their view's refresh state; the contact view reloads
                        // its feed instead.
                        if (1 == type) {
                            if (listView != null)
                                listView.finishRefresh();
                        } else if (2 == type) {
                            if (freshView != null)
                                freshView.finishRefresh();
                        } else {
                            if (contactView != null)
                                contactView.refreshFresh();
                        }
                        // Posted on every success, whatever the type, so count listeners can
                        // refresh.
                        EventBus.getDefault().post(new EMsgRefreshMineCountInfo());
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (1 == type) {
                            if (listView != null) {
                                listView.showMessageWithTitle(errorCode, "");
                                AppSessionHelper.handleErrorCode(errorCode, errorMessage);
                            }
                        } else if (2 == type) {
                            if (freshView != null) {
                                freshView.showMessageWithTitle(errorCode, "");
                                AppSessionHelper.handleErrorCode(errorCode, errorMessage);
                            }
                        } else {
                            if (contactView != null)
                                contactView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(errorCode, errorMessage);
                        }
                    }
                }));


    }

    /**
     * params is passed whole as the request data, with no added or checked keys. onResult(true)
     * runs before the request, and showNoUpdate (the reply is added) runs only on success.
     */
    public void submitFresh(Map<String, Object> params) {
        freshView.onResult(true);
        addSubscription(api.sendReply(new Request.Builder()
                .withData(params)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty result) {
                        if (freshView.isDestroy() || freshView == null) {
                            return;
                        }
                        freshView.showNoUpdate();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (freshView.isDestroy() || freshView == null) {
                            return;
                        }
                        freshView.showMessageWithTitle(errorCode, "");
                        AppSessionHelper.handleErrorCode(errorCode, errorMessage);
                    }
                }));
    }

    /**
     * 收藏通知
     */
    public void collectNotice(final String businessId) {
        // onResult(true) runs before the request. On success the loading is hidden and two events
        // go out: EMsgCollect with flag 1 for this businessId, then EMsgRefreshMineCountInfo.
        freshView.onResult(true);
        // messageType is always the fixed NOTICE value for this call.
        addSubscription(api.addCollection(new Request.Builder()
                .withParam("messageType", "NOTICE")
                .withParam("businessId", businessId)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty notifyStatus) {
                        if (freshView.isDestroy()) {
                            return;
                        }
                        if (freshView != null)
                            freshView.hideLoading();
                        EventBus.getDefault().post(new EMsgCollect(businessId, 1));
                        EventBus.getDefault().post(new EMsgRefreshMineCountInfo());
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (freshView.isDestroy() || freshView == null) {
                            return;
                        }
                        freshView.showMessageWithTitle(errorCode, "");
                        AppSessionHelper.handleErrorCode(errorCode, errorMessage);
                    }
                }));
    }

    /**
     * 取消收藏通知
     */
    public void uncollectNotice(final String businessId) {
        // Mirrors collectNotice through cancelCollection; the EMsgCollect event carries 0 instead
        // of 1.
        freshView.onResult(true);
        addSubscription(api.cancelCollection(new Request.Builder()
                .withParam("messageType", "NOTICE")
                .withParam("businessId", businessId)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty notifyStatus) {
                        if (freshView.isDestroy()) {
                            return;
                        }
                        if (freshView != null)
                            freshView.hideLoading();

                        EventBus.getDefault().post(new EMsgCollect(businessId, 0));
                        EventBus.getDefault().post(new EMsgRefreshMineCountInfo());
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (freshView.isDestroy() || freshView == null) {
                            return;
                        }
                        freshView.showMessageWithTitle(errorCode, "");
                        AppSessionHelper.handleErrorCode(errorCode, errorMessage);
                    }
                }));

    }

    /**
     * 置会话消息为已读
     */
    public void markConversationRead(long classId) {
        // The conversation id is "school_" followed by the class id, e.g. 42 gives "school_42";
        // the true argument asks the chat SDK to create the conversation if it does not exist yet.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("school_" + classId, EMConversation.EMConversationType.Chat, true);
        conversation.markAllMessagesAsRead();
        // Posted after marking, so chat views can reload their unread state.
        EventBus.getDefault().post(new EMsgRefreshChatMsg());
    }

    /**
     * Returns JSON text of the receiver class ids in order; when freshInfo, its receiver info or
     * its class list is null or empty, the result is the text of an empty array, "[]".
     */
    public String joinReceiverClassIds(FreshInfo freshInfo) {
        JSONArray receiverClassIds = new JSONArray();
        if (freshInfo != null && freshInfo.getReceiverInfo() != null && CollectionUtils.isNotEmpty(freshInfo.getReceiverInfo().getClasses())) {
            for (SchoolClass schoolClass : freshInfo.getReceiverInfo().getClasses()) {
                receiverClassIds.add(schoolClass.getClassId());
            }
        }
        return receiverClassIds.toJSONString();
    }

    /**
     * Collects each school id from the local contacts database in list order; no schools gives an
     * empty JSONArray.
     */
    public JSONArray getSchoolIds(Context mContext) {
        JSONArray schoolIds = new JSONArray();
        List<BaseSchoolInfo> schoolList = DBContactsHelper.getInstance(mContext).getSchoolList();
        if (CollectionUtils.isNotEmpty(schoolList)) {
            for (BaseSchoolInfo info : schoolList) {
                schoolIds.add(info.getSchoolId());
            }
        }
        return schoolIds;
    }

    /**
     * Same for the classes of one school; the school dropdown passes these ids to showSchoolFresh.
     */
    public JSONArray getClassIds(Context mContext, long schoolId) {
        JSONArray classIds = new JSONArray();
        List<BaseClassInfo> baseClassInfos = DBContactsHelper.getInstance(mContext).getBaseClassInfoListBySchoolId(schoolId);
        if (CollectionUtils.isNotEmpty(baseClassInfos)) {
            for (BaseClassInfo info : baseClassInfos) {
                classIds.add(info.getClassId());
            }
        }
        return classIds;
    }

    /**
     * Joins ids with "-" and no trailing separator, e.g. [12, 34, 5] gives "12-34-5" and [7] gives
     * "7"; null or empty input gives the fixed text "fresh_list".
     */
    public String joinIds(JSONArray classIds) {
        StringBuilder stringBuilder = new StringBuilder();
        if (classIds == null || classIds.isEmpty()) {
            stringBuilder.append("fresh_list");
        } else {
            for (int i = 0; i < classIds.size(); i++) {
                // The last element is appended alone so no separator follows it.
                if (i == classIds.size() - 1) {
                    stringBuilder.append(classIds.get(i).toString());
                } else {
                    stringBuilder.append(classIds.get(i).toString() + "-");
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Scans the replies on a new background thread for one whose creator id equals the user id
     * stored in AppPreferences. At the first match it posts showError with that creator's name to
     * the main looper and stops; with no match there is no callback.
     */
    public void checkOwnReply(final List<Reply> replies) {
        new Thread() {
            public void run() {
                super.run();
                for (Reply reply : replies) {
                    if (AppPreferences.getInstance().getUserId() == reply.getCreator().getUserId().longValue()) {
                        final String userName = reply.getCreator().getUserName();
                        // A Handler on the main looper is used because this code runs on the
                        // worker thread, and freshView is only touched inside the posted Runnable.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (freshView != null) {
                                    freshView.showError(userName);
                                }
                            }
                        });
                        break;
                    }
                }

            }
        }.start();
    }
}
