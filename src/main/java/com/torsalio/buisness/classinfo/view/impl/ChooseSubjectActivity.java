/*
 * Lets the user pick a subject for a class and returns it to the caller as a JSON string.
 * getIntentData reads class_id and an optional previously chosen subject under "select_subject",
 * initViews marks that subject in the adapter, and the presenter then fills the list through
 * showSubjects. Tapping a row records the choice in the adapter, writes it back under the same key
 * with RESULT_OK and closes; onActivityResult relays a result for request 100 the same way.
 */
package com.torsalio.buisness.classinfo.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.torsalio.buisness.classinfo.presenter.ClassInfoPresenter;
import com.torsalio.buisness.classinfo.domain.SubjectInfo;
import com.torsalio.buisness.classinfo.view.SubjectView;
import com.torsalio.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseSubjectActivity extends BaseActivity implements SubjectView {

    private SubjectInfo selectedSubject = null;
    private List<SubjectInfo> subjects = new ArrayList<SubjectInfo>();
    private Context context;
    private ListView listView;
    private SubjectAdapter adapter;
    private long classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_choose_subject);
        context = this;

        getIntentData();
        initViews();

        new ClassInfoPresenter(context, this).getSubjectList(classId);
    }

    private void getIntentData() {
        classId = getIntent().getLongExtra("class_id", 0);

        String selectedSubjectString = getIntent().getStringExtra("select_subject");
        // A missing or empty string leaves selectedSubject null, so nothing is preselected;
        // otherwise fastjson rebuilds the SubjectInfo from the JSON passed in.
        if (!TextUtils.isEmpty(selectedSubjectString)) {
            selectedSubject = JSON.parseObject(selectedSubjectString, SubjectInfo.class);
        }
    }

    private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishCurrentActivity();
            }
        });

        hideHeaderButtonRight(true);
        getHeaderTextViewTitle().setText(getString(R.string.activity_choose_subject_title));

        listView = (ListView) findViewById(R.id.listViewSubject);
        adapter = new SubjectAdapter(context, subjects);
        listView.setAdapter(adapter);

        // The selection reaches the adapter before any subjects arrive, since the presenter call
        // in onCreate comes after initViews.
        if (selectedSubject != null) {
            adapter.setSelectedSubject(selectedSubject);
        }

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedSubject = subjects.get(position);
                adapter.setSelectedSubject(selectedSubject);

                Intent intent = getIntent();
                // Encoded with fastjson to match getIntentData, so a caller can pass this string
                // back next time to preselect the same subject.
                intent.putExtra("select_subject", JSON.toJSONString(selectedSubject));
                setResult(Activity.RESULT_OK, intent);
                AppManager.getInstance().finishCurrentActivity();
            }
        });
    }

    @Override
    public void showSubjects(List<SubjectInfo> result) {
        // Replaces the field so clicks index the list the adapter now shows.
        subjects = result;
        adapter.setData(subjects);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Only request code 100 is relayed: its select_subject string is copied unchanged into
            // this screen's result and the screen finishes.
            if (requestCode == 100) {
                Intent intent = getIntent();
                intent.putExtra("select_subject", data.getStringExtra("select_subject"));
                setResult(Activity.RESULT_OK, intent);
                AppManager.getInstance().finishCurrentActivity();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
