/*
 * Runs the contact list screen. It shows a sectioned list with a letter index, a search box that
 * filters the loaded contacts on this device, a server search for when nothing matches, and an add
 * menu whose entries depend on stored permissions. initView builds both adapters and the
 * presenter, registers for EventBus events, then calls loadContacts. The presenter answers through
 * the ContactView callbacks. A server search reply is shown only while the searching flag is set.
 * Sticky refresh events start new loads unless the presenter reports one is running, and onDestroy
 * unregisters and releases the presenter.
 */
package com.renvovan.cicada.business.contact.view.impl;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.appliance.home.domain.EMsgGetPermissionSuccess;
import com.renvovan.cicada.business.contact.domain.BizContactInfo;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.contact.domain.EMsgRefreshContact;
import com.renvovan.cicada.business.contact.domain.EMsgRefreshContactUser;
import com.renvovan.cicada.business.contact.presenter.ContactListPresenter;
import com.renvovan.cicada.business.contact.view.ContactView;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.cicada.storage.db.DBPermissionHelper;
import com.renvovan.cicada.ui.view.MyLetterListView;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.DropDownPopup;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DisplayUtils;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.util.LogUtils;
import com.renvovan.startup.common.util.NetworkUtils;
import com.renvovan.startup.common.util.StatusBarUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactFragment extends BaseFragment implements ContactView {
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.ed_search)
    EditText ed_Search;
    @BindView(R.id.contact_home_cancel)
    TextView cancelTv;
    @BindView(R.id.tv_add)
    TextView tv_Add;
    @BindView(R.id.tv_index_show)
    TextView tv_index_show;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.recyclerview_search)
    RecyclerView recyclerviewSearch;
    @BindView(R.id.letterlist)
    MyLetterListView letterlist;
    @BindView(R.id.ll_btn_search)
    LinearLayout ll_btn_search;
    @BindView(R.id.search_txt)
    TextView tvSearch;
    @BindView(R.id.search_line)
    View searchLine;
    @BindView(R.id.search_nodata)
    TextView tvNoData;
    @BindView(R.id.ll_joinclass)
    LinearLayout llJoinClass;
    @BindView(R.id.fl_loading)
    FrameLayout flLoading;
    /**
     * Raised only when the search button sends a server search, and lowered once that reply is
     * shown, so showSearchResults ignores replies that arrive with no pending button search.
     */
    private boolean searching = false;
    /**
     * Replaced wholesale by showContacts. searchContacts filters whichever list is current.
     */
    private List<BizContactInfo> contacts;
    /**
     * This is the same list instance given to searchAdapter in initView, so it is cleared and
     * refilled in place rather than reassigned, and then the adapter is refreshed.
     */
    private List<BizContactInfo> searchResults;

    private SelectContactAdapter contactAdapter;
    private SelectContactAdapter searchAdapter;
    private DropDownPopup popupWindow;
    /**
     * Labels of the add popup. The item click listener maps a tapped position back through this
     * array, so the array and the popup entries must stay in step.
     */
    private String[] typeNames = new String[]{"幼儿", "教职工"};
    private ContactListPresenter presenter;
    private ContextInfo contextInfo;

    /**
     * Set by searchContacts to the trimmed search text. The search button sends this value to the
     * server.
     */
    private String keyword;

    public ContactFragment() {
        super(R.layout.fragment_contact);
    }

    /**
     * One handler for the four bound clickable views, dispatched by view id.
     */
    @OnClick({R.id.contact_home_cancel, R.id.tv_add, R.id.search_txt, R.id.tv_join_class})
    public void onClick(View view) {
        switch (view.getId()) {
            // Clearing the text also fires the TextWatcher, which restores the same views. The
            // keyboard is then hidden after 500 ms.
            case R.id.contact_home_cancel:
                ed_Search.setText("");
                cancelTv.setVisibility(View.GONE);
                ll_btn_search.setVisibility(View.GONE);
                tvSearch.setText(getString(R.string.search));
                recyclerviewSearch.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                KeyboardUtils.hideKeyboardDelayed(getActivity(), 500L);
                break;
            case R.id.tv_add:
                Analytics.getInstance().trackEvent(getActivity(), "联系人首页·添加按钮", "联系人首页·添加按钮");
                DBContactsHelper.getInstance(getActivity()).getContextInfo();
                DBContactsHelper.getInstance(getActivity()).getContactSchoolList();
                DBContactsHelper.getInstance(getActivity()).getContextUserInfoList();

                // The popup is built once and reused, so the permission check only runs on the
                // first click. If neither permission is held, typeNames keeps the two entries it
                // started with.
                if (popupWindow == null) {
                    if (DBPermissionHelper.getInstance(getActivity()).hasPermission("childManage")
                            && DBPermissionHelper.getInstance(getActivity()).hasPermission("teacherManage")) {
                        typeNames = new String[]{"幼儿", "教职工"};
                    } else if (DBPermissionHelper.getInstance(getActivity()).hasPermission("childManage")) {
                        typeNames = new String[]{"幼儿"};
                    } else if (DBPermissionHelper.getInstance(getActivity()).hasPermission("teacherManage")) {
                        typeNames = new String[]{"教职工"};
                    }
                    // Width is 120 dp converted to pixels, and height wraps its content.
                    popupWindow = new DropDownPopup(getActivity(), DisplayUtils.dpToPx(getActivity(), 120.0F), ViewGroup.LayoutParams.WRAP_CONTENT, null, typeNames);
                    popupWindow.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            popupWindow.dismiss();
                            // Matching is on the tapped label, not on its position. With a single
                            // permission the array has one entry at position 0, which can be
                            // either type.
                            if ("幼儿".equalsIgnoreCase(typeNames[position])) {
                                Analytics.getInstance().trackEvent(getActivity(), "联系人首页·添加按钮", "联系人首页·添加按钮·幼儿");
                                Router.getInstance().open("yxb://addChild");
                            } else if ("教职工".equalsIgnoreCase(typeNames[position])) {
                                Analytics.getInstance().trackEvent(getActivity(), "联系人首页·添加按钮", "联系人首页·添加按钮·教职工");
                                Router.getInstance().open("yxb://addEmployee");
                            }
                        }
                    });
                }
                popupWindow.show(findView(R.id.tv_add), 5, 0);
                break;
            case R.id.search_txt:
                // A server search needs text typed into the box beforehand. searching is raised
                // before the request so the reply is accepted. If no cached user info exists,
                // nothing is requested.
                if (!TextUtils.isEmpty(keyword)) {
                    Analytics.getInstance().trackEvent(getActivity(), "联系人首页·搜索", "联系人首页·搜索");
                    KeyboardUtils.hideKeyboard(getActivity());
                    searching = true;
                    LoginResponse response = (LoginResponse) CacheUtils.readObject(getActivity(), "user_info");
                    if (response != null) {
                        presenter.loadUsers(true, true, response.getLiteUserContext().getCustomerType(), keyword);
                    }
                }
                break;
            case R.id.tv_join_class:
                Router.getInstance().open("yxb://yxb_joinclass");
                Analytics.getInstance().trackEvent(getActivity(), "联系人首页·立即加班", "联系人首页·立即加班");
                break;
        }
    }

    @Override
    protected void initView() {
        // Set first so setUserVisibleHint only reports page start and end once the views exist.
        initialized = true;
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        contacts = new ArrayList<>();
        searchResults = new ArrayList<>();
        contactAdapter = new SelectContactAdapter(getActivity(), contacts, false);
        recyclerview.setAdapter(contactAdapter);
        recyclerviewSearch.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchAdapter = new SelectContactAdapter(getActivity(), searchResults, true);
        recyclerviewSearch.setAdapter(searchAdapter);
        presenter = new ContactListPresenter(getActivity(), this);
        // Filters on every change. An empty or whitespace-only box brings back the full list and
        // hides the search controls.
        ed_Search.addTextChangedListener(new TextWatcher() {
            // 输入框内容变化时触发
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                String content = s.toString().trim();
                if (TextUtils.isEmpty(content)) {
                    recyclerview.setVisibility(View.VISIBLE);
                    recyclerviewSearch.setVisibility(View.GONE);
                    ll_btn_search.setVisibility(View.GONE);
                    cancelTv.setVisibility(View.GONE);
                    tvSearch.setText(getString(R.string.search));
                    KeyboardUtils.hideKeyboardDelayed(getActivity(), 500L);
                } else {
                    searchContacts(content);
                }
            }

            // 输入框内容变化前触发
            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {
            }

            // 输入框内容变化后触发
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        StatusBarUtils.setStatusBarColor(getActivity(), Color.WHITE);
        // Registering after the presenter exists matters because sticky events are delivered
        // during registration, and their handlers call the presenter.
        EventBus.getDefault().register(this);
        loadContacts();
    }

    /**
     * Hands the new data to the adapter, then rebuilds the letter index from the presenter's
     * section titles. An empty list swaps the search bar for the join-class panel.
     */
    @Override
    public void showContacts(List<BizContactInfo> data) {
        contacts = data;
        contactAdapter.setData(contacts);
        initLetterList();
        if (CollectionUtils.isEmpty(contacts)) {
            llJoinClass.setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.GONE);
        } else {
            llJoinClass.setVisibility(View.GONE);
            ll_search.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSearchResults(List<BizContactInfo> data) {
        if (searching) {
            showSearchResults2(data);
        }
    }

    /**
     * An empty reply switches the search panel to its no-data text. In every case searching is
     * lowered, so a later reply is ignored until the button is pressed again.
     */
    private void showSearchResults2(List<BizContactInfo> data) {
        if (CollectionUtils.isEmpty(data)) {
            tvSearch.setVisibility(View.GONE);
            searchLine.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            ll_btn_search.setVisibility(View.VISIBLE);
            recyclerviewSearch.setVisibility(View.GONE);
        } else {
            ll_btn_search.setVisibility(View.GONE);
            recyclerviewSearch.setVisibility(View.VISIBLE);
            searchResults.clear();
            searchResults.addAll(data);
            searchAdapter.refresh();
        }
        searching = false;
    }

    /**
     * Like showNoUpdate, this only hides the loading overlay that loadContacts shows.
     */
    @Override
    public void clearContacts() {
        flLoading.setVisibility(View.GONE);
    }

    @Override
    public void showNoUpdate() {
        flLoading.setVisibility(View.GONE);
    }

    /**
     * Stores the context info that refreshContactUser depends on. The add button appears when
     * either management permission is held.
     */
    @Override
    public void showContextInfo(ContextInfo contextInfo) {
        this.contextInfo = contextInfo;
        if (DBPermissionHelper.getInstance(getActivity()).hasPermission("childManage") || DBPermissionHelper.getInstance(getActivity()).hasPermission("teacherManage")) {
            tv_Add.setVisibility(View.VISIBLE);
        } else {
            tv_Add.setVisibility(View.GONE);
        }
    }

    /**
     * Filters the loaded contacts on the device through the presenter. For example, text with no
     * match hides both lists and shows the search button labelled with the search string followed
     * by the keyword, so the user can ask the server instead.
     */
    private void searchContacts(String keyword) {
        this.keyword = keyword;
        cancelTv.setVisibility(View.VISIBLE);
        recyclerview.setVisibility(View.GONE);
        List<BizContactInfo> result = presenter.filterUsers(keyword, contacts);
        if (CollectionUtils.isNotEmpty(result)) {
            recyclerviewSearch.setVisibility(View.VISIBLE);
            ll_btn_search.setVisibility(View.GONE);
            tvNoData.setVisibility(View.GONE);
            searchResults.clear();
            searchResults.addAll(result);
            searchAdapter.refresh();
        } else {
            recyclerviewSearch.setVisibility(View.GONE);
            ll_btn_search.setVisibility(View.VISIBLE);
            String text = getString(R.string.search) + keyword;
            tvSearch.setText(text);
            tvSearch.setVisibility(View.VISIBLE);
            searchLine.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the overlay and calls reloadAll. Then, only when the network is available and a
     * non-empty cached token exists, it also asks the presenter to load the user context.
     */
    private void loadContacts() {
        flLoading.setVisibility(View.VISIBLE);
        presenter.reloadAll();
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            LoginResponse response = (LoginResponse) CacheUtils.readObject(getContext(), "user_info");
            if (response != null && !TextUtils.isEmpty(response.getToken())) {
                presenter.loadUserContext(false);
            }
        }
    }

    /**
     * Unregisters so sticky events stop reaching this fragment, and clears the presenter's loading
     * flag before releasing it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.setLoading(false);
        presenter.release();
    }

    /**
     * Runs on every showContacts, so the letters and the listener are set again each time.
     * Touching a letter scrolls the main list through the presenter and shows that letter until
     * touch up.
     */
    private void initLetterList() {
        letterlist.setVisibility(View.VISIBLE);
        letterlist.setLetter(presenter.getSectionTitles());
        letterlist.setOnTouchingLetterChangedListener(new MyLetterListView.OnLetterChangedListener() {
            @Override
            public void onLetterSelected(String s) {
                presenter.scrollToSection(recyclerview, s);
                tv_index_show.setText(s);
                tv_index_show.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTouchUp() {
                tv_index_show.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug(ContactFragment.class.getSimpleName(), "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.debug(ContactFragment.class.getSimpleName(), "onPause");
    }

    /**
     * Stays false until initView runs, because setUserVisibleHint can be called before the views
     * are bound.
     */
    boolean initialized = false;

    /**
     * Leaving the page also hides the letter overlay. tv_index_show is null-checked because the
     * bound views can be cleared.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (initialized) {
            if (isVisibleToUser) {
                TCAgent.onPageStart(getActivity(), getClass().getSimpleName());
            } else {
                if (tv_index_show != null)
                    tv_index_show.setVisibility(View.GONE);
                TCAgent.onPageEnd(getActivity(), getClass().getSimpleName());
            }
            LogUtils.debug(ContactFragment.class.getSimpleName(), "isVisibleToUser：" + isVisibleToUser);
        }
    }

    /**
     * This is sticky, so an event posted earlier is also delivered at registration. Events marked
     * as from the server reload the user context only when no load is running and a token is
     * cached. Any other event calls reloadAll.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshContact(EMsgRefreshContact em) {
        if (em.isFromServer()) {
            if (!presenter.isLoading()) {
                LoginResponse response = (LoginResponse) CacheUtils.readObject(getContext(), "user_info");
                if (response != null && !TextUtils.isEmpty(response.getToken())) {
                    presenter.loadUserContext(false);
                }
            }
        } else {
            presenter.reloadAll();
        }
    }

    /**
     * Events are dropped until showContextInfo has stored contextInfo, and while a load runs.
     * Users are then loaded for the stored customer type with an empty keyword.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshContactUser(EMsgRefreshContactUser msg) {
        if (!presenter.isLoading() && contextInfo != null) {
            LoginResponse response = (LoginResponse) CacheUtils.readObject(getContext(), "user_info");
            if (response != null && !TextUtils.isEmpty(response.getToken())) {
                presenter.loadUsers(false, false, contextInfo.getCustomerType(), "");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getPermissionSuccess(EMsgGetPermissionSuccess msg) {
    }
}
