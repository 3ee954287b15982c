/*
 * Lets the user create a class: pick an area, pick or filter a school for it, pick a grade if
 * needed, type a class name and submit. The area comes from the stored location, a live location
 * lookup, the district popup or the city picker, and each change re-queries schools and clears the
 * form below it. Picking a real school fetches grades, except for schools whose type ids contain
 * 1, which go straight to the class field. The submit result opens the confirm screen (request
 * 11111), and that screen's result is passed back to this screen's caller before it finishes. The
 * school list is made visible only by the receiver for the "DATA" action.
 */
package com.torsalio.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessSchool;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.http.model.GradeInfo;
import com.torsalio.http.model.SchoolInfo;
import com.torsalio.storage.db.DAOHelperPublic;
import com.torsalio.storage.db.model.BaseCity;
import com.torsalio.storage.db.model.BaseDistrict;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.adapter.ChooseGradeAdapter;
import com.torsalio.ui.adapter.ChooseSchoolAdapter;
import com.torsalio.ui.adapter.ChooseSchoolChooseAreaAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ChatUtils;
import com.torsalio.utils.ChooseCityPopUpWindowHelper;
import com.torsalio.utils.LocationUtil;
import com.torsalio.utils.StringUtil;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class ClassJoinCreateClassActivity extends BaseActivity{
	/**
	 * 老师
	 */
	public static final int TYPE_TEACHER = 0;
	/**
	 * 家长
	 */
	public static final int TYPE_PARENT = 1;

	/**
	 * School picked from the list, or returned by the confirm screen; an id of 0 marks the
	 * placeholder "create school" entry built by getCreateSchoolInfo.
	 */
	private SchoolInfo schoolInfo;
	/**
	 * Grade picked from the grade list; reset to null on every school pick, and null means grade
	 * id 0 is sent and no grade prefix is added to the class name.
	 */
	private GradeInfo gradeInfo;
	/**
	 * Class returned by buildClass, later handed to the confirm screen.
	 */
	private ClassInfo classInfo;
	/**
	 * Schools of the last successful query with the placeholder entry at index 0; the whole list
	 * is replaced on each query.
	 */
	private List<SchoolInfo> schoolInfos = new ArrayList<SchoolInfo>();
	
	private ListView listViewGrade;
	private ListView listViewSchool;
	private EditText editTextSchool;
	private EditText editTextClass;
	private TextView textViewGrade;
	private Context mContext;
	/**
	 * Registered in initViews and unregistered in onDestroy.
	 */
	private BroadcastReceiver testData;
	/**
	 * baseCity and baseDistrict are the area used for school queries; both must be non-null before
	 * a real school can be picked.
	 */
	private BaseCity baseCity=null;
	private BaseDistrict baseDistrict=null;
	private TextView textViewArea;
	/**
	 * Districts of baseCity with the whole-city entry at index 0; backs the grid in the area
	 * popup.
	 */
	private List<BaseDistrict> districts = new ArrayList<BaseDistrict>();
	private List<GradeInfo> gradeInfos = new ArrayList<GradeInfo>();
	private ChooseGradeAdapter gradeAdapter = null;
	private ChooseSchoolAdapter schoolAdapter;
	private ChooseCityPopUpWindowHelper popUpWindowHelper;
	private View popView;
	private GridView conditionGridView;
	private ChooseSchoolChooseAreaAdapter chooseSchoolChooseAreaAdapter;
	/**
	 * District highlighted in the popup grid; a grid pick changes it without touching
	 * baseDistrict.
	 */
	private BaseDistrict selectDistrict;
	private LinearLayout linearLayoutCity;
	private TextView textViewCurCity;
	private View lineViewBettwenAreaAndSchool;
	private View lineViewBettwenSchoolAndClass;
	/**
	 * Start as the stored "location_city" and "location_district" values and change with the popup
	 * and city picker; both must be non-empty before the placeholder school opens the
	 * customer-service dialog.
	 */
	private String cityName;
	private String districtName;
	private LinearLayout linearLayoutSchool;
	private LinearLayout linearLayoutClass;
	//选中学校后设置输入框文字时，不执行查询
	private boolean doSearch = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initViews must run before initPopView, because initViews ends with initCondition, which
		// inflates the popView that initPopView attaches.
		setContentLayout(R.layout.activity_class_join_create_class);
		AppManager.getInstance().addBusinessActivity(this);
		mContext = this;
		initViews();
		initPopView();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		setHeaderStyleWhite();
		hideHeaderButtonRight(false);
		getHeaderButtonRight().setText(getString(R.string.done));
		getHeaderTextViewTitle().setText(
				getString(R.string.activity_classjoin_createclass_title));
		lineViewBettwenSchoolAndClass = findViewById(R.id.lineViewBettwenSchoolAndClass);
		lineViewBettwenAreaAndSchool = findViewById(R.id.lineViewBettwenAreaAndSchool);
		linearLayoutSchool = (LinearLayout)findViewById(R.id.linearLayoutSchool);
		linearLayoutClass = (LinearLayout)findViewById(R.id.linearLayoutClass);
		textViewGrade = (TextView) findViewById(R.id.textViewGrade);
		editTextClass = (EditText) findViewById(R.id.editTextClass);
		listViewGrade = (ListView) findViewById(R.id.listViewGrade);
		textViewArea = (TextView)findViewById(R.id.textViewArea);
		listViewSchool = (ListView) findViewById(R.id.listViewSchool);
		editTextSchool = (EditText)findViewById(R.id.editTextSchool);

		// With a stored city and district, schools load at once; otherwise a location lookup runs
		// and its callback re-reads the same keys.
		cityName = AppSharedPreferences.getInstance().getStringValue("location_city","");
		districtName = AppSharedPreferences.getInstance().getStringValue("location_district","");

		if(!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(districtName)){

			getLocationCityData();
		}else{
			LocationUtil locationUtil = new LocationUtil(mContext);
			locationUtil.setLocationInterface(new LocationUtil.LocationInterface() {
				@Override
				public void locationSuccess() {
					cityName = AppSharedPreferences.getInstance().getStringValue("location_city","");
					districtName = AppSharedPreferences.getInstance().getStringValue("location_district","");
					if(!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(districtName)){

						getLocationCityData();
						// The popup adapter exists only once initCondition has run; when it does,
						// the district list, popup city label and selection are rebuilt for the
						// located city.
						if(chooseSchoolChooseAreaAdapter != null){
							getDictricts();
							chooseSchoolChooseAreaAdapter.setData(districts);
							textViewCurCity.setText(cityName);
							selectDistrict = baseDistrict;
						}
					}
				}
			});
			locationUtil.loadLocation();
		}

		// initCondition comes last because getDictricts needs baseCity, which getLocationCityData
		// sets; checkBtnStatus starts the submit button disabled since the class field is empty.
		addViewLinstener();
		checkBtnStatus();
		registerBroadCastReceiver();
		initCondition();

	}

	/**
	 * 添加点击事件
	 */
	private void addViewLinstener() {
		// 标题栏左按钮
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppManager.getInstance().finishActivity();
			}
		});
		// 提交
		getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//提交前校验班级名称只含字母、数字和汉字
				String className = editTextClass.getText().toString().trim();
				String realName =  StringUtil.filterAlphabetAndNumAndChinese(className);
				if(className.length() > realName.length()){
					ToastUtils.showToastImage(ClassJoinCreateClassActivity.this, getString(R.string.activity_classjoin_createclass_toast_classname_format_error), R.drawable.app_icon);
					return;
				}
				// gradeId stays 0 when no grade was picked, as for schools whose type ids contain
				// 1.
				long gradeId = 0;
					if(gradeInfo!=null){
						gradeId = gradeInfo.getGradeId();
					}
				buildClass(mContext,true,schoolInfo.getSchoolId(),gradeId,className);
			}
		});

		/**
		 * 输入框
		 */
		editTextSchool.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A non-empty keyword shows the clear icon and filters the list, unless doSearch
				// was cleared for the text set after a school pick. In every case the list is
				// hidden and the grade and class section is reset, so any edit of the school name
				// discards grade and class.
				String keyWord = s.toString().trim();
				if (!TextUtils.isEmpty(keyWord)) {
					findViewById(R.id.imageViewClear).setVisibility(View.VISIBLE);
					if(doSearch){
						doSearch(keyWord);
					} else {
						doSearch = true;
					}
				} else {
					findViewById(R.id.imageViewClear).setVisibility(View.GONE);
				}

				listViewSchool.setVisibility(View.GONE);
				clearGradeAndClassDataHideView();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		/**
		 * 点编辑框时查询
		 */
		editTextSchool.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Brings back the cursor hidden when the grade step starts, resets grade and class
				// and re-filters with the current text. Returning false lets the EditText still
				// handle the touch.
				editTextSchool.setCursorVisible(true);
				clearGradeAndClassDataHideView();
				if (TextUtils.isEmpty(editTextSchool.getText().toString())){
					findViewById(R.id.imageViewClear).setVisibility(View.GONE);
				} else {
					findViewById(R.id.imageViewClear).setVisibility(View.VISIBLE);
					doSearch(editTextSchool.getText().toString());
				}
				return false;
			}
		});
		/**
		 * 编辑框获取焦点事件
		 */
		editTextSchool.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				// Losing focus hides the clear icon; gaining it changes nothing.
				if (!b) {
					findViewById(R.id.imageViewClear).setVisibility(View.GONE);
				}
			}
		});

		/**
		 * 班级输入框监听
		 */
		editTextClass.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Submit state is rechecked on every keystroke in the class name.
				checkBtnStatus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		textViewGrade.setOnClickListener(myOnClickListener);
		findViewById(R.id.linearLayoutArea).setOnClickListener(myOnClickListener);
		findViewById(R.id.imageViewClear).setOnClickListener(myOnClickListener);

		// 年级选择
		gradeAdapter = new ChooseGradeAdapter(mContext, new ArrayList<GradeInfo>());
		listViewGrade.setAdapter(gradeAdapter);
		listViewGrade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
					// gradeInfos holds the same list given to gradeAdapter by grades(), so the
					// clicked position maps straight onto it.
					gradeInfo = gradeInfos.get(position);
					textViewGrade.setText(gradeInfo.getGradeName());
					textViewGrade.setHint("");
					listViewGrade.setVisibility(View.GONE);
					editTextClass.setVisibility(View.VISIBLE);
					editTextClass.requestFocus();
					UiHelper.showSoftInputMethod(mContext, editTextClass);
			}
		});

		// 学校列表
		schoolAdapter = new ChooseSchoolAdapter(mContext, schoolInfos);
		listViewSchool.setAdapter(schoolAdapter);
		listViewSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int position, long id) {
						// The item is read from the adapter because, after filtering, positions
						// follow the adapter's current items.
						schoolInfo = (SchoolInfo) schoolAdapter.getItem(position);
						gradeInfo = null;
						UiHelper.hideSoftInput(mContext, editTextSchool);
						// Id 0 is the placeholder entry: with a known city and district it offers
						// customer service, otherwise a toast asks the user to choose a city.
						if(schoolInfo.getSchoolId() == 0){
                            if(!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(districtName)){
                                callCustomerService();
                            }else{
                                ToastUtils.toastShort(mContext,getString(R.string.activity_classjoin_createclass_toast_choose_city));
                            }

						}else{
							// baseCity and baseDistrict are set by getLocationCityData or
							// onActivityResult. When the location lookup finds the city but no
							// district, baseDistrict is the "whole city" entry.
							if ( baseCity != null && baseDistrict != null) {
								// Cleared so the setText below does not start a new filter.
								doSearch=false;
								editTextSchool.setText(schoolInfo.getSchoolName());
								editTextSchool.setSelection(schoolInfo.getSchoolName().length());
								listViewSchool.setVisibility(View.GONE);

								// 面板是否显示
								lineViewBettwenAreaAndSchool.setVisibility(View.VISIBLE);
								lineViewBettwenSchoolAndClass.setVisibility(View.VISIBLE);

								// Schools whose type ids contain 1 skip the grade step: the grade
								// text is emptied and the class field is shown and focused at
								// once.
								if ( schoolInfo.getSchoolTypeIds().contains(1L) || schoolInfo.getSchoolTypeIds().contains(1L) ) {

									textViewGrade.setText("");
									textViewGrade.setHint("");
									textViewGrade.setPadding(0, textViewGrade.getPaddingTop(), 0, textViewGrade.getCompoundPaddingBottom());
									editTextClass.setVisibility(View.VISIBLE);
									linearLayoutClass.setVisibility(View.VISIBLE);
									editTextClass.requestFocus();
									UiHelper.showSoftInputMethod(mContext, editTextClass);
								}else{
									// Otherwise grade and class are reset, the school cursor is
									// hidden and grades are fetched; the grade list appears when
									// that request succeeds.
									initGradeAndClassViewData();
									linearLayoutClass.setVisibility(View.VISIBLE);
									textViewGrade.setPadding(0, textViewGrade.getPaddingTop(), 15, textViewGrade.getCompoundPaddingBottom());
									editTextSchool.setCursorVisible(false);
									findViewById(R.id.imageViewClear).setVisibility(View.GONE);
									textViewGrade.requestFocus();
									grades(mContext, true, schoolInfo.getSchoolId());
								}
							}else{
								ToastUtils.toastShort(ClassJoinCreateClassActivity.this, getString(R.string.toast_data_loading));
							}
						}
					}
				});
	}

	/**
	 * Builds the area popup content. The selected district is the first whose name contains
	 * districtName, else index 0; since contains("") is true, an empty districtName selects the
	 * first entry, the whole-city one. This match uses contains, unlike the exact match in
	 * getLocationCityData.
	 */
	private void initCondition(){
		getDictricts();
        popView = View.inflate(mContext,
                R.layout.activity_choose_city_pop, null);

        textViewCurCity = (TextView)popView.findViewById(R.id.textViewCurCity);
        textViewCurCity.setText(cityName);
		conditionGridView = (GridView)popView.findViewById(R.id.gridViewCondition);
		chooseSchoolChooseAreaAdapter = new ChooseSchoolChooseAreaAdapter(mContext,districts);
		conditionGridView.setAdapter(chooseSchoolChooseAreaAdapter);
		if(districts!=null && districts.size()>0){
			for(BaseDistrict district:districts){
				if(district.getDictrictName().contains(districtName)){
					selectDistrict = district;
					break;
				}
			}
			if(selectDistrict==null){
				selectDistrict = districts.get(0);
			}
		}
        linearLayoutCity = (LinearLayout)popView.findViewById(R.id.linearLayoutCity);
        linearLayoutCity.setOnClickListener(myOnClickListener);

		conditionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

					// A grid pick updates the area label and selection and queries schools by that
					// entry's id, which for index 0 is the city id, then clears school, grade and
					// class.
					popUpWindowHelper.dismiss();
					districtName = districts.get(position).getDictrictName();
					textViewArea.setText(cityName+" "+districtName);
                    selectDistrict = districts.get(position);
                    chooseSchoolChooseAreaAdapter.setSelectedDistrict(selectDistrict);
					query(mContext, true, selectDistrict.getDictrictId());
					clearSchoolAndGradeAndClassData();
			}
		});
	}

	/**
	 * Anchors the popup to mainLayout with the popView built in initCondition, which must already
	 * exist.
	 */
	private void initPopView(){
		popUpWindowHelper = new ChooseCityPopUpWindowHelper(mContext);
		popUpWindowHelper.initPopup(findViewById(R.id.mainLayout),popView);
	}

	View.OnClickListener myOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			// The keyboard is hidden before each of the handled clicks.
			UiHelper.hideSoftInput(mContext, editTextSchool);
			switch(view.getId()){
				// 清空
				case R.id.imageViewClear:{
					// Emptying the text fires the school watcher, which hides the clear icon and
					// the list; the keyboard is then shown again.
					editTextSchool.setText("");
					UiHelper.showSoftInputMethod(mContext, editTextSchool);
					break;
				}
				//切换城市
				case R.id.linearLayoutCity:{
					Intent intentChooseCity = new Intent(mContext, ChooseCityActivity.class);
					intentChooseCity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Request code 100 is handled in onActivityResult.
					startActivityForResult(intentChooseCity, 100);
					popUpWindowHelper.dismiss();
					break;
				}
				// 选择年级
				case R.id.textViewGrade: {
					// The grade list opens only for schools whose type ids do not contain 1.
					if ( !(schoolInfo.getSchoolTypeIds().contains(1L) || schoolInfo.getSchoolTypeIds().contains(1L)) ) {
						listViewGrade.setVisibility(View.VISIBLE);
					}
					break;
				}
				case R.id.linearLayoutArea: {

					// With a known city the popup opens on the current selection; without one the
					// city picker opens directly.
					if(!TextUtils.isEmpty(cityName)){
						chooseSchoolChooseAreaAdapter.setSelectedDistrict(selectDistrict);
						conditionGridView.setAdapter(chooseSchoolChooseAreaAdapter);
						popUpWindowHelper.show();
                        linearLayoutCity.setVisibility(View.VISIBLE);
					}else{
						Intent intentChooseCity = new Intent(mContext, ChooseCityActivity.class);
						intentChooseCity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(intentChooseCity, 100);
					}


					break;
				}
			}
		}
	};
	/**
	 * Empties the school field, which through its watcher also resets grade and class, then
	 * reopens the keyboard on it.
	 */
	private void clearSchoolAndGradeAndClassData() {
		editTextSchool.setText("");
		linearLayoutSchool.setVisibility(View.VISIBLE);
		listViewSchool.setVisibility(View.GONE);
		clearGradeAndClassDataHideView();
		UiHelper.showSoftInputMethod(mContext, editTextSchool);
	}


	/**
	 * Returns the grade and class section to its initial hidden state and hides the
	 * school-to-class divider.
	 */
	private void clearGradeAndClassDataHideView() {
		initGradeAndClassViewData();
		listViewGrade.setVisibility(View.GONE);
		linearLayoutClass.setVisibility(View.GONE);
		lineViewBettwenAreaAndSchool.setVisibility(View.VISIBLE);
		lineViewBettwenSchoolAndClass.setVisibility(View.GONE);
		findViewById(R.id.mainLayout).invalidate();
	}

	/**
	 * Clearing the class text fires its watcher, which disables submit again.
	 */
	private void initGradeAndClassViewData() {
		textViewGrade.setText("");
		textViewGrade.setHint(getString(R.string.activity_classjoin_createclass_text_grade_hint));
		editTextClass.setText("");
		textViewGrade.setVisibility(View.VISIBLE);
		editTextClass.setVisibility(View.GONE);
	}

    /**
     * 根据定位，默认加载该城市的学校列表
     */
	private void getLocationCityData(){
		// Shows the school row and keyboard and sets the area label from the stored names before
		// looking the area up.
		linearLayoutSchool.setVisibility(View.VISIBLE);
		UiHelper.showSoftInputMethod(mContext, editTextSchool);
		// 面板是否显示
		lineViewBettwenAreaAndSchool.setVisibility(View.VISIBLE);
		lineViewBettwenSchoolAndClass.setVisibility(View.GONE);

		textViewArea.setText(cityName+" "+districtName);

		// The city is looked up by name and the first row is taken. The district is matched by
		// name among that city's rows. If no district matches, the "whole city" entry is used and
		// schools are queried by the city id. If no city matches, nothing is queried.
		List<BaseCity> baseCities = DAOHelperPublic.getInstance(mContext).findByKeyValue(new BaseCity(),"cityName",cityName);

		if ( baseCities != null && baseCities.size() > 0 ) {
			baseCity = baseCities.get(0);
			baseDistrict = null;
			List<BaseDistrict> baseDistricts = DAOHelperPublic.getInstance(mContext).findByKeyValue(new BaseDistrict(),"cityId",String.valueOf(baseCity.getCityId()));
			if(baseDistricts != null){
				for(BaseDistrict district:baseDistricts){
					if(TextUtils.equals(districtName, district.getDictrictName())){
						baseDistrict = district;
						break;
					}
				}
			}
			// Example: if the city matches but none of its districts is named districtName, the
			// whole-city entry is kept and schools are queried by the city id.
			if(baseDistrict != null){
				query(mContext, true, baseDistrict.getDictrictId());
			}else{
				baseDistrict = wholeCityDistrict();
				query(mContext, true, baseCity.getCityId());
			}
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 11111 is the confirm screen: its school, grade and class are copied onto
            // this screen's launching intent, set as the result and this screen finishes.
            if (requestCode == 11111) {
                schoolInfo = (SchoolInfo) data.getSerializableExtra("school_info");
                Intent intent = getIntent();
                intent.putExtra("school_info", schoolInfo);
                intent.putExtra("grade_info", data.getSerializableExtra("grade_info"));
                intent.putExtra("class_info", data.getSerializableExtra("class_info"));
                setResult(RESULT_OK, intent);
                AppManager.getInstance().finishActivity();
            }else if(requestCode == 100){
                String cityStr = data.getStringExtra("select_city");
                if(!TextUtils.isEmpty(cityStr)){
                    // The area label briefly shows the new city with the old district name; it is
                    // reset after the district is known.
                    baseCity = JSON.parseObject(cityStr,BaseCity.class);
                    cityName = baseCity.getCityName();
                    textViewCurCity.setText(cityName);
                    textViewArea.setText(cityName+" "+districtName);
                }
                String districtStr = data.getStringExtra("select_district");
                if(!TextUtils.isEmpty(districtStr)){
                    baseDistrict = JSON.parseObject(districtStr,BaseDistrict.class);
                }else{
                    // No district chosen: the same "whole city" entry as in getDictricts.
                    baseDistrict = wholeCityDistrict();

                }
				// Districts are rebuilt for the current baseCity, the selection and label follow
				// baseDistrict, schools are re-queried and the form below the area is cleared.
				getDictricts();
                chooseSchoolChooseAreaAdapter.setData(districts);
				selectDistrict = baseDistrict;
                districtName = baseDistrict.getDictrictName();
                textViewArea.setText(cityName+" "+districtName);
                query(mContext, true, baseDistrict.getDictrictId());
				clearSchoolAndGradeAndClassData();
            }
        }
    }

    /**
	 * 请求学校列表
	 *
	 * @param context
	 * @param isShowDialog
	 * @param areaId 学校区域id
	 */
	private void query(final Context context, final boolean isShowDialog, long areaId) {
		// The dialog is shown only when isShowDialog is set, and responses are applied only while
		// shouldHandleResponseData is true.
		BusinessSchool.query(context, areaId, new RequestHandler<List<SchoolInfo>>() {
            private CustomLoadDataDialog dialog = null;
			@Override
			public void onStart() {
                if (isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_request)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
                }
			}


			@Override
			public void onSuccess(List<SchoolInfo> result) {
				if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
					// A null result becomes an empty list, and the placeholder is always put at
					// index 0, so the list holds at least that entry.
					schoolInfos = result;
					if(schoolInfos == null){
						schoolInfos = new ArrayList<SchoolInfo>();
					}
					schoolInfos.add(0, getCreateSchoolInfo(""));
					schoolAdapter.setData(schoolInfos);
					// The list stays hidden here; only the "DATA" receiver shows it.
					listViewSchool.setVisibility(View.GONE);

				}
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
					AppException.handleException(context, errorCode, errorMessage);
				}
			}
		});
	}

	/**
	 * Builds the placeholder: its name is the prefix string, the keyword and the suffix string,
	 * and id 0 marks it. Example: query passes "", so the name is just prefix and suffix.
	 */
	private SchoolInfo getCreateSchoolInfo(String keyWord){
		SchoolInfo schoolInfo = new SchoolInfo();
		schoolInfo.setSchoolName(getString(R.string.activity_classjoin_createclass_search_school_no_data_tip_pre)+ keyWord +getString(R.string.activity_classjoin_createclass_search_school_no_data_tip_suf));
		schoolInfo.setSchoolId(0L);
		return schoolInfo;
	}

	@Override
	protected void onDestroy() {
		// Unregistering first; the catch covers a receiver that was never registered.
		unRegisterBroadCastReceiver();
		super.onDestroy();
	}

	private void registerBroadCastReceiver(){
		testData = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				// abortBroadcast stops an ordered broadcast from reaching further receivers.
				abortBroadcast();
				// Shows the list only when the adapter has rows, rebinding and notifying it so the
				// current rows are drawn.
				if(schoolAdapter.getCount()>0){
					listViewSchool.setAdapter(schoolAdapter);
					schoolAdapter.notifyDataSetChanged();
					listViewSchool.invalidate();
					listViewSchool.setVisibility(View.VISIBLE);
				}
			}
		};
		registerReceiver(testData,new IntentFilter("DATA"));
	}

	private void unRegisterBroadCastReceiver(){
		try{
			unregisterReceiver(testData);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void getDictricts(){
		BaseDistrict district = new BaseDistrict();
		if(!TextUtils.isEmpty(cityName) && baseCity != null){
			// districts is replaced by the rows for the current city. A "whole city" entry is put
			// at index 0 with the city id as its district id, so querying it asks for the whole
			// city. When cityName is empty or baseCity is not known, the list is left as it was.
			districts = DAOHelperPublic.getInstance(mContext).findByKeyValue(district,"cityId",String.valueOf(baseCity.getCityId()));
			districts.add(0, wholeCityDistrict());
		}
	}

	/** The "whole city" entry of baseCity: the city id stands in as the district id. */
	private BaseDistrict wholeCityDistrict(){
		BaseDistrict district = new BaseDistrict();
		district.setCityId(baseCity.getCityId());
		district.setDictrictName(getString(R.string.activity_classjoin_createclass_text_whole_city));
		district.setDictrictId(baseCity.getCityId());
		return district;
	}

	/** 根据输入查询条件显示学校项 */
	private void doSearch(String keyWord) {
		// The placeholder text is updated with the keyword before filtering, so it follows what
		// the user types.
		schoolAdapter.updateNoSchoolData(getCreateSchoolInfo(keyWord));
		schoolAdapter.getFilter().filter(keyWord);
	}

	/**
	 * 请求年级列表
	 *
	 * @param context
	 * @param isShowDialog
	 * @param schoolId 学校id
	 */
	private void grades(final Context context, final boolean isShowDialog,
			long schoolId) {
		// Unlike query and buildClass, its callbacks apply results without checking
		// shouldHandleResponseData.
		BusinessSchool.grades(context, schoolId, new RequestHandler<List<GradeInfo>>() {
            private CustomLoadDataDialog dialog = null;
			@Override
			public void onStart() {
                if (isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_request)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
                }
			}

			@Override
			public void onSuccess(List<GradeInfo> result) {
                CustomLoadDataDialog.dismiss(dialog);
				// gradeInfos and the adapter share the result so item clicks index the same list.
				gradeInfos = result;
				gradeAdapter.setData(gradeInfos);
				listViewGrade.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
                CustomLoadDataDialog.dismiss(dialog);
				AppException.handleException(context, errorCode, errorMessage);
			}
		});
	}

	/**
	 * 检查提交按钮状态
	 */
	@SuppressLint("NewApi")
	private void checkBtnStatus() {
		// Submit is enabled only for a class name of 2 or more characters. Example: "1" stays
		// disabled, "1A" enables it. Leading and trailing spaces do not count.
		if(TextUtils.isEmpty(editTextClass.getText().toString().trim())){
			// View.setAlpha exists only from API 11, hence the SDK check and the lint suppression;
			// setEnabled runs on all versions.
			if(Build.VERSION.SDK_INT > 10){
				getHeaderButtonRight().setAlpha(0.6f);
			}
			getHeaderButtonRight().setEnabled(false);
		}else{
			if(editTextClass.getText().toString().trim().length()>= 2) {
                if (Build.VERSION.SDK_INT > 10) {
                    getHeaderButtonRight().setAlpha(1f);
                }
                getHeaderButtonRight().setEnabled(true);
            }else {
                if (Build.VERSION.SDK_INT > 10) {
                    getHeaderButtonRight().setAlpha(0.6f);
                }
                getHeaderButtonRight().setEnabled(false);
			}
		 }
	}

	/**
	 * 创建班级
	 */
	private void buildClass(final Context context, Boolean isShowDialog, long schoolId, long gradeId, String className) {

		// The submit dialog is shown only when isShowDialog is true; results are applied only
		// while shouldHandleResponseData is true.
		BusinessSchool.buildClass(context, schoolId, gradeId, className, new RequestHandler<ClassInfo>() {
            private CustomLoadDataDialog dialog = null;
			@Override
			public void onStart() {
                if (isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_submit)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
                }
			}

			@Override
			public void onSuccess(ClassInfo result) {
				if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
					classInfo = result;
					// The picked school's name is copied onto the class, and the class is set as
					// this screen's result before moving on, so the caller receives it even if the
					// flow stops here.
					classInfo.setSchoolName(schoolInfo.getSchoolName());
					Intent intent = getIntent();
					intent.putExtra("class_info", classInfo);
					setResult(RESULT_OK,intent);
					// hasNew equal to 1 goes straight to the confirm screen; any other value first
					// shows the dialog built from the class name.
					if ( classInfo.getHasNew() == 1 ) {
						gotoClassInfoEnsure();
					}else{
						showCreateResult();
					}
				}
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
					AppException.handleException(context, errorCode, errorMessage);
				}
			}
		});
	}

	/**
	 * 提示班级已存在，确认后前往班级信息确认
	 */
	private void showCreateResult(){
		// Back and outside touches cannot close the dialog; only cancel or yes does, and only yes
		// continues.
		CustomDialog dialog = new CustomDialog.Builder(mContext)
		.setMessage(classInfo.getClassName()+getString(R.string.activity_classjoin_createclass_dialog_class_exist_message_suf))
		.setNegativeButton(getString(R.string.cancel),
	            new android.content.DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which){
	                	dialog.dismiss();
	                }
	            })
	    .setPositiveButton(getString(R.string.yes),
	            new android.content.DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	dialog.dismiss();
	                	gotoClassInfoEnsure();
	                }
	            }).setMessageGravity(Gravity.CENTER_HORIZONTAL).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	private void gotoClassInfoEnsure(){
		// 如果选了年级则设置新班级的名字
		if(gradeInfo!=null){
			// The grade name is prepended with no separator, e.g. grade "Grade 3" and class "Class
			// 2" become "Grade 3Class 2".
			classInfo.setClassName(gradeInfo.getGradeName() + classInfo.getClassName());
		}

		Intent intent = new Intent(mContext,ClassJoinConfirmClassActivity.class);
		intent.putExtra("class_info", classInfo);
		// come_from and child_id are forwarded from this screen's own intent, with 0 when absent.
		intent.putExtra("come_from", getIntent().getIntExtra("come_from", 0));
		intent.putExtra("child_id", getIntent().getLongExtra("child_id", 0));
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 11111 is handled in onActivityResult, which passes the confirm screen's
		// result on.
		startActivityForResult(intent,11111);
	}

	/**
	 * 联系客服
	 */
	private void callCustomerService(){
		// Reached only from the placeholder school entry when city and district are known; like
		// showCreateResult it can be closed only by its buttons.
		CustomDialog dialog = new CustomDialog.Builder(mContext)
		.setMessage(getString(R.string.activity_classjoin_createclass_dialog_call_service_message))
		.setNegativeButton(getString(R.string.cancel),
	            new android.content.DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which){
	                	dialog.dismiss();
	                }
	            })
	    .setPositiveButton(getString(R.string.yes),
	            new android.content.DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                	dialog.dismiss();
						// Yes opens the chat screen with fixed arguments after the dialog closes.
						ChatUtils.gotoChatActivity(ClassJoinCreateClassActivity.this, "1000", false,"");
	                }
	            }).setMessageGravity(Gravity.CENTER_HORIZONTAL).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

}
