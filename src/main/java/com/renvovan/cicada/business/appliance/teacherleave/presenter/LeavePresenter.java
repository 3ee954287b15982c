package com.renvovan.cicada.business.appliance.teacherleave.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.AppSessionHelper;
//PENDING import com.renvovan.cicada.business.appliance.fresh.domain.SchoolClass;
//PENDING import com.renvovan.cicada.business.appliance.publish.api.PublishApi;
//PENDING import com.renvovan.cicada.business.appliance.publish.domain.AllMemberInfo;
//PENDING import com.renvovan.cicada.business.appliance.publish.domain.TeacherInfo;
import com.renvovan.cicada.business.appliance.teacherleave.api.LeaveApi;
import com.renvovan.cicada.business.appliance.teacherleave.domain.Leave;
import com.renvovan.cicada.business.appliance.teacherleave.domain.LeaveSchoolInfo;
import com.renvovan.cicada.business.appliance.teacherleave.view.LeaveListView;
import com.renvovan.cicada.business.appliance.teacherleave.view.LeaveSelectView;
import com.renvovan.cicada.business.appliance.teacherleave.view.PublishLeaveView;
import com.renvovan.cicada.business.approval.api.ApprovalApi;
import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.ui.view.CommonDialog;
import com.renvovan.startup.common.ui.view.wheelview.NumericWheelAdapter;
import com.renvovan.startup.common.ui.view.wheelview.OnWheelChangedListener;
import com.renvovan.startup.common.ui.view.wheelview.WheelView;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.ToastUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each constructor sets only one view. Use the one that matches the calls you make: the
 * Context/PublishLeaveView constructor for submitLeave and the date picker, LeaveSelectView for
 * the teacher loaders, and LeaveListView for the list, cancel and approve calls. The other view
 * fields stay null, and so does context unless the first constructor is used.
 */
public class LeavePresenter extends BasePresenter {

	private Context context;

	private PublishLeaveView applyView;

	private LeaveSelectView teacherSelectView;

	private LeaveListView leaveListView;

	public LeavePresenter(Context context, PublishLeaveView applyView) {
		this.context = context;
		this.applyView = applyView;
	}

