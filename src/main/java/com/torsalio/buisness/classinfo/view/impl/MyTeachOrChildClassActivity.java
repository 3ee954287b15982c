/*
 * Lists school classes for one of three modes read from the intent: classes the user teaches, the
 * classes of one given child, or the classes of a child picked from all of the user's children.
 * onResume asks the presenter for data each time the screen returns. The presenter answers through
 * the callback methods, which fill classInfos and the adapter. Broadcasts from other screens add,
 * remove or rename classes in place. Receivers are registered in onCreate and unregistered in
 * onDestroy.
 */
package com.torsalio.buisness.classinfo.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.buisness.classinfo.presenter.ClassInfoPresenter;
import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.buisness.classinfo.view.ChildInfoCallback;
import com.torsalio.buisness.classinfo.view.ClassListCallback;
import com.torsalio.buisness.classjoin.view.impl.ClassJoinAddClassActivity;
import com.torsalio.buisness.family.view.impl.ChildClassAdapter;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.InfoGuideView;
import com.torsalio.ui.view.popup.SpinnerListeners;
import com.torsalio.ui.view.popup.SpinnerPopup;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 自己教的班级
 * 一个老师可以教多个班级
 * key - teach
 * 孩子所在的班级
 * 一个孩子可能在多个班级
 * key - child
 */
public class MyTeachOrChildClassActivity extends BaseActivity implements ChildInfoCallback, ClassListCallback {

    /**
     * EXTRA_CLASS_TYPE is the intent key. The three TYPE_ values are the modes it may hold, and
     * they are always compared ignoring case.
     */
    public static String EXTRA_CLASS_TYPE = "class_type";
    public static String TYPE_TEACH = "class_type_teach"; // 我教的班级
    public static String TYPE_ALL_CHILD = "class_type_all_child"; // 宝贝的班级，即所有孩子班级
    public static String TYPE_CHILD = "class_type_child"; // 宝贝 XXX 的班级

	private Context context;
	
    /**
     * getIntentData overwrites this default with the intent extra. Any value other than the two
     * child types follows the teach branches below.
     */
    private String classType = TYPE_TEACH;
    
	private long schoolId;
	/**
	 * Filled from the intent's child_info, or by selectChild in all-child mode. It drives
	 * loadChildClasses and is sent as child_id when adding a class.
	 */
	private long childId;
	private String childName;

	/**
	 * In child mode, addClass and removeClass rewrite this object's class name summary whenever
	 * the list changes.
	 */
	private UserChildInfo childInfo;

	private ListView listView;
	private ChildClassAdapter adapter;
	private InfoGuideView guideView;
	
	/**
	 * The item click reads classInfos by list position, so it must stay in the same order as the
	 * data last given to the adapter.
	 */
	private List<ClassInfo> classInfos; // list
	/**
	 * Set only by getChildIOneSchoolInfoSuccess. The child picker and selectChild read it.
	 */
	private List<UserChildInfo> childInfos;

	private ClassInfoPresenter presenter;
	
