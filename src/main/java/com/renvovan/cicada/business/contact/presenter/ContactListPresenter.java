/*
 * Builds and refreshes the rows of a contact list: family and school/class rows from a stored user
 * context, followed by user rows sorted by pinyin and grouped into letter sections. Network calls
 * fetch the context and the user list and write them to the local contacts database. reloadAll
 * then reads the database back and rebuilds the rows. Row building runs on one shared background
 * thread and hands results to the view through a Handler or runOnUiThread. The context build
 * replaces the shared contacts list and the user build appends to it, so the context build must be
 * queued first, as reloadAll does.
 */
package com.renvovan.cicada.business.contact.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.contact.domain.BizContactInfo;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.contact.domain.ContextSchoolInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.contact.domain.EMsgGetUserContextSuccess;
import com.renvovan.cicada.business.contact.domain.EMsgRefreshContactUser;
import com.renvovan.cicada.business.contact.service.ContactApi;
import com.renvovan.cicada.business.contact.view.ContactView;
import com.renvovan.cicada.business.login.api.LoginApi;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.startup.common.domain.LiteUserContext;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.PinyinUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Row kinds passed to BizContactInfo here are 0 for family rows, 1 for a school header, 2 for a
 * class or "view all" row and 3 for a single user.
 */
public class ContactListPresenter extends BasePresenter {

    /**
     * Used for string resources, the database helpers and pinyin conversion; buildUserSections
     * casts it to Activity whenever a view is set.
     */
    private Context context;
    private ContactApi contactApi;
    /**
     * Rows handed to the view. buildContacts replaces this list and buildUserSections appends to
     * it, both on BUILD_EXECUTOR, while the Handler reads it on its own thread.
     */
    private List<BizContactInfo> contacts;
    /**
     * Holds only the user rows (type 3) of the latest user build, without family or school rows.
     */
    private List<BizContactInfo> userItems;
    /**
     * Set while loadUserContext waits for the context response; exposed through isLoading and
     * setLoading.
     */
    private boolean loading = false;

    /**
     * Distinct section letters in list order; null until a user build runs with a non-empty list.
     */
    private String[] sectionTitles;
    /**
     * Maps a section letter to the adapter position of its first user row, offset by the rows
     * already in contacts.
     */
    private HashMap<String, Integer> sectionPositions;
    private ContactView view;
    private ContextInfo contextInfo;
    /**
     * Static and single-threaded, so build tasks of all presenter instances run one at a time in
     * submission order. A user build therefore appends only after a context build queued before it
     * has finished.
     */
    private static final ExecutorService BUILD_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Leaves view null, so builds still run but no results reach a view.
     */
    public ContactListPresenter(Context context) {
        this.context = context;
        contactApi = ServiceFactory.create(ContactApi.class);
    }

