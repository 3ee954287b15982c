/*
 * Shows a contacts screen with three fixed entry rows, then teachers and parents grouped under
 * letter headers, plus a letter side bar and a text search. On create it reads cached contacts
 * from the local database on a worker thread and also requests fresh members and group chats over
 * the network. Both contact paths build the row list while holding a lock on the activity, then
 * post it with UPDATE_DATA to the main-thread handler, which rebinds the adapter and the side bar.
 * orderList builds the sectioned rows and the letters, dataOpertion records where each header
 * sits, and setSearchData fills the list that doSearch filters. Search swaps the adapter on the
 * main list view, so the click listener routes taps by which adapter is attached.
 */
package com.torsalio.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.model.ClassMember;
import com.torsalio.http.model.ClassMemberAll;
import com.torsalio.http.model.GroupChat;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.db.model.BaseContacts;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.adapter.ClassInfoClassMemberAdapter;
import com.torsalio.ui.adapter.ContactsAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.renvovan.cicada.ui.view.MyLetterListView;
import com.torsalio.utils.ChatUtils;
import com.torsalio.utils.EaseMobUtils;
import com.torsalio.utils.LogUtils;
import com.torsalio.utils.UiHelper;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录
 * 
 */
public class ContactsActivity extends BaseActivity implements
		MyLetterListView.OnTouchingLetterChangedListener {
	/**
	 * Handler message codes: UPDATE_DATA carries the new row list in obj, and the other two show
	 * or hide the letter popup.
	 */
	private static final int UPDATE_DATA = 0x0;
	private static final int SHOW_INDEX_POP = 0x1;
	private static final int HIDE_INDEX_POP = 0x2;
	private Context mContext;
	private ListView mContactListView;
	private ListView mSearchListView;
	private EditText mSearchEditText;
	private ImageView mSearchClose;
	private TextView mIndexPop;
	private ContactsAdapter mAdapter;
	private ClassInfoClassMemberAdapter mMemberAdapter;
	private FrameLayout mFramLayoutSearch;
	private MyLetterListView mIndexListView;
	/**
	 * Teachers and parents from the last network answer; dbData uses local lists of the same names
	 * instead.
	 */
	private List<ClassMember> contactTeaches;
	private List<ClassMember> contactParents;
	/**
	 * Rows shown when the search is empty: the head rows, then the sectioned rows. Each load
	 * replaces it whole, and the click listener indexes it by list position.
	 */
	private List<ClassMember> allList;
	/**
	 * Maps a section letter to the list position of its header row, already offset by the head row
	 * count.
	 */
	private HashMap<String, Integer> nameIndexer;
	private List<ClassMember> searcheList;
	/**
	 * Source list for the search: every teacher and parent sorted by pinyin, preceded by a second
	 * sorted set of the teachers tagged with the teacher section. It stays empty until a load
	 * finishes.
	 */
	private List<ClassMember> mSearchMembers = new ArrayList<ClassMember>();
	private List<GroupChat> listGroupChat;
	
	/**
	 * Number of head rows, set by initHeadData to 3 and added to every position stored in
	 * nameIndexer.
	 */
	private int foldData;

	private List<BaseContacts> listBaseContacts;
	private CustomLoadDataDialog dialog = null;

	/**
	 * Letters for the side bar, rebuilt by orderList on every load.
	 */
	private String[] sections;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_contacts_layout);
		AppManager.getInstance().clearBussinessStack();
		AppManager.getInstance().addBusinessActivity(this);
		this.mContext = this;
		// The views and mAdapter must exist before initData starts the loaders, because their
		// results go straight into mAdapter through the handler.
		initView();
		initData();
		setListener();
	}

	private void initView() {
		setHeaderTextViewTitle(R.string.activity_contancts_title);
		mContactListView = (ListView) findViewById(R.id.contacts_listview);
		mSearchListView = (ListView) findViewById(R.id.search_contacts_listview);
		mIndexListView = (MyLetterListView) findViewById(R.id.indexlistView);
		mFramLayoutSearch = (FrameLayout) findViewById(R.id.framLayoutSearch);
		mSearchEditText = (EditText) findViewById(R.id.search_edittext);
		mIndexPop = (TextView) findViewById(R.id.index_show_pop);
		mSearchClose = (ImageView) findViewById(R.id.imageViewClear);
		mAdapter = new ContactsAdapter<ClassMember>(mContext);
		mContactListView.setAdapter(mAdapter);
		mContactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				 // In the full list, positions 0 to 2 are the head rows from initHeadData, in that order: kids care,
				 // group chat, assistant. Any change to initHeadData's order must be matched here.
				 if (arg0.getAdapter() == mMemberAdapter) {
					 gotoPersonalHomePageActivity(searcheList.get(position));
				 } else if (position == 0) {
					 Intent intentKidscare = new Intent(
								ContactsActivity.this.mContext,
								ContactsKidsCareActivity.class);
						startActivity(intentKidscare);
				 } else if (position == 1) {
						Intent intentGroupChat = new Intent(
								ContactsActivity.this.mContext,
								ContactsGroupChatActivity.class);
						// Passes whichever group chat list was stored last, by the database read
						// or by the network answer.
						intentGroupChat.putExtra("group_chat_list", (Serializable)listGroupChat);
						startActivity(intentGroupChat);
				} else if (position == 2) {
					ChatUtils.gotoChatActivity(ContactsActivity.this.mContext,
							"1000", false, "");
				} else {
					// The adapter was given allList itself, so a position maps directly to an
					// entry, head rows included.
					ClassMember classMember = allList.get(position);
					gotoPersonalHomePageActivity(classMember);
				}
			}
		});
	}

    private void initData() {
		// The loading dialog is only built here; the database path and both network callbacks
		// dismiss it.
		dialog = new CustomLoadDataDialog.Builder(this)
				.setMessage(getString(R.string.dialog_title_request))
				.setCanCancel(true)
				.setCanceledOnTouchOutside(false)
				.create();

		// Cached contacts fill the screen first; a successful network answer then replaces them.
		dbData();
		netData();
    }
    //头
    private List<ClassMember> initHeadData(){
    	ClassMember assistant = new ClassMember();
    	assistant.setUserNickName(EaseMobUtils.SMALL_ZHILIAO_NAME);
    	assistant.setUserIcon("2130837630loc_img");
    	assistant.setActionType(ContactsAdapter.ACTION_ASSISTANT);
    	assistant.setLayoutType(1);
    	ClassMember kidsCare = new ClassMember();
    	kidsCare.setUserNickName(getResources().getString(R.string.activity_contacts_kidscare_title));
    	kidsCare.setUserIcon("2130837765loc_img");
    	kidsCare.setActionType(ContactsAdapter.ACTION_KIDSCARE);
    	kidsCare.setLayoutType(1);
    	ClassMember groupChat = new ClassMember();
    	groupChat.setUserNickName(getResources().getString(R.string.activity_groupchat_groupchats));
    	groupChat.setUserIcon("2130837752loc_img");
    	groupChat.setLayoutType(1);
    	groupChat.setActionType(ContactsAdapter.ACTION_GROUPCHAT);
    	List<ClassMember> list = new ArrayList<ClassMember>();
    	// Insertion order fixes the head rows at positions 0, 1 and 2, which the click listener
    	// depends on.
    	list.add(0, kidsCare);
    	list.add(1, groupChat);
    	list.add(2, assistant);
    	  // Always 3 here, the offset that dataOpertion adds to header positions.
    	  foldData = list.size();
    	return list;
    }

	private void setListener() {
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard before the activity finishes.
				UiHelper.hideSoftInput(ContactsActivity.this, mSearchEditText);
				AppManager.getInstance().findActivity(ContactsActivity.class);
				finish();
			}
		});

		mSearchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Trimmed, so input made only of spaces counts as empty and hides the clear
				// button.
				String keyWord = s.toString().trim();
				if (TextUtils.isEmpty(keyWord)) {
					mSearchClose.setVisibility(View.GONE);
				} else {
					mSearchClose.setVisibility(View.VISIBLE);
				}
				doSearch(keyWord);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mSearchClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text also runs doSearch through the watcher; the next lines then
				// put allList back into the contacts adapter.
				mSearchEditText.setText("");
				mAdapter.setData(allList);
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * 搜索
	 * @param keyword
	 */
	private void doSearch(String keyword) {
		searcheList = new ArrayList<ClassMember>();
		// An empty keyword becomes the text "null", which the no-match branch below recognizes in
		// order to show allList again.
		if (keyword.equals("")) {
			keyword = "null";
		}
		for (ClassMember classMember : mSearchMembers) {
			// Only member rows (layout type 1) can match. The nickname match is case-sensitive and
			// the pinyin match ignores case, so "Li" matches the pinyin "liming".
			if (classMember.getLayoutType() == 1
					&& ((classMember.getUserNickName() != null &&classMember.getUserNickName().contains(keyword))
							|| (classMember.getClassMemberNamePinYin() != null && classMember.getClassMemberNamePinYin().toLowerCase().contains(keyword.toLowerCase())))) {
				searcheList.add(classMember);
			}
		}
		if (searcheList.size() > 0) {
			// The member adapter is created on the first search with matches and reused afterwards
			// with the new data.
			if (mMemberAdapter == null) {
				mMemberAdapter = new ClassInfoClassMemberAdapter(mContext, searcheList, baseImageLoader,false);
				mContactListView.setAdapter(mMemberAdapter);
				mMemberAdapter.notifyDataSetChanged();
			} else {
				mContactListView.setAdapter(mMemberAdapter);
				mMemberAdapter.setData(searcheList);
				mMemberAdapter.notifyDataSetChanged();
			}
		} else {
			// With no match the contacts adapter returns: an empty keyword shows allList, while
			// any other keyword shows the empty searcheList, so the list is blank.
			mContactListView.setAdapter(mAdapter);
			mAdapter.setData(keyword.equals("null") ? allList : searcheList);
			mAdapter.notifyDataSetChanged();
		}
	}

	private void setSession() {
		// Pushes the current letters to the side bar and registers this activity for letter
		// touches.
		mIndexListView.setLetter(sections);
		mIndexListView.setOnTouchingLetterChangedListener(this);
	}

	private void dbData(){
		// Database reads run off the main thread; the built rows reach the views only through the
		// handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				listGroupChat = DBContactsHelper.getInstance(mContext).getGroupChatList();
				 listBaseContacts = DBContactsHelper.getInstance(mContext).getBaseContacts();
				// Same lock as the network success callback, so the two builds of allList,
				// nameIndexer and sections never interleave.
				synchronized (ContactsActivity.this) {
				// With no cached contacts only the head rows are shown, and the search data is
				// left as it was.
				if (listBaseContacts == null
						|| listBaseContacts.size() == 0) {
					allList = new ArrayList<ClassMember>();
					allList.addAll(0, initHeadData());
					setSession();
					Message msg = new Message();
					msg.what = UPDATE_DATA;
					msg.obj = allList;
					handler.sendMessage(msg);
					return;
				}
				CustomLoadDataDialog.dismiss(dialog);
				List<ClassMember> contactTeaches = new ArrayList<ClassMember>();
				List<ClassMember> contactParents = new ArrayList<ClassMember>();
				for(int i = 0; i < listBaseContacts.size();i ++){
					// Each cached row stores a member as JSON; user type 1 goes to teachers and
					// every other value goes to parents.
					ClassMember c = JSON.parseObject(listBaseContacts.get(i).getDataStr(),ClassMember.class);
					if(listBaseContacts.get(i).getUserType() == 1){
						contactTeaches.add(c);
					}else{
						contactParents.add(c);
					}
				}

				ClassMemberAll all = new ClassMemberAll();
				all.setTeachers(contactTeaches);
				all.setParents(contactParents);
				allList = new ArrayList<ClassMember>();
				allList.addAll(0, initHeadData());
				// dataOpertion also rebuilds nameIndexer and sections through orderList.
				allList.addAll(dataOpertion(all.getTeachers(), all.getParents()));
				Message msg = new Message();
				msg.what = UPDATE_DATA;
				msg.obj = allList;
				handler.sendMessage(msg);
				setSearchData(contactTeaches, contactParents);
				}
			}
		}).start();
	}

	private void netData() {
		BusinessRelation.classMembers(this, -1L, new RequestHandler<ClassMemberAll>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(ClassMemberAll result) {
				// Results are used only while shouldHandleResponseData is true.
				if (shouldHandleResponseData) {
					CustomLoadDataDialog.dismiss(dialog);
					synchronized (ContactsActivity.this) {
					if (result != null) {
						// A missing teacher or parent list becomes an empty list, so the steps
						// below can iterate without null checks.
						contactTeaches = result.getTeachers() != null ? result
								.getTeachers() : new ArrayList<ClassMember>();
						contactParents = result.getParents() != null ? result
								.getParents() : new ArrayList<ClassMember>();
					} else {
						// No answer: the stored contacts and the shown list stay as they are.
						return;
					}
					// Teachers then parents are written to the local database that dbData reads on
					// the next start.
					List<ClassMember> saveData = new ArrayList<ClassMember>();
					saveData.addAll(contactTeaches);
					saveData.addAll(contactParents);
					DBContactsHelper.getInstance(mContext).insertContactsData(saveData);
					List<ClassMember> netData = new ArrayList<ClassMember>();
					netData.addAll(initHeadData());
					netData.addAll(dataOpertion(contactTeaches, contactParents));
					// Replaced before the message is posted, so a click always indexes the rows
					// being shown.
					allList = netData;
					Message msg = new Message();
					msg.what = UPDATE_DATA;
					msg.obj = netData;
					handler.sendMessage(msg);
					setSearchData(contactTeaches, contactParents);
					}
				}
			}

			@Override
			public void onFailure(String errorCode,
					String errorMessage) {
				if (shouldHandleResponseData) {
					CustomLoadDataDialog.dismiss(dialog);
					AppException.handleException(ContactsActivity.this,
							errorCode, errorMessage);
				}
			}
		});
		// Group chats are requested for the user id kept in the app preferences.
		long userid = AppSharedPreferences.getInstance().getUserId();
		LogUtils.d("hwp","uid=="+userid);
		BusinessRelation.groupChat(this, userid, new RequestHandler<List<GroupChat>>() {
			private CustomLoadDataDialog dialog = null;
			
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(List<GroupChat> result) {
				if (shouldHandleResponseData) {
					if (result != null) {
						// A non-null answer is stored and cached; a null answer leaves an empty
						// list for the group chat screen.
						listGroupChat = result;
						DBContactsHelper.getInstance(mContext).setBaseGroupChatToDB(result);
					} else {
						 listGroupChat = new ArrayList<GroupChat>();
					}
				}
			}

			@Override
			public void onFailure(String errorCode,String errorMessage) {
				if (shouldHandleResponseData) {
					CustomLoadDataDialog.dismiss(dialog);
					AppException.handleException(ContactsActivity.this,
							errorCode, errorMessage);
				}
			}
		});

	}


	/**
	 * init metadata
	 */
	private List<ClassMember> dataOpertion(
			List<ClassMember> contactTeaches, List<ClassMember> contactParents) {
		// Logs whether this runs on the main thread and when it starts.
		LogUtils.d("hwp", "main thread=="+(Looper.myLooper() == Looper.getMainLooper()));
		LogUtils.d("hwp", "start=="+new SimpleDateFormat("hh:mm:ss SS").format(System.currentTimeMillis()));
		List<ClassMember> list;
		list = new ArrayList<ClassMember>();
		// orderList returns a new list, which replaces the empty one created just above.
		list = orderList(contactTeaches, contactParents);
		// Each header row (type 2) maps its section text to head count plus its index. With 3 head
		// rows, a header at index 5 is stored as position 8, and the teacher tip at index 0
		// becomes position 3.
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i) != null && list.get(i).getLayoutType() == 2){
				nameIndexer.put(list.get(i).getSections(), foldData + i);	
			}
		}

		LogUtils.d("hwp", "end=="+new SimpleDateFormat("hh:mm:ss SS").format(System.currentTimeMillis()));
		
		return list;
	}
	
	private void setSearchData(
			List<ClassMember> contactTeaches, List<ClassMember> contactParents){
		// Rebuilt whole on each load, so stale members from an earlier load never stay searchable.
		mSearchMembers = new ArrayList<ClassMember>();
		mSearchMembers.addAll(contactTeaches);
		mSearchMembers.addAll(contactParents);
		sortClassMemberByName(mSearchMembers);
		List<ClassMember> tempClassMembers = new ArrayList<ClassMember>();
		for (int i = 0; i < contactTeaches.size(); i++) {
			// Each teacher is wrapped with the ClassMember(ClassMember) constructor and tagged
			// with the teacher section text.
			ClassMember classMember = new ClassMember(contactTeaches.get(i));
			classMember.setSections(mContext.getResources().getString(
					R.string.teacher));
			tempClassMembers.add(classMember);
		}
		sortClassMemberByName(tempClassMembers);
		mSearchMembers.addAll(0, tempClassMembers);
	}

	/**
	 * concat spell
	 * @param contactTeaches
	 * @param contactParents
	 * @return
	 */
	@SuppressLint("UseSparseArrays")
	private List<ClassMember> orderList(
			List<ClassMember> contactTeaches, List<ClassMember> contactParents) {
		// Local list that shadows the field; the field is assigned by the callers.
		List<ClassMember>allList = new ArrayList<ClassMember>();
		ClassMember teacherTips = new ClassMember();
		teacherTips.setSections(getResources().getString(R.string.teacher));
		teacherTips.setLayoutType(2);
		// Teachers and parents are merged and sorted together by pinyin, ignoring case.
		allList.addAll(contactTeaches);
		allList.addAll(contactParents);
		sortClassMemberByName(allList);
		HashMap<Integer, String> indexStr = new HashMap<Integer, String>();
		List<ClassMember> tempClassMembers = new ArrayList<ClassMember>();
		for (int i = 0; i < contactTeaches.size(); i++) {
			ClassMember classMember = new ClassMember(contactTeaches.get(i));
			classMember.setSections(getResources().getString(R.string.teacher));
			classMember.setLayoutType(1);
			tempClassMembers.add(classMember);
		}
		//sort by name
		sortClassMemberByName(tempClassMembers);
		// The teacher set goes in front only with two or more teachers; a single teacher appears
		// only in its letter section.
		if(contactTeaches.size() > 1){
			allList.addAll(0, tempClassMembers);	
		}
		List<String> sectionList = new ArrayList<String>();
		nameIndexer = new HashMap<String, Integer>();
		// When there are teachers, the side bar's first entry is the teacher tip text.
		if (allList.size() > 0 && contactTeaches.size() > 0) {
			sectionList.add(0,
					getResources().getString(R.string.teacher_tip));
		}
		// Letters are assigned from the first entry after any prepended teacher copies. A new section starts
		// wherever the first letter differs from the preceding entry's, ignoring case.
		for (int i = contactTeaches.size() > 1 ? tempClassMembers.size() : 0; i < allList.size(); i++) {
			String currentStr = getFristWord(allList.get(i)
					.getClassMemberNamePinYin());
			allList.get(i).setSections(currentStr);
			String previousStr = (i - 1) >= 0 ? getFristWord(allList.get(i - 1)
					.getClassMemberNamePinYin()) : " ";
			if (!previousStr.equalsIgnoreCase(currentStr)) {
				indexStr.put(i, currentStr);
				sectionList.add(currentStr);
			}
		}
		List<ClassMember> tempList = new ArrayList<ClassMember>();
		// A header row is inserted before each entry that starts a section, and every entry is
		// forced to layout type 1. The prepended teachers get no header of their own.
		for (int i = 0; i < allList.size(); i++) {
			if (indexStr.get(i) != null && indexStr.get(i).length() > 0) {
				ClassMember index = new ClassMember();
				index.setLayoutType(2);
				index.setSections(indexStr.get(i));
				tempList.add(index);
			}
			allList.get(i).setLayoutType(1);
			tempList.add(allList.get(i));
		}
		allList.clear();
		// The teacher header is added whenever there is any teacher, even when no teacher set
		// follows it.
		if(contactTeaches.size() > 0){
			allList.add(0,teacherTips);
		}
		
		allList.addAll(tempList);
		//set index
		sections = new String[sectionList.size()];
		for (int i = 0; i < sectionList.size(); i++) {
			sections[i] = sectionList.get(i);
		}
		return allList;
	}

	/**
	 * ascending sort by spell
	 * 
	 * @param conversationList
	 */
	private static void sortClassMemberByName(List<ClassMember> conversationList) {
		// Every pinyin name must be non-null, since compare calls compareToIgnoreCase on it.
		Collections.sort(conversationList, new Comparator<ClassMember>() {
			@Override
			public int compare(ClassMember con1, ClassMember con2) {
				return con1.getClassMemberNamePinYin().compareToIgnoreCase(
						con2.getClassMemberNamePinYin());
			}
		});
	}
	
	private String getFristWord(String str) {
		String s;
		// A null or empty pinyin name falls under "#".
		if (TextUtils.isEmpty(str)) {
			s = "#";
		} else {
			// Takes the first character after trimming and upper-cases it, so "zhang" gives "Z".
			char first = str.trim().substring(0, 1).charAt(0);
			s = first + "";
			s = s.toUpperCase();
		}
		return s;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// A letter with no stored header scrolls to the top and shows no popup.
		if (nameIndexer.get(s) != null) {
			int position = nameIndexer.get(s);
			mContactListView.setSelection(position);
			mIndexPop.setText(s);
			// Shows the popup and cancels any pending hide, so the popup stays up while the finger
			// moves across letters.
			handler.sendEmptyMessage(SHOW_INDEX_POP);
			handler.removeMessages(HIDE_INDEX_POP);
		} else {
			mContactListView.setSelection(0);
		}
	}

	@Override
	public void onUntouched() {
		// Hides the popup 800 ms after release, unless a new touch removes the message first.
		handler.sendEmptyMessageDelayed(HIDE_INDEX_POP, 800);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_DATA:
				mAdapter.setData((List<ClassMember>) msg.obj);
				mAdapter.notifyDataSetChanged();
				// Runs after each update so the side bar shows the letters of the rows just bound.
				setSession();
				break;
			case SHOW_INDEX_POP:
				mIndexPop.setVisibility(View.VISIBLE);
				break;
			case HIDE_INDEX_POP:
				mIndexPop.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 跳转至个人主页
	 */
	private void gotoPersonalHomePageActivity(ClassMember classMember) {
		Intent intent = new Intent(this, MyMessageActivity.class);
		intent.putExtra(MyMessageActivity.USER_ID_AFFERENT, classMember.getUserId());
		intent.putExtra(MyMessageActivity.USER_NAME_AFFERENT, classMember.getUserNickName());
		intent.putExtra(MyMessageActivity.USER_ICON_AFFERENT, classMember.getUserIcon());
		// FLAG_ACTIVITY_CLEAR_TOP is set, so an instance of the target screen already in this task
		// is reused and the screens above it are closed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The index map and row list are cleared and dropped once the screen is destroyed.
		if(nameIndexer != null){
			nameIndexer.clear();
			nameIndexer = null;
		}
		if(allList != null){
			allList.clear();
			allList = null;
		}
	}
}
