/*
 * Backs a list of the user's own messages, one row per MessageAll, with a date header shown only
 * on the first row of each distinct date. The constructor, refreshData and updateData all end in
 * formatData, which rebuilds listDateStrings so it stays parallel to listMessageMy by index.
 * getView then reads both lists at the same position. Each row shows the content, receivers,
 * counts and the first picture, and a tap opens MessageDetailActivity with the message id and the
 * first receiver class id.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.http.model.MessageAll;
import com.torsalio.http.model.UserInfo;
import com.torsalio.ui.activity.MessageDetailActivity;
import com.torsalio.ui.view.TextViewFixTouchConsume;
import com.torsalio.utils.DateUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.utils.WebsiteUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageMyAdapter extends BaseAdapter{
	
	/**
	 * The list is held by reference as passed in. updateData replaces entries in this same list
	 * object, so the caller's list changes too.
	 */
	private List<MessageAll> listMessageMy = new ArrayList<MessageAll>();
	private Context mContext;
	private ImageLoader baseImageLoader = null;
	private DisplayImageOptions mDisplayImageOptionsPhoto = null;
	
	/**
	 * Holds one entry per message, in the same order. Each entry is the date string for the first
	 * message on that date, or "" for later ones, which getView reads as "hide the date header".
	 */
	private List<String> listDateStrings = new ArrayList<String>();
	
	/**
	 * This flag is read only in getView, so a change shows up when rows are next bound.
	 */
	private boolean isShowNoMoreDataView = false;
	

	public MessageMyAdapter(Context context ,List<MessageAll> listMessageMy,ImageLoader baseImageLoader){
		mContext = context;
		this.listMessageMy = listMessageMy;
		this.baseImageLoader = baseImageLoader;
		
		// formatData must run before any getView, because getView indexes listDateStrings by
		// position.
		formatData();
		
		mDisplayImageOptionsPhoto = DisplayOptionsFactory.createOptions(R.drawable.default_image_show_square);
		
	}
	
	/**
	 * Builds the header strings in one pass. Example: send dates D1, D1, D2 give ["D1", "", "D2"],
	 * so only rows 0 and 2 show a header. Each date is checked against every string added so far,
	 * so a date that comes back after a different one also gets "". A null list becomes an empty
	 * list, so getCount and the loop both see size 0.
	 */
	private void formatData(){
		if(listMessageMy == null){
			listMessageMy = new ArrayList<MessageAll>();
		}
		
		listDateStrings = new ArrayList<String>();
		for (MessageAll model : listMessageMy) {
			// Every message must have a non-null MessageInfo. Its send timestamp is converted to a
			// Date and then formatted.
			String strDateString = DateUtils.getDateToStringSpecialD(DateUtils.getTimeStampToDate(model.getMessageInfo().getMessageSendTime()));
			if(!listDateStrings.contains(strDateString)){
				listDateStrings.add(strDateString);
			}else{
				listDateStrings.add("");
			}
		}
	}
	
	/**
	 * Passing null is allowed, because formatData swaps in an empty list.
	 */
	public void refreshData(List<MessageAll> listMessageMy){
		this.listMessageMy = listMessageMy;
		formatData();
		
		notifyDataSetChanged();
	}

	/**
	 * 
	 * 刷新单条数据
	 * 
	 * @param messageAll
	 */
	public void updateData(MessageAll messageAll) {
		// A null message or a null list leaves the adapter untouched and skips the redraw.
		if (messageAll == null || listMessageMy == null) {
			return;
		}
		int intCount = listMessageMy.size();
		String messageID = messageAll.getMessageInfo().getMessageId();
		// classID stays 0 when the incoming message has no receiver classes. In that case byClass
		// is false and matching uses the message id only.
		long classID = 0;
		boolean byClass = messageAll.getReceiverInfo() != null  && messageAll.getReceiverInfo().getClasses() != null && messageAll.getReceiverInfo().getClasses().size() > 0;
		if(byClass){
			classID = messageAll.getReceiverInfo().getClasses().get(0).getClassId();
		}
		
		// The loop stops at the first entry that is replaced. If nothing matches, no entry
		// changes, but the dates are still rebuilt and the list redrawn.
		for (int i = 0; i < intCount; i++) {
			if (messageID.equalsIgnoreCase(listMessageMy.get(i).getMessageInfo().getMessageId())) {
				boolean boolFind = false;
				// With receiver classes, the entry must also list the incoming message's first class
				// id. Without them, the id alone decides.
				if(byClass){
					if(listMessageMy.get(i).getReceiverInfo() != null && listMessageMy.get(i).getReceiverInfo().getClasses() != null){
						for (ClassInfo classInfo : listMessageMy.get(i).getReceiverInfo().getClasses()) {
							if(classID == classInfo.getClassId()){
								boolFind = true;
								break;
							}
						}
					}
				}else{
					boolFind = true;
				}

				if (boolFind) {
					// Removing and then adding at the same index keeps the row position and the
					// list size. This keeps listDateStrings the same length after formatData.
					listMessageMy.remove(i);
					listMessageMy.add(i, messageAll);
					
					break;
				}
			}
		}
		
		// The dates are rebuilt because the replacement message may carry a different send time.
		formatData();
		
		notifyDataSetChanged();
	}
	

	public void setShowNoMoreDataView(boolean isShowNoMoreDataView) {
		this.isShowNoMoreDataView = isShowNoMoreDataView;
	}

	@Override
	public int getCount() {
		return listMessageMy != null ? listMessageMy.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listMessageMy.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = View.inflate(mContext, R.layout.activity_my_message_item, null);
			
			holder.textViewSpace = (TextView) convertView.findViewById(R.id.textViewSpace);
			holder.imageViewMessagePhoto = (ImageView) convertView.findViewById(R.id.imageViewMessagePhoto);
			holder.imageViewNoMoreData = (ImageView) convertView.findViewById(R.id.imageViewNoMoreData);
			holder.textViewMessageContent = (TextViewFixTouchConsume) convertView.findViewById(R.id.textViewMessageContent);
			
			holder.textViewMessageDateDay = (TextView) convertView.findViewById(R.id.textViewMessageDateDay);
			holder.textViewMessageDateYearMonthWeekDay = (TextView) convertView.findViewById(R.id.textViewMessageDateYearMonthWeekDay);
			holder.textViewMessageReceivers = (TextView) convertView.findViewById(R.id.textViewMessageReceivers);
			holder.textViewMessageCommentCount = (TextView) convertView.findViewById(R.id.textViewMessageCommentCount);
			holder.textViewMessagePraiseCount = (TextView) convertView.findViewById(R.id.textViewMessagePraiseCount);
			
			holder.viewMessageItem = convertView.findViewById(R.id.viewMessageItem);
			holder.viewMessageDate = convertView.findViewById(R.id.viewMessageDate);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final MessageAll messageAll = listMessageMy.get(position);

		if (messageAll.getMessageInfo().getVisibility() == 1) {
			holder.textViewMessageCommentCount.setVisibility(View.VISIBLE);
		}else{
			holder.textViewMessageCommentCount.setVisibility(View.GONE);
		}
		
		// The top spacer view appears only on row 0.
		if(position == 0){
			holder.textViewSpace.setVisibility(View.VISIBLE);
		}else{
			holder.textViewSpace.setVisibility(View.GONE);
		}
	
		holder.textViewMessageContent.setText(WebsiteUtils.getWebsiteReplacedSpannableString(mContext, messageAll.getMessageInfo().getMessageContent()));
		holder.textViewMessageContent.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance_2());
		
		String strDatesString = listDateStrings.get(position);
		// An empty string marks a repeated date, so the whole date block is hidden. Otherwise the
		// first two characters go to the day view and the rest to the second view. This requires
		// every non-empty date string to have at least two characters.
		if("".equalsIgnoreCase(strDatesString)){
			holder.viewMessageDate.setVisibility(View.GONE);
		}else{
			holder.viewMessageDate.setVisibility(View.VISIBLE);
			holder.textViewMessageDateDay.setText(strDatesString.substring(0, 2));
			holder.textViewMessageDateYearMonthWeekDay.setText(strDatesString.substring(2));
		}
		
		
		// Each name is appended with a leading comma, and the first character is dropped
		// afterwards. Example: class "A" and user "B" give ",A,B", which is shown as "A,B". When
		// ReceiverInfo exists but both lists are empty, the string stays "" and the view is
		// cleared. When ReceiverInfo is null, the row shows the R.string.me text instead.
		String receiverString = "";
		if(messageAll.getReceiverInfo() != null){
			if(messageAll.getReceiverInfo().getClasses() != null && messageAll.getReceiverInfo().getClasses().size() > 0){
				for (ClassInfo item : messageAll.getReceiverInfo().getClasses()) {
					receiverString += ","+item.getClassName();
				}
			}
			if(messageAll.getReceiverInfo().getUsers() != null && messageAll.getReceiverInfo().getUsers().size() > 0){
				for (UserInfo item : messageAll.getReceiverInfo().getUsers()) {
					receiverString += ","+item.getUserName();
				}
			}
			
			if (!TextUtils.isEmpty(receiverString.trim())) {
				receiverString = receiverString.substring(1);
			}
			
			holder.textViewMessageReceivers.setText(receiverString);
		}else{
			holder.textViewMessageReceivers.setText(mContext.getResources().getString(R.string.me));
		}

		if (messageAll.getMessageInfo().getVisibility() == 1) {
			holder.textViewMessageCommentCount.setVisibility(View.VISIBLE);
		}else{
			holder.textViewMessageCommentCount.setVisibility(View.GONE);
		}
		
		holder.textViewMessageCommentCount.setText("" + messageAll.getReplyCount());// 回复数
		holder.textViewMessagePraiseCount.setText("" + messageAll.getPraiserCount());// 赞数
		
		// Only the first picture is shown, loaded with "!300" appended to its URL. With no
		// pictures the image view is hidden, so a recycled row does not keep an earlier picture.
		if(messageAll.getMessageInfo().getMessagePics() != null && messageAll.getMessageInfo().getMessagePics().size() > 0){
			holder.imageViewMessagePhoto.setVisibility(View.VISIBLE);
			String strPhoto = messageAll.getMessageInfo().getMessagePics().get(0);
			baseImageLoader.displayImage(strPhoto+"!300", holder.imageViewMessagePhoto, mDisplayImageOptionsPhoto);
		}else{
			holder.imageViewMessagePhoto.setVisibility(View.GONE);
		}
		
		// The no-more-data image shows only under the last row, and only while
		// isShowNoMoreDataView is true. Every other row hides it explicitly, because row views are
		// recycled.
		if(position == listMessageMy.size()-1 && isShowNoMoreDataView){
			holder.imageViewNoMoreData.setVisibility(View.VISIBLE);
		}else{
			holder.imageViewNoMoreData.setVisibility(View.GONE);
		}
		
		
		// A new listener is set on each bind and captures this row's messageAll. A recycled view
		// therefore never opens the message it showed before.
		holder.viewMessageItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// classId 0 is sent when the message has no receiver classes.
				long classId = 0;
				if (messageAll.getReceiverInfo() != null && messageAll.getReceiverInfo().getClasses() != null && messageAll.getReceiverInfo().getClasses().size() > 0) {
					classId = messageAll.getReceiverInfo().getClasses().get(0).getClassId();
				}
				
				Intent intent = new Intent(mContext, MessageDetailActivity.class);
				intent.putExtra(MessageDetailActivity.MESSAGE_ID, messageAll.getMessageInfo().getMessageId());
				intent.putExtra(MessageDetailActivity.MESSAGE_CLASS_ID, classId);
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}

	/**
	 * Caches the views found once per inflated row. The holder is stored as the row's tag and read
	 * back when the row is reused.
	 */
	private final class ViewHolder {

		TextView textViewSpace;//目前用于第一条记录，再距离顶部一段距离
		
		ImageView imageViewMessagePhoto;
		ImageView imageViewNoMoreData;
		
		TextViewFixTouchConsume textViewMessageContent;
		
		TextView textViewMessageDateDay;
		TextView textViewMessageDateYearMonthWeekDay;
		TextView textViewMessageReceivers;
		
		TextView textViewMessageCommentCount;
		TextView textViewMessagePraiseCount;
		
		View viewMessageItem;
		View viewMessageDate;
		
	}

}
