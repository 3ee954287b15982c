/*
 * Turns the messages of one EMConversation into chat list rows, choosing one of six row layouts
 * from the message direction and the chat type ("txt", "img" or "voice") that
 * EaseMobUtils.getPushMessageChat reads from the message. getView classifies the position, reuses
 * a recycled row or inflates a new one through an init method that fills a view holder, then calls
 * the matching show method to bind avatar, name, time stamp, content and send state. A sent
 * message whose status is none of SUCCESS, FAIL or INPROGRESS is handed to EMChatManager while its
 * row is bound, and the send callbacks post work back to the UI thread through the Activity, so
 * the context must be an Activity. Long presses open an operation menu that reports to the
 * OperationInterface set by the owner, and the resend dialog reports to ResendMessageInterface.
 * Voice playback goes through the MediaPlayManager singleton, downloading the file first when no
 * local copy is found.
 */
package com.torsalio.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.renvovan.cicada.R;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessFile;
import com.torsalio.http.model.AppUploadFile;
import com.torsalio.http.model.PushMessageChat;
import com.torsalio.http.model.PushMessageMedia;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.db.model.BaseContacts;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.renvovan.image.preview.ImagePreviewActivity;
import com.torsalio.ui.activity.MyMessageActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.ui.view.CustomDialogOperationMenus;
import com.torsalio.utils.DateUtils;
import com.torsalio.utils.DeviceUtils;
import com.torsalio.utils.EaseMobUtils;
import com.torsalio.utils.FileUtil;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.renvovan.im.chat.utils.SmileUtils;

