/*
 * Shows up to four family members in a grid, each as a square head image labelled with the
 * member's relation. Unlike the class member grid it has no add slot, so every position maps to a
 * list entry. Heads load through the injected ImageLoader with a suffix on the icon URL, and a
 * member without an icon gets the generic default head.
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
import com.torsalio.http.model.FamilyMember;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description 我的  亲情号码List
 */
public class FamilyMemberAdapter extends BaseAdapter {

	/** 亲情成员列表 **/
	private List<FamilyMember> listFamilyMembers = new ArrayList<FamilyMember>();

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


	public FamilyMemberAdapter(Context context,
			List<FamilyMember> listFamilyMembers, int ImageSize,
			ImageLoader baseImageLoader) {
		mContext = context;
		// Stores the caller's list itself. Only setData turns a null list into an empty one.
		this.listFamilyMembers = listFamilyMembers;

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
	 * @param listFamilyMembers
	 */
	public void setData(List<FamilyMember> listFamilyMembers) {
		this.listFamilyMembers = listFamilyMembers;
		if (this.listFamilyMembers == null) {
			this.listFamilyMembers = new ArrayList<FamilyMember>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Caps the count at four: 2 members give 2 cells, 7 give 4, and a null list gives 0, so
		// getView is never asked for a position past the end of the list.
		if (null != listFamilyMembers) {
			if (listFamilyMembers.size() >= 4)
				intMemberCount = 4;
			else
				intMemberCount = listFamilyMembers.size();
		} else {
			intMemberCount = 0;
		}
		return intMemberCount;
	}

	@Override
	public Object getItem(int position) {
		return listFamilyMembers.get(position);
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
					R.layout.activity_my_family_member_gridview_item, null);
			holder.imageViewUserHead = (ImageView) convertView
					.findViewById(R.id.imageViewUserHead);
			holder.textViewUserName = (TextView) convertView
					.findViewById(R.id.textViewUserName);

			// The cast requires imageViewUserHead to sit in a LinearLayout. The square size is
			// applied once, when the view is inflated, and kept on reuse.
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
			// 正常用户信息
			FamilyMember classMember = listFamilyMembers.get(position);
			// An icon URL gets the "!200" suffix. Without an icon, the generic default head
			// replaces the boy head set just above.
			if (!TextUtils.isEmpty(classMember.getUserIcon())) {
				baseImageLoader.displayImage(classMember.getUserIcon()
						+ "!200", holder.imageViewUserHead,
						mDisplayImageOptionsHead);
			} else {
				holder.imageViewUserHead.setImageResource(R.drawable.default_image_head);
			}
			// The label shows the member's relation, not a name.
			holder.textViewUserName.setText(classMember.getRelation());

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
