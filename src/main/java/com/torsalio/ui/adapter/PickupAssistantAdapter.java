/*
 * Lists pickup records, with each row showing a status text, the request time and the requester's
 * picture. Tapping the picture opens ImagePreviewActivity with only that one picture. The
 * constructor replaces a null list with an empty one, and setData swaps the list reference and
 * redraws.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.http.model.PickupAssistantInfo;
import com.renvovan.image.preview.ImagePreviewActivity;
import com.torsalio.utils.DateUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;

import java.util.ArrayList;
import java.util.List;

public class PickupAssistantAdapter extends BaseAdapter {
	private Context mContext;
	
	private List<PickupAssistantInfo> pickupAssistantList = new ArrayList<PickupAssistantInfo>();
	
	private ImageLoader baseImageLoader = null;	//网络图片下载辅助类
	private DisplayImageOptions mDisplayImageOptionsPhoto = null;
	/**
	 * The caller's list is kept by reference rather than copied.
	 */
	public PickupAssistantAdapter(Context context, List<PickupAssistantInfo> pickupAssistantList, ImageLoader baseImageLoader) {
		mContext = context;
		this.baseImageLoader = baseImageLoader;
		mDisplayImageOptionsPhoto = DisplayOptionsFactory.createOptions(R.drawable.default_image_show_square);
		
		if(pickupAssistantList!=null){
			this.pickupAssistantList = pickupAssistantList;
		}else{
			this.pickupAssistantList = new ArrayList<PickupAssistantInfo>();
		}
	}
	
	/**
	 * Replaces the list reference as given, without copying it, and rebinds the visible rows.
	 */
	public void setData(List<PickupAssistantInfo> pickupAssistantList){
		this.pickupAssistantList = pickupAssistantList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pickupAssistantList.size();
	}

	@Override
	public Object getItem(int position) {
		return pickupAssistantList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views cached in a holder tag. A recycled row reads its
		// holder back from the tag.
		if(convertView == null)
		{
			convertView = View.inflate(mContext, R.layout.activity_pickup_assistant_item, null);
			holder = new ViewHolder();
			holder.textViewStatus = (TextView) convertView.findViewById(R.id.textViewStatus);
			holder.textViewTime = (TextView) convertView.findViewById(R.id.textViewTime);
			holder.imageViewIcon = (ImageView) convertView.findViewById(R.id.imageViewIcon);
			 
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		PickupAssistantInfo pickupAssistantInfo = pickupAssistantList.get(position);
		holder.textViewStatus.setText(pickupAssistantInfo.getState());
		// The request date is a timestamp that is turned into a Date and then formatted into the
		// display string.
		String strTimeString = DateUtils.getDateToStringSpecialC(DateUtils.getTimeStampToDate(pickupAssistantInfo.getRequestDate()));
		holder.textViewTime.setText(strTimeString);
		// The row loads the icon URL with "!300" appended, while the preview list below gets the
		// URL without that suffix.
		baseImageLoader.displayImage(pickupAssistantInfo.getUserIcon()+"!300",holder.imageViewIcon,mDisplayImageOptionsPhoto);
		// A one-element list is built on every bind and captured by the listener, so each row
		// previews its own picture.
		final ArrayList<String> photos= new ArrayList<String>();
		photos.add(pickupAssistantInfo.getUserIcon());
		holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,ImagePreviewActivity.class);
                intent.putExtra("type_from", 102);
                // The same single-picture list is passed as both the full list and the thumbnail
                // list.
                intent.putStringArrayListExtra("photo_list_all", photos);
            	intent.putStringArrayListExtra("photo_list_thumb_all", photos);
            	// photos holds only this row's picture
            	intent.putExtra("photo_list_index",0);
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	private class ViewHolder{
		TextView textViewStatus;
		TextView textViewTime;
		ImageView imageViewIcon;
	}

}
