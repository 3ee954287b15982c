/*
 * Shows a class's teachers and parents as one searchable, letter-indexed list and, for a header
 * user, lets members be removed. onCreate reads the member lists from the intent; initData merges
 * them into mClassMembers, with a teacher group on top and then every member under the first
 * letter of its pinyin, and builds alphaIndexer and sections; initViews binds that list to the
 * adapter and the letter bar. Typing filters the adapter's data, and touching a letter scrolls the
 * list and briefly shows a floating overlay. A delete request from the adapter passes a confirm
 * dialog and a server call; on success the member is dropped from its source list and initData
 * runs again.
 */
package com.torsalio.ui.activity;

import com.renvovan.cicada.business.main.view.impl.MainActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.http.model.ClassMember;
import com.torsalio.ui.adapter.ClassInfoClassMemberAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.renvovan.cicada.ui.view.MyLetterListView;
import com.torsalio.utils.UiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Also serves as the adapter's ClassMemberOperationInterface, so delete taps on a row come back
 * through deleteClassMember.
 */
public class MyClassInfoClassMemberActivity extends BaseActivity implements
		ClassInfoClassMemberAdapter.ClassMemberOperationInterface {
	
	private EditText editTextSearch;
	private ListView listViewClassMember;
	private MyLetterListView letterListView;
	private ClassInfoClassMemberAdapter classInfoClassMemberAdapter = null;
    private ImageView imageViewClear;
    private TextView textViewOverlay;
	private OverlayThread overlayThread;
	/**
	 * Maps each letter section to the first index in mClassMembers where it starts; the teacher
	 * group has no entry.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * Labels for the letter bar in list order: the teacher tip first when teachers exist, then
	 * each distinct letter.
	 */
	private String[] sections;
	private Handler handler;
	private Context mContext;
	/**
	 * listClassMemberParents and listClassMemberTeachers are the source lists and are edited on
	 * delete; mClassMembers is the full displayed list, rebuilt by initData; listClassMemberSearch
	 * holds the last filter result.
	 */
	private List<ClassMember> realClassMembers,mClassMembers,listClassMemberSearch,listClassMemberParents,listClassMemberTeachers;
	
	/**
	 * When true, the right header button toggles delete icons on the rows.
	 */
	private boolean isHeader = false;
	/**
	 * Class id sent with each delete request.
	 */
	private long classId_Input = 0;
    /**
     * Intent extra keys; the two list extras are read as serialized List<ClassMember> values.
     */
    public static String IS_HEADER = "is_header";
    public static String CLASS_MEMBER_LIST_PARENTS = "class_member_list_parents";
    public static String CLASS_MEMBER_LIST_TEACHERS = "class_member_list_teachers";
	public static String CLASS_ID = "class_id";
	
	/**
	 * Kept so onDestroy can remove the overlay view it added.
	 */
	WindowManager windowManager;

	/**
	 * Order matters: getIntentData fills the lists that initData merges, and initViews builds the
	 * adapter and letter bar from initData's mClassMembers and sections. On this first run the
	 * adapter is still null, so initData skips its refresh block.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_class_info_classmember);
		AppManager.getInstance().addBusinessActivity(this);	
		mContext = this;
		// 获取前页面传来的值
        getIntentData();
        // 初始化数据
		initData();
		// 初始化view
		initViews();
		
	}
	
    /**
     * 获取传进来的数据
     */
    private void getIntentData() {
        	isHeader = getIntent().getBooleanExtra(IS_HEADER, false);
        	// Falls back to class id 0 when the extra is absent.
        	classId_Input = getIntent().getExtras().getLong(CLASS_ID,0);
        	// Either list extra may be missing; initData replaces a null list with an empty one.
        	listClassMemberParents = (List<ClassMember>) getIntent().getSerializableExtra(CLASS_MEMBER_LIST_PARENTS);
        	listClassMemberTeachers = (List<ClassMember>) getIntent().getSerializableExtra(CLASS_MEMBER_LIST_TEACHERS);
    }
	
	private void initData(){
		if (listClassMemberParents == null) {
			listClassMemberParents = new ArrayList<ClassMember>();
		}
		if (listClassMemberTeachers == null) {
			listClassMemberTeachers = new ArrayList<ClassMember>();
		}
        // Teachers and parents sorted together by pinyin, ignoring case.
        realClassMembers = new ArrayList<ClassMember>();
        realClassMembers.addAll(listClassMemberTeachers);
        realClassMembers.addAll(listClassMemberParents);
        sortClassMemberByName(realClassMembers);
        // Holds the same member objects as the source lists, so the section labels set below are
        // written onto those objects.
        mClassMembers = new ArrayList<ClassMember>();
        mClassMembers.addAll(listClassMemberTeachers);
        mClassMembers.addAll(listClassMemberParents);
        sortClassMemberByName(mClassMembers);
        // 封装老师的分组头
        List<ClassMember> tempClassMembers = new ArrayList<ClassMember>();
        for (int i = 0; i < listClassMemberTeachers.size(); i++) {
        	// A new ClassMember is built from each teacher and labelled with the teacher section,
        	// forming the group at the top. Each teacher therefore appears twice: once here and
        	// once under its letter.
        	ClassMember classMember = new ClassMember(listClassMemberTeachers.get(i));
        	String section = mContext.getResources().getString(R.string.teacher);
        	classMember.setSections(section);
        	tempClassMembers.add(classMember);
		}
        sortClassMemberByName(tempClassMembers);
        // The sorted teacher group goes in front, so the letter rows start at index
        // tempClassMembers.size().
        mClassMembers.addAll(0, tempClassMembers);
		
		alphaIndexer = new HashMap<String, Integer>();// 存放存在的汉语拼音首字母和与之对应的列表位置
		List<String> sectionList = new ArrayList<String>();
		// The teacher tip has no alphaIndexer entry, so touching it in the index bar falls to the
		// else branch of the letter listener and scrolls to row 0, where the teacher rows start.
		if (listClassMemberTeachers.size() > 0) {
			sectionList.add(0, mContext.getResources().getString(R.string.teacher_tip));
		}
		// Example: teacher "wang" and parents "li" and "zhang" give [wang(teacher), li, wang,
		// zhang]. The loop runs i=1..3 and records L→1, W→2, Z→3, so sections is [teacher tip, L,
		// W, Z].
		for (int i = tempClassMembers.size(); i < mClassMembers.size() ; i++) {
			String currentStr = getAlpha(mClassMembers.get(i).getClassMemberNamePinYin());
			mClassMembers.get(i).setSections(currentStr);// 设置分组
			// The first letter row is compared with " ", which no result of getAlpha equals, so it
			// always opens a section.
			String previousStr = (i - 1) >= tempClassMembers.size() ? getAlpha(mClassMembers.get(i - 1).getClassMemberNamePinYin()) : " ";
			// The rows are sorted, so equal letters sit next to each other and each letter is
			// recorded once, at its first row.
			if (!previousStr.equalsIgnoreCase(currentStr)) {
				alphaIndexer.put(currentStr, i);
				sectionList.add(currentStr);
			}
		}
		sections = new String[sectionList.size()];
		for (int i = 0; i < sectionList.size(); i++) {
			sections[i] = sectionList.get(i);
		}
		// Only true on a rerun after a delete; it then pushes the rebuilt full list and sections
		// to the adapter and letter bar, whatever the search box holds.
		if (classInfoClassMemberAdapter != null) {
			classInfoClassMemberAdapter.setData(mClassMembers);
			classInfoClassMemberAdapter.notifyDataSetChanged();
			letterListView.setLetter(sections);
			letterListView.invalidate();
		}

	}
	/**
	 * compareToIgnoreCase puts an empty pinyin ahead of any non-empty one, so the "#" rows sort to
	 * the front of the letter part.
	 */
	private static void sortClassMemberByName(List<ClassMember> conversationList) {
		Collections.sort(conversationList, new Comparator<ClassMember>() {
			@Override
			public int compare(ClassMember con1, ClassMember con2) {
				return con1.getClassMemberNamePinYin().compareToIgnoreCase(con2.getClassMemberNamePinYin());
			}
		});
	}
	/**
	 * Section key for a pinyin: "#" when it is null or empty, otherwise the first character after
	 * trimming, upper-cased (for example "zhang" gives "Z").
	 */
	private String getAlpha(String str) {
		String sortStr;
		if (TextUtils.isEmpty(str)) {
			sortStr = "#";
		} else {
			char c = str.trim().substring(0, 1).charAt(0);
			sortStr = (c + "").toUpperCase();
		}
		return sortStr;
	}


	private void initViews() {
		editTextSearch = (EditText) findViewById(R.id.editTextSearch);
		addEditTexrListener();
		listViewClassMember = (ListView) findViewById(R.id.listViewClassMember);
		// The adapter starts on mClassMembers; search and delete later swap its data through
		// setData.
		classInfoClassMemberAdapter = new ClassInfoClassMemberAdapter(mContext, mClassMembers, baseImageLoader, isHeader);
		listViewClassMember.setAdapter(classInfoClassMemberAdapter);
		classInfoClassMemberAdapter.setClassMemberOperationInterface(this);
		letterListView = (MyLetterListView) findViewById(R.id.myletterlistView);
		letterListView.setLetter(sections);
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		imageViewClear = (ImageView) findViewById(R.id.imageViewClear);
        imageViewClear.setOnClickListener(myOnClickListener);
        // Closes this screen through AppManager, where onCreate registered it.
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppManager.getInstance().finishActivity();
			}
		});
        // 初始化
        if (isHeader) {
        	// In header mode the right button starts as "edit" with no icon.
        	hideHeaderButtonRight(false);
        	getHeaderButtonRight().setText(mContext.getResources().getString(R.string.edit));
        	getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        	getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View arg0) {
        			UiHelper.hideSoftInput(mContext,editTextSearch);
        			// The button's current text is the mode state: "edit" turns delete icons on
        			// and switches the text to "done", and any other text turns them off again.
        			if (getHeaderButtonRight().getText().equals(mContext.getString(R.string.edit))) {
        				classInfoClassMemberAdapter.setShowDeleteIcon(true);
        				getHeaderButtonRight().setText(mContext.getString(R.string.done));
        				getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					}else {
						classInfoClassMemberAdapter.setShowDeleteIcon(false);
						getHeaderButtonRight().setText(mContext.getString(R.string.edit));
						getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					}
        		}
        	});
		}else {
			hideHeaderButtonRight(true);
		}
		getHeaderTextViewTitle().setText(getString(R.string.class_member));
		// Created on the UI thread, so the delayed hide in OverlayThread runs there too.
		handler = new Handler();
		overlayThread = new OverlayThread();
		initOverlay();
	}
	/**
	 * 初始化汉语拼音首字母弹出提示框
	 */
	private void initOverlay() {
		textViewOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.activity_choosecity_overlay, null);
		textViewOverlay.setVisibility(View.INVISIBLE);
		// The overlay is a separate application window that cannot take focus or touches, so taps
		// still reach the list underneath. onDestroy must remove it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(textViewOverlay, lp);
	}
	/**
	 * alphaIndexer only decides whether the letter is a real section; the scroll target comes from
	 * the adapter's current rows.
	 */
	private class LetterListViewListener implements
			MyLetterListView.OnLetterChangedListener {

		@Override
		public void onLetterSelected(final String s) {
			if (alphaIndexer.get(s) != null) {
				// alphaIndexer indexes the full list; the row is looked up in the list shown.
				int position = shownPosition(s);
				listViewClassMember.setSelection(position);
				textViewOverlay.setText(s);
				textViewOverlay.setVisibility(View.VISIBLE);
				// Cancels any pending hide, so the overlay stays up for a full 1.5 s after the
				// last touch.
				handler.removeCallbacks(overlayThread);
				// 延迟1.5秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1500);
			} else {
				// The teacher tip and letters with no rows land on the first row.
				listViewClassMember.setSelection(0);
			}
		}

		@Override
		public void onTouchUp() {
			//do nothing
		}

	}
	/**
	 * Returns the first shown row whose section equals the letter, or 0 when none does, for
	 * example when the filter removed every row under it.
	 */
	private int shownPosition(String letter) {
		for (int i = 0; i < classInfoClassMemberAdapter.getCount(); i++) {
			if (letter.equals(((ClassMember) classInfoClassMemberAdapter.getItem(i)).getSections())) {
				return i;
			}
		}
		return 0;
	}
	/**
	 * Runs as a plain Runnable on the handler; no thread is started.
	 */
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			textViewOverlay.setVisibility(View.GONE);
		}

	}
	private void addEditTexrListener() {
		editTextSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every edit. An empty keyword matches every member (contains("") is
				// true), so clearing the box shows the whole list again.
				String keyWord = s.toString().trim();
				if (TextUtils.isEmpty(keyWord)) {
					imageViewClear.setVisibility(View.GONE);
				} else {
					imageViewClear.setVisibility(View.VISIBLE);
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
	}
	/**
	 * 根据此关键字查询
	 * @param keyword
	 */
	private void doSearch(String keyword){
		// Both the teacher-group rows and the letter rows are searched, so a matching teacher
		// appears twice in the result.
		listClassMemberSearch = new ArrayList<ClassMember>();
		for (ClassMember classMember : mClassMembers) {
			// The nickname match is case-sensitive and skips a null nickname; the pinyin match
			// ignores case.
			if (((classMember.getUserNickName() != null) && (classMember.getUserNickName().contains(keyword))) 
					|| (classMember.getClassMemberNamePinYin().toLowerCase().contains(keyword.toLowerCase()))) {
				listClassMemberSearch.add(classMember);
			}
		}
		// Both branches end with the adapter showing listClassMemberSearch; an empty result shows
		// an empty list.
		if (listClassMemberSearch.size() > 0) {
			if (classInfoClassMemberAdapter == null) {
				classInfoClassMemberAdapter = new ClassInfoClassMemberAdapter(mContext, listClassMemberSearch, baseImageLoader, isHeader);
				listViewClassMember.setAdapter(classInfoClassMemberAdapter);
			}else {
				classInfoClassMemberAdapter.setData(listClassMemberSearch);
				classInfoClassMemberAdapter.notifyDataSetChanged();
			}
		}else{
			classInfoClassMemberAdapter.setData(listClassMemberSearch);
			classInfoClassMemberAdapter.notifyDataSetChanged();
		}
	}
	private android.view.View.OnClickListener myOnClickListener = new android.view.View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageViewClear:
				// Clearing the text already fires onTextChanged, which hides this button and
				// searches with an empty keyword. The next lines then put the full list back
				// directly.
				editTextSearch.setText("");
				classInfoClassMemberAdapter.setData(mClassMembers);
				classInfoClassMemberAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * 显示确认对话框
	 * @param classMember
	 */
	private void showDialog(final ClassMember classMember){
		// The message is the resource prefix followed by the member's user name and "?".
		CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
		String message = getString(R.string.activity_classmember_dialog_message_remove_other_pre) + classMember.getUserName() + "?";
		dialog.setMessage(message)
				.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int arg1) {
								dialog.dismiss();
								// A user type of 1 is removed as a teacher; every other value goes
								// through the child/parent removal, which also needs the child id.
								if (classMember.getUserType() ==1) {
									delClassTeacher(mContext, true, classId_Input, classMember);
								}else {
									delClassChild(mContext, true, classId_Input, classMember);
								}
								
							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int arg1) {
								dialog.dismiss();
							}
						}).create().show();
	}
	/**
	 * 删除老师
	 * @param context
	 * @param isShowDialog
	 * @param classId
	 * @param classMember
	 */
	private void delClassTeacher(final Context context, final boolean isShowDialog, long classId, final ClassMember classMember) {
		// The loading dialog is built in onStart only when isShowDialog is true; dismiss is called
		// on it even when it is still null.
		BusinessRelation.delClassTeacher(context, classId, classMember.getUserId(), new RequestHandler<AppPublicResponse>() {
			private CustomLoadDataDialog dialog = null;
			@Override
			public void onStart() {
				if (isShowDialog) {
					dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_submit)).setCanCancel(true).setCanceledOnTouchOutside(false)
							.create();
				}
			}

			@Override
			public void onSuccess(AppPublicResponse result) {
				// When shouldHandleResponseData is false the response is dropped, and the dialog
				// and list stay as they were.
				if (!shouldHandleResponseData) {
					return;
				}
				CustomLoadDataDialog.dismiss(dialog);
				//发送广播到MainActivity，刷新基本信息
				Intent intentRefreshInfo = new Intent(MainActivity.ACTION_USERDATA_REFRESH);
				// Two broadcasts: one refreshes the main screen's user data, the other carries the
				// removed member under "action_remove_classmember".
				sendBroadcast(intentRefreshInfo);
				Intent intentDelete = new Intent("action_remove_classmember");
				intentDelete.putExtra("class_member",classMember);
				sendBroadcast(intentDelete, null);
				// 删除数据
				for (int i = listClassMemberTeachers.size()-1; i>= 0; i--) {
					// Matches by user id only, scanning from the end, and removes just one entry;
					// initData then rebuilds the teacher group and sections from what is left.
					if (classMember.getUserId() == listClassMemberTeachers.get(i).getUserId()) {
						listClassMemberTeachers.remove(i);
						break;
					}
				}
				// 然后设置显示
				initData();
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				if (!shouldHandleResponseData) {
					return;
				}
				CustomLoadDataDialog.dismiss(dialog);
				AppException.handleException(context, errorCode, errorMessage);
			}
		});
	}
	/**
	 * 删除家长
	 * @param context
	 * @param isShowDialog
	 * @param classId
	 * @param classMember
	 */
	private void delClassChild(final Context context, final boolean isShowDialog, long classId, final ClassMember classMember) {
		// A parent row is identified by the child id together with the user id.
		BusinessRelation.delClassChild(context, classId, classMember.getChildId(),classMember.getUserId(), new RequestHandler<AppPublicResponse>() {
			private CustomLoadDataDialog dialog = null;
			@Override
			public void onStart() {
				if (isShowDialog) {
					dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_submit)).setCanCancel(true).setCanceledOnTouchOutside(false)
							.create();
				}
			}

			@Override
			public void onSuccess(AppPublicResponse result) {
				if (!shouldHandleResponseData) {
					return;
				}
				CustomLoadDataDialog.dismiss(dialog);
				//发送广播到MainActivity，刷新基本信息
				Intent intentRefreshInfo = new Intent(MainActivity.ACTION_USERDATA_REFRESH);
				sendBroadcast(intentRefreshInfo);
				// 删除数据
				for (int i = listClassMemberParents.size()-1; i>= 0; i--) {
					// Both ids must match, so the same parent listed for another child keeps that
					// other row.
					if (classMember.getUserId() == listClassMemberParents.get(i).getUserId() && classMember.getChildId() == listClassMemberParents.get(i).getChildId()) {
						listClassMemberParents.remove(i);
						break;
					}
				}
				// 然后设置显示
				initData();
				// initData has already set this list on the adapter; the removal broadcast here
				// goes out only after the list is rebuilt.
				classInfoClassMemberAdapter.setData(mClassMembers);
				Intent intentDelete = new Intent("action_remove_classmember");
				intentDelete.putExtra("class_member",classMember);
				sendBroadcast(intentDelete, null);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				if (!shouldHandleResponseData) {
					return;
				}
				CustomLoadDataDialog.dismiss(dialog);
				AppException.handleException(context, errorCode, errorMessage);
			}
		});
	}
	/**
	 * Called by the adapter for a row's delete action; nothing is removed until the user confirms.
	 */
	@Override
	public void deleteClassMember(ClassMember classMember) {
		showDialog(classMember);
	}

	@Override
	protected void onDestroy() {
		// Drops a pending hide so it cannot run after the overlay is removed.
		if (handler != null) {
			handler.removeCallbacks(overlayThread);
		}
		// Removes the window added in initOverlay before the activity is torn down.
		if (windowManager != null && textViewOverlay != null) {
			windowManager.removeView(textViewOverlay);
		}
		super.onDestroy();
	}
}
