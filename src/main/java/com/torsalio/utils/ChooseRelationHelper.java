/*
 * Shows a full-screen popup listing six fixed parent relations, each with an icon in a grid.
 * Tapping a relation passes its label to the registered ChooseRelationInterface and then closes
 * the popup. initChooseRelationPopup must run before relationChoosePopupShow, because showing uses
 * the PopupWindow and anchor view that it sets. The callback can be set at any time before a tap,
 * since the click handler reads the field only when the tap happens.
 */
package com.torsalio.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvovan.cicada.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseRelationHelper {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private Animation mShadowExit;
	private View mParent;
	private PopupWindow mRelationChoosePopup;
	// 接口变量
	private ChooseRelationInterface chooseRelationInterface;

	// 构造方法，完成相关初始化
	public ChooseRelationHelper(Context context) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}

	// 初始化选择亲属身份界面
	public void initChooseRelationPopup(View view) {
		// The anchor view is kept for relationChoosePopupShow. Each call inflates a fresh layout
		// and adapter but reuses the same PopupWindow once it has been created.
		this.mParent = view;
		View upView = mLayoutInflater.inflate(R.layout.activity_choose_relation, null);
		if (mRelationChoosePopup == null) {
			mRelationChoosePopup = new PopupWindow(mContext);
		}
		mRelationChoosePopup.setContentView(upView);
		mRelationChoosePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mRelationChoosePopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// The window gets a background drawable to go with outside-touchable, so that touches
		// outside the content can dismiss it.
		mRelationChoosePopup.setBackgroundDrawable(new BitmapDrawable());
		mRelationChoosePopup.setOutsideTouchable(true);
		mRelationChoosePopup.setAnimationStyle(R.style.popup_photo_animation);

		mRelationChoosePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		// The cancel area only dismisses, and the callback is not called.
		upView.findViewById(R.id.layoutCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRelationChoosePopup.dismiss();
			}
		});

		final GridView gridViewRelation = (GridView) upView.findViewById(R.id.gridViewRelation);

		final GridViewAdapter adapter = new GridViewAdapter(mContext);
		gridViewRelation.setAdapter(adapter);
	}

	// 选择亲属身份界面show方法
	public void relationChoosePopupShow() {
		// The popup is shown only when not already visible, centered in the anchor's window with
		// zero offset.
		if (!mRelationChoosePopup.isShowing()) {
			mRelationChoosePopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			mRelationChoosePopup.getContentView().getMeasuredHeight();
			mRelationChoosePopup.showAtLocation(mParent, Gravity.CENTER, 0, 0);
			mRelationChoosePopup.update();
		}
	}

	// 设置修改亲属身份的接口方法
	public void setChooseRelationInterface(ChooseRelationInterface mChooseRelationInterface) {
		// May be left null, in which case a tap only closes the popup.
		this.chooseRelationInterface = mChooseRelationInterface;
	}

	// 接口回调
	public interface ChooseRelationInterface {
		/**
		 * Receives the label text of the tapped relation.
		 */
		public void chooseRelation(String relation);
	}

	// 家长身份选择GridViewAdapter
	public class GridViewAdapter extends BaseAdapter {

		/**
		 * Pairs a relation label with the drawable resource id of its icon.
		 */
		class Relation {
			private String relationName;
			private int relationIcon;

			public Relation(String relationName, int relationIcon) {
				this.relationName = relationName;
				this.relationIcon = relationIcon;
			}

			public String getRelationName() {
				return relationName;
			}

			public void setRelationName(String relationName) {
				this.relationName = relationName;
			}

			public int getRelationIcon() {
				return relationIcon;
			}

			public void setRelationIcon(int relationIcon) {
				this.relationIcon = relationIcon;
			}

		}

		private Context context;
		private List<Relation> relations = new ArrayList<Relation>();

		public GridViewAdapter(Context context) {
			this.context = context;
			initRelation();
		}

		/**
		 * The order of the adds sets the grid order, so position 0 is the first label added.
		 */
		private void initRelation() {
			relations.add(new Relation("外公", R.drawable.icon_grandfather));
			relations.add(new Relation("外婆", R.drawable.icon_grandmather));
			relations.add(new Relation("爷爷", R.drawable.icon_grandpa));
			relations.add(new Relation("奶奶", R.drawable.icon_grandma));
			relations.add(new Relation("爸爸", R.drawable.icon_father));
			relations.add(new Relation("妈妈", R.drawable.icon_mather));
		}

		@Override
		public int getCount() {
			int count = 0;
			// relations is created at declaration and filled in the constructor, so the count is
			// 6.
			if (relations != null) {
				count = relations.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return relations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return relations.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			GridViewViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new GridViewViewHolder();

				convertView = View.inflate(context, R.layout.activity_choose_relation_item, null);

				viewHolder.relationName = (TextView) convertView.findViewById(R.id.textViewRelation);
				viewHolder.imageViewRelation = (ImageView) convertView.findViewById(R.id.imageViewRelation);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GridViewViewHolder) convertView.getTag();
			}
			viewHolder.relationName.setText(relations.get(position).getRelationName());
			// The icon is set as the view's background rather than as its image source.
			viewHolder.imageViewRelation.setBackgroundResource(relations.get(position).getRelationIcon());
			// A new listener is attached on every bind, so the position it captures always matches
			// the row currently shown. For example, the view bound at position 4 reports "爸爸".
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (chooseRelationInterface != null) {
						chooseRelationInterface.chooseRelation(relations.get(position).getRelationName());
					}
					// Dismissal happens whether or not a callback is registered.
					mRelationChoosePopup.dismiss();
				}
			});
			return convertView;
		}

		/**
		 * Holds one grid cell's label and icon views for reuse.
		 */
		private final class GridViewViewHolder {
			TextView relationName;
			ImageView imageViewRelation;
		}
	}
}
