/*
 * Offers a fixed set of family relations plus a dialog for typing a custom one, and returns the
 * chosen text under the relation extra with RESULT_OK. Every clickable row shares one listener
 * that switches on the view id. Each fixed choice calls the private setResult(String), which
 * writes onto the launching intent and finishes the screen. The add row first opens an edit
 * dialog, whose confirm button takes the same path.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialogEdit;

/**
 * [选择关系]
 */
public class ChooseRelationActivity extends BaseActivity  {
	public static final int CHOOSE_RELATION_REQUESTCODE=2500;
	private Context mContext;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_choose_relation);
        AppManager.getInstance().addBusinessActivity(this);
        mContext = this;
        initViews();
    }

    @Override
	protected void onResume() {
    	super.onResume();
	}
    
    /**
     * One listener for all rows; initViews must attach it to each id handled here, and a view id
     * without a case does nothing.
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {		
				case R.id.textViewFather:
					// Each fixed choice returns the localized string resource text, so the caller
					// receives display text rather than a code.
					setResult(mContext.getResources().getString(R.string.father));
					break;
				case R.id.textViewMather:
					setResult(mContext.getResources().getString(R.string.mather));
					break;
				case R.id.textViewGrandapa:
					setResult(mContext.getResources().getString(R.string.grandpa));
					break;
				case R.id.textViewGrandama:
					setResult(mContext.getResources().getString(R.string.grandma));
					break;
				case R.id.textViewGrandafather:					
					setResult(mContext.getResources().getString(R.string.grandfather));
					break;
				case R.id.textViewGrandamather:
					setResult(mContext.getResources().getString(R.string.grandmather));
					break;
				case R.id.linearLayoutAdd:
				    // Final because the confirm callback reads the typed text back from the
				    // builder after the dialog is shown.
				    final CustomDialogEdit.Builder builder = new CustomDialogEdit.Builder(mContext);
					final CustomDialogEdit dialogEdit = builder
					.setTitle(mContext.getResources().getString(R.string.activity_choose_relation_dialog_title))
					.setPositiveButton(getResources().getString(R.string.yes),
							new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// Whatever text the builder reports is returned unchanged
										// as the relation.
										setResult(builder.getEditTextContent());
								       
									}
					}).setNegativeButton(getResources().getString(R.string.no),
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Cancelling only closes the dialog and leaves this screen
									// open.
									dialog.dismiss();
								}
							}).create();						
					dialogEdit.show();

					break;
			}
		}
	};

    private void initViews(){
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                AppManager.getInstance().finishActivity();
			}
		});
	    hideHeaderButtonRight(true);
		getHeaderTextViewTitle().setText(getString(R.string.activity_choose_relation_title));

		findViewById(R.id.textViewGrandafather).setOnClickListener(myOnClickListener);
		findViewById(R.id.textViewGrandamather).setOnClickListener(myOnClickListener);
		findViewById(R.id.textViewGrandapa).setOnClickListener(myOnClickListener);
		findViewById(R.id.textViewGrandama).setOnClickListener(myOnClickListener);
		findViewById(R.id.textViewFather).setOnClickListener(myOnClickListener);
		findViewById(R.id.textViewMather).setOnClickListener(myOnClickListener);
		findViewById(R.id.linearLayoutAdd).setOnClickListener(myOnClickListener);

	}
    /**
     * Overloads Activity.setResult: the relation is put on the intent that started this activity,
     * which is handed back as an OK result before the screen finishes.
     */
    private void setResult(String relation) {
		Intent intent = getIntent();
		intent.putExtra("relation", relation);
		setResult(RESULT_OK,intent);
		AppManager.getInstance().finishActivity();
    }
}
