/*
 * Pager adapter that builds one ImageView per image URL, loads it through GlideImageDisplayer with
 * FIT_XY scaling, and adds or removes it from the pager's container. The ImageView itself is the
 * page key, so isViewFromObject compares by identity. Tapping a page opens the ImageLauncher
 * preview, but only when the list holds exactly one image.
 */
package com.renvovan.cicada.business.pickupassistant.view.impl;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvovan.image.ImageLauncher;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.glide.GlideImageDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
	/**
	 * Must not be null, because getCount and instantiateItem read it directly; the constructor
	 * replaces this initial empty list with the one it is given.
	 */
	private List<String> imageUrls=new ArrayList<>();
	private Context context;

	public ImagePagerAdapter(Context context, List<String> imageUrls) {
		this.imageUrls = imageUrls;
		this.context = context;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		GlideImageDisplayer.display(context, imageView, imageUrls.get(position));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Preview is only offered when there is a single image
				if (position == 0 && 1 == imageUrls.size()) {
					// The preview gets a new one-element list, passed as both image lists, and
					// starts at index 0.
					ArrayList<String> mImgs = new ArrayList<>();
					mImgs.add(imageUrls.get(position));
					new ImageLauncher(context).previewImages(StartupConfig.getDeviceModel(),0,mImgs,mImgs,true,false,null);
				}
			}});
        // The view must be added to the container and returned, because destroyItem removes it by
        // that object and isViewFromObject matches by identity.
        container.addView(imageView);
        return imageView;
    }

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0==arg1;
	}
}
