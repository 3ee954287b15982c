package com.renvovan.cicada.business.approval.presenter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.approval.api.ApprovalApi;
import com.renvovan.cicada.business.approval.domain.ApprovalDetail;
import com.renvovan.cicada.business.approval.domain.BaseApproval;
import com.renvovan.cicada.business.approval.domain.DetailInfo;
import com.renvovan.cicada.business.approval.domain.IncomeRecordList;
import com.renvovan.cicada.business.approval.domain.LeaveDetailInfo;
import com.renvovan.cicada.business.approval.domain.LeaveSettlement;
import com.renvovan.cicada.business.approval.domain.PaymentDetailJoin;
import com.renvovan.cicada.business.approval.domain.RefundItem;
import com.renvovan.cicada.business.approval.domain.RefundRecordInfo;
import com.renvovan.cicada.business.approval.view.ApprovalDetailView;
import com.renvovan.cicada.business.approval.view.ApprovalListView;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApprovalPresenter extends BasePresenter {

    private ApprovalDetailView detailView;
    private ApprovalListView listView;

    public ApprovalPresenter(ApprovalDetailView approvalDetailView) {
        this.detailView = approvalDetailView;
    }

    public ApprovalPresenter(ApprovalListView approvalListView) {
        this.listView = approvalListView;
    }

    /*审批操作*/
    public void updateApprovalResult(Long orgId, Long approveId, int result) {
        detailView.showWaitDialog();
        ApprovalApi api = ServiceFactory.create(ApprovalApi.class, "&schoolId=" + orgId);
        addSubscription(api.postApproveResultDetail(new Request.Builder()
                .withParam("approveId", approveId)
                .withParam("result", result)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ApprovalDetail>() {
                    @Override
                    public void onNext(ApprovalDetail response) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            if (detailView != null) {
                                detailView.onApproveSuccess(response);
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            if (detailView != null) {
                                detailView.onApproveFailed(code, "");
                                AppSessionHelper.handleErrorCode(code, msg);
                            }
                        }
                    }

                })
        );

    }

    public void confirmApproval(Long orgId, Long approveId, int result) {
        detailView.showWaitDialog();
        ApprovalApi api = ServiceFactory.create(ApprovalApi.class, "&schoolId=" + orgId);
        addSubscription(api.postApproveResult(new Request.Builder()
                .withParam("approveId", approveId)
                .withParam("result", result)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onNext(ResponseEmpty response) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            if (detailView != null) {
                                detailView.showNoUpdate();
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            if (detailView != null) {
                                detailView.onApproveFailed(code, "");
                                AppSessionHelper.handleErrorCode(code, msg);
                            }
                        }
                    }
                })
        );
    }


    public void loadPendingList(Long orgId, int pageNum) {
        ApprovalApi api = ServiceFactory.create(ApprovalApi.class, "&schoolId=" + orgId + "&pageIndex=" + pageNum + "&pageSize=10");
        addSubscription(api.fetchTodoList(new Request.Builder()
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseApproval>() {
                    @Override
                    public void onNext(BaseApproval response) {
                        if (!listView.isDestroy() && listView != null) {
                            if (response != null) {
                                listView.showApprovals(response.getRows());
                            } else {
                                listView.onLoadFinished();
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        if (!listView.isDestroy()) {
                            if (listView != null) {
                                listView.onLoadFinished();
                            }
                            AppSessionHelper.handleErrorCode(code, msg);
                        }
                    }

                })
        );
    }

    public void loadApprovedList(Long orgId, int pageNum) {
        ApprovalApi api = ServiceFactory.create(ApprovalApi.class, "&schoolId=" + orgId + "&pageIndex=" + pageNum + "&pageSize=10");
        addSubscription(api.fetchProcessedList(new Request.Builder()
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseApproval>() {
                    @Override
                    public void onNext(BaseApproval response) {
                        if (!listView.isDestroy() && listView != null) {
                            if (response != null) {
                                listView.showApprovals(response.getRows());
                            } else {
                                listView.onLoadFinished();
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        if (!listView.isDestroy()) {
                            if (listView != null) {
                                listView.onLoadFinished();
                            }
                            AppSessionHelper.handleErrorCode(code, msg);
                        }
                    }

                })
        );
    }

    public void loadCopiedList(Long orgId, int pageNum) {
        ApprovalApi api = ServiceFactory.create(ApprovalApi.class, "&schoolId=" + orgId + "&pageIndex=" + pageNum + "&pageSize=10");
        addSubscription(api.fetchCommitList(new Request.Builder()
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseApproval>() {
                    @Override
                    public void onNext(BaseApproval response) {
                        if (!listView.isDestroy() && listView != null) {
                            if (response != null) {
                                listView.showApprovals(response.getRows());
                            } else {
                                listView.onLoadFinished();
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        if (!listView.isDestroy()) {
                            if (listView != null) {
                                listView.onLoadFinished();
                            }
                            AppSessionHelper.handleErrorCode(code, msg);
                        }
                    }

                })
        );
    }

    /*加载审批详情*/
    public void loadDetail(Long approveId, int approveType) {
        detailView.showWaitDialog();
        ApprovalApi api = ServiceFactory.create(ApprovalApi.class);
        addSubscription(api.fetchApprovalDetail(new Request.Builder()
                .withParam("", approveId)
                .withParam("approveType", approveType)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ApprovalDetail>() {
                    @Override
                    public void onNext(ApprovalDetail response) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            if (detailView != null) {
                                detailView.showDetail(response);
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, msg);
                        }
                    }

                })
        );
    }

    public void loadLeaveDetail(Long approveId, int approveType) {
        detailView.showWaitDialog();
        ApprovalApi api = ServiceFactory.create(ApprovalApi.class);
        addSubscription(api.fetchLeaveDetail(new Request.Builder()
                .withParam("", approveId)
                .withParam("approveType", approveType)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<LeaveDetailInfo>() {
                    @Override
                    public void onNext(LeaveDetailInfo response) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            if (detailView != null) {
                                detailView.showLeaveDetail(response);
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, msg);
                        }
                    }

                })
        );
    }


    /*设置关键字样式*/
    public SpannableStringBuilder buildLabelSpan(String money) {
        SpannableStringBuilder ssbMoney = new SpannableStringBuilder();
        SpannableString title = new SpannableString("");
        title.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, "".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString contentLabel = new SpannableString(money);
        contentLabel.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssbMoney.append(title).append("  ").append(contentLabel);
        return ssbMoney;
    }

    /*详情标题形式*/
    public String getTypeTitle(int approveType) {
        switch (approveType) {
            case 2:
                return "";
            case 3:
                return "";
            case 4:
                return "";
            case 5:
                return "";
            case 6:
                return "";
            case 7:
                return "";
            case 8:
                return "";
            case 9:
                return "";
            case 10:
                return "";
            case 11:
                return "";
            case 12:
                return "";
            case 13:
                return "";
            default:
                return "";
        }
    }

    /*各种类型详情的不同显示样式*/
    public List<DetailInfo> buildDetailInfos(ApprovalDetail approval, int approveType, DecimalFormat decimalFormat) {
        List<DetailInfo> list = new ArrayList<>();

        switch (approveType) {
            case 6:
                DetailInfo info1 = new DetailInfo();
                info1.setKey("");
                info1.setValue(approval.getAccountingNumber());
                list.add(info1);

                DetailInfo info2 = new DetailInfo();
                info2.setKey("");
                if (approval.getBasicStatus() == 0) {
                    info2.setValue("");
                } else {
                    info2.setValue("");
                }
                list.add(info2);

                DetailInfo info3 = new DetailInfo();
                info3.setKey("");
                if (approval.getAuditStatus() == 0) {
                    info3.setValue("");
                } else {
                    info3.setValue("");
                }
                list.add(info3);

                DetailInfo info4 = new DetailInfo();
                info4.setKey("");
                info4.setValue(DateUtils.format(approval.getCreateDateAsDate(), "yyyy.MM.dd HH:mm"));
                list.add(info4);

                DetailInfo info5 = new DetailInfo();
                info5.setKey("");
                info5.setValue(approval.getRegisterName());
                list.add(info5);

                DetailInfo info11 = new DetailInfo();
                info11.setKey("收入发生日期");
                info11.setValue(DateUtils.format(approval.getRegistTime(), "yyyy.MM.dd"));
                list.add(info11);

                DetailInfo info12 = new DetailInfo();
                info12.setKey("");
                info12.setValue(approval.getProofCount());
                list.add(info12);

                DetailInfo info13 = new DetailInfo();
                info13.setKey("");
                info13.setValue(approval.getProofNumber());
                list.add(info13);

                DetailInfo info6 = new DetailInfo();
                info6.setKey("");
                info6.setValue(approval.getBankAccountName());
                list.add(info6);

                DetailInfo info7 = new DetailInfo();
                info7.setKey("");

                info7.setValue(decimalFormat.format(approval.getRemainAmount() / 100.0));
                list.add(info7);

                break;
            case 8:
            case 9:
                DetailInfo info21 = new DetailInfo();
                if (8 == approveType) {
                    info21.setKey("");
                } else {
                    info21.setKey("支出预算单号");
                }
                info21.setValue(approval.getBudgetNumber());
                list.add(info21);

                DetailInfo info22 = new DetailInfo();
                info22.setKey("");
                if (approval.getBasicStatus() == 0) {
                    info22.setValue("");
                } else {
                    info22.setValue("");
                }
                list.add(info22);

                DetailInfo info23 = new DetailInfo();
                info23.setKey("");
                if (approval.getAuditStatus() == 0) {
                    info23.setValue("");
                } else {
                    info23.setValue("");
                }
                list.add(info23);

                DetailInfo info24 = new DetailInfo();
                info24.setKey("");
                info24.setValue(DateUtils.format(approval.getRegistTime(), "yyyy.MM.dd HH:mm"));
                list.add(info24);

                DetailInfo info25 = new DetailInfo();
                info25.setKey("");
                info25.setValue(approval.getRegisterName());
                list.add(info25);

                DetailInfo info26 = new DetailInfo();
                info26.setKey("");
                info26.setValue(approval.getHandlerName());
                list.add(info26);

                DetailInfo info27 = new DetailInfo();
                info27.setKey("");
                info27.setValue(approval.getSemester());
                list.add(info27);
                break;

            case 2:
                DetailInfo info31 = new DetailInfo();
                info31.setKey("支出记账单号");
                info31.setValue(approval.getPayMainNum());
                list.add(info31);

                DetailInfo info32 = new DetailInfo();
                info32.setKey("");
                if (1 == approval.getPayCancelStatus()) {
                    info32.setValue("");
                } else {
                    info32.setValue("");
                }
                list.add(info32);

                DetailInfo info33 = new DetailInfo();
                info33.setKey("");
                info33.setValue(approval.getCurrentAuditLabel());
                list.add(info33);

                DetailInfo info34 = new DetailInfo();
                info34.setKey("");
                info34.setValue(DateUtils.format(approval.getCreateDate(), "yyyy.MM.dd HH:mm"));
                list.add(info34);

                DetailInfo info35 = new DetailInfo();
                info35.setKey("");
                info35.setValue(approval.getPayRegisterName());
                list.add(info35);

                DetailInfo info36 = new DetailInfo();
                info36.setKey("");
                info36.setValue(approval.getPayHandleName());
                list.add(info36);

                DetailInfo info37 = new DetailInfo();
                info37.setKey("支出发生日期");
                info37.setValue(DateUtils.format(approval.getPaymentDate(), "yyyy.MM.dd"));
                list.add(info37);

                DetailInfo info38 = new DetailInfo();
                info38.setKey("预计支出日期");
                info38.setValue(DateUtils.format(approval.getPayAimDate(), "yyyy.MM.dd"));
                list.add(info38);

                DetailInfo info39 = new DetailInfo();
                info39.setKey("");
                info39.setValue(approval.getInfoName());
                list.add(info39);
                break;

            case 5:
                DetailInfo info41 = new DetailInfo();
                info41.setKey("");
                info41.setValue(DateUtils.format(approval.getDayBalanceDate(), "yyyy-MM-dd"));
                list.add(info41);

                DetailInfo info42 = new DetailInfo();
                info42.setKey("");
                info42.setValue(approval.getDayBalanceManName());
                list.add(info42);

                DetailInfo info43 = new DetailInfo();
                info43.setKey("");
                info43.setValue(approval.getDayAuditManName());
                list.add(info43);

                DetailInfo info44 = new DetailInfo();
                info44.setKey("");
                info44.setValue(DateUtils.format(approval.getDayAuditDate(), "yyyy-MM-dd"));
                list.add(info44);

                DetailInfo info45 = new DetailInfo();
                info45.setKey("");
                if (1 == approval.getDayAuditStatus()) {
                    info45.setValue("");
                } else {
                    info45.setValue("");
                }
                list.add(info45);

                // 笔数去掉小数部分
                DetailInfo info46 = new DetailInfo();
                info46.setKey("");
                if (!TextUtils.isEmpty(approval.getDayChargeNum())) {
                    if (approval.getDayChargeNum().contains(".")) {
                        info46.setValue(approval.getDayChargeNum().substring(0, approval.getDayChargeNum().indexOf(".")));
                    } else {
                        info46.setValue(approval.getDayChargeNum());
                    }
                } else {
                    info46.setValue("0");
                }

                list.add(info46);
                DetailInfo info46_2 = new DetailInfo();
                info46_2.setKey("");
                if (approval.getDayChargeMoney() != null) {
                    info46_2.setValue(decimalFormat.format( approval.getDayChargeMoney() / 100.0));
                } else {
                    info46_2.setValue("0.00");
                }
                list.add(info46_2);

                DetailInfo info47 = new DetailInfo();
                info47.setKey("收费作废笔数");
                if (!TextUtils.isEmpty(approval.getDayChargeCancelNum())) {
                    if (approval.getDayChargeCancelNum().contains(".")) {
                        info47.setValue(approval.getDayChargeCancelNum().substring(0, approval.getDayChargeCancelNum().indexOf(".")));
                    } else {
                        info47.setValue(approval.getDayChargeCancelNum());
                    }
                } else {
                    info47.setValue("0");
                }

                list.add(info47);
                DetailInfo info47_2 = new DetailInfo();
                info47_2.setKey("收费作废金额");
                if (approval.getDayChargeCancelMoney() != null) {
                    info47_2.setValue(decimalFormat.format(approval.getDayChargeCancelMoney() / 100.0));
                } else {
                    info47_2.setValue("0.00");
                }
                list.add(info47_2);
                DetailInfo info48 = new DetailInfo();
                info48.setKey("");
                if (!TextUtils.isEmpty(approval.getDayCashNum())) {
                    if (approval.getDayCashNum().contains(".")) {
                        info48.setValue(approval.getDayCashNum().substring(0, approval.getDayCashNum().indexOf(".")));
                    } else {
                        info48.setValue(approval.getDayCashNum());
                    }
                } else {
                    info48.setValue("0");
                }
                list.add(info48);
                DetailInfo info48_2 = new DetailInfo();
                info48_2.setKey("");
                if (approval.getDayCashMoney() != null) {
                    info48_2.setValue(decimalFormat.format(approval.getDayCashMoney() / 100.0));
                } else {
                    info48_2.setValue("0.00");
                }
                list.add(info48_2);
                DetailInfo info49 = new DetailInfo();
                info49.setKey("");
                if (!TextUtils.isEmpty(approval.getDayTransferNum())) {
                    if (approval.getDayTransferNum().contains(".")) {
                        info49.setValue(approval.getDayTransferNum().substring(0, approval.getDayTransferNum().indexOf(".")));
                    } else {
                        info49.setValue(approval.getDayTransferNum());
                    }
                } else {
                    info49.setValue("0");
                }
                list.add(info49);
                DetailInfo info49_2 = new DetailInfo();
                info49_2.setKey("");
                if (approval.getDayTransferMoney() != null) {
                    info49_2.setValue(decimalFormat.format( approval.getDayTransferMoney() / 100.0));
                } else {
                    info49_2.setValue("0.00");
                }
                list.add(info49_2);
                DetailInfo info50 = new DetailInfo();
                info50.setKey("");
                if (!TextUtils.isEmpty(approval.getDayPosswipcardNum())) {
                    if (approval.getDayPosswipcardNum().contains(".")) {
                        info50.setValue(approval.getDayPosswipcardNum().substring(0, approval.getDayPosswipcardNum().indexOf(".")));
                    } else {
                        info50.setValue(approval.getDayPosswipcardNum());
                    }
                } else {
                    info50.setValue("0");
                }
                list.add(info50);
                DetailInfo info50_2 = new DetailInfo();
                info50_2.setKey("");
                if (approval.getDayPosswipcardMoney() != null) {
                    info50_2.setValue(decimalFormat.format(approval.getDayPosswipcardMoney() / 100.0));
                } else {
                    info50_2.setValue("0.00");
                }
                list.add(info50_2);
                DetailInfo info51 = new DetailInfo();
                info51.setKey("");
                if (!TextUtils.isEmpty(approval.getDayZfbNum())) {
                    if (approval.getDayZfbNum().contains(".")) {
                        info51.setValue(approval.getDayZfbNum().substring(0, approval.getDayZfbNum().indexOf(".")));
                    } else {
                        info51.setValue(approval.getDayZfbNum());
                    }
                } else {
                    info51.setValue("0");
                }
                list.add(info51);
                DetailInfo info51_2 = new DetailInfo();
                info51_2.setKey("");
                if (approval.getDayZfbMoney() != null) {
                    info51_2.setValue(decimalFormat.format(approval.getDayZfbMoney() / 100.0));
                } else {
                    info51_2.setValue("0.00");
                }
                list.add(info51_2);
                DetailInfo info52 = new DetailInfo();
                info52.setKey("");
                if (!TextUtils.isEmpty(approval.getDayJyjfNum())) {
                    if (approval.getDayJyjfNum().contains(".")) {
                        info52.setValue(approval.getDayJyjfNum().substring(0, approval.getDayJyjfNum().indexOf(".")));
                    } else {
                        info52.setValue(approval.getDayJyjfNum());
                    }
                } else {
                    info52.setValue("0");
                }
                list.add(info52);
                DetailInfo info52_2 = new DetailInfo();
                info52_2.setKey("");
                if (approval.getDayJyjfMoney() != null) {
                    info52_2.setValue(decimalFormat.format(approval.getDayJyjfMoney() / 100.0));
                } else {
                    info52_2.setValue("0.00");
                }
                list.add(info52_2);
                DetailInfo info53 = new DetailInfo();
                info53.setKey("");
                if (!TextUtils.isEmpty(approval.getDayWxPayNum())) {
                    if (approval.getDayWxPayNum().contains(".")) {
                        info53.setValue(approval.getDayWxPayNum().substring(0, approval.getDayWxPayNum().indexOf(".")));
                    } else {
                        info53.setValue(approval.getDayWxPayNum());
                    }
                } else {
                    info53.setValue("0");
                }
                list.add(info53);
                DetailInfo info53_2 = new DetailInfo();
                info53_2.setKey("");
                if (approval.getDayWxPayMoney() != null) {
                    info53_2.setValue(decimalFormat.format(approval.getDayWxPayMoney() / 100.0));
                } else {
                    info53_2.setValue("0.00");
                }
                list.add(info53_2);
                DetailInfo info54 = new DetailInfo();
                info54.setKey("");
                if (!TextUtils.isEmpty(approval.getDayWxJyjfNum())) {
                    if (approval.getDayWxJyjfNum().contains(".")) {
                        info54.setValue(approval.getDayWxJyjfNum().substring(0, approval.getDayWxJyjfNum().indexOf(".")));
                    } else {
                        info54.setValue(approval.getDayWxJyjfNum());
                    }
                } else {
                    info54.setValue("0");
                }
                list.add(info54);
                DetailInfo info54_2 = new DetailInfo();
                info54_2.setKey("");
                if (approval.getDayWxJyjfMoney() != null) {
                    info54_2.setValue(decimalFormat.format( approval.getDayWxJyjfMoney() / 100.0));
                } else {
                    info54_2.setValue("0.00");
                }
                list.add(info54_2);

                DetailInfo info55 = new DetailInfo();
                info55.setKey("示例分期笔数");
                if (!TextUtils.isEmpty(approval.getDayTlfqJyjfNum())) {
                    if (approval.getDayTlfqJyjfNum().contains(".")) {
                        info55.setValue(approval.getDayTlfqJyjfNum().substring(0, approval.getDayTlfqJyjfNum().indexOf(".")));
                    } else {
                        info55.setValue(approval.getDayTlfqJyjfNum());
                    }
                } else {
                    info55.setValue("0");
                }
                list.add(info55);
                DetailInfo info55_2 = new DetailInfo();
                info55_2.setKey("示例分期金额");
                if (approval.getDayTlfqJyjfMoney() != null) {
                    info55_2.setValue(decimalFormat.format( approval.getDayTlfqJyjfMoney() / 100.0));
                } else {
                    info55_2.setValue("0.00");
                }
                list.add(info55_2);
                DetailInfo info55_3 = new DetailInfo();
                info55_3.setKey("示例分期结算金额");
                if (approval.getFqbalanceMoney() != null) {
                    info55_3.setValue(decimalFormat.format( approval.getFqbalanceMoney() / 100.0));
                } else {
                    info55_3.setValue("0.00");
                }
                list.add(info55_3);

                DetailInfo info56 = new DetailInfo();
                info56.setKey("");
                if (!TextUtils.isEmpty(approval.getDayReturnNum())) {
                    if (approval.getDayReturnNum().contains(".")) {
                        info56.setValue(approval.getDayReturnNum().substring(0, approval.getDayReturnNum().indexOf(".")));
                    } else {
                        info56.setValue(approval.getDayReturnNum());
                    }
                } else {
                    info56.setValue("0");
                }
                list.add(info56);
                DetailInfo info56_2 = new DetailInfo();
                info56_2.setKey("");
                if (approval.getDayReturnMoney() != null) {
                    info56_2.setValue(decimalFormat.format(approval.getDayReturnMoney() / 100.0));
                } else {
                    info56_2.setValue("0.00");
                }
                list.add(info56_2);
                DetailInfo info57 = new DetailInfo();
                info57.setKey("退费作废笔数");
                if (!TextUtils.isEmpty(approval.getDayReturnCancelNum())) {
                    if (approval.getDayReturnCancelNum().contains(".")) {
                        info57.setValue(approval.getDayReturnCancelNum().substring(0, approval.getDayReturnCancelNum().indexOf(".")));
                    } else {
                        info57.setValue(approval.getDayReturnCancelNum());
                    }
                } else {
                    info57.setValue("0");
                }
                list.add(info57);
                DetailInfo info57_2 = new DetailInfo();
                info57_2.setKey("退费作废金额");

                if (approval.getDayReturnCancelMoney() != null) {
                    info57_2.setValue(decimalFormat.format( approval.getDayReturnCancelMoney() / 100.0));
                } else {
                    info57_2.setValue("0.00");
                }
                list.add(info57_2);

                break;
            case 10:
            case 11:
            case 12:
            case 13:

                DetailInfo info61 = new DetailInfo();
                info61.setKey("");
                info61.setValue(approval.getCode());
                list.add(info61);

                DetailInfo info62 = new DetailInfo();
                info62.setKey("");
                if (1 == approval.getCancelStatus()) {
                    info62.setValue("");
                } else {
                    info62.setValue("");
                }
                list.add(info62);

                DetailInfo info63 = new DetailInfo();
                info63.setKey("");

                if(10 == approveType || 12 == approveType){
                    info63.setValue(approval.getCurrentAuditName());
                }else{
                    if (null !=approval.getAuditorStatus()) {
                        if(approval.getAuditorStatus().intValue() == 0){
                            info63.setValue("");
                        }else{
                            info63.setValue("");
                        }
                    }
                }
                list.add(info63);

                DetailInfo info63_2 = new DetailInfo();

                if(10 == approveType || 12 == approveType){
                    info63_2.setKey("");
                    if (1 == approval.getReqStatus()) {
                        info63_2.setValue("");
                    } else {
                        info63_2.setValue("");
                    }
                }else{
                    info63_2.setKey("");
                    if (1 == approval.getReqStatus()) {
                        info63_2.setValue("");
                    } else {
                        info63_2.setValue("");
                    }
                }
                list.add(info63_2);

                DetailInfo info64 = new DetailInfo();
                info64.setKey("");
                info64.setValue(approval.getPostUserName());
                list.add(info64);

                DetailInfo info65 = new DetailInfo();
                info65.setKey("");
                info65.setValue(DateUtils.format(approval.getPostTime(), "yyyy.MM.dd"));
                list.add(info65);

                DetailInfo info66 = new DetailInfo();
                String keyNumber = "";
                if(10 == approveType || 12 == approveType){
                    info66.setKey("");
                    keyNumber= "";
                }else{
                    info66.setKey("");
                    keyNumber= "";
                }

                if (1 == approval.getApplyType()) {
                    info66.setValue("" + keyNumber);
                    list.add(info66);

                    DetailInfo info72 = new DetailInfo();
                    info72.setKey(keyNumber+"");
                    info72.setValue(approval.getClassName());
                    list.add(info72);


                } else if (2 == approval.getApplyType()) {
                    info66.setValue("" + keyNumber);
                    list.add(info66);

                    DetailInfo info72 = new DetailInfo();
                    info72.setKey(keyNumber+"");
                    info72.setValue(approval.getDepartmentName());
                    list.add(info72);
                } else {
                    info66.setValue("" + keyNumber);
                    list.add(info66);
                }

                DetailInfo info67 = new DetailInfo();
                info67.setKey(keyNumber+"");
                info67.setValue(approval.getApplyUserName());
                list.add(info67);

                if(10 == approveType || 12 == approveType){
                    DetailInfo info68 = new DetailInfo();
                    info68.setKey("");
                    info68.setValue(approval.getBusinessCompany());
                    list.add(info68);
                }

                break;
            case 7:
                DetailInfo info71 = new DetailInfo();
                info71.setKey("");
                info71.setValue(DateUtils.format(approval.getTransferTime(), "yyyy-MM-dd"));
                list.add(info71);
                DetailInfo info72 = new DetailInfo();
                info72.setKey("");
                if (approval.getBasicStatus() == 0) {
                    info72.setValue("");
                } else {
                    info72.setValue("");
                }
                list.add(info72);

                DetailInfo info73 = new DetailInfo();
                info73.setKey("");
                if (approval.getAuditStatus() == 0) {
                    info73.setValue("");
                } else {
                    info73.setValue("");
                }
                list.add(info73);

                DetailInfo info74 = new DetailInfo();
                info74.setKey("");
                info74.setValue(approval.getHandlerName());
                list.add(info74);

                DetailInfo info75 = new DetailInfo();
                info75.setKey("");
                info75.setValue(approval.getBankAccountToName());
                list.add(info75);

                DetailInfo info76 = new DetailInfo();
                info76.setKey("");
                info76.setValue(decimalFormat.format(approval.getRemainAmountTo() / 100.0));
                list.add(info76);

                DetailInfo info77 = new DetailInfo();
                info77.setKey("");
                info77.setValue(approval.getBankAccountFromName());
                list.add(info77);

                DetailInfo info78 = new DetailInfo();
                info78.setKey("");
                info78.setValue(decimalFormat.format(approval.getRemainAmountFrom() / 100.0));
                list.add(info78);

                DetailInfo info79 = new DetailInfo();
                info79.setKey("");
                info79.setValue(decimalFormat.format(approval.getAmount() / 100.0));
                list.add(info79);
                break;

            case 3:
                DetailInfo info113 = new DetailInfo();
                info113.setKey("");
                info113.setValue(approval.getRefundNum());
                list.add(info113);

                DetailInfo info114 = new DetailInfo();
                info114.setKey("");
                if (approval.getBasicStatus() == 0) {
                    info114.setValue("");
                } else {
                    info114.setValue("");
                }
                list.add(info114);

                DetailInfo info115 = new DetailInfo();
                info115.setKey("");

                info115.setValue(approval.getCurrentAuditLabel());

                list.add(info115);

                DetailInfo info116 = new DetailInfo();
                info116.setKey("记录生成日期");
                info116.setValue(DateUtils.format(approval.getRegistTime(), "yyyy.MM.dd"));
                list.add(info116);

                DetailInfo info117 = new DetailInfo();
                info117.setKey("");
                info117.setValue(approval.getRegistrantName());
                list.add(info117);

                DetailInfo info118 = new DetailInfo();
                info118.setKey("");
                info118.setValue(approval.getStudentName());
                list.add(info118);

                DetailInfo info111_2 = new DetailInfo();
                info111_2.setKey("");
                info111_2.setValue(approval.getClassName());
                list.add(info111_2);

                DetailInfo info119 = new DetailInfo();
                info119.setKey("退费发生日期");
                info119.setValue(DateUtils.format(approval.getRefundDate(), "yyyy.MM.dd"));
                list.add(info119);

                DetailInfo info120 = new DetailInfo();
                info120.setKey("");
                if (approval.getRefundCategory() == 0) {
                    info120.setValue("");
                } else {
                    info120.setValue("");
                }
                list.add(info120);

                DetailInfo info121 = new DetailInfo();
                info121.setKey("");
                if (approval.getRefundReason() == 0) {
                    info121.setValue("");
                } else if (1 == approval.getRefundReason()) {
                    info121.setValue("");
                } else {
                    info121.setValue("");
                }
                list.add(info121);
                break;


            case 4:
                DetailInfo info122 = new DetailInfo();
                info122.setKey("");
                info122.setValue(DateUtils.format(approval.getLeaveDate(), "yyyy-MM"));
                list.add(info122);
                DetailInfo info123 = new DetailInfo();
                info123.setKey("");
                info123.setValue(approval.getRegistrantName());
                list.add(info123);

                DetailInfo info124 = new DetailInfo();
                info124.setKey("");
                info124.setValue(DateUtils.format(approval.getRegistTime(), "yyyy.MM.dd HH:mm"));
                list.add(info124);

                DetailInfo info125 = new DetailInfo();
                info125.setKey("");
                if (TextUtils.isEmpty(approval.getRemark())) {
                    info125.setValue("");
                } else {
                    info125.setValue(approval.getRemark());
                }
                list.add(info125);

                DetailInfo info126 = new DetailInfo();
                info126.setKey("");
                info126.setValue(approval.getStudentName());
                list.add(info126);

                DetailInfo info127 = new DetailInfo();
                info127.setKey("");
                info127.setValue(approval.getClassName());
                list.add(info127);

                DetailInfo info127_2 = new DetailInfo();
                info127_2.setKey("");
                info127_2.setValue(approval.getLeaveDays());
                list.add(info127_2);

                DetailInfo info128 = new DetailInfo();
                info128.setKey(approval.getRefundName());
                info128.setValue(decimalFormat.format(approval.getAmount() / 100.0));
                list.add(info128);
                break;
        }

        return list;
    }

    public List<DetailInfo> bindTotalMoney(ApprovalDetail detailData, int approveType, DecimalFormat decimalFormat, TextView tvTotalMoney) {
        List<DetailInfo> infoList = new ArrayList<>();
        switch (approveType) {
            case 6:
                if (CollectionUtils.isNotEmpty(detailData.getIncomeRecordList())) {
                    Double total = 0D;
                    for (IncomeRecordList incomeRecordList : detailData.getIncomeRecordList()) {
                        if (incomeRecordList.getIncomeItem() != null) {
                            DetailInfo detailInfo = new DetailInfo();
                            detailInfo.setKey(incomeRecordList.getIncomeItem().getName());
                            detailInfo.setMoney(incomeRecordList.getAmount());
                            infoList.add(detailInfo);
                            total += incomeRecordList.getAmount() ;
                        }
                    }
                    tvTotalMoney.setText(buildLabelSpan(decimalFormat.format(total / 100)));
                }
                break;
            case 8:
            case 9:
                if (CollectionUtils.isNotEmpty(detailData.getBudgetPaymentItemList())) {
                    Double total = 0D;
                    for (IncomeRecordList incomeRecordList : detailData.getBudgetPaymentItemList()) {
                        if (incomeRecordList.getPaymentItem() != null) {
                            DetailInfo detailInfo = new DetailInfo();
                            detailInfo.setKey(incomeRecordList.getPaymentItem().getName());
                            detailInfo.setMoney(incomeRecordList.getAmount());
                            infoList.add(detailInfo);
                            total += incomeRecordList.getAmount();
                        }
                    }
                    tvTotalMoney.setText(buildLabelSpan(decimalFormat.format(total / 100)));
                }
                break;
            case 2:
                if (CollectionUtils.isNotEmpty(detailData.getPaymentDetailJoin())) {
                    Double total = 0D;
                    for (PaymentDetailJoin paymentDetailJoin : detailData.getPaymentDetailJoin()) {
                        DetailInfo detailInfo = new DetailInfo();
                        detailInfo.setKey(paymentDetailJoin.getPayItemName());
                        detailInfo.setMoney(paymentDetailJoin.getPayDetailMoney());
                        infoList.add(detailInfo);
                        total += paymentDetailJoin.getPayDetailMoney();
                    }
                    tvTotalMoney.setText(buildLabelSpan(decimalFormat.format(total / 100)));
                }
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                if (CollectionUtils.isNotEmpty(detailData.getReqGoodsHistoryList())) {
                    Double total = 0D;
                    for (RefundRecordInfo reqGoodsHistoryList : detailData.getReqGoodsHistoryList()) {
                        DetailInfo detailInfo = new DetailInfo();
                        if (reqGoodsHistoryList.getCount() != null) {
                            detailInfo.setKey(reqGoodsHistoryList.getName() + "" + decimalFormat.format(reqGoodsHistoryList.getCount()));
                        } else {
                            detailInfo.setKey(reqGoodsHistoryList.getName());
                        }
                        if(10 != approveType && 12 != approveType){
                            detailInfo.setMoney(null);
                        }else if (reqGoodsHistoryList.getPrice() != null && reqGoodsHistoryList.getCount() != null) {
                            detailInfo.setMoney(reqGoodsHistoryList.getPrice()*reqGoodsHistoryList.getCount());
                        } else if (reqGoodsHistoryList.getPrice() != null) {
                            detailInfo.setMoney(reqGoodsHistoryList.getPrice());
                        }else{
                            detailInfo.setMoney(null);
                        }
                        infoList.add(detailInfo);

                        //如果金额为空，就不进行累加总和
                        if(detailInfo.getMoney() == null){
                            total = total;
                        }else{
                            total = total + detailInfo.getMoney();
                        }

                    }
                    if(10 != approveType && 12 != approveType){

                    }else{
                        tvTotalMoney.setText(buildLabelSpan(decimalFormat.format(total / 100)));
                    }

                }
                break;
            case 3:
                Double refundMoney = 0d;
                Double leaveMoney = 0d;
                if(CollectionUtils.isNotEmpty(detailData.getRefundRecordDTOList())){
                    for (RefundRecordInfo refundRecordInfo : detailData.getRefundRecordDTOList()) {
                        if (refundRecordInfo.getRefundItem() != null) {
                            DetailInfo detailInfo = new DetailInfo();
                            detailInfo.setKey(refundRecordInfo.getRefundItem().getName());
                            detailInfo.setMoney(refundRecordInfo.getRefundItem().getAmount()*refundRecordInfo.getCount());
                            infoList.add(detailInfo);
                            refundMoney += refundRecordInfo.getRefundItem().getAmount()*refundRecordInfo.getCount() ;
                        }
                    }
                }

                if(CollectionUtils.isNotEmpty(detailData.getLeaveSettlementDTOList())){

                    List<RefundItem> itemList = new ArrayList<>();
                    for (LeaveSettlement dto : detailData.getLeaveSettlementDTOList()) {
                        if(CollectionUtils.isNotEmpty(dto.getRefundItem())){
                            itemList.addAll(dto.getRefundItem());
                        }
                    }
                    if(itemList.size() > 0){
                        for (RefundItem refundItem : itemList) {
                            DetailInfo detailInfo = new DetailInfo();
                            detailInfo.setKey(refundItem.getName());
                            detailInfo.setMoney(refundItem.getAmount());
                            infoList.add(detailInfo);

                            leaveMoney += refundItem.getAmount() ;
                        }
                    }


                }

                tvTotalMoney.setText(buildLabelSpan(decimalFormat.format((refundMoney+leaveMoney) / 100)));


                break;
        }
        return infoList;
    }


}
