/*
 * Lets the user pick a school within a city and district, then returns the chosen school, grade
 * and class to the caller. The city and district names come from stored location preferences, or
 * from a location lookup when either is empty. They are matched against the local database to set
 * baseCity and baseDistrict, and the id of that district drives query. Each successful query
 * replaces the list and appends a row with school id 0 at its end, and that row opens a popup for
 * creating a school or contacting service. Picking a real school starts ChooseGradeActivity under
 * request code 101, and its result is copied into this activity's intent and returned with
 * RESULT_OK before the activity finishes.
 */
package com.torsalio.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.business.BusinessSchool;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.model.SchoolInfo;
import com.torsalio.storage.db.DAOLocalDataRequest;
import com.torsalio.storage.db.model.BaseCity;
import com.torsalio.storage.db.model.BaseDistrict;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.storage.preferences.UserSharedPreferences;
import com.torsalio.ui.adapter.ChooseSchoolAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.LocationUtil;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class ChooseSchoolActivity extends BaseActivity{

    /**
     * Extra key used to send a school to ChooseGradeActivity, to return it to the caller, and to
     * read the school that CreateSchoolActivity sends back.
     */
    public static final String SCHOOL_INFO = "school_info";
    private Context mContext;
    private ListView listViewSchool;
    private ChooseSchoolAdapter schoolAdapter;

    /**
     * Backing list handed to the adapter. It starts with only the create-school row, and each
     * successful query replaces it with a new list.
     */
    private List<SchoolInfo> schoolInfos = new ArrayList<SchoolInfo>();
    private SchoolInfo schoolInfo;

    private TextView textViewCity;
    private TextView textViewDistrict;
    private String city;
    private String district;
    private EditText editTextSchool;
    private BroadcastReceiver testData;

    /**
     * Request code for CreateSchoolActivity. The city and district pickers both use the literal
     * 100, and grade selection uses 101.
     */
    public static final int CREATE_SCHOOL_REQUESTCODE = 100003;

    /**
     * Both stay null until a city is resolved from the database or returned by a picker, and item
     * clicks refuse to go on while either is null.
     */
    private BaseCity baseCity = null;
    private BaseDistrict baseDistrict = null;

    public static final String NO_SCHOOL_TIP = "还没有您的学校?";

    public static final int TYPE_TEACHER = 0;
    public static final int TYPE_PARENT = 1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_choose_school);
        mContext = this;
        initViews();
    }

    private void initViews(){
        // Seeding the create-school row means the list offers it before any query returns, and
        // also when the location never resolves.
        schoolInfos.add(getCreateSchoolInfo());

        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManager.getInstance().finishActivity();
            }
        });
        hideHeaderButtonRight(true);
        getHeaderTextViewTitle().setText("选择学校");

        textViewCity = (TextView) findViewById(R.id.textViewCity);
        textViewDistrict = (TextView) findViewById(R.id.textViewDistrict);

        // When either key is empty, LocationUtil runs and its success callback rereads the same
        // two keys. Nothing is queried if they are still empty after that.
        city = AppSharedPreferences.getInstance().getStringValue("location_city","");
        district = AppSharedPreferences.getInstance().getStringValue("location_district","");
        if(TextUtils.isEmpty(city) || TextUtils.isEmpty(district)){

            final LocationUtil locationUtil = new LocationUtil(mContext);
            locationUtil.setLocationInterface(new LocationUtil.LocationInterface() {
                @Override
                public void locationSuccess() {
                    city = AppSharedPreferences.getInstance().getStringValue("location_city","");
                    district = AppSharedPreferences.getInstance().getStringValue("location_district","");
                    if(!TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)){
                        getLocationCityData();
                    }
                }
            });
            locationUtil.loadLocation();
        }else{
            getLocationCityData();
        }

        listViewSchool = (ListView) findViewById(R.id.listViewSchool);
        schoolAdapter = new ChooseSchoolAdapter(mContext, schoolInfos);
        listViewSchool.setAdapter(schoolAdapter);
        listViewSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                schoolInfo = (SchoolInfo) schoolAdapter.getItem(position);
                //还没有您的学校?
                if(schoolInfo.getSchoolId()==0){
                    // Creating a school passes baseDistrict's id as area_id, so a resolved
                    // district is required here and not just the two names.
                    if(TextUtils.isEmpty(city) || TextUtils.isEmpty(district) || baseDistrict == null) {
                        ToastUtils.toastShort(mContext,"请先选择区域");
                    }else{
                        showPopWindowAddSchool(findViewById(R.id.mainLayout),mContext);
                    }
                }else{
                    // The grade screen's result comes back under 101, and onActivityResult
                    // forwards it to this activity's caller.
                    if(baseCity!=null && baseDistrict!=null) {
                        Intent intent = new Intent(mContext, ChooseGradeActivity.class);
                        intent.putExtra(SCHOOL_INFO, schoolInfo);
                        startActivityForResult(intent, 101);
                    }else{
                        ToastUtils.toastShort(mContext,"数据正在加载，请稍后再试");
                    }
                }
            }
        });

        editTextSchool = (EditText) findViewById(R.id.editTextSchool);
        addSearchTextChangedListener();

        // Both layouts share myOnClickListener, which branches on the clicked view's id.
        findViewById(R.id.linearLayoutCity).setOnClickListener(myOnClickListener);
        findViewById(R.id.linearLayoutDistrict).setOnClickListener(myOnClickListener);

        // The receiver registered here is released in onDestroy.
        registerBroadCastReceiver();

    }

    /** The "whole city" district of baseCity: the city id stands in as the district id. */
    private BaseDistrict wholeCityDistrict(){
        BaseDistrict wholeCity = new BaseDistrict();
        wholeCity.setCityId(baseCity.getCityId());
        wholeCity.setDictrictId(baseCity.getCityId());
        wholeCity.setDictrictName("全市");
        return wholeCity;
    }

    /**
     * Shows the names first, then resolves them. If no city row matches the name, baseCity and
     * baseDistrict are left unchanged and no query runs. Example: city id 5 is found and the
     * district name matches rows in cities 3 and 5, so the row in city 5 is used; with no match,
     * the district becomes whole-city with id 5 and query(5) runs.
     */
    private void getLocationCityData(){
        textViewCity.setText(city);
        textViewDistrict.setText(district);

        // Matches rows by exact city name, and only the first row is used.
        List<BaseCity> baseCityList = DAOLocalDataRequest.getInstance_2(mContext).findByKeyValue(new BaseCity(),"cityName", city);
        if(baseCityList!=null && baseCityList.size()>0){
            baseCity = baseCityList.get(0);

            // The district is looked up by name and the first match in the resolved city is taken.
            // If none is found, a whole-city district is used and the query runs on the city id.
            List<BaseDistrict> baseDistrictList = DAOLocalDataRequest.getInstance_2(mContext).findByKeyValue(new BaseDistrict(), "districtName", district);
            BaseDistrict foundDistrict = null;
            if (baseDistrictList != null) {
                for (BaseDistrict item : baseDistrictList) {
                    // The casts make this a numeric comparison whatever numeric type the getters
                    // return.
                    if ((long) item.getCityId() == (long) baseCity.getCityId()) {
                        foundDistrict = item;
                        break;
                    }
                }
            }
            if (foundDistrict != null) {
                baseDistrict = foundDistrict;
                query(mContext, true,baseDistrict.getDictrictId());
            }else{
                baseDistrict = wholeCityDistrict();
                // The label switches to the whole-city name so that the screen matches the id
                // being queried.
                district = baseDistrict.getDictrictName();
                textViewDistrict.setText(district);
                query(mContext,true,baseCity.getCityId());
            }
        }
    }

    /**
     * 自主创建、联系客服或客服回拨
     */
    private void showPopWindowAddSchool(View viewParent, final Context context) {
        // Any exception while building or showing the popup is printed and swallowed, and in that
        // case no popup appears.
        try {
            final View contentView = View.inflate(context, R.layout.popup_add_school, null);
            final PopupWindow popupWindow = new PopupWindow(context);
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The popup is focusable and has a non-null background, which lets it close on outside
            // touches and the back key.
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            contentView.findViewById(R.id.layoutCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            //自主创建
            contentView.findViewById(R.id.buttonSelfCreate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent createSchool = new Intent(mContext, CreateSchoolActivity.class);
                    createSchool.putExtra("city", city);
                    createSchool.putExtra("district", district);
                    // area_id is the district id, or the city id when the whole-city district is
                    // selected.
                    createSchool.putExtra("area_id",baseDistrict.getDictrictId());
                    startActivityForResult(createSchool, CREATE_SCHOOL_REQUESTCODE);
                    popupWindow.dismiss();
                }
            });

            //联系客服
            contentView.findViewById(R.id.buttonCallService).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the dialer with the service number taken from string resources.
                    UiHelper.startDialer(mContext, getResources().getString(R.string.service_telephone));
                    popupWindow.dismiss();
                }
            });

            //客服回拨
            contentView.findViewById(R.id.buttonServiceCallBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // The message includes the stored login_name, which is an empty string when
                    // none is stored.
                    new CustomDialog.Builder(mContext).setTitle("温馨提示")
                            .setMessage("我们将两分钟内拨打您的手机号" + UserSharedPreferences.getInstance().getStringValue("login_name", "") + ",请保持开机。同时，所有进展情况将在\"消息\"界面私信您！")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                }
            });

            contentView.findViewById(R.id.buttonCancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // Shown over the activity's mainLayout, which the click handler passes in.
            popupWindow.showAtLocation(viewParent, Gravity.FILL_VERTICAL, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Both pickers use request code 100, and onActivityResult tells their results apart by
            // which extras are present.
            if (view.getId() == R.id.linearLayoutCity) {
                Intent intent = new Intent(mContext, ChooseCityActivity.class);
                startActivityForResult(intent, 100);
            } else if (view.getId() == R.id.linearLayoutDistrict) {

                if(baseCity!=null){
                    Intent intent = new Intent(mContext, ChooseDistrictActivity.class);
                    // The city is sent as a fastjson string, and the pickers' results are read
                    // back in the same string form.
                    intent.putExtra("select_city", JSON.toJSONString(baseCity));
                    startActivityForResult(intent, 100);
                }else{
                    // The district picker needs a resolved city, so nothing opens until baseCity
                    // is set.
                    ToastUtils.showToastImage(mContext, "暂无该城市数据", R.drawable.app_icon);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored and leave all state as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                schoolInfo = (SchoolInfo) data.getSerializableExtra(SCHOOL_INFO);
                // The launching intent is reused as the result, so the caller's own extras return
                // alongside the school, grade and class.
                Intent intent = getIntent();
                intent.putExtra(SCHOOL_INFO,schoolInfo);
                intent.putExtra("grade_info",data.getSerializableExtra("grade_info"));
                intent.putExtra("class_info",data.getSerializableExtra("class_info"));
                setResult(Activity.RESULT_OK,intent);
                AppManager.getInstance().finishActivity();
            } else if (requestCode == 100) {
                // When select_city is missing or empty, the current baseCity is kept.
                String cityStr = data.getStringExtra("select_city");
                if(!TextUtils.isEmpty(cityStr)){
                    baseCity = JSON.parseObject(cityStr, BaseCity.class);
                    city = baseCity.getCityName();
                    if (!TextUtils.isEmpty(city)) {
                        textViewCity.setText(city);
                    }
                }
                // When no district comes back, the whole-city district of the current baseCity is
                // used. Example: the city picker returns city id 12 with no district, so the
                // district id becomes 12, the whole-city name is shown, and query(12) runs.
                String districtStr = data.getStringExtra("select_district");
                if(!TextUtils.isEmpty(districtStr)) {
                    baseDistrict = JSON.parseObject(districtStr, BaseDistrict.class);
                }else{
                    baseDistrict = wholeCityDistrict();
                }

                district = baseDistrict.getDictrictName();
                // A query runs only when the district has a non-empty name.
                if (!TextUtils.isEmpty(district)) {
                    textViewDistrict.setText(district);
                    query(mContext, true, baseDistrict.getDictrictId());
                }

            }else if(requestCode == CREATE_SCHOOL_REQUESTCODE){
                // Refreshes the list without a dialog so the new school can appear, then goes
                // straight to grade selection with the school that was just created.
                query(mContext, false, baseDistrict.getDictrictId());
                schoolInfo = (SchoolInfo) data.getSerializableExtra(SCHOOL_INFO);
                Intent intent = new Intent(mContext, ChooseGradeActivity.class);
                intent.putExtra(SCHOOL_INFO,schoolInfo);
                startActivityForResult(intent, 101);
            }
        }
    }

    private void addSearchTextChangedListener() {
        editTextSchool.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The keyword is trimmed so that surrounding spaces do not change the match.
                // Matching itself is done by the adapter's Filter, which runs asynchronously.
                String keyWord = s.toString().trim();
                schoolAdapter.getFilter().filter(keyWord);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 查询学校
     *
     */
    private void query(final Context context, final boolean isShowDialog, long area_id) {
        // area_id is either a district id or a city id in the whole-city case.
        BusinessSchool.query(context,area_id, new RequestHandler<List<SchoolInfo>>() {
            // Each call gets its own handler with its own dialog. The dialog stays null when
            // isShowDialog is false, but dismiss is called with it in both outcomes.
            private CustomLoadDataDialog dialog = null;

            public void onStart() {
                if(isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(context)
                            .setMessage(getString(R.string.dialog_title_request))
                            .setCanCancel(true)
                            .setCanceledOnTouchOutside(false)
                            .create();
                }
            }

            public void onSuccess(List<SchoolInfo> result) {
                CustomLoadDataDialog.dismiss(dialog);

                // The result list itself is stored and then has the create-school row added, so
                // that row always ends the list. A null result becomes an empty list holding only
                // that row.
                schoolInfos = result;
                if(schoolInfos == null) {
                    schoolInfos = new ArrayList<SchoolInfo>();
                }
                schoolInfos.add(getCreateSchoolInfo());
                schoolAdapter.setData(schoolInfos);
            }

            public void onFailure(String errorCode, String errorMessage) {
                CustomLoadDataDialog.dismiss(dialog);
                // On failure the current list is left on screen unchanged.
                AppException.handleException(context, errorCode, errorMessage);
            }
        });
    }

    /**
     * School id 0 marks this row, and the item click handler treats any entry with id 0 as the
     * create-school option.
     */
    private SchoolInfo getCreateSchoolInfo(){
        SchoolInfo schoolInfo = new SchoolInfo();
        schoolInfo.setSchoolName(NO_SCHOOL_TIP);
        schoolInfo.setSchoolId(0);
        return schoolInfo;
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the receiver does not outlive the activity.
        unRegisterBroadCastReceiver();
        super.onDestroy();
    }

    private void registerBroadCastReceiver(){
        // On a "DATA" broadcast, the list is redrawn from the adapter's current data. When the
        // broadcast is ordered, abortBroadcast also stops it from reaching later receivers.
        testData = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                abortBroadcast();
                schoolAdapter.notifyDataSetChanged();
                listViewSchool.invalidate();
            }
        };
        IntentFilter dataFilter = new IntentFilter();
        dataFilter.addAction("DATA");
        registerReceiver(testData, dataFilter);

    }

    private void unRegisterBroadCastReceiver(){
        // Failures such as the receiver not being registered are printed and ignored, so teardown
        // continues.
        try{
            unregisterReceiver(testData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
