/*
 * Presenter for the publishing screens: it fetches an upload token, compresses and uploads images
 * with a retry prompt, uploads videos, sends several kinds of messages, loads member lists, and
 * shows the child picker, date-time picker, video source, missing-link and retry dialogs. Each
 * network call is built as a Request, run on the io scheduler, delivered on the main thread and
 * registered with addSubscription. Callbacks report to PublishView or ChoseMemberView unless that
 * view reports itself destroyed. Images take this path: uploadImages compresses them on a worker
 * thread and posts uploadToServer to the main thread. uploadToServer adds each round's successes
 * to uploadResults and offers showRetryDialog for the failures, which resends only those items
 * until retryCount reaches maxRetries. deliverResults then orders everything by index for the
 * view, with retryCount, uploadResults and the dialog field shared across these calls.
 */
package com.renvovan.cicada.business.appliance.publish.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renvovan.cicada.R;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.appliance.fresh.domain.ImageInfo;
import com.renvovan.cicada.business.appliance.publish.api.PublishApi;
import com.renvovan.cicada.business.appliance.publish.domain.AllMemberInfo;
import com.renvovan.cicada.business.appliance.publish.domain.SchoolHomeService;
import com.renvovan.cicada.business.appliance.publish.view.ChoseMemberView;
import com.renvovan.cicada.business.appliance.publish.view.PublishView;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.image.choose.ImageChooseActivity;
import com.renvovan.image.domain.ChooseTransferData;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.domain.UploadToken;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.http.upload.UploadManager;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.http.domain.UploadResult;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.ui.view.CommonDialog;
import com.renvovan.startup.common.ui.view.wheelview.NumericWheelAdapter;
import com.renvovan.startup.common.ui.view.wheelview.OnWheelChangedListener;
import com.renvovan.startup.common.ui.view.wheelview.WheelView;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.FileUtils;
import com.renvovan.startup.common.util.ImageCompressor;
import com.renvovan.startup.common.util.NetworkUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发布相关Presenter类
 *
 */
public class PublishPresenter extends BasePresenter {
    /**
     * Holds the last CommonDialog built by showNoLinkDialog or showRetryDialog; each of those
     * calls overwrites it, and the other dialogs in this class use local Dialog variables instead.
     */
    private CommonDialog dialog;

    /**
     * Number of failing upload rounds allowed per image batch. With 2, the first round that has
     * failures prompts for a retry, and the second failing round delivers the failures together
     * with the successes instead of prompting again.
     */
    public final int maxRetries = 2;
    /**
     * Counts failing upload rounds for the current image batch. It is reset to 0 by
     * deliverResults, by onError in uploadToServer and by the Cancel button of the retry dialog.
     */
    public int retryCount = 0;
    /**
     * Bound to the main looper so the compression thread in uploadImages can hand control back to
     * the UI thread before uploadToServer touches the view or shows a dialog.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Accumulates successful UploadResults across retry rounds, plus the failed ones once retries
     * run out. Only clearResults empties it, and deliverResults does not call it, so items from an
     * earlier delivered batch stay in this list until clearResults runs.
     */
    public List<UploadResult> uploadResults = new ArrayList<UploadResult>();

    private PublishApi publishApi;
    private PublishView publishView;
    private ChoseMemberView memberView;

    /**
     * Builds a presenter that reports to a PublishView. memberView stays null, so loadMembers and
     * loadMemberList need the other constructor.
     */
    public PublishPresenter(PublishView publishView) {
        this.publishView = publishView;
        initApi();
    }

    /**
     * Builds a presenter that reports to a ChoseMemberView. publishView stays null, so the upload,
     * send, token and date methods, which all report through publishView, need the first
     * constructor.
     */
    public PublishPresenter(ChoseMemberView memberView) {
        this.memberView = memberView;
        initApi();
    }

