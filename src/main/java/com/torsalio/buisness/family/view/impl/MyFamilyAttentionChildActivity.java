/*
 * Lets the user follow a child by picking their relation to it. onCreate reads child_id from the
 * intent and asks FamilyPresenter for that child's family. When onFamilyInfoLoaded arrives, the
 * child and its members are shown in a six-column grid. The relation is chosen in
 * ChooseRelationActivity and comes back through onActivityResult under request code 2500, and the
 * add button stays disabled until the relation text is non-empty. Tapping add sends the child id
 * and relation to the presenter; success posts a refresh event, shows a toast and closes the
 * screen, while failure shows a dialog or a toast.
 */
package com.torsalio.buisness.family.view.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.buisness.app.domain.EventBusRefreshAppList;
import com.torsalio.buisness.chooserelation.view.impl.ChooseRelationActivity;
import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.buisness.family.presenter.FamilyPresenter;
import com.torsalio.buisness.family.view.AttentionChildView;
import com.torsalio.buisness.family.domain.FamilyInfo;
import com.torsalio.http.model.FamilyMember;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.activity.MyMessageActivity;
import com.torsalio.ui.adapter.FamilyMemberAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;
import com.renvovan.startup.common.ui.view.CustomGridView;
import com.torsalio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NewApi")
public class MyFamilyAttentionChildActivity extends BaseActivity
        implements AttentionChildView {

	
	private ImageView childIconView;
	private TextView childNameView;
	private TextView classNameView;
    private TextView relationView ;
    
    private CustomGridView memberGridView;
    private FamilyInfo familyInfo;
    private FamilyMemberAdapter memberAdapter;
 
	private Context context;
	private DisplayImageOptions defaultIcon;
	private FamilyPresenter familyPresenter;
	/**
	 * 0 when the intent has no child_id extra.
	 */
	private long childId = 0;
    /**
     * Relation text, read from relationView by updateAddButtonState or set from the chooser
     * result, and sent with the add request.
     */
    private String relation ;

   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_family_attention_child);
        AppManager.getInstance().addActivity(this);
		context = this;
        defaultIcon = DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);
        familyPresenter = new FamilyPresenter(context, this);


		// Intent values are read before the fetch, so childId is already set when the presenter is
		// called.
		getIntentValues();
        initViews();
      
        familyPresenter.getChildFamilyInfo(childId);

        // Runs after initViews because it reads relationView. With no preset relation text, the
        // add button starts disabled.
        updateAddButtonState();
	}

	private void getIntentValues() {
		Intent intent = getIntent();
		if(intent != null) {
			Bundle extras = intent.getExtras();
			if(extras != null) {
				childId = extras.getLong("child_id", 0);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	AppManager.getInstance().finishCurrentActivity();
            }
        });
        hideHeaderButtonRight(true);
        getHeaderTextViewTitle().setText(
                getString(R.string.activity_family_attention_child_title));
        
		childIconView = (ImageView) findViewById(R.id.imageViewChildIcon);
		childNameView = (TextView) findViewById(R.id.textViewChildName);
		classNameView = (TextView) findViewById(R.id.textViewClassName);
		memberGridView = (CustomGridView) findViewById(R.id.customGridMember);

        // Each column is a sixth of the stored device width, and each item takes 90% of that. For
        // example, a width of 1080 gives 180 per column and 162 per item.
        int width = Math.round(AppSharedPreferences.getInstance().getDeviceWidth() / 6.0f);
        int itemWidth = Math.round((float)width * 0.9f);
        memberAdapter = new FamilyMemberAdapter(context,
                new ArrayList<FamilyMember>(), itemWidth, baseImageLoader);
        memberGridView.setNumColumns(6);
        memberGridView.setColumnWidth(memberAdapter.getItemViewWidth());
        memberGridView.setAdapter(memberAdapter);

        // The adapter starts empty and is filled only in setViewData from familyInfo, so position
        // indexes that family's member list.
        memberGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FamilyMember familyMember = familyInfo.getFamilyMembers().get(position);
                Intent intent = new Intent(context, MyMessageActivity.class);
                intent.putExtra("user_id", familyMember.getUserId());
                List<ClassInfo> classInfoList = familyInfo.getChildInfo().getChildClassInfos();
                // Uses the child's first class id, or 0 when the child has none.
                long classId = ((classInfoList != null && classInfoList.size() > 0) ? classInfoList.get(0).getClassId() : 0);
                intent.putExtra("class_id", classId);
                context.startActivity(intent);
            }
        });

        findViewById(R.id.buttonAdd).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // This is reachable only while relation is non-empty, because updateAddButtonState
                // disables the button otherwise.
                familyPresenter.attentionChild(childId ,relation);
			}
		});

        relationView = (TextView) findViewById(R.id.textViewRelation);
        relationView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ChooseRelationActivity.class);
				intent.putExtra("child_id", childId );
				// 2500 is the request code that onActivityResult matches.
				startActivityForResult(intent, 2500);
				
			}
		});
	}

	private void setViewData() {
		// Nothing is shown when the presenter delivered null.
		if(familyInfo != null) {
			classNameView.setText(familyInfo.getChildInfo().getChildClassName());
			childNameView.setText(familyInfo.getChildInfo().getChildName()+context.getResources().getString(
                    R.string.activity_family_attention_child_name_suf));
			baseImageLoader.displayImage(
					familyInfo.getChildInfo().getChildIcon(), childIconView,
                    defaultIcon);
            memberAdapter.setData(
					familyInfo.getFamilyMembers());
		}
	}




    @Override
    public void onFamilyInfoLoaded(FamilyInfo info) {
        familyInfo = info ;
        setViewData();

    }

    @Override
    public void onAttentionSuccess() {
        // The refresh event is posted before the screen closes, so subscribers to
        // EventBusRefreshAppList receive it.
        EventBus.getDefault().post(new EventBusRefreshAppList());
        ToastUtils.showToast(MyApplication.getInstance(),context.getResources().getString(R.string.toast_attention_child_success));
        AppManager.getInstance().finishActivity() ;

    }

    @Override
    public void onAttentionFailed(String errorCode, String errorMessage) {
        // Only this error code opens a dialog. Any other failure is shown as a toast.
        if("0140005".equalsIgnoreCase(errorCode)) {
            showErrorDialog(errorMessage);
        } else {
            ToastUtils.showToast(MyApplication.getInstance(), errorMessage);
        }

    }

    private void updateAddButtonState() {  
        relation = relationView
                .getText().toString().trim();

        // View.setAlpha needs API 11, so on older devices only the enabled state changes. An
        // enabled button is fully opaque and a disabled one is at 0.3.
        if(!TextUtils.isEmpty(relation)) {
          if (Build.VERSION.SDK_INT > 10) {
            findViewById(R.id.buttonAdd).setAlpha(1.0f);
          }
          findViewById(R.id.buttonAdd).setEnabled(true);
        } else {
          if (Build.VERSION.SDK_INT > 10) {
            findViewById(R.id.buttonAdd).setAlpha(0.3f);
          }
          findViewById(R.id.buttonAdd).setEnabled(false);
        }
    }

	private void showErrorDialog(String messageString) {
        ConfirmDialog confirmDialog = new ConfirmDialog.Builder(
                context)
                .setTitle("")
                .setMessage(messageString)
                .setPositiveButton("\u786e\u5b9a",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                .create();
        // The dialog cannot be closed by back or by an outside tap; only its positive button
        // dismisses it.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result for request 2500 updates the relation. Cancelling the chooser
        // keeps the previous value and the current button state.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
	            case 2500:
	            	relation = intent.getStringExtra("relation");
	            	relationView.setText(relation);
	                updateAddButtonState();
	                break;
            }
        }
    }
}
