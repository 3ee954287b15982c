/*
 * A header view for a ListView that shows an icon and a count of new comments and praises from a
 * CommentAndPraiseMsg. bind loads the icon, formats the combined count and makes the content area
 * open a web view. After a click it removes itself from the list's headers 200 ms later.
 */
package com.torsalio.buisness.cicada.view.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.buisness.cicada.domain.CommentAndPraiseMsg;
import com.torsalio.utils.WebViewLauncher;

public class RemindView extends LinearLayout {

	private Context context;
	private View headerView;
	private LinearLayout contentLayout;
	private TextView remindText;
	private ImageView iconView;

	public RemindView(Context context) {
		super(context);
		init(context);
	}

	public RemindView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public RemindView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The header is inflated with no parent, so its root layout attributes are dropped, and width
	 * and height are given here when it is added.
	 */
	private void init(Context context) {
		this.context = context;
		headerView = View.inflate(context, R.layout.activity_cicada_remind_header, null);
		iconView = (ImageView) headerView.findViewById(R.id.iv_icon);
		remindText = (TextView) headerView.findViewById(R.id.tv_remind);
		contentLayout = (LinearLayout) headerView.findViewById(R.id.ll_content);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(headerView, params);
	}

	public void bind(final ListView listView, final CommentAndPraiseMsg msg) {
		DisplayImageOptions disPlayOptions = DisplayOptionsFactory.createOptions(
				R.drawable.default_image_head,1000);
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(msg.getIcon(), iconView, disPlayOptions);

		// The shown number is comments plus praises, so 2 comments and 3 praises show 5.
		String text = String.format(context.getResources().getString(
				R.string.new_msg_format),
				msg.getCommentCount() + msg.getPraiseCount());
		remindText.setText(text);

		contentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean flag = msg.getCommentCount() > 0 || msg.getPraiseCount() > 0;
				// A count of zero is replaced by 10 before launching. With 0 praises and 4
				// comments the call gets 10, 4 and true.
				int showPraise = 10;
				int showComment = 10;
				if (msg.getPraiseCount() > 0)
					showPraise = msg.getPraiseCount();
				if (msg.getCommentCount() > 0)
					showComment = msg.getCommentCount();
				
				WebViewLauncher.launch(context, showPraise, showComment, flag);
				// Posted through the header view with a 200 ms delay, the header is removed only
				// while the list still has at least one header.
				headerView.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (listView.getHeaderViewsCount() > 0 && RemindView.this != null){
							listView.removeHeaderView(RemindView.this);
						}

					}
				}, 200);
			}
		});

	}

}
