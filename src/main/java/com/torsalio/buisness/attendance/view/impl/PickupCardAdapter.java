/*
 * Binds a list of cards to rows. The school name and address appear only when showSchool is set,
 * and a delete icon appears while setShowDeleteIcon(true) is in effect. A tap on that icon goes to
 * the PickupCardOperationInterface with the row position and card. The adapter never removes a
 * card itself, so the caller must pass the new data through setData. A null card list becomes an
 * empty one in both the constructor and setData.
 */
package com.torsalio.buisness.attendance.view.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.torsalio.http.model.PickupCardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 接送卡、考勤卡列表：卡号，接送卡另有学校和地址；编辑时每行有删除图标。
 */
public class PickupCardAdapter extends BaseAdapter {
    private Context context;
    private List<PickupCardInfo> cards;
    private boolean showSchool;
    private boolean showDeleteIcon;
    private PickupCardOperationInterface operationInterface;

    public PickupCardAdapter(Context context, List<PickupCardInfo> cards, boolean showSchool) {
        this.context = context;
        this.showSchool = showSchool;
        this.cards = cards != null ? cards : new ArrayList<PickupCardInfo>();
    }

    public void setData(List<PickupCardInfo> cards) {
        this.cards = cards != null ? cards : new ArrayList<PickupCardInfo>();
        notifyDataSetChanged();
    }

    /**
     * Redraws every row so the icon shows or hides at once.
     */
    public void setShowDeleteIcon(boolean showDeleteIcon) {
        this.showDeleteIcon = showDeleteIcon;
        notifyDataSetChanged();
    }

    public void setPickupCardOperationInterface(PickupCardOperationInterface operationInterface) {
        this.operationInterface = operationInterface;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_pickup_card_item, null);
        }
        final PickupCardInfo card = cards.get(position);
        TextView schoolView = (TextView) convertView.findViewById(R.id.textViewSchoolName);
        TextView areaView = (TextView) convertView.findViewById(R.id.textViewArea);
        // Both school lines follow showSchool, which the constructor fixes; their text is filled
        // in even while they are hidden.
        schoolView.setVisibility(showSchool ? View.VISIBLE : View.GONE);
        areaView.setVisibility(showSchool ? View.VISIBLE : View.GONE);
        schoolView.setText(card.getSchoolName());
        areaView.setText(card.getSchoolAddress());
        ((TextView) convertView.findViewById(R.id.textViewCardNum)).setText(
                context.getString(R.string.activity_pickup_card_number_pre) + card.getCardNumber());
        ImageView deleteView = (ImageView) convertView.findViewById(R.id.imageViewDelete);
        deleteView.setVisibility(showDeleteIcon ? View.VISIBLE : View.GONE);
        // A new listener is attached on every bind, so a recycled row deletes the card it now
        // shows rather than the one it first showed.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no interface registered, a tap does nothing.
                if (operationInterface != null) {
                    operationInterface.onCardDeleteRequested(position, card);
                }
            }
        });
        return convertView;
    }

    /**
     * 卡片的删除请求
     */
    public interface PickupCardOperationInterface {
        void onCardDeleteRequested(int position, PickupCardInfo cardInfo);
    }
}
