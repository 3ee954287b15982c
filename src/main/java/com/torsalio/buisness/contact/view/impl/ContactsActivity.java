/*
 * Shows the contact list. The rows are a search bar, then fixed entry rows (group chats, public
 * accounts and a service conversation), then users sorted by pinyin. A letter side bar and a
 * sticky section header go with the sorted users. When the network is down, data is read from the
 * local database. Otherwise the presenter callbacks run in a chain: public accounts, then users,
 * then groups, with each success or failure callback starting the next request. refreshList
 * rebuilds displayList as header rows followed by sorted users, and hands it to the adapter
 * through uiHandler. With the select_share_object extra, the public-account and service rows are
 * left out, and picking a user or group returns a conversation as the activity result instead of
 * opening it.
 */
package com.torsalio.buisness.contact.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.startup.common.util.CollectionUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.torsalio.buisness.contact.presenter.ContactPresenter;
import com.torsalio.buisness.contact.view.ContactDataListener;
import com.torsalio.buisness.contact.view.ContactLoadListener;
import com.torsalio.buisness.contact.view.ContactSideBarListener;
import com.torsalio.buisness.message.chat.ChatLauncher;
import com.torsalio.buisness.message.domain.CicadaConversation;
import com.torsalio.buisness.message.domain.CustomConversation;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.db.DBPublicAccountHelper;
import com.torsalio.storage.db.model.BaseContactsGroup;
import com.torsalio.storage.db.model.BaseContactsUser;
import com.torsalio.storage.db.model.BasePublicAccount;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.renvovan.cicada.ui.view.MyLetterListView;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.torsalio.utils.NetworkUtils;
import com.torsalio.utils.WebViewLauncher;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 联系人页面
 */
