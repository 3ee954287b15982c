/*
 * Feeds an expandable list with one group per month and one row per message. Groups come from
 * months, and each group's rows are looked up in messageMap by that month's string, so the two
 * must be built together, as FavoritePresenter does. Headers and rows forward taps to the
 * BabyDripView. An image tap opens the preview activity with the message and child data it needs.
 * activity and child are set only in setData, so setData must run before any image is tapped.
 */
package com.torsalio.buisness.babydrip.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.torsalio.buisness.babydrip.domain.BabyDripMessage;
import com.torsalio.buisness.babydrip.domain.MonthHeath;
import com.torsalio.buisness.babydrip.view.BabyDripView;
import com.torsalio.buisness.image.domain.TransferDataImagePreView;
import com.torsalio.buisness.image.view.impl.ImagePreviewNewStyleActivity;
import com.torsalio.buisness.me.domain.UserChildInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 宝贝点滴列表：每月一组（月份、身高体重），组内是该月的点滴；没有点滴的月份是一条“记录”提示。
 */
public class BabyDripAdapter extends BaseExpandableListAdapter {
	/**
	 * Used to inflate layouts and read strings; activity, set only by setData, is used to start
	 * the preview.
	 */
	private Context context;
	private Activity activity;
	private BabyDripView view;
	/**
	 * Read only for its child id when a preview is opened.
	 */
	private UserChildInfo child;
	/**
	 * setData replaces this by reference without copying, so later changes to the caller's list
	 * show up after the next notify.
	 */
	private List<MonthHeath> months = new ArrayList<MonthHeath>();
	private Map<String, List<BabyDripMessage.MessageInfo.Message>> messageMap =
			new LinkedHashMap<String, List<BabyDripMessage.MessageInfo.Message>>();

	public BabyDripAdapter(Context context, BabyDripView view) {
		this.context = context;
		this.view = view;
	}

	public void setData(BabyDripView view, Activity activity, List<MonthHeath> months,
			Map<String, List<BabyDripMessage.MessageInfo.Message>> messageMap, UserChildInfo child) {
		// Also replaces the view passed to the constructor.
		this.view = view;
		this.activity = activity;
		this.months = months;
		this.messageMap = messageMap;
		this.child = child;
		// Redraws the list so that group and child counts are read again.
		notifyDataSetChanged();
	}

	/**
	 * Returns an empty list when the month has no map entry, so a month missing from messageMap
	 * reports 0 rows instead of failing.
	 */
	private List<BabyDripMessage.MessageInfo.Message> messagesOf(int groupPosition) {
		List<BabyDripMessage.MessageInfo.Message> messages = messageMap.get(months.get(groupPosition).getMonth());
		return messages != null ? messages : new ArrayList<BabyDripMessage.MessageInfo.Message>();
	}

	@Override
	public int getGroupCount() {
		return months.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return messagesOf(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return months.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return messagesOf(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions, and hasStableIds returns false, so ids shift whenever the data is
		// replaced.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable; interaction happens through the image and buttons inside each
		// row.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled header is reused when given; every field below is set again, so no values
		// from the recycled header remain.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_baby_drip_month, null);
		}
		MonthHeath month = months.get(groupPosition);
		// A null health leaves the text blank and shows the add button. Otherwise the string is
		// formatted with height then weight, for example 95 and 14, and the button is hidden.
		BabyDripMessage.MessageInfo.HealthInfo health = month.getHealthInfo();
		((TextView) convertView.findViewById(R.id.tv_month)).setText(month.getMonth());
		((TextView) convertView.findViewById(R.id.tv_health)).setText(health == null ? ""
				: context.getString(R.string.baby_drip_health, health.getHeight(), health.getWeight()));
		View addHealth = convertView.findViewById(R.id.btn_add_health);
		addHealth.setVisibility(health == null ? View.VISIBLE : View.GONE);
		// The listener is replaced on every bind and passes no month, so showHealthInputDialog is
		// not told which group was tapped.
		addHealth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view.showHealthInputDialog();
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_baby_drip_message, null);
		}
		// Declared final so the click listeners below can capture it.
		final BabyDripMessage.MessageInfo.Message message = messagesOf(groupPosition).get(childPosition);
		// Placeholder rows have only needSendBtn set, so the sender and time are blanked and the
		// content shows the no-message string.
		boolean prompt = message.isNeedSendBtn();
		((TextView) convertView.findViewById(R.id.tv_sender)).setText(prompt ? "" : message.getSenderName());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(prompt ? ""
				: DateUtils.format(message.getMessageSendTime(), "yyyy-MM-dd HH:mm"));
		((TextView) convertView.findViewById(R.id.tv_content)).setText(prompt
				? context.getString(R.string.baby_drip_no_message) : message.getContent());
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_image);
		// A placeholder never shows an image, even if images were set on it.
		boolean hasImage = !prompt && CollectionUtils.isNotEmpty(message.getImages());
		imageView.setVisibility(hasImage ? View.VISIBLE : View.GONE);
		if (hasImage) {
			// Only the first URL is loaded, with the default drawable passed in the display
			// options.
			ImageLoader.getInstance().displayImage(message.getImages().get(0), imageView,
					DisplayOptionsFactory.createOptions(R.drawable.default_image));
			// The listener is set only when an image exists; a recycled view may keep an older
			// listener, but the image is hidden in that case.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openPreview(message);
				}
			});
		}
		View send = convertView.findViewById(R.id.btn_send);
		// Send and delete never show together: a placeholder shows send and a real message shows
		// delete.
		send.setVisibility(prompt ? View.VISIBLE : View.GONE);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view.openMessageSend();
			}
		});
		View delete = convertView.findViewById(R.id.btn_delete);
		delete.setVisibility(prompt ? View.GONE : View.VISIBLE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap only asks the view; confirming and calling deleteMessage are left to it.
				view.confirmDeleteMessage(message);
			}
		});
		return convertView;
	}

	/**
	 * 看大图，可以把它从成长足迹移除
	 */
	private void openPreview(BabyDripMessage.MessageInfo.Message message) {
		// The full and thumbnail lists get the same URLs, and the preview starts at the first
		// image.
		TransferDataImagePreView previewData = new TransferDataImagePreView();
		previewData.setPhotoList(message.getImages());
		previewData.setPhotoThumbList(message.getImages());
		previewData.setCurPosition(0);
		previewData.setShowIndexIndicator(true);
		// Sets the values that removeFromGrowingUpPath and favoriteToGrowingUpPath take: child id,
		// message id, message type and sender fields.
		previewData.setShowRemoveFromGrowingUpPath(true);
		// child must have been set through setData before a tap reaches this line.
		previewData.setChildId(child.getChildId());
		previewData.setMessageId(message.getMessageId());
		previewData.setTimeMachineMsgType(message.getTimeMachineMsgType());
		previewData.setSenderId(message.getSenderId());
		previewData.setSenderName(message.getSenderName());
		previewData.setSenderIcon(message.getSenderIcon());
		Intent intent = new Intent(activity, ImagePreviewNewStyleActivity.class);
		// The key imagePreviewData must match the one the preview activity reads.
		intent.putExtra("imagePreviewData", previewData);
		activity.startActivity(intent);
	}
}
