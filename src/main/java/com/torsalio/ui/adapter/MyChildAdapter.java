/*
 * Lists the user's children as rows of editable fields: avatar, name, sex, class, relation and a
 * pickup-card entry. getView fills each row from a UserChildInfo and makes each field's container
 * forward taps to an UpdateChildInfoDataInterface set by the host, with one callback per field
 * carrying the row's object. setData copies a new list into the adapter's list, and
 * refreshChildInfo swaps one entry by child id. Both end in notifyDataSetChanged so visible rows
 * are redrawn.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;

import java.util.ArrayList;
import java.util.List;

public class MyChildAdapter extends BaseAdapter {

	/**
	 * Points at the list given to the constructor; setData clears and refills that same object, so
	 * the caller's original list changes too.
	 */
	private List<UserChildInfo> userChildInfos = new ArrayList<UserChildInfo>();
	private Context mContext;

	/**
	 * Receives the field taps; while it is null, taps do nothing.
	 */
	private UpdateChildInfoDataInterface updateChildInfoDataInterface = null;

	// 图片加载
	private ImageLoader mImageLoader = null;
	private DisplayImageOptions mOptions;

	public MyChildAdapter(Context context, List<UserChildInfo> userChildInfos,
			ImageLoader imageLoader) {
		mContext = context;
		this.userChildInfos = userChildInfos;
		this.mImageLoader = imageLoader;

		mOptions = DisplayOptionsFactory.createOptions(
				R.drawable.default_image_head, 1000);
	}

	/**
	 * When given the list it already holds, it skips the clear and copy, which would otherwise
	 * empty the list before addAll read from it, and only redraws.
	 */
	public void setData(List<UserChildInfo> userChildInfos) {
		if (this.userChildInfos != userChildInfos) {
			this.userChildInfos.clear();
			this.userChildInfos.addAll(userChildInfos);
		}

		notifyDataSetChanged();
	}
	
	/**
	 * Finds the first entry with the same child id by comparing long values, replaces it at the
	 * same index and redraws. With no match, or with an empty or null list, nothing changes and no
	 * redraw happens.
	 */
	public void refreshChildInfo(UserChildInfo targetUserChildInfo) {
		if (userChildInfos == null || userChildInfos.size() <= 0) {
			return;
		}
		for (int i = 0; i < userChildInfos.size(); i ++) {
			UserChildInfo userChildInfo = userChildInfos.get(i);
			if (userChildInfo.getChildId().longValue() == targetUserChildInfo.getChildId().longValue()) {
				userChildInfos.remove(i);
				userChildInfos.add(i, targetUserChildInfo);
				notifyDataSetChanged();
				return;
			}
		}
	}

	@Override
	public int getCount() {
		return null != userChildInfos ? userChildInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return userChildInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.activity_my_child_item, null);

			holder.viewHead = convertView.findViewById(R.id.viewHead);
			holder.imageViewIcon = (ImageView) convertView
					.findViewById(R.id.imageViewIcon);
			holder.viewName = convertView.findViewById(R.id.viewName);
			holder.textViewName = (TextView) convertView
					.findViewById(R.id.textViewName);

			holder.viewSex = convertView.findViewById(R.id.viewSex);
			holder.textViewSex = (TextView) convertView
					.findViewById(R.id.textViewSex);

			holder.viewClass = convertView.findViewById(R.id.viewClass);
			holder.textViewClass = (TextView) convertView
					.findViewById(R.id.textViewClass);

			holder.viewRole = convertView.findViewById(R.id.viewRole);
			holder.textViewRole = (TextView) convertView
					.findViewById(R.id.textViewRole);

			holder.viewPickupCard = convertView
					.findViewById(R.id.viewPickupCard);
			holder.textViewPickupCard = (TextView) convertView
					.findViewById(R.id.textViewPickupCard);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final UserChildInfo userChildInfo = userChildInfos.get(position);

		// 1显示用户头像版
		mImageLoader.cancelDisplayTask(holder.imageViewIcon);
		// The cancel above stops a load started for an earlier row on this recycled view. Fallback
		// order: the child's icon URL; otherwise a girl or boy default, chosen by comparing the
		// sex text, ignoring case, with the localized female and male strings; otherwise the
		// generic head.
		if (!TextUtils.isEmpty(userChildInfo.getChildIcon())) {
			mImageLoader.displayImage(userChildInfo.getChildIcon(),
					holder.imageViewIcon, mOptions);
		} else if (userChildInfo.getChildSex().equalsIgnoreCase(
				mContext.getResources().getString(R.string.female))) {
			holder.imageViewIcon
					.setImageResource(R.drawable.default_image_head_girl);
		} else if (userChildInfo.getChildSex().equalsIgnoreCase(
				mContext.getResources().getString(R.string.male))) {
			holder.imageViewIcon
					.setImageResource(R.drawable.default_image_head_boy);
		} else {
			holder.imageViewIcon
					.setImageResource(R.drawable.default_image_head);
		}
		// Each field container gets a fresh listener on every bind so it captures this row's
		// userChildInfo; refreshChildInfo can later swap in an edited object by child id.
		holder.viewHead.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != updateChildInfoDataInterface) {
					updateChildInfoDataInterface
							.updateChildIcon(userChildInfo);
				}
			}
		});

		// 2显示孩子姓名版
		holder.textViewName.setText(userChildInfo.getChildName());
		holder.viewName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != updateChildInfoDataInterface) {
					updateChildInfoDataInterface.updateChildName(userChildInfo);
				}
			}
		});

		// 3显示孩子性别版
		holder.textViewSex.setText(userChildInfo.getChildSex());
		holder.viewSex.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != updateChildInfoDataInterface) {
					updateChildInfoDataInterface.updateChildSex(userChildInfo);
				}
			}
		});

		// 4显示班级名称版
		holder.textViewClass.setText(userChildInfo.getChildClassName());
		holder.viewClass.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != updateChildInfoDataInterface) {
					updateChildInfoDataInterface.updateChildClass(userChildInfo);
				}
			}
		});

		// 5显示我的角色版
		holder.textViewRole.setText(userChildInfo.getRelation());
		holder.viewRole.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != updateChildInfoDataInterface) {
					updateChildInfoDataInterface.updateMyRole(userChildInfo);
				}
			}
		});

		// 6显示接送卡版
		holder.viewPickupCard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != updateChildInfoDataInterface) {
					updateChildInfoDataInterface
							.updateMyPickupCard(userChildInfo);
				}
			}
		});

		return convertView;
	}

	/**
	 * The section containers take the clicks, while their TextView and ImageView children show the
	 * values.
	 */
	private final class ViewHolder {
		View viewHead;
		ImageView imageViewIcon;
		View viewName;
		TextView textViewName;

		View viewSex;
		TextView textViewSex;

		View viewClass;
		TextView textViewClass;

		View viewRole;
		TextView textViewRole;

		View viewPickupCard;
		TextView textViewPickupCard;
	}

	/**
	 * One callback per editable field; each receives the tapped row's UserChildInfo.
	 */
	public interface UpdateChildInfoDataInterface {
		public void updateChildIcon(UserChildInfo userChildInfo);

		public void updateChildName(UserChildInfo userChildInfo);

		public void updateChildSex(UserChildInfo userChildInfo);

		public void updateChildClass(UserChildInfo userChildInfo);

		public void updateMyRole(UserChildInfo userChildInfo);

		public void updateMyPickupCard(UserChildInfo userChildInfo);
	}

	/**
	 * The listeners read this field when tapped, so setting it after rows are bound still takes
	 * effect.
	 */
	public void setUpdateChildInfoDataInterface(
			UpdateChildInfoDataInterface updateChildInfoDataInterface) {
		this.updateChildInfoDataInterface = updateChildInfoDataInterface;
	}
}