    /**
     * Rebuilds contacts from scratch on the build thread, dropping user rows from any earlier
     * build, then posts message 1 so the Handler shows the new list.
     */
    private void buildContacts(final ContextInfo contextInfo) {
        BUILD_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                contacts = new ArrayList<BizContactInfo>();
                //家庭成员
                if (CollectionUtils.isNotEmpty(contextInfo.getChildInfoList())) {
                    BizContactInfo tmpBizInfo = new BizContactInfo(0);
                    tmpBizInfo.setName(context.getResources().getString(
                            R.string.my_family));
                    contacts.add(tmpBizInfo);
                }
                List<ChildInfo> childListTmp = contextInfo
                        .getRelativeChildInfoList();
                if (CollectionUtils.isNotEmpty(childListTmp)) {
                    List<List<Integer>> familyList = contextInfo.getFamilyChildren();
                    // Without family groups, each relative child gets its own row, with its name
                    // filled into the other_family string.
                    if (CollectionUtils.isEmpty(familyList)) {
                        for (ChildInfo childInfo : childListTmp) {
                            BizContactInfo tmpBizInfo = new BizContactInfo(0);
                            tmpBizInfo.setChildInfo(childInfo);
                            tmpBizInfo
                                    .setName(String
                                            .format(context.getResources()
                                                    .getString(
                                                            R.string.other_family),
                                                    childInfo.getChildName()));
                            contacts.add(tmpBizInfo);
                        }
                    } else {
                        Map<Long, ChildInfo> childrenMap = new HashMap<Long, ChildInfo>();
                        //整理所有的孩子信息到Map里面，方便分组的时候匹配
                        for (ChildInfo childInfo : childListTmp) {
                            childrenMap.put(childInfo.getChildId(), childInfo);
                        }

                        //按照分组进行填充
                        for (List<Integer> familyIds : familyList) {
                            BizContactInfo tmpBizInfo = new BizContactInfo(0);
                            tmpBizInfo.setChildIds(familyIds);
                            String names = "";
                            for (int i = 0; i < familyIds.size(); i++) {
                                // Group ids are Integers while the map keys are Long child ids, so
                                // the cast to long is needed for the lookup to match. Names are
                                // joined with 和; for example, ids [3, 7] for children A and B give
                                // "A和B".
                                ChildInfo child = childrenMap.get((long) (familyIds.get(i)));
                                if (!TextUtils.isEmpty(names)) {
                                    names += "和";
                                }
                                names += child.getChildName();
                            }
                            tmpBizInfo.setName(String.format(context.getResources().getString(R.string.other_family), names));
                            contacts.add(tmpBizInfo);
                        }
                    }
                }

                // Each school adds a type 1 header followed by at most three type 2 class rows.
                // The school's role type is first copied onto the school object and onto each
                // class object used.
                if (CollectionUtils.isNotEmpty(contextInfo.getSchoolDetailList())) {
                    for (int i = 0; i < contextInfo.getSchoolDetailList().size(); ++i) {
                        ContextSchoolInfo detail = contextInfo.getSchoolDetailList().get(i);
                        detail.getSchoolInfo().setRoleType(detail.getRoleType());
                        BizContactInfo schoolInfo = new BizContactInfo(1);
                        schoolInfo.setSchoolInfo(detail.getSchoolInfo());
                        contacts.add(schoolInfo);
                        if (CollectionUtils.isNotEmpty(detail.getClassInfoList())) {
                            int size = detail.getClassInfoList().size();
                            if(size >= 1) {
                                BizContactInfo firstClass = new BizContactInfo(2);
                                detail.getClassInfoList().get(0).setRoleType(detail.getRoleType());
                                firstClass.setClassInfo(detail.getClassInfoList().get(0));
                                firstClass.setSchoolInfo(detail.getSchoolInfo());
                                // Rows under the final school in the list get the local last class
                                // flag, including its "view all" row.
                                if (isLastSchool(contextInfo, i)) {
                                    firstClass.setLocalLastClass(true);
                                }
                                contacts.add(firstClass);
                            }

                            if(size >=2) {
                                BizContactInfo secondClass = new BizContactInfo(2);
                                detail.getClassInfoList().get(1).setRoleType(detail.getRoleType());
                                secondClass.setClassInfo(detail.getClassInfoList().get(1));
                                secondClass.setSchoolInfo(detail.getSchoolInfo());
                                if (isLastSchool(contextInfo, i)) {
                                    secondClass.setLocalLastClass(true);
                                }
                                contacts.add(secondClass);
                            }

                            if(size >=3) {
                                BizContactInfo thirdClass = new BizContactInfo(2);
                                detail.getClassInfoList().get(2).setRoleType(detail.getRoleType());
                                thirdClass.setClassInfo(detail.getClassInfoList().get(2));
                                thirdClass.setSchoolInfo(detail.getSchoolInfo());
                                if (isLastSchool(contextInfo, i)) {
                                    thirdClass.setLocalLastClass(true);
                                }
                                contacts.add(thirdClass);
                                // With four or more classes, a type 2 row flagged to expand is
                                // added after the third class instead of listing the rest. For
                                // example, 5 classes give a header, 3 class rows and this row.
                                if (size > 3) {
                                    BizContactInfo schoolMoreInfo = new BizContactInfo(2);
                                    schoolMoreInfo.setLocalExpandClass(true);
                                    schoolMoreInfo.setName(context.getResources().getString(R.string.view_all_class));
                                    schoolMoreInfo.setSchoolInfo(detail.getSchoolInfo());
                                    if (isLastSchool(contextInfo, i)) {
                                        schoolMoreInfo.setLocalLastClass(true);
                                    }
                                    contacts.add(schoolMoreInfo);
                                }
                            }
                        }
                    }
                }
                // Message 1 is handled on the Handler's thread and reads contacts only after this
                // build has finished writing it.
                if (view != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * True only for the index of the last entry in the school list; for three schools that is i ==
     * 2.
     */
    private boolean isLastSchool(ContextInfo contextInfo, int i) {
        if (CollectionUtils.isNotEmpty(contextInfo.getSchoolDetailList())
                && i == contextInfo.getSchoolDetailList().size() - 1) {
            return true;
        }
        return false;
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the presenter, and that thread must have one. Message 1 shows contacts and
     * message 2 clears the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    view.showContacts(contacts);
                    break;
                case 2:
                    view.clearContacts();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 获取指定section对应选中项
     */
    private int getSectionPosition(String section) {
        // An unknown letter falls back to position 0, the top of the list.
        if (sectionPositions.containsKey(section)) {
            return sectionPositions.get(section);
        }
        return 0;
    }

    /**
     * Turns fetched users straight into type 3 search-result rows without touching contacts or the
     * database, skipping the signed-in user by id. A null or empty list still shows an empty
     * result.
     */
    private void showUserList(List<ContextUserInfo> userInfoList) {
        if (view != null) {
            List<BizContactInfo> searchList = new ArrayList<BizContactInfo>();
            if (CollectionUtils.isNotEmpty(userInfoList)) {
                ContextUserInfo userInfo = null;
                for (int i = 0; i < userInfoList.size(); i++) {
                    userInfo = userInfoList.get(i);
                    if (AppPreferences.getInstance().getUserId() == userInfo
                            .getUserId()) {
                        continue;
                    }
                    BizContactInfo contactInfo = new BizContactInfo(3);
                    contactInfo.setUserInfo(userInfo);
                    searchList.add(contactInfo);
                }
            }
            view.showSearchResults(searchList);
        }

    }

    /**
     * Returns the uppercased first character of the trimmed pinyin; for example, " zhang" gives
     * "Z". Null, empty or blank input gives "#".
     */
    private String sectionOf(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        } else if (TextUtils.isEmpty(pinyin.trim())) {
            return "#";
        } else {
            int startIndex = 0;
            String secondName = pinyin.trim()
                    .substring(startIndex, startIndex + 1);
            char firstChar = secondName.charAt(0);
            return ("" + firstChar).toUpperCase(Locale.getDefault());
        }
    }

    /**
     * 更新联系人名称拼音
     *
     * @param users
     *            供排序的联系人
     */
    private void sortByPinyin(List<ContextUserInfo> users) {
        // --------------- 填充pinyinName字符 --------------------------//
        Collections.sort(users, new Comparator<Object>() {
            // Converts both names to pinyin on each comparison and stores the results on the
            // users, which sectionOf and filterUsers later read. A one-element list is never
            // compared, so that user gets no pinyin here.
            private int comparePinyin(ContextUserInfo u1, ContextUserInfo u2) {
                String pinyin1 = PinyinUtils.toPinyin(context,
                        u1.getUserName());
                String pinyin2 = PinyinUtils.toPinyin(context,
                        u2.getUserName());
                u1.setUserNamePinyin(pinyin1);
                u2.setUserNamePinyin(pinyin2);
                // The comparison ignores case, so "Li" and "li" compare equal and keep their input
                // order, since Collections.sort is stable.
                return u1.getUserNamePinyin().compareToIgnoreCase(u2.getUserNamePinyin());
            }

            public int compare(Object obj1, Object obj2) {
                ContextUserInfo u1 = (ContextUserInfo) obj1;
                ContextUserInfo u2 = (ContextUserInfo) obj2;
                return comparePinyin(u1, u2);
            }
        });
    }

    /**
     * The constructor to use when results must reach a view.
     */
    public ContactListPresenter(Context context, ContactView view) {
        this.context = context;
        this.view = view;
        this.loading = false;
        contactApi = ServiceFactory.create(ContactApi.class);
    }

    /**
     * 加载本地数据
     */
    private void loadContextInfo() {
        // Reads the cached context from the database; when none is stored, neither the rows nor
        // the view are updated.
        contextInfo = DBContactsHelper.getInstance(context).getContextInfo();
        if (contextInfo != null) {
            buildContacts(contextInfo);
            view.showContextInfo(contextInfo);
        }
    }

    /**
     * 加载本地数据
     */
    private void loadContextUsers() {
        // Starts a user build only when the database holds users, so an empty table leaves the
        // list as the context build left it.
        List<ContextUserInfo> userInfoList = DBContactsHelper.getInstance(
                context).getContextUserInfoList();
        if (CollectionUtils.isNotEmpty(userInfoList)) {
            buildUserSections(userInfoList);
        }
    }

    /**
     * Unlike buildContacts, lists every class of the school, with no three-class cap and no last
     * or expand flags. Returns an empty list for a null school or null school info.
     */
    public List<BizContactInfo> schoolContacts(ContextSchoolInfo schoolDetail) {
        List<BizContactInfo> contacts = new ArrayList<>();
        if (schoolDetail != null && schoolDetail.getSchoolInfo() != null) {
            BizContactInfo schoolInfo = new BizContactInfo(1);
            schoolDetail.getSchoolInfo().setRoleType(schoolDetail.getRoleType());
            schoolInfo.setSchoolInfo(schoolDetail.getSchoolInfo());
            contacts.add(schoolInfo);
            if (CollectionUtils.isNotEmpty(schoolDetail.getClassInfoList())) {
                for (ClassInfo classInfo : schoolDetail.getClassInfoList()) {
                    BizContactInfo contactClassInfo = new BizContactInfo(2);
                    classInfo.setRoleType(schoolDetail.getRoleType());
                    contactClassInfo.setClassInfo(classInfo);
                    contactClassInfo.setSchoolInfo(schoolDetail.getSchoolInfo());
                    contacts.add(contactClassInfo);
                }
            }
        }
        return contacts;
    }

    public List<BizContactInfo> filterUsers(String find, List<BizContactInfo> userLists) {
        // The query is uppercased before matching. A row matches when the query is a substring of
        // the user's name or stored pinyin, and rows without user info, such as family or school
        // rows, are skipped.
        String searchName = find.toUpperCase(Locale.getDefault());
        List<BizContactInfo> searchResultList = new ArrayList<BizContactInfo>();
        for (BizContactInfo bizInfo : userLists) {
            ContextUserInfo contactInfo = bizInfo.getUserInfo();
            if (contactInfo == null) {
                continue;
            }
            String contactName = contactInfo.getUserName();
            String contactPinyin = contactInfo.getUserNamePinyin();
            if (contactName.contains(searchName)
                    || contactPinyin.contains(searchName)) {
                searchResultList.add(bizInfo);
            }
        }
        return searchResultList;
    }

    /**
     * 自定义滚动定位
     */
    public void scrollToSection(RecyclerView recyclerView, String section) {
        // Handles three cases. A target at or above the first visible row, or below the last, is
        // brought on screen with scrollToPosition; a visible target is scrolled by its own top
        // offset so it lands at the top.
        int i = getSectionPosition(section);
        LinearLayoutManager mLm = (LinearLayoutManager) recyclerView
                .getLayoutManager();
        int firstItemPosition = mLm.findFirstVisibleItemPosition();
        int lastItemPosition = mLm.findLastVisibleItemPosition();
        if (i <= firstItemPosition) {
            recyclerView.scrollToPosition(i);
        } else if (i <= lastItemPosition) {
            // getChildAt indexes only visible children, so the adapter position is shifted by the
            // first visible one; first 10 and target 13 give child 3.
            int top = recyclerView.getChildAt(i - firstItemPosition).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(i);
        }
    }

    public void refreshUser(String userId) {
        // Logs a call to the target user. Only success posts EMsgRefreshContactUser, and errors
        // are ignored.
        addDisposable(contactApi.logCallRecord(new Request.Builder().withParam("targetUserId", userId).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty responseEmpty) {
                        EventBus.getDefault().post(new EMsgRefreshContactUser());
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }
                }));
    }