	private BroadcastReceiver classChangeReceiver;
	private BroadcastReceiver refreshReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_teach_or_child_class);
	    
		context = this;
		
		// Must run before initViews, which reads classType and childName to choose the header and
		// views.
		getIntentData();
		
		initViews();
		
		// The activity passes itself for every argument and implements both callback interfaces
		// the presenter answers through.
		presenter = new ClassInfoPresenter(this, this, this);
		
		registerReceivers();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloads on every resume, so changes made on screens started from here show on return.
		// All-child mode loads children, and the first child's classes then come through
		// selectChild.
		if (classType.equalsIgnoreCase(TYPE_ALL_CHILD)) 
		{
			/**
			 * Load children info
			 */
			presenter.loadChildrenInfo(schoolId);
		} else if (TYPE_CHILD.equalsIgnoreCase(classType)) {
			presenter.loadChildClasses(childId);
		} else {
			presenter.loadTeachClasses(true, schoolId); // load data when onResume
		}
	}
	
	/**
	 * Get data from intent
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		classType = intent.getStringExtra(EXTRA_CLASS_TYPE);
		// Stays 0 when the extra is absent, and 0 is then passed to the presenter as the school
		// id.
		schoolId = intent.getLongExtra("school_id", 0L);
		childInfo = (UserChildInfo) intent.getSerializableExtra("child_info");
		// With no child_info, childId stays 0 and childName null until selectChild fills them in
		// all-child mode.
		if(childInfo!=null)
		{
			childId = childInfo.getChildId(); 
			childName = childInfo.getChildName();
		}
	}
	
	/**
	 * Init views
	 */
	private void initViews() {
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishCurrentActivity();
			}
		});
		
		/*
		 * Child views
		 */
		linearlayoutChild = (LinearLayout) findViewById(R.id.ll_child);
		viewLine = findViewById(R.id.view_line);
		textViewChildName = (TextView) findViewById(R.id.tv_childName);
		imageViewChildIcon = (ImageView) findViewById(R.id.iv_childIcon);
		
		// The child row is only visible in all-child mode, so only there can it open the picker.
		linearlayoutChild.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showChildPicker();
				
			}
		});
		
		// The title is set once here and selectChild does not change it. In all-child mode it
		// shows the fixed text unless the intent carried a named child.
		if (classType.equalsIgnoreCase(TYPE_ALL_CHILD)) {
			linearlayoutChild.setVisibility(View.VISIBLE);
			viewLine.setVisibility(View.GONE);
			
			if (TextUtils.isEmpty(childName)) {
				getHeaderTextViewTitle().setText("宝贝的班级");
			} else {
				getHeaderTextViewTitle().setText(childName + getString(R.string.activity_childclass_title_suf));
			}
		} else if (classType.equalsIgnoreCase(TYPE_CHILD)) {
			linearlayoutChild.setVisibility(View.GONE);
			viewLine.setVisibility(View.VISIBLE);
			getHeaderTextViewTitle().setText(childName + getString(R.string.activity_childclass_title_suf));
		} else {
			linearlayoutChild.setVisibility(View.GONE);
			viewLine.setVisibility(View.VISIBLE);
			getHeaderTextViewTitle().setText("班级管理");
		}
		
		
		// Clearing the text leaves the add-class icon as the button's only content.
		getHeaderButtonRight().setText("");
		getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_add_class, 0, 0, 0);
		hideHeaderButtonRight(false);
		getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				MobclickAgent.onEvent(context, "click30");

				Intent intent = new Intent(context, ClassJoinAddClassActivity.class);

				// Teach mode sends come_from 0. Both child modes send 1 plus the current childId,
				// which in all-child mode is the child picked last.
				if (classType.equalsIgnoreCase(TYPE_TEACH)) 
				{
					intent.putExtra("come_from", 0);
				} 
				else
				{
					intent.putExtra("come_from", 1);
					intent.putExtra("child_id", childId);
				}
				
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		});
		
		guideView = (InfoGuideView) findViewById(R.id.guide_layout);
		listView = (ListView) findViewById(R.id.listViewMyTeachClass);
		// The adapter loads images with the loader inherited from BaseActivity.
		adapter = new ChildClassAdapter(context, baseImageLoader);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes classInfos directly. No range check is made.
				ClassInfo info = classInfos.get(position);
				
				Intent intent = new Intent(context, MyClassInfoActivity.class);
				intent.putExtra("class_id", info.getClassId());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Add a class
	 * 
	 * @param info
	 */
	private void addClass(ClassInfo info) {
		// classInfos can still be null if a broadcast arrives before the first load.
		if (classInfos == null) {
			classInfos = new ArrayList<>();
		}
		// Classes are matched by id, so a repeated add broadcast does not add the class twice.
		if (!containsClass(info.getClassId())) {
			classInfos.add(info);
		}
		
		// update children info
		if (classType.equalsIgnoreCase(TYPE_CHILD)) {
			if (classInfos.size() == 0) {
				childInfo.setChildClassName("");
			} else if (classInfos.size() == 1) {
				childInfo.setChildClassName(classInfos.get(0).getClassName());
			} else {
				childInfo.setChildClassName(classInfos.get(0).getClassName() 
						+ context.getResources().getString(R.string.activity_mychild_class_suf));
			}
		}
		
		// The adapter gets the whole list again rather than a single inserted row.
		adapter.setData(classInfos);
	}
	
	/**
	 * Remove a class
	 * 
	 * @param info
	 */
	private void removeClass(ClassInfo info) {
		if (classInfos == null || classInfos.size() == 0) {
			return;
		}
		
		// The search runs from the end and stops at the first hit. Only one entry is removed, the
		// last one with that id.
		for (int i = classInfos.size() - 1; i >= 0; i--) {
			if (classInfos.get(i).getClassId() == info.getClassId()) {
				classInfos.remove(i);
				break;
			}
		}
		
		// update children info
		if (classType.equalsIgnoreCase(TYPE_CHILD)) {
			if (classInfos.size() == 0) {
				childInfo.setChildClassName("");
			} else if (classInfos.size() == 1) {
				childInfo.setChildClassName(classInfos.get(0).getClassName());
			} else {
				childInfo.setChildClassName(classInfos.get(0).getClassName() 
						+ context.getResources().getString(R.string.activity_mychild_class_suf));
			}
		}
		
		adapter.setData(classInfos);
	}
	
	/**
	 * Check if contains a class with id
	 * 
	 * @param id
	 * @return
	 */
	private boolean containsClass(long id) {
		// Expects classInfos to be non-null. addClass creates it before calling this.
		for (ClassInfo c : classInfos) {
			if (c.getClassId() == id) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * 选择的孩子在哪些班级
	 */
	private SpinnerPopup childPopup;
	private TextView textViewChildName;
	private LinearLayout linearlayoutChild;
	private View viewLine;
	private ImageView imageViewChildIcon;
	private void showChildPicker(){
		List<String> pickerItems = presenter.getChildNameList(childInfos);
		// The popup is built on the first call only. Its items and listener are set then, and
		// later calls reuse it. The chosen index goes to selectChild as a position in childInfos.
		if (childPopup == null) {
			childPopup = new SpinnerPopup(context);
			childPopup.setItems(pickerItems, 0);
			childPopup.setItemListener(new SpinnerListeners.ItemSelectListener() {
				@Override
				public void onItemSelected(int index) {
					selectChild(index);
				}
			});
		}
		// Matches the popup width to the child name view and drops it below that view.
		childPopup.setWidth(textViewChildName.getWidth());
		childPopup.showAsDropDown(textViewChildName);
	}
	
	@Override
	public void getChildIOneSchoolInfoSuccess(List<UserChildInfo> results) {
		childInfos = results;
		// The first child is selected automatically, which also fills the list with that child's
		// classes.
		if (CollectionUtils.isNotEmpty(childInfos)) {
			selectChild(0);
		}
	}

	@Override
	public void getChildIOneSchoolInfoFailed() {
	}

	/**
	 * 加载班级成功
	 * @param classList 班级列表
	 */
	@Override
	public void getClassListSuccess(List<ClassInfo> classList) {
		// The guide view is hidden first, then shown with content 1 when the list is null or
		// empty. In that case the adapter is given an empty list.
		classInfos = classList;
		// 请求加载完成后，设置【暂无数据】不可见
		guideView.setVisibility(View.GONE);
		
		if(classInfos == null || classInfos.size() <= 0)
		{
			guideView.setVisibility(View.VISIBLE);
			guideView.setShowContent(1);
			adapter.setData(new ArrayList<ClassInfo>());
		}
		else
		{
			adapter.setData(classInfos);
		}
	}

	/**
	 * Select the child at position index
	 * 
	 * @param position
	 */
	private void selectChild(int position) {
		// Runs only when position is inside childInfos. Out-of-range or empty input leaves the
		// screen unchanged.
		if (CollectionUtils.isNotEmpty(childInfos) && childInfos.size() > position) {
			childInfo = childInfos.get(position);
			textViewChildName.setText(childInfo.getChildName());
			childId = childInfo.getChildId();
			
			if (!TextUtils.isEmpty(childInfo.getChildIcon())) {
				// default_image_head is the placeholder while the icon loads. The icon is only
				// requested when its URL text is non-empty.
				DisplayImageOptions displayOptions = DisplayOptionsFactory.create(R.drawable.default_image_head, 1000);
				baseImageLoader.displayImage(childInfo.getChildIcon(), imageViewChildIcon, displayOptions);
			}

			// Shows the class list carried on the child object itself, with no new presenter
			// request.
			getClassListSuccess(childInfo.getChildClassInfos());
		}
	}
	
	/**
	 * Register receivers
	 */
	private void registerReceivers() {
		/**
		 * Register class change receiver
		 */
		classChangeReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// action defaults to "" so that an intent without extras fails the check below and
				// is ignored.
				String action = "";
				ClassInfo info = null;
				if (intent != null && intent.getExtras() != null) {
					action = intent.getStringExtra("action");
					info = (ClassInfo) intent.getSerializableExtra("class_info");
				}
				if (!TextUtils.isEmpty(action) && info != null) {
					// Any action value other than these two is ignored.
					if (action.equalsIgnoreCase("action_class_add")) {
						addClass(info);
					} else if (action.equalsIgnoreCase("action_class_delete")) {
						removeClass(info);
					}
				}
			}
		};
		// One filter action serves both cases. The "action" extra inside the intent selects add or
		// delete.
		registerReceiver(classChangeReceiver, new IntentFilter("action_class_add_or_delete"));
		
		/**
		 * Register receiver to refresh class info
		 */
		refreshReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				ClassInfo info = null;
				if (intent != null && intent.getExtras() != null && intent.hasExtra("class_info")) {
					info = (ClassInfo) intent.getSerializableExtra("class_info");
				}
				if (info != null) {
					// The grade name is put in front of the class name with no separator, so grade
					// "Grade 2" and class "Class 3" become "Grade 2Class 3".
					info.setClassName(info.getGradeName() + info.getClassName());
					adapter.updateClass(info);
				}
			}
		};
		registerReceiver(refreshReceiver, new IntentFilter("action_refresh_classinfo"));
	}
	
	
	/**
	 * Unregister receivers
	 */
	private void unregisterReceivers() {
		try {
			// Both receivers sit in one try. An exception is printed and not rethrown.
			unregisterReceiver(classChangeReceiver);
			unregisterReceiver(refreshReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterReceivers();
	}
}
