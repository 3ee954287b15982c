/*
 * Binds a list of MessageAll records to feed rows. Each row shows the sender's avatar and badges,
 * the receiver names, linkified text, a photo grid sized by photo count, the send time, praise and
 * comment counts, and a strip of praiser avatars. A row view is inflated once and reused through a
 * ViewHolder stored as its tag, and getView rebinds every field on each call. Taps start detail,
 * profile, class or chat screens by intent, praise taps go to the listener set through
 * setOnClickMessagePraised, and long presses open a copy and forward menu. The list is shared
 * state: refreshData replaces it, updateData swaps one entry in place, and both call
 * notifyDataSetChanged.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.http.model.MessageAll;
import com.torsalio.buisness.cicada.domain.MessagePraiser;
import com.torsalio.http.model.MessageSender;
import com.torsalio.http.model.UserInfo;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.renvovan.image.preview.ImagePreviewActivity;
import com.torsalio.ui.activity.MessageDetailActivity;
import com.torsalio.ui.activity.MessageSendActivity;
import com.torsalio.ui.activity.MyClassInfoActivity;
import com.torsalio.ui.activity.MyMessageActivity;
import com.torsalio.ui.view.CustomDialogOperationMenus;
import com.torsalio.ui.view.TextViewFixTouchConsume;
import com.torsalio.utils.AnimationsUtils;
import com.torsalio.utils.ChooseClassHelper;
import com.torsalio.utils.DateUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.WebsiteUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * When true, every row shows viewLine and only the row at position 0 shows the top spacer.
	 * When false, only the line is hidden.
	 */
	private boolean messageAtClassInfo = false;
	/**
	 * Holds the reference the caller passes in, so updateData's in-place replacement also changes
	 * the caller's list object.
	 */
	private List<MessageAll> listMessageAll = new ArrayList<MessageAll>();
	/**
	 * Loader supplied by the caller and shared by sender avatars, photo thumbnails and praiser
	 * avatars.
	 */
	private ImageLoader baseImageLoader = null;
	private DisplayImageOptions mDisplayImageOptionsHead = null;
	private DisplayImageOptions mDisplayImageOptionsPhoto = null;
	/**
	 * Anchor view handed to ChooseClassHelper when a message's receivers total more than one.
	 */
	private View parentView;
	/**
	 * Null means a praise tap only plays its animation and nothing else happens.
	 */
	private OnClickMessagePraised OnClickMessagePraised;
	private DisplayImageOptions mDisplayImageCommmentHead = null;
	
	/**
	 * Indexed by photo count minus one, so 1 to 8 photos pick photo1 to photo8. With eight
	 * entries, a message may carry at most eight photos.
	 */
	private Integer[] viewPhotoStylesIDs = {
			R.layout.activity_message_detail_photo1 ,
			R.layout.activity_message_detail_photo2 ,		
			R.layout.activity_message_detail_photo3 , 
			R.layout.activity_message_detail_photo4 , 
		    R.layout.activity_message_detail_photo5 , 
		    R.layout.activity_message_detail_photo6 , 
		    R.layout.activity_message_detail_photo7 , 
		    R.layout.activity_message_detail_photo8
		};
	
	/**
	 * Indexed by photo position. Layout photoN must contain imageViewItem1 through imageViewItemN
	 * for setPhotoDataShow to find each slot.
	 */
	private Integer[] imageViewItemIDs = {
			R.id.imageViewItem1 ,
			R.id.imageViewItem2 , 
			R.id.imageViewItem3 , 
			R.id.imageViewItem4 ,
			R.id.imageViewItem5 ,
		    R.id.imageViewItem6 , 
		    R.id.imageViewItem7 , 
		    R.id.imageViewItem8
		};
	      
	public MessageAdapter(Context context ,  List<MessageAll> listMessageAll , ImageLoader baseImageLoader , View parentView){
		this.mContext = context;
		this.listMessageAll = listMessageAll;
		this.baseImageLoader = baseImageLoader;
		this.parentView = parentView;
		// The sender-avatar and praiser-avatar options are built from the same arguments but are
		// kept as separate objects. The photo options use the square placeholder instead.
		mDisplayImageOptionsHead = DisplayOptionsFactory.createOptions(R.drawable.default_image_head , 1000);
		mDisplayImageCommmentHead = DisplayOptionsFactory.createOptions(R.drawable.default_image_head , 1000);
		mDisplayImageOptionsPhoto = DisplayOptionsFactory.createOptions(R.drawable.default_image_show_square);
	}
	
	/**
	 * 添加赞中的回调接口
	 * @param listener
	 */
	  public void setOnClickMessagePraised(OnClickMessagePraised listener) {
		    // Replaces any earlier listener. Only the praise button's click path reads it.
		    this.OnClickMessagePraised = listener;
	  }   
	
	/**
	 * 刷新数据
	 * @param listMessageAll
	 */
	public void refreshData(List<MessageAll> listMessageAll){
		this.listMessageAll = listMessageAll;
		// A null list becomes an empty one, so later calls see an empty feed rather than a null
		// list.
		if(this.listMessageAll == null){
			this.listMessageAll = new ArrayList<MessageAll>();
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 更新单条数据
	 * @param messageAll
	 */
	public void updateData(MessageAll messageAll){
		
		// Returns without notifying, so nothing is redrawn for null input.
		if(messageAll == null || listMessageAll == null)
			return;
		
		int intCount = listMessageAll.size();
		String messageID = messageAll.getMessageInfo().getMessageId();
		// Only the first receiver class of the incoming message is used for matching. It stays 0
		// when the message has no classes.
		long classID = 0;
		boolean byClass = messageAll.getReceiverInfo()!=null&&messageAll.getReceiverInfo().getClasses()!=null&&
				messageAll.getReceiverInfo().getClasses().size()>0;
		if(byClass){
			classID=messageAll.getReceiverInfo().getClasses().get(0).getClassId();
		}
		// Only the first matching entry is replaced, and later duplicates stay as they are.
		// Example: stored [A with class 3, B, A with class 7] and incoming A with class 7; index 0
		// fails the class test, so index 2 is replaced.
		for (int i = 0; i < intCount; i++) {
			if(messageID.equalsIgnoreCase(listMessageAll.get(i).getMessageInfo().getMessageId()))
			{
				boolean boolFind=false;
				// When the incoming message has receiver classes, the same message is matched only if
				// its stored copy lists that class id among its classes; a stored copy without
				// receiver info or a class list does not match. Without receiver classes the id
				// match alone is enough.
				if(byClass){
					if(listMessageAll.get(i).getReceiverInfo()!=null&&listMessageAll.get(i).getReceiverInfo().getClasses()!=null){
						for(ClassInfo item:listMessageAll.get(i).getReceiverInfo().getClasses()){
							if(classID==item.getClassId()){
								boolFind=true;
								break;
							}
						}
					}
				}else{
					boolFind=true;
				}

				if(boolFind){
					// Remove then add at the same index puts the new object in the old slot, so
					// row order is unchanged.
					listMessageAll.remove(i);
					listMessageAll.add(i, messageAll);
					break;
				}
			}
		}

		// Runs even when no entry matched, so the list redraws either way.
		notifyDataSetChanged();
	}

	 @Override  
     public int getCount() {  
         // A null list counts as zero rows.
         return listMessageAll != null ? listMessageAll.size() : 0;  
     }  
  
	 @Override  
     public Object getItem(int position) {  
         return listMessageAll.get(position);  
     }  
  
	 @Override  
     public long getItemId(int position) {  
         // The id is just the row position, so ids are not stable across refreshData or
         // updateData.
         return position;  
     }  
    
	 @Override  
     public View getView(final int position, View convertView, ViewGroup parent) {  
         final ViewHolder holder;  
         // The first inflation for this slot looks up all child views once. Later calls reuse the
         // holder from the tag.
         if (convertView == null) {  
        	 holder = new ViewHolder();  
             convertView = View.inflate(mContext, R.layout.activity_main_home_item, null);  
             holder.imageViewUserHead = (ImageView)convertView.findViewById(R.id.imageViewUserHead);
             holder.imageViewUserType = (ImageView)convertView.findViewById(R.id.imageViewUserType);
             holder.textViewUserName = (TextView)convertView.findViewById(R.id.textViewUserName);
             holder.imageViewAmin=(ImageView)convertView.findViewById(R.id.imageViewAmin);
             holder.textViewUserTeach = (TextView)convertView.findViewById(R.id.textViewUserTeach);
             holder.textViewMessageReceivers = (TextView)convertView.findViewById(R.id.textViewMessageReceivers);
             holder.textViewMessageContent = (TextViewFixTouchConsume)convertView.findViewById(R.id.textViewMessageContent);
             holder.textViewMessageTime = (TextView)convertView.findViewById(R.id.textViewMessageTime);
             holder.textViewMessageDelete = (TextView)convertView.findViewById(R.id.textViewMessageDelete);
             holder.viewMessageComment = convertView.findViewById(R.id.viewMessageComment);
             holder.viewMessagePraise = convertView.findViewById(R.id.viewMessagePraise);
             holder.imageViewMessagePraise = (ImageView)convertView.findViewById(R.id.imageViewMessagePraise);
             holder.imageViewMessageComment = (ImageView)convertView.findViewById(R.id.imageViewMessageComment);
             
             holder.textViewMessagePraise = (TextView)convertView.findViewById(R.id.textViewMessagePraise);
             holder.textViewMessageComment = (TextView)convertView.findViewById(R.id.textViewMessageComment);
             holder.viewMessagePraiseList = (LinearLayout)convertView.findViewById(R.id.viewMessagePraiseList);
             holder.viewPhotoStyle = convertView.findViewById(R.id.viewPhotoStyle);
             holder.viewPhotoContainer = (LinearLayout)convertView.findViewById(R.id.viewPhotoContainer);
             holder.viewLine = convertView.findViewById(R.id.viewLine);
             holder.viewClassInfoTopSpace = convertView.findViewById(R.id.viewClassInfoTopSpace);
             
             convertView.setTag(holder);  
         } else {  
        	 holder = (ViewHolder) convertView.getTag();  
         }  
         
		 // A recycled view still carries the previous row's state, so every branch below sets both
		 // the shown and hidden cases.
		 final MessageAll messageAll = listMessageAll.get(position);
		 
		 //用户头像
		 if(!TextUtils.isEmpty(messageAll.getSender().getUserIcon())){
				// Appends the "!200" suffix to the icon URL before loading.
				baseImageLoader.displayImage(messageAll.getSender().getUserIcon()+"!200", holder.imageViewUserHead, mDisplayImageOptionsHead);
		 }else {
			 // Cancels any pending load on this recycled view so an earlier request cannot
			 // overwrite the default head set below.
			 baseImageLoader.cancelDisplayTask(holder.imageViewUserHead);
			 // Compares the sex against the female string resource. Any other value, or an empty
			 // one, gets the boy placeholder.
			 if(!TextUtils.isEmpty(messageAll.getSender().getUserSex())&&
					 messageAll.getSender().getUserSex().equalsIgnoreCase(mContext.getResources().getString(R.string.female))){
				 holder.imageViewUserHead.setImageResource(R.drawable.default_image_head_girl);
			 }else {
				 holder.imageViewUserHead.setImageResource(R.drawable.default_image_head_boy);
			 }
		 }
		 
		 //用户类型
		 if(messageAll.getSender().getUserType() == 1){
			 holder.imageViewUserType.setVisibility(View.VISIBLE);
		 }else {
			 holder.imageViewUserType.setVisibility(View.GONE);
		 }
		 
		 holder.imageViewUserHead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoPersonalHomePage(messageAll);
			}
		 });
		 
		 //用户的昵称
		 holder.textViewUserName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					gotoPersonalHomePage(messageAll);
				}
			 });
		 holder.textViewUserName.setText(messageAll.getSender().getUserName());

		 //用户显示小圈是否为班主任
		 if(messageAll.getSender().getIsHeader()==1){
			 holder.imageViewAmin.setVisibility(View.VISIBLE);
		 }else{
			 holder.imageViewAmin.setVisibility(View.GONE);
		 }
		 
		 //用户的教学内容
		 holder.textViewUserTeach.setText("/\t"+messageAll.getSender().getTeach());
		 if(!TextUtils.isEmpty(messageAll.getSender().getTeach())){
			 holder.textViewUserTeach.setVisibility(View.VISIBLE);
		 }else {
			 holder.textViewUserTeach.setVisibility(View.GONE);
		 }

		 //所需通知的班级
		 String receiverString = "";
		 if(messageAll.getReceiverInfo()!=null) {
			 if (messageAll.getReceiverInfo().getClasses() != null && messageAll.getReceiverInfo().getClasses().size() > 0) {
				 for (ClassInfo item : messageAll.getReceiverInfo().getClasses()) {
					 if(item!=null) {
						 receiverString += "," + item.getClassName();
					 }
				 }
			 }

			 if(messageAll.getReceiverInfo().getUsers()!=null&&messageAll.getReceiverInfo().getUsers().size()>0) {
				 for (UserInfo item : messageAll.getReceiverInfo().getUsers()) {
					 receiverString += "," + item.getUserName();
				 }
			 }

			 // The guard keeps substring(1) off an empty string when no names were added.
			 if (!TextUtils.isEmpty(receiverString.trim())) {
				 receiverString = receiverString.substring(1);
			 }
			 holder.textViewMessageReceivers.setText(receiverString);
			 holder.textViewMessageReceivers.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 // Classes and users are counted together. Example: one class plus one user
					 // gives 2 and opens the chooser popup.
					 int count=0;
					 if(messageAll.getReceiverInfo().getClasses()!=null){
						count+=messageAll.getReceiverInfo().getClasses().size();
					 }
					 if(messageAll.getReceiverInfo().getUsers()!=null){
						count+=messageAll.getReceiverInfo().getUsers().size();
					 }
					 if(count>1){
						 ChooseClassHelper chooseClassHelper = new ChooseClassHelper(mContext, messageAll.getSender().getUserId(),
								 messageAll.getReceiverInfo().getClasses(), messageAll.getReceiverInfo().getUsers());
						 chooseClassHelper.initChooseClassPopup(parentView);
						 chooseClassHelper.classChoosePopupShow();
					 }else{
						 // With exactly one receiver, if the first class says the user has left it
						 // and the sender is the stored current user, only a toast appears. With
						 // zero receivers neither branch below starts anything.
						 if(messageAll.getReceiverInfo()!=null&&messageAll.getReceiverInfo().getClasses()!=null&&
								 messageAll.getReceiverInfo().getClasses().size()>0&&messageAll.getReceiverInfo().getClasses().get(0).getUserHasExitClass()&&
								 messageAll.getSender().getUserId()==AppSharedPreferences.getInstance().getUserId().longValue()){
							 ToastUtils.showToastImage(mContext, mContext.getResources().getString(R.string.toast_exit_class_self), 0);
						 }else {
							 List<ClassInfo> listClassInfos = messageAll.getReceiverInfo().getClasses();
							 List<UserInfo> listUserInfos = messageAll.getReceiverInfo().getUsers();
							 // A class takes priority over a user. The class screen gets the first
							 // class's id and hxId, and the chat screen gets the first user's id,
							 // name and icon.
							 if (listClassInfos != null && listClassInfos.size() > 0) {
								 Intent intent = new Intent(mContext, MyClassInfoActivity.class);
								 intent.putExtra(MyClassInfoActivity.CLASS_ID, listClassInfos.get(0).getClassId());
								 intent.putExtra(MyClassInfoActivity.GROUP_ID, listClassInfos.get(0).getHxId());
								 mContext.startActivity(intent);
							 } else if (listUserInfos != null && listUserInfos.size() > 0) {
								 Intent intent = new Intent(mContext, MyMessageActivity.class);
								 intent.putExtra(MyMessageActivity.USER_ID_AFFERENT, listUserInfos.get(0).getUserId());
								 intent.putExtra(MyMessageActivity.USER_NAME_AFFERENT, listUserInfos.get(0).getUserName());
								 intent.putExtra(MyMessageActivity.USER_ICON_AFFERENT, listUserInfos.get(0).getUserIcon());
								 mContext.startActivity(intent);
							 }
						 }
					 }
				 }
			 });
		 }else{
			 holder.textViewMessageReceivers.setText(mContext.getResources().getString(R.string.me));
			 // Clears the listener so a recycled view does not keep the previous row's receiver
			 // click.
			 holder.textViewMessageReceivers.setOnClickListener(null);
		 }


		 //消息内容
		 String strContentString = messageAll.getMessageInfo().getMessageContent();
		 if(TextUtils.isEmpty(strContentString)){
			 holder.textViewMessageContent.setVisibility(View.GONE);
		 }else {
			 holder.textViewMessageContent.setVisibility(View.VISIBLE);


			 // The content is run through WebsiteUtils before display. The custom movement method
			 // lets links in the text respond to touch.
			 holder.textViewMessageContent.setText(WebsiteUtils.getWebsiteReplacedSpannableString(mContext, messageAll.getMessageInfo().getMessageContent()));
			 holder.textViewMessageContent.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance_2());

		 }
		 // The whole row opens the detail screen with class id 0 and without the comment-send
		 // flag.
		 convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext , MessageDetailActivity.class);
				intent.putExtra(MessageDetailActivity.MESSAGE_DETAIL, messageAll);
				intent.putExtra(MessageDetailActivity.MESSAGE_CLASS_ID, 0L);
				mContext.startActivity(intent);
			}
		 });
		 
		 // Binds this row's position, which is later used to look the message up again in
		 // listMessageAll.
		 convertView.setOnLongClickListener(new MyOnLongClickListenerOperation(position));
		 
		 //显示图片附件
		 List<String> listPhotos = messageAll.getMessageInfo().getMessagePics();
		 List<String> listWaterPhotos = messageAll.getMessageInfo().getWaterPics();
		 if(listPhotos != null && listPhotos.size() > 0){
			 holder.viewPhotoStyle.setVisibility(View.VISIBLE);
			 showPhotoStyleView(holder.viewPhotoContainer , position , listPhotos,listWaterPhotos);
		 }else {
			 holder.viewPhotoStyle.setVisibility(View.GONE);
		 }
		 
		 //消息发布时间
		 String strTimeString = DateUtils.getDateToStringSpecialA(DateUtils.getTimeStampToDate(messageAll.getMessageInfo().getMessageSendTime()) , false);
		 holder.textViewMessageTime.setText(strTimeString);
		 
		//控制回复按钮的显示与隐藏
		if(messageAll.getMessageInfo().getVisibility() == 1){
			holder.viewMessageComment.setVisibility(View.VISIBLE);
		}else {
			holder.viewMessageComment.setVisibility(View.GONE);
		}
		
		//评论按钮
		holder.viewMessageComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(messageAll.getLocalStatus()){//发送中不允许操作

				}else {
					// If the first receiver class says the user has left it, a toast is shown
					// instead and nothing opens. The sender sees the self text and everyone else
					// sees the user text.
					if(messageAll.getReceiverInfo()!=null&&messageAll.getReceiverInfo().getClasses()!=null&&
							messageAll.getReceiverInfo().getClasses().size()>0&&messageAll.getReceiverInfo().getClasses().get(0).getUserHasExitClass()){
						if(messageAll.getSender().getUserId()==AppSharedPreferences.getInstance().getUserId().longValue()){
							ToastUtils.showToastImage(mContext, mContext.getResources().getString(R.string.toast_exit_class_self), 0);
						}else{
							ToastUtils.showToastImage(mContext, mContext.getResources().getString(R.string.toast_exit_class_user), 0);
						}
						return;
					}
					Intent intent = new Intent(mContext , MessageDetailActivity.class);
					intent.putExtra(MessageDetailActivity.MESSAGE_DETAIL, messageAll);
					intent.putExtra(MessageDetailActivity.MESSAGE_CLASS_ID, 0L);
					// Same extras as the row click plus MESSAGE_COMMENT_SEND set to true.
					intent.putExtra(MessageDetailActivity.MESSAGE_COMMENT_SEND, true);
					mContext.startActivity(intent);
				}
			}
		});
		
		
		//点赞数量
		 if(messageAll.getPraiserCount() > 0){
			  holder.textViewMessagePraise.setText(messageAll.getPraiserCount()+"");
		 }else {
			  holder.textViewMessagePraise.setText(mContext.getResources().getString(R.string.praise));
		 }
		 
		 // The praised state picks both the icon and the text color.
		 if(messageAll.getIsPraised()){
			 holder.imageViewMessagePraise.setImageResource(R.drawable.icon_message_praise_down);
			 holder.textViewMessagePraise.setTextColor(mContext.getResources().getColor(R.color.text_color_yellow));
		 }else {
			 holder.imageViewMessagePraise.setImageResource(R.drawable.icon_message_praise_nor);
			 holder.textViewMessagePraise.setTextColor(mContext.getResources().getColor(R.color.color_textview_gray2yellow));
		 }
		 
		 
		//回复数量
		 if(messageAll.getReplyCount() > 0)
			  holder.textViewMessageComment.setText(messageAll.getReplyCount()+"");
		  else {
			  holder.textViewMessageComment.setText(mContext.getResources().getString(R.string.comment));
		  }
		 
		
		 holder.viewMessagePraise.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(messageAll.getLocalStatus()){//发送中不允许操作

						}else {
							// Uses the same sending-state and left-class guards as the comment
							// button, in the same order.
							if(messageAll.getReceiverInfo()!=null&&messageAll.getReceiverInfo().getClasses()!=null&&
									messageAll.getReceiverInfo().getClasses().size()>0&&messageAll.getReceiverInfo().getClasses().get(0).getUserHasExitClass()){
								if(messageAll.getSender().getUserId()==AppSharedPreferences.getInstance().getUserId().longValue()){
									ToastUtils.showToastImage(mContext, mContext.getResources().getString(R.string.toast_exit_class_self), 0);
								}else{
									ToastUtils.showToastImage(mContext, mContext.getResources().getString(R.string.toast_exit_class_user), 0);
								}
								return;
							}
								// The short scale animation on the tapped view runs before the
								// listener, whether or not a listener is set.
								AnimationsUtils.setScaleAnimation(v, 1f, 0.8f, 1f, 0.8f, 0.5f, 0.5f, 200, 1, false);
								if(OnClickMessagePraised != null){
									OnClickMessagePraised.onClick(v, messageAll);
			
									}
						}
					}
		  });
		 
		 // The strip starts hidden so a recycled row cannot show stale avatars.
		 // showMessagePraiserCount makes it visible only when there are praisers.
		 holder.viewMessagePraiseList.setVisibility(View.GONE);
		 holder.viewMessagePraise.setVisibility(View.VISIBLE);
		 showMessagePraiserCount(holder.viewMessagePraiseList , messageAll);
		 
		 if(messageAtClassInfo){
			 holder.viewLine.setVisibility(View.VISIBLE);
			 if(position == 0){
				 holder.viewClassInfoTopSpace.setVisibility(View.VISIBLE);
			 }else {
				 holder.viewClassInfoTopSpace.setVisibility(View.GONE);
			 }
		 }else {
			 holder.viewLine.setVisibility(View.GONE);
		 }
		 
		 return convertView;  
     }

     private final class ViewHolder {  
    	 ImageView imageViewUserHead;
    	 ImageView imageViewUserType;
    	 TextView textViewUserName;
    	 ImageView imageViewAmin;
    	 TextView textViewUserTeach;
    	 TextView textViewMessageReceivers;
    	 TextViewFixTouchConsume textViewMessageContent;
    	 TextView textViewMessageTime;
    	 TextView textViewMessageDelete;
    	 View viewMessageComment;
    	 View viewMessagePraise;
    	 ImageView imageViewMessagePraise;
    	 ImageView imageViewMessageComment;
    	 TextView textViewMessagePraise;
    	 TextView textViewMessageComment;
    	 LinearLayout viewMessagePraiseList;
    	 View viewPhotoStyle;
    	 LinearLayout viewPhotoContainer;
    	 View viewLine;
    	 View viewClassInfoTopSpace;
     }
 	
 	/**
 	 * Clears the container first because a recycled row still holds the previous message's photo
 	 * layout.
 	 */
 	private void showPhotoStyleView(LinearLayout viewPhotoContainer , int positionItem , List<String> listPhotos , List<String> listWaterPhotos){
 		
 		viewPhotoContainer.removeAllViews();
 		
 		if(listPhotos == null || listPhotos.size() <= 0)
 			return;
 			
 			int intPhotoSize = listPhotos.size();
 			
 			
 				// Chooses the layout by photo count, e.g. 3 photos use index 2, photo3.
 				View viewPhotoStyles = View.inflate(mContext, viewPhotoStylesIDs[intPhotoSize -1], null);
 				
 				for (int i = 0; i < intPhotoSize; i++) {
 					
 					setPhotoDataShow(positionItem, viewPhotoStyles, listPhotos, listWaterPhotos, intPhotoSize, i);
 				}
 				
			    // Height is one fifth of the screen width, rounded, then doubled. Example: 1080 px
			    // gives 216 and then 432.
			    int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		        int ImageSize =  Math.round(screenWidth/5.0f);
		        ImageSize = Math.round(ImageSize * 2.0f);
		        LinearLayout.LayoutParams linearParamsPhotos = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		        linearParamsPhotos.height = ImageSize;
		        linearParamsPhotos.width = LinearLayout.LayoutParams.MATCH_PARENT;
		        viewPhotoStyles.setLayoutParams(linearParamsPhotos);
 				viewPhotoContainer.addView(viewPhotoStyles);
 	}
 	
 	private void setPhotoDataShow(int positionItem, View viewPhotoStyles , List<String> listPhotos , List<String> listWaterPhotos , int intPhotoSize , int intPhotoIndex){

 		
 		    String strPhotoPath = listPhotos.get(intPhotoIndex);
 		    
 		    if(URLUtil.isNetworkUrl(strPhotoPath)){
 		    	strPhotoPath += "!300";
 		    }else {
 		    	strPhotoPath = "file://"+strPhotoPath;
 		    }
 		    
 		    ImageView imageViewItem = (ImageView)viewPhotoStyles.findViewById(imageViewItemIDs[intPhotoIndex]);
 			// A click opens the preview at this photo's index. A long press opens the same menu as
 			// the row.
 			imageViewItem.setOnClickListener(new myPhotoClick(listPhotos, listWaterPhotos, intPhotoIndex));
 			imageViewItem.setOnLongClickListener(new MyOnLongClickListenerOperation(positionItem));
 			
 			baseImageLoader.displayImage(strPhotoPath, imageViewItem, mDisplayImageOptionsPhoto);
 		
 	}
 	
 	/**
 	 * 显示赞的数量跟图片信息
 	 * @param viewParent
 	 * @param messageAll
 	 */
 	private void showMessagePraiserCount(LinearLayout viewParent , final MessageAll messageAll){
 		
 		// Returns early without touching visibility or invalidating.
 		if(viewParent == null)
 			return;
 		List<MessagePraiser> listPraisers = messageAll.getPraisers();
 		if(listPraisers != null && listPraisers.size() > 0){
 			
 			try {
 				
 				int intPraiseCount = listPraisers.size();
 				// The tip and sample views are found before removeAllViews, then added back first.
 				// The container then holds just these two plus fresh avatars, and the hidden
 				// sample's layout params size each avatar.
 				ImageView imageViewMessagePraiserTip = (ImageView)viewParent.findViewById(R.id.imageViewPraiseTip);
 				ImageView imageViewPraiserShow = (ImageView)viewParent.findViewById(R.id.imageViewPraiserShow);
 				ViewGroup.LayoutParams layoutParamsPraiserCount = imageViewPraiserShow.getLayoutParams();
 				imageViewPraiserShow.setVisibility(View.GONE);
 				viewParent.removeAllViews();
 				viewParent.addView(imageViewMessagePraiserTip);
 				viewParent.addView(imageViewPraiserShow);
 				
 				
 				for (int i = 0; i < intPraiseCount; i++) {
 					
 					ImageView imageViewPraiser = new ImageView(mContext);
 					imageViewPraiser.setScaleType(ImageView.ScaleType.CENTER_CROP);
 					imageViewPraiser.setLayoutParams(layoutParamsPraiserCount);
 					// With more than six praisers, the sixth slot becomes a more button and the
 					// loop stops. Example: 6 praisers show 6 avatars, while 7 show 5 avatars plus
 					// the button.
 					if(i == 5 && listPraisers.size() > 6){
 						imageViewPraiser.setImageResource(R.drawable.selector_button_more_praise);
 						imageViewPraiser.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Unlike the row click, this intent carries no class id extra.
								Intent intent = new Intent(mContext , MessageDetailActivity.class);
								intent.putExtra(MessageDetailActivity.MESSAGE_DETAIL, messageAll);
								mContext.startActivity(intent);
							}
						});
 						viewParent.addView(imageViewPraiser);
 						break;
 					}
 					
 					imageViewPraiser.setBackgroundResource(R.drawable.oval_background_yellow);
 					
 					// Praiser icons load without the "!200" suffix used for the sender head.
 					if(!TextUtils.isEmpty(listPraisers.get(i).getUserIcon())){
 						baseImageLoader.displayImage(listPraisers.get(i).getUserIcon() , imageViewPraiser, mDisplayImageCommmentHead);
 					}else{
 						// Here the sex is compared with a literal string rather than the string
 						// resource used for the sender.
 						if(!TextUtils.isEmpty(listPraisers.get(i).getUserSex()) && listPraisers.get(i).getUserSex().equalsIgnoreCase("女")){
 							imageViewPraiser.setImageResource(R.drawable.default_image_head_girl);
 	 					}else {
 	 						imageViewPraiser.setImageResource(R.drawable.default_image_head_boy);
 	 					}
 					}
 					
 					viewParent.addView(imageViewPraiser);
 				}
 				
 			} catch (Exception e) {
 				// After an exception the strip is still made visible, with whatever views were
 				// added before it.
 				e.printStackTrace();
 			}
 			viewParent.setVisibility(View.VISIBLE);
 		}else {
 			viewParent.setVisibility(View.GONE);
 		}
 		viewParent.invalidate();
 	}
 	
 	
 	
 	/**
 	 * Captures one photo's index together with both lists, so every slot in a grid shares the same
 	 * lists.
 	 */
 	class myPhotoClick implements View.OnClickListener{
        private List<String> photos;
        private List<String> listWaterPhotos;
        private int position = 0;
        
        public myPhotoClick(List<String> photos , List<String> listWaterPhotos , int position){
        	this.photos = photos;
        	this.listWaterPhotos = listWaterPhotos;
        	this.position = position;
        }
		
		@Override
		public void onClick(View arg0) {
			
			//用ImagePreviewActivity图片预览效果
			Intent intent =new Intent(mContext, ImagePreviewActivity.class);
			//点击用ArrayList<String> 集合传入多点
			intent.putExtra("type_from", 102);
			// The casts need both lists to be ArrayList instances. The water-pic list goes under
			// the full-size key and messagePics under the thumbnail key.
			intent.putStringArrayListExtra("photo_list_all", (ArrayList<String>)listWaterPhotos);
			intent.putStringArrayListExtra("photo_list_thumb_all", (ArrayList<String>)photos);
			intent.putExtra("photo_list_index", position);
			mContext.startActivity(intent);
		}
	 }
 	
 	
 	/**
 	 * Stores the row position at bind time and opens the operation menu for it.
 	 */
 	private class MyOnLongClickListenerOperation implements View.OnLongClickListener{
		
		private int position ;
		public MyOnLongClickListenerOperation(int position){
			this.position = position;
		}

		@Override
		public boolean onLongClick(View v) {
			//显示操作
			showOperatioDialog(position);
			// Returning true consumes the long press, so the view's click does not also fire.
			return true;
		}
		
	}
 	
 	
 	 /**
 	 * 长按显示所需操作
 	 * @param position
 	 */
 	private void showOperatioDialog(final int position){
 		boolean isSaveQR = false;
 		//是否有文字
 		boolean hasContent = !TextUtils.isEmpty(listMessageAll.get(position).getMessageInfo().getMessageContent()) ? true : false; 
 		
 		// The menu hands this position back to each callback. The callbacks read listMessageAll at
 		// the moment of the menu tap.
 		CustomDialogOperationMenus customDialogOperationMenus = new CustomDialogOperationMenus(mContext, position, isSaveQR, hasContent,false,false,true);
 		customDialogOperationMenus.setOperationInterface(new CustomDialogOperationMenus.OperationInterface() {
 			
 			@Override
 			public void onOperationSave(int position) {
 				
 			}
 			
 			@Override
 			public void onOperationDelete(int position) {
 			}
 			
 			@Override
 			public void onOperationCopy(int position) {
 				//执行复制操作
 				ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
 				cmb.setText(listMessageAll.get(position).getMessageInfo().getMessageContent());
 				
 			}
 			
 			@Override
 			public void onOperationForwarding(int position) {
 				//转发消息
 				Intent intent = new Intent(mContext , MessageSendActivity.class);
				// Passes the whole MessageAll as a Serializable extra, with MESSAGE_DETAIL_TYPE
				// set to false.
				intent.putExtra(MessageSendActivity.MESSAGE_DETAIL_SEND, (Serializable)listMessageAll.get(position));
				intent.putExtra(MessageSendActivity.MESSAGE_DETAIL_TYPE, false);
				mContext.startActivity(intent);
 			}
 			
 			@Override
 			public void onOperationEdit(int position) {
 				
 			}
 		});
 		customDialogOperationMenus.show();
 		
 	}
 	
 	/**
 	 * 前往个人中心
 	 * @param message
 	 */
 	private void gotoPersonalHomePage(MessageAll message){
 		// Sends the same three extras as the single-user receiver tap, but filled from the sender.
 		MessageSender sender = message.getSender();
 		Intent intent = new Intent(mContext , MyMessageActivity.class);
 		intent.putExtra(MyMessageActivity.USER_ID_AFFERENT, sender.getUserId());
 		intent.putExtra(MyMessageActivity.USER_NAME_AFFERENT, sender.getUserName());
 		intent.putExtra(MyMessageActivity.USER_ICON_AFFERENT, sender.getUserIcon());
 		mContext.startActivity(intent);
 		
 	}
 	
 	/**
 	 * Receives the tapped praise view and its message only after the sending-state and left-class
 	 * checks pass.
 	 */
 	public interface OnClickMessagePraised {

 		 void onClick(View view, MessageAll message);
 	}

	public boolean isMessageAtClassInfo() {
		return messageAtClassInfo;
	}

	/**
	 * Does not call notifyDataSetChanged itself, so the change shows only when rows are next
	 * bound.
	 */
	public void setMessageAtClassInfo(boolean messageAtClassInfo) {
		this.messageAtClassInfo = messageAtClassInfo;
	}
 	
}
