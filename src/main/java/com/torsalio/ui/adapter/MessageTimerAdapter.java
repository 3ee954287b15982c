/*
 * Binds a list of MessageAll entries to recycled timeline rows. Each row shows the sender,
 * receivers, text, up to eight photos, send time, and praise state and avatars. getView fills a
 * ViewHolder per row, and showPhotoStyleView, setPhotoDataShow and showMessagePraiserCount build
 * the row's photo grid and praiser strip. Praise and delete taps go to callbacks set by the owner
 * through setOnClickMessagePraised and setOnClickMessageDelete. Long presses on a row or a photo
 * open an operations dialog for that position. Most other taps start activities from the adapter's
 * Context.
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

public class MessageTimerAdapter extends BaseAdapter
{
	/**
	 * Backing list read by getCount, getItem and getView. The constructor and refreshData store
	 * the caller's list reference itself, so the in-place replacement in updateData changes that
	 * same list object.
	 */
	private List<MessageAll> listMessageAll = new ArrayList<MessageAll>();
	private Context mContext;
    private ImageLoader baseImageLoader=null;
    private DisplayImageOptions mDisplayImageOptionsHead=null;
	private DisplayImageOptions mDisplayImageOptionsPhoto=null;
    /**
     * Anchor view passed to the receiver chooser popup when a message has more than one receiver.
     */
    private View parentView = null;

	/**
	 * A null listMessage is tolerated only by getCount and updateData; getItem and getView index
	 * it directly. Call refreshData to swap in a non-null list.
	 */
	public MessageTimerAdapter(Context mContext, List<MessageAll> listMessage, ImageLoader baseImageLoader, View view){
		this.mContext = mContext;
		this.listMessageAll = listMessage;
		this.baseImageLoader = baseImageLoader;
		this.parentView = view;
		// The head options are used for both the sender avatar and the praiser avatars. The photo
		// options are used only for message pictures.
		this.mDisplayImageOptionsHead = DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);
		this.mDisplayImageOptionsPhoto = DisplayOptionsFactory.createOptions(R.drawable.default_image_show_square);
	}
	
	/**
	 * 刷新列表适配器
	 * @param listMsg
	 */
	public void refreshData(List<MessageAll> listMsg) {
		// A null list is replaced by an empty one, so getCount returns 0 and the row accessors
		// never see null after this call.
		this.listMessageAll = listMsg;
		if(this.listMessageAll == null)
			this.listMessageAll = new ArrayList<MessageAll>();
		notifyDataSetChanged();
	}

	/**
	 * Replaces one list entry in place with messageAllNew. An entry matches when its message id is
	 * equal, ignoring case, and, if the new message has receiver classes, one of its classes has the
	 * new message's first class id. Without receiver classes the first id match wins. The list is
	 * refreshed even when nothing matched.
	 */
	public void updateData(MessageAll messageAllNew){
		if(messageAllNew == null || listMessageAll == null)
			return;

		int intCount = listMessageAll.size();
		String messageID = messageAllNew.getMessageInfo().getMessageId();
		long classID = 0;
		boolean byClass = messageAllNew.getReceiverInfo() != null && messageAllNew.getReceiverInfo().getClasses() != null
				&& messageAllNew.getReceiverInfo().getClasses().size() > 0;
		// Only the first receiver class of the new message is compared against the classes of
		// existing entries.
		if(byClass)
			classID = messageAllNew.getReceiverInfo().getClasses().get(0).getClassId();

		for(int i = 0; i < intCount; i++){
			if(messageID.equalsIgnoreCase(listMessageAll.get(i).getMessageInfo().getMessageId())){
				boolean boolFind = false;
				if(byClass){
					if(listMessageAll.get(i).getReceiverInfo() != null
							&& listMessageAll.get(i).getReceiverInfo().getClasses() != null){
						for(ClassInfo classInfo:listMessageAll.get(i).getReceiverInfo().getClasses()){
							if(classID == classInfo.getClassId()){
								boolFind = true;
								break;
							}
						}
					}
				}else{
					boolFind = true;
				}

				if(boolFind){
					// Removing and re-inserting at the same index keeps the entry's position in
					// the timeline. The break stops at the first match, so later duplicates are
					// left as they were.
					listMessageAll.remove(i);
					listMessageAll.add(i, messageAllNew);
					break;
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (listMessageAll!=null)?listMessageAll.size():0;
	}

	@Override
	public Object getItem(int position) {
		return listMessageAll.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable across refreshData or updateData.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are recycled. Every visibility, text, image and listener below is set again on each
		// bind, so nothing from the row's previous message carries over.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.activity_message_timer_item, null);
			viewHolder.imageViewUserHead = (ImageView) convertView.findViewById(R.id.imageViewUserHead);
			viewHolder.imageViewUserType = (ImageView) convertView.findViewById(R.id.imageViewUserType);
			viewHolder.textViewUserName = (TextView) convertView.findViewById(R.id.textViewUserName);
			viewHolder.imageViewAmin = (ImageView) convertView.findViewById(R.id.imageViewAmin);
			viewHolder.textViewUserTeach = (TextView) convertView.findViewById(R.id.textViewUserTeach);
			viewHolder.textViewMessageReceivers = (TextView) convertView.findViewById(R.id.textViewMessageReceivers);
			viewHolder.textViewMessageContent = (TextViewFixTouchConsume) convertView.findViewById(R.id.textViewMessageContent);
			viewHolder.textViewMessageTime = (TextView) convertView.findViewById(R.id.textViewMessageTime);
			viewHolder.textViewMessageDelete = (TextView) convertView.findViewById(R.id.textViewMessageDelete);
			// The delete control is made visible once, when the row is inflated. Its click goes to
			// OnClickMessageDelete, if one is set.
			viewHolder.textViewMessageDelete.setVisibility(View.VISIBLE);
			viewHolder.viewMessageComment = convertView.findViewById(R.id.viewMessageComment);
			viewHolder.viewMessagePraise = convertView.findViewById(R.id.viewMessagePraise);
			viewHolder.imageViewMessagePraise = (ImageView) convertView.findViewById(R.id.imageViewMessagePraise);
			viewHolder.textViewMessagePraise = (TextView) convertView.findViewById(R.id.textViewMessagePraise);
			viewHolder.viewMessagePraiseList = (LinearLayout) convertView.findViewById(R.id.viewMessagePraiseList);
			viewHolder.viewPhotoStyle = convertView.findViewById(R.id.viewPhotoStyle);
			viewHolder.viewPhotoContainer = (LinearLayout) convertView.findViewById(R.id.viewPhotoContainer);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

        final MessageAll messageAll = listMessageAll.get(position);
        if(!TextUtils.isEmpty(messageAll.getSender().getUserIcon())){
			// The "!200" suffix is appended to the sender icon URL before loading.
			baseImageLoader.displayImage(messageAll.getSender().getUserIcon() + "!200", viewHolder.imageViewUserHead,
					mDisplayImageOptionsHead);
		}else{
			// Cancelling first stops a load still pending for this recycled ImageView from
			// replacing the default head set next. A sex value of "女" (ignoring case) picks the
			// girl image; anything else, including empty, picks the boy image.
			baseImageLoader.cancelDisplayTask(viewHolder.imageViewUserHead);
			 //默认头像 （根据性别）
            if(!TextUtils.isEmpty(messageAll.getSender().getUserSex()) &&
					messageAll.getSender().getUserSex().equalsIgnoreCase("女")){
				viewHolder.imageViewUserHead.setImageResource(R.drawable.default_image_head_girl_square);
			}else{
				viewHolder.imageViewUserHead.setImageResource(R.drawable.default_image_head_boy_square);
			}
		}

        // A user type of exactly 1 shows the type badge, and an isHeader of exactly 1 shows the
        // admin badge below. Every other value hides them.
        if(messageAll.getSender().getUserType() == 1){
			viewHolder.imageViewUserType.setVisibility(View.VISIBLE);
		}else{
			viewHolder.imageViewUserType.setVisibility(View.GONE);
		}

		viewHolder.imageViewUserHead.setOnClickListener(new View.OnClickListener() {//用户头像
			@Override
			public void onClick(View arg0) {
				gotoPersonalHomePage(messageAll);
			}
		});

		viewHolder.textViewUserName.setOnClickListener(new View.OnClickListener() {//用户姓名
			@Override
			public void onClick(View arg0) {
				gotoPersonalHomePage(messageAll);
			}
		});

		viewHolder.textViewUserName.setText(messageAll.getSender().getUserName());

        if(messageAll.getSender().getIsHeader() == 1){
			viewHolder.imageViewAmin.setVisibility(View.VISIBLE);
		}else{
			viewHolder.imageViewAmin.setVisibility(View.GONE);
		}

        // The text is set even when teach is empty, but the view is then hidden, so the "/\t"
        // prefix only shows with real content.
        viewHolder.textViewUserTeach.setText("/\t"+messageAll.getSender().getTeach());

        if(!TextUtils.isEmpty(messageAll.getSender().getTeach())){
			viewHolder.textViewUserTeach.setVisibility(View.VISIBLE);
		}else{
			viewHolder.textViewUserTeach.setVisibility(View.GONE);
		}

		viewHolder.textViewMessageDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(OnClickMessageDelete != null)
					OnClickMessageDelete.onClick(v, messageAll);
			}
		});

		// Class names come first, then user names, each with a leading comma. For example, classes
		// A and B with user C build ",A,B,C", and substring(1) trims it to "A,B,C". With no
		// receivers the string stays empty.
		String strClassAll = "";
		if(messageAll.getReceiverInfo() != null){
			if(messageAll.getReceiverInfo().getClasses() != null && messageAll.getReceiverInfo().getClasses().size() > 0){
				for(ClassInfo item : messageAll.getReceiverInfo().getClasses()){
					strClassAll = strClassAll + "," + item.getClassName();
				}
			}
			if(messageAll.getReceiverInfo().getUsers() != null && messageAll.getReceiverInfo().getUsers().size() > 0){
				for(UserInfo item : messageAll.getReceiverInfo().getUsers()){
					strClassAll = strClassAll + "," + item.getUserName();
				}
			}

			if(!TextUtils.isEmpty(strClassAll.trim())){
				strClassAll = strClassAll.substring(1);
			}
			viewHolder.textViewMessageReceivers.setText(strClassAll);

			viewHolder.textViewMessageReceivers.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The chooser popup is shown when classes plus users total more than one. With
					// one receiver, a sender who is the stored current user and whose first class
					// is flagged as exited gets a toast instead. Otherwise the first class opens
					// its info page, or failing that the first user opens their message page.
					int intCount = 0;
					if(messageAll.getReceiverInfo().getClasses() != null){
						intCount = intCount + messageAll.getReceiverInfo().getClasses().size();
					}
					if(messageAll.getReceiverInfo().getUsers() != null){
						intCount = intCount + messageAll.getReceiverInfo().getUsers().size();
					}
					if(intCount > 1){
						ChooseClassHelper chooseClassHelper=new ChooseClassHelper(mContext,messageAll.getSender().getUserId(),
								messageAll.getReceiverInfo().getClasses(),messageAll.getReceiverInfo().getUsers());

						chooseClassHelper.initChooseClassPopup(parentView);
						chooseClassHelper.classChoosePopupShow();
					}else if(messageAll.getReceiverInfo() != null && messageAll.getReceiverInfo().getClasses() != null
							&& messageAll.getReceiverInfo().getClasses().size() > 0 && messageAll.getReceiverInfo().getClasses().get(0).getUserHasExitClass()
							&& messageAll.getSender().getUserId() == AppSharedPreferences.getInstance().getUserId().longValue()){
						ToastUtils.showToastImage(mContext,
								mContext.getResources().getString(R.string.toast_exit_class_self),
								0);
					}else{
						List<ClassInfo> listClassInfos = messageAll.getReceiverInfo().getClasses();
						List<UserInfo> listUserInfos = messageAll.getReceiverInfo().getUsers();
						if(listClassInfos != null && listClassInfos.size() > 0){
							Intent intent = new Intent(mContext, MyClassInfoActivity.class);
							intent.putExtra(MyClassInfoActivity.CLASS_ID, listClassInfos.get(0).getClassId());
							intent.putExtra(MyClassInfoActivity.GROUP_ID,listClassInfos.get(0).getHxId());//环信群组ID
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mContext.startActivity(intent);
						}else if(listUserInfos != null && listUserInfos.size() > 0){
							Intent intent = new Intent(mContext, MyMessageActivity.class);
							intent.putExtra(MyMessageActivity.USER_ID_AFFERENT, listUserInfos.get(0).getUserId());
							intent.putExtra(MyMessageActivity.USER_NAME_AFFERENT, listUserInfos.get(0).getUserName());
							intent.putExtra(MyMessageActivity.USER_ICON_AFFERENT, listUserInfos.get(0).getUserIcon());
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mContext.startActivity(intent);
						}
					}
				}
			});
		}else{
			// With no receiver info the row shows "我", and the listener is cleared so a recycled
			// row doesn't keep the previous message's receiver action.
			viewHolder.textViewMessageReceivers.setText("我");
			viewHolder.textViewMessageReceivers.setOnClickListener(null);
		}

        String strContentString = messageAll.getMessageInfo().getMessageContent();
        if(TextUtils.isEmpty(strContentString)){
			viewHolder.textViewMessageContent.setVisibility(View.GONE);
		}else{
			viewHolder.textViewMessageContent.setVisibility(View.VISIBLE);
			// WebsiteUtils builds the spannable text. The custom movement method is what lets
			// links in it respond to taps inside the list row.
			viewHolder.textViewMessageContent.setText(WebsiteUtils.getWebsiteReplacedSpannableString(mContext,
					messageAll.getMessageInfo().getMessageContent()));
			viewHolder.textViewMessageContent.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance_2());
		}

		// Tapping the row body opens MessageSendActivity with the message and a type flag of true.
		// Forwarding from the long-press dialog passes false.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, MessageSendActivity.class);
				intent.putExtra(MessageSendActivity.MESSAGE_DETAIL_SEND, messageAll);
				intent.putExtra(MessageSendActivity.MESSAGE_DETAIL_TYPE, true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}
		});

		// The listener captures this bind's position. The dialog reads listMessageAll at that
		// index when it opens.
		convertView.setOnLongClickListener(new MyOnLongClickListenerOperation(position));

		List<String> listPhotos = messageAll.getMessageInfo().getMessagePics();
		if(listPhotos != null && listPhotos.size() > 0){
            viewHolder.viewPhotoStyle.setVisibility(View.VISIBLE);
            showPhotoStyleView(viewHolder.viewPhotoContainer, position,
					listPhotos, messageAll.getMessageInfo().getWaterPics());
		}else{
			viewHolder.viewPhotoStyle.setVisibility(View.GONE);
		}

        String strTimeString;
        // Unsent messages get a gray background and the time with "发布" appended, with true passed
        // to the date formatter. Sent messages get a white background and false.
        if(!messageAll.getMessageInfo().getIsSend()){
            //未发送
            strTimeString = DateUtils.getDateToStringSpecialA(DateUtils.getTimeStampToDate(messageAll.getMessageInfo().getMessageSendTime()), true);
            strTimeString = strTimeString + "发布";
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.background_color_gray));
		}else{
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.background_color_white));
			strTimeString = DateUtils.getDateToStringSpecialA(DateUtils.getTimeStampToDate(messageAll.getMessageInfo().getMessageSendTime()), false);
		}
		viewHolder.textViewMessageTime.setText(strTimeString);

		if(messageAll.getIsPraised()){
			viewHolder.imageViewMessagePraise.setImageResource(R.drawable.icon_message_praise_down);
			viewHolder.textViewMessagePraise.setTextColor(mContext.getResources().getColor(R.color.text_color_yellow));
		}else{
			viewHolder.imageViewMessagePraise.setImageResource(R.drawable.icon_message_praise_nor);
			viewHolder.textViewMessagePraise.setTextColor(mContext.getResources().getColor(R.color.color_textview_gray2yellow));
		}

		// If the first receiver class is flagged as exited, praising is blocked with a toast. The
		// toast text differs when the sender is the stored current user. Otherwise the view plays
		// a scale animation and the tap goes to OnClickMessagePraised, if set.
		viewHolder.viewMessagePraise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(messageAll.getReceiverInfo() != null && messageAll.getReceiverInfo().getClasses() != null
						&& messageAll.getReceiverInfo().getClasses().size() > 0 && messageAll.getReceiverInfo().getClasses().get(0).getUserHasExitClass()){
					if(messageAll.getSender().getUserId() == AppSharedPreferences.getInstance().getUserId().longValue()){
						ToastUtils.showToastImage(mContext,
								mContext.getResources().getString(R.string.toast_exit_class_self),
								0);
					}else{
						ToastUtils.showToastImage(mContext,
								mContext.getResources().getString(R.string.toast_exit_class_user),
								0);
					}
				}else{
					//赞
					AnimationsUtils.setScaleAnimation(v, 1.0f, 0.8f, 1.0f, 0.8f,
							0.5f, 0.5f, 200, 1, false);

					if(OnClickMessagePraised != null)
						OnClickMessagePraised.onClick(v, messageAll);
				}
			}
		});

		// The praiser strip is hidden first. For sent messages, showMessagePraiserCount may show
		// it again; unsent messages hide both the praise button and the strip.
		viewHolder.viewMessagePraiseList.setVisibility(View.GONE);
		if(!messageAll.getMessageInfo().getIsSend()){
			viewHolder.viewMessagePraise.setVisibility(View.GONE);
		}else{
			viewHolder.viewMessagePraise.setVisibility(View.VISIBLE);
			this.showMessagePraiserCount(viewHolder.viewMessagePraiseList, messageAll);
		}
		return convertView;
	}

	/**
	 * Indexed by photo count minus one, so counts 1 through 8 each select their own grid layout.
	 */
	private Integer[] viewPhotoStylesIDs = new Integer[] { R.layout.activity_message_detail_photo1,
		R.layout.activity_message_detail_photo2, R.layout.activity_message_detail_photo3,
		R.layout.activity_message_detail_photo4, R.layout.activity_message_detail_photo5,
		R.layout.activity_message_detail_photo6, R.layout.activity_message_detail_photo7,
		R.layout.activity_message_detail_photo8 };

	/**
	 * Indexed by photo position, matching the ids each grid layout is expected to contain for its
	 * first n slots.
	 */
	private Integer[] imageViewItemIDs=new Integer[]{R.id.imageViewItem1,R.id.imageViewItem2,R.id.imageViewItem3,
			R.id.imageViewItem4,R.id.imageViewItem5,R.id.imageViewItem6,R.id.imageViewItem7,R.id.imageViewItem8};

	/**
	 * 解析消息中的图片
	 * @param viewPhotoContainer 图片容器父类
	 * @param listPhotos 图片列表
	 */
	private void showPhotoStyleView(LinearLayout viewPhotoContainer, final int positionItem,
			List<String> listPhotos,List<String> listWaterPhotos){
		// The container is emptied first because recycled rows would otherwise stack one grid on
		// top of another.
		viewPhotoContainer.removeAllViews();

		if(listPhotos == null || listPhotos.size() <= 0)
			return;

		int intPhotoSize = listPhotos.size();
		// The grid for n photos is layout n, taken from viewPhotoStylesIDs[n-1]. For example,
		// three photos inflate activity_message_detail_photo3.
		View viewPhotoStyles = View.inflate(mContext, viewPhotoStylesIDs[intPhotoSize-1], null);
		for (int i = 0; i < intPhotoSize; i++) {
				setPhotoDataShow(positionItem, viewPhotoStyles, listPhotos,listWaterPhotos, intPhotoSize, i);
		}

		// Grid height is the screen width divided by 5, rounded, then doubled and rounded. A
		// 1080-pixel-wide screen gives 216, then 432 pixels. The width fills the parent.
		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		int ImageSize = Math.round(screenWidth / 5.0f);
		ImageSize = Math.round(ImageSize * 2.0f);
		LinearLayout.LayoutParams linearParamsPhotos = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		linearParamsPhotos.height = ImageSize;
		linearParamsPhotos.width = LinearLayout.LayoutParams.MATCH_PARENT;
		viewPhotoStyles.setLayoutParams(linearParamsPhotos);
		viewPhotoContainer.addView(viewPhotoStyles);
	}

	/**
	 * @param viewPhotoStyles 图片样式显示视图
	 * @param listPhotos 图片列表
	 * @param intPhotoSize 图片数量
	 * @param intPhotoIndex 数据下标
	 */
	private void setPhotoDataShow(int positionItem, View viewPhotoStyles,
			List<String> listPhotos,List<String> listWaterPhotos, int intPhotoSize, int intPhotoIndex) {
		String strPhotoPath = listPhotos.get(intPhotoIndex);
		// Only URLs that URLUtil.isNetworkUrl accepts get the "!300" suffix. Everything else is read
		// as a local file path.
		if(URLUtil.isNetworkUrl(strPhotoPath)){
			strPhotoPath = strPhotoPath + "!300";
		}else{
			strPhotoPath = "file://"+ strPhotoPath;
		}

		// Each photo slot gets a preview click for its own index and the same long-press dialog as
		// the row.
		ImageView imageViewItem = (ImageView)viewPhotoStyles.findViewById(imageViewItemIDs[intPhotoIndex]);
		imageViewItem.setOnClickListener(new myPhotoClick(listPhotos,listWaterPhotos,intPhotoIndex));
		imageViewItem.setOnLongClickListener(new MyOnLongClickListenerOperation(positionItem));
		baseImageLoader.displayImage(strPhotoPath, imageViewItem, mDisplayImageOptionsPhoto);
	}
	
	/**
	 * Opens the image preview at the tapped index. It passes the photo list as thumbnails and the
	 * watermark list as full images. Both casts need the lists to be ArrayList instances at
	 * runtime.
	 */
	class myPhotoClick implements View.OnClickListener {
		
		private List<String> photos;
		List<String> waterPhotos;
		
		private int position = 0;
		
		public myPhotoClick(List<String> photos,List<String> waterPhotos, int position) {
            this.photos = photos;
            this.waterPhotos = waterPhotos;
			this.position = position;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(mContext, ImagePreviewActivity.class);
			// The preview activity reads these literal extra keys and the 102 source code.
			// Changing them here means changing the reader too.
			intent.putExtra("type_from", 102);
            intent.putStringArrayListExtra("photo_list_thumb_all", (ArrayList<String>) photos);
			intent.putStringArrayListExtra("photo_list_all", (ArrayList<String>)waterPhotos);

			intent.putExtra("photo_list_index", position);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
		}
		
	}

	/**
	 * 根据条件显示点赞人员列表
	 * @param viewParent
	 * @param messageAll
	 */
	private void showMessagePraiserCount(LinearLayout viewParent, final MessageAll messageAll){
		// Rebuilds the praiser strip. The count TextView is looked up from the layout, the strip
		// is cleared, and then that same TextView is re-added first, so it always leads the
		// avatars.
		if(viewParent == null)
			return;

		List<MessagePraiser> listPraisers = messageAll.getPraisers();
		if(listPraisers != null && listPraisers.size() > 0){
			try {
				int intPraiseCount = listPraisers.size();
				TextView textViewMessagePraiserCount = (TextView) viewParent.findViewById(R.id.textViewMessagePraiserCount);
				textViewMessagePraiserCount.setText(String.valueOf(intPraiseCount));
				ViewGroup.LayoutParams layoutParamsPraiserCount = textViewMessagePraiserCount.getLayoutParams();

				viewParent.removeAllViews();
				viewParent.addView(textViewMessagePraiserCount);
				ImageView imageViewPraiser = null;
				for(int i = 0; i < intPraiseCount; i++){
					imageViewPraiser = new ImageView(mContext);
					imageViewPraiser.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageViewPraiser.setLayoutParams(layoutParamsPraiserCount);
					imageViewPraiser.setPadding(1, 1, 1, 1);
					// At most six slots follow the count. With more than six praisers, the sixth
					// slot becomes a "more" button that opens MessageDetailActivity. For example,
					// nine praisers show "9", five avatars and the button. Exactly six show all
					// six avatars.
					if(i == 5 && listPraisers.size() > 6){
						imageViewPraiser.setImageResource(R.drawable.selector_button_more_praise);
						imageViewPraiser.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mContext, MessageDetailActivity.class);
								intent.putExtra(MessageDetailActivity.MESSAGE_DETAIL, messageAll);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								mContext.startActivity(intent);
							}
						});

						viewParent.addView(imageViewPraiser);
						break;
					}else{
						imageViewPraiser.setBackgroundResource(R.drawable.oval_background_yellow);
						baseImageLoader.displayImage(listPraisers.get(i).getUserIcon(), imageViewPraiser,mDisplayImageOptionsHead);
						viewParent.addView(imageViewPraiser);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			viewParent.setVisibility(View.VISIBLE);
		}else{
			viewParent.setVisibility(View.GONE);
		}
		viewParent.invalidate();
	}

	/**
	 * 跳转到个人主页
	 * @param messageAll
	 */
	private void gotoPersonalHomePage(MessageAll messageAll){
		// Used by both the avatar and name taps. It opens the sender's message page with their id,
		// name and icon.
		MessageSender userInfo = messageAll.getSender();
		Intent intent = new Intent(mContext, MyMessageActivity.class);
		intent.putExtra(MyMessageActivity.USER_ID_AFFERENT, userInfo.getUserId());
		intent.putExtra(MyMessageActivity.USER_NAME_AFFERENT, userInfo.getUserName());
		intent.putExtra(MyMessageActivity.USER_ICON_AFFERENT, userInfo.getUserIcon());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}

	/**
	 * Caches the row's child views so each recycled row does its findViewById lookups only once,
	 * when it is inflated.
	 */
	private final class ViewHolder{
		ImageView imageViewUserHead;//用户头像
		ImageView imageViewUserType;//用户类型标识
		TextView textViewUserName;//用户姓名
		ImageView imageViewAmin;//是否管理员
		TextView textViewUserTeach;//用户任教信息
		TextView textViewMessageReceivers;//消息接收人
		TextViewFixTouchConsume textViewMessageContent;//消息内容
		TextView textViewMessageTime;//消息发送时间
		TextView textViewMessageDelete;//删除
		View viewMessageComment;//评论
		View viewMessagePraise;//点赞按钮
		ImageView imageViewMessagePraise;//点赞图标
		TextView textViewMessagePraise;//点赞状态
		LinearLayout viewMessagePraiseList;//点赞头像列表
		View viewPhotoStyle;//图片显示视图
		LinearLayout viewPhotoContainer;//图片容器
	}

	/**
	 * Set through setOnClickMessagePraised. The praise tap does nothing beyond its animation while
	 * this is null.
	 */
	private OnClickMessagePraised OnClickMessagePraised;
	public interface OnClickMessagePraised{
		void onClick(View view, MessageAll messageAll);
	}

	public void setOnClickMessagePraised(OnClickMessagePraised l){
		OnClickMessagePraised = l;
	}

	/**
	 * Set through setOnClickMessageDelete. The delete tap does nothing while this is null.
	 */
	private OnClickMessageDelete OnClickMessageDelete;
	public interface OnClickMessageDelete{
		void onClick(View view, MessageAll messageAll);
	}

	public void setOnClickMessageDelete(OnClickMessageDelete l){
		OnClickMessageDelete=l;
	}

	/**显示操作对话框*/
	private void showOperatioDialog(int position){
		// The copy option depends on this: a message with empty content passes false here.
		boolean hasContent = !TextUtils.isEmpty(listMessageAll.get(position)
				.getMessageInfo().getMessageContent());
		CustomDialogOperationMenus dialogMenus = new CustomDialogOperationMenus(
				mContext,
				position,
				false,
				hasContent,
				false,
				false,
				true
		);

		dialogMenus.setOperationInterface(new CustomDialogOperationMenus.OperationInterface() {
			@Override
			public void onOperationSave(int position) {

			}

			@Override
			public void onOperationDelete(int position) {

			}

			@Override
			public void onOperationCopy(int position) {
				// Copies the message text at the dialog's position into the clipboard through the
				// android.text ClipboardManager.
				ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(listMessageAll.get(position).getMessageInfo().getMessageContent());
			}

			@Override
			public void onOperationEdit(int position) {

			}

			@Override
			public void onOperationForwarding(int position) {
				// Forwarding opens the same send screen as a row tap, but with the type flag false
				// instead of true.
				Intent intent = new Intent(mContext, MessageSendActivity.class);
				intent.putExtra(MessageSendActivity.MESSAGE_DETAIL_SEND, (Serializable)listMessageAll.get(position));
				intent.putExtra(MessageSendActivity.MESSAGE_DETAIL_TYPE, false);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}
		});
		dialogMenus.show();
	}

	/**
	 * The position is fixed when the row is bound. Returning true consumes the long press.
	 */
	private class MyOnLongClickListenerOperation implements View.OnLongClickListener{
		private int position;
		public MyOnLongClickListenerOperation(int position){
			this.position = position;
		}

		@Override
		public boolean onLongClick(View v) {
			// Opens the operations dialog for the captured position.
			showOperatioDialog(position);
			return true;
		}
	}
}
