/*
 * Lets the user pick one class member, received as a serialized list in the intent, to take over
 * as head teacher of the class. A tap on a list row opens a confirmation dialog, and confirming
 * sends the transfer request through BusinessRelation. On success the activity sets RESULT_OK with
 * TRANSFER_HEADTEACHER_SUCCESS set to true, shows a toast and closes. The calling screen learns of
 * the change only through that result. On failure the error goes to AppException and the activity
 * stays open.
 */
package com.torsalio.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.http.model.ClassMember;
import com.torsalio.ui.adapter.ClassInfoTransferHeadTeacherAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ToastUtils;

import java.util.List;

/**
 * 转让班主任
 */
public class MyClassInfoTransferHeadTeacherActivity extends BaseActivity {

	/**
	 * Extra keys shared with callers: CLASS_MEMEBER and CLASS_ID are read from the starting
	 * intent, and TRANSFER_HEADTEACHER_SUCCESS is written into the result.
	 */
	public static String CLASS_MEMEBER = "class_member",
			TRANSFER_HEADTEACHER_SUCCESS = "transfer_headteacher_success",
			CLASS_ID = "class_id";

	private Context mContext;
	private ListView listViewClassMemeber;
	private ClassInfoTransferHeadTeacherAdapter classInfoTransferHeadTeacherAdapter;
	private List<ClassMember> listClassMember;
	/**
	 * Holds 0 when the intent carries no class id.
	 */
	private long classId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_class_info_transfer_headteacher);

		// Registers this activity with AppManager's business-activity list before any view setup.
		AppManager.getInstance().addBusinessActivity(this);

		mContext = this;
		getIntentValues();
		initViews();
	}

	private void getIntentValues() {

		Intent data = getIntent();
		// Without extras, the member list stays null and the class id stays 0, and both are passed
		// on as they are.
		if (data != null && data.getExtras() != null) {
			// Unchecked cast: the extra is trusted to hold a List of ClassMember.
			listClassMember = (List<ClassMember>) data
					.getSerializableExtra(CLASS_MEMEBER);
			classId = data.getLongExtra(CLASS_ID, 0);
		}
	}

	private void initViews() {

		listViewClassMemeber = (ListView) findViewById(R.id.listViewClassMemeber);
		classInfoTransferHeadTeacherAdapter = new ClassInfoTransferHeadTeacherAdapter(
				mContext, listClassMember, baseImageLoader);
		listViewClassMemeber.setAdapter(classInfoTransferHeadTeacherAdapter);

		getHeaderButtonLeft().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppManager.getInstance().finishActivity();
			}
		});

		hideHeaderButtonRight(false);
		// The right header button is made visible but given no text.
		getHeaderButtonRight().setText("");
		getHeaderTextViewTitle().setText(
				getString(R.string.activity_classinfo_transferheaderteacher_title));
		listViewClassMemeber.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter maps the tapped row to its member, which the dialog and the request
				// then use.
				showDialog(classInfoTransferHeadTeacherAdapter.getItem(position));
			}
		});
	}

	private void showDialog(final ClassMember classMember) {
		CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
		// The prompt is the localized prefix followed by the member's user name and a question
		// mark.
		String message = getString(R.string.activity_classinfo_transferheaderteacher_dialog_message_pre)
				+ classMember.getUserName() + "?";
		dialog.setMessage(message)
				.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int arg1) {
								// The confirmation dialog is dismissed before the request starts,
								// so only the loading dialog is shown.
								dialogInterface.dismiss();

								// Uses the classId field read from the intent and always asks for
								// the loading dialog.
								transferClassHeader(mContext, true, classId,
										classMember.getUserId());
							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int arg1) {
								dialogInterface.dismiss();
							}
						}).create().show();
	}

	private void transferClassHeader(final Context context,
			final boolean isShowDialog, long classId, long transferTeacherId) {
		// The classId parameter shadows the field of the same name.
		BusinessRelation.transferClassHeader(context, classId,
				transferTeacherId, new RequestHandler<AppPublicResponse>() {

					// Each request gets its own handler, and the loading dialog is stored there so
					// the callbacks can close it. It stays null when isShowDialog is false.
					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart() {
						if (isShowDialog) {
							dialog = new CustomLoadDataDialog.Builder(context)
									.setMessage(
											getString(R.string.dialog_title_submit))
									.setCanCancel(true)
									.setCanceledOnTouchOutside(false).create();
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						// Results are acted on only while shouldHandleResponseData is true;
						// otherwise the callback does nothing.
						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);
							AppException.handleException(context, errorCode,
									errorMessage);
						}
					}

					@Override
					public void onSuccess(AppPublicResponse appPublicResponse) {
						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);

							Intent intent = new Intent();
							intent.putExtra(TRANSFER_HEADTEACHER_SUCCESS, true);
							// The result is set before finishing, so the caller receives RESULT_OK
							// together with the success flag.
							setResult(Activity.RESULT_OK, intent);

							ToastUtils.showToastImage(
									mContext,
									getString(R.string.activity_classinfo_transferheaderteacher_toast_transfer_success),
									R.drawable.app_icon);
							// Closes this screen through AppManager only after a successful
							// transfer.
							AppManager.getInstance().finishActivity();
						}
					}
				});
	}
}