	/**
	 * Formats the picked time as zero-padded "yyyy.MM.dd HH:mm", so 2024, 3, 5, 9, 7 becomes
	 * "2024.03.05 09:07". type is passed back unchanged so the view knows which field the time
	 * belongs to.
	 */
	private void setDateText(int year, int month, int day, int hour,
			int minute, int type) {
		String dateTime;
		try {
			DecimalFormat decimalFormat = new DecimalFormat("00");
			dateTime = year + "." + decimalFormat.format(month) + "."
					+ decimalFormat.format(day) + " "
					+ decimalFormat.format(hour) + ":"
					+ decimalFormat.format(minute);
			applyView.onTimeSelected(type, dateTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public LeavePresenter(LeaveSelectView teacherSelectView) {
		this.teacherSelectView = teacherSelectView;
	}

	public LeavePresenter(LeaveListView leaveListView) {
		this.leaveListView = leaveListView;
	}

	/**
	 * Checks run in order and stop at the first failure: type, start, end, hours, approver. Each
	 * failure shows its own toast and returns before the wait dialog opens or any request is sent.
	 * leaveContent and schoolId are not checked.
	 */
	public void submitLeave(int leaveType, String leaveContent, Long startTime, Long endTime, String hours, Long applyTo, Long schoolId) {
		if(leaveType <= 0){
			ToastUtils.show(context, "请选择请假类型", Toast.LENGTH_SHORT);
			return;
		}
		if(startTime == null || startTime <= 0){
			ToastUtils.show(context, "请选择开始时间", Toast.LENGTH_SHORT);
			return;
		}
		if(endTime == null || endTime <= 0){
			ToastUtils.show(context, "请选择截止时间", Toast.LENGTH_SHORT);
			return;
		}
		if(TextUtils.isEmpty(hours)){
			ToastUtils.show(context, "请填写请假工时", Toast.LENGTH_SHORT);
			return;
		}
		if(applyTo == null || applyTo <= 0){
			ToastUtils.show(context, "请选择审批人", Toast.LENGTH_SHORT);
			return;
		}
		applyView.showWaitDialog();
		// hours is sent as an int, so it must hold only a whole decimal number.
		addSubscription(ServiceFactory.create(LeaveApi.class)
				.submitLeave(new Request.Builder()
						.withParam("leaveTypeCode", leaveType)
						.withParam("leaveContent", leaveContent)
						.withParam("startTime", startTime)
						.withParam("endTime", endTime)
						.withParam("leaveHour", Integer.parseInt(hours))
						.withParam("approverId", applyTo)
						.withParam("schoolId", schoolId)
						.build())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpSubscriber<ResponseEmpty>() {

					@Override
					public void onSuccess(ResponseEmpty empty) {
						if (!applyView.isDestroy()) {
							applyView.dismissWaitDialog();
							if (applyView != null) {
								applyView.showNoUpdate();
							}
						}
					}

					@Override
					public void onError(String code, String msg) {
						if (!applyView.isDestroy()) {
							applyView.dismissWaitDialog();
							if (applyView != null) {
								applyView.showMessage(code, "");
								AppSessionHelper.handleErrorCode(code, msg);
							}
						}
					}
				}));
	}
	
	/**
	 * Opens a bottom-docked, full-width wheel picker that starts at the current date and time. The
	 * chosen values go back through setDateText with the same type.
	 */
	@SuppressWarnings("rawtypes")
	public void showDatePicker(Context context, final int type) {
		// 年份选择器的起始年份
		final int startYear = Integer.valueOf(new SimpleDateFormat("yyyy").format(new Date(System.currentTimeMillis())));
		final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		final Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setContentView(R.layout.activity_date_selector);

		View view = window.getDecorView();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.BOTTOM;
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		view.setPadding(0, 0, 0, 0);
		window.setAttributes(wl);

		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		final int currentYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, which matches the wheel index directly. The display value
		// is index + 1.
		final int currentMonth = calendar.get(Calendar.MONTH);
		final int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		final int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		final int currentMinute = calendar.get(Calendar.MINUTE);

		DecimalFormat df = new DecimalFormat("00");

		final String bigMonthArray[] = { "1", "3", "5", "7", "8", "10", "12" };
		final String smallMonthArray[] = { "4", "6", "9", "11" };

		final List bigMonth = Arrays.asList(bigMonthArray);
		final List smallMonth = Arrays.asList(smallMonthArray);

		final List listHour = new ArrayList();

		final WheelView wvYear = (WheelView) view.findViewById(R.id.wheelviewYear);
		wvYear.setIsShowCenterRect(false);
		wvYear.setAdapter(new NumericWheelAdapter(startYear, 2050));// 设置"年"的显示数据
		wvYear.setCyclic(true);// 可循环滚动
		wvYear.setLabel("年");// 添加文字
		wvYear.setCurrentItem(currentYear - startYear);// 初始化时显示的数据

		final WheelView wvMonth = (WheelView) view
				.findViewById(R.id.wheelviewMonth);
		wvMonth.setIsShowCenterRect(false);
		wvMonth.setAdapter(new NumericWheelAdapter(1, 12));
		wvMonth.setCyclic(true);
		wvMonth.setLabel("月");
		wvMonth.setCurrentItem(currentMonth);

		final WheelView wvDay = (WheelView) view.findViewById(R.id.wheelviewDay);
		wvDay.setIsShowCenterRect(false);
		wvDay.setCyclic(true);
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (bigMonth.contains(String.valueOf(currentMonth + 1))) {
			wvDay.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (smallMonth.contains(String.valueOf(currentMonth + 1))) {
			wvDay.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// 闰年
			if ((currentYear % 4 == 0 && currentYear % 100 != 0)
					|| currentYear % 400 == 0)
				wvDay.setAdapter(new NumericWheelAdapter(1, 29));
			else
				wvDay.setAdapter(new NumericWheelAdapter(1, 28));
		}
		wvDay.setLabel("日");
		// The day wheel is indexed from 0, so day 15 is item 14.
		wvDay.setCurrentItem(currentDay - 1);

		final WheelView wvHour = (WheelView) view.findViewById(R.id.wheelviewHour);
		wvHour.setIsShowCenterRect(false);
		wvHour.setVisibility(View.VISIBLE);
		wvHour.setAdapter(new NumericWheelAdapter(0, 23));
		wvHour.setCyclic(true);
		wvHour.setLabel("时");
		wvHour.setCurrentItem(currentHour);

		final WheelView wvMinute = (WheelView) view
				.findViewById(R.id.wheelviewMinute);
		wvMinute.setIsShowCenterRect(false);
		wvMinute.setVisibility(View.VISIBLE);
		wvMinute.setAdapter(new NumericWheelAdapter(0, 59));
		wvMinute.setCyclic(true);
		wvMinute.setLabel("分");
		wvMinute.setCurrentItem(currentMinute);

		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			// Changing the year can only change February's length. The current day item is left as
			// it is.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + startYear;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (bigMonth.contains(String.valueOf(wvMonth
						.getCurrentItem() + 1))) {
					wvDay.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (smallMonth.contains(String.valueOf(wvMonth
						.getCurrentItem() + 1))) {
					wvDay.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0)
							|| year_num % 400 == 0)
						wvDay.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wvDay.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The wheel index is zero-based, so index 1 is February.
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (bigMonth.contains(String.valueOf(month_num))) {
					wvDay.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (smallMonth.contains(String.valueOf(month_num))) {
					wvDay.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if ((wvYear.getCurrentItem() + startYear) % 4 == 0
							&& (wvYear.getCurrentItem() + startYear) % 100 != 0
							|| (wvYear.getCurrentItem() + startYear) % 400 == 0)
						wvDay.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wvDay.setAdapter(new NumericWheelAdapter(1, 28));
				}
				// After the day range changes, the day goes back to the 1st.
				wvDay.setCurrentItem(0);
			}
		};
		wvYear.addChangingListener(wheelListener_year);
		wvMonth.addChangingListener(wheelListener_month);

