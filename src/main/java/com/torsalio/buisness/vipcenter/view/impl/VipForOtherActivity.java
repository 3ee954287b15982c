/*
 * Lets a user buy a VIP package for another account's child. The user searches a phone number, and
 * the screen shows that account's masked name and children. The user picks one child, the
 * presenter is asked to open the order, and the screen moves on to payment. Product, package type
 * and URL parameters arrive as intent extras in onCreate and are reused by the search, display and
 * order steps. The activity passes itself to VipOrderPresenter, and the overridden view methods
 * showChildInfos and navigateToPayment handle what comes back. The found account and the chosen
 * child are kept in userInfo, childVipInfos and childVipInfo, which onYesEvent reads.
 */
package com.torsalio.buisness.vipcenter.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.util.AnimationHelper;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.cicada.common.util.StringUtils;
import com.renvovan.cicada.common.ui.view.ChildSelectPopup;
import com.torsalio.buisness.vipcenter.presenter.VipOrderPresenter;
import com.renvovan.cicada.business.vipcenter.domain.OrderInfo;
import com.renvovan.cicada.business.vipcenter.domain.PackageType;
import com.renvovan.startup.common.domain.UrlParams;
import com.renvovan.cicada.business.pickupassistant.domain.UserChildrenInfos;
import com.renvovan.cicada.business.vipcenter.domain.VipProduct;
import com.renvovan.cicada.business.vipcenter.view.impl.VipPaymentActivity;
import com.torsalio.buisness.vipcenter.view.VipForOtherView;
import com.torsalio.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 给别人开通特权
 */
public class VipForOtherActivity extends BaseActivity implements VipForOtherView {

    @BindView(R.id.tv_userName)
    TextView userNameTextView;
    @BindView(R.id.tv_childName)
    TextView childNameTextView;
    @BindView(R.id.tv_vipStatus)
    TextView vipStatusTextView;
    @BindView(R.id.tv_vipDuration)
    TextView vipDurationTextView;
    @BindView(R.id.ll_select_child)
    LinearLayout selectChildView;
    @BindView(R.id.iv_arrow_down)
    ImageView arrowImage;
    @BindView(R.id.editTextPhoneNumber)
    EditText phoneNumberEditText;
    @BindView(R.id.ll_search_view)
    LinearLayout searchView;
    @BindView(R.id.ll_message_view)
    LinearLayout messageView;
    @BindView(R.id.tv_tip_1)
    TextView tipView1;
    @BindView(R.id.tv_tip_2)
    TextView tipView2;
    @BindView(R.id.btn_yes)
    Button btnYes;

    /**
     * Read once in readIntentExtras. vipProduct and urlParams are forwarded unchanged to the
     * payment screen, and packageType supplies both the numeric code for queries and orders and
     * the name shown in the status label.
     */
    private VipProduct vipProduct;
    private PackageType packageType;
    private UrlParams urlParams;

    /**
     * Children of the last account found. The popup's positions index into this list, and
     * childVipInfo is reassigned only from its elements.
     */
    private List<UserChildrenInfos.ChildVipInfosEntity> childVipInfos;
    private UserChildrenInfos.ChildVipInfosEntity childVipInfo;
    private UserChildrenInfos.UserInfoEntity userInfo;