    /**
     * Zero-pads month, day, hour and minute to two digits and joins them as year.month.day
     * hour:minute, then hands the string with the caller's type to onSendResult. For example, year
     * 2031, month 3, day 5, hour 9, minute 7 gives "2031.03.05 09:07". Month is expected 1-based,
     * which is how showDateSelector passes it.
     */
    private void formatAndShowTime(int year, int month, int day, int hour, int minute, int type) {
        try {
            String timeStr = null;
            DecimalFormat df = new DecimalFormat("00");

            String m_s = df.format(month);
            String d_s = df.format(day);
            String h_s = df.format(hour);
            String min_s = df.format(minute);
            timeStr = year + "." + m_s + "." + d_s + " " + h_s + ":" + min_s;

            publishView.onSendResult(type, timeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 交付上传结果
     *
     * @param results 上传结果
     */
    private void deliverResults(List<UploadResult> results, List<String> localpaths) {
        // Clears the retry counter so the next image batch starts with a full set of retry rounds.
        retryCount = 0;
        // The first loop fills a list of the same size so the set calls below have slots to write
        // into. The second loop places each result at its getIndex(), the position its file had in
        // the batch. For example, results arriving with indices 2, 0, 1 end up in order 0, 1, 2.
        // Every index must be below results.size(), or List.set throws.
        List<UploadResult> orderedResults = new ArrayList<UploadResult>();
        for (UploadResult result : results) {
            orderedResults.add(result);
        }
        for (UploadResult result : results) {
            orderedResults.set(result.getIndex(), result);
        }
        // For batches started by uploadImages, localpaths here is the list of compressed temp
        // files, not the user's original paths.
        publishView.onUploadSuccessWithNames(orderedResults, localpaths);
    }

    /**
     * 初始化API
     */
    private void initApi() {
        // A single PublishApi instance from ServiceFactory serves every request this presenter
        // sends.
        publishApi = ServiceFactory.create(PublishApi.class);
    }

    /**
     * 获取上传token
     */
    public void requestUploadToken() {
        // Shows loading, then sends an empty request for an upload token.
        publishView.showLoading(true);
        Request request = new Request.Builder().build();
        // The call runs on the io scheduler and is observed on the main thread. It is added
        // through addSubscription like every other request in this class.
        addSubscription(publishApi.getQiniuToken(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<UploadToken>() {
                    @Override
                    public void onSuccess(UploadToken result) {
                        // Results that arrive after the view reports itself destroyed are dropped
                        // without any UI change.
                        if (publishView.isDestroy() || publishView == null) {
                            return;
                        }
                        // The token goes to the view. uploadImages, uploadVideos and
                        // uploadMp4Files each take an UploadToken of this type as their upload
                        // credential.
                        publishView.onUploadTokenReceived(result);
                    }

                    @Override
                    public void onFailure(String errorCode, String error) {
                        if (publishView.isDestroy() || publishView == null) {
                            return;
                        }
                        // The error code is shown as the title with an empty message, and then
                        // both code and text go to AppSessionHelper.handleErrorCode. The other
                        // failure handlers in this class follow the same pattern.
                        publishView.showMessageWithTitle(errorCode, "");
                        AppSessionHelper.handleErrorCode(errorCode, error);
                    }
                }));
    }

    /**
     * 打开图片选择器
     *
     * @param activity   上下文
     * @param picNum     可选图片数
     * @param localpaths 已选图片的本地路径
     */
    public void openImageChooser(Activity activity, int picNum, List<String> localpaths) {
        // Copies the already chosen paths into a fresh ArrayList, so the list stored in the
        // transfer data is not the caller's own list object.
        ArrayList<String> paths = new ArrayList<String>();
        paths.addAll(localpaths);

        Intent i = new Intent(activity, ImageChooseActivity.class);
        ChooseTransferData data = new ChooseTransferData();
        data.setLabel(StartupConfig.getDeviceModel());
        // picNum, the number of images that may be chosen, is stored in the index slot of
        // ChooseTransferData.
        data.setIndex(picNum);
        data.setPaths(paths);
        data.setSelected(false);
        i.putExtra("transfer_data", data);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 2 is what the calling Activity's onActivityResult must match to read back
        // the chosen images.
        activity.startActivityForResult(i, 2);
    }

    /**
     * 显示选择宝宝dialog
     *
     * @param context
     */
    public void showSelectBabyDialog(Activity context, final List<ChildInfo> childrenList) {
        // A local Dialog, separate from the dialog field, so each call builds and shows a new
        // picker.
        Dialog dialog = null;
        if (dialog == null) {
            dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        }
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        //居中显示
        window.setGravity(Gravity.CENTER);
        View dialogContent = context.getLayoutInflater().inflate(
                R.layout.dialog_selectbaby, null, false);

        ListView listView = (ListView) dialogContent.findViewById(R.id.dialog_selectbaby_listview);
        // The adapter holds the only copy of the selected position; this method does not read it
        // back.
        final SelectBabyAdapter adapter = new SelectBabyAdapter(context, childrenList);
        listView.setAdapter(adapter);

        // Tapping a row records its position in the adapter and redraws the list so just that row
        // shows as selected. The dialog stays open; it closes only on an outside touch.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                adapter.setSelectedIndex(position);
                adapter.notifyDataSetChanged();
            }
        });

        dialog.setContentView(dialogContent);
        View decorView = window.getDecorView();
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为充满全屏
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // With more than five children, the window fills the screen height with 100-pixel top and
        // bottom padding so the list scrolls inside it. Otherwise the height wraps the content and
        // only side padding is applied. For example, 6 children take the first branch and 5 take
        // the second.
        if (childrenList.size() > 5) {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            decorView.setPadding(40, 100, 40, 100);
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            decorView.setPadding(40, 0, 40, 0);
        }



        //将属性设置给窗体
        window.setAttributes(lp);
        dialog.show();//显示对话框
    }

