/*
 * Fetches every school type from the server when the screen opens and lists them. Tapping one
 * returns that SchoolType to the caller under CreateSchoolActivity.CHOOSE_SCHOOLTYPE with
 * RESULT_OK. The adapter and the click handler share schoolTypes, so a tapped position indexes the
 * same list the adapter shows.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.business.BusinessSchool;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.model.SchoolType;
import com.torsalio.ui.adapter.ChooseSchoolTypeAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;

import java.util.ArrayList;
import java.util.List;

public class CreateSchoolChooseTypeActivity extends BaseActivity {

    private Context mContext;
    private ListView listViewChooseSchoolType;
    /**
     * Starts empty so the click handler has a list before the request finishes. The whole list is
     * replaced on success.
     */
    private List<SchoolType> schoolTypes = new ArrayList<SchoolType>();

    private ChooseSchoolTypeAdapter chooseSchoolTypeAdapter = null;
    
    public static final String SELECT_GRADE = "select_grade";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_choose_schooltype);
        mContext = this;
        initViews();
        // The list view and its click listener are set up before the request, so the result can be
        // bound as soon as it arrives.
        getAllScholType(mContext, true);
    }
    
    private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity();
            }
        });
        // The right header button is hidden because tapping an item already makes the choice.
        hideHeaderButtonRight(true);
        getHeaderTextViewTitle().setText("选择学校类型");
        listViewChooseSchoolType = (ListView) findViewById(R.id.listViewChooseSchoolType);
        listViewChooseSchoolType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into schoolTypes because the adapter was built on
                // this same list.
                SchoolType schoolType = schoolTypes.get(position);
                // A fresh intent carries only the chosen type back to the caller.
                Intent intent = new Intent();
                intent.putExtra(CreateSchoolActivity.CHOOSE_SCHOOLTYPE, schoolType);
                setResult(RESULT_OK, intent);
                AppManager.getInstance().finishActivity();
            }
        });
    }
    
    private void getAllScholType(final Context context, final boolean isShowDialog) {
        BusinessSchool.getAllSchoolType(context, new RequestHandler<List<SchoolType>>() {
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if (isShowDialog)
                    dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_request)).setCanCancel(true)
                            .setCanceledOnTouchOutside(false).create();
            }
            
            @Override
            public void onSuccess(List<SchoolType> result) {
                CustomLoadDataDialog.dismiss(dialog);
                schoolTypes = result;
                // A new adapter is built for each successful result rather than updating an
                // existing one.
                chooseSchoolTypeAdapter = new ChooseSchoolTypeAdapter(mContext, schoolTypes);
                listViewChooseSchoolType.setAdapter(chooseSchoolTypeAdapter);
            }
            
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                CustomLoadDataDialog.dismiss(dialog);
                // On failure the list stays empty, and leaving through the back button returns no
                // result.
                AppException.handleException(context, errorCode, errorMessage);
            }
        });
    }
}
