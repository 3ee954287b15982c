/*
 * Binds a list of message reminders to reusable list rows. Each row shows the creator's avatar,
 * name and class name, then either a like icon or the comment text, then either the message text
 * or its first picture, and a formatted time. The constructor takes the list and a shared image
 * loader and builds one display option for avatars and one for photos. refreshData replaces the
 * list and redraws. getView inflates a row only when no recycled view is given, and keeps its
 * child views in a ViewHolder stored as the view's tag.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.http.model.MessageRemind;
import com.torsalio.utils.DateUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息提醒列表适配器
 */
public class MessageRemindAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The constructor stores whatever list it is given, which may be null, so getCount checks for
	 * null and returns 0 in that case.
	 */
	private List<MessageRemind> listMessageReminds = new ArrayList<MessageRemind>();
	private ImageLoader baseImageLoader = null;
	private DisplayImageOptions mDisplayImageOptionsHead = null;
	private DisplayImageOptions mDisplayImageOptionsPhoto = null;

	// 构造方法，完成相关初始化
	public MessageRemindAdapter(Context context, List<MessageRemind> listMessageReminds, ImageLoader baseImageLoader) {
		this.mContext = context;
		this.listMessageReminds = listMessageReminds;
		this.baseImageLoader = baseImageLoader;
		// Display options for avatar loads, showing the default head image as placeholder.
		this.mDisplayImageOptionsHead = DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);//默认头像
		this.mDisplayImageOptionsPhoto = DisplayOptionsFactory.createOptions(R.drawable.default_image_show_square);
	}

	// 刷新消息提醒列表
	public void refreshData(List<MessageRemind> listMessagePraise) {
		// The adapter keeps the caller's list reference itself, so later changes to that list show
		// up on the next redraw.
		this.listMessageReminds = listMessagePraise;
		if (this.listMessageReminds == null) {
			this.listMessageReminds = new ArrayList<MessageRemind>();
		}
		// Makes the attached list view call getCount and getView again for the new data.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (listMessageReminds != null) {
			return listMessageReminds.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return listMessageReminds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids are not stable across refreshData calls.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Child lookups run once per inflated view; a recycled view brings its holder back through
		// getTag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.activity_message_remind_item, null);

			viewHolder.imageViewUserHead = (ImageView) convertView.findViewById(R.id.imageViewUserHead);//用户头像
			viewHolder.textViewUserName = (TextView) convertView.findViewById(R.id.textViewUserName);//用户姓名
			viewHolder.textViewMessageClassName = (TextView) convertView.findViewById(R.id.textViewMessageClassName);//关联班级名称
			viewHolder.imageViewUserPhoto = (ImageView) convertView.findViewById(R.id.imageViewUserPhoto);//用户相册
			viewHolder.imageViewUserPraised = (ImageView) convertView.findViewById(R.id.imageViewUserPraised);//用户点赞
			viewHolder.textViewUserComment = (TextView) convertView.findViewById(R.id.textViewUserComment);//用户评价
			viewHolder.textViewMessageContent = (TextView) convertView.findViewById(R.id.textViewMessageContent);//消息内容描述
			viewHolder.textViewMessageTime = (TextView) convertView.findViewById(R.id.textViewMessageTime);//消息时间天
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 获取相对应的消息列表
		final MessageRemind messageRemind = listMessageReminds.get(position);
		// 设置头像
		baseImageLoader.cancelDisplayTask(viewHolder.imageViewUserHead);
		// A non-empty creator icon URL is loaded with "!200" appended. Otherwise a local default
		// is chosen: a sex value equal to "女" (ignoring case) gives the girl image, and any other
		// value, including empty, gives the boy image.
		if (!TextUtils.isEmpty(messageRemind.getCreator().getUserIcon())) {
			this.baseImageLoader.displayImage(messageRemind.getCreator().getUserIcon() + "!200", viewHolder.imageViewUserHead, mDisplayImageOptionsHead);
		} else {
			if (!TextUtils.isEmpty(messageRemind.getCreator().getUserSex()) && messageRemind.getCreator().getUserSex().equalsIgnoreCase("女")) {
				viewHolder.imageViewUserHead.setImageResource(R.drawable.default_image_head_girl_square);
			} else {
				viewHolder.imageViewUserHead.setImageResource(R.drawable.default_image_head_boy_square);
			}
		}

		// 设置用户昵称
		viewHolder.textViewUserName.setText(messageRemind.getCreator().getUserName());
		// 关联班级名称
		if (messageRemind.getClassName() != null) {
			viewHolder.textViewMessageClassName.setText(messageRemind.getClassName());
		} else {
			// The text is cleared explicitly because a recycled row would otherwise keep the
			// previous item's class name.
			viewHolder.textViewMessageClassName.setText("");
		}

		// 点赞
		if (messageRemind.getType() == 1) {
			// Type 1 shows only the like icon. Every other type hides it and shows the comment
			// text taken from getContent. Both views are set in each branch so a recycled row
			// never shows both.
			viewHolder.imageViewUserPraised.setVisibility(View.VISIBLE);
			viewHolder.textViewUserComment.setVisibility(View.GONE);
		} else {
			viewHolder.imageViewUserPraised.setVisibility(View.GONE);
			viewHolder.textViewUserComment.setVisibility(View.VISIBLE);
			viewHolder.textViewUserComment.setText(messageRemind.getContent());
		}

		// 消息内容描述
		viewHolder.textViewMessageContent.setText(messageRemind.getMessageInfo().getMessageContent());

		// 消息时间天数
		String strTime = DateUtils.getDateToStringSpecialC(DateUtils.getTimeStampToDate(messageRemind.getCreateTime()));
		// createTime is turned into a Date and then formatted by DateUtils for display.
		viewHolder.textViewMessageTime.setText(strTime);

		// 消息大头像图片
		if (messageRemind.getMessageInfo().getMessagePics() != null && messageRemind.getMessageInfo().getMessagePics().size() > 0) {
			// When the message has at least one picture, the first one is loaded with "!400"
			// appended and the text is hidden. With a null or empty picture list, the text shows
			// and the photo is hidden.
			viewHolder.textViewMessageContent.setVisibility(View.GONE);
			viewHolder.imageViewUserPhoto.setVisibility(View.VISIBLE);
			// 设置图片
			String strPhoto = messageRemind.getMessageInfo().getMessagePics().get(0);
			this.baseImageLoader.displayImage(strPhoto + "!400", viewHolder.imageViewUserPhoto, mDisplayImageOptionsPhoto);
		} else {
			viewHolder.textViewMessageContent.setVisibility(View.VISIBLE);
			viewHolder.imageViewUserPhoto.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches one row's child views so getView avoids repeated findViewById calls.
	 */
	private final class ViewHolder {
		ImageView imageViewUserHead;//用户头像
		TextView textViewUserName;//用户姓名
		TextView textViewMessageClassName;//关联班级名称
		ImageView imageViewUserPhoto;//用户相册
		ImageView imageViewUserPraised;//用户点赞
		TextView textViewUserComment;//用户评价
		TextView textViewMessageContent;//消息内容描述
		TextView textViewMessageTime;//消息时间天
	}
}