    private VipOrderPresenter vipOrderPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_vip_for_other);
        // Registered with AppManager so that onCancelEvent can close this screen through
        // AppManager.finishCurrentActivity.
        AppManager.getInstance().addActivity(this);

        readIntentExtras();
        initHeader();

        vipOrderPresenter = new VipOrderPresenter(this, this);
    }

    private void readIntentExtras() {
        vipProduct = getIntent().getParcelableExtra("vip_product");
        packageType = (PackageType) getIntent().getSerializableExtra("package_type");
        urlParams = getIntent().getParcelableExtra("url_params");
    }

    private void initHeader() {
        setHeaderStyleWhiteWithoutLine();
        getHeaderTextViewTitle().setText(R.string.opened_for_other_privilege);
    }

    /**
     * Handles a lookup result in three cases. No user means the number is unregistered. A user
     * with children shows the search panel with the first child selected. A user without children
     * shows the not-activated message. The masked user name is set before the child check, so it
     * is updated in that last case too.
     */
    @Override
    public void showChildInfos(UserChildrenInfos userChildrenInfos) {
        userInfo = userChildrenInfos.getUserInfo();
        if (userInfo == null) { // 手机号码未注册
            searchView.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
            tipView1.setText(R.string.phone_number_un_register_error_message_1);
            tipView2.setText(R.string.phone_number_un_register_error_message_2);
        } else {
            List<UserChildrenInfos.ChildVipInfosEntity> childVipInfos = userChildrenInfos.getChildVipInfos();
            userNameTextView.setText(StringUtils.mask(userInfo.getUserName(), "*"));
            if (CollectionUtils.isNotEmpty(childVipInfos)) {
                searchView.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.GONE);

                this.childVipInfos = childVipInfos;
                childVipInfo = childVipInfos.get(0);
                // The arrow appears only when there is a choice to make, which matches the early
                // return in onChildSelectEvent.
                arrowImage.setVisibility(childVipInfos.size() > 1 ? View.VISIBLE : View.GONE);
                refreshChildView();
            } else { // 用户未开通服务
                searchView.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                tipView1.setText(R.string.user_un_active_service_error_message_1);
                tipView2.setText(R.string.user_un_active_service_error_message_2);
            }
        }
    }

    /**
     * If a VipPaymentActivity is already in the task, CLEAR_TOP removes the activities above it.
     * The new order travels together with the same URL params and product this screen received.
     */
    @Override
    public void navigateToPayment(OrderInfo orderInfo) {
        Intent intent = new Intent(this, VipPaymentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("vip_product_order", orderInfo);
        intent.putExtra("url_params", urlParams);
        intent.putExtra("vip_product", vipProduct);
        startActivity(intent);
    }

    /**
     * Redraws the child panel from childVipInfo. Only status 1 counts as opened: the label is the
     * opened text followed by the package's name, the expiry line appears and the button offers
     * renewal. Any other value, such as 0, gives the not-open text, hides the expiry line and
     * offers opening.
     */
    private void refreshChildView() {
        childNameTextView.setText(StringUtils.mask(childVipInfo.getChildName(), "*"));
        int vipStatus = childVipInfo.getVipStatus(); // 特权状态（1-已开通）
        vipStatusTextView.setText((vipStatus == 1 ? getString(R.string.opened) :
                getString(R.string.not_open)) + getString(packageType.getName()));

        if (vipStatus == 1) {
            vipDurationTextView.setVisibility(View.VISIBLE);
            vipDurationTextView.setText(childVipInfo.getExpireDate() + getString(R.string.expire));
            btnYes.setText(R.string.btn_text_renewals_vip);
        } else {
            vipDurationTextView.setVisibility(View.GONE);
            btnYes.setText(R.string.opened_privilege);
        }
    }

    @OnClick(R.id.btn_search)
    public void onSearchEvent(View v) {
        // An empty or null message from checkPhoneNumber counts as valid and starts the query with
        // the package code. Any other message replaces the search panel, and the second tip line
        // is cleared so text from an earlier error does not linger.
        String phoneNumber = phoneNumberEditText.getText().toString().trim();
        String errorMessage = vipOrderPresenter.checkPhoneNumber(phoneNumber);
        if (TextUtils.isEmpty(errorMessage)) {
            vipOrderPresenter.queryUser(phoneNumber, packageType.getValue(), true);
        } else {
            searchView.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
            tipView1.setText(errorMessage);
            tipView2.setText("");
        }
    }

    @OnClick(R.id.ll_select_child)
    public void onChildSelectEvent(View v) {
        // With an empty list or a single child there is nothing to pick, so no popup or animation
        // starts.
        if (CollectionUtils.isEmpty(childVipInfos) || childVipInfos.size() == 1) {
            return;
        }
        // 开启动画
        AnimationHelper.setRotateAnimation(arrowImage, 0.0f, 180.0f, 0.5f, 0.5f, 0, 1, true);
        ChildSelectPopup childSelectPopup = new ChildSelectPopup(this, getChildNameList());
        childSelectPopup.setOnClassSelectedListener(new ChildSelectPopup.OnChildSelectedListener() {
            @Override
            public void onChildSelected(int selectedPosition) {
                // The popup position maps straight into childVipInfos because getChildNameList
                // builds the names in the same order.
                childVipInfo = childVipInfos.get(selectedPosition);
                refreshChildView();
            }
        });
        // The 180 to 360 turn on dismiss completes the 0 to 180 turn made on open, leaving the
        // arrow in its starting direction after each open and close.
        childSelectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() { // 关闭动画
                AnimationHelper.setRotateAnimation(arrowImage, 180.0f, 360.0f, 0.5f, 0.5f, 0, 1, true);
            }
        });
        // With Gravity.CENTER, x and y are offsets from the centre. Here no offset is given, so
        // the popup is centred.
        childSelectPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * One masked name per child, in list order, so popup index i is child i.
     */
    private List<String> getChildNameList() {
        List<String> childNames = new ArrayList<>();
        for (UserChildrenInfos.ChildVipInfosEntity item : childVipInfos) {
            childNames.add(StringUtils.mask(item.getChildName(), "*"));
        }
        return childNames;
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelEvent(View v) {
        AppManager.getInstance().finishCurrentActivity();
    }

    @OnClick(R.id.btn_yes)
    public void onYesEvent(View v) {
        // Orders for the currently selected child and the found user, so a successful search must
        // already have set childVipInfo and userInfo. The item id is sent as a String, while the
        // item number and order type pass through unchanged.
        vipOrderPresenter.openVip(true, packageType.getValue(), vipProduct.getProductId(),
                childVipInfo.getChildId(), userInfo.getUserId(), String.valueOf(urlParams.getItemId()),
                urlParams.getItemNum(), urlParams.getOrderType());
    }
}
