/*
 * Presenter behind the recipe screens: it loads recipe lists, details, evaluations and week
 * recipes through RecipeApi, sends state changes back, and shows a bottom date picker and a
 * recipe-type chooser. Each constructor binds one of three views, and each method reports only to
 * the view it uses, so a method works only on a presenter built with that view. Picture publishing
 * runs as a chain: requestUploadToken fetches a token, uploadImages compresses large files on a
 * worker thread and posts back to the main thread, uploadImagesWithRetry uploads and may offer one
 * retry through showRetryUploadDialog, then publishAfterUpload sends the collected URLs through
 * submitRecipePictures. That chain shares retryCount and uploadResults, which carry state from one
 * upload round to the next. Network callbacks run on the main thread and check isDestroy before
 * touching the view.
 */
package com.renvovan.cicada.business.appliance.recipe.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.renvovan.cicada.R;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.appliance.publish.api.PublishApi;
import com.renvovan.cicada.business.appliance.recipe.api.RecipeApi;
import com.renvovan.cicada.business.appliance.recipe.domain.EnergyAnalyes;
import com.renvovan.cicada.business.appliance.recipe.domain.RecipeDetail;
import com.renvovan.cicada.business.appliance.recipe.domain.RecipeListInfo;
import com.renvovan.cicada.business.appliance.recipe.domain.RecipeType;
import com.renvovan.cicada.business.appliance.recipe.domain.WeekRecipeDetail;
import com.renvovan.cicada.business.appliance.recipe.view.CreateRecipeView;
import com.renvovan.cicada.business.appliance.recipe.view.RecipeDetailView;
import com.renvovan.cicada.business.appliance.recipe.view.RecipeListView;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.paymentRemind.domain.NotifyStatus;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.domain.UploadToken;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.http.domain.UploadResult;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.http.upload.UploadManager;
import com.renvovan.startup.common.ui.view.CommonDialog;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.wheelview.NumericWheelAdapter;
import com.renvovan.startup.common.ui.view.wheelview.OnWheelChangedListener;
import com.renvovan.startup.common.ui.view.wheelview.WheelView;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.FileUtils;
import com.renvovan.startup.common.util.ImageCompressor;
import com.renvovan.startup.common.util.NetworkUtils;
import com.renvovan.startup.common.util.ScreenUtils;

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

public class RecipePresenter extends BasePresenter {
    /**
     * Only one of the three view fields is set, by whichever constructor built the presenter; the
     * other two stay null.
     */
    private CreateRecipeView dateSelectView;
    private RecipeListView listView;
    private RecipeDetailView detailView;
    /**
     * Created on the first showDatePicker call and reused afterwards, while its content is rebuilt
     * on every call.
     */
    private Dialog dateDialog;
    /**
     * Holds the latest retry prompt built by showRetryUploadDialog.
     */
    private CommonDialog alertDialog;
    /**
     * Counts failed upload rounds in the current publish. Zero marks a fresh round, which makes
     * uploadImagesWithRetry clear earlier results; publishAfterUpload, an upload error, and a
     * cancelled or offline retry all set it back to zero.
     */
    public int retryCount = 0;
    /**
     * Bound to the main looper so the compression thread in uploadImages can hand the upload back
     * to the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * typeAdapter, recipeTypes and typeDialog are built together on the first showChooseTypeDialog
     * call and kept, so selections carry over between openings.
     */
    private RecipeTypeAdapter typeAdapter;
    private List<RecipeType> recipeTypes;
    private Dialog typeDialog;

    /**
     * Binds no view, so only code paths that touch no view can be used with this instance.
     */
    public RecipePresenter() {
    }

    /**
     * For the create screen: loadNotifyStatus, the date picker's confirm button and the type
     * chooser's confirm button report to this view.
     */
    public RecipePresenter(CreateRecipeView dateSelectView) {
        this.dateSelectView = dateSelectView;
    }

    /**
     * For the detail screen, which the whole upload chain and most load and update calls report
     * to.
     */
    public RecipePresenter(RecipeDetailView detailView) {
        this.detailView = detailView;
    }

