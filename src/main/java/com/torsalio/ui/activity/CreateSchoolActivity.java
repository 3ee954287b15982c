/*
 * Collects a school name and a school type, then creates the school in the area given by the
 * launching intent. The type is picked in CreateSchoolChooseTypeActivity, which is started for a
 * result with CHOOSE_SCHOOLTYPE_REQUESTCODE. onActivityResult reads it back, stores the SchoolType
 * and shows its name. The done button runs checkInput and calls addSchool when it returns an empty
 * string. On success, a SchoolInfo built from the typed name, the returned id and the chosen type
 * id is returned with RESULT_OK as "school_info".
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.business.BusinessSchool;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.http.model.SchoolInfo;
import com.torsalio.http.model.SchoolType;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ToastUtils;

public class CreateSchoolActivity extends BaseActivity {

    private Context mContext;

    /**
     * Defaults to 0 when the intent carries no AREA_ID, and that 0 is still sent as the area.
     */
    private long areaId;
    private String city;
    private String district;
    private TextView textViewSchoolType;
    private EditText editTextSchoolName;
    private TextView textViewLocation;
    public final static String AREA_ID = "area_id";
    public final static String CITY = "city";
    public final static String DISTRICT = "district";
    public static final String CHOOSE_SCHOOLTYPE = "schooltype";
    public static final int CHOOSE_SCHOOLTYPE_REQUESTCODE = 10000;
    /**
     * Stays null until a type comes back from the chooser screen. addSchool reads its id.
     */
    private SchoolType schoolType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_create_school);
        mContext = this;
        getIntentData();
        initViews();
    }

    private void getIntentData() {
        city = getIntent().getStringExtra(CITY);
        district = getIntent().getStringExtra(DISTRICT);
        areaId = getIntent().getLongExtra(AREA_ID, 0);
    }

    private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves without confirmation and without setting a result.
                AppManager.getInstance().finishActivity();
            }
        });
        hideHeaderButtonRight(false);
        getHeaderButtonRight().setText("完成");
        getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long userId = AppSharedPreferences.getInstance().getUserId();
                String name = editTextSchoolName.getText().toString().trim();
                String schoolTypeNmae = textViewSchoolType.getText().toString();
                // Validation checks the type label's text, not the schoolType field.
                String error = checkInput(name, schoolTypeNmae);
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.showToastImage(mContext, error, R.drawable.app_icon);
                    return;
                } else {
                    addSchool(mContext, true, name, schoolType.getSchoolTypeId(), areaId);
                }
            }
        });
        getHeaderTextViewTitle().setText("创建学校");

        editTextSchoolName = (EditText) findViewById(R.id.editTextSchoolName);
        textViewSchoolType = (TextView) findViewById(R.id.textViewSchoolType);
        textViewLocation = (TextView) findViewById(R.id.textViewLocation);
        // If either part is missing from the intent, both parts are taken from preferences, each
        // defaulting to empty. For example, an intent with a city but no district shows the saved
        // city and district, not the intent's city.
        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
            String cityString = AppSharedPreferences.getInstance().getStringValue("location_city", "");
            String districtString = AppSharedPreferences.getInstance().getStringValue("location_district", "");
            textViewLocation.setText(cityString + "、" + districtString);
        } else {
            textViewLocation.setText(city + "、" + district);
        }

        findViewById(R.id.linearLayoutSchoolType).setOnClickListener(myOnClickListener);
    }

    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linearLayoutSchoolType: {
                    // The braces only scope this case; the break below ends the switch.
                    startActivityForResult(new Intent(mContext, CreateSchoolChooseTypeActivity.class), CHOOSE_SCHOOLTYPE_REQUESTCODE);
                }
                break;
            }
        }
    };

    /**
     * Returns the message of the first failing rule, in this order: empty name, name under two
     * characters, no type label. An empty string means every check passed.
     */
    private String checkInput(String name, String schoolTypeName) {
        String error = "";
        if (TextUtils.isEmpty(name))
            error = "学校名称不能为空";
        else if (name.length() < 2)
            error = "学校名称长度不能少于两个字数";
        else if (TextUtils.isEmpty(schoolTypeName))
            error = "请选择学校类型";
        return error;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as leaving the chooser with its back button, leave
        // the current type and label untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSE_SCHOOLTYPE_REQUESTCODE) {
                schoolType = (SchoolType) data.getSerializableExtra(CHOOSE_SCHOOLTYPE);
                textViewSchoolType.setText(schoolType.getSchoolTypeName());
            } else if (requestCode == 101) {
                Intent intent = getIntent();
                intent.putExtra("grade_info", data.getSerializableExtra("grade_info"));
                intent.putExtra("class_info", data.getSerializableExtra("class_info"));
                setResult(RESULT_OK, intent);
                AppManager.getInstance().finishActivity();
            }
        }
    }

    private void addSchool(final Context context, final boolean isShowDialog, final String schoolName, final long schoolTypeId, final long areaId) {
        BusinessSchool.addSchool(context, schoolTypeId, schoolName, areaId, new RequestHandler<AppPublicResponse>() {
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if (isShowDialog)
                    dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_submit)).setCanCancel(true)
                            .setCanceledOnTouchOutside(false).create();
            }

            @Override
            public void onSuccess(AppPublicResponse result) {
                CustomLoadDataDialog.dismiss(dialog);
                // The name comes from the validated input, not from the response. Only the school
                // id is taken from the server.
                SchoolInfo schoolInfo = new SchoolInfo();
                schoolInfo.setSchoolName(schoolName);
                schoolInfo.setSchoolId(result.getSchoolId());
                schoolInfo.setSchoolTypeId(schoolTypeId);

                // The intent names ChooseGradeActivity but is only passed to setResult here. The
                // caller receives it as result data, and nothing is started.
                Intent intent = new Intent(context, ChooseGradeActivity.class);
                intent.putExtra("school_info", schoolInfo);
                setResult(RESULT_OK, intent);
                AppManager.getInstance().finishActivity();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                CustomLoadDataDialog.dismiss(dialog);
                // On failure the screen stays open, keeping the typed name and the chosen type.
                AppException.handleException(context, errorCode, errorMessage);
            }
        });
    }
}