		// 根据屏幕密度来指定选择器字体的大小(不同屏幕可能不同)
		final float textSize = context.getResources().getDimension(R.dimen.text_size_normal);
		wvYear.textSize = (int) textSize;
		wvMonth.textSize = (int) textSize;
		wvDay.textSize = (int) textSize;
		wvHour.textSize = (int) textSize;
		wvMinute.textSize = (int) textSize;

		final Button bt_sure = (Button) view.findViewById(R.id.buttonSure);
		Button bt_cancel = (Button) view.findViewById(R.id.buttonCancel);
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		bt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Wheel indices are turned back into calendar values: the year is offset by
				// startYear, and month and day add 1. Hour and minute indices are already the
				// values.
				setDateText(wvYear.getCurrentItem() + startYear,
						wvMonth.getCurrentItem() + 1,
						wvDay.getCurrentItem() + 1, wvHour.getCurrentItem(),wvMinute.getCurrentItem(), type);
			}
		});
		dialog.show();
	}

	/**
	 * Withdrawing sends result -1 through approveLeave, so it needs the LeaveListView constructor.
	 * The dialog can only be closed with its buttons.
	 */
	public void confirmCancelLeave(Context context, final Long applyId){
		CommonDialog dialog = new CommonDialog.Builder(context)
        .setMessage((CharSequence) "确定要撤销申请么？")
        .setNegativeButton(context.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
        .setPositiveButton(context.getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Dismiss first so the confirm dialog is gone before the wait dialog from
                        // approveLeave appears.
                        approveLeave(applyId, -1);
                    }
                },
                Color.parseColor("#7BD500")).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * schoolId, pageIndex and a fixed page size of 20 go in the string passed to
	 * ServiceFactory.create. The request body is built empty.
	 */
	public void loadLeaves(final Long schoolId, final int pageIndex) {
		addSubscription(ServiceFactory.create(LeaveApi.class,
				"&schoolId=" + schoolId + "&pageIndex=" + pageIndex + "&pageSize=20")
				.getLeaves(new Request.Builder()
						.build())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						new HttpSubscriber<Leave>() {

							@Override
							public void onSuccess(Leave leave) {
								if (!leaveListView.isDestroy() && leaveListView != null) {
									// A null response body shows a message with empty code and
									// text instead of an empty list.
									if(leave != null)
										leaveListView.showLeaves(leave.getRows());
									else
										leaveListView.showMessage("", "");
								}
							}

							@Override
							public void onError(String code, String msg) {
								if (!leaveListView.isDestroy() && leaveListView != null) {
									leaveListView.showMessage(code, "");
									AppSessionHelper.handleErrorCode(code, msg);
								}
							}
						}));
	}
	