    /**
     * For the list screen; loadRecipeList is the only method that reports to it.
     */
    public RecipePresenter(RecipeListView listView) {
        this.listView = listView;
    }

    /**
     * Formats the picked date as year-month-day with a two-digit month and day, e.g. 2024, 3, 5
     * gives 2024-03-05, and hands it to the create view. Any exception is printed and swallowed,
     * and the view then gets no date.
     */
    private void dispatchSelectedDate(int year, int monthOfYear, int dayOfMonth) {

        try {
            DecimalFormat format = new DecimalFormat("00");
            String date = year + "-" + format.format(monthOfYear) + "-" + format.format(dayOfMonth);
            dateSelectView.setDate(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Results gathered across one publish, possibly over two upload rounds; publishAfterUpload
     * turns them into the picture list and clearUploads empties it.
     */
    public List<UploadResult> uploadResults = new ArrayList<>();

    /**
     * Callers pass the uploadResults field itself as results, and the emptiness check and picture
     * list read that field. imagePaths are the compressed copies made in uploadImages, deleted
     * once there is something to publish.
     */
    private void publishAfterUpload(Context context, List<UploadResult> results, Long schoolId, Long time, List<String> imagePaths, List<String> recordPictures, int isSend) {
        // The upload rounds are over whatever follows, so the counter returns to zero here.
        retryCount = 0;
        List<UploadResult> resultList = new ArrayList<>();
        for (UploadResult result : results) {
            resultList.add(result);
        }
        for (UploadResult uploadResult : results) {
            resultList.set(uploadResult.getIndex(), uploadResult);
        }
        // Nothing was uploaded: report no network when offline, otherwise a generic publish
        // failure, after closing the wait dialog.
        if (CollectionUtils.isEmpty(uploadResults)) {
            detailView.dismissWaitDialog();
            if (!NetworkUtils.isNetworkAvailable(context))
                AppSessionHelper.handleErrorCode("", context.getString(R.string.app_exception_network_no));
            else
                AppSessionHelper.handleErrorCode("", context.getString(R.string.publish_fail));
        } else {
            // The compressed copies are no longer needed once their URLs have been collected.
            for (String path : imagePaths) {
                FileUtils.deleteFile(path);
            }
            // Pictures already on the recipe come first, then the gathered URLs in collection
            // order: successes of the first round, then those of the retry, then any failures
            // added at the retry limit.
            JSONArray pictures = new JSONArray();
            if (CollectionUtils.isNotEmpty(recordPictures)) {
                for (String recordPicture : recordPictures) {
                    pictures.add(recordPicture);
                }
            }
            for (UploadResult uploadResult : uploadResults) {
                pictures.add(uploadResult.getUrl());
            }
            // Offline at this point: the gathered results are dropped so the next publish starts
            // with an empty list.
            if (NetworkUtils.isNetworkAvailable(context)) {
                submitRecipePictures(schoolId, time, pictures, isSend);
            } else {
                clearUploads();
                detailView.dismissWaitDialog();
                AppSessionHelper.handleErrorCode("", context.getString(R.string.app_exception_network_no));
            }
        }
    }

    /**
     * Empties the shared result list; callers reset retryCount separately where they need to.
     */
    public void clearUploads() {
        uploadResults.clear();
    }

    /**
     * Builds a bottom sheet with year, month and day wheels set to today and keeps the day range
     * valid for the chosen month and year; the confirm button passes the picked date on to
     * dispatchSelectedDate.
     */
    public void showDatePicker(Context context) {
        if (dateDialog == null) {
            dateDialog = new Dialog(context, R.style.MyDialog);
            dateDialog.setCanceledOnTouchOutside(true);
        }
        // The content view is set anew on each call, so the wheels and their listeners are fresh
        // every time the dialog opens.
        Window window = dateDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.activity_date_selector);
        View decorView = window.getDecorView();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        // Full width, content height and no decor padding, so the sheet spans the bottom of the
        // screen from edge to edge.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        decorView.setPadding(0, 0, 0, 0);
        window.setAttributes(wl);
        // Calendar months are zero-based, so curMonth 0 is January; the value doubles as the month
        // wheel index.
        Calendar c = Calendar.getInstance(Locale.CHINA);
        int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH);//从0开始计算
        int curDay = c.get(Calendar.DAY_OF_MONTH);
        final DecimalFormat format = new DecimalFormat("00");
        // Month numbers as strings, matched against String.valueOf of a one-based month: 31-day
        // months here, 30-day months next, and a month in neither list is February.
        String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};
        String[] months_little = {"4", "6", "9", "11"};
        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);
        List<String> list = new ArrayList<String>();
        // The year wheel starts at this year, so index 0 is the current year and index i is
        // startYear + i.
        final int startYear = Integer.valueOf((new SimpleDateFormat("yyyy")).format(new Date(System.currentTimeMillis())));

