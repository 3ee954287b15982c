/*
 * Binds one row of a per-goods inventory summary. The row shows either the goods picture, which
 * opens a full-screen preview on tap, or a one-character placeholder. It then lists opening,
 * closing, inbound and outbound quantities and amounts. Quantities are formatted as they are,
 * while amounts are divided by 100 first, both to two decimals. Taps on the inbound and outbound
 * blocks go to the base class's itemClickListener with the row position.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.material.domain.IncomeOutInventoryInfo;
import com.renvovan.image.ImageLauncher;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class IncomeOutInventoryAdapter extends BaseRecyclerAdapter<IncomeOutInventoryInfo> {

    /**
     * Shared by every row's picture listener; each tap clears it and adds only the tapped picture,
     * so a preview always shows one image.
     */
    ArrayList<String> picList = new ArrayList<>();
    /**
     * Two-decimal format used for both quantities and amounts.
     */
    DecimalFormat priceFormat = new DecimalFormat("0.00");

    public IncomeOutInventoryAdapter(Context context, int layoutResId, List<IncomeOutInventoryInfo> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder helper, final IncomeOutInventoryInfo item, final int pos) {
        //图片
        ImageView showImage = (ImageView) helper.getView(R.id.fr_incomeoutinvetory_listitem_photo);
        if(TextUtils.isEmpty(item.getPicture())){
            showImage.setVisibility(View.GONE);

            helper.setVisible(R.id.fr_fr_incomeoutinvetory_listitem_tv, true);

            if(TextUtils.isEmpty(item.getGoodsName())){
                helper.setText(R.id.fr_fr_incomeoutinvetory_listitem_tv, "^_^");
            }else{
                // An empty or null goods name shows "^_^"; otherwise only its first character is
                // shown, e.g. "Cup" shows "C".
                helper.setText(R.id.fr_fr_incomeoutinvetory_listitem_tv, item.getGoodsName().substring(0, 1));
            }
        }else{
            showImage.setVisibility(View.VISIBLE);

            helper.setVisible(R.id.fr_fr_incomeoutinvetory_listitem_tv, false);

            // Unlike the consumables grid, the picture is loaded without rounded corners, with
            // default_image as the fallback.
            GlideImageDisplayer.displayImage(context, showImage, item.getPicture(), R.drawable.default_image);

            showImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    picList.clear();
                    picList.add(item.getPicture());
                    new ImageLauncher(context).previewImages(StartupConfig.getCurrentActivity(), 0, picList, picList, true,
                            false, null);
                }
            });
        }

        //物品名称
        helper.setText(R.id.fr_incomeoutinvetory_listitem_name, item.getGoodsName());
        //期初数量
        helper.setText(R.id.fr_incomeoutinvetory_listitem_qcsl, priceFormat.format(item.getQcsl()));
        //期初金额
        helper.setText(R.id.fr_incomeoutinvetory_listitem_qcje, priceFormat.format(item.getQcje().doubleValue()/100));
        //期末数量
        helper.setText(R.id.fr_incomeoutinvetory_listitem_qmsl, priceFormat.format(item.getQmsl()));
        //期末金额
        helper.setText(R.id.fr_incomeoutinvetory_listitem_qmje, priceFormat.format(item.getQmje().doubleValue()/100));
        //入库数量
        helper.setText(R.id.fr_incomeoutinvetory_listitem_rksl, priceFormat.format(item.getRksl()));
        //入库金额
        helper.setText(R.id.fr_incomeoutinvetory_listitem_rkje, priceFormat.format(item.getRkje().doubleValue()/100));
        //出库数量
        helper.setText(R.id.fr_incomeoutinvetory_listitem_cksl, priceFormat.format(item.getCksl()));
        //出库金额
        helper.setText(R.id.fr_incomeoutinvetory_listitem_ckje, priceFormat.format(item.getCkje().doubleValue()/100));

        // Both listeners send the same pos; the receiver tells the inbound block (ll_rk) from the
        // outbound block (ll_ck) by the view v.
        helper.setOnClickListener(R.id.fr_incomeoutinvetory_listitem_ll_rk, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, pos);
                }
            }
        });

        helper.setOnClickListener(R.id.fr_incomeoutinvetory_listitem_ll_ck, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, pos);
                }
            }
        });
    }
}
