/*
 * Lists the children to choose from for a pickup card, plus one extra last row labeled with the
 * "other child" string. For a real child row it shows the name and either the child's remote icon
 * or a default head chosen by sex. The list is taken by reference, a null list in the constructor
 * becomes empty, and setData swaps the list and redraws.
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
import com.torsalio.http.model.PickupCardChildInfo;

import java.util.ArrayList;
import java.util.List;

public class PickupCardChildAdapter extends BaseAdapter {
	private Context mContext;
	
	private List<PickupCardChildInfo> pickupCardChildList = new ArrayList<PickupCardChildInfo>();
	
	private ImageLoader mImageLoader;// 网络图片下载
	private DisplayImageOptions mOptions;
	
	/**
	 * A null list is replaced by an empty one, so getCount always has a list to size.
	 */
	public PickupCardChildAdapter(Context context, List<PickupCardChildInfo> pickupCardChildList,ImageLoader mImageLoader) {
		mContext = context;
		this.mImageLoader=mImageLoader;
		if(pickupCardChildList!=null){
			this.pickupCardChildList = pickupCardChildList;
		}else{
			this.pickupCardChildList = new ArrayList<PickupCardChildInfo>();
		}
	}
	
	/**
	 * Replaces the list reference and rebinds the visible rows.
	 */
	public void setData(List<PickupCardChildInfo> pickupCardChildList){
		this.pickupCardChildList = pickupCardChildList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Adds one row for the "other child" entry. For example, with 2 children there are 3 rows:
		// positions 0 and 1 are children and position 2 is the extra entry.
		return pickupCardChildList.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return pickupCardChildList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.activity_pickup_card_child_item, null);
			holder = new ViewHolder();
			holder.textViewChildName = (TextView) convertView.findViewById(R.id.textViewChildName);
			holder.imageViewIcon = (ImageView) convertView.findViewById(R.id.imageViewIcon);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// the last row is the "other child" entry
		if(position ==(getCount()-1)){
			// The extra row only sets its label text and reads nothing from the list, whose last
			// index is one less than this position.
			holder.textViewChildName.setText(mContext.getResources().getText(R.string.activity_classjoin_choosechild_other_child));
		}else{
			PickupCardChildInfo pickupCardChildInfo = pickupCardChildList.get(position);			
			holder.textViewChildName.setText(pickupCardChildInfo.getChildName());
			
			// Cancels any pending load left from the row this view last showed, before a new image
			// or default is set.
			mImageLoader.cancelDisplayTask(holder.imageViewIcon);
			if(!TextUtils.isEmpty(pickupCardChildInfo.getChildIcon())){
				mImageLoader.displayImage(pickupCardChildInfo.getChildIcon(), holder.imageViewIcon, mOptions);
			}else{
				// With no icon URL, the default is chosen by comparing sex with the localized
				// female and male strings, ignoring case. Any other value gets the generic head.
				if(pickupCardChildInfo.getChildSex().equalsIgnoreCase(mContext.getResources().getString(R.string.female))){
					holder.imageViewIcon.setImageResource(R.drawable.default_image_head_girl);
				}else if(pickupCardChildInfo.getChildSex().equalsIgnoreCase(mContext.getResources().getString(R.string.male))){
					holder.imageViewIcon.setImageResource(R.drawable.default_image_head_boy);
				}else{
					holder.imageViewIcon.setImageResource(R.drawable.default_image_head);
				}
			}
		}
		
		return convertView;
	}
	
	private class ViewHolder{
		TextView textViewChildName;
		ImageView imageViewIcon;
	}

}
