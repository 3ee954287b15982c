package com.renvovan.cicada.business.appliance.schoolmanagement.view;

import com.renvovan.startup.common.ui.activity.WaitDialogHost;

/**
 * The join QR code screen: shows the QR code of the address it is given.
 */
public interface QrCodeView extends WaitDialogHost {
    void showQrCodeUrl(String qrContent);
}
