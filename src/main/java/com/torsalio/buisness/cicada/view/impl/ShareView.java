/*
 * A card that shows a cover picture and a title for a rich-text share item and opens it in a web
 * view when tapped. Both binding paths, from a JSON string parsed with fastjson or from a
 * RichTxtInfo, go through bindInfo.
 */
package com.torsalio.buisness.cicada.view.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.buisness.message.domain.RichTxtInfo;
import com.torsalio.utils.WebViewLauncher;

public class ShareView extends RelativeLayout {

	private Context context;
	private View rootView;
	private ImageView pictureView;
	private TextView titleView;

	public ShareView(Context context) {
		super(context);
		init(context);
	}

	public ShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public ShareView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		// The four-argument RelativeLayout constructor exists only from API level 21.
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Inflated without a parent, so layout params are supplied when the view is added below.
		rootView = View.inflate(this.context, R.layout.view_item_share, null);
		pictureView = (ImageView) rootView
				.findViewById(R.id.imageViewSharePicture);
		titleView = (TextView) rootView.findViewById(R.id.textViewShareTitle);

		addView(rootView,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void bindJson(String json){
		RichTxtInfo info = JSON.parseObject(json, RichTxtInfo.class);
		bindInfo(info);
	}
	
	public void bind(RichTxtInfo info) {
		bindInfo(info);
	}
	
	/**
	 * Reads fields of info right away, so a null info throws a NullPointerException.
	 */
	private void bindInfo(final RichTxtInfo info){
		String content = info.getPaper();

		// The title shows the paper field of the item.
		titleView.setText(content);
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions displayOptions = DisplayOptionsFactory
				.createOptions(R.drawable.icon_default_image_share);
		imageLoader.displayImage(info.getCoverPic(),pictureView, displayOptions);

		// Each bind replaces the click listener, so a tap always opens the most recently bound
		// item.
		rootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WebViewLauncher.launch(context,1, 0, info);
			}
		});
	}
	
}
