/*
 * Binds MaterialItem entries into grid cells whose width is half the screen minus 30dp, with a
 * height set by mode. Each cell shows either a rounded-top picture that opens a full-screen
 * preview on tap, or a one-character placeholder. It also fills in the name, code, stock count
 * and, in mode 2, the use count. The mode field is read on every bind, so setMode affects only
 * cells bound after the call. Taps on four regions of a cell go to the base class's
 * itemClickListener with the cell's position.
 */
package com.renvovan.cicada.business.appliance.report.view.impl;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.material.domain.MaterialItem;
import com.renvovan.image.ImageLauncher;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.glide.transformations.rounded.CornerType;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.DisplayUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ConsumablesInventoryAdapter extends BaseRecyclerAdapter<MaterialItem> {

    //大图查看数据集
    ArrayList<String> picList = new ArrayList<>();

    /**
     * Mode 1 gives a cell 1.1 times its width in height; every other value, including the default
     * 0, gives 1.6 times. Only mode 2 shows the use-count views.
     */
    int mode;
    /**
     * Formats counts with exactly two decimals, e.g. 3 becomes "3.00" and 2.456 becomes "2.46".
     */
    DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * 适配器的构造方法
     *
     * @param context 适配器所在的上下文
     * @param layoutResId Item布局的资源ID
     * @param data Item布局的数据源
     */
    public ConsumablesInventoryAdapter(Context context, int layoutResId, List<MaterialItem> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder helper, final MaterialItem item, final int pos) {
        //设置布局大小
        LinearLayout layout = (LinearLayout)helper.getView(R.id.fr_consumables_inventory_report_layout);
        // The cast requires this layout to be the root of a cell in a RecyclerView using
        // GridLayoutManager; any other parent would throw ClassCastException here.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams)layout.getLayoutParams();

        // Worked example: a 1080px screen at density 3 gives 30dp = 90px, so (1080 - 90) / 2 =
        // 495px per cell, using integer division.
        int width = (DisplayUtils.getScreenWidth(context)-DisplayUtils.dpToPx(context, 30.0F))/2;

        layoutParams.width = width;
        if(1==mode) {
            // With a width of 495px: 495 * 1.1 = 544.5, which the cast truncates to 544px.
            layoutParams.height = (int) (width*1.1);
        }else{
            // With a width of 495px: 495 * 1.6 = 792px.
            layoutParams.height = (int) (width*1.6);
        }
        layout.setLayoutParams(layoutParams);

        //图片
        ImageView showImage = (ImageView) helper.getView(R.id.fr_consumables_inventory_report_pic);
        if(TextUtils.isEmpty(item.getPicture())){
            showImage.setVisibility(View.GONE);

            helper.setVisible(R.id.fr_consumables_inventory_report_tv, true);

            if(TextUtils.isEmpty(item.getName())){
                helper.setText(R.id.fr_consumables_inventory_report_tv, "^_^");
            }else{
                // The placeholder uses only the first character of the name, e.g. "Paper" shows
                // "P"; an empty or null name shows "^_^" instead.
                helper.setText(R.id.fr_consumables_inventory_report_tv, item.getName().substring(0, 1));
            }
        }else{
            showImage.setVisibility(View.VISIBLE);

            helper.setVisible(R.id.fr_consumables_inventory_report_tv, false);

            // A radius of 5 rounds only the top corners; default_image is shown while the picture
            // loads or if loading fails.
            GlideImageDisplayer.displayRoundedImage(context, showImage, item.getPicture(), R.drawable.default_image, 5, CornerType.TOP);

            // The item is captured as final, so the listener previews the picture of the item
            // bound at this moment.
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

        //名称
        if(TextUtils.isEmpty(item.getName())){
            helper.setText(R.id.fr_consumables_inventory_report_name, "");
        }else{
            helper.setText(R.id.fr_consumables_inventory_report_name, item.getName());
        }


        //编号
        if(!TextUtils.isEmpty(item.getCode())){
            // The "编号：" prefix stays even when the code is empty, so the label row keeps its text.
            helper.setText(R.id.fr_consumables_inventory_report_number, "编号：" + item.getCode());
        }else{
            helper.setText(R.id.fr_consumables_inventory_report_number, "编号：");
        }

        //设置数量
        if(null != item.getStockCount()){
            // The stock count goes into the view whose id says price, using the two-decimal
            // format; a null count leaves it blank.
            helper.setText(R.id.fr_consumables_inventory_report_price, priceFormat.format(item.getStockCount()));
        }else{
            helper.setText(R.id.fr_consumables_inventory_report_price, "");
        }

        // The use-count label and row are made visible and filled only in this branch.
        if(2==mode){
            helper.setVisible(R.id.fr_consumables_inventory_report_usetxt, true);

            //使用数量
            if(null != item.getUseCount()){
                helper.setText(R.id.fr_consumables_inventory_report_useprice, priceFormat.format(item.getUseCount()));
            }else{
                helper.setText(R.id.fr_consumables_inventory_report_useprice, "");
            }

            helper.setVisible(R.id.fr_consumables_inventory_report_lluseprice, true);
        }

        // All four listeners report the same pos, captured at bind time; the receiving listener
        // tells the regions apart by the view v it gets.
        helper.setOnClickListener(R.id.fr_consumables_inventory_report_inventorytxt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, pos);
                }
            }
        });
        helper.setOnClickListener(R.id.fr_consumables_inventory_report_llprice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, pos);
                }
            }
        });
        helper.setOnClickListener(R.id.fr_consumables_inventory_report_usetxt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, pos);
                }
            }
        });
        helper.setOnClickListener(R.id.fr_consumables_inventory_report_lluseprice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, pos);
                }
            }
        });
    }

    public void setMode(int mode){
        this.mode = mode;
    }
}
