/*
 * Shows a swipeable full-screen preview of a list of image paths that arrive in the intent's
 * transfer data, with an "n/m" title, a hidden row of radio dots kept in step with the page, and
 * optional delete and save actions. readTransferData must run before initViews, because the views,
 * the adapter and the banner all read transferData and photoPaths. Deleting removes the same index
 * from photoPaths and the static sourcePaths, then reports the new list through finishPreview.
 * Leaving posts a PathHolder on the default EventBus. Saving checks storage permissions through
 * EasyPermissions, then copies a local file or downloads a remote bitmap on a worker thread.
 */
package com.renvovan.image.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renvovan.image.ImageSelectCallback;
import com.renvovan.image.R;
import com.renvovan.image.util.ImageFileCopier;
import com.renvovan.image.domain.PathHolder;
import com.renvovan.image.domain.PreviewTransferData;
import com.renvovan.image.menu.MenuDialog;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.util.FileUtils;
import com.renvovan.startup.common.util.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePreviewActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private Context context;

    private ViewPager viewPager;
    /**
     * Created in initViews; its list is the same object as photoPaths until updateData is called
     * with another list.
     */
    private PreviewPagerAdapter adapter = null;
    /**
     * Page to open first; it is read from transfer data and applied once with setCurrentItem.
     */
    private int currentIndex;
    /**
     * Directory for saved copies; it is taken from the transfer data's label and created before
     * each save.
     */
    private String saveDir;
    private ArrayList<String> photoPaths;
    /**
     * Static, so it is shared by every instance and outlives the activity; deleteCurrentImage
     * removes entries from it by the same index it uses for photoPaths.
     */
    private static ArrayList<String> sourcePaths;
    /**
     * Collects each removed path, in order of deletion.
     */
    private ArrayList<String> deletedPaths;
    private PreviewTransferData transferData;
    /**
     * Ties the permission request made in saveCurrentImage to the request-code branches of
     * onPermissionsGranted and onPermissionsDenied.
     */
    private final int storageRequestCode = 10;

    private RadioGroup bannerGroup = null;
    /**
     * Id of the banner dot that is checked; it is reset in initViews and on every page change.
     */
    private int checkedBannerId = R.id.radioButton0;

    private LinearLayout headerLayout;
    private TextView titleView;

    /**
     * Static, so a callback set before the activity starts reaches it, and it stays set until
     * replaced.
     */
    private static ImageSelectCallback callback;

    public static void setCallback(ImageSelectCallback callback) {
        ImagePreviewActivity.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_preview);
        context = this;

        // Hides the base class's toolbar; the custom header layout holds the title and buttons
        // instead.
        setToolbarVisible(false);

        readTransferData();
        initViews();
        // Sets the title for the initial page, since onPageSelected only fires on later changes.
        updatePageIndicator();
    }

    @Override
    protected void setStatusBar() {
    }

    private void saveImage(String path, String filename) {
        if (path.toLowerCase(Locale.getDefault()).startsWith("http")) {
            downloadAndSaveImage(path, filename);
        } else {
            if (!FileUtils.copyFile(path, filename)) {
                showSaveFailed();
                return;
            }
            Toast.makeText(
                context, getResources()
                    .getString(R.string.toast_picture_save_pre) + new File(filename)
                    .getPath(), Toast.LENGTH_LONG).show();
            FileUtils.notifyGallery(ImagePreviewActivity.this, filename);
        }
    }

    /**
     * Bound to the main looper so the worker thread in downloadAndSaveImage can hand UI work back
     * to it.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Publishes the current photoPaths: as a result intent under "photo_list_after_delete" only
     * when the transfer data is enabled, and always to the static callback if set. With isFinish
     * false the screen stays open, which is how deletions report after each removal.
     */
    private void finishPreview(boolean isFinish) {
        if (transferData.isEnabled()) {
            Intent result = new Intent();
            result.putStringArrayListExtra("photo_list_after_delete", photoPaths);
            setResult(RESULT_OK, result);
        }
        if (callback != null) {
            callback.onImagesChanged(photoPaths);
        }
        if (isFinish) {
            finish();
        }
    }

    /**
     * get() blocks, so the fetch runs on a new worker thread, and saving, the toast and the
     * gallery update are posted back to the main looper. A failure is printed and a message is
     * shown to the user.
     */
    private void downloadAndSaveImage(final String url, final String savePath) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Requests the bitmap at its original size and blocks this thread until it
                    // loads or fails; a failure lands in the outer catch.
                    final Bitmap bitmap = Glide.with(context).load(url).asBitmap()
                        .into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    mainHandler.post(() -> {
                        // A null or recycled bitmap is skipped with no message to the user.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            try {
                                // Saved at quality 100.
                                ImageFileCopier.saveBitmap(bitmap, savePath, 100);
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                                showSaveFailed();
                                return;
                            }
                            Toast.makeText(
                                context,
                                getResources()
                                    .getString(R.string.toast_picture_save_pre) + new File(savePath)
                                    .getPath(), Toast.LENGTH_LONG).show();
                            FileUtils.notifyGallery(context, savePath);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    mainHandler.post(() -> showSaveFailed());
                }
            }
        };

        thread.start();
    }

    private void showSaveFailed() {
        Toast.makeText(context, getResources().getString(R.string.toast_get_picture_failed),
            Toast.LENGTH_LONG).show();
    }

    /**
     * With a null intent every field stays null; the rest of the class assumes these fields are
     * filled.
     */
    private void readTransferData() {
        Intent intent = getIntent();
        if (intent != null) {
            transferData = intent.getParcelableExtra("transfer_data");
            currentIndex = transferData.getIndex();
            photoPaths = transferData.getPaths();
            sourcePaths = transferData.getRecentPaths();
            saveDir = transferData.getLabel();
            // Starts empty for each launch.
            deletedPaths = new ArrayList<>();
        }
    }

    private void initViews() {
        headerLayout = (LinearLayout) findViewById(R.id.linearlayoutHeader);
        titleView = (TextView) findViewById(R.id.textViewTitle);
        findViewById(R.id.buttonLeft).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Back button posts the current list on the EventBus before closing.
                org.greenrobot.eventbus.EventBus.getDefault().post(new PathHolder(photoPaths));

                finishPreview(true);
            }
        });

        findViewById(R.id.buttonRight).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteCurrentImage();
            }
        });

        bannerGroup = (RadioGroup) findViewById(R.id.radioGroupBanner);

        // The delete button is shown only when the transfer data is enabled.
        if (transferData.isEnabled()) {
            findViewById(R.id.buttonRight).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.buttonRight).setVisibility(View.GONE);
        }
        headerLayout.setVisibility(View.VISIBLE);
        bannerGroup.setVisibility(View.GONE);
        // rebuildBanner clears the check, so the first dot is looked up and checked again
        // afterwards.
        checkedBannerId = bannerGroup.getCheckedRadioButtonId();
        rebuildBanner();
        checkedBannerId = bannerGroup.getChildAt(0).getId();
        bannerGroup.check(checkedBannerId);

        viewPager = (ViewPager) findViewById(R.id.viewpager_multi_image_preview);
        viewPager.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finishPreview(true);
            }
        });
        // Each page change refreshes the title and checks the dot at the same index, which needs
        // one banner child per page.
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updatePageIndicator();

                // 更新banner
                checkedBannerId = bannerGroup.getChildAt(position).getId();
                bannerGroup.check(checkedBannerId);
                String path = adapter.getImagePath(position);

                if (!path.toLowerCase(Locale.getDefault()).startsWith("http")) {
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });

        adapter = new PreviewPagerAdapter(this, photoPaths);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);

        // Long press opens the operations menu only when the transfer data reports finished;
        // otherwise the listener is cleared.
        if (transferData.isFinished()) {
            adapter.setOnItemLongClickListener(new PreviewPagerAdapter.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(View view, int section) {
                    showMoreOperation(viewPager.getCurrentItem());
                }
            });
        } else {
            adapter.setOnItemLongClickListener(null);
        }
    }

    /**
     * Counts pages from one: current item 2 with 5 paths shows "3/5".
     */
    private void updatePageIndicator() {
        final int page = viewPager.getCurrentItem() + 1;
        titleView.setText(String.format(Locale.getDefault(), "%d/%d", page, photoPaths.size()));
    }

    /**
     * The long-press operations on the picture at currentItem; screens built on this one add their
     * own.
     */
    protected void showMoreOperation(int currentItem) {
        showOperationDialog();
    }

    private void showOperationDialog() {
        int position = viewPager.getCurrentItem();
        // The dialog gets both transfer flags, and its save and delete choices act on the page
        // that is current when chosen.
        MenuDialog dialog = new MenuDialog(context, position, transferData.isFinished(), transferData
            .isEnabled());
        dialog.setMenuListener(new MenuDialog.OnMenuClickListener() {

            @Override
            public void onSave(int position1) {
                saveCurrentImage();
            }

            @Override
            public void onDelete(int position1) {
                deleteCurrentImage();
            }
        });
        dialog.show();
    }

    /**
     * Keeps the layout's first button as a template and drops the rest, then adds one button per
     * remaining path. With 4 paths it adds buttons tagged 1 to 3, for 4 dots in all; with 0 or 1
     * path only the template stays.
     */
    private void rebuildBanner() {
        bannerGroup.clearCheck();
        for (int i = bannerGroup.getChildCount() - 1; i > 0; i--) {
            bannerGroup.removeViewAt(i);
        }
        for (int i = 1; i < photoPaths.size(); i++) {
            RadioButton rb = new RadioButton(context);
            rb.setButtonDrawable(android.R.color.transparent);
            rb.setBackgroundResource(R.drawable.selector_image_banner_point);
            // Copies the template's layout params so added dots size and space like the first one.
            rb.setLayoutParams(bannerGroup.getChildAt(0).getLayoutParams());
            rb.setPadding(10, 10, 10, 10);
            rb.setTag(i);
            rb.setGravity(Gravity.CENTER);
            bannerGroup.addView(rb);
        }
    }

    /**
     * File names come from the clock, so a save at millisecond 1234 writes saveDir/1234.jpg.
     * Without both storage permissions a request is made and the save resumes in
     * onPermissionsGranted.
     */
    public void saveCurrentImage() {
        if (FileUtils.isSdCardAvailable()) {
            final String filename = saveDir + File.separator + System.currentTimeMillis() + ".jpg";
            FileUtils.mkdirs(saveDir);
            final int position = viewPager.getCurrentItem();
            final String path = adapter.getImagePath(position);

            String[] perms = {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            };

            if (EasyPermissions.hasPermissions(this, perms)) {
                saveImage(path, filename);
            } else {
                EasyPermissions.requestPermissions(this, "请您授予知了SD卡读写权限，防止保存功能无法使用", storageRequestCode, perms);
            }
        } else {
            // Without an SD card neither the permission request nor the save happens.
            Toast.makeText(context, getResources().getString(R.string.toast_no_sd_card), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the request code sent in saveCurrentImage is handled; other codes are ignored.
        switch (requestCode) {
            case storageRequestCode:
                // The save runs only if both permissions are in this granted list.
                if (perms.contains("android.permission.READ_EXTERNAL_STORAGE") && perms
                    .contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    // Name and page are worked out again when the grant arrives, so the page
                    // current at that moment is the one saved.
                    final String filename =
                        saveDir + File.separator + System.currentTimeMillis() + ".jpg";
                    FileUtils.mkdirs(saveDir);
                    final int position = viewPager.getCurrentItem();
                    final String path = adapter.getImagePath(position);
                    saveImage(path, filename);
                }
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case storageRequestCode:
                // The settings dialog is shown only when a permission was permanently denied; a
                // plain denial shows nothing.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this)
                        .setTitle("警告")
                        .setRationale("请您授予知了SD卡读写权限，防止保存功能无法使用")
                        .build()
                        .show();
                }
                break;
        }
    }

    /**
     * Removes the current page from both lists at one index, refreshes the pager and the title,
     * and reports without closing. An exception from any step is printed and the remaining steps
     * are skipped; the empty check below still runs. Once no pages remain, the list is posted and
     * the screen closes.
     */
    public void deleteCurrentImage() {
        try {
            int position = viewPager.getCurrentItem();
            String removePath = photoPaths.get(position);
            deletedPaths.add(removePath);
            photoPaths.remove(position);
            sourcePaths.remove(position);
            // Makes the pager ask getItemPosition for every live page, so pages whose slot shifted
            // are rebuilt.
            adapter.updateData(photoPaths);

            updatePageIndicator();
            finishPreview(false);
        } catch (Exception innerE) {
            innerE.printStackTrace();
        }

        if (adapter.getCount() == 0) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new PathHolder(photoPaths));
            finishPreview(true);
        }
    }


    @Override
    protected void onResume() {
        // Asks the VM for a collection before resuming.
        System.gc();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back posts the list and closes through finishPreview, and the key still goes on to the
        // base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new PathHolder(photoPaths));
            finishPreview(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Supplies one page per path and tags each page with a PageTag holding the path and index it
     * was built for, so getItemPosition can tell whether it still fits after updateData.
     */
    private static class PreviewPagerAdapter extends PagerAdapter {
        public Context context;
        private LayoutInflater inflater;
        private ArrayList<String> paths = null;
        private OnItemLongClickListener longClickListener;

        public PreviewPagerAdapter(Context context, ArrayList<String> paths) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.paths = paths;
        }

        public String getImagePath(int position) {
            return paths.get(position);
        }

        public void setOnItemLongClickListener(OnItemLongClickListener listener) {
            longClickListener = listener;
        }

        public void updateData(ArrayList<String> paths) {
            this.paths = paths;
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return paths != null ? paths.size() : 0;
        }

        /**
         * Keeps a page only when its tagged index is still in range and the path there matches the
         * tagged path. With [a,b,c] and b deleted, giving [a,c], the page for a stays, while the
         * page for c, tagged index 2, is now out of range, gets POSITION_NONE and is rebuilt at
         * position 1.
         */
        @Override
        public int getItemPosition(Object object) {
            if (object != null) {
                View page = (View) object;
                if (page.getTag() != null) {
                    PageTag holder = (PageTag) page.getTag();
                    if (holder.index < paths.size()) {
                        if (PathUtils.isEqual(holder.path, paths.get(holder.index))) {
                            return PagerAdapter.POSITION_UNCHANGED;
                        }
                    }
                }
            }
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.image_preview_item, null);
            // Tapping the page or the photo posts the adapter's list and closes the host activity
            // directly, without calling finishPreview.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    if (context instanceof Activity) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new PathHolder(paths));
                        ((Activity) context).finish();
                    }
                }
            });
            ImageView mImageViewThumb = (ImageView) view.findViewById(R.id.imageViewThumb);
            PhotoView mPhotoViewShow = (PhotoView) view.findViewById(R.id.photoViewShow);
            mPhotoViewShow.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                @Override
                public void onViewTap(View arg0, float arg1, float arg2) {
                    Context context = arg0.getContext();
                    if (context instanceof Activity) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new PathHolder(paths));
                        ((Activity) context).finish();
                    }
                }
            });
            mPhotoViewShow.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        // Passes the position captured when this page was built, not the pager's
                        // current item.
                        longClickListener.onItemLongClick(v, position);
                    }
                    return true;
                }
            });
            final View mProgress = view.findViewById(R.id.viewProgress);
            mProgress.setVisibility(View.GONE);
            String path = paths.get(position);

            // An empty path loads nothing, but the page is still tagged and added.
            if (!TextUtils.isEmpty(path)) {
                if (path.toLowerCase(Locale.getDefault()).startsWith("http")) {
                    // The progress view shows only for remote images and is hidden again on
                    // success or failure.
                    mProgress.setVisibility(View.VISIBLE);
                    Glide.with(this.context).load(path)
                        .listener(new RequestListener<String, GlideDrawable>() {

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model,
                                Target<GlideDrawable> target, boolean isFromMemoryCache,
                                boolean isFirstResource) {
                                mProgress.setVisibility(View.GONE);
                                // Returning false lets Glide set the image into the PhotoView
                                // itself.
                                return false;
                            }

                            @Override
                            public boolean onException(Exception e, String model,
                                Target<GlideDrawable> target, boolean isFirstResource) {
                                mProgress.setVisibility(View.GONE);
                                Toast.makeText(
                                    PreviewPagerAdapter.this.context,
                                    PreviewPagerAdapter.this.context.getResources().getString(R.string.toast_get_picture_failed),
                                    Toast.LENGTH_LONG).show();

                                return false;
                            }
                        }).into(mPhotoViewShow);
                } else {
                    GlideImageDisplayer.displayImage(this.context, mPhotoViewShow, "file:///" + path, R.drawable.default_image);
                }
            }

            PageTag pageTag = new PageTag();
            pageTag.path = path;
            pageTag.index = position;
            view.setTag(pageTag);
            container.addView(view);
            return view;
        }

        public interface OnItemLongClickListener {
            void onItemLongClick(View view, int section);
        }
    }

    /**
     * Records what a page was built for; getItemPosition reads its fields directly.
     */
    private static class PageTag {
        String path;
        int index;

        /**
         * Equality looks only at index, so two tags for the same slot are equal even if their
         * paths differ.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            PageTag other = (PageTag) obj;
            if (index != other.index) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            // Uses the index only, which keeps it consistent with equals: index 2 gives 33.
            int result = prime + index;
            return result;
        }
    }

    /**
     * Ignores the toolbar given, so no action bar is installed.
     */
    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
