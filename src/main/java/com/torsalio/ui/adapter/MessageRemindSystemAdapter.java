/*
 * Shows system messages about class membership as list rows and lets the user act on pending join
 * requests. refreshData and updateData replace the backing list or one entry, then call
 * notifyDataSetChanged so the list calls getView again for visible rows. getView picks a row state
 * from the message type and status and builds the text, with spanWithKey colouring the quoted
 * word. Pending rows forward allow or refuse taps to the SystemMessageCheckInterface set by the
 * host and open MessageRemindDetailActivity; refused rows shown to the sender open
 * MyMessageActivity for the handler.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.http.model.MessageSystem;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.activity.MessageRemindDetailActivity;
import com.torsalio.ui.activity.MyMessageActivity;
import com.torsalio.utils.DateUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageRemindSystemAdapter extends BaseAdapter {

	/**
	 * Values of MessageSystem.getStatus() that getView switches on; any other status falls to the
	 * empty default branch.
	 */
	public static final int MESSAGE_STATUS_HANDLING = 0;
	public static final int MESSAGE_STATUS_HANDLED_ALLOW = 1;
	public static final int MESSAGE_STATUS_HANDLED_REFUSE = 2;

	/**
	 * Holds the caller's list object itself, not a copy, so outside changes show up after the next
	 * notifyDataSetChanged.
	 */
	private List<MessageSystem> listSystemReminds = new ArrayList<MessageSystem>();
	private Context mContext;

	/**
	 * Loader passed in by the caller; it is used only for the handler avatar in refused rows.
	 */
	private ImageLoader baseImageLoader = null;
	private DisplayImageOptions mDisplayImageOptionsHead = null;

	/**
	 * Host callback for the allow and refuse buttons; while it is null, those taps do nothing.
	 */
	private SystemMessageCheckInterface systemMessageCheckInterface = null;

	/**
	 * Stores the given list reference as it is; unlike refreshData it does not replace null with
	 * an empty list, though getCount still reports 0 in that case.
	 */
	public MessageRemindSystemAdapter(Context context,
			List<MessageSystem> listMessage, ImageLoader baseImageLoader) {
		mContext = context;
		listSystemReminds = listMessage;
		this.baseImageLoader = baseImageLoader;
		this.mDisplayImageOptionsHead = DisplayOptionsFactory
				.createOptions(R.drawable.default_image_head, 1000);
	}

	/**
	 * Replaces null with an empty list so later size() and get() calls always have a list to work
	 * on, then redraws.
	 */
	public void refreshData(List<MessageSystem> listMessage) {
		listSystemReminds = listMessage;
		if (null == listSystemReminds) {
			listSystemReminds = new ArrayList<MessageSystem>();
		}
		notifyDataSetChanged();
	}

	/**
	 * Scans from the end and replaces only the last entry with a matching systemId, using remove
	 * and add at the same index so the row keeps its position. With no match the list is
	 * unchanged, but the list is still redrawn.
	 */
	public void updateData(MessageSystem messageSystem) {
		if (null == messageSystem || null == listSystemReminds) {
			return;
		}
		for (int i = listSystemReminds.size() - 1; i >= 0; i--) {
			if (messageSystem.getSystemId() == listSystemReminds.get(i)
					.getSystemId()) {
				listSystemReminds.remove(i);
				listSystemReminds.add(i, messageSystem);
				break;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return null != listSystemReminds ? listSystemReminds.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listSystemReminds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list order changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Inflates and looks up the child views only for a new row; a recycled row reuses the
		// ViewHolder kept in its tag, so findViewById runs once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.activity_message_remind_system_item, null);
			holder.imageViewHandlerHead = (ImageView) convertView
					.findViewById(R.id.imageViewHandlerHead);
			holder.textViewHandlerName = (TextView) convertView
					.findViewById(R.id.textViewHandlerName);
			holder.textViewClassName = (TextView) convertView
					.findViewById(R.id.textViewClassName);
			holder.textViewTime = (TextView) convertView
					.findViewById(R.id.textViewTime);
			holder.textViewContent = (TextView) convertView
					.findViewById(R.id.textViewContent);
			holder.textViewComment = (TextView) convertView
					.findViewById(R.id.textViewComment);
			holder.textViewHandleResult = (TextView) convertView
					.findViewById(R.id.textViewHandleResult);
			holder.imageViewHandleResult = (ImageView) convertView
					.findViewById(R.id.imageViewHandleResult);
			holder.linearLayoutHandleResult = (LinearLayout) convertView
					.findViewById(R.id.linearLayoutHandleResult);
			holder.linearLayoutOperation = (LinearLayout) convertView
					.findViewById(R.id.linearLayoutOperation);
			holder.linearLayoutHandler = (LinearLayout) convertView
					.findViewById(R.id.linearLayoutHandler);
			holder.linearLayoutAllow = (LinearLayout) convertView
					.findViewById(R.id.linearLayoutAllow);
			holder.linearLayoutRefuse = (LinearLayout) convertView
					.findViewById(R.id.linearLayoutRefuse);
			holder.convertView = convertView.findViewById(R.id.convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are recycled, so each branch that draws a row sets the visibility of all four
		// sections (operation buttons, result, handler, comment) instead of relying on the layout
		// defaults.
		final MessageSystem messageSystem = listSystemReminds.get(position);
		String strTimeString = null;
		strTimeString = DateUtils.getDateToStringSpecialC(DateUtils
				.getTimeStampToDate(messageSystem.getSendTime()));
		holder.textViewTime.setText(strTimeString);

		// 0入班申请1入班提醒
		if (messageSystem.getType() == 0) {
			holder.textViewClassName.setText(messageSystem.getClassName());

			// 0未处理1加入班级2拒绝
			switch (messageSystem.getStatus()) {
			case MESSAGE_STATUS_HANDLING:
				holder.linearLayoutOperation.setVisibility(View.VISIBLE);
				holder.linearLayoutHandleResult.setVisibility(View.GONE);
				holder.linearLayoutHandler.setVisibility(View.GONE);
				holder.textViewComment.setVisibility(View.GONE);
				// Listeners are rebound on every bind so they capture this row's messageSystem,
				// not the message a recycled view last showed.
				holder.linearLayoutAllow.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (null != systemMessageCheckInterface) {
							systemMessageCheckInterface
									.systemMessageCheckAllow(messageSystem);
						}
					}
				});
				holder.linearLayoutRefuse.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (null != systemMessageCheckInterface) {
							systemMessageCheckInterface
									.systemMessageCheckRefuse(messageSystem);
						}
					}
				});
				// The word is wrapped in curly quotes, and the same quoted string is passed to
				// spanWithKey so it can be found in the full text and coloured.
				String sensitiveWord = "“" + messageSystem.getWord() + "”";
				String contentHandlingSrc = messageSystem.getSenderName()
						+ mContext
								.getResources()
								.getString(
										R.string.activity_message_remind_system_handling_msg1)
						+ sensitiveWord
						+ mContext
								.getResources()
								.getString(
										R.string.activity_message_remind_system_handling_msg2);
				contentHandlingSrc = StringUtil.ToDBC(contentHandlingSrc);
				SpannableStringBuilder contentHandlingSpannableString = spanWithKey(
						contentHandlingSrc, sensitiveWord);
				holder.textViewContent.setText(contentHandlingSpannableString);
				// Only pending rows are clickable and open the detail screen; the other branches
				// call setClickable(false) on the same container.
				holder.convertView.setClickable(true);
				holder.convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intentMessageRemindDetailActivity = new Intent(
								mContext, MessageRemindDetailActivity.class);
						// Passing the object as an Intent extra needs MessageSystem to be
						// Serializable or Parcelable, since putExtra has no overload for other
						// objects.
						intentMessageRemindDetailActivity.putExtra(
								"message_system", messageSystem);
						mContext.startActivity(intentMessageRemindDetailActivity);
					}
				});
				break;
			case MESSAGE_STATUS_HANDLED_ALLOW:
				holder.linearLayoutOperation.setVisibility(View.GONE);
				holder.linearLayoutHandleResult.setVisibility(View.VISIBLE);
				holder.linearLayoutHandler.setVisibility(View.GONE);
				holder.textViewComment.setVisibility(View.GONE);
				String sensitiveWordHandled = "“" + messageSystem.getWord()
						+ "”";
				String contentHandledAllowSrc = messageSystem.getSenderName()
						+ mContext
								.getResources()
								.getString(
										R.string.activity_message_remind_system_handling_msg1)
						+ sensitiveWordHandled + "。";
				contentHandledAllowSrc = StringUtil
						.ToDBC(contentHandledAllowSrc);
				SpannableStringBuilder contentHandledAllowSpannableString = spanWithKey(
						contentHandledAllowSrc, sensitiveWordHandled);
				holder.textViewContent
						.setText(contentHandledAllowSpannableString);
				holder.textViewHandleResult
						.setText(mContext
								.getResources()
								.getString(
										R.string.activity_message_remind_text_handled_result_allowed));
				holder.imageViewHandleResult.setImageResource(R.drawable.icon_allow);
				holder.convertView.setClickable(false);
				break;
			case MESSAGE_STATUS_HANDLED_REFUSE:
				// The condition below holds exactly when the sender is the current user: if the
				// handler is also the user the first clause is true, otherwise the second one is.
				// In that case the sender sees the refusal notice with the handler's avatar, name
				// and reason; any other viewer sees the same summary layout as an allowed request,
				// marked refused.
				long userId = AppSharedPreferences.getInstance().getUserId();
				if ((messageSystem.getSenderId() == messageSystem.getHandleId() && messageSystem
						.getSenderId() == userId)
						||messageSystem.getSenderId() == userId && messageSystem.getHandleId() !=userId) {
					String contentRefuseSrc = mContext
					.getResources()
					.getString(
							R.string.activity_message_remind_system_handled_refuse_msg);
					holder.textViewContent.setText(contentRefuseSrc);
					
					holder.linearLayoutOperation.setVisibility(View.GONE);
					holder.linearLayoutHandleResult.setVisibility(View.GONE);
					holder.linearLayoutHandler.setVisibility(View.VISIBLE);
					holder.textViewComment.setVisibility(View.VISIBLE);

					// Cancels any load still pending for this recycled ImageView so an earlier
					// row's avatar cannot arrive after this row is bound.
					baseImageLoader.cancelDisplayTask(holder.imageViewHandlerHead);
					// A fixed suffix is appended to the icon URL before loading; with no icon, the
					// default head drawable is set directly.
					if (!TextUtils.isEmpty(messageSystem.getHandleIcon())) {
						baseImageLoader.displayImage(
								messageSystem.getHandleIcon() + "!200",
								holder.imageViewHandlerHead, mDisplayImageOptionsHead);
					} else {
						holder.imageViewHandlerHead
								.setImageResource(R.drawable.default_image_head);
					}
					// Both the avatar and the name open the handler's profile through
					// gotoPersonalHomePage.
					holder.imageViewHandlerHead
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									gotoPersonalHomePage(messageSystem);
								}
							});
					holder.textViewHandlerName.setText(messageSystem.getHandleName());
					holder.textViewHandlerName
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									gotoPersonalHomePage(messageSystem);
								}
							});
					holder.convertView.setClickable(false);
					holder.textViewComment.setText("“" + messageSystem.getReason() + "”");
				} else {
					String sensitiveWordHandledRefuse = "“"
							+ messageSystem.getWord() + "”";
					String contentHandledRefuseSrc = messageSystem
							.getSenderName()
							+ mContext
									.getResources()
									.getString(
											R.string.activity_message_remind_system_handling_msg1)
							+ sensitiveWordHandledRefuse + "。";
					SpannableStringBuilder contentHandledRefuseSpannableString = spanWithKey(
							contentHandledRefuseSrc,
							sensitiveWordHandledRefuse);
					holder.textViewContent
							.setText(contentHandledRefuseSpannableString);
					holder.linearLayoutOperation.setVisibility(View.GONE);
					holder.linearLayoutHandleResult.setVisibility(View.VISIBLE);
					holder.linearLayoutHandler.setVisibility(View.GONE);
					holder.textViewComment.setVisibility(View.GONE);
					
					holder.textViewHandleResult
							.setText(mContext
									.getResources()
									.getString(
											R.string.activity_message_remind_text_handled_result_refused));
					holder.imageViewHandleResult.setImageResource(R.drawable.icon_refuse);
					holder.convertView.setClickable(false);
				}
				convertView.invalidate();
				break;
			default:
				break;
			}
		} else if (messageSystem.getType() == 1) {
			// Join reminders are plain text with no actions and no coloured span: the sender name,
			// a fixed middle string, then the class name.
			holder.textViewComment.setVisibility(View.GONE);
			holder.linearLayoutHandleResult.setVisibility(View.GONE);
			holder.linearLayoutOperation.setVisibility(View.GONE);
			holder.linearLayoutHandler.setVisibility(View.GONE);
			
			String contentJoinSrc = messageSystem.getSenderName()
					+ mContext
							.getResources()
							.getString(
									R.string.activity_message_remind_system_joinclass_mid_tip)
					+ messageSystem.getClassName();
			holder.textViewContent.setText(contentJoinSrc);
			holder.convertView.setClickable(false);
		}

		return convertView;
	}

	/**
	 * 特殊字高亮
	 * 
	 * @param sourceStr
	 *            源字符串
	 * @param keyWord
	 *            包含的关键字
	 * @return
	 */
	private SpannableStringBuilder spanWithKey(String sourceStr, String keyWord) {
		// Colours the first occurrence of keyWord in sourceStr. indexOf returns -1 when the word
		// is absent and 0 for an empty keyWord, so both cases return the text uncoloured. Example:
		// sourceStr "Ann “hi”." with keyWord "“hi”" gives start 4 and end 4 + 4 = 8, so characters
		// 4 to 7 turn blue.
		SpannableStringBuilder spannable = new SpannableStringBuilder(
				sourceStr);
		int start = sourceStr.indexOf(keyWord);
		int end = start + keyWord.length();
		if (start == -1 || TextUtils.isEmpty(keyWord)) {
			return spannable;
		}
		ForegroundColorSpan span = new ForegroundColorSpan(mContext
				.getResources().getColor(R.color.text_color_blue));
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the word from picking up
		// the colour.
		spannable.setSpan(span, start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	/**
	 * Opens the profile of the handler, not the sender, passing the handler's id, name and icon as
	 * extras.
	 */
	private void gotoPersonalHomePage(MessageSystem messageSystem) {
		Intent intentMyMessageActivity = new Intent(mContext,
				MyMessageActivity.class);
		intentMyMessageActivity.putExtra(MyMessageActivity.USER_ID_AFFERENT, messageSystem.getHandleId());
		intentMyMessageActivity.putExtra(MyMessageActivity.USER_NAME_AFFERENT, messageSystem.getHandleName());
		intentMyMessageActivity.putExtra(MyMessageActivity.USER_ICON_AFFERENT, messageSystem.getHandleIcon());
		mContext.startActivity(intentMyMessageActivity);
	}

	/**
	 * Views looked up once per inflated row and kept in its tag; convertView here is the clickable
	 * row container from the layout, separate from getView's convertView parameter.
	 */
	private final class ViewHolder {
		ImageView imageViewHandlerHead;
		TextView textViewHandlerName;
		TextView textViewClassName;
		TextView textViewTime;
		TextView textViewContent;
		TextView textViewComment;

		TextView textViewHandleResult;

		ImageView imageViewHandleResult;

		LinearLayout linearLayoutHandleResult;
		LinearLayout linearLayoutOperation;
		LinearLayout linearLayoutHandler;

		LinearLayout linearLayoutAllow;
		LinearLayout linearLayoutRefuse;

		View convertView;
	}

	/**
	 * Implemented by the host to act on a pending request; getView calls it with the tapped row's
	 * MessageSystem.
	 */
	public interface SystemMessageCheckInterface {
		public void systemMessageCheckAllow(MessageSystem messageSystem);

		public void systemMessageCheckRefuse(MessageSystem messageSystem);
	}

	public SystemMessageCheckInterface getSystemMessageCheckInterface() {
		return systemMessageCheckInterface;
	}

	/**
	 * Can be set at any time: the click listeners read the field when tapped, so rows that are
	 * already bound pick up the new callback.
	 */
	public void setSystemMessageCheckInterface(
			SystemMessageCheckInterface systemMessageCheckInterface) {
		this.systemMessageCheckInterface = systemMessageCheckInterface;
	}
}
