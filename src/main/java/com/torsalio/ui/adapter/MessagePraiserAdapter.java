/*
 * Shows the avatars of users who praised a message as a square grid. Each cell reuses the
 * image-chooser layout with its selection marker hidden. The avatar comes from a remote URL or a
 * local file, or from a gendered placeholder when no icon is set. refreshData swaps the list,
 * turning null into an empty one, and redraws.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.buisness.cicada.domain.MessagePraiser;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;

import java.util.ArrayList;
import java.util.List;

public class MessagePraiserAdapter extends BaseAdapter{
	
	private List<MessagePraiser> listMessagePraisers = new ArrayList<MessagePraiser>();
	private Context mContext;
	private ImageLoader baseImageLoader = null;
	private DisplayImageOptions mDisplayImageOptionsImage = null;
	
	/**
	 * Pixel side of each avatar, applied at full size to the image view.
	 */
	private final int GRID_ITEM_WIDTH;

	public MessagePraiserAdapter(Context context ,List<MessagePraiser> listMessagePraisers,int ImageSize,ImageLoader baseImageLoader){
		mContext = context;
		this.listMessagePraisers = listMessagePraisers;
		this.baseImageLoader = baseImageLoader;
		
		mDisplayImageOptionsImage = DisplayOptionsFactory.createOptions(R.drawable.default_image_head_square);
		
		GRID_ITEM_WIDTH = ImageSize;
	}
	
	
	public int getItemViewWidth(){
		return GRID_ITEM_WIDTH;
	}
	
	public void refreshData(List<MessagePraiser> listMessagePraisers){
		this.listMessagePraisers = listMessagePraisers;
		if(this.listMessagePraisers == null){
			this.listMessagePraisers = new ArrayList<MessagePraiser>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listMessagePraisers != null ? listMessagePraisers.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listMessagePraisers.get(position);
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

			convertView = View.inflate(mContext, R.layout.activity_image_choose_photo, null);
			holder.imageViewItem = (ImageView) convertView.findViewById(R.id.imageViewItem);
			holder.imageViewSelected = (ImageView) convertView.findViewById(R.id.imageViewSelected);
			
			// The size is set only when a row is inflated, and recycled views keep it. The cast
			// requires the item's parent layout to be a FrameLayout.
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) holder.imageViewItem.getLayoutParams();
	        param.height = GRID_ITEM_WIDTH;
	        param.width = GRID_ITEM_WIDTH;
	        holder.imageViewItem.setLayoutParams(param);
	        
			// The chooser layout's selection marker is hidden once here, since nothing in this
			// adapter shows it again.
			holder.imageViewSelected.setVisibility(View.GONE);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MessagePraiser messagePraiser = listMessagePraisers.get(position);
		
		String strFilePath = messagePraiser.getUserIcon();
		// Cancelling first matters for recycled rows. A load still pending for the previous user's
		// avatar could otherwise finish later and overwrite the image set below.
		baseImageLoader.cancelDisplayTask(holder.imageViewItem);
		// A null or empty icon gets a placeholder. The girl drawable is used when the sex equals
		// "女" ignoring case, and the boy drawable for any other or empty value.
		if(TextUtils.isEmpty(strFilePath)){
			if(!TextUtils.isEmpty(messagePraiser.getUserSex()) && messagePraiser.getUserSex().equalsIgnoreCase("女")){
				holder.imageViewItem.setImageResource(R.drawable.default_image_head_girl_square);
			}else{
				holder.imageViewItem.setImageResource(R.drawable.default_image_head_boy_square);
			}
		}else if(strFilePath.toLowerCase().startsWith("http")){
			baseImageLoader.displayImage(strFilePath+"!200", holder.imageViewItem, mDisplayImageOptionsImage);
		}else{
			baseImageLoader.displayImage("file://"+strFilePath, holder.imageViewItem, mDisplayImageOptionsImage);
		}
		
		return convertView;
	}
	
	private static class ViewHolder {
		
		ImageView imageViewItem;
		ImageView imageViewSelected;
		
	}

}
