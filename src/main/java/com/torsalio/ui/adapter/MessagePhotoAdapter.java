/*
 * Shows a grid of photo paths, each cell a square ImageView sized from the width given to the
 * constructor. Paths starting with "http" load through the shared ImageLoader, and anything else
 * is decoded from a local file at cell size. refreshData replaces the list, turning null into an
 * empty list, and redraws.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MessagePhotoAdapter extends BaseAdapter{
	
	private List<String> listPhotos = new ArrayList<String>();
	private Context mContext;
	private ImageLoader baseImageLoader = null;
	private DisplayImageOptions mDisplayImageOptionsImage = null;

	/**
	 * Side length of each cell in pixels, as passed by the caller. getItemViewWidth returns it
	 * unchanged.
	 */
	private final int GRID_ITEM_WIDTH;
	

	public MessagePhotoAdapter(Context context ,List<String> listPhotos,int ImageSize,ImageLoader baseImageLoader){
		mContext = context;
		this.listPhotos = listPhotos;
		this.baseImageLoader = baseImageLoader;
		
		mDisplayImageOptionsImage = DisplayOptionsFactory.createOptions(R.drawable.default_image_show_square);

	    GRID_ITEM_WIDTH = ImageSize;
	}
	
	public int getItemViewWidth(){
		return GRID_ITEM_WIDTH;
	}
	
	public void refreshData(List<String> listPhotos){
		this.listPhotos = listPhotos;
		
		if(this.listPhotos == null){
			this.listPhotos = new ArrayList<String>();
		}
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listPhotos != null ? listPhotos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listPhotos.get(position);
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

			convertView = View.inflate(mContext, R.layout.activity_message_send_image_item, null);
			holder.imageViewItem = (ImageView) convertView.findViewById(R.id.imageViewItem);
			
			// Sizing happens only when a row is inflated, and recycled views keep it. The cast
			// requires the item's parent layout to be a FrameLayout. The side is one less than
			// GRID_ITEM_WIDTH, so 120 gives a 119×119 image.
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) holder.imageViewItem.getLayoutParams();
	        param.height = GRID_ITEM_WIDTH-1;
	        param.width = GRID_ITEM_WIDTH-1;
	        holder.imageViewItem.setLayoutParams(param);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A null entry becomes "", which fails the http test and goes to the file branch. The
		// prefix check ignores case, so "HTTP..." also loads remotely, with "!200" appended.
		String strFilePath = listPhotos.get(position) == null ? "":listPhotos.get(position);
		if(strFilePath.toLowerCase().startsWith("http")){
			baseImageLoader.displayImage(strFilePath+"!200",  holder.imageViewItem, mDisplayImageOptionsImage);
		}else{
			// Local files are decoded with the full GRID_ITEM_WIDTH as both size bounds.
			holder.imageViewItem.setImageBitmap(ImageUtils.getBitmapFromFile(strFilePath, GRID_ITEM_WIDTH, GRID_ITEM_WIDTH));
		}

		
		return convertView;
	}
	
	private static class ViewHolder {
		
		ImageView imageViewItem;
		
	}

}
