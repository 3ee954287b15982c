/*
 * Shows and edits one child's profile. The child and family records arrive as intent extras,
 * setViewData paints them into the rows, and each row's tap either edits a field through a dialog
 * or starts another screen. Edits change the local childInfo first and then go to
 * ChildInfoPresenter, whose callbacks replace or redraw that same object. Results from started
 * screens return through onActivityResult under request codes 111, 1000, 1231 and 2500. Three
 * broadcast receivers, registered in onCreate and removed in onDestroy, refresh the page when
 * other screens change cards, child data or the watch binding.
 */
package com.torsalio.buisness.family.view.impl;

import com.umeng.analytics.MobclickAgent;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.ErrorHandler;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.cache.AppCacheStore;
import com.renvovan.startup.common.http.domain.UploadResult;
import com.renvovan.cicada.common.http.upload.FileUploader;
import com.renvovan.cicada.AppManager;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.cicada.common.utils.DateUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.renvovan.cicada.common.utils.FileUtils;
import com.renvovan.image.choose.ImageChooseActivity;
import com.renvovan.image.domain.ChooseTransferData;
import com.hyphenate.chat.EMClient;
import com.torsalio.buisness.app.domain.EventBusRefreshAppList;
import com.torsalio.http.model.PickupCardInfo;
import com.torsalio.buisness.chooserelation.view.impl.ChooseRelationActivity;
import com.torsalio.buisness.cicada.domain.EventBusRefreshUserInfoAndMessage;
import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.buisness.classinfo.view.impl.MyTeachOrChildClassActivity;
import com.torsalio.buisness.classjoin.view.impl.ClassJoinWithClassCodeActivity;
import com.torsalio.buisness.family.domain.FamilyInfo;
import com.torsalio.buisness.homecontactbook.presenter.ChildInfoPresenter;
import com.torsalio.buisness.homecontactbook.view.ChildDeleteListener;
import com.torsalio.buisness.homecontactbook.view.ChildInfoView;
import com.torsalio.buisness.homecontactbook.view.ChildJoinOrScanListener;
import com.torsalio.buisness.main.domain.EventBusUpdateMeRedPoint;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.buisness.me.view.impl.MyInfoEditNameActivity;
import com.torsalio.buisness.pickupassistant.view.impl.PickupCardActivity;
import com.torsalio.buisness.watch.view.impl.WatchDetailActivity;
import com.torsalio.buisness.watch.view.impl.WatchHomeActivity;
import com.torsalio.buisness.watch.view.impl.WatchNoneActivity;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.db.model.BaseContactsGroup;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CommonDialog;
import com.torsalio.ui.view.LoadingDialog;
import com.torsalio.utils.ClassChooser;
import com.torsalio.utils.DatePickerDialog;
import com.torsalio.utils.GenderChooseDialog;
import com.torsalio.utils.OperationDialog;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.WebViewLauncher;
import com.torsalio.zxing.client.CaptureActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 我的孩子
 */
