/*
 * Lists the classes passed in the intent and, when one is tapped, opens ChooseChildActivity for
 * that class, forwarding the optional contact book template. The list comes only from the
 * "class_list" extra; when that extra is missing or empty, a guide view is shown instead of rows.
 * onCreate reads the intent, builds the views and then fills the adapter, an order showClasses
 * relies on because it needs both the list and the views.
 */
package com.torsalio.buisness.homecontactbook.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvovan.cicada.R;
import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.buisness.family.view.impl.ClassListAdapter;
import com.torsalio.buisness.homecontactbook.domain.ContactBookTemplate;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.InfoGuideView;

import java.util.List;

/**
 * 选择班级界面（联系册选择孩子时使用）
 */
public class ChooseClassActivity extends BaseActivity {

    private Context context;
    private ClassListAdapter adapter;
    private List<ClassInfo> classes;
    private ListView listView;
    private InfoGuideView guideView;
    /**
     * Forwarded unchanged to the child screen; it may be null.
     */
    private ContactBookTemplate template;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_teach_or_child_class);
        context = ChooseClassActivity.this;
        getIntentData();
        initViews();
        showClasses();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * get the data from the front page
     */
    private void getIntentData() {
        Intent intent = getIntent();
        template = (ContactBookTemplate)intent.getParcelableExtra("TemplateFragment:Template_Info");
        if (intent.getSerializableExtra("class_list") != null) {
            // classes stays null when the extra is absent; showClasses handles that case.
            classes = (List<ClassInfo>) intent.getSerializableExtra("class_list");
        }
    }

    /**
     * init the view
     */
    private void initViews() {
        // 1 header init
        setHeaderStyleWhiteWithoutLine();
        getHeaderTextViewTitle().setText(getString(R.string.choose_class));
        getHeaderButtonRight().setText("");
        hideHeaderButtonRight(true);// hide right top button
        guideView = (InfoGuideView) findViewById(R.id.guide_layout);
        listView = (ListView) findViewById(R.id.listViewMyTeachClass);
        adapter = new ClassListAdapter(context, baseImageLoader);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped position indexes classes, the same list given to the adapter.
                ClassInfo selectedClass = classes.get(position);
                Intent intent = new Intent(context, ChooseChildActivity.class);
                intent.putExtra("class_info", selectedClass);
                intent.putExtra("TemplateFragment:Template_Info", template);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        // Hides the child section of this shared layout.
        findViewById(R.id.ll_child).setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // show the class list
    private void showClasses() {
        // The guide is hidden first and shown only when there are no classes, with content mode 1.
        guideView.setVisibility(View.GONE);
        if (classes != null && classes.size() > 0) {
            adapter.setData(classes);
        } else {
            guideView.setVisibility(View.VISIBLE);
            guideView.setShowContent(1);
        }
    }
}
