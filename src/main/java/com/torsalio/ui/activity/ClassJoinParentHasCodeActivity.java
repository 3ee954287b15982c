/*
 * Collects the parent's name, the child's name and the parent-to-child relation for a class whose
 * id arrives in the launching Intent, then registers the user and joins that class in one request.
 * onCreate sets the layout, reads the class id and wires the views. The header's right button
 * trims the three inputs and checks them with checkInput. When they pass, it saves the name and
 * relation to AppSharedPreferences and calls userRegisterZhiliao. On success the server's user id
 * and the login status are stored, a broadcast is sent, ClassJoinShareActivity opens and
 * AppManager.finishAllActivity is called; on failure the error goes to AppException.
 */
package com.torsalio.ui.activity;

import com.torsalio.buisness.classjoin.view.impl.ClassJoinShareActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.business.BusinessUser;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ChooseRelationHelper;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class ClassJoinParentHasCodeActivity extends BaseActivity {

	public static final String COME_FROM = "cromFrom";
	private Context mContext;
	/**
	 * Shared preferences instance; the current user id is read from here when the registration
	 * request is built.
	 */
	private AppSharedPreferences app = AppSharedPreferences.getInstance();
	private TextView textViewRelation;
	private EditText editTextName;
	private EditText editTextChildName;
	private LinearLayout linearLayoutName;

	/**
	 * Stays 0 when the launching Intent carries no CLASS_ID extra, and that 0 is then sent with
	 * the registration.
	 */
	private long classId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_class_join_parent_hascode);
		// Kept so that the anonymous listeners and the request callback can reach this activity as
		// a Context.
		mContext = this;
		getIntentData();
		initViews();
	}

	// 取第一个界面传过来的参数
	private void getIntentData() {
		classId= getIntent().getLongExtra(ClassJoinChooseRoleActivity.CLASS_ID, 0);
	}

	/**
	 * The right button's listener reads editTextName and the other fields only when clicked, so it
	 * can be attached before those fields are looked up further down.
	 */
	private void initViews() {

		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishActivity();
			}
		});
		hideHeaderButtonRight(false);
		getHeaderButtonRight().setText("完成");
		getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes a name of only spaces count as empty in checkInput.
				String name = editTextName.getText().toString().trim();
				String childName = editTextChildName.getText().toString().trim();
				String relation = textViewRelation.getText().toString().trim();
				String error = checkInput(name, childName, relation);
				// checkInput returns an empty string when every check passes, so any non-empty
				// result is the message to show.
				if (!TextUtils.isEmpty(error)) {
					ToastUtils.showToastImage(mContext, error,
							R.drawable.app_icon);
				} else {
					// Name and relation are saved before the request is sent, so they stay stored
					// even if registration fails.
					AppSharedPreferences.getInstance().setUserName(name);
					AppSharedPreferences.getInstance().setRelation(relation);
					// A one-element list holding 10 is passed as the subjects argument of the
					// registration call.
					List<Integer> stageIds = new ArrayList<Integer>();
					stageIds.add(10);
					// Role 0, an empty icon and bind status 0 are fixed here; true makes the
					// request show a loading dialog.
					userRegisterZhiliao(mContext, true, app.getUserId(),
							name, 0, "", childName, relation,classId,
							stageIds, 0);
				}
			}
		});
		getHeaderTextViewTitle().setText("完善信息");
		editTextName = (EditText) findViewById(R.id.editTextName);
		
		editTextChildName = (EditText) findViewById(R.id.editTextChildName);	
		textViewRelation = (TextView) findViewById(R.id.textViewRelation);
		// Pre-fills the relation saved earlier, so a returning user need not pick it again.
		textViewRelation.setText(AppSharedPreferences.getInstance()
				.getRelation());

		linearLayoutName = (LinearLayout) findViewById(R.id.linearLayoutName);
		

		textViewRelation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the keyboard so it does not cover the relation popup.
				UiHelper.hideSoftInput(ClassJoinParentHasCodeActivity.this);
				// A new helper and popup are built on each tap, anchored to the main layout.
				ChooseRelationHelper chooseRelationHelper = new ChooseRelationHelper(
						mContext);
				chooseRelationHelper
						.initChooseRelationPopup(findViewById(R.id.mainLayout));
				chooseRelationHelper
						.setChooseRelationInterface(new ChooseRelationHelper.ChooseRelationInterface() {

							@Override
							public void chooseRelation(String _relation) {
								// Only the label changes here; the click handler reads the
								// relation back from this label.
								textViewRelation.setText(_relation);
							}
						});
				chooseRelationHelper.relationChoosePopupShow();
			}
		});
		// Pre-fills the parent's name with the one saved in preferences.
		String name = AppSharedPreferences.getInstance()
				.getUserName();
		editTextName.setText(name);
	}

	/**
	 * Adapter that shows relation strings, one row each, using the activity_choose_relation_item
	 * layout.
	 */
	public class ListViewAdapter extends BaseAdapter {
		private Context context;
		private List<String> relations = new ArrayList<String>();

		public ListViewAdapter(Context context, List<String> relations) {
			this.context = context;
			this.relations = relations;
		}

		@Override
		public int getCount() {
			// A null list is treated as empty instead of failing.
			return relations == null ? 0 : relations.size();
		}

		@Override
		public Object getItem(int position) {
			return relations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return relations.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewViewHolder viewHolder = null;
			// Inflates and caches a holder only for new rows; recycled rows reuse the holder
			// stored in their tag.
			if (convertView == null) {
				viewHolder = new ListViewViewHolder();
				convertView = View.inflate(context,
						R.layout.activity_choose_relation_item, null);
				viewHolder.relationName = (TextView) convertView
						.findViewById(R.id.textViewRelation);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ListViewViewHolder) convertView.getTag();
			}
			viewHolder.relationName.setText(relations.get(position));
			return convertView;
		}

		private final class ListViewViewHolder {
			TextView relationName;
		}
	}


	/**
	 * 检测注册用户信息
	 */
	private String checkInput(String name, String childName, String relation) {
		// Checks run in a fixed order and the first failure wins. Example: name "A", child "Tom",
		// relation set → child passes, name length 1 < 2 → the short-name message. If all three
		// are empty, one combined message is returned. Length counts characters, so a
		// two-character Chinese name passes.
		String error = "";
		if (TextUtils.isEmpty(name) && TextUtils.isEmpty(childName) && TextUtils.isEmpty(relation)) {
			error = "请完善信息，以便老师认出您";
		} else if (TextUtils.isEmpty(childName)) {
			error = "孩子姓名不能为空";
		} else if (childName.length() < 2) {
			error = "姓名长度不能少于两个字数";
		} else if (TextUtils.isEmpty(name)) {
			error = "您的姓名不能为空";
		} else if (name.length() < 2) {
			error = "您的姓名长度不能少于两个字数";
		} else if (TextUtils.isEmpty(relation)) {
			error = "请选择您与孩子的关系";
		}
		return error;
	}

	/**
	 * 完善信息后注册并加入班级
	 */
	private void userRegisterZhiliao(final Context context,
			final boolean isShowDialog, long userId, final String userName,
			int role, String icon, String childNickName, String childRelation,long classId,
			List<Integer> subjects, int bindStatus) {
		// Hands every argument to BusinessUser.userRegisterWithClassCode; the handler below shows
		// the dialog, then applies the result.
		BusinessUser.userRegisterWithClassCode(context, userId, userName, role,
				icon, childNickName, childRelation,classId, subjects, bindStatus,
				new RequestHandler<AppPublicResponse>() {

					// Stays null when isShowDialog is false; both callbacks pass it to
					// CustomLoadDataDialog.dismiss either way.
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
					public void onSuccess(AppPublicResponse result) {
						CustomLoadDataDialog.dismiss(dialog);
						AppSharedPreferences.getInstance().setUserName(userName);
						// Replaces the stored user id with the one the server returned.
						AppSharedPreferences.getInstance().setUserId(result.getUserId());
						AppSharedPreferences.getInstance().setLoginStatus(true);
						sendBroadcast(new Intent(
								"com.renvovan.cicada.action_emchat_login"));
						// The share screen is started before finishAllActivity is called.
						startActivity(new Intent(mContext,
								ClassJoinShareActivity.class));
						AppManager.getInstance().finishAllActivity();
					}

					@Override
					public void onFailure(String error_code, String error_msg) {
						CustomLoadDataDialog.dismiss(dialog);
						AppException.handleException(context, error_code,
								error_msg);
					}
				});
	}
}
