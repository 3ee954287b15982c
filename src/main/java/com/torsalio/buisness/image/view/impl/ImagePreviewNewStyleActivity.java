/*
 * Shows a swipeable full-screen gallery of the images passed in a TransferDataImagePreView, with a
 * page indicator and optional favorite and more buttons chosen by that object's flags. onCreate
 * reads the Intent data and the cached child list, builds the pager, and then sets the indicator.
 * Favoriting picks a child and asks BabyDripPresenter to add the current thumbnail to that child's
 * growing-up path. Removing also goes through the presenter, and once onRemoveSuccess fires the
 * current page is dropped from both lists. The nested PhotoPagerAdapter loads pages through
 * Universal Image Loader and tags them so that after a removal only shifted pages are rebuilt.
 */
package com.torsalio.buisness.image.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppConfig;
import com.renvovan.cicada.common.cache.AppCacheStore;
import com.renvovan.cicada.common.util.BitmapUtils;
import com.renvovan.startup.common.util.FileUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.renvovan.startup.common.util.ListUtils;
import com.renvovan.cicada.common.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torsalio.buisness.babydrip.presenter.BabyDripPresenter;
import com.torsalio.buisness.babydrip.view.FavoriteView;
import com.torsalio.buisness.babydrip.view.RemoveView;
import com.torsalio.buisness.image.domain.TransferDataImagePreView;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ChatUiHelper;
import com.torsalio.ui.view.ConfirmDialog;
import com.torsalio.utils.ChildInfoUtils;
import com.torsalio.utils.ChooseChildDialog;
import com.torsalio.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片预览页
 */
public class ImagePreviewNewStyleActivity extends BaseActivity implements FavoriteView, RemoveView {