    /**
     * Appends sorted user rows after whatever contacts holds on the build thread. When queued
     * after buildContacts, the user rows follow the family and school rows.
     */
    public void buildUserSections(final List<ContextUserInfo> userInfoList) {
        BUILD_EXECUTOR.execute(new Runnable() {

            @Override
            public void run() {
                //填充联系人
                if (CollectionUtils.isEmpty(contacts)) {
                    contacts = new ArrayList<>();
                }
                // Rows already present offset the section positions; with 5 context rows, the
                // first user row sits at position 5.
                int contactSize = contacts.size();
                userItems = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(userInfoList)) {
                    sortByPinyin(userInfoList);
                    List<String> sectionList = new ArrayList<String>();
                    sectionPositions = new HashMap<String, Integer>();
                    for (int i = 0; i < userInfoList.size(); i++) {
                        ContextUserInfo contactInfo = userInfoList.get(i);
                        if (AppPreferences.getInstance().getUserId() == contactInfo
                                .getUserId()) {
                            // 排除自己
                            break;
                        }

                        String sectionTmp = sectionOf(contactInfo
                                .getUserNamePinyin());
                        contactInfo.setSections(sectionTmp);
                        // 两个相邻项分组不同则分组数加一
                        String lastSection = " ";
                        if (i - 1 >= 0) {
                            lastSection = sectionOf(userInfoList.get(i - 1)
                                    .getUserNamePinyin());
                        }
                        // Because users are sorted by pinyin, equal letters are adjacent and each
                        // letter is recorded once at its first position. For example, pinyins an,
                        // bai, bo give A at offset+0 and B at offset+1.
                        if (!lastSection.equalsIgnoreCase(sectionTmp)) {
                            sectionList.add(sectionTmp);
                            sectionPositions.put(sectionTmp, contactSize + i);
                            // 标签数加一
                        }
                        BizContactInfo bizInfo = new BizContactInfo(3);
                        bizInfo.setUserInfo(contactInfo);
                        contacts.add(bizInfo);
                        userItems.add(bizInfo);
                    }
                    // 完成section标签数组填充
                    sectionTitles = new String[sectionList.size()];
                    for (int i = 0; i < sectionList.size(); i++) {
                        sectionTitles[i] = sectionList.get(i);
                    }
                }

                // Runs on the UI thread via the Activity. Messages 2 and 1 are only queued, so
                // they are handled after the direct showContacts call below.
                if (view != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 联系人初始化
                            if (CollectionUtils.isNotEmpty(contacts)) {
                                handler.sendEmptyMessage(2);
                            }
                            handler.sendEmptyMessage(1);
                            view.showContacts(contacts);
                        }
                    });
                }
            }
        });
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * With fromCache true, the result is shown as search rows only. With false, it is stored and
     * the whole list is rebuilt from the database.
     */
    public void loadUsers(final boolean showDialog, final boolean fromCache, int customerType, String searchStr) {
        if (showDialog && view != null) {
            view.showWaitDialog();
        }
        addDisposable(contactApi.getContactsUserInfo(new Request.Builder().withParam("customerType", customerType).withParam("searchStr", searchStr).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<ContextUserInfo>>() {
                    @Override
                    public void onSuccess(List<ContextUserInfo> userInfoList) {
                        // Responses that arrive after the view is destroyed are ignored, including
                        // dismissing the dialog.
                        if (view != null && view.isDestroy()) {
                            return;
                        }
                        if (view != null) {
                            view.dismissWaitDialog();
                        }
                        if (fromCache) {
                            showUserList(userInfoList);
                        } else {
                            DBContactsHelper.getInstance(context).insertContextUserInfo(context, userInfoList);
                            // Rebuilds from the database just written, so the new users appear
                            // after the context rows.
                            reloadAll();
                            view.clearContacts();
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        if (view != null && view.isDestroy()) {
                            return;
                        }
                        if (view != null) {
                            view.dismissWaitDialog();
                            view.showNoUpdate();
                        }
                        // On failure, a non-cache request still rebuilds from whatever the
                        // database already holds.
                        if (!fromCache) {
                            reloadAll();
                        }
                        AppSessionHelper.handleErrorCode(code, msg);
                    }
                }));
    }

    public boolean isLoading() {
        return loading;
    }

    public void reloadAll() {
        loadContextInfo();
        loadContextUsers();
    }

    public void loadUserContext(final boolean showDialog) {
        // Set before the request and cleared in both callbacks unless the view was destroyed.
        loading = true;
        if (showDialog && view != null) {
            view.showWaitDialog();
        }
        // Fetches the full user context, persists it and updates the cached login data under
        // "user_info". It then rebuilds the list and, when a token is cached, chains loadUsers for
        // the user list.
        addDisposable(ServiceFactory.create(LoginApi.class).getUserContext(new Request.Builder().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ContextInfo>() {
                    @Override
                    public void onSuccess(ContextInfo contextInfo) {
                        if (view != null && view.isDestroy()) {
                            return;
                        }
                        DBContactsHelper.getInstance(context).insertContactsInfo(context,
                                contextInfo);
                        UserPreferences.getInstance().setCustomType(contextInfo.getCustomerType());
                        // The cached login response is created when absent, and the login number
                        // is overwritten only by a non-empty phone number.
                        LoginResponse loginResponse = (LoginResponse) CacheUtils.read(context, "user_info");
                        if (loginResponse == null) {
                            loginResponse = new LoginResponse();
                        }
                        if (contextInfo.getUserInfo() != null && !TextUtils.isEmpty(contextInfo.getUserInfo().getPhoneNum())) {
                            loginResponse.setLoginNumber(contextInfo.getUserInfo().getPhoneNum());
                        }
                        if (contextInfo.getUserInfo() != null) {
                            loginResponse.setUserId(contextInfo.getUserInfo().getUserId());
                        }
                        LiteUserContext liteUserContext = loginResponse.getLiteUserContext();
                        if (liteUserContext == null) {
                            liteUserContext = new LiteUserContext();
                        }
                        liteUserContext.setCustomerType(contextInfo.getCustomerType());
                        liteUserContext.setRoleType(contextInfo.getRoleType());
                        loginResponse.setLiteUserContext(liteUserContext);
                        CacheUtils.write(context, "user_info", loginResponse);
                        // Rebuilding right after the insert shows this context's rows before the
                        // user request starts.
                        reloadAll();
                        if (view != null) {
                            view.dismissWaitDialog();
                            view.showContextInfo(contextInfo);
                        }
                        ContactListPresenter.this.contextInfo = contextInfo;
                        EventBus.getDefault().post(new EMsgGetUserContextSuccess(contextInfo));
                        // loadUsers is called with fromCache false, so its result is also written
                        // to the database and triggers another reloadAll.
                        if (!TextUtils.isEmpty(loginResponse.getToken())) {
                            loadUsers(showDialog, false, contextInfo.getCustomerType(), "");
                        }
                        // Cleared after loadUsers is started, so the flag covers only the context
                        // request, not the user request.
                        loading = false;
                    }

                    @Override
                    public void onError(String code, String msg) {
                        if (view != null && view.isDestroy()) {
                            return;
                        }
                        // On error, the flag is cleared, and local data is reloaded only when a
                        // view is attached.
                        loading = false;
                        if (view != null) {
                            view.dismissWaitDialog();
                            reloadAll();
                            view.showNoUpdate();
                        }
                        AppSessionHelper.handleErrorCode(code, msg);
                    }
                }));
    }

    /**
     * Null until a user build with users has run; the array can be replaced later because builds
     * run on another thread.
     */
    public String[] getSectionTitles() {
        return sectionTitles;
    }
}
