/*
 * Lists pickup cards, showing the school name, the address and the card number after a prefix
 * string. A delete icon appears on every row only while showDeleteIcon is set. Deletion is never
 * done here: tapping the icon, or choosing delete in the long-press menu, reports the position and
 * card to the registered PickupCardOperationInterface. If none is registered, nothing happens.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.torsalio.http.model.PickupCardInfo;
import com.torsalio.ui.view.CustomDialogOperationMenus;

import java.util.ArrayList;
import java.util.List;

/**
 * 接送卡管理适配器
 */
public class PickupCardAdapter extends BaseAdapter {
	private Context mContext;
	
	private List<PickupCardInfo> pickupCardList = new ArrayList<PickupCardInfo>();
	/**
	 * 是否展示删除按钮
	 */
	private boolean showDeleteIcon = false;
	/**
	 * A null list is replaced by an empty one. Otherwise the caller's list is kept by reference.
	 */
	public PickupCardAdapter(Context context, List<PickupCardInfo> pickupCardList) {
		mContext = context;
		if(pickupCardList!=null){
			this.pickupCardList = pickupCardList;
		}else{
			this.pickupCardList = new ArrayList<PickupCardInfo>();
		}
	}
	
	/**
	 * Swaps in the given list reference and rebinds the visible rows.
	 */
	public void setData(List<PickupCardInfo> pickupCardList){
		this.pickupCardList = pickupCardList;
		notifyDataSetChanged();
	}
	
	/**
	 * 设置是否展示删除图标
	 * @param showDeleteIcon
	 */
	public void setShowDeleteIcon(boolean showDeleteIcon){
		// Applies to all rows at once, and notifying makes the visible rows rebind with the new
		// visibility.
		this.showDeleteIcon = showDeleteIcon;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pickupCardList.size();
	}

	@Override
	public Object getItem(int position) {
		return pickupCardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.activity_pickup_card_item, null);
			holder = new ViewHolder();
			holder.textViewSchoolName = (TextView) convertView.findViewById(R.id.textViewSchoolName);
			holder.textViewArea = (TextView) convertView.findViewById(R.id.textViewArea);
			holder.textViewCardNum = (TextView) convertView.findViewById(R.id.textViewCardNum);
			holder.imageViewDelete = (ImageView) convertView.findViewById(R.id.imageViewDelete);
			convertView.setTag(holder);
		}else{
			  holder = (ViewHolder)convertView.getTag();
		}
		
		final PickupCardInfo pickupCardInfo = pickupCardList.get(position);
		
		// Visibility is set on every bind because a recycled row keeps its last state. GONE also
		// frees the icon's space.
		if(showDeleteIcon){
			holder.imageViewDelete.setVisibility(View.VISIBLE);
		}else{
			holder.imageViewDelete.setVisibility(View.GONE);
		}
		convertView.invalidate();
		
		holder.textViewSchoolName.setText(pickupCardInfo.getSchoolName());
		holder.textViewArea.setText(pickupCardInfo.getSchoolAddress());
		// The card line is the prefix string followed directly by the number. For example, "Card
		// No.:" and "1234" give "Card No.:1234".
		holder.textViewCardNum.setText(mContext.getResources().getString(R.string.activity_pickup_card_number_pre)+pickupCardInfo.getCardNumber());
		
		// Rebound on each bind so the captured position and card belong to the row now shown.
		holder.imageViewDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pickupCardOperationInterface!=null){
					pickupCardOperationInterface.delete(position,pickupCardInfo);
				}
			}
		});
		
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The menu gets the row position and five flags, but only its delete callback does
				// anything here. The others are left empty.
				CustomDialogOperationMenus customdialogoperationmenus = new CustomDialogOperationMenus(mContext, position, false, false, true, false, false);
				customdialogoperationmenus.setOperationInterface(new CustomDialogOperationMenus.OperationInterface() {
					@Override
					public void onOperationSave(int position) {
					}
					@Override
					public void onOperationForwarding(int position) {
					}
					@Override
					public void onOperationDelete(int position) {
						// Reports the position the menu hands back, together with the card
						// captured when this row was bound.
						if(pickupCardOperationInterface!=null){
							pickupCardOperationInterface.delete(position,pickupCardInfo);
						}
					}
					@Override
					public void onOperationCopy(int position) {
					}
					@Override
					public void onOperationEdit(int position) {
					}
				});
				customdialogoperationmenus.show();
				// Returning false marks the long press as not consumed, so the touch may still be
				// handled as a normal click afterwards.
				return false;
			}
		});
		return convertView;
	}
	
	private class ViewHolder{
		TextView textViewSchoolName;//学校
		TextView textViewArea;		//地区
		TextView textViewCardNum;	//接送卡号
		ImageView imageViewDelete;	//删除
	}
	
	/**
	 * Stays null until setPickupCardOperationInterface is called, which is why both delete paths
	 * check it first.
	 */
	private PickupCardOperationInterface pickupCardOperationInterface;

	public void setPickupCardOperationInterface(PickupCardOperationInterface pickupCardOperationInterface) {
		this.pickupCardOperationInterface = pickupCardOperationInterface;
	}
	
	//接送卡管理操作接口
	public static interface PickupCardOperationInterface{
		/**
		 * Receives the adapter position and the card whose deletion was asked for.
		 */
		public void delete(int position,PickupCardInfo pickupCardInfo);
	}
}
