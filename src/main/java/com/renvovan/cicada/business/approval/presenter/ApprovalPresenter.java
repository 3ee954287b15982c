/*
 * Presenter behind the approval screens. It sends approve or confirm decisions, loads the paged
 * pending, processed and copied lists, and loads general and leave detail records. It also turns
 * an ApprovalDetail into ordered key/value rows and priced line items for display. Every network
 * method follows the same path: build an ApprovalApi through ServiceFactory with a query suffix,
 * run the call on the io scheduler, deliver results on the Android main thread, and register the
 * subscription with the base presenter through addSubscription. Which view field is usable depends
 * on the constructor: the detail and approval methods talk to detailView, and the three list
 * loaders talk to listView.
 */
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

/**
 * One instance serves either a detail screen or a list screen. The two-argument-free design means
 * the constructor choice, not a flag, decides which half of the API can be called.
 */
public class ApprovalPresenter extends BasePresenter {

    /**
     * Set only by the detail constructor and left null by the list constructor.
     * updateApprovalResult, confirmApproval, loadDetail and loadLeaveDetail dereference it before
     * any check, so they need an instance built with an ApprovalDetailView.
     */
    private ApprovalDetailView detailView;
    /**
     * Set only by the list constructor and left null by the detail constructor. loadPendingList,
     * loadApprovedList and loadCopiedList read it inside their callbacks, so they need an instance
     * built with an ApprovalListView.
     */
    private ApprovalListView listView;

    /**
     * Builds a presenter for a detail screen; listView stays null, so only the detail and approval
     * methods apply to this instance.
     */
    public ApprovalPresenter(ApprovalDetailView approvalDetailView) {
        this.detailView = approvalDetailView;
    }

    /**
     * Builds a presenter for a list screen; detailView stays null, so only the three paged list
     * loaders apply to this instance.
     */
    public ApprovalPresenter(ApprovalListView approvalListView) {
        this.listView = approvalListView;
    }

