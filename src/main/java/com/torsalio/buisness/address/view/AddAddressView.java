/*
 * Receives the saved address from AddAddressPresenter once the add request succeeds.
 */
package com.torsalio.buisness.address.view;

import com.torsalio.buisness.address.domain.AddressInfo;

/**
 * 添加地址页：地址保存后交回选中的地址。
 */
public interface AddAddressView {
    void onAddressChosen(AddressInfo address);
}