public class ContactsActivity extends BaseActivity implements ContactDataListener, ContactLoadListener, ContactSideBarListener,
        MyLetterListView.OnLetterChangedListener {

    /**
     * 搜索栏布局
     */
    private RelativeLayout searchBarView;

    /**
     * 搜索框
     */
    private EditText searchEditText;

    /**
     * 清空搜索框ImageView
     */
    private ImageView clearImageView;

    /**
     * 侧边栏
     */
    private MyLetterListView letterListView;

    /**
     * 联系人列表
     */
    private ListView listView;

    /**
     * 游标弹出文字
     */
    private TextView sectionPopupText;

    /**
     * 索引布局
     */
    private LinearLayout sectionHeaderLayout;

    /**
     * 名字首字符
     */
    private TextView sectionHeaderText;

    /**
     * 联系人适配器
     */
    private ContactAdapter contactAdapter;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 数据显示列表
     */
    private List<BaseContactsUser> displayList = new ArrayList<>();

    /**
     * 搜索过滤后的数据显示列表
     */
    private List<BaseContactsUser> filteredList;

    /**
     * 名字首字符的集合
     */
    private String[] sectionLetters;

    /**
     * 名字首字符与索引位置关系的集合
     */
    private HashMap<String, Integer> sectionPositions;

    /**
     * List position of the first visible row when a section change was last seen by the scroll
     * listener; -1 until then.
     */
    private int stickyPosition = -1;

    /**
     * Turned off while a search query is active, because the scroll listener indexes displayList
     * and that no longer matches the filtered rows shown.
     */
    private boolean stickyEnabled = true;

    private ContactPresenter presenter;
    private List<BaseContactsGroup> groupList;
    private List<BaseContactsUser> userList;
    /**
     * Public accounts converted to contact rows with user type 2, so the click handler can tell
     * them apart from ordinary users.
     */
    private List<BaseContactsUser> publicAccountUsers;
    private List<BasePublicAccount> publicAccounts;

    /**
     * Number of fixed rows placed before the sorted users, set by buildHeaderUsers. For example, 1
     * group row + 2 public accounts + 1 service row = 4, or just 1 when selecting a share target.
     */
    private int headerCount;

    /**
     * Set from the launching intent's select_share_object extra and passed on to the group chat
     * screen.
     */
    private boolean selectShareObject = false; // 特殊处理：选择分享对象

    /**
     * Handler created with the default constructor, so messages run on the looper of the thread
     * that built the activity. Message 0 installs a new list, 1 shows the letter popup and 2 hides
     * it.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 更新界面，列表数据
                case 0:
                    // msg.obj is the displayList built by refreshList. After the data is set,
                    // setSession() registers the side bar letters computed while that list was
                    // sorted.
                    contactAdapter.setData((List<BaseContactsUser>) msg.obj);
                    contactAdapter.notifyDataSetChanged();
                    setSession();
                    break;
                // 更新界面，设置焦点弹出提示字效果为可见
                case 1:
                    sectionPopupText.setVisibility(View.VISIBLE);
                    break;
                // 更新界面，设置焦点弹出提示字效果为不可见
                case 2:
                    sectionPopupText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_contacts_layout);
        AppManager.getInstance().addActivity(ContactsActivity.this);
        selectShareObject = getIntent().getBooleanExtra("select_share_object", false);
        context = this;
        initViews();
        // The activity passes itself as every listener, so all presenter callbacks in this file
        // land here.
        presenter = new ContactPresenter(this, this, this, this);
        loadContacts();
        setListener();
    }

    /**
     * 初始化布局组件
     */
    private void initViews() {
        setHeaderTextViewTitle(R.string.activity_contancts_title);
        // The search bar is inflated separately and added as a list header, so it occupies list
        // position 0. That is why clicks use position - 1 and letter jumps add 1.
        searchBarView = (RelativeLayout) ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_searcher_bar, null);
        listView = (ListView) findViewById(R.id.contacts_listview);
        letterListView = (MyLetterListView) findViewById(R.id.indexlistView);
        sectionHeaderLayout = (LinearLayout) findViewById(R.id.index_layout);
        sectionHeaderText = (TextView) findViewById(R.id.textViewNameMark);
        searchEditText = (EditText) searchBarView.findViewById(R.id.search_edittext);
        sectionPopupText = (TextView) findViewById(R.id.index_show_pop);
        clearImageView = (ImageView) searchBarView.findViewById(R.id.imageViewClear);
        listView.addHeaderView(searchBarView);
        contactAdapter = new ContactAdapter(context);
        listView.setAdapter(contactAdapter);
    }

    /**
     * 加载联系人数据
     */
    private void loadContacts() {
        // Online loading starts the callback chain with public accounts. Offline loading reads
        // cached users and public-account rows and builds the list at once.
        if (NetworkUtils.isNetworkAvailable(ContactsActivity.this)) {
            presenter.getContactsPublicAccount(true);
        } else {
            userList = DBContactsHelper.getInstance(context).getBaseContactsWithoutSelfByUseble(true);
            publicAccountUsers = DBPublicAccountHelper.getInstance(context).getBaseContactsUsers();
            refreshList();
        }
    }

    /**
     * Converts each public account into a contact row: the account name is used as both name and
     * nickname, the section is empty, action type is 1 and user type is 2. The user-info request
     * is issued before this conversion runs.
     */
    @Override
    public void getContactPublicAccountSuccess(List<BasePublicAccount> accountList) {
        presenter.getContactsUserInfo(true);
        publicAccounts = accountList;
        if (CollectionUtils.isNotEmpty(publicAccounts)) {
            publicAccountUsers = new ArrayList<BaseContactsUser>();
            BaseContactsUser user;
            for (BasePublicAccount account : publicAccounts) {
                user = new BaseContactsUser();
                user.setUserId(account.getUserId());
                user.setUserName(account.getUserName());
                user.setUserNickName(account.getUserName());
                user.setUserIcon(account.getUserIcon());
                user.setActionType(1);
                user.setUserType(2);
                user.setSections("");
                publicAccountUsers.add(user);
            }
        }

    }

    /**
     * A failed public-account request still moves on to loading users, so the list is built
     * without public-account rows.
     */
    @Override
    public void getContactPublicAccountFailed() {
        presenter.getContactsUserInfo(true);
    }

    @Override
    public void getContactGroupInfoSuccess(List<BaseContactsGroup> result) {
        // A null result clears the has-class preference and stores an empty list, so the group
        // chat screen always gets a non-null list from this field.
        if (result != null) {
            groupList = result;
        } else {
            AppSharedPreferences.getInstance().setHasClass(false);
            groupList = new ArrayList<BaseContactsGroup>();
        }
    }

    @Override
    public void getContactGroupInfoFailed() {
    }

    /**
     * Users are displayed first and groups are fetched afterwards. groupList is only read later,
     * when the group chat row is clicked.
     */
    @Override
    public void getContactUserInfoSuccess(List<BaseContactsUser> result) {
        userList = result;
        refreshList();
        presenter.getContactsGroupInfo(false);
    }

    /**
     * On failure, userList keeps its previous value (null on first load), so refreshList shows
     * only the header rows.
     */
    @Override
    public void getContacteUserInfoFailed() {
        refreshList();
        presenter.getContactsGroupInfo(false);
    }

    /**
     * Builds the fixed rows in order: group chats, then public accounts, then the service
     * conversation, the last two only when not selecting a share target. The icon strings end in
     * "loc_img", which marks a local resource for the adapter. headerCount is updated here, so it
     * must run before any position arithmetic uses it.
     */
    private List<BaseContactsUser> buildHeaderUsers() {
        List<BaseContactsUser> headers = new ArrayList<BaseContactsUser>();
        BaseContactsUser header = new BaseContactsUser();
        header.setUserNickName(getResources().getString(R.string.activity_groupchat_groupchats));
        header.setUserIcon(R.drawable.icon_group + "loc_img");
        header.setSections("");
        header.setUserType(0);
        header.setActionType(1);
        headers.add(header);
        if (!selectShareObject && CollectionUtils.isNotEmpty(publicAccountUsers))
            headers.addAll(publicAccountUsers);
        if (!selectShareObject) {
            BaseContactsUser user = new BaseContactsUser();
            user.setUserNickName(CustomConversation.CICADA_SERVICE.getConversationName());
            user.setUserIcon(CustomConversation.CICADA_SERVICE.getConversationIcon() + "loc_img");
            user.setSections("");
            user.setUserType(0);
            user.setActionType(1);
            headers.add(user);
        }
        headerCount = headers.size();
        return headers;
    }

    /**
     * 初始化监听
     */
    private void setListener() {
        // 左上角，返回事件
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(ContactsActivity.this, searchEditText);
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        // 搜索栏，处理输入内容改变事件
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is trimmed before filtering. The click handler tests the trimmed text
                // too, so both agree on whether filteredList is in use.
                String charSequence = s.toString().trim();
                if (TextUtils.isEmpty(charSequence)) {
                    clearImageView.setVisibility(View.GONE);
                } else {
                    clearImageView.setVisibility(View.VISIBLE);
                }
                filterContacts(charSequence);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 清除输入框内容按钮事件
        clearImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchEditText.setText("");
                // Setting the text to "" also fires onTextChanged, which runs filterContacts("").
                // That call matches every row and turns sticky headers back on.
                contactAdapter.setData(displayList);
                contactAdapter.notifyDataSetChanged();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaseContactsUser user;
                // Picks the list that currently backs the adapter: filteredList while a query is
                // typed, otherwise displayList. The - 1 skips the search bar row.
                if (!"".equals(searchEditText.getText().toString().trim())) {
                    user = filteredList.get(position - 1);
                } else {
                    user = displayList.get(position - 1);
                }
                // Checks run in order. Public accounts (type 2) are matched by user type. The
                // group chat and service rows are matched by nickname against their fixed labels.
                // Anything else is an ordinary user.
                if (user.getUserType() == 2) {
                    // Two particular account names each record their own analytics event before
                    // the conversation opens.
                    if(user.getUserName().contains("知了讲堂")){
                        MobclickAgent.onEvent(context,"click11");
                    }else if(user.getUserName().contains("成长课堂")){
                        MobclickAgent.onEvent(context,"click89");
                    }
                    // Public-account conversations use the id "op_" plus the account's user id.
                    // For example, user id 15 gives "op_15". The final true argument asks the chat
                    // SDK to create the conversation if it does not exist.
                    EMConversation eMConversation = EMClient.getInstance().chatManager().getConversation("op_" + user.getUserId(), EMConversation.EMConversationType.Chat, true);
                    WebViewLauncher.openConversation(context, new CicadaConversation(eMConversation, user.getUserName(), user.getUserIcon(), ChatLauncher.CHAT_TYPE, 0L));
                } else if (user.getUserNickName().equals(getResources().getString(R.string.activity_groupchat_groupchats))) {
                    MobclickAgent.onEvent(context,"click10");
                    Intent intent = new Intent(context, ContactsGroupChatActivity.class);
                    // groupList may still be null if the group request has not answered yet. The
                    // group screen then falls back to its database or an empty list.
                    intent.putExtra("group_chat_list", (Serializable) groupList);
                    intent.putExtra("select_share_object", selectShareObject);
                    // Request code 50002 is matched in onActivityResult, which passes a picked
                    // group back to this screen's caller.
                    startActivityForResult(intent, 50002);
                } else if (user.getUserNickName().equals(CustomConversation.CICADA_SERVICE.getConversationName())) {
                    EMConversation eMConversation = EMClient.getInstance().chatManager().getConversation(CustomConversation.CICADA_SERVICE.getConversationId(), EMConversation.EMConversationType.Chat, true);
                    ChatLauncher.launch(context, new CicadaConversation(eMConversation, CustomConversation.CICADA_SERVICE.getConversationName(), CustomConversation.CICADA_SERVICE.getConversationIcon(), ChatLauncher.CHAT_TYPE, 0L));
                } else {
                    // In share mode the chosen user's conversation, together with the user's class
                    // id, is returned to the caller instead of opening the user's detail page.
                    if (selectShareObject) {
                        Intent intent = new Intent();
                        EMConversation eMConversation = EMClient.getInstance().chatManager().getConversation(String.valueOf(user.getUserId()), EMConversation.EMConversationType.Chat, true);
                        intent.putExtra("conversation", new CicadaConversation(eMConversation, user.getUserName(), user.getUserIcon(), ChatLauncher.CHAT_TYPE, user.getClassId()));
                        setResult(Activity.RESULT_OK, intent);
                        AppManager.getInstance().finishCurrentActivity();
                    } else {
                        WebViewLauncher.openUserDetail(context, Long.valueOf(user.getUserId()), user.getClassId());
                    }
                }
            }
        });
        // 联系人列表，滚动事件
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Guards against scroll events before data is loaded or after onDestroy has nulled
                // the list. firstVisibleItem is a list position that includes the search bar, so
                // displayList[firstVisibleItem] is the row after the first visible one.
                if (displayList == null || displayList.size() <= firstVisibleItem) {
                    return;
                }
                if (firstVisibleItem - 1 < 0 || displayList.get(firstVisibleItem) == null) {
                    return;
                }
                if (!stickyEnabled) {
                    return;
                }
                // headSess is the section of the first visible row (list position p maps to
                // displayList[p - 1]); currentSess is the section of the row below it.
                String headSess = displayList.get(firstVisibleItem - 1).getSections();
                String currentSess = displayList.get(firstVisibleItem).getSections();
                // The sticky header appears only once the search bar and all fixed rows have
                // scrolled off. For example, with headerCount 4 it appears from position 5. Here
                // its offset is reset to 0 and it shows the first visible row's letter.
                if (firstVisibleItem >= headerCount + 1 && (firstVisibleItem + 1) != stickyPosition) {
                    ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) sectionHeaderLayout.getLayoutParams();
                    param.topMargin = 0;
                    sectionHeaderLayout.setLayoutParams(param);
                    sectionHeaderText.setText(headSess);
                    sectionHeaderLayout.setVisibility(View.VISIBLE);
                } else if (firstVisibleItem < headerCount + 1) {
                    sectionHeaderLayout.setVisibility(View.GONE);
                }
                // When the next row starts a new section, the sticky header is pushed up by
                // however much the first row's bottom is above the header's height. For example, a
                // header 40 tall and a bottom at 25 give a topMargin of -15.
                if (!currentSess.equalsIgnoreCase(headSess)) {
                    View curView = view.getChildAt(0);
                    if (curView != null) {
                        int headerViewHeight = sectionHeaderLayout.getHeight();
                        int bottom = curView.getBottom();
                        ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) sectionHeaderLayout.getLayoutParams();
                        if (bottom < headerViewHeight) {
                            float pushedDistance = bottom - headerViewHeight;
                            mLayoutParams.topMargin = (int) pushedDistance;
                            sectionHeaderLayout.setLayoutParams(mLayoutParams);
                        } else {
                            if (mLayoutParams.topMargin != 0) {
                                mLayoutParams.topMargin = 0;
                                sectionHeaderLayout.setLayoutParams(mLayoutParams);
                            }
                        }
                    }
                    // Remembers where the section change was seen. The show branch above skips the
                    // row just before it, so the pushed-up offset is not reset to 0 there.
                    stickyPosition = firstVisibleItem;
                }
            }
        });
    }

    /**
     * 按搜索关键字过滤列表数据
     *
     * @param value 搜索关键字
     */
    private void filterContacts(String value) {
        // An empty query matches every row, because contains("") is true. filteredList then holds
        // all of displayList, including the header rows.
        filteredList = new ArrayList<>();
        if (value.length() > 0) {
            stickyEnabled = false;
        } else {
            stickyEnabled = true;
        }
        for (BaseContactsUser contact : displayList) {
            // The nickname is matched as typed. The pinyin and the query are both lowercased
            // before the contains check.
            if ((contact.getUserNickName() != null && contact.getUserNickName().contains(value))
                    || (contact.getUserNickNamePinYin() != null && contact.getUserNickNamePinYin().toLowerCase(Locale.getDefault()).contains(value.toLowerCase(Locale.getDefault())))) {
                filteredList.add(contact);
            }
        }
        // The adapter now shows filteredList rather than displayList. The click handler reads from
        // the same list while the query is non-empty.
        contactAdapter.setData(filteredList);
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * 设置焦点监听
     */
    private void setSession() {
        // The touch listener is only attached once there is at least one section letter. Since
        // sectionPositions is built together with sectionLetters, onLetterSelected can rely on it
        // being set.
        if (sectionLetters != null && sectionLetters.length > 0) {
            letterListView.setLetter(sectionLetters);
            letterListView.setOnTouchingLetterChangedListener(ContactsActivity.this);
        }
    }

    /**
     * 设置名字首字符，并根据首字符按升序对列表进行排序
     *
     * @param list 要显示的列表
     * @return 排序后的列表
     */
    private List<BaseContactsUser> setSession(List<BaseContactsUser> list) {
        // The list is sorted in place by pinyin, ignoring case. The comparator calls
        // compareToIgnoreCase on each pinyin, so every user needs a non-null pinyin.
        sortByPinyin(list);
        List<String> letters = new ArrayList<String>();
        HashMap<Integer, String> positions = new HashMap<Integer, String>();
        sectionPositions = new HashMap<String, Integer>();
        String previewSection, currentSection;
        for (int i = 0; i < list.size(); i++) {
            currentSection = getFirstWord(list.get(i).getUserNickNamePinYin());
            list.get(i).setSections(currentSection);
            // Item 0 is compared with " ", which getFirstWord never returns (trimmed text cannot
            // start with a space), so the first user always starts a section.
            previewSection = (i - 1) >= 0 ? getFirstWord(list.get(i - 1).getUserNickNamePinYin()) : " ";
            // A new section starts whenever the first letter differs from the previous row's. For
            // example, sorted pinyins "an", "bai", "bo" give letters [A, B] with A at index 0 and
            // B at index 1.
            if (!previewSection.equalsIgnoreCase(currentSection)) {
                positions.put(i, currentSection);
                letters.add(currentSection);
                // Indexes count from the start of the user list, not displayList. onLetterSelected
                // adds the header offsets.
                sectionPositions.put(currentSection, i);
            }
        }
        sectionLetters = new String[letters.size()];
        for (int i = 0; i < letters.size(); i++) {
            sectionLetters[i] = letters.get(i);
        }
        return list;
    }

    /**
     * 刷新联系人列表
     */
    private void refreshList() {
        // Both branches rebuild displayList from fresh header rows. Only the non-empty branch
        // appends sorted users and recomputes the section data.
        if (userList == null || userList.size() == 0) {
            displayList = new ArrayList<>();
            displayList.addAll(0, buildHeaderUsers());
            setSession();
            Message message = new Message();
            message.what = 0;
            message.obj = displayList;
            uiHandler.sendMessage(message);
        } else {
            displayList = new ArrayList<>();
            displayList.addAll(0, buildHeaderUsers());
            displayList.addAll(setSession(userList));
            Message message = new Message();
            message.what = 0;
            message.obj = displayList;
            uiHandler.sendMessage(message);
        }
    }

    /**
     * 按拼音给联系人集合进行排序
     *
     * @param list 联系人集合
     */
    private static void sortByPinyin(List<BaseContactsUser> list) {
        Collections.sort(list, new Comparator<Object>() {

            @Override
            public int compare(Object o1, Object o2) {
                return compareUsers((BaseContactsUser) o1, (BaseContactsUser) o2);
            }

            public int compareUsers(BaseContactsUser o1, BaseContactsUser o2) {
                return o1.getUserNickNamePinYin().compareToIgnoreCase(o2.getUserNickNamePinYin()); // 自然排序
            }
        });
    }

    /**
     * 获取名字的首字符
     *
     * @param name 名字
     * @return 首字符
     */
    private String getFirstWord(String name) {
        // A null or empty pinyin falls into the "#" section.
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        // Takes the first character after trimming and upper-cases it, so "bai" and "Bo" both land
        // under "B".
        return (name.trim().substring(0, 1).charAt(0) + "").toUpperCase(Locale.getDefault());
    }

    @Override
    public void onLetterSelected(String letter) {
        // 更新被选中联系人界面，列表数据与弹出效果
        if (sectionPositions.get(letter) != null) {
            int itemIndex = sectionPositions.get(letter);
            // Converts a user-list index to a list position by skipping the fixed rows and the
            // search bar. For example, B at index 1 with headerCount 4 gives position 6.
            listView.setSelection(itemIndex + headerCount + 1);
            sectionPopupText.setText(letter);
            uiHandler.sendEmptyMessage(1);
            // A pending hide from an earlier touch-up is cancelled, so the popup stays visible
            // while the finger keeps moving over letters.
            uiHandler.removeMessages(2);
        } else {
            // A letter with no matching contact scrolls to the very top, to the search bar.
            listView.setSelection(0);
        }
    }

    @Override
    public void onTouchUp() {
        hideSectionPopup();
    }

    /**
     * Hiding is delayed by 800 ms through message 2, so the popup lingers briefly after the finger
     * lifts.
     */
    @Override
    public void hideSectionPopup() {
        // 延迟隐藏弹出提示字
        uiHandler.sendEmptyMessageDelayed(2, 800L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fields are nulled, which the scroll listener's null check on displayList accounts for.
        if (sectionPositions != null) {
            sectionPositions.clear();
            sectionPositions = null;
        }
        if (displayList != null) {
            displayList.clear();
            displayList = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 50002 && data != null) {
            // The result is put on this activity's own launching intent, which is then returned to
            // its caller.
            Intent intent = getIntent();
            BaseContactsGroup group = (BaseContactsGroup) data.getSerializableExtra("group_info");
            // 群聊页面禁止分享时返回的结果不带群信息
            if (group == null) {
                return;
            }
            // The group's conversation is fetched or created as a group chat and returned with the
            // group's class id, mirroring the user case in the click handler.
            EMConversation eMConversation = EMClient.getInstance().chatManager().getConversation(group.getGroupId(), EMConversation.EMConversationType.GroupChat, true);
            intent.putExtra("conversation", new CicadaConversation(eMConversation, group.getGroupName(), group.getGroupIcon(), ChatLauncher.GROUP_CHAT_TYPE, group.getClassId()));
            setResult(Activity.RESULT_OK, intent);
            AppManager.getInstance().finishCurrentActivity();
        }
    }
}