        final WheelView wv_year = (WheelView) decorView.findViewById(R.id.wheelviewYear);
        // Years run from this year through 2050; the wheel is cyclic, so scrolling past 2050 wraps
        // back to this year.
        wv_year.setAdapter(new NumericWheelAdapter(startYear, 2050));
        wv_year.setCyclic(true);
        wv_year.setCurrentItem(curYear - startYear);

        final WheelView wv_month = (WheelView) decorView.findViewById(R.id.wheelviewMonth);
        wv_month.setAdapter(new NumericWheelAdapter(1, 12));
        wv_month.setCyclic(true);
        wv_month.setCurrentItem(curMonth);

        final WheelView wv_day = (WheelView) decorView.findViewById(R.id.wheelviewDay);
        wv_day.setCyclic(true);
        // Day range for today's month: e.g. month index 1 gives "2", which is in neither list, so
        // February gets 29 days in 2024 and 28 in 2023.
        if (list_big.contains(String.valueOf(curMonth + 1))) {
            wv_day.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (list_little.contains(String.valueOf(curMonth + 1))) {
            wv_day.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // 闰年
            if ((curYear % 4 == 0 && curYear % 100 != 0) || curYear % 400 == 0)
                wv_day.setAdapter(new NumericWheelAdapter(1, 29));
            else
                wv_day.setAdapter(new NumericWheelAdapter(1, 28));
        }
        // The day wheel index is the day minus one, e.g. the 15th is index 14.
        wv_day.setCurrentItem(curDay - 1);

        final WheelView wv_hours = (WheelView) decorView.findViewById(R.id.wheelviewHour);
        // The hour and minute wheels in the shared layout are hidden, so only a date is picked.
        wv_hours.setVisibility(View.GONE);
        final WheelView wv_mins = (WheelView) decorView.findViewById(R.id.wheelviewMinute);
        wv_mins.setVisibility(View.GONE);

        // On a year change only February's range depends on the year, e.g. index 0 with startYear
        // 2024 is a leap year and gets 29 days; the day index is left where it was.
        OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int year_num = newValue + startYear;
                if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    // Gregorian leap rule, divisible by 4 but not by 100, or divisible by 400:
                    // 2100 gives 28 days, while 2000 would give 29.
                    if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0)
                        wv_day.setAdapter(new NumericWheelAdapter(1, 29));
                    else
                        wv_day.setAdapter(new NumericWheelAdapter(1, 28));
                }
            }
        };
        // On a month change the day range is rebuilt from the new one-based month and the year on
        // the year wheel, and then the day wheel returns to the 1st.
        OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int month_num = newValue + 1;
                //判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(month_num))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(month_num))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    if (((wv_year.getCurrentItem() + startYear) % 4 == 0 && (wv_year.getCurrentItem() + startYear) % 100 != 0) || (wv_year.getCurrentItem() + startYear) % 400 == 0)
                        wv_day.setAdapter(new NumericWheelAdapter(1, 29));
                    else
                        wv_day.setAdapter(new NumericWheelAdapter(1, 28));
                }
                // Resetting to index 0 keeps the day inside the new range, e.g. when moving from
                // the 31st of January to April.
                wv_day.setCurrentItem(0);
            }
        };
        // The listeners are attached after the initial positions are set, so positioning the
        // wheels on today does not trigger them.
        wv_year.addChangingListener(wheelListener_year);
        wv_month.addChangingListener(wheelListener_month);

        // All three visible wheels get the same text size, taken from the normal text dimension in
        // pixels and truncated to an int.
        int textSize = (int) context.getResources().getDimension(R.dimen.text_size_normal);
        wv_day.textSize = textSize;
        wv_month.textSize = textSize;
        wv_year.textSize = textSize;

        final Button bt = (Button) decorView.findViewById(R.id.buttonSure);
        Button cancel = (Button) decorView.findViewById(R.id.buttonCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateDialog.dismiss();
            }
        });
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateDialog.dismiss();
                // Wheel indexes turn back into values here: the year index plus startYear, and the
                // month and day indexes plus one.
                dispatchSelectedDate(wv_year.getCurrentItem() + startYear, wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
            }
        });


        dateDialog.show();
    }

    /**
     * Runs on a worker thread so compression does not block the UI. Each result keeps its list
     * position as its index and starts with the local path as its URL; larger files are swapped
     * for a compressed copy in the cache directory, and those copies are collected for deletion
     * after the upload.
     */
    public void uploadImages(final Context context, final UploadToken token, final Long schoolId, final Long time, final List<String> imagePaths, final List<String> recodePictures, final int isSend) {
        final List<String> compressPaths = new ArrayList<>();
        final List<UploadResult> results = new ArrayList<>();
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                for (int i = 0; i < imagePaths.size(); i++) {
                    String path = imagePaths.get(i);
                    String filePath = imagePaths.get(i);
                    long fileSize = FileUtils.getFileSize(filePath, false);
                    UploadResult result = new UploadResult();
                    result.setUrl(path);
                    result.setIndex(i);
                    // larger images are compressed into the cache directory before upload
                    if (fileSize > 100) {
                        // The compressed file replaces the original path in the result, and only
                        // these compressed copies are deleted later in the chain.
                        path = ImageCompressor.compress(context, path, FileUtils.getCacheDir(context));
                        result.setUrl(path);
                        compressPaths.add(path);
                    }
                    results.add(result);
                }
                // Hands the prepared results back to the main thread before the upload starts.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // compressPaths travels on as imagePaths: these files are deleted after
                        // publishing or on an upload error.
                        uploadImagesWithRetry(context, token, results, recodePictures, isSend, schoolId, time, compressPaths);

                    }
                });
            }
        };
        thread.start();


    }

    /**
     * Uploads the given results and sorts the outcome. With no failures it publishes; the first
     * failing round closes the wait dialog and asks about a retry; a later failing round adds the
     * failures as they are and publishes anyway. Example: 5 pictures with 2 failing keeps 3, sets
     * retryCount to 1 and the prompt shows 2; if the retry uploads 1 and fails 1, the list reaches
     * 4, retryCount becomes 2, the failure is added and 5 entries are published.
     */
    public void uploadImagesWithRetry(final Context context, final UploadToken token, final List<UploadResult> results, final List<String> recordPictures, final int isSend, final Long schoolId, final Long time, final List<String> imagePaths) {
        UploadManager.getInstance().upload(token, results, "", new UploadManager.UploadCallback() {
            @Override
            public void onSuccess(List<UploadResult> uploadResults, List<UploadResult> failResults) {
                // Outcomes are ignored once the detail view is destroyed, and the shared list then
                // keeps its previous content.
                if (!detailView.isDestroy()) {
                    // a retry adds to the pictures that went up before it
                    if (retryCount == 0)
                        RecipePresenter.this.uploadResults.clear();
                    // Successes of this round are kept whatever happens to its failures.
                    RecipePresenter.this.uploadResults.addAll(uploadResults);
                    if (detailView != null) {
                        if (CollectionUtils.isNotEmpty(failResults)) {
                            retryCount++;
                            // the first failure asks the user to retry; after that the failed results are published too
                            if (retryCount < 2) {
                                detailView.dismissWaitDialog();
                                // The failed results are copied into a new list that the dialog
                                // and the next round work on.
                                List<UploadResult> retryResults = new ArrayList<>();
                                retryResults.addAll(failResults);
                               showRetryUploadDialog(context, token, retryResults, recordPictures, isSend, schoolId, time, imagePaths);
                            } else {
                                for (UploadResult failResult : failResults) {
                                    RecipePresenter.this.uploadResults.add(failResult);
                                }
                                publishAfterUpload(context, RecipePresenter.this.uploadResults, schoolId, time, imagePaths, recordPictures, isSend);
                            }
                        } else
                            publishAfterUpload(context, RecipePresenter.this.uploadResults, schoolId, time, imagePaths, recordPictures, isSend);
                    }
                }
            }

            @Override
            public void onError(String code, String error) {
                // On an upload error the compressed copies are deleted and the round state reset,
                // so the next publish starts from zero.
                if (!detailView.isDestroy()) {
                    if (CollectionUtils.isNotEmpty(imagePaths)) {
                        for (String path : imagePaths) {
                            FileUtils.deleteFile(path);
                        }
                    }
                    retryCount = 0;
                    clearUploads();
                    detailView.dismissWaitDialog();
                    AppSessionHelper.handleErrorCode(code, error);
                }
            }
        });
    }

    /**
     * Starts the publish chain: it shows the wait dialog, fetches an upload token on the IO
     * scheduler and, back on the main thread, passes it to uploadImages. A null token is reported
     * as a server error and ends the chain.
     */
    public void requestUploadToken(final Context context, final Long schoolId, final Long time, final List<String> imagePaths, final List<String> recodePictures, final int isSend) {
        detailView.showWaitDialog();
        addSubscription(ServiceFactory.create(PublishApi.class).getQiniuToken(new Request.Builder().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<UploadToken>() {
                    @Override
                    public void onSuccess(UploadToken token) {
                        // Each callback checks isDestroy first, so a closed screen gets no dialog
                        // changes or error pop-ups.
                        if (!detailView.isDestroy()) {
                            if (token == null) {
                                detailView.dismissWaitDialog();
                                AppSessionHelper.handleErrorCode("", context.getString(R.string.app_exception_server));
                            } else {
                                uploadImages(context, token, schoolId, time, imagePaths, recodePictures, isSend);
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, error);
                        }
                    }
                }));
    }
    // Passes true when the logged-in user is among the given contacts (has given a heart), false otherwise
    public void checkCurrentUserInList(Context context, List<ContextUserInfo> toNotifyDetail) {
        // Stays false for a null or empty list; the cached login is read only when there is
        // something to compare.
        boolean praised = false;
        if (CollectionUtils.isNotEmpty(toNotifyDetail)) {
            // The user id comes from the login cached under user_info, and the loop stops at the
            // first match.
            LoginResponse loginResponse = (LoginResponse) CacheUtils.getObject(context, "user_info");
            long userId = loginResponse.getUserId();
            for (ContextUserInfo info : toNotifyDetail) {
                if (info.getUserId() == userId) {
                    praised = true;
                    break;
                }
            }
        }
        detailView.onResult(praised);
    }

    /**
     * Calls isDietSchool for the school and passes the boolean from NotifyStatus.isB to the create
     * view's onResult, closing the wait dialog either way.
     */
    public void loadNotifyStatus(Long schoolId) {
        dateSelectView.showWaitDialog();
        // The school id goes in as a query fragment given to ServiceFactory.create, not as a
        // request parameter; most later calls build their query the same way.
        addSubscription(ServiceFactory.create(RecipeApi.class, "&schoolId=" + schoolId).isDietSchool()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<NotifyStatus>() {
                    @Override
                    public void onSuccess(NotifyStatus notifyStatus) {
                        if (!dateSelectView.isDestroy()) {
                            dateSelectView.dismissWaitDialog();
                            dateSelectView.onResult(notifyStatus.isB());
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!dateSelectView.isDestroy()) {
                            dateSelectView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, error);
                        }
                    }
                }));
    }

    /**
     * Fetches one page of ten recipes for the school and send state. A null body only stops the
     * loading indicator; otherwise the rows go to the list view.
     */
    public void loadRecipeList(Long schoolId, final int pageIndex, int isSend) {
        addSubscription(ServiceFactory.create(RecipeApi.class, "&schoolId=" + schoolId
                + "&isSend=" + isSend + "&pageIndex=" + pageIndex + "&pageSize=" + 10).getRecipesAndWeekDay()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<RecipeListInfo>() {
                    @Override
                    public void onSuccess(RecipeListInfo recipeList) {
                        if (!listView.isDestroy()) {
                            if (recipeList != null) {
                                listView.showRecipes(recipeList.getRows());
                            } else {
                                listView.hideLoading();
                            }

                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!listView.isDestroy()) {
                            listView.hideLoading();
                            AppSessionHelper.handleErrorCode(code, error);
                        }
                    }
                }));
    }

    /**
     * Loads one recipe detail by type and id and shows it on the detail view, closing the wait
     * dialog on both outcomes.
     */
    public void loadRecipeDetail(Long schoolId, int recipeType, Long recipeId) {
        addSubscription(ServiceFactory.create(RecipeApi.class, "&schoolId=" + schoolId)
                .getRecipeDetail(new Request.Builder().withParam("recipeType", recipeType).withParam("", recipeId).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<RecipeDetail>() {
                    @Override
                    public void onSuccess(RecipeDetail recipeDetail) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            detailView.showRecipeDetail(recipeDetail);
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, error);
                        }
                    }
                }));
    }

    /**
     * Loads the evaluations for the given id through getEvaluations and shows them as the energy
     * analysis.
     */
    public void loadEnergyAnalyes(Long schoolId, Long params) {
        addSubscription(ServiceFactory.create(RecipeApi.class, "&schoolId=" + schoolId)
                .getEvaluations(new Request.Builder().withParam("", params).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<EnergyAnalyes>() {
                    @Override
                    public void onSuccess(EnergyAnalyes energyAnalyes) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            detailView.showEnergyAnalysis(energyAnalyes);
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, error);
                        }
                    }
                }));
    }

    /**
     * Calls withdrawRecipe for the recipe. A true isB shows the no-update state, and a false one
     * goes to the shared error handler with an empty code and message.
     */
    public void updateRecipeState(Long schoolId, Long recipeId, final int recipeType) {
        addSubscription(ServiceFactory.create(RecipeApi.class, "&schoolId=" + schoolId)
                .withdrawRecipe(new Request.Builder().withParam("recipeType", recipeType).withParam("", recipeId).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<NotifyStatus>() {
                    @Override
                    public void onSuccess(NotifyStatus notifyStatus) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            if (notifyStatus.isB())
                                detailView.showNoUpdate();
                            else {
                                AppSessionHelper.handleErrorCode("", "");
                            }

                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, error);
                        }
                    }
                }));
    }

    /**
     * Sends the time and the picture array to setPicture. On success the same array, turned into
     * strings, is shown on the detail view in publish order.
     */
    public void submitRecipePictures(Long schoolId, Long time, final JSONArray pictures, final int isSend) {
        addSubscription(ServiceFactory.create(RecipeApi.class, "&schoolId=" + schoolId).setPicture(new Request.Builder().
                withParam("", time).withParam("picture", pictures).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<NotifyStatus>() {
                    @Override
                    public void onSuccess(NotifyStatus notifyStatus) {
                        if (!detailView.isDestroy()) {
                            List<String> pics = new ArrayList<>();
                            // Each JSON element is turned into text with toString, keeping the
                            // order built in publishAfterUpload.
                            for (int i = 0; i < pictures.size(); i++) {
                                pics.add(pictures.get(i).toString());
                            }
                            detailView.showItems(pics);

                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, error);
                        }
                    }
                }));
    }

    /**
     * Sends school, time and recipe id as a query fragment to publishRecipeWeekDay with an empty
     * body; success closes both the wait dialog and the loading state.
     */
    public void removeWeekRecipe(final Long schoolId, final Long time, final Long recipeId) {
        if (detailView != null)
            detailView.showWaitDialog();
        addSubscription(ServiceFactory.create(RecipeApi.class, "&schoolId=" + schoolId + "&time=" + time + "&recipeId=" + recipeId)
                .publishRecipeWeekDay(new Request.Builder().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty notifyStatus) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            detailView.hideLoading();
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, error);
                        }
                    }
                }));
    }

    /**
     * Loads a week recipe for school, time, recipe and send state through getWeekEvaluations and
     * passes it to showWeekRecipeDetail; only the error path closes the wait dialog here.
     */
    public void loadWeekRecipeDetail(final Long schoolId, final Long time, final Long recipeId, final int isSend) {
        if (detailView != null)
            detailView.showWaitDialog();
        addSubscription(ServiceFactory.create(RecipeApi.class, "&schoolId=" + schoolId + "&time=" + time + "&recipeId=" + recipeId + "&isSend=" + isSend)
                .getWeekEvaluations(new Request.Builder().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<WeekRecipeDetail>() {
                    @Override
                    public void onSuccess(WeekRecipeDetail weekRecipeDetail) {
                        if (!detailView.isDestroy()) {
                            detailView.showWeekRecipeDetail(weekRecipeDetail);
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, error);
                        }
                    }
                }));
    }

    /**
     * Shows a bottom sheet that lists recipe types with checkboxes; confirming passes the same
     * list, with whatever was toggled, to the create view.
     */
    public void showChooseTypeDialog(final Context context) {
        if (typeDialog == null) {
            typeDialog = new Dialog(context, R.style.MyDialog);
            typeDialog.setCanceledOnTouchOutside(true);
            // The list is built once with six entries, the first five selected and the sixth not;
            // later openings reuse it with its current selections.
            recipeTypes = new ArrayList<>();
            String[] types = new String[]{"", "", "", "", "", ""};
            for (int i = 0; i < types.length; i++) {
                RecipeType type_ = new RecipeType();
                type_.setRecipeName(types[i]);
                if (i < 5)
                    type_.setSelected(true);
                else
                    type_.setSelected(false);
                recipeTypes.add(type_);
            }
            typeAdapter = new RecipeTypeAdapter(context, R.layout.act_chosetype_listitem, recipeTypes);
        }
        Window window = typeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_choose_dishtype);
        View decorView = window.getDecorView();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The sheet height is 70 percent of the screen, e.g. 1920 pixels gives 1344.
        wl.height = (int)(ScreenUtils.getScreenHeight(context)*0.7);
        decorView.setPadding(0, 0, 0, 0);
        window.setAttributes(wl);
        Button bt = (Button) decorView.findViewById(R.id.buttonSure);
        Button cancel = (Button) decorView.findViewById(R.id.buttonCancel);
        RecyclerView recyclerView = (RecyclerView) decorView.findViewById(R.id.dialog_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(typeAdapter);

        // Cancel only closes the dialog. The adapter writes toggles straight into recipeTypes, so
        // they remain after cancelling.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeDialog.dismiss();
            }
        });
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeDialog.dismiss();
                dateSelectView.showRecipeTypes(recipeTypes);
            }
        });
        typeDialog.show();

    }

    /**
     * Shows a prompt that cannot be cancelled and states how many pictures failed. Cancel resets
     * retryCount so the next publish starts a fresh round; confirm retries only the failed results
     * if the network is up, and otherwise resets retryCount and reports no network.
     */
    public void showRetryUploadDialog(final Context context, final UploadToken token, final List<UploadResult> results, final List<String> recodePictures, final int isSend, final Long schoolId, final Long time, final List<String> paths) {
        // num is the count of failed results, shown in the message.
        final int num = results.size();
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        alertDialog = builder.setMessage("" + "您发布的图片中有" + num + "张上传失败，是否重新提交？")
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        retryCount = 0;
                    }
                })
                .setPositiveButton(context.getString(R.string.sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The network is checked before retrying, and the token from the
                                // first round is reused.
                                if (NetworkUtils.isNetworkAvailable(context)) {
                                    detailView.showWaitDialog();
                                    uploadImagesWithRetry(context, token, results, recodePictures, isSend,schoolId,time,paths);
                                } else {
                                    retryCount = 0;
                                    AppSessionHelper.handleErrorCode("", context.getString(R.string.app_exception_network_no));
                                }
                            }
                        }, Color.parseColor(""))
                .create();
        // Neither an outside touch nor the back key closes it, so the user must pick one of the
        // two buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Binds recipe types to rows, and a tap on a row's checkbox flips that item's selected flag in
     * the shared list.
     */
    private class RecipeTypeAdapter extends BaseRecyclerAdapter<RecipeType> {

        public RecipeTypeAdapter(Context mContext, int mLayoutId, List<RecipeType> mDatas) {
            super(mContext, mLayoutId, mDatas);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, final RecipeType recipeType, int position) {
            holder.setText(R.id.act_chosetype_listitem_name, recipeType.getRecipeName());
            final ImageView checkBox = holder.getView(R.id.act_chosetype_listitem_checkbox);
            // The checked state is set from the model on every bind, since rows are reused for
            // other items.
            if (recipeType.isSelected()) {
                checkBox.setSelected(true);
            } else {
                checkBox.setSelected(false);
            }
            // Reads the current view state, stores the opposite in the model, then redraws all
            // rows.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = !checkBox.isSelected();
                    recipeType.setSelected(isChecked);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Calls publishRecipe with the recipe id and type; success closes the wait dialog and the
     * loading state.
     */
    public void deleteRecipeType(final Long schoolId, final Long recipeId, final int recipeType) {
        addSubscription(ServiceFactory.create(RecipeApi.class, "&schoolId=" + schoolId)
                .publishRecipe(new Request.Builder()
                        .withParam("", recipeId)
                        .withParam("recipeType", recipeType)
                        .build())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<NotifyStatus>() {
                    @Override
                    public void onSuccess(NotifyStatus notifyStatus) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            detailView.hideLoading();
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, error);
                        }
                    }
                }));
    }

    /**
     * Sends school, time and recipe id to withdrawRecipeWeekDay; success shows the no-update
     * state.
     */
    public void addWeekRecipe(final Long schoolId, final Long time, final Long recipeId) {
        if (detailView != null)
            detailView.showWaitDialog();
        addSubscription(ServiceFactory.create(RecipeApi.class, "&schoolId=" + schoolId + "&time=" + time + "&recipeId=" + recipeId)
                .withdrawRecipeWeekDay(new Request.Builder().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty notifyStatus) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            detailView.showNoUpdate();
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, error);
                        }
                    }
                }));
    }

    /**
     * Calls praise with the given id and recipe type, and adds a further parameter with the value
     * 8 when isSend is anything but 1. Success shows the no-data state on the detail view.
     */
    public void setRecipeSent(Long params, int recipeType, int isSend) {
        detailView.showWaitDialog();
        Request.Builder build = new Request.Builder();
        build.withParam("", params).withParam("recipeType", recipeType);
        if (1 != isSend)
            build.withParam("", 8);
        addSubscription(ServiceFactory.create(RecipeApi.class).praise(build.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<NotifyStatus>() {
                    @Override
                    public void onSuccess(NotifyStatus notifyStatus) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            detailView.showNoData();
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, error);
                        }
                    }
                }));
    }

    /**
     * Same request shape as setRecipeSent, sent to unPraise instead.
     */
    public void setRecipeUnsent(Long params, int recipeType, int isSend) {
        detailView.showWaitDialog();
        Request.Builder build = new Request.Builder();
        build.withParam("", params).withParam("recipeType", recipeType);
        if (1 != isSend)
            build.withParam("", 8);
        addSubscription(ServiceFactory.create(RecipeApi.class).unPraise(build.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<NotifyStatus>() {
                    @Override
                    public void onSuccess(NotifyStatus notifyStatus) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            detailView.showNoData();

                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (!detailView.isDestroy()) {
                            detailView.dismissWaitDialog();
                            AppSessionHelper.handleErrorCode(code, error);
                        }
                    }
                }));
    }
}