    /**
     * The save file name is concatenated directly onto this string, with no separator added; it is
     * read once, when the class loads.
     */
    private final static String IMAGE_SAVE_DIR = MyApplication.getInstance().getAppSaveImageDir();
    /**
     * These are static so the static PhotoPagerAdapter can read them. Every instance of this
     * activity shares them, and each new onCreate overwrites them with its own values.
     */
    private static ArrayList<String> thumbList;
    private static ImageLoader imageLoader;
    private static DisplayImageOptions displayOptions;
    private Context context;
    private ViewPager viewPager;
    private PhotoPagerAdapter adapter;
    /**
     * This is the same list object the adapter holds, so removals made here reach the pager once
     * setPhotoList notifies it.
     */
    private ArrayList<String> photoList;
    private int curPosition;
    private ArrayList<String> removedPhotoList;
    private LinearLayout favoriteLayout;
    private LinearLayout moreLayout;
    private TextView indicatorTextView;
    private TransferDataImagePreView previewData;
    /**
     * Thumbnail URL of the page in view, sent as the favorited image. It is set on open, on page
     * change and before a remove request.
     */
    private String currentThumb;
    private List<UserChildInfo> childInfoList;
    private BabyDripPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_image_preview_new_style);
        context = this;
        // Fills the statics the adapter reads before any page is created.
        imageLoader = baseImageLoader;
        displayOptions = DisplayOptionsFactory.getDefaultOptions();
        presenter = new BabyDripPresenter(this, this, this);

        // Order matters: initView needs previewData and photoList from getIntentValues, and
        // updateIndicator needs the pager and text view from initView.
        getIntentValues();
        initView();
        updateIndicator();
    }

    @Override
    protected void onDestroy() {
        // Drops bitmaps held in the image loader's memory cache and requests a collection;
        // onResume does the same.
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
        super.onResume();
        // Page tracking is paired by name: onPageStart here and onPageEnd in onPause both use
        // getTAG, the simple class name.
        MobclickAgent.onPageStart(getTAG());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getTAG());
    }

    @Override
    protected String getTAG() {
        return ImagePreviewNewStyleActivity.class.getSimpleName();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the preview and still passes the key on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishPreview();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 接收传递过来的数据
     */
    private void getIntentValues() {
        Intent intent = getIntent();
        if (intent != null) {
            // The launching code must use this key for the TransferDataImagePreView extra.
            previewData = intent.getParcelableExtra("imagePreviewData");
            curPosition = previewData.getCurPosition();
            // The casts hold because createStringArrayList builds ArrayLists.
            photoList = (ArrayList<String>) previewData.getPhotoList();
            thumbList = (ArrayList<String>) previewData.getPhotoThumbList();

            removedPhotoList = new ArrayList<String>();
            // currentThumb starts as the first thumbnail; onPageSelected replaces it when the user
            // moves to another page.
            if (ListUtils.isNotEmpty(thumbList))
                currentThumb = thumbList.get(0);
        }
        // The child list comes from JSON cached in AppCacheStore. A missing or empty string gives
        // an empty list, which makes the favorite button fetch children through ChildInfoUtils
        // first.
        String childInfo = AppCacheStore.getInstance().getChildInfo();
        if (!TextUtils.isEmpty(childInfo))
            childInfoList = JSON.parseArray(childInfo, UserChildInfo.class);
        else {
            childInfoList = new ArrayList<UserChildInfo>();
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        hideBaseHeader();
        getHeaderButtonLeft().setOnClickListener(clickListener);

        indicatorTextView = (TextView) findViewById(R.id.textViewImageIndicator);
        favoriteLayout = (LinearLayout) findViewById(R.id.linearLayoutFavorite);
        favoriteLayout.setOnClickListener(clickListener);
        moreLayout = (LinearLayout) findViewById(R.id.linearLayoutMore);
        moreLayout.setOnClickListener(clickListener);
        viewPager = (ViewPager) findViewById(R.id.viewpager_multi_image_preview);
        // Tapping the pager area, a page view or its photo finishes the preview.
        viewPager.setOnClickListener(clickListener);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                updateIndicator();
                // Keeps currentThumb matched to the page. It is null when the thumb list is
                // missing or too short, for example on page index 2 with only two thumbnails.
                currentThumb = (thumbList != null && arg0 < thumbList.size()) ? thumbList.get(arg0) : null;
            }
        });
        // The adapter gets the same photoList instance that removeCurrentImage edits.
        adapter = new PhotoPagerAdapter(this, photoList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(curPosition);

        // Each toolbar item's visibility follows its flag in previewData. The indicator text is
        // still updated while it is hidden.
        favoriteLayout.setVisibility(previewData.isShowFavorite() ? View.VISIBLE : View.GONE);
        moreLayout.setVisibility(previewData.isShowMore() ? View.VISIBLE : View.GONE);
        indicatorTextView.setVisibility(previewData.isShowIndexIndicator() ? View.VISIBLE : View.GONE);
    }

    private void finishPreview() {
        finish();
    }

    /**
     * 保存图片到本地
     */
    private void saveImageToLocal() {
        // Saving needs external storage; otherwise only a no-SD-card toast is shown.
        if (FileUtils.isSdCardExist()) {
            String fileName = IMAGE_SAVE_DIR + System.currentTimeMillis() + ".jpg";
            FileUtils.mkdirs(IMAGE_SAVE_DIR);
            int currentItem = viewPager.getCurrentItem();
            String photoPath = adapter.getItemAtPosition(currentItem);
            // Lower-casing makes the check case-insensitive, so HTTP and https URLs both count as
            // remote. Anything else is treated as a local file path and copied directly.
            if (photoPath.toLowerCase(Locale.getDefault()).startsWith("http")) {
                // 网络图片优先取内存缓存，其次取磁盘缓存
                Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(photoPath);
                if (bitmap != null && !bitmap.isRecycled()) {
                    BitmapUtils.saveBitmap(bitmap, fileName, 100);
                    ToastUtils.showToast(context, getString(R.string.toast_picture_save_pre) + new File(fileName).getPath());
                    FileUtils.notifyGallery(this, fileName);
                } else {
                    // If neither cache holds the image, nothing is written and no toast appears.
                    File cacheFile = ImageLoader.getInstance().getDiskCache().get(photoPath);
                    if (cacheFile != null && cacheFile.exists()) {
                        FileUtils.copyFile(cacheFile.getPath(), fileName);
                        ToastUtils.showToast(context, getString(R.string.toast_picture_save_pre) + new File(fileName).getPath());
                        FileUtils.notifyGallery(this, fileName);
                    }
                }
            } else {
                FileUtils.copyFile(photoPath, fileName);
                ToastUtils.showToast(context, getString(R.string.toast_picture_save_pre) + new File(fileName).getPath());
                FileUtils.notifyGallery(this, fileName);
            }
        } else {
            ToastUtils.showToast(context, getString(R.string.toast_no_sd_card));
        }
    }

    /**
     * Called only from onRemoveSuccess. It removes the same index from photoList and thumbList so
     * thumbnails stay matched to pages, then notifies the adapter, which rebuilds shifted pages
     * through getItemPosition. Any exception, such as an index out of range, is printed and
     * skipped, and the screen still closes once no pages remain.
     */
    private void removeCurrentImage() {
        try {
            int currentItem = viewPager.getCurrentItem();
            String removePath = photoList.get(currentItem);
            removedPhotoList.add(removePath);
            photoList.remove(currentItem);
            thumbList.remove(currentItem);
            // photoList is already the adapter's list; this call is what triggers
            // notifyDataSetChanged.
            adapter.setPhotoList(photoList);
            updateIndicator();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adapter.getCount() == 0) {
            finishPreview();
        }
    }

    private void updateIndicator() {
        // The pager index is zero-based, so the first of five photos shows 1/5. The total comes
        // from photoList, so it shrinks after a removal.
        int current = viewPager.getCurrentItem() + 1;
        indicatorTextView.setText(String.format(Locale.getDefault(), "%d/%d", current, photoList.size()));
    }

    /**
     * 显示更多操作
     */
    private void showMoreOperations() {
        int currentItem = viewPager.getCurrentItem();
        // The third argument comes from the preview's remove flag. The remove request sends the
        // child, message and time-machine type from previewData, not data of the chosen page.
        ChatUiHelper chatUiHelper = new ChatUiHelper(context, currentItem, previewData.isShowRemoveFromGrowingUpPath(), true,false,false,false,false);
        chatUiHelper.setOperationInterface(new ChatUiHelper.ChatUiCallback() {
            @Override
            public void onRemoveFromGrowingUpPath(int position) {
                // currentThumb is set to the chosen page's thumbnail before the request; the page
                // itself is dropped only when onRemoveSuccess arrives.
                currentThumb = thumbList.get(position);
                presenter.removeFromGrowingUpPath(previewData.getChildId(), previewData.getMessageId(), previewData.getTimeMachineMsgType());
            }

            @Override
            public void onSave(int position) {
                MobclickAgent.onEvent(context, "click42");
                saveImageToLocal();
            }

            // Delete and forward do nothing here, and copy and edit only show a toast.
            @Override
            public void onDelete(int position) {
            }

            @Override
            public void onCopy(int position) {
                ToastUtils.showToast(context, getString(com.renvovan.image.R.string.copy));
            }

            @Override
            public void onEdit(int position) {
                ToastUtils.showToast(context, getString(com.renvovan.image.R.string.edit));
            }

            @Override
            public void onForward(int position) {

            }
        });
        chatUiHelper.show();
    }

    /**
     * 收藏成功回调
     */
    @Override
    public void onFavoriteSuccess() {
        // When the first-favorite flag from AppCacheStore is set, a dialog appears that can only
        // be closed with its button. Otherwise a toast with the app icon confirms the favorite.
        if (AppCacheStore.getInstance().getIsFirstFavoriteGrowingUpPath()) {
            ConfirmDialog confirmDialog = new ConfirmDialog.Builder(context).
                    setMessage(getString(R.string.favorite_growing_path_tip)).
                    setMessageGravity(1).
                    setNegativeButton(getString(com.renvovan.image.R.string.know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setCancelable(false);
            confirmDialog.show();
        } else
            ToastUtils.showToastWithIcon(context, getResources().getString(R.string.favorite_growing_path_success), com.renvovan.image.R.drawable.app_icon);
    }

    /**
     * 收藏到所选孩子的成长轨迹
     * @param childId  所选孩子的id
     */
    private void addToGrowingUpPath(Context context, long childId) {
        // Favorites currentThumb, not the full image, for the given child, together with the
        // message and sender fields from previewData.
        presenter.favoriteToGrowingUpPath(childId, previewData.getMessageId(), currentThumb,
                previewData.getSenderId(), previewData.getSenderName(), previewData.getSenderIcon());
    }

    /**
     * 移除成功回调
     */
    @Override
    public void onRemoveSuccess() {
        removeCurrentImage();
    }

    /**
     * 点击监听器
     */
    private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
            switch (view.getId()) {
                case R.id.buttonLeft:
                case R.id.viewpager_multi_image_preview:
                    finishPreview();
                    break;
                case R.id.linearLayoutFavorite:
                    MobclickAgent.onEvent(context, "click40");
                    // An empty cached list is refreshed through ChildInfoUtils first. The callback
                    // then runs the same three cases as below: no children gives a toast and
                    // stops, one child is favorited directly, and several open ChooseChildDialog.
                    if (childInfoList.size() == 0)
                        ChildInfoUtils.getChildInfo(context, true, 0l, new ChildInfoUtils.ChildInfoCallback() {

                            @Override
                            public void getChildInfoSuccess(List<UserChildInfo> childlist) {
                                if (childlist != null) {
                                    // A null result keeps the earlier list, which can still be
                                    // empty and lead to the toast.
                                    childInfoList = childlist;
                                }
                                if (ListUtils.isEmpty(childInfoList)) {
                                    ToastUtils.showToastWithIcon(context, "\u6dfb\u52a0\u5b69\u5b50\u540e\u624d\u80fd\u52a0\u5165\u5b9d\u8d1d\u70b9\u6ef4\u5662\uff01", 0);
                                    return;
                                } else if (childInfoList.size() == 1) {
                                    addToGrowingUpPath(context, childInfoList.get(0).getChildId().longValue());
                                } else {
                                    ChooseChildDialog chooseChildDialog = new ChooseChildDialog(context, 0l, null, null, childInfoList);
                                    chooseChildDialog.setParentView(findViewById(R.id.mainLayout));
                                    chooseChildDialog.show();
                                    chooseChildDialog.setChooseChildInterface(new ChooseChildDialog.ChooseChildInterface() {

                                        @Override
                                        public void onChildChosen(UserChildInfo currentChild) {
                                            addToGrowingUpPath(context, currentChild.getChildId().longValue());
                                        }
                                    });
                                }
                            }

                            @Override
                            public void getChildInfoFailed() {
                            }
                        });
                    else if (childInfoList.size() == 1)
                        addToGrowingUpPath(context, childInfoList.get(0).getChildId().longValue());
                    else {
                        ChooseChildDialog chooseChildDialog = new ChooseChildDialog(context, 0l, null, null, childInfoList);
                        chooseChildDialog.setParentView(findViewById(R.id.mainLayout));
                        chooseChildDialog.show();
                        chooseChildDialog.setChooseChildInterface(new ChooseChildDialog.ChooseChildInterface() {

                            @Override
                            public void onChildChosen(UserChildInfo currentChild) {
                                addToGrowingUpPath(context, currentChild.getChildId().longValue());
                            }
                        });
                    }
                    break;
                case R.id.linearLayoutMore:
                    MobclickAgent.onEvent(context, "click41");
                    showMoreOperations();
                    break;
            }
        }
    };

    /**
     * Reads thumbList, imageLoader and displayOptions from the outer class statics. Each page is
     * an inflated view tagged with the path and position it was built from.
     */
    private static class PhotoPagerAdapter extends PagerAdapter {

        public Context context;
        private LayoutInflater inflater;
        private ArrayList<String> photoList;
        private OnPhotoLongClickListener longClickListener;

        public interface OnPhotoLongClickListener{
            void onPhotoLongClick(View view, int position);
        }

        public void setOnLongClickPhoto(OnPhotoLongClickListener listener) {
            this.longClickListener = listener;
        }

        public PhotoPagerAdapter(Context context, ArrayList<String> photoList) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.photoList = photoList;
        }

        /**
         * Replaces the list and notifies the pager, which then asks getItemPosition about each
         * live page.
         */
        public void setPhotoList(ArrayList<String> photoList) {
            this.photoList = photoList;
            notifyDataSetChanged();
        }

        public String getItemAtPosition(int position) {
            return photoList.get(position);
        }

        /* 图片未变化的页面保留，其余页面重新创建 */
        @Override
        public int getItemPosition(Object object) {
            // A page is kept only if the path at its tagged index is unchanged. Example: removing
            // b from [a, b, c] leaves [a, c]. Page a at index 0 still matches and is kept. Page b
            // at 1 now sees c, and page c at 2 is past the end, so both return POSITION_NONE and
            // are rebuilt with the right positions.
            if (object != null) {
                View view = (View) object;
                if (view.getTag() != null) {
                    PhotoTag tag = (PhotoTag) view.getTag();
                    if (tag.position < photoList.size()) {
                        if (StringUtils.isEqual(tag.path, photoList.get(tag.position)))
                            return POSITION_UNCHANGED;
                    }
                }
            }
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return photoList != null ? photoList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and added to the container at the end; the returned view
            // is also the key that isViewFromObject compares.
            final View view = inflater.inflate(R.layout.activity_image_preview_item, null);
            // Tapping the page or the photo finishes whichever Activity hosts the view.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = view.getContext();
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
            ImageView imageViewThumb = (ImageView) view.findViewById(R.id.imageViewThumb);
            PhotoView photoViewShow = (PhotoView) view.findViewById(R.id.photoViewShow);
            photoViewShow.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    Context context = view.getContext();
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
            photoViewShow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press is consumed even when no listener is set.
                    if (longClickListener != null)
                        longClickListener.onPhotoLongClick(v,position);
                    return true;
                }
            });
            final View progressBar = view.findViewById(R.id.viewProgress);
            // The progress view stays hidden for local files and shows only while a remote full
            // image loads.
            progressBar.setVisibility(View.GONE);
            String photoPath = photoList.get(position);
            if (!TextUtils.isEmpty(photoPath)) {
                // For remote paths, the thumbnail with the "!300" suffix goes into the back
                // ImageView while the full image loads into the PhotoView. Pages past the end of
                // thumbList get no thumbnail.
                if (photoPath.toLowerCase(Locale.getDefault()).startsWith("http")) {
                    // 先显示缩略图，再加载原图
                    if (thumbList != null && position < thumbList.size())
                        imageLoader.displayImage(thumbList.get(position) + "!300", imageViewThumb, displayOptions);
                    imageLoader.displayImage(photoPath, photoViewShow, displayOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason failReason) {
                            progressBar.setVisibility(View.GONE);
                            // Load failures are reported only in non-release builds.
                            if (!AppConfig.isRelease()) {
                                ToastUtils.showToastWithIcon(context, context.getResources().getString(R.string.toast_get_picture_failed), 0);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                } else
                    imageLoader.displayImage("file:///" + photoPath, photoViewShow, displayOptions);
            }
            // The tag records what this page was built from, for getItemPosition; a page with an
            // empty path is still tagged.
            PhotoTag tag = new PhotoTag();
            tag.path = photoPath;
            tag.position = position;
            view.setTag(tag);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Equality and hash use position only; getItemPosition reads the fields directly and does not
     * call equals.
     */
    private static class PhotoTag {
        int position;
        String path;

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + position;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            PhotoTag other = (PhotoTag) obj;
            if (position != other.position)
                return false;
            return true;
        }
    }
}
