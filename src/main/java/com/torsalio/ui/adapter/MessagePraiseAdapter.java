/*
 * Fills a list of praise notifications. Each row shows the praiser's avatar, name, class name and
 * praise time, plus either the praised message's text or its first picture. Data comes in through
 * the constructor and can be replaced with refreshData, which redraws the list. Images load
 * through the ImageLoader passed in, using two display-option sets built once: one for avatars and
 * one for photos. Rows reuse recycled views through a holder kept in the view's tag.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.http.model.MessagePraise;
import com.torsalio.utils.DateUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;

import java.util.ArrayList;
import java.util.List;

public class MessagePraiseAdapter extends BaseAdapter {

	private List<MessagePraise> listMessagePraise = new ArrayList<MessagePraise>();
	private Context mContext;
	private ImageLoader baseImageLoader = null;
	private DisplayImageOptions mDisplayImageOptionsHead = null;
	private DisplayImageOptions mDisplayImageOptionsPhoto = null;
	
	public MessagePraiseAdapter(Context context, List<MessagePraise> listMessagePraise, ImageLoader baseImageLoader) {
		this.mContext = context;
		this.listMessagePraise = listMessagePraise;
		this.baseImageLoader = baseImageLoader;
		// Both option sets are created once and shared by every row. Avatars and photos get
		// different default drawables, and the factory receives the extra 1000 argument only for
		// avatars.
		mDisplayImageOptionsHead = DisplayOptionsFactory.createOptions(R.drawable.default_head_show, 1000);
		mDisplayImageOptionsPhoto = DisplayOptionsFactory.createOptions(R.drawable.default_image_show);
	}
	
	/**
	 * Keeps a reference to the given list and replaces null with an empty list. It then notifies
	 * observers so the list view queries getCount and getView again.
	 */
	public void refreshData(List<MessagePraise> listMessagePraise) {
		this.listMessagePraise = listMessagePraise;
		if (this.listMessagePraise == null) {
			this.listMessagePraise = new ArrayList<MessagePraise>();
		}
		
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if (this.listMessagePraise != null) {
			return this.listMessagePraise.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return this.listMessagePraise.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(this.mContext, R.layout.activity_message_praise_item, null);
			holder.imageViewUserPhoto22 = (ImageView) convertView.findViewById(R.id.imageViewUserPhoto22);
			holder.imageViewUserPraised22 = (ImageView) convertView.findViewById(R.id.imageViewUserPraised22);
			holder.imageViewUserHead22 = (ImageView) convertView.findViewById(R.id.imageViewUserHead22);
			holder.textViewUserName22 = (TextView) convertView.findViewById(R.id.textViewUserName22);
			holder.textViewMessageClassName22 = (TextView) convertView.findViewById(R.id.textViewMessageClassName22);
			holder.textViewMessageContent22 = (TextView) convertView.findViewById(R.id.textViewMessageContent22);
			holder.textViewMessageTime22 = (TextView) convertView.findViewById(R.id.textViewMessageTime22);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MessagePraise messagePraise = this.listMessagePraise.get(position);
		
		// The avatar URL gets a fixed suffix before loading, and the photo URL further down gets a
		// different one.
		String strHead = messagePraise.getPraiser().getUserIcon() + "!200";
		baseImageLoader.displayImage(strHead, holder.imageViewUserHead22, mDisplayImageOptionsHead);
		holder.textViewUserName22.setText(messagePraise.getPraiser().getUserName());
		// The class name is cleared when it is missing, because a recycled row would otherwise
		// still show the previous row's class.
		if (messagePraise.getClassInfo() != null) {
			holder.textViewMessageClassName22.setText(messagePraise.getClassInfo().getClassName());
		} else {
			holder.textViewMessageClassName22.setText("");
		}
		holder.textViewMessageContent22.setText(messagePraise.getPraiseMessage().getMessageContent());
		// The praise timestamp is converted to a Date by DateUtils and then formatted into the
		// displayed string by DateUtils.
		String strTimeString = DateUtils.getDateToStringSpecialC(DateUtils.getTimeStampToDate(messagePraise.getPraiser().getPraiseTime()));
		holder.textViewMessageTime22.setText(strTimeString);
		
		// A message with pictures shows only its first picture and hides the text. For example,
		// with two pictures only getMessagePics().get(0) is loaded. With a null or empty picture
		// list, the text is shown and the image hidden. Both branches set both visibilities, since
		// a recycled row keeps its earlier state.
		if (messagePraise.getPraiseMessage().getMessagePics() != null && messagePraise.getPraiseMessage().getMessagePics().size() > 0) {
			holder.textViewMessageContent22.setVisibility(View.GONE);
			holder.imageViewUserPhoto22.setVisibility(View.VISIBLE);
			
			String strPhoto = messagePraise.getPraiseMessage().getMessagePics().get(0);
			baseImageLoader.displayImage(strPhoto + "!400", holder.imageViewUserPhoto22, mDisplayImageOptionsPhoto);
		} else {
			holder.textViewMessageContent22.setVisibility(View.VISIBLE);
			holder.imageViewUserPhoto22.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private final class ViewHolder {
		ImageView imageViewUserHead22;
		TextView textViewUserName22;
		TextView textViewMessageClassName22;
		TextView textViewMessageContent22;
		TextView textViewMessageTime22;
		ImageView imageViewUserPhoto22;
		ImageView imageViewUserPraised22;
	}

}