//PENDING 	public void loadTeachers(final Long schoolId, String inspector){
//PENDING 		teacherSelectView.showWaitDialog();
//PENDING 		addSubscription(ServiceFactory.create(PublishApi.class)
//PENDING 				.getSchoolMasters(new Request.Builder()
//PENDING 						.withParam("schoolId", schoolId).withParam("action", inspector)
//PENDING 						.build())
//PENDING 				.subscribeOn(Schedulers.io())
//PENDING 				.observeOn(AndroidSchedulers.mainThread())
//PENDING 				.subscribe(new HttpSubscriber<List<AllMemberInfo>>() {
//PENDING 					@Override
//PENDING 					public void onError(String code, String msg) {
//PENDING 						if (!teacherSelectView.isDestroy()) {
//PENDING 							teacherSelectView.dismissWaitDialog();
//PENDING 							if (teacherSelectView != null) {
//PENDING 								teacherSelectView.showMessage(code, "");
//PENDING 								AppSessionHelper.handleErrorCode(code, msg);
//PENDING 							}
//PENDING 						}
//PENDING 					}
//PENDING 					@Override
//PENDING 					public void onSuccess(List<AllMemberInfo> teachers) {
//PENDING 						// Every class's teachers, across all returned members, are merged into one
//PENDING 						// list. A null or empty response still reaches the view as an empty list.
//PENDING 						if (!teacherSelectView.isDestroy()) {
//PENDING 							List<TeacherInfo> teais = new ArrayList<TeacherInfo>();
//PENDING 							if(CollectionUtils.isNotEmpty(teachers)){
//PENDING 								for (AllMemberInfo allMemberInfo : teachers) {
//PENDING 									List<SchoolClass> list = allMemberInfo.getClasses();
//PENDING 									for (SchoolClass schoolClass : list) {
//PENDING 										teais.addAll(schoolClass.getTeachers());
//PENDING 									}
//PENDING 								}
//PENDING 								// Removes repeated userIds and keeps the first occurrence. j walks
//PENDING 								// backwards so a removal never shifts an index still to be
//PENDING 								// checked: ids [5,7,5,9,7] become [5,7,9]. Quadratic in list size.
//PENDING 								for (int i = 0; i < teais.size(); i++) {
//PENDING 									for (int j = teais.size() - 1; j > i; j--) {
//PENDING 										if (teais.get(j).getUserId().longValue() == teais.get(i).getUserId().longValue()) {
//PENDING 											teais.remove(j);
//PENDING 										}
//PENDING 									}
//PENDING 								}
//PENDING 							}
//PENDING 							teacherSelectView.dismissWaitDialog();
//PENDING 							if (teacherSelectView != null) {
//PENDING 								teacherSelectView.showTeachers(teais);
//PENDING 							}
//PENDING 						}
//PENDING 					}
//PENDING 				}));
//PENDING 	}
	
	public void approveLeave(Long approveId, int approveResult){
		leaveListView.showWaitDialog();
		addSubscription(ServiceFactory.create(ApprovalApi.class)
				.postApproveResult(new Request.Builder()
						.withParam("approveId", approveId)
						.withParam("result", approveResult)
						.build())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpSubscriber<ResponseEmpty>() {

					// On success the view is only asked to show loading. The list is not refreshed
					// here.
					@Override
					public void onSuccess(ResponseEmpty empty) {
						if (!leaveListView.isDestroy()) {
							leaveListView.dismissWaitDialog();
							if (leaveListView != null) {
								leaveListView.showLoading();
							}
						}
					}

					@Override
					public void onError(String code, String msg) {
						if (!leaveListView.isDestroy()) {
							leaveListView.dismissWaitDialog();
							// Only this error code calls hideLoading. All codes still go to
							// handleErrorCode.
							if ("0500004".equalsIgnoreCase(code)) {
								leaveListView.hideLoading();
							}
							AppSessionHelper.handleErrorCode(code, msg);
						}
					}
				}));
	}
	
	/**
	 * Builds one LeaveSchoolInfo per returned school, in response order. A null or empty response
	 * gives the view an empty list.
	 */
	public void loadSchoolTeachers(final Long schoolId, String inspector){
		teacherSelectView.showWaitDialog();
		addSubscription(ServiceFactory.create(LeaveApi.class)
				.getSchoolTeachers(new Request.Builder()
						.withParam("schoolId", schoolId).withParam("action", inspector)
						.build())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpSubscriber<List<LeaveSchoolInfo>>() {
					@Override
					public void onError(String code, String msg) {
						if (!teacherSelectView.isDestroy()) {
							teacherSelectView.dismissWaitDialog();
							if (teacherSelectView != null) {
								teacherSelectView.showMessage(code, "");
								AppSessionHelper.handleErrorCode(code, msg);
							}
						}
					}
					@Override
					public void onSuccess(List<LeaveSchoolInfo> teachers) {
						if (!teacherSelectView.isDestroy()) {
							List<LeaveSchoolInfo> leaveTeachers = new ArrayList<LeaveSchoolInfo>();
							if(CollectionUtils.isNotEmpty(teachers)){
								for (int i = 0; i < teachers.size(); i++) {
//PENDING 									List<TeacherInfo> teais = new ArrayList<TeacherInfo>();
//PENDING 									for (ClassInfo classInfo : teachers.get(i).getClasses()) {
//PENDING 										teais.addAll(classInfo.getTeachers());
//PENDING 									}
									LeaveSchoolInfo leaveSchoolInfo = new LeaveSchoolInfo();
									leaveSchoolInfo.setSchoolId(teachers.get(i).getSchoolId());
									leaveSchoolInfo.setSchoolName(teachers.get(i).getSchoolName());
									// Duplicates are removed within a school only, so a teacher in
									// two schools is listed under both. The first occurrence is
									// kept, as in loadTeachers.
//PENDING 									for (int j = 0; j < teais.size(); j++) {
//PENDING 										for (int k = teais.size() - 1; k > j; k--) {
//PENDING 											if (teais.get(k).getUserId().longValue() == teais.get(j).getUserId().longValue()) {
//PENDING 												teais.remove(k);
//PENDING 											}
//PENDING 										}
//PENDING 									}
//PENDING 									leaveSchoolInfo.setTeachers(teais);
									leaveTeachers.add(leaveSchoolInfo);
								}
							}
							teacherSelectView.dismissWaitDialog();
							if (teacherSelectView != null) {
								teacherSelectView.showLeaveSchools(leaveTeachers);
							}
						}
					}
				}));
	}
}