public class MyChildActivity extends BaseActivity implements ChildInfoView, ChildJoinOrScanListener, ChildDeleteListener,
		ClassChooser.ClassChooseListener, DatePickerDialog.DateSelectListener {
	/**
	 * Alias of this activity, used inside the anonymous listeners, where this would refer to the
	 * listener itself.
	 */
	private Context context;
	private Button deleteButton;
	private ImageView iconView;
	private TextView nameView, sexView, classView, roleView, pickupCardView, birthdayView, watchView;
	private GenderChooseDialog genderChooser;
	private ClassChooser classChooser;
	/**
	 * The child being shown. It is replaced wholesale by onChildrenLoaded or the pickup card
	 * result, and it is changed in place before each presenter update so that the screen and the
	 * request carry the same values.
	 */
	private UserChildInfo childInfo;
	/**
	 * Read only by getMessage, which counts family members to choose the delete confirmation text.
	 */
	private FamilyInfo familyInfo;
	private DisplayImageOptions displayOptions;
	private ChildInfoPresenter presenter;
	/**
	 * Kept as fields so that unregisterReceivers removes the same instances that registerReceivers
	 * added.
	 */
	private BroadcastReceiver pickupCardReceiver, childInfoRefreshReceiver, unbindWatchReceiver;
	/**
	 * Shared by setViewData, showBirthdayPicker and onBirthdaySelected. It holds the stored
	 * birthday, or the current time when none is set, so the picker opens on that day.
	 */
	private Calendar calendar = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_child);

		context = this;
		displayOptions = DisplayOptionsFactory.create(R.drawable.default_image_head, 1000);
		// Both extras are read before initViews, because initViews ends by drawing childInfo
		// through setViewData.
		childInfo = (UserChildInfo) getIntent().getSerializableExtra("child_info");
		familyInfo = (FamilyInfo) getIntent().getSerializableExtra("family_info");
		// The activity is passed for all four presenter arguments, so this one object receives the
		// view, join/scan and delete callbacks.
		presenter = new ChildInfoPresenter(this, this, this, this);
		initViews();
		// Receivers are registered after the views exist, because their handlers call setViewData,
		// which writes to the view fields.
		registerReceivers();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		getHeaderButtonLeft().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishCurrentActivity();
			}
		});
		getHeaderTextViewTitle().setText(getString(R.string.activity_mychild_title));
		hideHeaderButtonRight(false);
		getHeaderButtonRight().setText("");
		getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_button_menu_point_h, 0, 0, 0);
		// The header menu opens an operation dialog whose first item asks to delete the child,
		// just as the delete button below does. Its second item does nothing.
		getHeaderButtonRight().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OperationDialog operationDialog = new OperationDialog(MyChildActivity.this.context, true, false,
						MyChildActivity.this.context.getResources().getString(R.string.activity_mychild_button_delete_child), "");
				operationDialog.init(findViewById(R.id.mainLayout));
				operationDialog.setOperationInterface(new OperationDialog.OperationListener() {
					@Override
					public void onFirstItemClick() {
						confirmDeleteChild(childInfo.getChildId());
					}

					@Override
					public void onSecondItemClick() {
					}
				});
				operationDialog.show();
			}
		});
		deleteButton = (Button) findViewById(R.id.buttonChildDelete);
		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDeleteChild(childInfo.getChildId());
			}
		});

		findViewById(R.id.viewQRCode).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap is logged as an analytics event before the child's QR code page opens.
				MobclickAgent.onEvent(context, "click34");
				Intent intent = new Intent(context, MyFamilyChildQRCodeActivity.class);
				intent.putExtra("child_info", childInfo);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		// All editable rows share itemClickListener, which picks its action from the tapped row's
		// view id.
		findViewById(R.id.viewHead).setOnClickListener(itemClickListener);
		iconView = (ImageView) findViewById(R.id.imageViewIcon);

		findViewById(R.id.viewName).setOnClickListener(itemClickListener);
		nameView = (TextView) findViewById(R.id.textViewName);

		findViewById(R.id.viewSex).setOnClickListener(itemClickListener);
		sexView = (TextView) findViewById(R.id.textViewSex);

		findViewById(R.id.viewClass).setOnClickListener(itemClickListener);
		classView = (TextView) findViewById(R.id.textViewClass);

		findViewById(R.id.viewRole).setOnClickListener(itemClickListener);
		roleView = (TextView) findViewById(R.id.textViewRole);

		findViewById(R.id.viewPickupCard).setOnClickListener(itemClickListener);
		pickupCardView = (TextView) findViewById(R.id.textViewPickupCard);

		findViewById(R.id.viewBirthday).setOnClickListener(itemClickListener);
		birthdayView = (TextView) findViewById(R.id.textViewBirthday);

		findViewById(R.id.viewCicadaWatch).setOnClickListener(itemClickListener);
		watchView = (TextView) findViewById(R.id.textViewCicadaWatch);

		setViewData();
	}

	private void setViewData() {
		// With no child extra, nothing is drawn and the rows keep their layout defaults.
		if (childInfo == null) {
			return;
		}
		if (!TextUtils.isEmpty(childInfo.getChildIcon())) {
			baseImageLoader.displayImage(childInfo.getChildIcon(), iconView, displayOptions);
		} else {
			// Without an uploaded icon, a default head is chosen by comparing the sex text,
			// ignoring case, with the image library's female and male strings. Any other value
			// gets the neutral head.
			if (childInfo.getChildSex().equalsIgnoreCase(context.getResources().getString(com.renvovan.image.R.string.female)))
				iconView.setImageResource(R.drawable.default_image_head_girl);
			else if (childInfo.getChildSex().equalsIgnoreCase(context.getResources().getString(com.renvovan.image.R.string.male)))
				iconView.setImageResource(R.drawable.default_image_head_boy);
			else
				iconView.setImageResource(R.drawable.default_image_head);
		}
		nameView.setText(childInfo.getChildName());
		sexView.setText(childInfo.getChildSex());
		classView.setText(childInfo.getChildClassName());
		roleView.setText(childInfo.getRelation());
		// Cards are shown only as bound or unbound, never as a count. A null or empty list counts
		// as unbound.
		if (childInfo.getCardInfos() == null || childInfo.getCardInfos().size() == 0) {
			pickupCardView.setText(getResources().getString(R.string.activity_mychild_text_card_unbind));
		} else {
			pickupCardView.setText(getResources().getString(R.string.activity_mychild_text_card_bind));
		}
		// The watch row shows the bound phone number, or the unbound text when the number is
		// empty.
		watchView.setText(TextUtils.isEmpty(childInfo.getWatchPhoneNum())?getString(R.string.activity_mychild_text_card_unbind):childInfo.getWatchPhoneNum());
		long birth = childInfo.getChildBirth();
		// A birth of 0 means no birthday is stored. The birthday text is then left unchanged and
		// calendar moves to now, so the picker opens on today's date.
		if (birth != 0) {
			calendar.setTime(new Date(birth));
			birthdayView.setText(DateUtils.getDateToString_YYYY_MM_DD_EN_SLASHN(calendar.getTime()));
		} else {
			calendar.setTime(new Date());
		}
	}

	private OnClickListener itemClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.viewHead:
				chooseHeadImage();
				break;
			case R.id.viewName: {
				// The edit screen gets the current name and come_from 1. The edited name comes
				// back through request 1000 in a name extra.
				Intent intent = new Intent(context, MyInfoEditNameActivity.class);
				intent.putExtra("name", childInfo.getChildName());
				intent.putExtra("come_from", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 1000);
			}
				break;
			case R.id.viewSex:
				// The gender dialog is built once and reused. Its callback stores the chosen sex
				// on childInfo and sends only the sex slot to the presenter, with empty strings
				// and 0 in the other slots.
				if (genderChooser == null) {
					genderChooser = new GenderChooseDialog(context);
					genderChooser.init(findViewById(R.id.mainLayout));
					genderChooser.setChooseGenderInterface(new GenderChooseDialog.GenderChooseListener() {
						@Override
						public void onGenderChosen(String gender) {
							childInfo.setChildSex(gender);
							presenter.updateChildInfo(childInfo.getChildId(), "", "", "", childInfo.getChildSex(), 0);
						}
					});
				}
				genderChooser.show();
				break;
			case R.id.viewBirthday:
				showBirthdayPicker();
				break;
			case R.id.viewClass:
				// An empty class name shows the class chooser, with this activity as its listener.
				// Otherwise the child's class page is launched through WebViewLauncher.
				if (TextUtils.isEmpty(childInfo.getChildClassName())) {
					if (classChooser == null) {
						classChooser = new ClassChooser(context);
						classChooser.init(findViewById(R.id.mainLayout));
						classChooser.setChooseAddClassMethodInterface(MyChildActivity.this);
					}
					classChooser.show();
				} else {
					WebViewLauncher.launch(context, MyTeachOrChildClassActivity.TYPE_CHILD, childInfo);
				}
				break;
			case R.id.viewRole: {
				// The chosen relation comes back through request 2500 in a relation extra.
				Intent intent = new Intent(context, ChooseRelationActivity.class);
				intent.putExtra("child_id", childInfo.getChildId());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 2500);
			}
				break;
			case R.id.viewPickupCard: {
				// The card screen gets the whole childInfo and may return an updated one under
				// request 1231.
				Intent intent = new Intent(context, PickupCardActivity.class);
				intent.putExtra("child_info", childInfo);
				startActivityForResult(intent, 1231);
			}
				break;
			case R.id.viewCicadaWatch:
				openWatchPage();
				break;
			}
		}
	};

	/**
	 * Asks the image chooser for a single cropped image saved under the app's image dir. The
	 * result arrives as request 111.
	 */
	private void chooseHeadImage() {
		Intent intent = new Intent(context, ImageChooseActivity.class);
		ChooseTransferData transferData = new ChooseTransferData();
		transferData.setAppSaveImageDir(MyApplication.getInstance().getAppSaveImageDir());
		transferData.setMaxCount(1);
		transferData.setCrop(true);
		intent.putExtra("transfer_data", transferData);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 111);
	}

	/**
	 * Deletion starts only after the user confirms, and the presenter then reports back through
	 * onChildDeleted. Cancel just closes the dialog.
	 */
	private void confirmDeleteChild(final long childId) {
		new CommonDialog.Builder(context).setMessage(getMessage()).setPositiveButton(getString(com.renvovan.image.R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				presenter.deleteChild(childId);
			}
		}).setNegativeButton(getString(com.renvovan.image.R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).build().show();
	}

	@NonNull
	private String getMessage() {
		// The VIP warning is used only when the VIP flag is 1 and the family has exactly one
		// member. For example, a VIP child in a two-member family gets the normal message.
		if (childInfo.getIsVipChild() == 1 && CollectionUtils.isNotEmpty(familyInfo.getFamilyMembers()) && familyInfo.getFamilyMembers().size() == 1) {
			return getString(R.string.vip_delete_child_tip);
		}
		return getString(R.string.activity_mychild_dialog_delete_child_message);
	}

	@Override
	public void onWatchInfoRefreshed() {
		// The updated child is sent by broadcast to the watch home screen before this page redraws
		// itself.
		Intent broadcast = new Intent(WatchHomeActivity.actionRefreshChildInfo);
		broadcast.putExtra("child_info", childInfo);
		sendBroadcast(broadcast);
		setViewData();
	}

	/**
	 * 上传并更新孩子头像
	 * 
	 * @param context
	 * @param filePath
	 *            图片地址
	 */
	private void uploadChildIcon(final Context context, final String filePath) {
		final LoadingDialog loadingDialog = new LoadingDialog.Builder(context).setMessage(getString(com.renvovan.image.R.string.dialog_title_upload)).setCanCancel(true)
				.setCanceledOnTouchOutside(false).build();
		FileUploader.upload(filePath, new FileUploader.UploadCallback() {
			@Override
			public void onSuccess(UploadResult uploadResult) {
				// The success path acts only while the inherited shouldHandleResponseData flag is
				// true. It then deletes the local image, saves the uploaded URL on childInfo and
				// sends only the icon slot to the presenter.
				if (shouldHandleResponseData) {
					LoadingDialog.dismissDialog(loadingDialog);
					FileUtils.deleteFile(filePath); // 删除图片
					childInfo.setChildIcon(uploadResult.getUrl());
					presenter.updateChildInfo(childInfo.getChildId(), "", "", childInfo.getChildIcon(), "", 0);
				}
			}

			@Override
			public void onFailure(String resultCode, String errorMessage) {
				// On failure the dialog is closed, the local image is deleted and the server's
				// code and message go to ErrorHandler.
				LoadingDialog.dismissDialog(loadingDialog);
				FileUtils.deleteFile(filePath); // 删除图片
				ErrorHandler.handle(context, resultCode, errorMessage);
			}
		});
	}

	private void registerReceivers() {
		// Only cards whose user id equals this child's id are handled. If the child already has a
		// card list, the card is appended and the page is redrawn locally; with a null list the
		// child data is loaded again instead.
		pickupCardReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				PickupCardInfo card = null;
				if (intent != null && intent.getExtras() != null) {
					card = (PickupCardInfo) intent.getSerializableExtra("pickup_card");
				}
				if (card != null && card.getUserId() == childInfo.getChildId().longValue()) {
					if (childInfo.getCardInfos() != null) {
						childInfo.getCardInfos().add(card);
						setViewData();
					} else {
						presenter.getChildInfo(0);
					}
				}
			}
		};
		registerReceiver(pickupCardReceiver, new IntentFilter("action_pickup_card_add"));

		// Every child info refresh broadcast triggers a fresh load, and onChildrenLoaded then
		// picks this child out of the result.
		childInfoRefreshReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				presenter.getChildInfo(0);
			}
		};
		registerReceiver(childInfoRefreshReceiver, new IntentFilter("action_child_info_refresh"));

		// Unbinding a watch clears the stored phone number, so the watch row falls back to the
		// unbound text.
		unbindWatchReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				childInfo.setWatchPhoneNum("");
				setViewData();
			}
		};
		registerReceiver(unbindWatchReceiver, new IntentFilter("action_child_un_bind_watch"));
	}

	private void unregisterReceivers() {
		// Exceptions here are printed rather than rethrown, so onDestroy finishes without a crash.
		try {
			unregisterReceiver(pickupCardReceiver);
			unregisterReceiver(childInfoRefreshReceiver);
			unregisterReceiver(unbindWatchReceiver);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceivers();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Results that are not RESULT_OK are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 111:
				List<String> paths = (List<String>) intent.getSerializableExtra("selected_image_set");
				String path = "";
				// Takes the first non-empty path from the returned list. A missing or empty list
				// leaves path empty, and a toast is shown instead of an upload.
				if (paths != null && !paths.isEmpty()) {
					for (String item : paths) {
						if (!TextUtils.isEmpty(item)) {
							path = item;
							break;
						}
					}
				}
				if (!TextUtils.isEmpty(path)) {
					// A failure in processImage is only printed; the upload still runs with the
					// same path.
					try {
						FileUtils.processImage(path);
					} catch (Exception e) {
						e.printStackTrace();
					}
					uploadChildIcon(context, path);
				} else {
					ToastUtils.show(this, "获取图片失败");
				}
				break;
			case 1000: {
				String name = intent.getStringExtra("name");
				childInfo.setChildName(name);
				// The new name is sent together with the current sex, while the relation, icon and
				// birth slots stay empty or 0.
				presenter.updateChildInfo(childInfo.getChildId(), childInfo.getChildName(), "", "", childInfo.getChildSex(), 0);
			}
				break;
			case 1231:
				// Only a result that carries child_info replaces the local child; otherwise the
				// page stays as it was.
				if (intent.getExtras() != null && intent.getExtras().containsKey("child_info")) {
					childInfo = (UserChildInfo) intent.getSerializableExtra("child_info");
					setViewData();
				}
				break;
			case 2500: {
				String relation = intent.getStringExtra("relation");
				childInfo.setRelation(relation);
				presenter.updateChildInfo(childInfo.getChildId(), "", childInfo.getRelation(), "", "", 0);
			}
				break;
			}
		}
	}

	private void openWatchPage() {
		// With no watch phone number, the no-watch page opens. With one, the detail page receives
		// the number and the child id.
		if (TextUtils.isEmpty(childInfo.getWatchPhoneNum())) {
			Intent intent = new Intent(context, WatchNoneActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, WatchDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("watch_number", childInfo.getWatchPhoneNum());
			intent.putExtra("child_id", childInfo.getChildId());
			startActivity(intent);
		}
	}

	private void showBirthdayPicker() {
		// The picker starts from calendar, which setViewData set to the stored birthday or to now.
		// Calendar.MONTH is zero-based, so January is 0.
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog selectDate = new DatePickerDialog(this);
		selectDate.init(findViewById(R.id.mainLayout), year, month, day);
		selectDate.setSelectDateInterface(this);
		selectDate.show();
	}

	@Override
	public void openClassJoin() {
		// Both join entry points pass come_from 4 together with the child id and the full child
		// info.
		Intent it = new Intent(context, ClassJoinWithClassCodeActivity.class);
		it.putExtra("come_from", 4);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		it.putExtra("child_id", childInfo.getChildId());
		it.putExtra("child_info", childInfo);
		startActivity(it);
	}

	@Override
	public void openQRScanner() {
		Intent it = new Intent(context, CaptureActivity.class);
		it.putExtra("come_from", 4);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		it.putExtra("child_id", childInfo.getChildId());
		it.putExtra("child_info", childInfo);
		startActivity(it);
	}

	@Override
	public void onBirthdaySelected(int year, int month, int day) {
		// The picked values go straight into calendar, so a later picker opens on them. The month
		// is stored as given into the zero-based MONTH field. Only the birth time in milliseconds
		// is sent to the presenter.
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		birthdayView.setText(DateUtils.getDateToString_YYYY_MM_DD_EN_SLASHN(calendar.getTime()));
		childInfo.setChildBirth(calendar.getTime().getTime());
		presenter.updateChildInfo(childInfo.getChildId(), "", "", "", "", childInfo.getChildBirth());
	}

	/**
	 * Load failures are ignored, and the page keeps the data it last drew.
	 */
	@Override
	public void getChildInfoFailed() {

	}

	@Override
	public void onChildrenLoaded(List<UserChildInfo> childList) {
		// Replaces childInfo with the loaded entry whose id matches. If none matches, the old
		// object is kept. The view is redrawn in both cases.
		if (childList != null && childList.size() > 0) {
			for (UserChildInfo item : childList) {
				if (item != null && item.getChildId().longValue() == childInfo.getChildId().longValue()) {
					childInfo = item;
					break;
				}
			}
		}
		setViewData();
	}

	@Override
	public void onChildDeleted(long childId) {
		// 清理本地缓存
		// 清理群组相关缓存
		if (childInfo != null) {
			// For each class the child belonged to, this removes the class contacts, the class
			// group's chat conversation along with its messages, and the stored group row. The
			// group is looked up before its row is deleted, because the chat call needs its group
			// id.
			List<ClassInfo> classInfoLst = childInfo.getChildClassInfos();
			if (classInfoLst != null && classInfoLst.size() > 0) {
				// 清除班级信息
				for (ClassInfo item : classInfoLst) {
					DBContactsHelper.getInstance(context).deleteContactsByClassId(String.valueOf(item.getClassId()));

					// 清除群组内容
					BaseContactsGroup baseContactsGroup = DBContactsHelper.getInstance(context).findBaseGroupChatByClassId(
							String.valueOf(item.getClassId()));
					if (baseContactsGroup != null) {
						EMClient.getInstance().chatManager().deleteConversation(baseContactsGroup.getGroupId(), true);
					}
					DBContactsHelper.getInstance(context).deleteBaseGroupChatByClassId(String.valueOf(item.getClassId()));
				}
			}
		}

		// 清除手表信息
		AppCacheStore.getInstance().setWatchChildNewMessageCount(String.valueOf(childId), 0);
		sendBroadcast(new Intent(WatchHomeActivity.actionRefreshChildWatchInfo));

		// 更新红色角标
		EventBus.getDefault().post(new EventBusUpdateMeRedPoint());
		EventBus.getDefault().post(new EventBusRefreshAppList());
		sendBroadcast(new Intent(WatchHomeActivity.actionRefreshRedpoint));
		EventBus.getDefault().post(new EventBusRefreshUserInfoAndMessage());
		AppManager.getInstance().finishCurrentActivity();
	}
}