import java.io.File;
import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter {

	public static final String IMAGE_DIR = "chat/image/";
	/**
	 * Row view types returned by getItemViewType; a ListView uses them as indexes into its
	 * recycling pools, so they must stay between 0 and TYPE_COUNT - 1.
	 */
	private static final int MESSAGE_TYPE_RECV_TXT = 0;
	private static final int MESSAGE_TYPE_SENT_TXT = 1;
	private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
	private static final int MESSAGE_TYPE_RECV_IMAGE = 3;
	private static final int MESSAGE_TYPE_SENT_VOICE = 4;
	private static final int MESSAGE_TYPE_RECV_VOICE = 5;
	/**
	 * Only used to spread the voice bubble width over 59 one-second steps in
	 * getVoiceViewLayoutParams.
	 */
	private static final int MIN_TIMES_SECOND = 1;
	private static final int MAX_TIMES_SECOND = 60;
	/**
	 * Must equal the number of distinct row types above (0 to 5), since getViewTypeCount returns
	 * it.
	 */
	private final int TYPE_COUNT = 6;

	private LayoutInflater inflater;
	private Context mContext;
	private Activity activity;
	private ImageLoader mImageLoader = null;
	private DisplayImageOptions mAvatarOptions = null;
	private DisplayImageOptions mSmallZhiLiaoOptions = null;
	private DisplayImageOptions mImagePictureMeOptions = null;
	private DisplayImageOptions mImagePictureFriendOptions = null;
	/**
	 * Stays null until recordPlay first runs, so getMediaPlayManager returns null before any voice
	 * message has been played through this adapter.
	 */
	private MediaPlayManager mediaPlayManager = null;

	/**
	 * The only data source: getCount, getItem and the previous-message time check all index
	 * straight into it by list position.
	 */
	private EMConversation conversation;
	/**
	 * Passed to every operation menu as is, even while still null.
	 */
	private CustomDialogOperationMenus.OperationInterface operationInterface = null;
	/**
	 * Checked for null before use, so a resend confirmed before the owner sets it does nothing.
	 */
	private ResendMessageInterface resendMessageInterface = null;

	public ChatAdapter(Context context, ImageLoader imageLoader, EMConversation conversation) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		mImageLoader = imageLoader;
		// Avatar options use separate placeholders for sender id "1000" and for everyone else; the
		// two picture option sets are built identically.
		mAvatarOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);
		mSmallZhiLiaoOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head_smallzhiliao, 1000);
		mImagePictureMeOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_show_square);
		mImagePictureFriendOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_show_square);
		// Throws ClassCastException unless the context is an Activity; the Activity is needed for
		// runOnUiThread in the send callbacks.
		activity = ((Activity) mContext);
		this.conversation = conversation;
	}

	public void setOperationInterface(CustomDialogOperationMenus.OperationInterface operationInterface) {
		this.operationInterface = operationInterface;
	}

	public void setResendMessageInterface(ResendMessageInterface resendMessageInterface) {
		this.resendMessageInterface = resendMessageInterface;
	}

	@Override
	public int getCount() {
		// Row count follows the conversation directly, so rows appear or disappear only after
		// notifyDataSetChanged.
		return conversation.getMsgCount();
	}

	/**
	 * Public hook so the owner can rebind all rows after changing the conversation.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public EMMessage getItem(int position) {
		return conversation.getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a message keeps no stable id when messages are inserted above it.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Stays -1 when the message has no chat data or an unrecognised chat type; getView then
		// returns a blank view.
		int viewType = -1;

		EMMessage message = conversation.getMessage(position);
		PushMessageChat messageChat = EaseMobUtils.getPushMessageChat(message);
		if (messageChat != null) {
			if (message.direct == EMMessage.Direct.RECEIVE) {
				// Chat type strings are matched ignoring case, so "TXT" and "txt" map to the same
				// row type.
				if (messageChat.getChatInfo().getChatType().equalsIgnoreCase("txt")) {
					viewType = MESSAGE_TYPE_RECV_TXT;
				} else if (messageChat.getChatInfo().getChatType().equalsIgnoreCase("img")) {
					viewType = MESSAGE_TYPE_RECV_IMAGE;
				} else if (messageChat.getChatInfo().getChatType().equalsIgnoreCase("voice")) {
					viewType = MESSAGE_TYPE_RECV_VOICE;
				}
			} else {
				if (messageChat.getChatInfo().getChatType().equalsIgnoreCase("txt")) {
					viewType = MESSAGE_TYPE_SENT_TXT;
				} else if (messageChat.getChatInfo().getChatType().equalsIgnoreCase("img")) {
					viewType = MESSAGE_TYPE_SENT_IMAGE;
				} else if (messageChat.getChatInfo().getChatType().equalsIgnoreCase("voice")) {
					viewType = MESSAGE_TYPE_SENT_VOICE;
				}
			}
		}
		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	private void setChatUserAvatarAndName(final EMMessage message, ImageView imageViewAvatar, TextView textViewFrom,
			boolean isMe) {
		// Resets the avatar before the asynchronous load, so a recycled row never briefly shows
		// the previous sender's picture.
		imageViewAvatar.setImageResource(R.drawable.default_image_head);
		final PushMessageChat messageChat = EaseMobUtils.getPushMessageChat(message);

		String senderUserId = String.valueOf(messageChat.getSenderInfo().getUserId());
		// A matching local contact overrides the name and icon carried in the message; otherwise
		// the message's sender info is shown.
		BaseContacts baseContacts = DBContactsHelper.getInstance(mContext).findBaseContactByUserId(senderUserId);
		String userName = messageChat.getSenderInfo().getUserName();
		String userIcon = messageChat.getSenderInfo().getUserIcon();
		if (baseContacts != null) {
			userName = baseContacts.getUserNickName();
			userIcon = baseContacts.getUserIcon();
		}
		textViewFrom.setText(userName);

		if (!TextUtils.isEmpty(userIcon)) {
			// Sender id "1000" gets its own placeholder options and its icon URL is used without a
			// suffix.
			if (senderUserId.equalsIgnoreCase("1000")) {
				mImageLoader.displayImage(userIcon, imageViewAvatar, mSmallZhiLiaoOptions);
			} else {
				// Other senders' icon URLs get the "!200" suffix appended before loading.
				mImageLoader.displayImage(userIcon + "!200", imageViewAvatar, mAvatarOptions);
			}
		} else {
			if (senderUserId.equalsIgnoreCase("1000")) {
				// An empty URI still goes through the loader with the same options, so this view's
				// earlier request is replaced instead of left running.
				mImageLoader.displayImage("", imageViewAvatar, mSmallZhiLiaoOptions);
			} else {
				mImageLoader.displayImage("", imageViewAvatar, mAvatarOptions);
			}
		}

		// The name label shows only on other people's messages and only when the receiver type is
		// 0; own messages always hide it.
		if (messageChat.getReceiverInfo().getReceiverType() == 0 && !isMe) {
			textViewFrom.setVisibility(View.VISIBLE);
		} else {
			textViewFrom.setVisibility(View.GONE);
		}

		// Tapping the avatar or the name opens the sender's profile with the sender info from the
		// message itself, not the local contact override.
		imageViewAvatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoPersonalHomePage(messageChat);
			}
		});
		textViewFrom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoPersonalHomePage(messageChat);
			}
		});
	}

	/**
	 * Tolerates a holder whose layout has no resend button, leaving it without a listener.
	 */
	private void setChatResendButton(Button buttonResend, final EMMessage message, final int position) {
		if (buttonResend != null) {
			buttonResend.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog can't be dismissed by touching outside or pressing back; only
					// Cancel or Yes closes it.
					CustomDialog dialog = new CustomDialog.Builder(mContext)
							.setTitle(mContext.getResources().getString(R.string.resend_tip))
							.setMessage(mContext.getResources().getString(R.string.activity_chat_dialog_resend_message))
							.setNegativeButton(mContext.getResources().getString(R.string.cancel),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
										}
									})
							.setPositiveButton(mContext.getResources().getString(R.string.yes),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											// The message is parsed again when Yes is pressed, so
											// the upload status reflects its state at that moment,
											// not when the row was bound.
											PushMessageChat messageChat = EaseMobUtils.getPushMessageChat(message);
											// Text messages have no attached file, so their upload
											// status stays 0.
											int uploadFileStatus = 0;
											if (messageChat.getChatInfo().getChatType().equalsIgnoreCase("img")) {
												uploadFileStatus = messageChat.getChatInfo().getPic().getUploadStatus();
											} else if (messageChat.getChatInfo().getChatType().equalsIgnoreCase("voice")) {
												uploadFileStatus = messageChat.getChatInfo().getVoice()
														.getUploadStatus();
											}
											if (resendMessageInterface != null) {
												// Passes the row position, no upload file, the
												// current upload status (-1, 0 or 1 as used by the
												// rows) and false for the final flag.
												resendMessageInterface.resendMessage(position, null, uploadFileStatus,
														false);
											}
										}
									}).create();

					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					dialog.show();
				}
			});
		}
	}

	private void setChatMessageSendTime(EMMessage message, TextView textViewChatSendtime, int position) {
		// The first row always shows its time, since there is no earlier message to compare with.
		if (position == 0) {
			textViewChatSendtime.setText(DateUtils.getDateToStringSpecialC(DateUtils.getTimeStampToDate(message
					.getMsgTime())));
			textViewChatSendtime.setVisibility(View.VISIBLE);
		} else {
			// Later rows show a time only when DateUtils reports more than 5 minutes between this
			// message and the one above it, grouping bursts of messages under one stamp.
			if (DateUtils.getDateDifferenceMinutes(DateUtils.getTimeStampToDate(message.getMsgTime()),
					DateUtils.getTimeStampToDate(conversation.getMessage((position - 1)).getMsgTime())) > 5) {
				textViewChatSendtime.setText(DateUtils.getDateToStringSpecialC(DateUtils.getTimeStampToDate(message
						.getMsgTime())));
				textViewChatSendtime.setVisibility(View.VISIBLE);
			} else {
				textViewChatSendtime.setVisibility(View.GONE);
			}
		}
	}

	private View initTYPE_TXT_ME(ViewHolderTxt viewHolderTxt) {
		// The own-message text layout is the only text layout with a progress bar and a resend
		// button.
		View convertView = inflater.inflate(R.layout.activity_chat_item_me_txt, null);

		viewHolderTxt.progressBarMessageLoading = ((ProgressBar) convertView
				.findViewById(R.id.progressBarMessageLoading));
		viewHolderTxt.buttonResend = ((Button) convertView.findViewById(R.id.buttonResend));
		viewHolderTxt.imageViewAvatar = ((ImageView) convertView.findViewById(R.id.imageViewAvatar));
		viewHolderTxt.textViewChatText = ((TextView) convertView.findViewById(R.id.textViewChatText));
		viewHolderTxt.textViewChatSendtime = ((TextView) convertView.findViewById(R.id.textViewChatSendtime));
		viewHolderTxt.textViewFrom = ((TextView) convertView.findViewById(R.id.textViewFrom));

		ViewHolderTxt holder = viewHolderTxt;
		convertView.setTag(holder);

		return convertView;
	}

	private void showTYPE_TXT_ME(ViewHolderTxt viewHolderTxt, EMMessage message, int position) {
		// Order matters only for listeners: avatar and name first, then text and send state, then
		// the resend listener, then the time stamp.
		setChatUserAvatarAndName(message, viewHolderTxt.imageViewAvatar, viewHolderTxt.textViewFrom, true);
		handleTextMessage(message, viewHolderTxt, position);
		setChatResendButton(viewHolderTxt.buttonResend, message, position);
		setChatMessageSendTime(message, viewHolderTxt.textViewChatSendtime, position);
	}

	private View initTYPE_TXT_FRIEND(ViewHolderTxt viewHolderTxt) {
		// The friend text layout fills only four holder fields; progressBarMessageLoading and
		// buttonResend stay null, which is safe because handleTextMessage touches them only for
		// SEND messages.
		View convertView = inflater.inflate(R.layout.activity_chat_item_friend_txt, null);

		viewHolderTxt.imageViewAvatar = ((ImageView) convertView.findViewById(R.id.imageViewAvatar));
		viewHolderTxt.textViewChatText = ((TextView) convertView.findViewById(R.id.textViewChatText));
		viewHolderTxt.textViewChatSendtime = ((TextView) convertView.findViewById(R.id.textViewChatSendtime));
		viewHolderTxt.textViewFrom = ((TextView) convertView.findViewById(R.id.textViewFrom));

		ViewHolderTxt holder = viewHolderTxt;
		convertView.setTag(holder);

		return convertView;
	}

	private void showTYPE_TXT_FRIEND(ViewHolderTxt viewHolderTxt, EMMessage message, int position) {
		setChatUserAvatarAndName(message, viewHolderTxt.imageViewAvatar, viewHolderTxt.textViewFrom, false);
		handleTextMessage(message, viewHolderTxt, position);
		setChatMessageSendTime(message, viewHolderTxt.textViewChatSendtime, position);
	}

	private View initTYPE_IMAGE_ME(ViewHolderImage viewHolderImage) {
		// The own-picture layout has two progress bars: one for sending the message and one for
		// loading or uploading the picture.
		View convertView = inflater.inflate(R.layout.activity_chat_item_me_picture, null);

		viewHolderImage.buttonResend = ((Button) convertView.findViewById(R.id.buttonResend));
		viewHolderImage.imageViewAvatar = ((ImageView) convertView.findViewById(R.id.imageViewAvatar));
		viewHolderImage.imageViewPicture = ((ImageView) convertView.findViewById(R.id.imageViewPicture));
		viewHolderImage.textViewChatSendtime = ((TextView) convertView.findViewById(R.id.textViewChatSendtime));
		viewHolderImage.textViewFrom = ((TextView) convertView.findViewById(R.id.textViewFrom));
		viewHolderImage.progressBarMessageLoading = ((ProgressBar) convertView
				.findViewById(R.id.progressBarMessageLoading));
		viewHolderImage.progressBarImageLoading = ((ProgressBar) convertView
				.findViewById(R.id.progressBarImageLoading));
		viewHolderImage.relativeLayoutImage = ((RelativeLayout) convertView.findViewById(R.id.relativeLayoutImage));

		ViewHolderImage holder = viewHolderImage;
		convertView.setTag(holder);

		return convertView;
	}

	private void showTYPE_IMAGE_ME(final ViewHolderImage viewHolderImage, EMMessage message, final int position) {
		setChatUserAvatarAndName(message, viewHolderImage.imageViewAvatar, viewHolderImage.textViewFrom, true);
		setChatResendButton(viewHolderImage.buttonResend, message, position);
		setChatMessageSendTime(message, viewHolderImage.textViewChatSendtime, position);

		PushMessageChat messageChat = EaseMobUtils.getPushMessageChat(message);
		final String imageUrl = messageChat.getChatInfo().getPic().getUrl();

		// With no picture URL yet, the upload status chooses the state: -1 shows resend, 0 shows
		// the picture progress bar, 1 shows the message progress bar; any other value leaves the
		// recycled row's visibility unchanged.
		if (TextUtils.isEmpty(imageUrl)) {
			if (messageChat.getChatInfo().getPic().getUploadStatus() == -1) {
				/** 文件上传失败 */
				viewHolderImage.progressBarImageLoading.setVisibility(View.GONE);
				viewHolderImage.progressBarMessageLoading.setVisibility(View.GONE);
				viewHolderImage.buttonResend.setVisibility(View.VISIBLE);
			} else if (messageChat.getChatInfo().getPic().getUploadStatus() == 0) {
				viewHolderImage.progressBarMessageLoading.setVisibility(View.GONE);
				viewHolderImage.progressBarImageLoading.setVisibility(View.VISIBLE);
				viewHolderImage.buttonResend.setVisibility(View.GONE);
			} else if (messageChat.getChatInfo().getPic().getUploadStatus() == 1) {
				viewHolderImage.progressBarMessageLoading.setVisibility(View.VISIBLE);
				viewHolderImage.progressBarImageLoading.setVisibility(View.GONE);
				viewHolderImage.buttonResend.setVisibility(View.GONE);
			}
		} else {
			// With a URL present, the message progress bar shows until the status switch below
			// hides it.
			viewHolderImage.progressBarMessageLoading.setVisibility(View.VISIBLE);
			viewHolderImage.progressBarImageLoading.setVisibility(View.GONE);
		}

		// The bubble is sized from the picture dimensions in the message before the bitmap loads,
		// so the row height doesn't jump when it arrives.
		viewHolderImage.relativeLayoutImage.setLayoutParams(getImageViewLayoutParams(messageChat.getChatInfo().getPic()));

		// Own pictures load with the "!300" suffix; the picture stays unclickable until loading
		// completes.
		mImageLoader.displayImage(imageUrl + "!300", viewHolderImage.imageViewPicture, mImagePictureMeOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						viewHolderImage.imageViewPicture.setClickable(false);
						viewHolderImage.progressBarImageLoading.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						viewHolderImage.imageViewPicture.setClickable(false);
						viewHolderImage.progressBarImageLoading.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						viewHolderImage.progressBarImageLoading.setVisibility(View.GONE);
						viewHolderImage.imageViewPicture.setImageBitmap(loadedImage);
						viewHolderImage.imageViewPicture.setClickable(true);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						viewHolderImage.imageViewPicture.setClickable(false);
					}
				});

		// A tap opens the picture preview and a long press offers delete only; both are removed
		// again below for FAIL and INPROGRESS messages.
		viewHolderImage.imageViewPicture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				preView(imageUrl);
			}
		});
		viewHolderImage.imageViewPicture.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				showOperationMenus(position, false, false, true, false, false);
				return true;
			}
		});

		// The message status is applied last and overrides the upload-based visibility set above.
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
			case SUCCESS:
				viewHolderImage.buttonResend.setVisibility(View.GONE);
				viewHolderImage.progressBarMessageLoading.setVisibility(View.GONE);
				break;
			case FAIL:
				viewHolderImage.progressBarMessageLoading.setVisibility(View.GONE);
				viewHolderImage.progressBarImageLoading.setVisibility(View.GONE);
				viewHolderImage.buttonResend.setVisibility(View.VISIBLE);
				// A failed picture loses its tap and long-press actions, so only the resend button
				// acts on it.
				viewHolderImage.imageViewPicture.setOnClickListener(null);
				viewHolderImage.imageViewPicture.setOnLongClickListener(null);
				break;
			case INPROGRESS:
				viewHolderImage.progressBarMessageLoading.setVisibility(View.VISIBLE);
				viewHolderImage.progressBarImageLoading.setVisibility(View.GONE);
				viewHolderImage.buttonResend.setVisibility(View.GONE);
				viewHolderImage.imageViewPicture.setOnClickListener(null);
				viewHolderImage.imageViewPicture.setOnLongClickListener(null);
				break;
			// A picture message with no final status is sent once it has a URL; without one it
			// waits for the upload.
			default:
				if (!TextUtils.isEmpty(imageUrl)) {
					sendPictureMessage(message, viewHolderImage);
				}
				break;
			}
		}
	}

	private View initTYPE_IMAGE_FRIEND(ViewHolderImage viewHolderImage) {
		// The friend-picture layout has no resend button or message progress bar, so those holder
		// fields stay null.
		View convertView = inflater.inflate(R.layout.activity_chat_item_friend_picture, null);

		viewHolderImage.imageViewAvatar = ((ImageView) convertView.findViewById(R.id.imageViewAvatar));
		viewHolderImage.imageViewPicture = ((ImageView) convertView.findViewById(R.id.imageViewPicture));
		viewHolderImage.textViewChatSendtime = ((TextView) convertView.findViewById(R.id.textViewChatSendtime));
		viewHolderImage.textViewFrom = ((TextView) convertView.findViewById(R.id.textViewFrom));
		viewHolderImage.progressBarImageLoading = ((ProgressBar) convertView
				.findViewById(R.id.progressBarImageLoading));
		viewHolderImage.relativeLayoutImage = ((RelativeLayout) convertView.findViewById(R.id.relativeLayoutImage));

		ViewHolderImage holder = viewHolderImage;
		convertView.setTag(holder);

		return convertView;
	}

	private void showTYPE_IMAGE_FRIEND(final ViewHolderImage viewHolderImage, EMMessage message, final int position) {
		setChatUserAvatarAndName(message, viewHolderImage.imageViewAvatar, viewHolderImage.textViewFrom, false);
		setChatMessageSendTime(message, viewHolderImage.textViewChatSendtime, position);

		PushMessageChat messageChat = EaseMobUtils.getPushMessageChat(message);
		final String imageUrl = messageChat.getChatInfo().getPic().getUrl();

		// The loading indicator is shown up front and hidden only by onLoadingComplete.
		viewHolderImage.progressBarImageLoading.setVisibility(View.VISIBLE);
		viewHolderImage.relativeLayoutImage.setLayoutParams(getImageViewLayoutParams(messageChat.getChatInfo().getPic()));

		// Friends' pictures load with the "!200" suffix, unlike the "!300" used for own pictures.
		mImageLoader.displayImage(imageUrl + "!200", viewHolderImage.imageViewPicture, mImagePictureFriendOptions,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						viewHolderImage.imageViewPicture.setClickable(false);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						viewHolderImage.imageViewPicture.setClickable(false);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						viewHolderImage.progressBarImageLoading.setVisibility(View.GONE);
						viewHolderImage.imageViewPicture.setImageBitmap(loadedImage);
						viewHolderImage.imageViewPicture.setClickable(true);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});

		viewHolderImage.imageViewPicture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				preView(imageUrl);
			}
		});
		// As for own pictures, long press offers delete only.
		viewHolderImage.imageViewPicture.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				showOperationMenus(position, false, false, true, false, false);
				return true;
			}
		});

		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
			case SUCCESS:
				viewHolderImage.buttonResend.setVisibility(View.GONE);
				viewHolderImage.progressBarImageLoading.setVisibility(View.GONE);
				break;
			case FAIL:
				viewHolderImage.imageViewPicture.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						mImageLoader.displayImage(imageUrl, viewHolderImage.imageViewPicture,
								mImagePictureFriendOptions, new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri, View view) {
										viewHolderImage.imageViewPicture.setClickable(false);
									}

									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
										viewHolderImage.imageViewPicture.setClickable(false);
									}

									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										viewHolderImage.progressBarImageLoading.setVisibility(View.GONE);
										viewHolderImage.imageViewPicture.setImageBitmap(loadedImage);
										viewHolderImage.imageViewPicture.setClickable(true);
									}

									@Override
									public void onLoadingCancelled(String imageUri, View view) {
									}
								});
					}
				});
				viewHolderImage.imageViewPicture.setOnLongClickListener(null);
				viewHolderImage.buttonResend.setVisibility(View.VISIBLE);
				viewHolderImage.progressBarImageLoading.setVisibility(View.GONE);
				break;
			default:
				viewHolderImage.buttonResend.setVisibility(View.VISIBLE);
				viewHolderImage.progressBarImageLoading.setVisibility(View.GONE);
				break;
			}
		}
	}

	private View initTYPE_VOICE_ME(ViewHolderVoice viewHolderVoice) {
		View convertView = inflater.inflate(R.layout.activity_chat_item_me_voice, null);

		// The own-voice layout adds a file progress bar and an inner content layout that hides
		// while the recording uploads.
		viewHolderVoice.buttonResend = ((Button) convertView.findViewById(R.id.buttonResend));
		viewHolderVoice.imageViewAvatar = ((ImageView) convertView.findViewById(R.id.imageViewAvatar));
		viewHolderVoice.imageViewVoice = ((ImageView) convertView.findViewById(R.id.imageViewVoice));
		viewHolderVoice.textViewChatSendtime = ((TextView) convertView.findViewById(R.id.textViewChatSendtime));
		viewHolderVoice.textViewTime = ((TextView) convertView.findViewById(R.id.textViewTime));
		viewHolderVoice.textViewFrom = ((TextView) convertView.findViewById(R.id.textViewFrom));
		viewHolderVoice.progressBarMessageLoading = ((ProgressBar) convertView
				.findViewById(R.id.progressBarMessageLoading));
		viewHolderVoice.progressBarFileLoading = ((ProgressBar) convertView.findViewById(R.id.progressBarFileLoading));
		viewHolderVoice.linearLayoutVoice = ((LinearLayout) convertView.findViewById(R.id.linearLayoutVoice));
		viewHolderVoice.linearLayoutVoiceContent = ((LinearLayout) convertView
				.findViewById(R.id.linearLayoutVoiceContent));

		ViewHolderVoice holder = viewHolderVoice;
		convertView.setTag(holder);

		return convertView;
	}

	private void showTYPE_VOICE_ME(final ViewHolderVoice viewHolderVoice, final EMMessage message, final int position) {
		setChatUserAvatarAndName(message, viewHolderVoice.imageViewAvatar, viewHolderVoice.textViewFrom, true);
		setChatResendButton(viewHolderVoice.buttonResend, message, position);
		setChatMessageSendTime(message, viewHolderVoice.textViewChatSendtime, position);

		final PushMessageChat messageChat = EaseMobUtils.getPushMessageChat(message);

		// The duration label is the seconds count followed by a double quote, e.g. 12 becomes 12".
		int duration = messageChat.getChatInfo().getVoice().getSecond();
		viewHolderVoice.textViewTime.setText(duration + "\"");
		viewHolderVoice.linearLayoutVoice.setLayoutParams(getVoiceViewLayoutParams(messageChat.getChatInfo().getVoice()));

		String voiceUrl = messageChat.getChatInfo().getVoice().getUrl();
		// With no voice URL yet, the upload status chooses the state as for pictures: -1 shows
		// resend and hides the content, 0 shows the file progress bar, 1 shows the content with
		// the message progress bar.
		if (TextUtils.isEmpty(voiceUrl)) {
			if (messageChat.getChatInfo().getVoice().getUploadStatus() == -1) {
				/** 文件上传失败 */
				viewHolderVoice.progressBarFileLoading.setVisibility(View.GONE);
				viewHolderVoice.progressBarMessageLoading.setVisibility(View.GONE);
				viewHolderVoice.linearLayoutVoiceContent.setVisibility(View.GONE);
				viewHolderVoice.buttonResend.setVisibility(View.VISIBLE);

			} else if (messageChat.getChatInfo().getVoice().getUploadStatus() == 0) {
				viewHolderVoice.progressBarMessageLoading.setVisibility(View.GONE);
				viewHolderVoice.linearLayoutVoiceContent.setVisibility(View.GONE);
				viewHolderVoice.progressBarFileLoading.setVisibility(View.VISIBLE);
				viewHolderVoice.buttonResend.setVisibility(View.GONE);

			} else if (messageChat.getChatInfo().getVoice().getUploadStatus() == 1) {
				viewHolderVoice.progressBarMessageLoading.setVisibility(View.VISIBLE);
				viewHolderVoice.progressBarFileLoading.setVisibility(View.GONE);
				viewHolderVoice.buttonResend.setVisibility(View.GONE);
				viewHolderVoice.linearLayoutVoiceContent.setVisibility(View.VISIBLE);
			}

		} else {
			// With a URL present, every indicator is hidden and the content shown; the status
			// switch below may change them again.
			viewHolderVoice.progressBarFileLoading.setVisibility(View.GONE);
			viewHolderVoice.linearLayoutVoiceContent.setVisibility(View.VISIBLE);
			viewHolderVoice.progressBarMessageLoading.setVisibility(View.GONE);
			viewHolderVoice.buttonResend.setVisibility(View.GONE);
		}

		viewHolderVoice.linearLayoutVoice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Playback is allowed only once the upload status is 1; before that a tap does
				// nothing.
				if (messageChat.getChatInfo().getVoice().getUploadStatus() == 1) {
					// Plays the local copy when one exists, otherwise downloads it first and plays
					// when the download succeeds.
					if (hasLocalRecord(EaseMobUtils.getChatVoiceFileLocalPath(messageChat.getChatInfo().getVoice()
							.getUrl()))) {
						recordPlay(message, viewHolderVoice.imageViewVoice);
					} else {
						downloadRecord(message, viewHolderVoice.imageViewVoice);
					}
				}
			}
		});

		viewHolderVoice.linearLayoutVoice.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Long press opens the delete menu only after a successful upload, but always
				// consumes the event.
				if (messageChat.getChatInfo().getVoice().getUploadStatus() == 1) {
					showOperationMenus(position, false, false, true, false, false);
				}
				return true;
			}
		});

		// Unlike pictures, this switch doesn't check direction and runs for every own-voice row.
		switch (message.status) {
		case SUCCESS:
			viewHolderVoice.progressBarMessageLoading.setVisibility(View.GONE);
			viewHolderVoice.progressBarFileLoading.setVisibility(View.GONE);
			viewHolderVoice.buttonResend.setVisibility(View.GONE);
			break;
		case FAIL:
			viewHolderVoice.progressBarMessageLoading.setVisibility(View.GONE);
			viewHolderVoice.buttonResend.setVisibility(View.VISIBLE);
			viewHolderVoice.progressBarFileLoading.setVisibility(View.GONE);
			// Rebinds the resend listener, the same one set at the top of this method.
			setChatResendButton(viewHolderVoice.buttonResend, message, position);
			break;
		case INPROGRESS:
			viewHolderVoice.progressBarMessageLoading.setVisibility(View.VISIBLE);
			viewHolderVoice.buttonResend.setVisibility(View.GONE);
			viewHolderVoice.progressBarFileLoading.setVisibility(View.GONE);
			break;
		default:
			// A voice message with no final status is sent once its URL exists.
			if (!TextUtils.isEmpty(voiceUrl)) {
				sendMsgInBackground(message);
			}
			break;
		}
	}

	private void recordPlay(EMMessage message, ImageView play) {
		PushMessageChat messageChat = EaseMobUtils.getPushMessageChat(message);
		// Compares the sender's id with the stored id of the current user; a mismatch marks the
		// recording as someone else's for MediaPlayManager.
		boolean isOtherSender = messageChat.getSenderInfo().getUserId() != AppSharedPreferences.getInstance()
				.getUserId().longValue();

		// Keeps the shared player so the owner can reach it through getMediaPlayManager.
		mediaPlayManager = MediaPlayManager.getInstance();
		// The player is given the media name derived from the voice URL, not a full path.
		mediaPlayManager.handleRecordPlay(EaseMobUtils.getMediaName(messageChat.getChatInfo().getVoice().getUrl()),
				play, isOtherSender);
	}

	public MediaPlayManager getMediaPlayManager() {
		return mediaPlayManager;
	}

	private void downloadRecord(final EMMessage message, final ImageView play) {
		PushMessageChat messageChat = EaseMobUtils.getPushMessageChat(message);
		// The download target is the local path built from the media name of the voice URL.
		final String recordPath = EaseMobUtils.getChatVoiceFileLocalPath(EaseMobUtils.getMediaName(messageChat
				.getChatInfo().getVoice().getUrl()));
		BusinessFile.downloadFile(mContext, messageChat.getChatInfo().getVoice().getUrl(), recordPath,
				new RequestHandler<File>() {
					@Override
					public void onSuccess(File result) {
						// After a successful download the file is renamed to the target path, the
						// message is marked SUCCESS in memory and playback starts at once.
						result.renameTo(new File(recordPath));
						message.status = EMMessage.Status.SUCCESS;
						recordPlay(message, play);
					}

					// Download failures and starts are ignored; the user can tap again to retry.
					@Override
					public void onFailure(String errorCode, String errorMessage) {

					}

					@Override
					public void onStart() {

					}
				});
	}

	private View initTYPE_VOICE_FRIEND(ViewHolderVoice viewHolderVoice) {

		// The friend-voice layout has no progress bars or inner content layout, so those holder
		// fields stay null.
		View convertView = inflater.inflate(R.layout.activity_chat_item_friend_voice, null);

		viewHolderVoice.buttonResend = ((Button) convertView.findViewById(R.id.buttonResend));
		viewHolderVoice.imageViewAvatar = ((ImageView) convertView.findViewById(R.id.imageViewAvatar));
		viewHolderVoice.imageViewVoice = ((ImageView) convertView.findViewById(R.id.imageViewVoice));
		viewHolderVoice.textViewChatSendtime = ((TextView) convertView.findViewById(R.id.textViewChatSendtime));
		viewHolderVoice.textViewTime = ((TextView) convertView.findViewById(R.id.textViewTime));
		viewHolderVoice.textViewFrom = ((TextView) convertView.findViewById(R.id.textViewFrom));
		viewHolderVoice.linearLayoutVoice = ((LinearLayout) convertView.findViewById(R.id.linearLayoutVoice));

		ViewHolderVoice holder = viewHolderVoice;
		convertView.setTag(holder);

		return (View) convertView;
	}

	private void showTYPE_VOICE_FRIEND(final ViewHolderVoice viewHolderVoice, final EMMessage message, final int position) {
		setChatUserAvatarAndName(message, viewHolderVoice.imageViewAvatar, viewHolderVoice.textViewFrom, false);
		setChatResendButton(viewHolderVoice.buttonResend, message, position);
		setChatMessageSendTime(message, viewHolderVoice.textViewChatSendtime, position);

		final PushMessageChat messageChat = EaseMobUtils.getPushMessageChat(message);

		int duration = messageChat.getChatInfo().getVoice().getSecond();
		viewHolderVoice.textViewTime.setText(duration + "\"");
		viewHolderVoice.linearLayoutVoice.setLayoutParams(getVoiceViewLayoutParams(messageChat.getChatInfo().getVoice()));
		// Friends' recordings can always be deleted by long press, whatever their status.
		viewHolderVoice.linearLayoutVoice.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				showOperationMenus(position, false, false, true, false, false);
				return true;
			}
		});

		switch (message.status) {
		case SUCCESS:
			viewHolderVoice.buttonResend.setVisibility(View.GONE);
			viewHolderVoice.linearLayoutVoice.setClickable(true);
			// Only a SUCCESS recording gets the play-or-download listener.
			viewHolderVoice.linearLayoutVoice.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (hasLocalRecord(EaseMobUtils.getChatVoiceFileLocalPath(messageChat.getChatInfo().getVoice()
							.getUrl()))) {
						recordPlay(message, viewHolderVoice.imageViewVoice);
					} else {
						downloadRecord(message, viewHolderVoice.imageViewVoice);
					}
				}
			});
			break;
		case FAIL:
			viewHolderVoice.buttonResend.setVisibility(View.VISIBLE);
			viewHolderVoice.linearLayoutVoice.setClickable(true);
			// A failed recording gets a listener that does nothing, replacing any play listener a
			// recycled row still carried.
			viewHolderVoice.linearLayoutVoice.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
			break;
		case INPROGRESS:
			viewHolderVoice.buttonResend.setVisibility(View.GONE);
			// In-progress recordings are made unclickable but keep whatever listener the row
			// already had.
			viewHolderVoice.linearLayoutVoice.setClickable(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Any exception from the existence check counts as no local copy, so the caller downloads
	 * instead.
	 */
	private boolean hasLocalRecord(String filePath) {
		boolean fileExist = false;
		try {
			fileExist = FileUtil.isFileExist(filePath);
		} catch (Exception e) {
		}
		return fileExist;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// Holders start null; only the one matching the row type is filled below.
		EMMessage message = getItem(position);
		ViewHolderTxt viewHolderTxt = null;
		ViewHolderImage viewHolderImage = null;
		ViewHolderVoice viewHolderVoice = null;

		int type = getItemViewType(position);
		// Messages without chat data, or with a chat type other than txt, img or voice, get type
		// -1, and an empty view is returned without binding.
		if (type == -1) {
			// -1 is AdapterView.ITEM_VIEW_TYPE_IGNORE, so the list keeps these blank views out of
			// its recycling pools.
			return new View(mContext);
		}

		// Maps the recycled view's holder class to a row type and discards the view on any
		// mismatch, so a holder of the wrong class is never cast in the reuse branch.
		if (convertView != null) {
			Object tag = convertView.getTag();
			if (tag != null) {
				int preCachedViewType = -1;
				if (tag instanceof ViewHolderTxt) {
					preCachedViewType = MESSAGE_TYPE_SENT_TXT;
				} else if (tag instanceof ViewHolderImage) {
					preCachedViewType = MESSAGE_TYPE_SENT_IMAGE;
				}
				if (preCachedViewType != type) {
					convertView = null;
				}
			}
		}

		// A fresh row is inflated by the init method for its type, which also stores the new
		// holder as the view's tag.
		if (convertView == null) {
			switch (type) {
			case MESSAGE_TYPE_SENT_TXT:
				viewHolderTxt = new ViewHolderTxt();
				convertView = initTYPE_TXT_ME(viewHolderTxt);
				break;
			case MESSAGE_TYPE_RECV_TXT:
				viewHolderTxt = new ViewHolderTxt();
				convertView = initTYPE_TXT_FRIEND(viewHolderTxt);
				break;
			case MESSAGE_TYPE_SENT_IMAGE:
				viewHolderImage = new ViewHolderImage();
				convertView = initTYPE_IMAGE_ME(viewHolderImage);
				break;
			case MESSAGE_TYPE_RECV_IMAGE:
				viewHolderImage = new ViewHolderImage();
				convertView = initTYPE_IMAGE_FRIEND(viewHolderImage);
				break;
			case MESSAGE_TYPE_SENT_VOICE:
				viewHolderVoice = new ViewHolderVoice();
				convertView = initTYPE_VOICE_ME(viewHolderVoice);
				break;
			case MESSAGE_TYPE_RECV_VOICE:
				viewHolderVoice = new ViewHolderVoice();
				convertView = initTYPE_VOICE_FRIEND(viewHolderVoice);
				break;
			}
		} else {
			// Reuse reads the holder back from the tag; sent and received rows of one kind share a
			// holder class.
			switch (type) {
			case MESSAGE_TYPE_SENT_TXT:
			case MESSAGE_TYPE_RECV_TXT:
				viewHolderTxt = (ViewHolderTxt) convertView.getTag();
				break;
			case MESSAGE_TYPE_SENT_IMAGE:
			case MESSAGE_TYPE_RECV_IMAGE:
				viewHolderImage = (ViewHolderImage) convertView.getTag();
				break;
			case MESSAGE_TYPE_SENT_VOICE:
			case MESSAGE_TYPE_RECV_VOICE:
				viewHolderVoice = (ViewHolderVoice) convertView.getTag();
				break;
			}
		}

		// Binding always runs, for new and recycled rows alike, so every show method must reset
		// any state a previous message could have left.
		switch (type) {
		case MESSAGE_TYPE_SENT_TXT:
			showTYPE_TXT_ME(viewHolderTxt, message, position);
			break;
		case MESSAGE_TYPE_RECV_TXT:
			showTYPE_TXT_FRIEND(viewHolderTxt, message, position);
			break;
		case MESSAGE_TYPE_SENT_IMAGE:
			showTYPE_IMAGE_ME(viewHolderImage, message, position);
			break;
		case MESSAGE_TYPE_RECV_IMAGE:
			showTYPE_IMAGE_FRIEND(viewHolderImage, message, position);
			break;
		case MESSAGE_TYPE_SENT_VOICE:
			showTYPE_VOICE_ME(viewHolderVoice, message, position);
			break;
		case MESSAGE_TYPE_RECV_VOICE:
			showTYPE_VOICE_FRIEND(viewHolderVoice, message, position);
			break;
		}

		return convertView;
	}

	private void handleTextMessage(EMMessage message, ViewHolderTxt holder, final int position) {
		PushMessageChat messageChat = EaseMobUtils.getPushMessageChat(message);
		// SmileUtils turns emoticon codes in the text into spans, so the text is set as a
		// SPANNABLE buffer.
		Spannable span = SmileUtils.getSmiledText(mContext, messageChat.getChatInfo().getContent());
		holder.textViewChatText.setText(span, BufferType.SPANNABLE);
		// Text rows offer copy and delete on long press.
		holder.textViewChatText.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				showOperationMenus(position, false, true, true, false, false);
				return true;
			}
		});

		// Only own messages show send state; received rows never touch the progress bar or resend
		// button, which their layout lacks.
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
			case SUCCESS:
				holder.progressBarMessageLoading.setVisibility(View.GONE);
				holder.buttonResend.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.progressBarMessageLoading.setVisibility(View.GONE);
				holder.buttonResend.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.progressBarMessageLoading.setVisibility(View.VISIBLE);
				holder.buttonResend.setVisibility(View.GONE);
				break;
			// A message with no final status shows progress and is sent now; the callback then
			// rebinds the list so this branch isn't reached again once the status changes.
			default:
				if (holder.buttonResend != null) {
					holder.buttonResend.setVisibility(View.GONE);
				}
				if (holder.progressBarMessageLoading != null) {
					holder.progressBarMessageLoading.setVisibility(View.VISIBLE);
				}
				sendMsgInBackground(message);
				break;
			}
		}
	}

	private void sendPictureMessage(EMMessage message, final ViewHolderImage holder) {
		try {
			// The progress bar is shown before sending; the callbacks below hide it and show or
			// hide resend on the UI thread.
			holder.progressBarMessageLoading.setVisibility(View.VISIBLE);
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
				@Override
				public void onSuccess() {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							holder.buttonResend.setVisibility(View.GONE);
							holder.progressBarMessageLoading.setVisibility(View.GONE);
						}
					});
				}

				@Override
				public void onError(int code, String error) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							holder.buttonResend.setVisibility(View.VISIBLE);
							holder.progressBarMessageLoading.setVisibility(View.GONE);
						}
					});
				}

				@Override
				public void onProgress(int progress, String status) {
					// Progress updates are posted to the UI thread but change nothing.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
						}
					});
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Scales the picture bubble to fit between the minimum and maximum display size
	private RelativeLayout.LayoutParams getImageViewLayoutParams(PushMessageMedia messageMedia) {
		// Bounds in px: bubbles aim for at most 120 dp on the longer side and at least 50 dp on
		// each side.
		int targetWidth = DeviceUtils.dip2px(mContext, 120);
		int targetHeight = DeviceUtils.dip2px(mContext, 120);

		int targetMinWidth = DeviceUtils.dip2px(mContext, 50);
		int targetMinHeight = DeviceUtils.dip2px(mContext, 50);

		// The picture size from the message is treated as dp and converted to px like the bounds.
		int width = DeviceUtils.dip2px(mContext, messageMedia.getWidth());
		int height = DeviceUtils.dip2px(mContext, messageMedia.getHeight());

		float scale = 1;

		// Worked example where 1 dp is 1 px: 400x300 exceeds 120, so scale is 120/400 = 0.3 and
		// the result is 120x90; 80x60 sits between 50 and 120, so scale stays 1; 30x20 is below
		// 50, so scale is 50/30 and gives 50x33, which the clamp below raises to 50x50.
		if (Math.max(width, height) < Math.min(targetWidth, targetHeight)) {
			if (Math.max(width, height) < Math.min(targetMinWidth, targetMinHeight)) {
				if (width > height) {
					scale = ((float) targetMinWidth) / ((float) width);
				} else {
					scale = ((float) targetMinHeight) / ((float) height);
				}
			}
		} else {
			if (width > height) {
				scale = ((float) targetWidth) / ((float) width);
			} else {
				scale = ((float) targetHeight) / ((float) height);
			}
		}

		RelativeLayout.LayoutParams params;
		// If both dimensions are 0 px, scale became 50 dp / 0 = Infinity, 0 times Infinity is NaN
		// and the int cast gives 0, so the clamp still returns a minimum-size square.
		int newWidth = (int) (((float) width) * scale);
		int newHeight = (int) (((float) height) * scale);
		if (newWidth < targetMinWidth) {
			newWidth = targetMinWidth;
		}
		if (newHeight < targetMinHeight) {
			newHeight = targetMinHeight;
		}
		params = new RelativeLayout.LayoutParams(newWidth, newHeight);

		return params;
	}

	// Voice bubble width grows with the recording length in seconds
	private LinearLayout.LayoutParams getVoiceViewLayoutParams(PushMessageMedia messageMedia) {
		// Worked example where 1 dp is 1 px: step is (200 - 70) / 59 = 2 px by integer division,
		// so 10 s gives 20 + 70 = 90 px and 60 s gives 190 px.
		int targetMaxWidth = DeviceUtils.dip2px(mContext, 200);
		int targetMinWidth = DeviceUtils.dip2px(mContext, 70);
		int second = messageMedia.getSecond();
		int step = (targetMaxWidth - targetMinWidth) / (MAX_TIMES_SECOND - MIN_TIMES_SECOND);
		// No upper clamp is applied, so recordings longer than 60 s widen the bubble in
		// proportion.
		int newWidth = second * step;
		newWidth += targetMinWidth;

		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(newWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		return params;
	}

	/***
	 * *******************************************************************************************************************************
	 * * 显示大图
	 */

	private void preView(String url) {
		// The single URL is passed as both the full list and the thumbnail list.
		ArrayList<String> listPhotos = new ArrayList<String>();
		listPhotos.add(url);
		Intent intent = new Intent(mContext, ImagePreviewActivity.class);
		// The preview screen receives 102 under the key "type_from".
		intent.putExtra("type_from", 102);
		intent.putStringArrayListExtra("photo_list_all", listPhotos);
		intent.putStringArrayListExtra("photo_list_thumb_all", listPhotos);
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing preview activity to the top instead of
		// stacking another.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}

	/***
	 * *******************************************************************************************************************************
	 * * 发送消息
	 */
	public void sendMsgInBackground(EMMessage message) {
		// Success and error are handled alike: the whole list is rebound, and each row then reads
		// its new status from the message.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				updateSendedView();
			}

			@Override
			public void onError(int code, String error) {
				updateSendedView();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	private void updateSendedView() {
		// The send callbacks may arrive off the UI thread, so the refresh is posted to the
		// Activity.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

	/***
	 * *******************************************************************************************************************************
	 * * 消息重发
	 */
	public interface ResendMessageInterface {
		/**
		 * Receives the row position, an optional upload file (the adapter passes null), the
		 * current upload status and a flag the adapter always sets to false.
		 */
		public void resendMessage(int position, AppUploadFile appUploadFile, int uploadFileStatus, boolean scrollToForm);
	}

	/***
	 * 
	 * *******************************************************************************************************************************
	 * * 各种长按操作
	 */

	private void showOperationMenus(int position, boolean showOperationSave, boolean showOperationCopy,
			boolean showOperationDelete, boolean showOperationEdit, boolean showOperationForwarding) {
		// Flags are, in order, save, copy, delete, edit and forwarding; the adapter enables copy
		// and delete for text and delete alone elsewhere.
		CustomDialogOperationMenus customDialogOperationMenus = new CustomDialogOperationMenus(mContext, position,
				showOperationSave, showOperationCopy, showOperationDelete, showOperationEdit, showOperationForwarding);
		// The menu reports the chosen action to the owner's interface together with the row
		// position.
		customDialogOperationMenus.setOperationInterface(operationInterface);
		customDialogOperationMenus.show();
	}

	/** 查看用户主页 */
	private void gotoPersonalHomePage(PushMessageChat messageChat) {
		// Opens the profile screen with the sender's id, name and icon taken from the message,
		// clearing any activities above an existing instance.
		Intent intent = new Intent(mContext, MyMessageActivity.class);
		intent.putExtra(MyMessageActivity.USER_ID_AFFERENT, messageChat.getSenderInfo().getUserId());
		intent.putExtra(MyMessageActivity.USER_NAME_AFFERENT, messageChat.getSenderInfo().getUserName());
		intent.putExtra(MyMessageActivity.USER_ICON_AFFERENT, messageChat.getSenderInfo().getUserIcon());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}

	/**
	 * Fields every row layout has: the avatar and the time stamp.
	 */
	private static abstract class BaseViewHolder {
		ImageView imageViewAvatar;
		TextView textViewChatSendtime;
	}

	/**
	 * Used for both text layouts; in friend rows the resend button and progress bar stay null.
	 */
	private static class ViewHolderTxt extends BaseViewHolder {
		TextView textViewChatText;
		TextView textViewFrom;
		Button buttonResend;
		ProgressBar progressBarMessageLoading;
	}

	/**
	 * Used for both picture layouts; in friend rows the resend button and message progress bar
	 * stay null.
	 */
	private static class ViewHolderImage extends BaseViewHolder {
		ImageView imageViewPicture;
		TextView textViewFrom;
		Button buttonResend;
		ProgressBar progressBarMessageLoading;
		ProgressBar progressBarImageLoading;
		RelativeLayout relativeLayoutImage;
	}

	/**
	 * Used for both voice layouts; in friend rows the progress bars and the inner content layout
	 * stay null.
	 */
	private static class ViewHolderVoice extends BaseViewHolder {
		ImageView imageViewVoice;
		TextView textViewTime;
		TextView textViewFrom;
		Button buttonResend;
		ProgressBar progressBarMessageLoading;
		ProgressBar progressBarFileLoading;
		LinearLayout linearLayoutVoice;
		LinearLayout linearLayoutVoiceContent;
	}

}
