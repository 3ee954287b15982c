/*
 * Lists the shipping addresses, deletes one and sets the default, all through a single AddressApi
 * instance. Every request goes through the private subscribe helper, which registers the
 * subscription with BasePresenter. After setting a default, and after any failed change, the view
 * is asked to reload the list instead of being given new data. Each error is first reported
 * through AppException.handleException.
 */
package com.torsalio.buisness.address.presenter;

import android.content.Context;

import com.renvovan.cicada.AppException;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.torsalio.buisness.address.api.AddressApi;
import com.torsalio.buisness.address.domain.AddressInfo;
import com.torsalio.buisness.address.view.AddressManagementView;
import com.torsalio.http.RequestHelper;

import java.util.List;

import rx.Observable;

/**
 * 地址管理：查询、删除地址，设为默认地址。
 */
public class AddressManagementPresenter extends BasePresenter {
    private Context context;
    private AddressManagementView view;
    /**
     * Created once per presenter and shared by all three requests.
     */
    private AddressApi api = ServiceFactory.create(AddressApi.class);

    public AddressManagementPresenter(Context context, AddressManagementView view) {
        this.context = context;
        this.view = view;
    }

    public void loadAddresses() {
        subscribe(api.queryAddresses(new Request.Builder().build()), new HttpSubscriber<List<AddressInfo>>() {
            @Override
            public void onSuccess(List<AddressInfo> addresses) {
                view.showAddresses(addresses);
            }

            @Override
            public void onError(String code, String message) {
                AppException.handleException(context, code, message);
                // A failure still calls showAddresses, with null, so the view must accept null as
                // well as an empty list.
                view.showAddresses(null);
            }
        });
    }

    public void deleteAddress(long id) {
        subscribe(api.deleteAddress(new Request.Builder().withParam("id", id).build()), new HttpSubscriber<ResponseEmpty>() {
            @Override
            public void onSuccess(ResponseEmpty response) {
                // On success, refreshing the list is left to the view's onDeleteSuccess; no reload
                // is requested here.
                view.onDeleteSuccess();
            }

            @Override
            public void onError(String code, String message) {
                AppException.handleException(context, code, message);
                // A failed delete triggers a reload, so the list is fetched from the server again.
                view.reloadAddresses();
            }
        });
    }

    public void setDefaultAddress(long id) {
        subscribe(api.setDefaultAddress(new Request.Builder().withParam("id", id).build()), new HttpSubscriber<ResponseEmpty>() {
            @Override
            public void onSuccess(ResponseEmpty response) {
                // The view reloads on success and on failure alike, so afterwards it shows the
                // default as the server holds it.
                view.reloadAddresses();
            }

            @Override
            public void onError(String code, String message) {
                AppException.handleException(context, code, message);
                view.reloadAddresses();
            }
        });
    }

    /**
     * Combines RequestHelper.subscribe with addSubscription, so each call site only supplies the
     * observable and its handler.
     */
    private <T> void subscribe(Observable<T> observable, HttpSubscriber<T> subscriber) {
        addSubscription(RequestHelper.subscribe(observable, subscriber));
    }
}
