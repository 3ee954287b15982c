/*
 * Binds a list of comment reminders to rows showing the sender's avatar, name, comment text and
 * formatted time, with replies prefixed by the target user's name in blue. Rows are recycled
 * through a ViewHolder kept as the view tag, and tapping the avatar or sender name opens
 * MyMessageActivity for that comment's creator.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.http.model.MessageRemind;
import com.torsalio.ui.activity.MyMessageActivity;
import com.torsalio.utils.DateUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;

import java.util.ArrayList;
import java.util.List;

public class MessageCommentAdapter extends BaseAdapter {

	/**
	 * Replaced wholesale by refreshData, which turns null into an empty list; getCount also treats
	 * null as zero rows.
	 */
	private List<MessageRemind> listMessageReminds = new ArrayList<MessageRemind>();
	private Context mContext;
	/**
	 * Pixel size applied to both width and height of each avatar when its row is first inflated.
	 */
	private final int GRID_ITEM_WIDTH;
	private ImageLoader baseImageLoader = null;
	private DisplayImageOptions mDisplayImageOptionsHead = null;

	public MessageCommentAdapter(Context context,
			List<MessageRemind> listMessageReminds, int ImageSize,
			ImageLoader baseImageLoader) {
		this.mContext = context;
		this.listMessageReminds = listMessageReminds;
		this.baseImageLoader = baseImageLoader;
		this.mDisplayImageOptionsHead = DisplayOptionsFactory
				.createOptions(R.drawable.default_image_head_boy_square);
		GRID_ITEM_WIDTH = ImageSize;
	}

	/**
	 * Swaps in the new list and calls notifyDataSetChanged so the list view rebinds its rows from
	 * it.
	 */
	public void refreshData(List<MessageRemind> listMessagePraise) {
		this.listMessageReminds = listMessagePraise;
		if (listMessageReminds == null) {
			listMessageReminds = new ArrayList<MessageRemind>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listMessageReminds != null ? listMessageReminds.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listMessageReminds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.activity_message_detail_comment, null);

			viewHolder.imageViewSenderUserHead = (ImageView) convertView
					.findViewById(R.id.imageViewSenderUserHead);
			viewHolder.textViewMessageCommentSender = (TextView) convertView
					.findViewById(R.id.textViewMessageCommentSender);
			viewHolder.textViewMessageCommentValue = (TextView) convertView
					.findViewById(R.id.textViewMessageCommentValue);
			viewHolder.textViewMessageCommentTime = (TextView) convertView
					.findViewById(R.id.textViewMessageCommentTime);

			// Sizing happens only on inflate because recycled rows keep their layout params; the
			// cast requires the avatar's parent in the row layout to be a FrameLayout, else it
			// throws ClassCastException.
			FrameLayout.LayoutParams parames = (FrameLayout.LayoutParams) viewHolder.imageViewSenderUserHead
					.getLayoutParams();
			parames.height = GRID_ITEM_WIDTH;
			parames.width = GRID_ITEM_WIDTH;
			viewHolder.imageViewSenderUserHead.setLayoutParams(parames);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final MessageRemind messageRemind = listMessageReminds.get(position);
		// The placeholder background is reset and any pending load for this ImageView cancelled
		// before binding, so a recycled row does not receive the previous row's avatar when a slow
		// load finishes.
		viewHolder.imageViewSenderUserHead
				.setBackgroundResource(R.drawable.default_image_head_smallzhiliao_square);
		baseImageLoader.cancelDisplayTask(viewHolder.imageViewSenderUserHead);
		// A non-empty icon URL is loaded with "!200" appended; otherwise the sex field, compared
		// ignoring case, picks the girl placeholder, and empty or other values fall back to the
		// boy one.
		if (!TextUtils.isEmpty(messageRemind.getCreator().getUserIcon())) {
			baseImageLoader.displayImage(messageRemind.getCreator()
					.getUserIcon() + "!200", viewHolder.imageViewSenderUserHead,
					mDisplayImageOptionsHead);
		} else if (!TextUtils.isEmpty(messageRemind.getCreator().getUserSex())
				&& messageRemind.getCreator().getUserSex().equalsIgnoreCase("女")) {
			viewHolder.imageViewSenderUserHead
					.setImageResource(R.drawable.default_image_head_girl_square);
		} else {
			viewHolder.imageViewSenderUserHead
					.setImageResource(R.drawable.default_image_head_boy_square);
		}
		viewHolder.textViewMessageCommentSender.setText(messageRemind
				.getCreator().getUserName());

		String commentString = messageRemind.getContent();
		if(messageRemind.getReplyTo()!= null) {
			String replyToUserNameString = messageRemind.getReplyTo().getUserName();
			String formatString =String.format("回复 %s：%s", replyToUserNameString, commentString);
			SpannableStringBuilder style = new SpannableStringBuilder(formatString);
			// Indices follow the format string: the text before the name is three characters, so
			// the name starts at 3, and 4 + length also covers the colon after it. For a name of
			// length 3 the blue span runs from 3 to 7.
			int startIndex = 3;
			int endIndex = 4+replyToUserNameString.length();
			// SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the span's end take the blue colour
			// too.
			style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color_blue)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			viewHolder.textViewMessageCommentValue.setText(style);

		} else {
			viewHolder.textViewMessageCommentValue.setText(commentString);
		}
		String strTimeString = DateUtils.getDateToStringSpecialC(DateUtils
				.getTimeStampToDate(messageRemind.getCreateTime()));
		viewHolder.textViewMessageCommentTime.setText(strTimeString);

		// Listeners are reassigned on every bind so a recycled row opens the profile of its
		// current creator; both pass the same id, name and icon extras, and
		// FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing MyMessageActivity in the
		// task.
		viewHolder.imageViewSenderUserHead
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								MyMessageActivity.class);
						intent.putExtra(MyMessageActivity.USER_ID_AFFERENT,
								messageRemind.getCreator().getUserId());
						intent.putExtra(MyMessageActivity.USER_NAME_AFFERENT,
								messageRemind.getCreator().getUserName());
						intent.putExtra(MyMessageActivity.USER_ICON_AFFERENT,
								messageRemind.getCreator().getUserIcon());
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(intent);
					}
				});
		viewHolder.textViewMessageCommentSender
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								MyMessageActivity.class);
						intent.putExtra(MyMessageActivity.USER_ID_AFFERENT,
								messageRemind.getCreator().getUserId());
						intent.putExtra(MyMessageActivity.USER_NAME_AFFERENT,
								messageRemind.getCreator().getUserName());
						intent.putExtra(MyMessageActivity.USER_ICON_AFFERENT,
								messageRemind.getCreator().getUserIcon());
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(intent);
					}
				});
		return convertView;
	}

	/**
	 * Holds the four row views found at inflate time, so getView skips findViewById on recycled
	 * rows.
	 */
	private final class ViewHolder {
		ImageView imageViewSenderUserHead;
		TextView textViewMessageCommentSender, textViewMessageCommentValue,
				textViewMessageCommentTime;

	}
}
