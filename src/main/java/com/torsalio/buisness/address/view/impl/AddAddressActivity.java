/*
 * Collects a new delivery address and hands it to AddAddressPresenter to check and save. The
 * province, city and district fields get their values from two places. One is the AreaInfo that
 * ChooseAreaActivity returns. The other is a local broadcast with the located area, which is
 * applied only while no AreaInfo has arrived. onAddEvent joins those fields with the three text
 * inputs. When the presenter reports success through onAddressChosen, the saved address goes back
 * to the caller in the "choose_address_info" extra. The broadcast receiver is registered in
 * onCreate and removed in onDestroy.
 */
package com.torsalio.buisness.address.view.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.torsalio.buisness.address.domain.AddressInfo;
import com.torsalio.buisness.address.domain.AreaInfo;
import com.torsalio.buisness.address.domain.CityInfo;
import com.torsalio.buisness.address.domain.DistrictInfo;
import com.torsalio.buisness.address.domain.ProvinceInfo;
import com.torsalio.buisness.address.presenter.AddAddressPresenter;
import com.torsalio.buisness.address.view.AddAddressView;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;

public class AddAddressActivity extends BaseActivity implements AddAddressView {

    private AddAddressPresenter presenter;

    /**
     * Set only by an area picker result. While it is null, location broadcasts may overwrite the
     * area fields.
     */
    private AreaInfo areaInfo;
    private AddressInfo addressInfo;
    private BroadcastReceiver areaReceiver;

    /**
     * These names are copied into the new address on submit. They stay null until an area result
     * or a location broadcast fills them. An area result stores empty strings for missing levels.
     */
    private String province;
    private String city;
    private String district;

    @BindView(R.id.et_userName)
    EditText editTextUserName;
    @BindView(R.id.et_phoneNumber)
    EditText editTextPhoneNumber;
    @BindView(R.id.tv_area)
    TextView textViewArea;
    @BindView(R.id.et_detail_address)
    EditText editTextStreet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_address);
        presenter = new AddAddressPresenter(AddAddressActivity.this, this);
        initHeader();
        // Registered here so that location fixes sent while ChooseAreaActivity is on top still
        // reach this activity.
        registerAreaReceiver();
    }

    private void initHeader(){
        getHeaderTextViewTitle().setText(R.string.text_add_address);
        setHeaderStyleWhiteWithoutLine();
    }

    @OnClick(R.id.ll_select_area)
    public void selectAreaEvent(View view) {
        Intent intent = new Intent(AddAddressActivity.this, ChooseAreaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // onActivityResult acts only on request code 1000.
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a different request code leaves the current area untouched.
        if(resultCode == Activity.RESULT_OK && requestCode == 1000){
            areaInfo = (AreaInfo) data.getSerializableExtra("address");
            textViewArea.setText(getAddress(areaInfo));
        }
    }

    /**
     * Joins the names of the levels that are present, with no separator, and caches each one in
     * its field, so the label and the submitted address agree. Example: province "P", city null
     * and district "D" give the text "PD" and leave city as "".
     */
    private String getAddress(AreaInfo info){
        ProvinceInfo province = info.getProvince();
        CityInfo city = info.getCity();
        DistrictInfo district = info.getDistrict();
        StringBuffer sb = new StringBuffer();
        if(province != null){
            this.province = province.getProvinceName();
            sb.append(this.province);
        }else{
            this.province = "";
        }
        if(city != null){
            this.city = city.getCityName();
            sb.append(this.city);
        }else{
            this.city = "";
        }
        if(district != null){
            this.district = district.getDistrictName();
            sb.append(this.district);
        }else{
            this.district = "";
        }
        return sb.toString();
    }

    /**
     * Receives the saved address. The result key matches the one AddressManagementActivity
     * forwards to its own caller.
     */
    @Override
    public void onAddressChosen(AddressInfo address) {
        Intent intent = new Intent();
        intent.putExtra("choose_address_info", address);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.btn_add_address)
    public void onAddEvent(View view){
        String userName = editTextUserName.getText().toString().trim();
        String phone = editTextPhoneNumber.getText().toString().trim();
        String street = editTextStreet.getText().toString().trim();
        // A new object is built on each tap, so a failed check leaves nothing half-filled for the
        // next try.
        addressInfo = new AddressInfo();
        addressInfo.setCity(this.city);
        addressInfo.setProvice(this.province);
        addressInfo.setDistrict(this.district);
        addressInfo.setUserName(userName);
        addressInfo.setPhone(phone);
        addressInfo.setStreet(street);
        // An empty or null message means the address passed and is saved. Any other message is
        // shown to the user, and nothing is saved.
        String errMsg = presenter.checkAddress(addressInfo);
        if(TextUtils.isEmpty(errMsg)){
            presenter.saveAddress(addressInfo);
        }else{
            showErrorDialog(errMsg);
        }
    }


    private void showErrorDialog(String msg) {
        ConfirmDialog dialog = new ConfirmDialog.Builder(this)
                .setTitle("")
                .setMessage(msg)
                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        // Both calls keep the dialog open until its one button is pressed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void registerAreaReceiver(){
        areaReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Once the user has picked an area through the result, later location fixes are
                // ignored.
                if(areaInfo == null) {
                    AddAddressActivity.this.province = intent.getStringExtra("province");
                    AddAddressActivity.this.city = intent.getStringExtra("city");
                    AddAddressActivity.this.district = intent.getStringExtra("district");
                    textViewArea.setText(province + city + district);
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(areaReceiver, new IntentFilter("action_area_lotion_ok"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the local broadcast manager stops delivering to
        // a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(areaReceiver);
    }
}
