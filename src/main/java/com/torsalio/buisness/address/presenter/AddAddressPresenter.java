/*
 * Validates a filled-in address and posts it to the add endpoint, then passes the stored result
 * back to the AddAddressView. checkAddress is meant to run first, because saveAddress sends
 * whatever it is given without checking. The request is registered with BasePresenter through
 * addSubscription.
 */
package com.torsalio.buisness.address.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.torsalio.buisness.address.api.AddressApi;
import com.torsalio.buisness.address.domain.AddressInfo;
import com.torsalio.buisness.address.view.AddAddressView;
import com.torsalio.utils.PhoneNumberValidator;
import com.torsalio.http.RequestHelper;

/**
 * 新增地址：检查填写的内容，保存后交回界面。
 */
public class AddAddressPresenter extends BasePresenter {
    private Context context;
    private AddAddressView view;

    public AddAddressPresenter(Context context, AddAddressView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * @return 第一项填写错误的提示，都填好了返回 ""
     */
    public String checkAddress(AddressInfo address) {
        if (TextUtils.isEmpty(address.getUserName())) {
            return context.getString(R.string.address_check_user_name);
        }
        // The phone number is checked for format, not just presence. The checks run in form order
        // and stop at the first problem: an empty name with a bad phone returns only the name
        // message.
        if (!PhoneNumberValidator.isMobileNumber(address.getPhone())) {
            return context.getString(R.string.address_check_phone);
        }
        // Only the province is required here; an empty city or district still passes.
        if (TextUtils.isEmpty(address.getProvice())) {
            return context.getString(R.string.address_check_area);
        }
        if (TextUtils.isEmpty(address.getStreet())) {
            return context.getString(R.string.address_check_street);
        }
        return "";
    }

    public void saveAddress(final AddressInfo address) {
        Request request = new Request.Builder().withData(address).build();
        addSubscription(RequestHelper.subscribe(ServiceFactory.create(AddressApi.class).addAddress(request), new RequestHelper.WaitSubscriber<AddressInfo>(context, null) {
                    @Override
                    protected void onAnswer(AddressInfo saved) {
                        // If the server returns no body, the address as typed is handed back
                        // instead, so the view receives an address either way.
                        view.onAddressChosen(saved != null ? saved : address);
                    }
                }));
    }
}
