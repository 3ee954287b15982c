/*
 * Shows the detail of one reminder message. onCreate reads a MessageSystem from the intent, hides
 * the main layout and asks BusinessMessage.detailMessage for the full MessageAll. The success
 * callback stores it in messageAll and calls loadData, which fills the sender, receivers, content,
 * time and photo grid and makes the layout visible. Photos go into one of eight inflated layouts
 * picked by photo count, and tapping one opens ImagePreviewActivity. The allow button posts a
 * status change that, on success, updates the shared messageSystem, broadcasts it and closes the
 * screen; refuse hands the same object to MessageRemindRefuseActivity.
 */
package com.torsalio.ui.activity;

import com.renvovan.image.domain.PreviewTransferData;

import com.renvovan.image.preview.ImagePreviewActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessMessage;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.http.model.MessageAll;
import com.torsalio.http.model.MessageSystem;
import com.torsalio.http.model.UserInfo;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.adapter.MessageRemindSystemAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.ui.view.TextViewFixTouchConsume;
import com.torsalio.utils.ChooseClassHelper;
import com.torsalio.utils.DateUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.WebsiteUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageRemindDetailActivity extends BaseActivity
{
	private Context mContext;
	/**
	 * Stays "" and classId stays 0 when the intent carries no extras; both are sent to the detail
	 * request as they are.
	 */
	private String messageId = "";
	/**
	 * Set from the intent, then overwritten in loadData with the first receiver class id, after
	 * the detail request has already used the intent value.
	 */
	private long classId = 0L;
	/**
	 * The system message passed in by the caller; shared by the allow and refuse handlers and
	 * updated in place after a successful status change.
	 */
	private MessageSystem messageSystem;
	/**
	 * Null until the detail request succeeds; every click handler on the sender checks for null so
	 * taps before the response do nothing.
	 */
	private MessageAll messageAll;
	//控件
	private ImageView imageViewUserHead;//头像
	private ImageView imageViewUserType;//用户类型
	private TextView textViewUserName;//姓名
	private ImageView imageViewAmin;//管理员标识
	private TextView textViewUserTeach;//老师名称
	private TextView textViewMessageReceivers;//接收者
	private TextViewFixTouchConsume textViewMessageContent;//消息内容
	private TextView textViewMessageTime;//发送时间
	
	//加载图片
	private DisplayImageOptions mDisplayImageOptionsHead = null;//头像显示参数
	private DisplayImageOptions mDisplayImageOptionsPhoto = null;//照片显示参数
	//图片类型
	private View viewPhotoStyle; //图片样式容器框架
	private List<String> listPhotos;//照片列表
	private LinearLayout viewPhotoContainer;//图片视图容器
	private View viewPhotoStyles;
	/**
	 * Indexed by photo count minus one, so one photo picks photo1 and eight pick photo8.
	 */
	private Integer[] viewPhotoStylesIDs =
		{
		R.layout.activity_message_detail_photo1,
		R.layout.activity_message_detail_photo2,
		R.layout.activity_message_detail_photo3,
		R.layout.activity_message_detail_photo4,
		R.layout.activity_message_detail_photo5,
		R.layout.activity_message_detail_photo6,
		R.layout.activity_message_detail_photo7,
		R.layout.activity_message_detail_photo8
		};
	/**
	 * Indexed by photo position; the layout chosen for n photos is expected to contain the first n
	 * of these ids.
	 */
	private Integer[] imageViewItemIDs =
		{
			R.id.imageViewItem1,
			R.id.imageViewItem2,
			R.id.imageViewItem3,
			R.id.imageViewItem4,
			R.id.imageViewItem5,
			R.id.imageViewItem6,
			R.id.imageViewItem7,
			R.id.imageViewItem8
		};
	private ImageView imageViewItem1;//图片视图
	private ImageView imageViewItem2;//图片视图
	private ImageView imageViewItem3;//图片视图
	private ImageView imageViewItem4;//图片视图
	private ImageView imageViewItem5;//图片视图
	private ImageView imageViewItem6;//图片视图
	private ImageView imageViewItem7;//图片视图
	private ImageView imageViewItem8;//图片视图
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_message_remind_detail);
		mContext = this;
		//初始化图片显示参数
		mDisplayImageOptionsHead = DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);
		mDisplayImageOptionsPhoto = DisplayOptionsFactory.createOptions(R.drawable.default_image_show_square);
		//获取意图传过来的值
		getIntentValues();
		//初始化控件
		initViews();
		//数据返回前隐藏主布局
		findViewById(R.id.mainLayout).setVisibility(View.INVISIBLE);
		//加载数据
		loadData();
		//详情
		detailMessage(mContext, true, messageId, classId);
	}
	
	/**
	 * 获取intent传递过来的值
	 */
	private void getIntentValues()
	{
		Intent data = getIntent();
		// Only when extras exist is message_system read; when they do, that extra must be present,
		// since its getters are called right away.
		if ((data != null) && (data.getExtras() != null))
		{
			messageSystem = (MessageSystem) data.getSerializableExtra("message_system");
			messageId = messageSystem.getMessageId();
			classId = messageSystem.getClassId();
		}
	}
	/**
	 * 初始化控件
	 */
	private void initViews()
	{
		//标题
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Closes through AppManager rather than finish() so the app's own activity stack
				// stays in step.
				AppManager.getInstance().finishActivity();
			}
		});
		hideHeaderButtonRight(true);
		getHeaderTextViewTitle().setText(getResources().getString(R.string.detail));
		//布局
		imageViewUserHead = (ImageView)findViewById(R.id.imageViewUserHead);
		imageViewUserType = (ImageView)findViewById(R.id.imageViewUserType);
		textViewUserName = (TextView)findViewById(R.id.textViewUserName);
		imageViewAmin = (ImageView)findViewById(R.id.imageViewAmin);
		textViewUserTeach = (TextView)findViewById(R.id.textViewUserTeach);
		textViewMessageReceivers = (TextView)findViewById(R.id.textViewMessageReceivers);
		textViewMessageContent = (TextViewFixTouchConsume)findViewById(R.id.textViewMessageContent);
		textViewMessageTime = (TextView)findViewById(R.id.textViewMessageTime);
		
		imageViewUserHead.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (messageAll != null)
				{
					gotoPersonalHomePage(messageAll);
				}
			}
		});
		
		textViewUserName.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (messageAll != null)
				{
					gotoPersonalHomePage(messageAll);
				}
			}
		});
		
		int intWidth = Math.round(mContext.getResources().getDisplayMetrics().widthPixels / 6.0f);
		int intPadding = Math.round(intWidth * 0.9f);
		
		viewPhotoStyle = findViewById(R.id.viewPhotoStyle);
		viewPhotoContainer = (LinearLayout)findViewById(R.id.viewPhotoContainer);//图片视图容器
		
		int intHeightActive = Math.round(mContext.getResources().getDisplayMetrics().widthPixels / 9.0f);
		
		//同意
		findViewById(R.id.linearLayoutAllow).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Allow sends an empty reason; only the refuse path collects one, on a separate
				// screen.
				updateSystemInfoStatus(mContext, true, messageSystem, MessageRemindSystemAdapter.MESSAGE_STATUS_HANDLED_ALLOW, "");
			}
		});
		//拒绝
		findViewById(R.id.linearLayoutRefuse).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Refusing is not sent from here: the message is handed to the refuse screen,
				// which gathers the reason.
				Intent intent = new Intent(mContext, MessageRemindRefuseActivity.class);
				intent.putExtra("message_system", messageSystem);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 加载数据
	 */
	private void loadData()
	{
		if (messageAll != null)
		{
			findViewById(R.id.mainLayout).setVisibility(View.VISIBLE);
			// With no icon URL, a default head chosen by sex is set as the background instead of
			// loading an image; any value other than the female marker, or an empty one, gets the
			// boy image.
			if (!TextUtils.isEmpty(messageAll.getSender().getUserIcon()))
			{
				baseImageLoader.displayImage(messageAll.getSender().getUserIcon() + "!200",
						imageViewUserHead, mDisplayImageOptionsHead);
			}
			else
			{
				if (!TextUtils.isEmpty(messageAll.getSender().getUserSex())
						&& messageAll.getSender().getUserSex().equalsIgnoreCase("女"))
				{
					imageViewUserHead.setBackgroundResource(R.drawable.default_image_head_girl);
				}
				else
				{
					imageViewUserHead.setBackgroundResource(R.drawable.default_image_head_boy);
				}
			}
			// A user type of 1 shows the type badge; any other value hides it.
			if (messageAll.getSender().getUserType() == 1)
			{
				imageViewUserType.setVisibility(View.VISIBLE);
			}
			else
			{
				imageViewUserType.setVisibility(View.GONE);
			}
			textViewUserName.setText(messageAll.getSender().getUserName());
			if (messageAll.getSender().getIsHeader() == 1)
			{
				imageViewAmin.setVisibility(View.VISIBLE);
			}
			else
			{
				imageViewAmin.setVisibility(View.GONE);
			}
			// The text is set before the empty check, so with an empty teach value the view holds
			// just the prefix but is hidden.
			textViewUserTeach.setText("/\t" + messageAll.getSender().getTeach());
			if (!TextUtils.isEmpty(messageAll.getSender().getTeach()))
			{
				textViewUserTeach.setVisibility(View.VISIBLE);
			}
			else
			{
				textViewUserTeach.setVisibility(View.GONE);
			}
			// Each name is appended with a leading comma, and the first character is cut off
			// afterwards, e.g. classes A and B and user C give ",A,B,C", then "A,B,C".
			String strReceivers = "";
			if (messageAll.getReceiverInfo() != null)
			{
				if (messageAll.getReceiverInfo().getClasses() != null
						&& messageAll.getReceiverInfo().getClasses().size() > 0)
				{
					// Only the first class's id is kept, replacing the one taken from the intent.
					classId = messageAll.getReceiverInfo().getClasses().get(0).getClassId();
					for (ClassInfo item : messageAll.getReceiverInfo().getClasses())
					{
						strReceivers += "," + item.getClassName();
					}
				}
				if (messageAll.getReceiverInfo().getUsers() != null
						&& messageAll.getReceiverInfo().getUsers().size() > 0)
				{
					for (UserInfo item : messageAll.getReceiverInfo().getUsers())
					{
						strReceivers += "," + item.getUserName();
					}
				}
				// Skips the cut when nothing was added, because substring(1) on an empty string
				// would throw.
				if (!TextUtils.isEmpty(strReceivers.trim()))
				{
					strReceivers = strReceivers.substring(1);
				}
				textViewMessageReceivers.setText(strReceivers);
				textViewMessageReceivers.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Counts classes plus users each time the view is tapped, so one class and
						// one user give 2 and open the chooser popup.
						int intReceiverTotal = 0;
						if (messageAll.getReceiverInfo().getClasses() != null)
						{
							intReceiverTotal += messageAll.getReceiverInfo().getClasses().size();
						}
						if (messageAll.getReceiverInfo().getUsers() != null)
						{
							intReceiverTotal += messageAll.getReceiverInfo().getUsers().size();
						}
						//多个接收对象
						if (intReceiverTotal > 1)
						{
							ChooseClassHelper chooseClassHelper = new ChooseClassHelper(mContext, messageAll.getSender()
									.getUserId(), messageAll.getReceiverInfo().getClasses(), messageAll.getReceiverInfo()
									.getUsers());
							chooseClassHelper.initChooseClassPopup(findViewById(R.id.mainLayout));
							chooseClassHelper.classChoosePopupShow();
						}
						//一个接收对象
						else
						{
							// One receiver only: if it is a class the sender has left and the
							// sender is the logged-in user, a toast is shown instead of opening
							// the class.
							if (messageAll.getReceiverInfo() != null
									&& messageAll.getReceiverInfo().getClasses() != null
									&& messageAll.getReceiverInfo().getClasses().size() > 0
									&& messageAll.getReceiverInfo().getClasses().get(0).getUserHasExitClass()
									&& messageAll.getSender().getUserId() == AppSharedPreferences.getInstance().getUserId().longValue())
							{
								ToastUtils.showToastImage(mContext,
										mContext.getResources().getString(R.string.toast_exit_class_self), 0);
							}
							else
							{
								// A class takes priority over a user; with neither list holding
								// anything, the tap does nothing.
								List<ClassInfo> listClassInfos = messageAll.getReceiverInfo().getClasses();
								List<UserInfo> listUserInfos = messageAll.getReceiverInfo().getUsers();
								//跳转到班级详情
								if (listClassInfos != null && listClassInfos.size() > 0)
								{
									Intent intent = new Intent(mContext, MyClassInfoActivity.class);
									intent.putExtra(MyClassInfoActivity.CLASS_ID, listClassInfos.get(0).getClassId());
									intent.putExtra(MyClassInfoActivity.GROUP_ID, listClassInfos.get(0).getHxId());
									mContext.startActivity(intent);
								}
								//跳转到个人详情
								else if (listUserInfos != null && listUserInfos.size() > 0)
								{
									gotoPersonalHomePage(listUserInfos.get(0));
								}
							}
						}
					}
				});
			}
			else
			{
				// No receiver info at all means the message went to the current user, so the label
				// reads "me" and any earlier click listener is removed.
				textViewMessageReceivers.setText(getResources().getString(R.string.me));
				textViewMessageReceivers.setOnClickListener(null);
			}
			
			String strContentString = messageAll.getMessageInfo().getMessageContent();
			if (TextUtils.isEmpty(strContentString))
			{
				textViewMessageContent.setVisibility(View.GONE);
			}
			else
			{
				textViewMessageContent.setVisibility(View.VISIBLE);
				// Website text in the content is turned into spans, and the custom movement method
				// below is what makes those spans respond to taps.
				textViewMessageContent.setText(WebsiteUtils.getWebsiteReplacedSpannableString(mContext, messageAll.getMessageInfo().getMessageContent()));
				textViewMessageContent.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance_2());
			}
			// The send timestamp is converted to a Date first, then formatted for display.
			String strTimeString = DateUtils.getDateToStringSpecialB(DateUtils.getTimeStampToDate(messageAll.getMessageInfo()
					.getMessageSendTime()));
			textViewMessageTime.setText(strTimeString);
			//照片
			listPhotos = messageAll.getMessageInfo().getMessagePics();
			List<String> listWaterPhotos = messageAll.getMessageInfo().getWaterPics();
			if (listPhotos != null && listPhotos.size() > 0)
			{
				viewPhotoStyle.setVisibility(View.VISIBLE);
				showPhotos(viewPhotoContainer, listPhotos,listWaterPhotos);
			}
			else
			{
				viewPhotoStyle.setVisibility(View.GONE);
			}
		}
	}
	private void showPhotos(LinearLayout viewPhotoContainer, List<String> listPhotos,List<String> listWaterPhotos)
	{
		// Cleared first so a second loadData call does not stack a second grid under the first.
		viewPhotoContainer.removeAllViews();
		if (listPhotos != null && listPhotos.size() > 0)
		{
			//照片数量
			int intPhotoSize = listPhotos.size();
			//图片视图样式
			View viewPhotoStyles = View.inflate(mContext, viewPhotoStylesIDs[intPhotoSize - 1], null);
			//逐一对应图片
			for (int i = 0; i < intPhotoSize; i++)
			{
				// positionItem is passed as 0 and the loop index selects both the photo and its
				// ImageView id.
				setPhotoDataShow(0, viewPhotoStyles, listPhotos,listWaterPhotos, intPhotoSize, i);
			}
			// Height is twice a fifth of the screen width, e.g. a 1080 px wide screen gives 216
			// and a 432 px tall grid.
			int intWidth = Math.round(mContext.getResources().getDisplayMetrics().widthPixels / 5.0f);
			int intHeight = Math.round(intWidth * 2.0f);
			//添加图片
			LinearLayout.LayoutParams linearParamsPhotos = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			linearParamsPhotos.height = intHeight;
			linearParamsPhotos.width = LinearLayout.LayoutParams.MATCH_PARENT;
			viewPhotoStyles.setLayoutParams(linearParamsPhotos);
			viewPhotoContainer.addView(viewPhotoStyles);
		}
	}
	
	/**
	 * Resolves one photo path, binds its click handler and loads it into the matching ImageView of
	 * the inflated grid.
	 */
	private void setPhotoDataShow(int positionItem, View viewPhotoStyles, List<String> listPhotos,List<String> listWaterPhotos, int intPhotoSize, int intPhotoIndex)
	{
		String strPhotoPath = listPhotos.get(intPhotoIndex);
		//网络图片地址
		if (URLUtil.isNetworkUrl(strPhotoPath))
		{
			// Network URLs get the suffix appended before loading; the photo list itself is left
			// unchanged, so the preview receives the raw URLs.
			strPhotoPath += "!300";
		}
		//本地图片地址
		else
		{
			strPhotoPath = "file://" + strPhotoPath;
		}
		ImageView imageViewItem = (ImageView) viewPhotoStyles.findViewById(imageViewItemIDs[intPhotoIndex]);
		imageViewItem.setOnClickListener(new myPhotoClick(listPhotos,listWaterPhotos, intPhotoIndex));
		//UIL加载网络或本地图片
		baseImageLoader.displayImage(strPhotoPath, imageViewItem, mDisplayImageOptionsPhoto);
	}
	//获取详情消息
	private void detailMessage(final Context context, final boolean isShowDialog, String messageId, long classId)
	{
		// The dialog is built in onStart only when isShowDialog is true and is dismissed in both
		// callbacks; results are used only while the inherited shouldHandleResponseData flag is
		// true.
		BusinessMessage.detailMessage(mContext, messageId, classId, new RequestHandler<MessageAll>()
		{
			private CustomLoadDataDialog dialog = null;
			
			@Override
			public void onStart()
			{
				if (isShowDialog)
				{
					dialog = new CustomLoadDataDialog.Builder(context)
							.setMessage(getString(R.string.dialog_title_request)).setCanCancel(true)
							.setCanceledOnTouchOutside(false).create();
				}
			}
			
			@Override
			public void onSuccess(MessageAll result)
			{
				if (shouldHandleResponseData)
				{
					CustomLoadDataDialog.dismiss(dialog);
					// Stored before loadData because loadData and the click handlers read the
					// field, not the callback argument.
					messageAll = result;
					loadData();
				}
			}
			
			@Override
			public void onFailure(String errorCode, String errorMessage)
			{
				if (shouldHandleResponseData)
				{
					CustomLoadDataDialog.dismiss(dialog);
					AppException.handleException(context, errorCode, errorMessage);
				}
			}
		});
	}
	//个人主页
	private void gotoPersonalHomePage(MessageAll messageAll)
	{
		// Opens the sender's personal page, passing id, name and icon so the target can show them
		// straight away.
		Intent intent = new Intent(mContext, MyMessageActivity.class);
		intent.putExtra(MyMessageActivity.USER_ID_AFFERENT, messageAll.getSender().getUserId());
		intent.putExtra(MyMessageActivity.USER_NAME_AFFERENT, messageAll.getSender().getUserName());
		intent.putExtra(MyMessageActivity.USER_ICON_AFFERENT, messageAll.getSender().getUserIcon());
		mContext.startActivity(intent);
	}
	//个人主页
	private void gotoPersonalHomePage(UserInfo userInfo)
	{
		// Same target as the sender overload, used when the only receiver is a single user.
		Intent intent = new Intent(mContext, MyMessageActivity.class);
		intent.putExtra(MyMessageActivity.USER_ID_AFFERENT, userInfo.getUserId());
		intent.putExtra(MyMessageActivity.USER_NAME_AFFERENT, userInfo.getUserName());
		intent.putExtra(MyMessageActivity.USER_ICON_AFFERENT, userInfo.getUserIcon());
		mContext.startActivity(intent);
	}
	
	//同意、拒绝系统消息（status 1=同意）
	private void updateSystemInfoStatus(final Context context, final boolean isShowDialog, final MessageSystem messageSystem,
			final int status, final String reason)
	{
		// Sends the new status for the message's system id; on success the local object is brought
		// in line with the server and broadcast, on failure it is left unchanged.
		BusinessMessage.updateSystemInfoStatus(context, messageSystem.getSystemId(), status, reason,
				new RequestHandler<String>()
				{
					private CustomLoadDataDialog dialog = null;
					
					@Override
					public void onStart()
					{
						if (isShowDialog)
						{
							dialog = new CustomLoadDataDialog.Builder(context)
									.setMessage(context.getString(R.string.dialog_title_submit)).setCanCancel(true)
									.setCanceledOnTouchOutside(false).create();
						}
					}
					
					@Override
					public void onSuccess(String result)
					{
						if (shouldHandleResponseData)
						{
							CustomLoadDataDialog.dismiss(dialog);
							// The current user is recorded as handler, together with the reason
							// and status, before the object is broadcast, so listeners get the
							// updated copy.
							messageSystem.setHandleId(AppSharedPreferences.getInstance().getUserId());//处理人ID
							messageSystem.setReason(reason);//拒绝原因
							messageSystem.setStatus(status);//处理结果
							// Listeners for this action receive the changed MessageSystem under
							// the same extra key this screen reads it from.
							Intent intent = new Intent("action_system_message_check");
							intent.putExtra("message_system", messageSystem);
							sendBroadcast(intent);
							AppManager.getInstance().finishActivity();
						}
					}
					
					@Override
					public void onFailure(String errorCode, String errorMessage)
					{
						if (shouldHandleResponseData)
						{
							// For this one error code, a refresh broadcast is sent before the
							// usual error handling runs.
							if (errorCode.equalsIgnoreCase("0150003"))
							{
								Intent intent = new Intent("action_system_message_refresh");
								sendBroadcast(intent);
							}
							CustomLoadDataDialog.dismiss(dialog);
							AppException.handleException(context, errorCode, errorMessage);
						}
					}
				});
	}
	//点击照片
	class myPhotoClick implements View.OnClickListener
	{
		private int position = 0;
		private List<String> photos;
		private List<String> waterPhotos;
		public myPhotoClick(List<String> photos,List<String> waterPhotos, int position)
		{
			this.photos = photos;
			this.waterPhotos = waterPhotos;
			this.position = position;
		}
		@Override
		public void onClick(View view)
		{
			Intent intent = new Intent(mContext, ImagePreviewActivity.class);
			// The preview receives the thumbnail list, the water list and the index as separate
			// extras, and again inside a PreviewTransferData.
			intent.putExtra("type_from", 102);
			// The casts require both lists to be ArrayList instances; any other List type would
			// throw here.
			intent.putStringArrayListExtra("photo_list_thumb_all", (ArrayList<String>)photos);
			intent.putStringArrayListExtra("photo_list_all", (ArrayList<String>)waterPhotos);
			intent.putExtra("photo_list_index", position);
			// The program's preview screen reads its pictures and index from "transfer_data".
			PreviewTransferData transferData = new PreviewTransferData();
			transferData.setPaths((ArrayList<String>)waterPhotos);
			transferData.setIndex(position);
			intent.putExtra("transfer_data", transferData);
			mContext.startActivity(intent);
		}
	}
}
