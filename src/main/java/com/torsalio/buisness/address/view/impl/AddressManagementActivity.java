/*
 * Lists the user's saved addresses and lets them delete one, mark one as default, or add a new
 * one. AddressManagementPresenter reloads the list after each of these actions. The list is also
 * reloaded on every onResume, so returning from AddAddressActivity shows the new entry. When
 * started with the "is_choose_address" extra set to true, the activity also works as a picker.
 * Tapping a row, or saving a new address in AddAddressActivity, finishes it with that address in
 * the "choose_address_info" extra. Views call the presenter, and the presenter answers through
 * showAddresses, onDeleteSuccess and reloadAddresses.
 */
package com.torsalio.buisness.address.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.cicada.common.util.StringUtils;
import com.torsalio.buisness.address.domain.AddressInfo;
import com.torsalio.buisness.address.presenter.AddressManagementPresenter;
import com.torsalio.buisness.address.view.AddressManagementView;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;
import com.torsalio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressManagementActivity extends BaseActivity implements AddressManagementView {

    private AddressManagementPresenter presenter;
    private Context context;
    /**
     * Starts empty and serves only as the adapter's first list. showAddresses then gives the
     * adapter the presenter's list instead.
     */
    private List<AddressInfo> addressList = new ArrayList<AddressInfo>();
    private AddressAdapter adapter;
    /**
     * Read once in onCreate from the launching intent. It is false when the extra is absent.
     */
    private boolean chooseMode;

    @BindView(R.id.lv_address)
    ListView addressListView;
    @BindView(R.id.rl_no_data_view)
    RelativeLayout noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_address_management);
        context = this;
        presenter = new AddressManagementPresenter(AddressManagementActivity.this, this);
        initView();
        initChooseMode();
    }

    private void initChooseMode(){
        chooseMode = getIntent().getBooleanExtra("is_choose_address", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This wait dialog is dismissed in showAddresses, so each load is expected to answer
        // there.
        showWaitDialog();
        presenter.loadAddresses();
    }

    private void initView() {
        getHeaderTextViewTitle().setText(R.string.text_address_manage);
        setHeaderStyleWhiteWithoutLine();
        adapter = new AddressAdapter(addressList);
        addressListView.setAdapter(adapter);
    }

    @OnClick(R.id.btn_add_address)
    public void addAddressEvent(View view) {
        Intent intent = new Intent(AddressManagementActivity.this, AddAddressActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Only pick mode needs a result back from AddAddressActivity. Otherwise the new address
        // simply appears when onResume reloads.
        if(chooseMode){
            startActivityForResult(intent, 1000);
        }else {
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes AddAddressActivity's result intent on unchanged, so the caller gets the new
        // address under the same extra key as a row tap.
        if(resultCode == Activity.RESULT_OK && requestCode == 1000){
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void showAddresses(final List<AddressInfo> addresses) {
        dismissWaitDialog();
        // A null or empty list shows the no-data view instead of the list.
        if(CollectionUtils.isNotEmpty(addresses)){
            addressListView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            adapter.setData(addresses);
            if(chooseMode){
                // Replaced on each load, so the listener always reads from the list the adapter is
                // currently showing.
                addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        AddressInfo address = addresses.get(position);
                        Intent intent = new Intent();
                        intent.putExtra("choose_address_info", address);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }else{
            addressListView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }




    /**
     * Keeps a reference to the list it is given, not a copy. setData swaps the reference and
     * redraws.
     */
    private class AddressAdapter extends BaseAdapter {

        private List<AddressInfo> addresses ;

        public AddressAdapter(List<AddressInfo> items){
            addresses = items;
        }

        public void setData(List<AddressInfo> items){
            addresses = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id. Where an address id is needed, it is read from
            // the item itself.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new row inflates the item layout and stores a holder of its
            // child views as the tag. A reused row takes that holder back from the tag.
            AddressViewHolder viewHolder = null;
            if(convertView == null){
                viewHolder = new AddressViewHolder();
                convertView = View.inflate(context, R.layout.activity_address_management_item, null);
                convertView.setTag(viewHolder);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_userName);
                viewHolder.phoneView = (TextView) convertView.findViewById(R.id.tv_phoneNum);
                viewHolder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
                viewHolder.defaultView = (ImageView) convertView.findViewById(R.id.iv_setDefaultView);
                viewHolder.deleteView = (LinearLayout) convertView.findViewById(R.id.ll_delete);
            }else{
                viewHolder = (AddressViewHolder) convertView.getTag();
            }

            final AddressInfo address = addresses.get(position);
            viewHolder.nameView.setText(address.getUserName());
            viewHolder.phoneView.setText(StringUtils.formatPhone(address.getPhone()));
            viewHolder.addressView.setText(getAddress(address));
            // A value of 1 marks the default address, which gets the checked image. Any other
            // value gets the unchecked image.
            final int isDefault = address.getIsDefault();
            viewHolder.defaultView.setImageResource(isDefault == 1 ? R.drawable.checkbox_down : R.drawable.checkbox_nor);
            // Listeners are set again on every bind, because a recycled row may have shown another
            // address. The closures capture the address at this position.
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfirmDialog dialog  = new ConfirmDialog.Builder(context)
                            .setMessage(R.string.delete_address_tip)
                            .setNegativeButton(getString(com.renvovan.image.R.string.cancel),new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                            ).setPositiveButton(getString(com.renvovan.image.R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The wait dialog stays up until onDeleteSuccess dismisses it
                                    // and reloads the list.
                                    showWaitDialog();
                                    presenter.deleteAddress(address.getId());
                                }
                            }
                            ).create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
            final AddressViewHolder finalViewHolder = viewHolder;
            viewHolder.defaultView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the current default does nothing. Otherwise the checked image is
                    // shown at once, before the presenter call.
                    if(isDefault != 1) {
                        finalViewHolder.defaultView.setImageResource(R.drawable.checkbox_down);
                        presenter.setDefaultAddress(address.getId());
                    }
                }
            });
            return convertView;
        }
    }

    static class AddressViewHolder{
        TextView nameView;
        TextView phoneView;
        TextView addressView;
        LinearLayout deleteView;
        ImageView defaultView;
    }


    /**
     * Joins province, city and district with no separator, then a space, then the street, skipping
     * null or empty parts. Example: "P", "C", "D" and "S" give "PCD S". With an empty street the
     * result is "PCD ", since the space itself is never empty.
     */
    private String getAddress(AddressInfo address){
        StringBuffer sb = new StringBuffer();

        String province = address.getProvice();
        String city = address.getCity();
        String district = address.getDistrict();
        String street = address.getStreet();
        appendIfNotEmpty(sb, province);
        appendIfNotEmpty(sb, city);
        appendIfNotEmpty(sb, district);
        appendIfNotEmpty(sb, " ");
        appendIfNotEmpty(sb, street);

        return sb.toString();
    }

    private void appendIfNotEmpty(StringBuffer sb, String str){
        if(!TextUtils.isEmpty(str)){
            sb.append(str);
        }
    }

    @Override
    public void onDeleteSuccess() {
        dismissWaitDialog();
        ToastUtils.showToast(context, getString(R.string.delete_success), Toast.LENGTH_SHORT);
        presenter.loadAddresses();
    }

    @Override
    public void reloadAddresses() {
        // Reloads without showing the wait dialog.
        presenter.loadAddresses();
    }
}