    /*审批操作*/
    public void updateApprovalResult(Long orgId, Long approveId, int result) {
        // The wait dialog is shown synchronously before the request starts. Both callbacks below
        // dismiss it only while the view reports it is not destroyed, so a destroyed screen is
        // never touched.
        detailView.showWaitDialog();
        // The school id travels as a query suffix handed to ServiceFactory rather than as a body
        // parameter. Long concatenation uses its string form, so orgId 42 yields "&schoolId=42".
        ApprovalApi api = ServiceFactory.create(ApprovalApi.class, "&schoolId=" + orgId);
        // The body carries approveId and the numeric result. subscribeOn(io) keeps the network
        // call off the UI thread, and observeOn(mainThread) lets the callbacks update views
        // directly. The subscription goes to addSubscription so the base presenter holds it
        // alongside the others.
        addSubscription(api.postApproveResultDetail(new Request.Builder()
                .withParam("approveId", approveId)
                .withParam("result", result)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ApprovalDetail>() {
                    // Success passes the ApprovalDetail returned by the server straight to
                    // onApproveSuccess, so the screen can redraw from the post-approval state
                    // without a second load.
                    @Override
                    public void onNext(ApprovalDetail response) {
                        // The isDestroy check comes first, so a response that arrives after the
                        // screen has gone does no UI work at all, including dismissing the dialog.
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            if (detailView != null) {
                                detailView.onApproveSuccess(response);
                            }
                        }
                    }

                    // On failure the view receives the error code with an empty message, and the
                    // server's message goes to AppSessionHelper.handleErrorCode for app-wide
                    // handling.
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

    /**
     * Sends the same approveId and result pair as updateApprovalResult, but to postApproveResult,
     * which returns an empty body. Success therefore calls showNoUpdate instead of handing back a
     * refreshed detail.
     */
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
                    // ResponseEmpty carries no data to forward; reaching onNext is itself the
                    // success signal.
                    @Override
                    public void onNext(ResponseEmpty response) {
                        // Same ordering as the other detail callbacks: check that the view is
                        // alive, dismiss the dialog, then notify the view.
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            if (detailView != null) {
                                detailView.showNoUpdate();
                            }
                        }
                    }

                    // Failure handling mirrors updateApprovalResult: the view gets the code
                    // through onApproveFailed, and the code plus message go to the session helper.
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


    /**
     * Loads one page of items awaiting the user's action. Paging is encoded entirely in the query
     * suffix with a fixed page size of 10. For orgId 7 and pageNum 2 the suffix is
     * "&schoolId=7&pageIndex=2&pageSize=10". The request body itself is empty.
     */
    public void loadPendingList(Long orgId, int pageNum) {
        ApprovalApi api = ServiceFactory.create(ApprovalApi.class, "&schoolId=" + orgId + "&pageIndex=" + pageNum + "&pageSize=10");
        // No dialog is shown for list loads; the list view's own loading state is ended through
        // showApprovals or onLoadFinished.
        addSubscription(api.fetchTodoList(new Request.Builder()
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseApproval>() {
                    // A non-null response hands its rows to showApprovals. A null response only
                    // ends loading, so the view keeps whatever it already shows.
                    @Override
                    public void onNext(BaseApproval response) {
                        // The list loaders check isDestroy before touching the view, so a page
                        // that arrives after the screen closes is dropped.
                        if (!listView.isDestroy() && listView != null) {
                            if (response != null) {
                                listView.showApprovals(response.getRows());
                            } else {
                                listView.onLoadFinished();
                            }
                        }
                    }

                    // On error the view is told loading finished, so paging or refresh indicators
                    // stop, and the code and message then go to the session helper.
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

    /**
     * Same flow and paging suffix as loadPendingList, but it calls fetchProcessedList, so the view
     * receives rows the user has already handled.
     */
    public void loadApprovedList(Long orgId, int pageNum) {
        ApprovalApi api = ServiceFactory.create(ApprovalApi.class, "&schoolId=" + orgId + "&pageIndex=" + pageNum + "&pageSize=10");
        addSubscription(api.fetchProcessedList(new Request.Builder()
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseApproval>() {
                    @Override
                    public void onNext(BaseApproval response) {
                        // As in the pending list, rows go to showApprovals and a null body only
                        // stops loading.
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
                        // The error path ends loading before reporting the code, which matches the
                        // pending list.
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

    /**
     * Same flow and paging suffix as the other two list loaders, but it calls fetchCommitList. All
     * three share showApprovals, so the view cannot tell which list a page came from unless it
     * tracks that itself.
     */
    public void loadCopiedList(Long orgId, int pageNum) {
        ApprovalApi api = ServiceFactory.create(ApprovalApi.class, "&schoolId=" + orgId + "&pageIndex=" + pageNum + "&pageSize=10");
        addSubscription(api.fetchCommitList(new Request.Builder()
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseApproval>() {
                    @Override
                    public void onNext(BaseApproval response) {
                        // A null response ends loading without changing the shown rows.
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
                        // Errors end loading and then go to AppSessionHelper, exactly as in the
                        // other list loaders.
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
        // Loads one approval record for display. The dialog is shown before the request and is
        // dismissed in both callbacks while the screen is alive.
        detailView.showWaitDialog();
        // Unlike the approve and list calls, no school id suffix is passed here; the one-argument
        // ServiceFactory.create is used.
        ApprovalApi api = ServiceFactory.create(ApprovalApi.class);
        // The request carries approveId and approveType. approveType also selects the row layout
        // later used by buildDetailInfos and bindTotalMoney.
        addSubscription(api.fetchApprovalDetail(new Request.Builder()
                .withParam("", approveId)
                .withParam("approveType", approveType)
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ApprovalDetail>() {
                    // The raw ApprovalDetail goes to showDetail; turning it into rows is left to
                    // the view, which can call buildDetailInfos and bindTotalMoney on this
                    // presenter.
                    @Override
                    public void onNext(ApprovalDetail response) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            if (detailView != null) {
                                detailView.showDetail(response);
                            }
                        }
                    }

                    // Failure only dismisses the dialog and delegates to the session helper; the
                    // view gets no dedicated failure callback here.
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

    /**
     * Same request shape and dialog handling as loadDetail, but it calls fetchLeaveDetail and
     * delivers a LeaveDetailInfo to showLeaveDetail.
     */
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
                        // As with loadDetail, a failed leave load only dismisses the dialog and
                        // reports the error code.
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
        // Builds a two-part styled label: a title segment, two spaces, then the money text. Each
        // segment gets its own ForegroundColorSpan over its full length. The caller passes an
        // already formatted string, for example "1234.56".
        SpannableStringBuilder ssbMoney = new SpannableStringBuilder();
        SpannableString title = new SpannableString("");
        // The span covers the title from index 0 to its length. SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text appended at either edge from inheriting the colour.
        title.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, "".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString contentLabel = new SpannableString(money);
        // The money span runs from 0 to money.length(), so for "12.50" it covers indices 0 to 5
        // and colours the whole amount.
        contentLabel.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Append order fixes the layout: title, then a two-space separator, then the coloured
        // money. The separator is a plain String and carries no span.
        ssbMoney.append(title).append("  ").append(contentLabel);
        return ssbMoney;
    }

    /*详情标题形式*/
    public String getTypeTitle(int approveType) {
        // Maps the approveType codes 2 to 13 to a heading string. Any other code falls through to
        // default. These are the same codes that select rows in buildDetailInfos and line items in
        // bindTotalMoney.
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
        // Builds the ordered key/value rows shown for one approval. Insertion order is display
        // order. Amount fields are divided by 100.0 and formatted with the caller's DecimalFormat,
        // so one format instance sets the decimals for every amount row. An approveType with no
        // case, such as 1 or 14, returns an empty list.
        List<DetailInfo> list = new ArrayList<>();

        // The cases group types that share a row layout: 6 alone; 8 with 9; 2 alone; 5 alone; 10
        // to 13 together; 7 alone; 3 alone; and 4 alone.
        switch (approveType) {
            case 6:
                DetailInfo accountingNumberRow = new DetailInfo();
                accountingNumberRow.setKey("");
                // The value comes straight from the getter with no null or empty substitution,
                // unlike the count and amount rows of type 5.
                accountingNumberRow.setValue(approval.getAccountingNumber());
                list.add(accountingNumberRow);

                DetailInfo incomeBasicStatusRow = new DetailInfo();
                incomeBasicStatusRow.setKey("");
                // basicStatus 0 selects the first label and any non-zero value selects the second,
                // so unexpected codes display like the non-zero case.
                if (approval.getBasicStatus() == 0) {
                    incomeBasicStatusRow.setValue("");
                } else {
                    incomeBasicStatusRow.setValue("");
                }
                list.add(incomeBasicStatusRow);

                DetailInfo incomeAuditStatusRow = new DetailInfo();
                incomeAuditStatusRow.setKey("");
                // auditStatus uses the same two-way split as basicStatus: 0 against everything
                // else.
                if (approval.getAuditStatus() == 0) {
                    incomeAuditStatusRow.setValue("");
                } else {
                    incomeAuditStatusRow.setValue("");
                }
                list.add(incomeAuditStatusRow);

                DetailInfo incomeCreateDateRow = new DetailInfo();
                incomeCreateDateRow.setKey("");
                // This type reads getCreateDateAsDate and formats it with minutes. Other types
                // format getCreateDate or getRegistTime instead.
                incomeCreateDateRow.setValue(DateUtils.format(approval.getCreateDateAsDate(), "yyyy.MM.dd HH:mm"));
                list.add(incomeCreateDateRow);

                DetailInfo incomeRegisterNameRow = new DetailInfo();
                incomeRegisterNameRow.setKey("");
                incomeRegisterNameRow.setValue(approval.getRegisterName());
                list.add(incomeRegisterNameRow);

                DetailInfo incomeRegistTimeRow = new DetailInfo();
                incomeRegistTimeRow.setKey("收入发生日期");
                // This row shows the date only, without a time part, using the dotted
                // year.month.day pattern.
                incomeRegistTimeRow.setValue(DateUtils.format(approval.getRegistTime(), "yyyy.MM.dd"));
                list.add(incomeRegistTimeRow);

                DetailInfo proofCountRow = new DetailInfo();
                proofCountRow.setKey("");
                proofCountRow.setValue(approval.getProofCount());
                list.add(proofCountRow);

                DetailInfo proofNumberRow = new DetailInfo();
                proofNumberRow.setKey("");
                proofNumberRow.setValue(approval.getProofNumber());
                list.add(proofNumberRow);

                DetailInfo bankAccountNameRow = new DetailInfo();
                bankAccountNameRow.setKey("");
                bankAccountNameRow.setValue(approval.getBankAccountName());
                list.add(bankAccountNameRow);

                DetailInfo remainAmountRow = new DetailInfo();
                remainAmountRow.setKey("");

                // The stored amount is divided by 100.0 before formatting. For example, 123456
                // becomes 1234.56, and a "0.00" pattern would render "1234.56".
                remainAmountRow.setValue(decimalFormat.format(approval.getRemainAmount() / 100.0));
                list.add(remainAmountRow);

                break;
            case 8:
            case 9:
                DetailInfo budgetNumberRow = new DetailInfo();
                // Types 8 and 9 share every row below; they differ only in the key of this first
                // number row.
                if (8 == approveType) {
                    budgetNumberRow.setKey("");
                } else {
                    budgetNumberRow.setKey("支出预算单号");
                }
                budgetNumberRow.setValue(approval.getBudgetNumber());
                list.add(budgetNumberRow);

                DetailInfo budgetBasicStatusRow = new DetailInfo();
                budgetBasicStatusRow.setKey("");
                if (approval.getBasicStatus() == 0) {
                    budgetBasicStatusRow.setValue("");
                } else {
                    budgetBasicStatusRow.setValue("");
                }
                list.add(budgetBasicStatusRow);

                DetailInfo budgetAuditStatusRow = new DetailInfo();
                budgetAuditStatusRow.setKey("");
                if (approval.getAuditStatus() == 0) {
                    budgetAuditStatusRow.setValue("");
                } else {
                    budgetAuditStatusRow.setValue("");
                }
                list.add(budgetAuditStatusRow);

                DetailInfo budgetRegistTimeRow = new DetailInfo();
                budgetRegistTimeRow.setKey("");
                // For types 8 and 9, registTime includes hours and minutes, while type 6 shows the
                // same field as a date only.
                budgetRegistTimeRow.setValue(DateUtils.format(approval.getRegistTime(), "yyyy.MM.dd HH:mm"));
                list.add(budgetRegistTimeRow);

                DetailInfo budgetRegisterNameRow = new DetailInfo();
                budgetRegisterNameRow.setKey("");
                budgetRegisterNameRow.setValue(approval.getRegisterName());
                list.add(budgetRegisterNameRow);

                DetailInfo budgetHandlerNameRow = new DetailInfo();
                budgetHandlerNameRow.setKey("");
                budgetHandlerNameRow.setValue(approval.getHandlerName());
                list.add(budgetHandlerNameRow);

                DetailInfo semesterRow = new DetailInfo();
                semesterRow.setKey("");
                semesterRow.setValue(approval.getSemester());
                list.add(semesterRow);
                // Type 8 and 9 detail rows carry no amount; their money lines come from
                // bindTotalMoney's budget item list.
                break;

            case 2:
                DetailInfo payMainNumRow = new DetailInfo();
                payMainNumRow.setKey("支出记账单号");
                payMainNumRow.setValue(approval.getPayMainNum());
                list.add(payMainNumRow);

                DetailInfo payCancelStatusRow = new DetailInfo();
                payCancelStatusRow.setKey("");
                // payCancelStatus 1 selects the first label and any other value the second. This
                // is the reverse of the 0-first checks used for basicStatus.
                if (1 == approval.getPayCancelStatus()) {
                    payCancelStatusRow.setValue("");
                } else {
                    payCancelStatusRow.setValue("");
                }
                list.add(payCancelStatusRow);

                DetailInfo payCurrentAuditLabelRow = new DetailInfo();
                payCurrentAuditLabelRow.setKey("");
                payCurrentAuditLabelRow.setValue(approval.getCurrentAuditLabel());
                list.add(payCurrentAuditLabelRow);

                DetailInfo payCreateDateRow = new DetailInfo();
                payCreateDateRow.setKey("");
                // Type 2 formats getCreateDate rather than getCreateDateAsDate, with the same
                // minute-level pattern.
                payCreateDateRow.setValue(DateUtils.format(approval.getCreateDate(), "yyyy.MM.dd HH:mm"));
                list.add(payCreateDateRow);

                DetailInfo payRegisterNameRow = new DetailInfo();
                payRegisterNameRow.setKey("");
                payRegisterNameRow.setValue(approval.getPayRegisterName());
                list.add(payRegisterNameRow);

                DetailInfo payHandleNameRow = new DetailInfo();
                payHandleNameRow.setKey("");
                payHandleNameRow.setValue(approval.getPayHandleName());
                list.add(payHandleNameRow);

                DetailInfo paymentDateRow = new DetailInfo();
                paymentDateRow.setKey("支出发生日期");
                // Two date-only rows follow. The first shows the actual payment date and the
                // second the planned one, both in dotted format.
                paymentDateRow.setValue(DateUtils.format(approval.getPaymentDate(), "yyyy.MM.dd"));
                list.add(paymentDateRow);

                DetailInfo payAimDateRow = new DetailInfo();
                payAimDateRow.setKey("预计支出日期");
                payAimDateRow.setValue(DateUtils.format(approval.getPayAimDate(), "yyyy.MM.dd"));
                list.add(payAimDateRow);

                DetailInfo infoNameRow = new DetailInfo();
                infoNameRow.setKey("");
                infoNameRow.setValue(approval.getInfoName());
                list.add(infoNameRow);
                break;

            case 5:
                DetailInfo dayBalanceDateRow = new DetailInfo();
                dayBalanceDateRow.setKey("");
                // Type 5 dates use a dash-separated pattern, unlike the dotted pattern of most
                // other types.
                dayBalanceDateRow.setValue(DateUtils.format(approval.getDayBalanceDate(), "yyyy-MM-dd"));
                list.add(dayBalanceDateRow);

                DetailInfo dayBalanceManNameRow = new DetailInfo();
                dayBalanceManNameRow.setKey("");
                dayBalanceManNameRow.setValue(approval.getDayBalanceManName());
                list.add(dayBalanceManNameRow);

                DetailInfo dayAuditManNameRow = new DetailInfo();
                dayAuditManNameRow.setKey("");
                dayAuditManNameRow.setValue(approval.getDayAuditManName());
                list.add(dayAuditManNameRow);

                DetailInfo dayAuditDateRow = new DetailInfo();
                dayAuditDateRow.setKey("");
                dayAuditDateRow.setValue(DateUtils.format(approval.getDayAuditDate(), "yyyy-MM-dd"));
                list.add(dayAuditDateRow);

                DetailInfo dayAuditStatusRow = new DetailInfo();
                dayAuditStatusRow.setKey("");
                // dayAuditStatus 1 selects the first label and every other value selects the
                // second.
                if (1 == approval.getDayAuditStatus()) {
                    dayAuditStatusRow.setValue("");
                } else {
                    dayAuditStatusRow.setValue("");
                }
                list.add(dayAuditStatusRow);

                // 笔数去掉小数部分
                DetailInfo dayChargeNumRow = new DetailInfo();
                dayChargeNumRow.setKey("");
                // Count strings are shown as whole numbers. Null or empty becomes "0", and
                // otherwise everything from the first dot onward is cut off. So "12.0" gives "12",
                // "12.9" also gives "12" because it truncates rather than rounds, and "3" stays
                // "3".
                if (!TextUtils.isEmpty(approval.getDayChargeNum())) {
                    if (approval.getDayChargeNum().contains(".")) {
                        dayChargeNumRow.setValue(approval.getDayChargeNum().substring(0, approval.getDayChargeNum().indexOf(".")));
                    } else {
                        dayChargeNumRow.setValue(approval.getDayChargeNum());
                    }
                } else {
                    dayChargeNumRow.setValue("0");
                }

                list.add(dayChargeNumRow);
                DetailInfo dayChargeMoneyRow = new DetailInfo();
                dayChargeMoneyRow.setKey("");
                // A null amount shows the literal "0.00", and otherwise the value is divided by
                // 100.0 and formatted. For example, 25050 becomes 250.5, shown as "250.50" with a
                // "0.00" pattern. The literal fallback does not follow decimalFormat, so it can
                // differ from a formatted zero.
                if (approval.getDayChargeMoney() != null) {
                    dayChargeMoneyRow.setValue(decimalFormat.format( approval.getDayChargeMoney() / 100.0));
                } else {
                    dayChargeMoneyRow.setValue("0.00");
                }
                list.add(dayChargeMoneyRow);

                DetailInfo dayChargeCancelNumRow = new DetailInfo();
                dayChargeCancelNumRow.setKey("收费作废笔数");
                // The cancelled-charge count follows the same empty-to-"0" and cut-at-first-dot
                // rule as the charge count above it.
                if (!TextUtils.isEmpty(approval.getDayChargeCancelNum())) {
                    if (approval.getDayChargeCancelNum().contains(".")) {
                        dayChargeCancelNumRow.setValue(approval.getDayChargeCancelNum().substring(0, approval.getDayChargeCancelNum().indexOf(".")));
                    } else {
                        dayChargeCancelNumRow.setValue(approval.getDayChargeCancelNum());
                    }
                } else {
                    dayChargeCancelNumRow.setValue("0");
                }

                list.add(dayChargeCancelNumRow);
                DetailInfo dayChargeCancelMoneyRow = new DetailInfo();
                dayChargeCancelMoneyRow.setKey("收费作废金额");
                // The cancelled-charge amount uses the same null-to-"0.00" and divide-by-100 rule
                // as the charge amount.
                if (approval.getDayChargeCancelMoney() != null) {
                    dayChargeCancelMoneyRow.setValue(decimalFormat.format(approval.getDayChargeCancelMoney() / 100.0));
                } else {
                    dayChargeCancelMoneyRow.setValue("0.00");
                }
                list.add(dayChargeCancelMoneyRow);
                DetailInfo dayCashNumRow = new DetailInfo();
                dayCashNumRow.setKey("");
                // Each payment channel below adds a count row followed by an amount row. Counts
                // use the cut-at-first-dot rule and amounts use the divide-by-100 rule, so
                // reordering these blocks reorders the screen.
                if (!TextUtils.isEmpty(approval.getDayCashNum())) {
                    if (approval.getDayCashNum().contains(".")) {
                        dayCashNumRow.setValue(approval.getDayCashNum().substring(0, approval.getDayCashNum().indexOf(".")));
                    } else {
                        dayCashNumRow.setValue(approval.getDayCashNum());
                    }
                } else {
                    dayCashNumRow.setValue("0");
                }
                list.add(dayCashNumRow);
                DetailInfo dayCashMoneyRow = new DetailInfo();
                dayCashMoneyRow.setKey("");
                if (approval.getDayCashMoney() != null) {
                    dayCashMoneyRow.setValue(decimalFormat.format(approval.getDayCashMoney() / 100.0));
                } else {
                    dayCashMoneyRow.setValue("0.00");
                }
                list.add(dayCashMoneyRow);
                DetailInfo dayTransferNumRow = new DetailInfo();
                dayTransferNumRow.setKey("");
                // The transfer count is handled like every other count: "7.00" becomes "7", and
                // null becomes "0".
                if (!TextUtils.isEmpty(approval.getDayTransferNum())) {
                    if (approval.getDayTransferNum().contains(".")) {
                        dayTransferNumRow.setValue(approval.getDayTransferNum().substring(0, approval.getDayTransferNum().indexOf(".")));
                    } else {
                        dayTransferNumRow.setValue(approval.getDayTransferNum());
                    }
                } else {
                    dayTransferNumRow.setValue("0");
                }
                list.add(dayTransferNumRow);
                DetailInfo dayTransferMoneyRow = new DetailInfo();
                dayTransferMoneyRow.setKey("");
                if (approval.getDayTransferMoney() != null) {
                    dayTransferMoneyRow.setValue(decimalFormat.format( approval.getDayTransferMoney() / 100.0));
                } else {
                    dayTransferMoneyRow.setValue("0.00");
                }
                list.add(dayTransferMoneyRow);
                DetailInfo dayPosswipcardNumRow = new DetailInfo();
                dayPosswipcardNumRow.setKey("");
                // The card count and amount pair follows the same two rules as the cash and
                // transfer pairs above it.
                if (!TextUtils.isEmpty(approval.getDayPosswipcardNum())) {
                    if (approval.getDayPosswipcardNum().contains(".")) {
                        dayPosswipcardNumRow.setValue(approval.getDayPosswipcardNum().substring(0, approval.getDayPosswipcardNum().indexOf(".")));
                    } else {
                        dayPosswipcardNumRow.setValue(approval.getDayPosswipcardNum());
                    }
                } else {
                    dayPosswipcardNumRow.setValue("0");
                }
                list.add(dayPosswipcardNumRow);
                DetailInfo dayPosswipcardMoneyRow = new DetailInfo();
                dayPosswipcardMoneyRow.setKey("");
                if (approval.getDayPosswipcardMoney() != null) {
                    dayPosswipcardMoneyRow.setValue(decimalFormat.format(approval.getDayPosswipcardMoney() / 100.0));
                } else {
                    dayPosswipcardMoneyRow.setValue("0.00");
                }
                list.add(dayPosswipcardMoneyRow);
                DetailInfo dayZfbNumRow = new DetailInfo();
                dayZfbNumRow.setKey("");
                if (!TextUtils.isEmpty(approval.getDayZfbNum())) {
                    if (approval.getDayZfbNum().contains(".")) {
                        dayZfbNumRow.setValue(approval.getDayZfbNum().substring(0, approval.getDayZfbNum().indexOf(".")));
                    } else {
                        dayZfbNumRow.setValue(approval.getDayZfbNum());
                    }
                } else {
                    dayZfbNumRow.setValue("0");
                }
                list.add(dayZfbNumRow);
                DetailInfo dayZfbMoneyRow = new DetailInfo();
                dayZfbMoneyRow.setKey("");
                if (approval.getDayZfbMoney() != null) {
                    dayZfbMoneyRow.setValue(decimalFormat.format(approval.getDayZfbMoney() / 100.0));
                } else {
                    dayZfbMoneyRow.setValue("0.00");
                }
                list.add(dayZfbMoneyRow);
                DetailInfo dayJyjfNumRow = new DetailInfo();
                dayJyjfNumRow.setKey("");
                // The Jyjf pair uses the identical count truncation and amount scaling.
                if (!TextUtils.isEmpty(approval.getDayJyjfNum())) {
                    if (approval.getDayJyjfNum().contains(".")) {
                        dayJyjfNumRow.setValue(approval.getDayJyjfNum().substring(0, approval.getDayJyjfNum().indexOf(".")));
                    } else {
                        dayJyjfNumRow.setValue(approval.getDayJyjfNum());
                    }
                } else {
                    dayJyjfNumRow.setValue("0");
                }
                list.add(dayJyjfNumRow);
                DetailInfo dayJyjfMoneyRow = new DetailInfo();
                dayJyjfMoneyRow.setKey("");
                if (approval.getDayJyjfMoney() != null) {
                    dayJyjfMoneyRow.setValue(decimalFormat.format(approval.getDayJyjfMoney() / 100.0));
                } else {
                    dayJyjfMoneyRow.setValue("0.00");
                }
                list.add(dayJyjfMoneyRow);
                DetailInfo dayWxPayNumRow = new DetailInfo();
                dayWxPayNumRow.setKey("");
                // The WxPay pair repeats the pattern; a null amount becomes "0.00" rather than
                // being left out.
                if (!TextUtils.isEmpty(approval.getDayWxPayNum())) {
                    if (approval.getDayWxPayNum().contains(".")) {
                        dayWxPayNumRow.setValue(approval.getDayWxPayNum().substring(0, approval.getDayWxPayNum().indexOf(".")));
                    } else {
                        dayWxPayNumRow.setValue(approval.getDayWxPayNum());
                    }
                } else {
                    dayWxPayNumRow.setValue("0");
                }
                list.add(dayWxPayNumRow);
                DetailInfo dayWxPayMoneyRow = new DetailInfo();
                dayWxPayMoneyRow.setKey("");
                if (approval.getDayWxPayMoney() != null) {
                    dayWxPayMoneyRow.setValue(decimalFormat.format(approval.getDayWxPayMoney() / 100.0));
                } else {
                    dayWxPayMoneyRow.setValue("0.00");
                }
                list.add(dayWxPayMoneyRow);
                DetailInfo dayWxJyjfNumRow = new DetailInfo();
                dayWxJyjfNumRow.setKey("");
                if (!TextUtils.isEmpty(approval.getDayWxJyjfNum())) {
                    if (approval.getDayWxJyjfNum().contains(".")) {
                        dayWxJyjfNumRow.setValue(approval.getDayWxJyjfNum().substring(0, approval.getDayWxJyjfNum().indexOf(".")));
                    } else {
                        dayWxJyjfNumRow.setValue(approval.getDayWxJyjfNum());
                    }
                } else {
                    dayWxJyjfNumRow.setValue("0");
                }
                list.add(dayWxJyjfNumRow);
                DetailInfo dayWxJyjfMoneyRow = new DetailInfo();
                dayWxJyjfMoneyRow.setKey("");
                if (approval.getDayWxJyjfMoney() != null) {
                    dayWxJyjfMoneyRow.setValue(decimalFormat.format( approval.getDayWxJyjfMoney() / 100.0));
                } else {
                    dayWxJyjfMoneyRow.setValue("0.00");
                }
                list.add(dayWxJyjfMoneyRow);

                DetailInfo dayTlfqJyjfNumRow = new DetailInfo();
                dayTlfqJyjfNumRow.setKey("示例分期笔数");
                // The instalment count and amount pair follows the same rules, and it is followed
                // by a settlement amount row that has no matching count row.
                if (!TextUtils.isEmpty(approval.getDayTlfqJyjfNum())) {
                    if (approval.getDayTlfqJyjfNum().contains(".")) {
                        dayTlfqJyjfNumRow.setValue(approval.getDayTlfqJyjfNum().substring(0, approval.getDayTlfqJyjfNum().indexOf(".")));
                    } else {
                        dayTlfqJyjfNumRow.setValue(approval.getDayTlfqJyjfNum());
                    }
                } else {
                    dayTlfqJyjfNumRow.setValue("0");
                }
                list.add(dayTlfqJyjfNumRow);
                DetailInfo dayTlfqJyjfMoneyRow = new DetailInfo();
                dayTlfqJyjfMoneyRow.setKey("示例分期金额");
                if (approval.getDayTlfqJyjfMoney() != null) {
                    dayTlfqJyjfMoneyRow.setValue(decimalFormat.format( approval.getDayTlfqJyjfMoney() / 100.0));
                } else {
                    dayTlfqJyjfMoneyRow.setValue("0.00");
                }
                list.add(dayTlfqJyjfMoneyRow);
                DetailInfo fqbalanceMoneyRow = new DetailInfo();
                fqbalanceMoneyRow.setKey("示例分期结算金额");
                // The settlement amount stands alone: it is a money value with the same null
                // fallback and divide-by-100 scaling, but no count precedes it.
                if (approval.getFqbalanceMoney() != null) {
                    fqbalanceMoneyRow.setValue(decimalFormat.format( approval.getFqbalanceMoney() / 100.0));
                } else {
                    fqbalanceMoneyRow.setValue("0.00");
                }
                list.add(fqbalanceMoneyRow);

                DetailInfo dayReturnNumRow = new DetailInfo();
                dayReturnNumRow.setKey("");
                // The refund count and amount pair, followed by the cancelled refund pair, closes
                // type 5 with the same two formatting rules.
                if (!TextUtils.isEmpty(approval.getDayReturnNum())) {
                    if (approval.getDayReturnNum().contains(".")) {
                        dayReturnNumRow.setValue(approval.getDayReturnNum().substring(0, approval.getDayReturnNum().indexOf(".")));
                    } else {
                        dayReturnNumRow.setValue(approval.getDayReturnNum());
                    }
                } else {
                    dayReturnNumRow.setValue("0");
                }
                list.add(dayReturnNumRow);
                DetailInfo dayReturnMoneyRow = new DetailInfo();
                dayReturnMoneyRow.setKey("");
                if (approval.getDayReturnMoney() != null) {
                    dayReturnMoneyRow.setValue(decimalFormat.format(approval.getDayReturnMoney() / 100.0));
                } else {
                    dayReturnMoneyRow.setValue("0.00");
                }
                list.add(dayReturnMoneyRow);
                DetailInfo dayReturnCancelNumRow = new DetailInfo();
                dayReturnCancelNumRow.setKey("退费作废笔数");
                if (!TextUtils.isEmpty(approval.getDayReturnCancelNum())) {
                    if (approval.getDayReturnCancelNum().contains(".")) {
                        dayReturnCancelNumRow.setValue(approval.getDayReturnCancelNum().substring(0, approval.getDayReturnCancelNum().indexOf(".")));
                    } else {
                        dayReturnCancelNumRow.setValue(approval.getDayReturnCancelNum());
                    }
                } else {
                    dayReturnCancelNumRow.setValue("0");
                }
                list.add(dayReturnCancelNumRow);
                DetailInfo dayReturnCancelMoneyRow = new DetailInfo();
                dayReturnCancelMoneyRow.setKey("退费作废金额");

                // The last amount row of type 5. For example, a cancelled refund amount of 990 is
                // shown as 9.90.
                if (approval.getDayReturnCancelMoney() != null) {
                    dayReturnCancelMoneyRow.setValue(decimalFormat.format( approval.getDayReturnCancelMoney() / 100.0));
                } else {
                    dayReturnCancelMoneyRow.setValue("0.00");
                }
                list.add(dayReturnCancelMoneyRow);

                break;
            case 10:
            case 11:
            case 12:
            case 13:

                // Types 10 to 13 share this layout. Types 10 and 12 differ from 11 and 13 in the
                // audit row, in the keys of several rows and in a final company row.
                DetailInfo codeRow = new DetailInfo();
                codeRow.setKey("");
                codeRow.setValue(approval.getCode());
                list.add(codeRow);

                DetailInfo cancelStatusRow = new DetailInfo();
                cancelStatusRow.setKey("");
                // cancelStatus 1 selects the first label and any other value the second.
                if (1 == approval.getCancelStatus()) {
                    cancelStatusRow.setValue("");
                } else {
                    cancelStatusRow.setValue("");
                }
                list.add(cancelStatusRow);

                DetailInfo currentAuditNameRow = new DetailInfo();
                currentAuditNameRow.setKey("");

                // For 10 and 12 the value is the current auditor's name. For 11 and 13 it is a
                // label chosen by auditorStatus, 0 against any other value. When auditorStatus is
                // null, no value is set, but the row is still added below.
                if(10 == approveType || 12 == approveType){
                    currentAuditNameRow.setValue(approval.getCurrentAuditName());
                }else{
                    if (null !=approval.getAuditorStatus()) {
                        if(approval.getAuditorStatus().intValue() == 0){
                            currentAuditNameRow.setValue("");
                        }else{
                            currentAuditNameRow.setValue("");
                        }
                    }
                }
                list.add(currentAuditNameRow);

                DetailInfo reqStatusRow = new DetailInfo();

                // Both type groups choose the reqStatus value by 1 against any other value. Each
                // group has its own key and label literals, so a change to one group's wording
                // does not reach the other.
                if(10 == approveType || 12 == approveType){
                    reqStatusRow.setKey("");
                    if (1 == approval.getReqStatus()) {
                        reqStatusRow.setValue("");
                    } else {
                        reqStatusRow.setValue("");
                    }
                }else{
                    reqStatusRow.setKey("");
                    if (1 == approval.getReqStatus()) {
                        reqStatusRow.setValue("");
                    } else {
                        reqStatusRow.setValue("");
                    }
                }
                list.add(reqStatusRow);

                DetailInfo postUserNameRow = new DetailInfo();
                postUserNameRow.setKey("");
                postUserNameRow.setValue(approval.getPostUserName());
                list.add(postUserNameRow);

                DetailInfo postTimeRow = new DetailInfo();
                postTimeRow.setKey("");
                // The post time is shown as a dotted date with no time part.
                postTimeRow.setValue(DateUtils.format(approval.getPostTime(), "yyyy.MM.dd"));
                list.add(postTimeRow);

                DetailInfo applyTypeRow = new DetailInfo();
                // keyNumber is picked once per type group and reused as a prefix on the keys of
                // the class, department and applicant rows that follow. This keeps those labels
                // consistent within a group.
                String keyNumber = "";
                if(10 == approveType || 12 == approveType){
                    applyTypeRow.setKey("");
                    keyNumber= "";
                }else{
                    applyTypeRow.setKey("");
                    keyNumber= "";
                }

                // applyType 1 adds the type row plus a class name row, and 2 adds the type row
                // plus a department name row. Any other value adds only the type row, so the
                // number of rows for these types varies by one.
                if (1 == approval.getApplyType()) {
                    applyTypeRow.setValue("" + keyNumber);
                    list.add(applyTypeRow);

                    DetailInfo classNameRow = new DetailInfo();
                    classNameRow.setKey(keyNumber+"");
                    classNameRow.setValue(approval.getClassName());
                    list.add(classNameRow);


                } else if (2 == approval.getApplyType()) {
                    applyTypeRow.setValue("" + keyNumber);
                    list.add(applyTypeRow);

                    DetailInfo departmentNameRow = new DetailInfo();
                    departmentNameRow.setKey(keyNumber+"");
                    departmentNameRow.setValue(approval.getDepartmentName());
                    list.add(departmentNameRow);
                } else {
                    applyTypeRow.setValue("" + keyNumber);
                    list.add(applyTypeRow);
                }

                // The applicant row is added after the applyType branch in every case, so it
                // always follows the type row or its class or department row.
                DetailInfo applyUserNameRow = new DetailInfo();
                applyUserNameRow.setKey(keyNumber+"");
                applyUserNameRow.setValue(approval.getApplyUserName());
                list.add(applyUserNameRow);

                // The business company row exists only for types 10 and 12; types 11 and 13 end
                // with the applicant row.
                if(10 == approveType || 12 == approveType){
                    DetailInfo businessCompanyRow = new DetailInfo();
                    businessCompanyRow.setKey("");
                    businessCompanyRow.setValue(approval.getBusinessCompany());
                    list.add(businessCompanyRow);
                }

                break;
            case 7:
                DetailInfo transferTimeRow = new DetailInfo();
                transferTimeRow.setKey("");
                // Type 7 starts with the transfer date in dash-separated form.
                transferTimeRow.setValue(DateUtils.format(approval.getTransferTime(), "yyyy-MM-dd"));
                list.add(transferTimeRow);
                DetailInfo transferBasicStatusRow = new DetailInfo();
                transferBasicStatusRow.setKey("");
                // Transfer status rows use the same 0 against non-zero splits as types 6, 8 and 9.
                if (approval.getBasicStatus() == 0) {
                    transferBasicStatusRow.setValue("");
                } else {
                    transferBasicStatusRow.setValue("");
                }
                list.add(transferBasicStatusRow);

                DetailInfo transferAuditStatusRow = new DetailInfo();
                transferAuditStatusRow.setKey("");
                if (approval.getAuditStatus() == 0) {
                    transferAuditStatusRow.setValue("");
                } else {
                    transferAuditStatusRow.setValue("");
                }
                list.add(transferAuditStatusRow);

                DetailInfo transferHandlerNameRow = new DetailInfo();
                transferHandlerNameRow.setKey("");
                transferHandlerNameRow.setValue(approval.getHandlerName());
                list.add(transferHandlerNameRow);

                DetailInfo bankAccountToNameRow = new DetailInfo();
                bankAccountToNameRow.setKey("");
                bankAccountToNameRow.setValue(approval.getBankAccountToName());
                list.add(bankAccountToNameRow);

                DetailInfo remainAmountToRow = new DetailInfo();
                remainAmountToRow.setKey("");
                // The balances of both accounts and the transferred amount are scaled by 100.0.
                // For example, remainAmountTo 500000 shows as 5000.00 with a "0.00" pattern.
                remainAmountToRow.setValue(decimalFormat.format(approval.getRemainAmountTo() / 100.0));
                list.add(remainAmountToRow);

                DetailInfo bankAccountFromNameRow = new DetailInfo();
                bankAccountFromNameRow.setKey("");
                bankAccountFromNameRow.setValue(approval.getBankAccountFromName());
                list.add(bankAccountFromNameRow);

                DetailInfo remainAmountFromRow = new DetailInfo();
                remainAmountFromRow.setKey("");
                remainAmountFromRow.setValue(decimalFormat.format(approval.getRemainAmountFrom() / 100.0));
                list.add(remainAmountFromRow);

                DetailInfo amountRow = new DetailInfo();
                amountRow.setKey("");
                // The transferred amount is the last row of type 7 and uses the same divide-by-100
                // rule.
                amountRow.setValue(decimalFormat.format(approval.getAmount() / 100.0));
                list.add(amountRow);
                break;

            case 3:
                DetailInfo refundNumRow = new DetailInfo();
                refundNumRow.setKey("");
                // Type 3 opens with the refund number taken unchanged from the record.
                refundNumRow.setValue(approval.getRefundNum());
                list.add(refundNumRow);

                DetailInfo refundBasicStatusRow = new DetailInfo();
                refundBasicStatusRow.setKey("");
                if (approval.getBasicStatus() == 0) {
                    refundBasicStatusRow.setValue("");
                } else {
                    refundBasicStatusRow.setValue("");
                }
                list.add(refundBasicStatusRow);

                DetailInfo refundCurrentAuditLabelRow = new DetailInfo();
                refundCurrentAuditLabelRow.setKey("");

                // The current audit label is shown as the server provides it, with no status
                // mapping.
                refundCurrentAuditLabelRow.setValue(approval.getCurrentAuditLabel());

                list.add(refundCurrentAuditLabelRow);

                DetailInfo refundRegistTimeRow = new DetailInfo();
                refundRegistTimeRow.setKey("记录生成日期");
                refundRegistTimeRow.setValue(DateUtils.format(approval.getRegistTime(), "yyyy.MM.dd"));
                list.add(refundRegistTimeRow);

                DetailInfo refundRegistrantNameRow = new DetailInfo();
                refundRegistrantNameRow.setKey("");
                refundRegistrantNameRow.setValue(approval.getRegistrantName());
                list.add(refundRegistrantNameRow);

                DetailInfo refundStudentNameRow = new DetailInfo();
                refundStudentNameRow.setKey("");
                refundStudentNameRow.setValue(approval.getStudentName());
                list.add(refundStudentNameRow);

                DetailInfo refundClassNameRow = new DetailInfo();
                refundClassNameRow.setKey("");
                refundClassNameRow.setValue(approval.getClassName());
                list.add(refundClassNameRow);

                DetailInfo refundDateRow = new DetailInfo();
                refundDateRow.setKey("退费发生日期");
                refundDateRow.setValue(DateUtils.format(approval.getRefundDate(), "yyyy.MM.dd"));
                list.add(refundDateRow);

                DetailInfo refundCategoryRow = new DetailInfo();
                refundCategoryRow.setKey("");
                // refundCategory 0 selects the first label and any other value the second.
                if (approval.getRefundCategory() == 0) {
                    refundCategoryRow.setValue("");
                } else {
                    refundCategoryRow.setValue("");
                }
                list.add(refundCategoryRow);

                DetailInfo refundReasonRow = new DetailInfo();
                refundReasonRow.setKey("");
                // refundReason has three outcomes: 0, 1, and everything else, which shares the
                // last label.
                if (approval.getRefundReason() == 0) {
                    refundReasonRow.setValue("");
                } else if (1 == approval.getRefundReason()) {
                    refundReasonRow.setValue("");
                } else {
                    refundReasonRow.setValue("");
                }
                list.add(refundReasonRow);
                break;


            case 4:
                DetailInfo leaveDateRow = new DetailInfo();
                leaveDateRow.setKey("");
                // The leave period is shown as year and month only, with the "yyyy-MM" pattern.
                leaveDateRow.setValue(DateUtils.format(approval.getLeaveDate(), "yyyy-MM"));
                list.add(leaveDateRow);
                DetailInfo leaveRegistrantNameRow = new DetailInfo();
                leaveRegistrantNameRow.setKey("");
                leaveRegistrantNameRow.setValue(approval.getRegistrantName());
                list.add(leaveRegistrantNameRow);

                DetailInfo leaveRegistTimeRow = new DetailInfo();
                leaveRegistTimeRow.setKey("");
                leaveRegistTimeRow.setValue(DateUtils.format(approval.getRegistTime(), "yyyy.MM.dd HH:mm"));
                list.add(leaveRegistTimeRow);

                DetailInfo remarkRow = new DetailInfo();
                remarkRow.setKey("");
                // An empty or null remark is replaced by a fixed label, so this row always has a
                // non-empty value.
                if (TextUtils.isEmpty(approval.getRemark())) {
                    remarkRow.setValue("");
                } else {
                    remarkRow.setValue(approval.getRemark());
                }
                list.add(remarkRow);

                DetailInfo leaveStudentNameRow = new DetailInfo();
                leaveStudentNameRow.setKey("");
                leaveStudentNameRow.setValue(approval.getStudentName());
                list.add(leaveStudentNameRow);

                DetailInfo leaveClassNameRow = new DetailInfo();
                leaveClassNameRow.setKey("");
                leaveClassNameRow.setValue(approval.getClassName());
                list.add(leaveClassNameRow);

                DetailInfo leaveDaysRow = new DetailInfo();
                leaveDaysRow.setKey("");
                // The leave day count is shown as returned, without the dot truncation used for
                // type 5 counts.
                leaveDaysRow.setValue(approval.getLeaveDays());
                list.add(leaveDaysRow);

                DetailInfo refundNameRow = new DetailInfo();
                // Unlike every other row, the key here comes from the data (getRefundName) rather
                // than a fixed label. The value is the amount divided by 100.0.
                refundNameRow.setKey(approval.getRefundName());
                refundNameRow.setValue(decimalFormat.format(approval.getAmount() / 100.0));
                list.add(refundNameRow);
                break;
        }

        // Each case ends with break, so no type picks up another type's rows. Unmatched types
        // return the empty list created at the start.
        return list;
    }

    /**
     * Returns the priced line items for an approval and, as a side effect, writes the formatted
     * total into tvTotalMoney through buildLabelSpan. Item money is stored unscaled, while the
     * total is divided by 100 before formatting. It sets TextView text, so it must run on the main
     * thread. Types without a case return an empty list and leave the TextView unchanged.
     */
    public List<DetailInfo> bindTotalMoney(ApprovalDetail detailData, int approveType, DecimalFormat decimalFormat, TextView tvTotalMoney) {
        List<DetailInfo> infoList = new ArrayList<>();
        switch (approveType) {
            case 6:
                // When the income record list is empty, nothing is added and the total TextView
                // keeps its previous text.
                if (CollectionUtils.isNotEmpty(detailData.getIncomeRecordList())) {
                    // total is a boxed Double, so total / 100 below is floating-point division. A
                    // sum of 12345 gives 123.45, not 123.
                    Double total = 0D;
                    for (IncomeRecordList incomeRecordList : detailData.getIncomeRecordList()) {
                        // Records without an income item are skipped entirely; they add no row and
                        // nothing to the total.
                        if (incomeRecordList.getIncomeItem() != null) {
                            DetailInfo detailInfo = new DetailInfo();
                            detailInfo.setKey(incomeRecordList.getIncomeItem().getName());
                            detailInfo.setMoney(incomeRecordList.getAmount());
                            infoList.add(detailInfo);
                            total += incomeRecordList.getAmount() ;
                        }
                    }
                    // The total is the sum of the unscaled amounts of the kept records. For
                    // example, 5000 + 2500 = 7500 is shown as 75.00.
                    tvTotalMoney.setText(buildLabelSpan(decimalFormat.format(total / 100)));
                }
                break;
            case 8:
            case 9:
                if (CollectionUtils.isNotEmpty(detailData.getBudgetPaymentItemList())) {
                    Double total = 0D;
                    // Budget items reuse the IncomeRecordList type but are keyed by
                    // getPaymentItem, and records without one are skipped.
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
                // Type 2 has no per-item null filter: every PaymentDetailJoin contributes a row
                // and its payDetailMoney to the total.
                if (CollectionUtils.isNotEmpty(detailData.getPaymentDetailJoin())) {
                    Double total = 0D;
                    for (PaymentDetailJoin paymentDetailJoin : detailData.getPaymentDetailJoin()) {
                        DetailInfo detailInfo = new DetailInfo();
                        detailInfo.setKey(paymentDetailJoin.getPayItemName());
                        detailInfo.setMoney(paymentDetailJoin.getPayDetailMoney());
                        infoList.add(detailInfo);
                        total += paymentDetailJoin.getPayDetailMoney();
                    }
                    // Summing 3000 and 1550 gives 4550, shown as 45.50 after the divide by 100.
                    tvTotalMoney.setText(buildLabelSpan(decimalFormat.format(total / 100)));
                }
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                // Types 10 to 13 list goods. Every entry becomes a row, and the key is the name
                // followed by the formatted count when a count is present.
                if (CollectionUtils.isNotEmpty(detailData.getReqGoodsHistoryList())) {
                    Double total = 0D;
                    for (RefundRecordInfo reqGoodsHistoryList : detailData.getReqGoodsHistoryList()) {
                        DetailInfo detailInfo = new DetailInfo();
                        if (reqGoodsHistoryList.getCount() != null) {
                            detailInfo.setKey(reqGoodsHistoryList.getName() + "" + decimalFormat.format(reqGoodsHistoryList.getCount()));
                        } else {
                            detailInfo.setKey(reqGoodsHistoryList.getName());
                        }
                        // Money is null for types 11 and 13. For 10 and 12 it is price × count
                        // when both are present, price alone when the count is missing, and null
                        // when the price is missing. For example, price 250 and count 4 give 1000.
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
                            // Only non-null item money reaches the total. For example, rows of
                            // 1000, null and 250 total 1250, which is shown as 12.50.
                            total = total + detailInfo.getMoney();
                        }

                    }
                    // The total label is written only for types 10 and 12; for 11 and 13 the
                    // TextView is left as it was.
                    if(10 != approveType && 12 != approveType){

                    }else{
                        tvTotalMoney.setText(buildLabelSpan(decimalFormat.format(total / 100)));
                    }

                }
                break;
            case 3:
                // Type 3 keeps two separate sums. Refund records contribute item amount × count,
                // and leave settlements contribute the item amounts across all settlements. Both
                // start at zero so the total label can be written even when both lists are empty.
                Double refundMoney = 0d;
                Double leaveMoney = 0d;
                if(CollectionUtils.isNotEmpty(detailData.getRefundRecordDTOList())){
                    for (RefundRecordInfo refundRecordInfo : detailData.getRefundRecordDTOList()) {
                        // Refund records without a refund item are skipped and add nothing to
                        // refundMoney.
                        if (refundRecordInfo.getRefundItem() != null) {
                            DetailInfo detailInfo = new DetailInfo();
                            detailInfo.setKey(refundRecordInfo.getRefundItem().getName());
                            // The row's money is the item amount times the record count. For
                            // example, amount 500 and count 2 give 1000, and the same product is
                            // added to refundMoney.
                            detailInfo.setMoney(refundRecordInfo.getRefundItem().getAmount()*refundRecordInfo.getCount());
                            infoList.add(detailInfo);
                            refundMoney += refundRecordInfo.getRefundItem().getAmount()*refundRecordInfo.getCount() ;
                        }
                    }
                }

                if(CollectionUtils.isNotEmpty(detailData.getLeaveSettlementDTOList())){

                    // The refund items of all settlements are collected into one list in
                    // settlement order. Settlements whose item list is empty are skipped.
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
                            // Leave items use their amount as-is, with no count multiplier.
                            detailInfo.setMoney(refundItem.getAmount());
                            infoList.add(detailInfo);

                            leaveMoney += refundItem.getAmount() ;
                        }
                    }


                }

                // This case writes the label whether or not any item was found. For example,
                // refundMoney 1000 plus leaveMoney 300 gives 1300, shown as 13.00, and with no
                // items it shows a formatted zero.
                tvTotalMoney.setText(buildLabelSpan(decimalFormat.format((refundMoney+leaveMoney) / 100)));


                break;
        }
        // For type 3 the returned rows list refund records first and leave items after them,
        // matching the order of the two loops.
        return infoList;
    }


}