    /**
     * Shows a two-button notice that no article link has been copied. The negative button only
     * dismisses the dialog. The positive button, drawn in the given green, dismisses it and opens
     * the link help page through Router.
     */
    public void showNoLinkDialog(Context context) {
        dialog = new CommonDialog.Builder(context)
                .setMessage("你还没有复制文章链接，请先复制文章链接。")
                .setNegativeButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("查看帮助", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Router.getInstance().open("yxb://linkHelp");
                    }
                }, Color.parseColor("#7BD500"))
                .create();
        // Neither an outside touch nor the back key dismisses this dialog, so the user must pick
        // one of its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Shows a bottom-sheet date-time picker whose five wheels start at the current time.
     * Confirming passes the chosen values and the caller's type to formatAndShowTime, which
     * reports them to publishView.
     */
    public void showDateSelector(Context context, int type) {
        // The current year comes from the clock through a yyyy formatter. Year wheel index 0
        // stands for this year, so year = currentYear + index everywhere below.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        final int currentYear = Integer.valueOf(formatter.format(curDate));

        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        //获得dialog的window窗口
        Window window = dialog.getWindow();
        //设置dialog在屏幕底部
        window.setGravity(Gravity.BOTTOM);
        // The layout is set on the window itself, which is why every wheel and button below is
        // looked up through decorView.
        window.setContentView(R.layout.activity_date_selector);
        View decorView = window.getDecorView();
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为充满全屏
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        //设置窗口高度为包裹内容
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗体
        decorView.setPadding(0, 0, 0, 0);
        window.setAttributes(lp);


        // Calendar.MONTH is 0-based (January is 0), so it can be used directly as the month wheel
        // index. DAY_OF_MONTH is 1-based, hence the day - 1 further down.
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);


        final DecimalFormat df = new DecimalFormat("00");

        // Month numbers as strings for the contains lookups below, which convert a 0-based wheel
        // index by adding 1. These are the 31-day and 30-day months, so only month 2 falls through
        // to the leap-year test.
        String[] longMonth = {"1", "3", "5", "7", "8", "10", "12"};
        String[] shortMonth = {"4", "6", "9", "11"};

        final List<String> longList = Arrays.asList(longMonth);
        final List<String> shortList = Arrays.asList(shortMonth);
        final List<String> hourList = new ArrayList<String>();

        final WheelView yearWheel = (WheelView) decorView.findViewById(R.id.wheelviewYear);
        yearWheel.setIsShowCenterRect(false);
        // The year range starts at the current year, so past years cannot be picked.
        yearWheel.setAdapter(new NumericWheelAdapter(currentYear, 2050));
        yearWheel.setCyclic(true);
        yearWheel.setLabel("年");
        // year and currentYear both come from the current clock, so this is normally index 0.
        yearWheel.setCurrentItem(year - currentYear);

        final WheelView monthWheel = (WheelView) decorView.findViewById(R.id.wheelviewMonth);
        monthWheel.setIsShowCenterRect(false);
        // Items 1 to 12 sit at indices 0 to 11, so index + 1 is the month number.
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        monthWheel.setCyclic(true);
        monthWheel.setLabel("月");
        monthWheel.setCurrentItem(month);

        final WheelView dayWheel = (WheelView) decorView.findViewById(R.id.wheelviewDay);
        dayWheel.setIsShowCenterRect(false);
        dayWheel.setCyclic(true);
        // Sets the initial day range from the current month. The Gregorian leap rule applies:
        // February 2024 gets 29 days, 1900 gets 28 because it is divisible by 100, and 2000 gets
        // 29 because it is divisible by 400.
        if (longList.contains(String.valueOf(month + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (shortList.contains(String.valueOf(month + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            } else {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }
        dayWheel.setLabel("日");
        // Day wheel index 0 is the 1st, so today's day of month is shifted down by one.
        dayWheel.setCurrentItem(day - 1);

        final WheelView hourWheel = (WheelView) decorView.findViewById(R.id.wheelviewHour);
        hourWheel.setIsShowCenterRect(false);
        hourWheel.setVisibility(View.VISIBLE);
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
        hourWheel.setCyclic(true);
        hourWheel.setLabel("时");
        hourWheel.setCurrentItem(hour);

        final WheelView minuteWheel = (WheelView) decorView.findViewById(R.id.wheelviewMinute);
        minuteWheel.setIsShowCenterRect(false);
        minuteWheel.setVisibility(View.VISIBLE);
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
        minuteWheel.setCyclic(true);
        minuteWheel.setLabel("分");
        minuteWheel.setCurrentItem(minute);


        OnWheelChangedListener wheelListenerYear = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A year change only matters for February, but the day adapter is rebuilt in every
                // branch. Unlike the month listener, this one does not move the day wheel back to
                // the 1st. For example, moving to 2028 with February selected gives days 1 to 29.
                int yearNum = currentYear + newValue;
                // 若为1、3、5、7、8、10、12月份，日期设置为最大31天
                if (longList.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                    NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(1, 31);
                    dayWheel.setAdapter(numericWheelAdapter);
                } else if (shortList.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                    NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(1, 30);
                    dayWheel.setAdapter(numericWheelAdapter);
                } else {
                    if ((yearNum % 4 == 0 && yearNum % 100 != 0)
                            || (yearNum % 400 == 0)) {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                    } else {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                    }
                }
            }
        };

        OnWheelChangedListener wheelListenerMonth = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Converts the 0-based wheel index to a month number before the lookups below.
                int m = newValue + 1;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (longList.contains(String.valueOf(m))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (shortList.contains(String.valueOf(m))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    if (((yearWheel.getCurrentItem() + currentYear) % 4 == 0
                            && (yearWheel.getCurrentItem() + currentYear) % 100 != 0)
                            || (yearWheel.getCurrentItem() + currentYear) % 400 == 0) {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                    } else {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                    }
                }
                // After any month change, the day wheel is reset to the 1st rather than keeping
                // the earlier day. For example, picking the 31st and then switching to April
                // starts the day wheel at 1.
                dayWheel.setCurrentItem(0);// 更新为1号
            }
        };

        // 变更数据后，日期及时更新
        yearWheel.addChangingListener(wheelListenerYear);
        monthWheel.addChangingListener(wheelListenerMonth);

        // The dimension is read in pixels, truncated to int and written straight into each wheel's
        // public textSize field.
        int textSize = (int) context.getResources().getDimension(R.dimen.text_size_normal);
        yearWheel.textSize = (textSize);
        monthWheel.textSize = (textSize);
        dayWheel.textSize = (textSize);
        hourWheel.textSize = (textSize);
        minuteWheel.textSize = (textSize);


        final Button buttonCancel = (Button) decorView.findViewById(R.id.buttonCancel);
        final Button sureButton = (Button) decorView.findViewById(R.id.buttonSure);

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then converts the wheel indices back to values: year is
                // currentYear plus its index, month and day are index plus 1, and hour and minute
                // are equal to their index.
                dialog.dismiss();

                //显示选择的时间
                formatAndShowTime(yearWheel.getCurrentItem() + currentYear, monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1,
                        hourWheel.getCurrentItem(), minuteWheel.getCurrentItem(), type);
            }
        });

        dialog.show();//显示对话框
    }


    /**
     * 上传图片
     *
     * @param uploadToken
     * @param localpaths
     */
    public void uploadImages(final Context context, final UploadToken uploadToken, List<String> localpaths) {
        // Collects only the temp files created by compression. Files that stay at or under the
        // size threshold are uploaded from their original path and are not added here.
        final List<String> compressPaths = new ArrayList<>();

        // One UploadResult per input path, kept in input order, with index i set; deliverResults
        // later sorts by that index.
        final List<UploadResult> requestResults = new ArrayList<>();

        // Compression runs on a new plain Thread so the UI thread is not blocked. Each call starts
        // its own thread, and uploadToServer runs only after every file has been processed.
        new Thread() {
            @Override
            public void run() {
                super.run();
                for (int i = 0; i < localpaths.size(); i++) {
                    String compressPath = localpaths.get(i);
                    String localpath = localpaths.get(i);
                    // The size comes from FileUtils.getFileSize with its flag set to false; the
                    // unit is whatever that helper returns.
                    long fileSize = FileUtils.getFileSize(localpaths.get(i), false);
                    UploadResult uploadResult = new UploadResult();
                    uploadResult.setUrl(compressPath);
                    uploadResult.setIndex(i);

                    //文件大于100时进行压缩处理
                    if (fileSize > 100) {
                        String tempFilePath = ImageCompressor.compress(context, localpath, FileUtils.getImageCacheDir(context));
                        uploadResult.setUrl(tempFilePath);
                        compressPath = tempFilePath;
                        compressPaths.add(compressPath);
                    }
                    requestResults.add(uploadResult);
                }

                // Hands the finished list to the main thread. uploadToServer then runs there, with
                // the compressed-file list passed as its localpaths.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        uploadToServer(context, uploadToken, requestResults, compressPaths);
                    }
                });
            }
        }.start();
    }

    /**
     * 上传到服务器
     *
     * @param uploadToken
     * @param uploadResults
     */
    public void uploadToServer(final Context context,
                               final UploadToken uploadToken,
                               final List<UploadResult> uploadResults,
                               final List<String> localpaths) {
        // Uploads with an empty mime type string. The uploadResults parameter hides the field of
        // the same name, so the field is reached through PublishPresenter.this below.
        UploadManager.getInstance().upload(uploadToken,
                uploadResults, "", new UploadManager.UploadCallback() {
                    @Override
                    public void onComplete(final List<UploadResult> successes, final List<UploadResult> fails) {
                        if (publishView.isDestroy()) {
                            return;
                        }
                        // Successes are added to the field before failures are looked at, so items
                        // that already went up are never resent; a retry passes only the failed
                        // ones.
                        PublishPresenter.this.uploadResults.addAll(successes);
                        if (publishView != null) {
                            // Trace with maxRetries 2: the first round with failures raises
                            // retryCount to 1, hides loading and offers a retry of just those
                            // items. A second failing round raises it to 2, appends the failures
                            // to the field and delivers everything, successes and failures
                            // together.
                            if (CollectionUtils.isNotEmpty(fails)) {
                                retryCount += 1;
                                if (retryCount < maxRetries) {
                                    publishView.showLoading(false);
                                    // A new list holding the failed items becomes the batch that
                                    // the retry dialog resends.
                                    List<UploadResult> failList = new ArrayList<>();
                                    failList.addAll(fails);
                                    showRetryDialog(context, uploadToken, failList, localpaths);
                                } else {
                                    for (UploadResult result : fails) {
                                        PublishPresenter.this.uploadResults.add(result);
                                    }
                                    deliverResults(PublishPresenter.this.uploadResults, localpaths);
                                }
                            } else {
                                // No failures: everything gathered so far is delivered, and
                                // deliverResults sets retryCount back to 0.
                                deliverResults(PublishPresenter.this.uploadResults, localpaths);
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        if (publishView.isDestroy()) {
                            return;
                        }
                        // On a whole-upload error, the temp files listed in localpaths are
                        // deleted, and the retry counter and the gathered results are cleared. A
                        // later attempt therefore has to start again from uploadImages.
                        if (CollectionUtils.isNotEmpty(localpaths)) {
                            for (String path : localpaths) {
                                FileUtils.deleteFile(path);
                            }
                        }
                        retryCount = 0;
                        clearResults();
                        if (publishView != null) {
                            publishView.showMessageWithTitle(errorCode, "");
                            AppSessionHelper.handleErrorCode(errorCode, error);
                        }
                    }
                });
    }

    /**
     * Sends receivers and messageInfo to the sendYxbMessage endpoint. An empty error text in the
     * SchoolHomeService reply means success and calls showTip(null); otherwise the server's error
     * text goes to showTip. sendMessageToClass and sendMessageToTeacher work the same way against
     * other endpoints.
     */
    public void sendMessage(JSONObject receivers, JSONObject messageInfo) {
        publishView.showLoading(true);
        Request.Builder builder = new Request.Builder()
                .withParam("receivers", receivers)
                .withParam("messageInfo", messageInfo);

        Request request = builder.build();

        addSubscription(publishApi.sendYxbMessage(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<SchoolHomeService>() {
                    @Override
                    public void onSuccess(SchoolHomeService result) {
                        if (publishView.isDestroy() || publishView == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(result.getError())) {
                            publishView.showTip(null);
                        } else {
                            publishView.showTip(result.getError());
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String error) {
                        if (publishView.isDestroy() || publishView == null) {
                            return;
                        }
                        publishView.showMessageWithTitle(errorCode, "");
                        AppSessionHelper.handleErrorCode(errorCode, error);
                    }
                }));
    }

    /**
     * Adds extMsg next to receivers and messageInfo and posts to sendLeaveRequest. The reply is a
     * ResponseEmpty, so any success calls showTip(null) with no error text to check.
     */
    public void sendMessageWithExtra(JSONObject receivers, JSONObject extMsg, JSONObject messageInfo) {
        publishView.showLoading(true);
        Request.Builder builder = new Request.Builder()
                .withParam("receivers", receivers)
                .withParam("extMsg", extMsg)
                .withParam("messageInfo", messageInfo);

        Request request = builder.build();

        addSubscription(publishApi.sendLeaveRequest(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty result) {
                        if (publishView.isDestroy() || publishView == null) {
                            return;
                        }
                        publishView.showTip(null);
                    }

                    @Override
                    public void onFailure(String errorCode, String error) {
                        if (publishView.isDestroy() || publishView == null) {
                            return;
                        }
                        publishView.showMessageWithTitle(errorCode, "");
                        AppSessionHelper.handleErrorCode(errorCode, error);
                    }
                }));
    }

    /**
     * Uploads with an empty mime type and passes only the successes to onUploadSuccess. It neither
     * touches retryCount nor the uploadResults field, and it offers no retry dialog.
     */
    public void uploadVideos(UploadToken uploadToken, List<UploadResult> uploadResults) {
        UploadManager.getInstance().upload(uploadToken,
                uploadResults, "", new UploadManager.UploadCallback() {
                    @Override
                    public void onError(String errorCode, String error) {
                        if (publishView.isDestroy() || publishView == null) {
                            return;
                        }
                        publishView.showMessageWithTitle(errorCode, "");
                        AppSessionHelper.handleErrorCode(errorCode, error);
                    }

                    @Override
                    public void onComplete(final List<UploadResult> successes, final List<UploadResult> fails) {
                        if (publishView.isDestroy() || publishView == null) {
                            return;
                        }
                        publishView.onUploadSuccess(successes);
                    }
                });
    }

    /**
     * 以video/mp4类型上传文件
     */
    public void uploadMp4Files(UploadToken uploadToken, List<UploadResult> uploadResults) {
        // Same as uploadVideos but with the video/mp4 mime type, and the successes go to
        // onImagesUploaded instead.
        UploadManager.getInstance().upload(uploadToken,
                uploadResults, "video/mp4", new UploadManager.UploadCallback() {
                    @Override
                    public void onError(String errorCode, String error) {
                        if (publishView.isDestroy() || publishView == null) {
                            return;
                        }
                        publishView.showMessageWithTitle(errorCode, "");
                        AppSessionHelper.handleErrorCode(errorCode, error);
                    }

                    @Override
                    public void onComplete(final List<UploadResult> successes, final List<UploadResult> fails) {
                        if (publishView.isDestroy() || publishView == null) {
                            return;
                        }
                        publishView.onImagesUploaded(successes);
                    }
                });
    }

    /**
     * 加载成员
     */
    public void loadMembers(Long schoolId, String scope) {
        // Tells the member view a load has started, then sends schoolId and the scope as the
        // action to getSchoolMasters; the resulting list goes to showMemberList.
        memberView.onResult(true);
        Request.Builder builder = new Request.Builder();
        if (!TextUtils.isEmpty("" + schoolId)) {
            builder.withParam("schoolId", schoolId);
        }
        builder.withParam("action", scope);
        Request request = builder.build();

        addSubscription(publishApi.getSchoolMasters(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<AllMemberInfo>>() {
                    @Override
                    public void onFailure(String errorCode, String error) {
                        if (memberView.isDestroy() || memberView == null) {
                            return;
                        }
                        memberView.showMessageWithTitle(errorCode, "");
                        AppSessionHelper.handleErrorCode(errorCode, error);
                    }

                    @Override
                    public void onSuccess(List<AllMemberInfo> model) {
                        if (memberView.isDestroy() || memberView == null) {
                            return;
                        }
                        memberView.showMemberList(model);
                    }
                }));
    }

    /**
     * 加载网页标题
     *
     * @param url
     */
    public void loadImageInfo(String url) {
        // Shows loading and asks the server for the page info of the given url; the resulting
        // ImageInfo goes to onWebPageInfo.
        publishView.showLoading(true);
        Request request = new Request.Builder()
                .withParam("url", url)
                .build();
        addSubscription(publishApi.getWebPageTitle(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ImageInfo>() {
                    @Override
                    public void onSuccess(ImageInfo result) {
                        if (publishView.isDestroy() || publishView == null) {
                            return;
                        }
                        publishView.onWebPageInfo(result);
                    }

                    @Override
                    public void onFailure(String errorCode, String error) {
                        if (publishView.isDestroy() || publishView == null) {
                            return;
                        }
                        publishView.showMessageWithTitle(errorCode, "");
                        AppSessionHelper.handleErrorCode(errorCode, error);
                    }
                }));
    }


    /**
     * Sends the whole map as the request data through withData, not as named params, to
     * sendActivityMessage; any success calls showTip(null).
     */
    public void submitData(Map<String, Object> maps) {
        publishView.showLoading(true);
        Request request = new Request.Builder()
                .withData(maps)
                .build();
        addSubscription(publishApi.sendActivityMessage(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty result) {
                        if (publishView.isDestroy() || publishView == null) {
                            return;
                        }
                        publishView.showTip(null);
                    }

                    @Override
                    public void onFailure(String errorCode, String error) {
                        if (publishView.isDestroy() || publishView == null) {
                            return;
                        }
                        publishView.showMessageWithTitle(errorCode, "");
                        AppSessionHelper.handleErrorCode(errorCode, error);
                    }
                }));
    }

    /**
     * 清空上传结果
     */
    public void clearResults() {
        // Empties the gathered upload results. Apart from onError in uploadToServer, nothing in
        // this class calls it.
        uploadResults.clear();
    }

    /**
     * 显示选择来源对话框
     *
     * @param context
     */
    public void showVideoSelectDialog(final Context context) {
        // Bottom-sheet chooser for a video source. Record dismisses the sheet and opens the
        // recording route for a result with request code 1005, which the caller must match.
        // Choosing from storage opens the selection route without a request code, and Cancel only
        // dismisses.
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        View view = View.inflate(context, R.layout.dialog_select_video, null);
        view.findViewById(R.id.dialog_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Router.getInstance().openForResult("yxb://videoRecord", context, 1005);
            }
        });
        view.findViewById(R.id.dialog_select_from_sd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Router.getInstance().open("yxb://video_select");
            }
        });
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //获得dialog的window窗口
        Window window = dialog.getWindow();
        //设置dialog在屏幕底部
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(view);
        View decorView = window.getDecorView();
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为充满全屏
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        //设置窗口高度为包裹内容
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗体
        decorView.setPadding(0, 0, 0, 0);
        window.setAttributes(lp);
        dialog.setCancelable(true);//在此设置true，自动响应返回按钮事件。
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部消失
        dialog.show();//显示对话框
    }


    /**
     * 显示图片重试对话框
     *
     * @param context
     * @param results
     */
    public void showRetryDialog(final Context context,
                                final UploadToken uploadToken,
                                final List<UploadResult> results,
                                final List<String> localpaths) {
        // The message shows how many images failed, which is the size of the batch this dialog
        // will resend. The dialog is stored in the dialog field.
        dialog = new CommonDialog.Builder(context)
                .setMessage("您发布的图片中有" + results.size() + "张上传失败，是否重新提交？")
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancel resets the counter, so the next failing round in a new attempt
                        // prompts again. Results already gathered in uploadResults are kept.
                        retryCount = 0;
                    }
                })
                .setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Without a network the batch is not resent and the user only sees a
                        // toast. Cancel above closes the dialog and resets the retry count.
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            // The retry reuses the same token, only the failed items and the same
                            // localpaths. Loading is shown again because it was hidden before this
                            // dialog appeared.
                            publishView.showLoading(true);
                            uploadToServer(context, uploadToken, results, localpaths);
                        } else {
                            publishView.showMessage(context.getString(R.string.app_exception_network_no));
                        }
                    }
                }, Color.parseColor("#7BD500"))
                .create();
        // Outside touches and the back key are blocked, so the retry counter is settled only
        // through one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Same flow as loadMembers, but the request goes to getSchoolTeachers.
     */
    public void loadMemberList(Long schoolId, String scope) {
        memberView.onResult(true);
        Request.Builder builder = new Request.Builder();
        if (!TextUtils.isEmpty("" + schoolId)) {
            builder.withParam("schoolId", schoolId);
        }
        builder.withParam("action", scope);
        Request request = builder.build();

        addSubscription(publishApi.getSchoolTeachers(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<AllMemberInfo>>() {
                    @Override
                    public void onFailure(String errorCode, String error) {
                        if (memberView.isDestroy() || memberView == null) {
                            return;
                        }
                        memberView.showMessageWithTitle(errorCode, "");
                        AppSessionHelper.handleErrorCode(errorCode, error);
                    }

                    @Override
                    public void onSuccess(List<AllMemberInfo> model) {
                        if (memberView.isDestroy() || memberView == null) {
                            return;
                        }
                        memberView.showMemberList(model);
                    }
                }));
    }

    /**
     * Same flow as sendMessage against the sendHomework endpoint, including the check on the
     * reply's error text.
     */
    public void sendMessageToClass(JSONObject receivers, JSONObject messageInfo) {
        publishView.showLoading(true);
        Request.Builder builder = new Request.Builder()
                .withParam("receivers", receivers)
                .withParam("messageInfo", messageInfo);

        Request request = builder.build();

        addSubscription(publishApi.sendHomework(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<SchoolHomeService>() {
                    @Override
                    public void onSuccess(SchoolHomeService result) {
                        if (publishView.isDestroy() || publishView == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(result.getError())) {
                            publishView.showTip(null);
                        } else {
                            publishView.showTip(result.getError());
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String error) {
                        if (publishView.isDestroy() || publishView == null) {
                            return;
                        }
                        publishView.showMessageWithTitle(errorCode, "");
                        AppSessionHelper.handleErrorCode(errorCode, error);
                    }
                }));
    }

    /**
     * Posts receivers and messageInfo to sendWarnRequest. The reply is a ResponseEmpty, so any
     * success calls showTip(null).
     */
    public void sendMessageToFamily(JSONObject receivers, JSONObject messageInfo) {
        publishView.showLoading(true);
        Request.Builder builder = new Request.Builder()
                .withParam("receivers", receivers)
                .withParam("messageInfo", messageInfo);

        Request request = builder.build();

        addSubscription(publishApi.sendWarnRequest(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty result) {
                        if (publishView.isDestroy() || publishView == null) {
                            return;
                        }
                        publishView.showTip(null);
                    }

                    @Override
                    public void onFailure(String errorCode, String error) {
                        if (publishView.isDestroy() || publishView == null) {
                            return;
                        }
                        publishView.showMessageWithTitle(errorCode, "");
                        AppSessionHelper.handleErrorCode(errorCode, error);
                    }
                }));
    }

    /**
     * Same flow as sendMessage against the sendSchoolNotice endpoint; a non-empty error text in
     * the reply goes to showTip.
     */
    public void sendMessageToTeacher(JSONObject receivers, JSONObject messageInfo) {
        publishView.showLoading(true);
        Request.Builder builder = new Request.Builder()
                .withParam("receivers", receivers)
                .withParam("messageInfo", messageInfo);

        Request request = builder.build();

        addSubscription(publishApi.sendSchoolNotice(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<SchoolHomeService>() {
                    @Override
                    public void onSuccess(SchoolHomeService result) {
                        if (publishView.isDestroy() || publishView == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(result.getError())) {
                            publishView.showTip(null);
                        } else {
                            publishView.showTip(result.getError());
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String error) {
                        if (publishView.isDestroy() || publishView == null) {
                            return;
                        }
                        publishView.showMessageWithTitle(errorCode, "");
                        AppSessionHelper.handleErrorCode(errorCode, error);
                    }
                }));
    }

    /**
     * Posts receivers and messageInfo to sendMasterLetter. The reply is a ResponseEmpty, so any
     * success calls showTip(null).
     */
    public void sendMessageToMember(JSONObject receivers, JSONObject messageInfo) {
        publishView.showLoading(true);
        Request.Builder builder = new Request.Builder()
                .withParam("receivers", receivers)
                .withParam("messageInfo", messageInfo);

        Request request = builder.build();

        addSubscription(publishApi.sendMasterLetter(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty result) {
                        if (publishView.isDestroy() || publishView == null) {
                            return;
                        }
                        publishView.showTip(null);
                    }

                    @Override
                    public void onFailure(String errorCode, String error) {
                        if (publishView.isDestroy() || publishView == null) {
                            return;
                        }
                        publishView.showMessageWithTitle(errorCode, "");
                        AppSessionHelper.handleErrorCode(errorCode, error);
                    }
                }));
    }

    /**
     * Caches the three child views of a picker row. It is stored as the row's tag so a recycled
     * row can skip the findViewById lookups.
     */
    private final class ViewHolder {
        ImageView pic;
        ImageView checkBox;
        TextView name;
    }


    /**
     * Adapter for the child picker, with one row per ChildInfo and a single selection.
     * selectedIndex of -1 means no row shows as selected until one is tapped.
     */
    private class SelectBabyAdapter extends BaseAdapter {
        private Context context;
        private List<ChildInfo> children;
        private int selectedIndex = -1;

        public SelectBabyAdapter(Context context, List<ChildInfo> children) {
            this.context = context;
            this.children = children;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        @Override
        public int getCount() {
            return children.size();
        }

        @Override
        public Object getItem(int position) {
            return children.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id; rows have no other id.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A null view means a new row must be inflated and its holder built. Otherwise the
            // holder is fetched back from the recycled row's tag.
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(context,
                        R.layout.selectbaby_item, null);
                holder.name = (TextView) view.findViewById(R.id.dialog_selectbaby_item_name);
                holder.pic = (ImageView) view.findViewById(R.id.dialog_selectbaby_item_pic);
                holder.checkBox = (ImageView) view.findViewById(R.id.dialog_selectbaby_item_checkbox);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            //设置宝宝名称
            holder.name.setText(children.get(position).getChildName());

            // Loads the child's icon with GlideImageDisplayer, showing default_user_icon as the
            // placeholder.
            GlideImageDisplayer.displayWithPlaceholder(context, holder.pic, children.get(
                    position).getChildIcon(), R.drawable.default_user_icon);

            // The selected state is set on every call, not just for the chosen row, because a
            // recycled row may still carry the state of the row it showed before.
            if (position == selectedIndex) {
                holder.checkBox.setSelected(true);
            } else {
                holder.checkBox.setSelected(false);
            }
            return view;
        }
    }



}
