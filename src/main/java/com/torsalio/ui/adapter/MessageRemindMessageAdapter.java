/*
 * Lists reminders about the user's messages, showing who acted, in which class, what they did and
 * a preview of the message. Type 1 rows show a praise icon, and all others show the comment text.
 * The preview is the message's first picture when it has any, otherwise its text. refreshData
 * swaps the list, turning null into an empty one. getView dereferences each reminder's creator and
 * MessageInfo, so both must be non-null.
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

public class MessageRemindMessageAdapter extends BaseAdapter{
	
	private List<MessageRemind> listMessageReminds = new ArrayList<MessageRemind>();
	private Context mContext;
	private ImageLoader baseImageLoader = null;
	/**
	 * The avatar options differ from the photo options: they use default_image_head as the
	 * placeholder and pass an extra argument of 1000 to DisplayOptionsFactory.
	 */
	private DisplayImageOptions mDisplayImageOptionsHead = null;
	private DisplayImageOptions mDisplayImageOptionsPhoto = null;
	
	public MessageRemindMessageAdapter(Context context ,List<MessageRemind> listMessageReminds,ImageLoader baseImageLoader){
		mContext = context;
		this.listMessageReminds = listMessageReminds;
		this.baseImageLoader = baseImageLoader;
		mDisplayImageOptionsHead = DisplayOptionsFactory.createOptions(R.drawable.default_image_head,1000);
		
		mDisplayImageOptionsPhoto = DisplayOptionsFactory.createOptions(R.drawable.default_image_show_square);
		
	}
	
	public void refreshData(List<MessageRemind> listMessagePraise){
		this.listMessageReminds = listMessagePraise;
		
		if(this.listMessageReminds == null){
			this.listMessageReminds = new ArrayList<MessageRemind>();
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
		final ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = View.inflate(mContext, R.layout.activity_message_remind_message_item, null);
			holder.imageViewUserHead = (ImageView) convertView.findViewById(R.id.imageViewUserHead);
			holder.textViewUserName = (TextView) convertView.findViewById(R.id.textViewUserName);
			holder.textViewMessageClassName = (TextView) convertView.findViewById(R.id.textViewMessageClassName);
			
			holder.imageViewUserPhoto = (ImageView) convertView.findViewById(R.id.imageViewUserPhoto);
			holder.imageViewUserPraised = (ImageView) convertView.findViewById(R.id.imageViewUserPraised);
			holder.textViewUserComment = (TextView) convertView.findViewById(R.id.textViewUserComment);
			holder.textViewMessageContent = (TextView) convertView.findViewById(R.id.textViewMessageContent);
			holder.textViewMessageTime = (TextView) convertView.findViewById(R.id.textViewMessageTime);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MessageRemind messageRemind = listMessageReminds.get(position);
		// The pending load is cancelled first so that a recycled row's earlier avatar request
		// cannot finish after the placeholder below is set and overwrite it.
		baseImageLoader.cancelDisplayTask(holder.imageViewUserHead);
		// A non-empty icon URL is loaded with "!200" appended. Otherwise a placeholder is chosen
		// by sex: "女" ignoring case gives the girl drawable, and anything else gives the boy
		// drawable.
		if(!TextUtils.isEmpty(messageRemind.getCreator().getUserIcon())){
			baseImageLoader.displayImage(messageRemind.getCreator().getUserIcon()+"!200", holder.imageViewUserHead, mDisplayImageOptionsHead);
		}else{
			if(!TextUtils.isEmpty(messageRemind.getCreator().getUserSex()) && messageRemind.getCreator().getUserSex().equalsIgnoreCase("女")){
				holder.imageViewUserHead.setImageResource(R.drawable.default_image_head_girl);
			}else{
				holder.imageViewUserHead.setImageResource(R.drawable.default_image_head_boy);
			}
		}
		
		holder.textViewUserName.setText(messageRemind.getCreator().getUserName());
		
		// A null class name clears the view, so a recycled row does not keep the previous
		// reminder's class.
		if(messageRemind.getClassName() != null){
			holder.textViewMessageClassName.setText(messageRemind.getClassName());
		}else{
			holder.textViewMessageClassName.setText("");
		}
		
		// Type 1 shows only the praise icon, and any other type value shows only the comment text
		// from getContent. Both views get an explicit visibility on every bind, so recycled rows
		// switch cleanly.
		if(messageRemind.getType() == 1){
			holder.imageViewUserPraised.setVisibility(View.VISIBLE);
			holder.textViewUserComment.setVisibility(View.GONE);
		}else{
			holder.imageViewUserPraised.setVisibility(View.GONE);
			holder.textViewUserComment.setVisibility(View.VISIBLE);
			holder.textViewUserComment.setText(messageRemind.getContent());
		}

		// The content text is set on every row, even those where the picture branch below hides
		// it.
		holder.textViewMessageContent.setText(messageRemind.getMessageInfo().getMessageContent());

		// The time view shows the reminder's own creation timestamp, not the message's send time.
		String strTimeString = DateUtils.getDateToStringSpecialC(DateUtils.getTimeStampToDate(messageRemind.getCreateTime()));
		holder.textViewMessageTime.setText(strTimeString);
		
		// Picture and text are mutually exclusive. With at least one picture, only the first is
		// shown, with "!300" appended, and the text is hidden. With none, the text shows and the
		// picture view is hidden.
		if(messageRemind.getMessageInfo().getMessagePics() != null && messageRemind.getMessageInfo().getMessagePics().size() > 0){
			holder.textViewMessageContent.setVisibility(View.GONE);
			holder.imageViewUserPhoto.setVisibility(View.VISIBLE);
			String strPhoto = messageRemind.getMessageInfo().getMessagePics().get(0);
			baseImageLoader.displayImage(strPhoto+"!300", holder.imageViewUserPhoto, mDisplayImageOptionsPhoto);
		}else{
			holder.textViewMessageContent.setVisibility(View.VISIBLE);
			holder.imageViewUserPhoto.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Caches the views found once per inflated row. The holder is stored as the row's tag and read
	 * back when the row is reused.
	 */
	private final class ViewHolder {

		ImageView imageViewUserHead;
		TextView textViewUserName;
		TextView textViewMessageClassName;
		
		ImageView imageViewUserPhoto;
		ImageView imageViewUserPraised;
		TextView textViewUserComment;
		TextView textViewMessageContent;
		TextView textViewMessageTime;
		
	}

}
