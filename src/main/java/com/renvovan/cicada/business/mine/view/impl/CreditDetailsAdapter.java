/*
 * Binds credit history entries to recycler rows, showing each entry's reason, signed credit amount
 * and formatted timestamp. The row layout comes from the caller through the constructor, and it
 * must contain the three text views that convert looks up.
 */
package com.renvovan.cicada.business.mine.view.impl;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.mine.domain.CreditDetailsBean;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.DateUtils;

import java.util.List;

public class CreditDetailsAdapter extends BaseRecyclerAdapter<CreditDetailsBean> {
    private Context context;
    private List<CreditDetailsBean> creditList;
    public CreditDetailsAdapter(Context context, int layoutId, List<CreditDetailsBean> list) {
        super(context, layoutId, list);
        this.context = context;
        this.creditList = list;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, CreditDetailsBean item, int position) {
        TextView tvIntegrationCountView = (TextView) holder.getView(R.id.tv_integration_count);
        holder.setText(R.id.tv_integration_name, item.getReason());
        // Only positive amounts get an explicit plus sign and green text. For example, 5 shows
        // "+5"; -3 shows "-3" and 0 shows "0", both in black, with the minus coming from string
        // concatenation.
        if (item.getCredit() > 0) {
            holder.setText(R.id.tv_integration_count, "+" + item.getCredit());
            tvIntegrationCountView.setTextColor(ContextCompat.getColor(context, R.color.text_color_green1));
        } else {
            holder.setText(R.id.tv_integration_count, "" + item.getCredit());
            tvIntegrationCountView.setTextColor(ContextCompat.getColor(context, R.color.text_color_common_black));
        }
        String dateTime = DateUtils.formatTime(item.getTimeStamp());
        holder.setText(R.id.tv_integration_date, dateTime);
    }
}
