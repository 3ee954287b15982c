/*
 * Finance menu for one school with three tappable rows. Each row logs an analytics event tagged
 * with the school's name and id. Only the payment-reminder row also navigates, opening the
 * pay_remind route with the SchoolInfo. initView must run before any click, since onClick reads
 * the school that initView loads from the arguments.
 */
package com.renvovan.cicada.business.finance.view;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;

public class FinanceFragment extends BaseFragment {
    /**
     * Parcelable read from the "school_info" argument.
     */
    private SchoolInfo school;

    public FinanceFragment() {
        super(R.layout.fragment_finance);
    }

    @OnClick({R.id.ll_payremind, R.id.ll_approval, R.id.ll_cash})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_payremind:
                Analytics.getInstance().trackEventWithSchool(getActivity(), "B端财务·缴费提醒",
                        "B端财务·缴费提醒", school.getSchoolName(), school.getSchoolId());
                // The same SchoolInfo is forwarded under the same key to the reminder screen.
                Bundle bundle = new Bundle();
                bundle.putParcelable("school_info", school);
                Router.getInstance().open("yxb://pay_remind", bundle);
                break;
            // The approval and cash rows only record their event.
            case R.id.ll_approval:
                Analytics.getInstance().trackEventWithSchool(getActivity(), "B端财务·审批",
                        "B端财务·审批", school.getSchoolName(), school.getSchoolId());
                break;
            case R.id.ll_cash:
                Analytics.getInstance().trackEventWithSchool(getActivity(), "B端财务·提现",
                        "B端财务·提现", school.getSchoolName(), school.getSchoolId());
                break;
        }
    }

    @Override
    protected void initView() {
        school = getArguments().getParcelable("school_info");
    }

}
