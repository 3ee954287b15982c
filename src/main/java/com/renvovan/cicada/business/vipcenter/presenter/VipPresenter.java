/*
 * Runs the two membership requests, loading products and placing an order, and reports their
 * results to a VipView. Each call builds a Request of named params, sends it through the VipApi
 * made by ServiceFactory, subscribes on the io scheduler and delivers on the Android main thread.
 * Both callbacks do nothing when the view reports it is destroyed. Otherwise they dismiss the wait
 * dialog and then either hand over the result or pass the status code and message to
 * AppSessionHelper.handleErrorCode.
 */
package com.renvovan.cicada.business.vipcenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.vipcenter.api.VipApi;
import com.renvovan.cicada.business.vipcenter.domain.OrderInfo;
import com.renvovan.cicada.business.vipcenter.domain.VipProduct;
import com.renvovan.cicada.business.vipcenter.view.VipView;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * VipPresenter
 */

public class VipPresenter {
  private VipView view;
  private VipApi api;
  private Context context;

  public VipPresenter(VipView view, Context context) {
    this.view = view;
    this.context = context;
    // The API proxy is made once per presenter and reused for every call.
    this.api = ServiceFactory.create(VipApi.class);
  }

  /**
   * <p>获取VIP商品列表 </p>
   *
   * @param showDialog  是否显示Dialog
   * @param packageType 购买VIP套餐类型 101:成长档案 102:安全特权 103:活动直播
   * @param childId     孩子ID
   * @param schoolId    学校ID
   */
  public void loadProducts(boolean showDialog, int packageType, long childId, long schoolId) {
    // Only showing is conditional. Both callbacks call dismissWaitDialog even when showDialog was
    // false.
    if (showDialog) {
      view.showWaitDialog();
    }
    // Sends three params: packageType, childId and schoolId. The network work runs on the io
    // scheduler, and the callbacks run on the main thread, where view calls are allowed.
    api.fetchVipProducts(
        new Request.Builder().withParam("packageType", packageType).withParam("childId", childId)
            .withParam("schoolId", schoolId).build())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new HttpSubscriber<List<VipProduct>>() {
          @Override public void onSuccess(List<VipProduct> productList) {
            // A response can arrive after the screen is gone. In that case nothing is touched, not
            // even the dialog.
            if (!view.isDestroy()) {
              view.dismissWaitDialog();
              view.showProducts(productList);
            }
          }

          // Failures are not shown by the view itself. They are handed to the app-wide handler
          // with the raw status code and message.
          @Override public void onFailure(String statusCode, String message) {
            if (!view.isDestroy()) {
              view.dismissWaitDialog();
              AppSessionHelper.handleErrorCode(statusCode, message);
            }
          }
        });
  }

  /**
   * <p>生成订单 </p>
   *
   * @param showDialog  是否显示Dialog
   * @param packageType 购买VIP套餐类型 101:成长档案 102:安全特权 103:活动直播
   * @param productId   商品ID
   * @param childId     孩子ID
   * @param userId      用户ID
   * @param itemId      为空或"0"时按空串提交
   * @param itemNum     数量
   * @param orderType   订单类型
   */
  public void placeOrder(boolean showDialog, int packageType, long productId, long childId,
      long userId, String itemId, int itemNum, int orderType) {
    if (showDialog) {
      view.showWaitDialog();
    }
    // Turns null, empty and "0" into an empty string, so for example itemId "0" is sent as "". Any
    // other value, such as "12", is sent unchanged.
    if (TextUtils.isEmpty(itemId) || "0".equalsIgnoreCase(itemId)) {
      itemId = "";
    }
    // Sends the seven params under fixed names. The server sees them exactly as passed, apart from
    // the itemId normalized above.
    api.placeOrder(new Request.Builder().withParam("packageType", packageType)
        .withParam("productId", productId)
        .withParam("childId", childId)
        .withParam("userId", userId)
        .withParam("itemId", itemId)
        .withParam("itemNum", itemNum)
        .withParam("orderType", orderType)
        .build())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new HttpSubscriber<OrderInfo>() {
          @Override public void onSuccess(OrderInfo orderInfo) {
            // Same guard as in loadProducts: a destroyed view gets no dialog dismissal and no
            // order.
            if (!view.isDestroy()) {
              view.dismissWaitDialog();
              view.showOrder(orderInfo);
            }
          }

          @Override public void onFailure(String statusCode, String message) {
            if (!view.isDestroy()) {
              view.dismissWaitDialog();
              AppSessionHelper.handleErrorCode(statusCode, message);
            }
          }
        });
  }
}
