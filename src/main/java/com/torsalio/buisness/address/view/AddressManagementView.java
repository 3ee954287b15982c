/*
 * Lets AddressManagementPresenter push the address list, which is null after an error, and request
 * reloads.
 */
package com.torsalio.buisness.address.view;

import com.torsalio.buisness.address.domain.AddressInfo;
import java.util.List;

/**
 * 地址管理页：地址列表与删除的结果。
 */
public interface AddressManagementView {
    void showAddresses(List<AddressInfo> addresses);
    void onDeleteSuccess();
    void reloadAddresses();
}
