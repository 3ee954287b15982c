/*
 * Backs a grid of class members that ends with an add tile. getCount reports up to five members
 * plus one extra slot, and getView draws the slot at index intMemberCount - 1 as the add button,
 * with the earlier slots showing a member's head and name. getCount must run before getView,
 * because getView reads the intMemberCount that getCount stores in order to find the add slot.
 * Head images load through the injected ImageLoader, or fall back to a boy or girl drawable chosen
 * by sex.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.http.model.ClassMember;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description 班级成员list 的Adapter
 */
public class ClassMemberAdapter extends BaseAdapter {

	/** 班级成员列表 **/
	private List<ClassMember> listClassMembers = new ArrayList<ClassMember>();

	/** 图片加载器 **/
	private ImageLoader baseImageLoader = null;

	/** Object 头像设置 **/
	private DisplayImageOptions mDisplayImageOptionsHead = null;

	/** Context **/
	private Context mContext;

	/** 默认成员数量 */
	private int intMemberCount = 0;

	/** 网格Item宽度 */
	private final int GRID_ITEM_WIDTH;


	public ClassMemberAdapter(Context context,
			List<ClassMember> listClassMembers, int ImageSize,
			ImageLoader baseImageLoader, boolean hasAddItem) {
		mContext = context;
		// Keeps the caller's list reference. A null here is not replaced as refreshData does, so
		// getCount then reports only the add slot.
		this.listClassMembers = listClassMembers;

		this.baseImageLoader = baseImageLoader;
		this.mDisplayImageOptionsHead = DisplayOptionsFactory
				.createOptions(R.drawable.default_image_head, 1000);
		
		/** 网格ItemViewWidth设置为ImageSize的9/10 */
		this.GRID_ITEM_WIDTH = ImageSize * 9 / 10;
	}



	/** 返回网格Item宽度 */
	public int getItemViewWidth() {
		return GRID_ITEM_WIDTH;
	}

	/**
	 * @description 刷新数据源
	 * @param listClassMembers
	 */
	public void refreshData(List<ClassMember> listClassMembers) {
		// A null list is swapped for an empty one, so getCount yields a single slot, the add
		// button, and getView never indexes a null list.
		this.listClassMembers = listClassMembers;
		if (this.listClassMembers == null) {
			this.listClassMembers = new ArrayList<ClassMember>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Caps the count at five members plus the add slot: 3 members give 4 slots, 8 members give
		// 6, and an empty list gives 1. The result is cached in intMemberCount for getView.
		if (null != listClassMembers) {
			if (listClassMembers.size() >= 5)
				intMemberCount = 5+1;
			else
				intMemberCount = listClassMembers.size() + 1;
		} else {
			intMemberCount = 1;
		}
		return intMemberCount;
	}

	@Override
	public Object getItem(int position) {
		return listClassMembers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 返回item项的布局文件  
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.activity_my_class_info_item, null);
			holder.imageViewUserHead = (ImageView) convertView
					.findViewById(R.id.imageViewUserHead);
			holder.textViewUserName = (TextView) convertView
					.findViewById(R.id.textViewUserName);

			// The cast requires imageViewUserHead to sit directly in a LinearLayout. The square
			// sizing runs once, when the view is inflated, and recycled views keep it.
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.imageViewUserHead
					.getLayoutParams();
			linearParams.height = GRID_ITEM_WIDTH;
			linearParams.width = GRID_ITEM_WIDTH;
			holder.imageViewUserHead.setLayoutParams(linearParams);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		baseImageLoader.displayImage("", holder.imageViewUserHead,
				mDisplayImageOptionsHead);
		// 默认为男
		holder.imageViewUserHead.setImageResource(R.drawable.default_image_head_boy);
		// 最后一个为添加按钮
		if (intMemberCount-1 == position) {
			// With 8 members intMemberCount is 6, so position 5 becomes the add button and
			// positions 0 to 4 show members. The name is cleared because a recycled view may still
			// carry a member's name.
			holder.imageViewUserHead
					.setImageResource(R.drawable.selector_button_add_classmember);
			holder.textViewUserName.setText("");

		} else {
			// 正常用户信息
			ClassMember classMember = listClassMembers.get(position);
			
			// The icon URL gets the "!200" suffix before loading. Without an icon, a sex of "女"
			// (in any case) picks the girl drawable, and anything else, including a missing sex,
			// picks the boy drawable.
			if (!TextUtils.isEmpty(classMember.getUserIcon())) {
				baseImageLoader.displayImage(classMember.getUserIcon()
						+ "!200", holder.imageViewUserHead,
						mDisplayImageOptionsHead);
			} else {
				// 默认显示男
				if (!TextUtils.isEmpty(classMember.getUserSex())
						&& classMember.getUserSex().equalsIgnoreCase("女")) {
					holder.imageViewUserHead
							.setImageResource(R.drawable.default_image_head_girl);
				} else {
					holder.imageViewUserHead
							.setImageResource(R.drawable.default_image_head_boy);
				}
			}
			holder.textViewUserName.setText(classMember.getUserName());
		}

		return convertView;
	}

	private static class ViewHolder {
		ImageView imageViewUserHead;
		TextView textViewUserName;
	}

	/**
	 * @description 删除用户接口
	 */
	public interface DeleteMemberInterface {
		void deleteMember(int position);
	}
}
