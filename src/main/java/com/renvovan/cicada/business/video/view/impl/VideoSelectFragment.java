/*
 * Lists the device's MP4 videos that run at least three seconds as a three-column grid of
 * thumbnails with their length, and hands on the one the user picks. initView builds the shared
 * mediaBeans list and the adapter over it, then starts showNoUpdate. showNoUpdate queries
 * MediaStore on a worker thread and appends the results on the main thread. onItemClick reads the
 * same list: clips over ten seconds go to the clip route, and shorter ones are posted as an
 * EmsgReceiveVideo event before the activity finishes.
 */
package com.renvovan.cicada.business.video.view.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.business.appliance.publish.domain.EmsgReceiveVideo;
import com.renvovan.cicada.business.video.domain.MediaBean;
import com.renvovan.cicada.business.video.domain.MediaObject;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.util.DisplayUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class VideoSelectFragment extends BaseFragment implements BaseRecyclerAdapter2.OnItemClickListener2 {
    @BindView(R.id.fr_videolist_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.fr_videolist_loading)
    TextView loading;
    /**
     * Grid adapter that renders mediaBeans; it is created in initView, which must happen before
     * showNoUpdate posts its update.
     */
    private VideoThumbAdapter adapter;
    /**
     * Backing list shared with the adapter by reference, so items appended to it appear after
     * notifyDataSetChanged; it is written only on the main thread.
     */
    private List<MediaBean> mediaBeans;

    public VideoSelectFragment() {
        super(R.layout.fr_video_list);
    }


    /**
     * 查询本地mp4视频（时长不少于3秒）及其缩略图
     * app内容提供者的查询需要一定的时间，为了不阻塞主线程，需要放入子线程中
     */
    private void showNoUpdate() {
        // The resolver is taken on the calling thread, and the worker thread uses only this
        // captured reference.
        final ContentResolver resolver = getContext().getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_MODIFIED};
                Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                // Results gather in a list local to the worker, so the adapter's list is not
                // touched off the main thread.
                final List<MediaBean> found = new ArrayList<>();
                // Only rows whose MIME type is video/mp4 are returned, newest modification first,
                // and the grid keeps that order.
                Cursor cursor = resolver.query(contentUri, projection, MediaStore.Video.Media.MIME_TYPE
                                + "=?",
                        new String[]{"video/mp4"},
                        MediaStore.Video.Media.DATE_MODIFIED + " desc");
                if (cursor != null) {
                    try {
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));// 视频ID
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));// 视频的路径
                        int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));// 视频的时长
                        // The size is converted to KB here, for example 5,242,880 bytes gives
                        // 5120.
                        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)) / 1024;//大小KB
                        // Clips under 3000 ms are skipped, and a clip of exactly 3000 ms is kept.
                        if (duration >= 3 * 1000) {
                            // A negative reported size falls back to the file's length on disk,
                            // also in KB.
                            if (size < 0) {
                                Log.e("dml", "getActivity() video size < 0 " + path);
                                size = new File(path).length() / 1024;
                            }
                            String display_name = cursor.getString(cursor
                                    .getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                            long dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));//文件最后一次修改时间

                            // Stays empty when no thumbnail row exists for this video ID; if
                            // several rows match, the last one read wins.
                            String thumPath = "";
                            Bitmap bmp = MediaStore.Video.Thumbnails.getThumbnail(resolver, id,
                                    MediaStore.Images.Thumbnails.MICRO_KIND, null);

                            //使用ContentResolver获取视频略缩图
                            ContentResolver crThumb = resolver;
                            String[] thumProjection = {MediaStore.Video.Thumbnails._ID, MediaStore
                                    .Video.Thumbnails.DATA};
                            Cursor thumCursor = crThumb.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumProjection, MediaStore
                                            .Video.Thumbnails.VIDEO_ID + "=?",
                                    new String[]{id +
                                            ""},
                                    null);
                            while (thumCursor.moveToNext()) {
                                thumPath = thumCursor.getString(thumCursor.getColumnIndex(MediaStore
                                        .Video.Thumbnails.DATA));
                            }

                            thumCursor.close();
                            String videoName = new File(path).getParentFile().getAbsolutePath();

                            // The bean carries the path, thumbnail path, display name, duration in
                            // milliseconds and size in KB.
                            MediaBean mediaBean = new MediaBean();
                            mediaBean.setPath(path);
                            mediaBean.setThumbPath(thumPath);
                            mediaBean.setDisplayName(display_name);
                            mediaBean.setDuration(duration);
                            mediaBean.setSize(size);

                            // Collected here and appended to the adapter's list on the main thread
                            // below, before notifyDataSetChanged().
                            found.add(mediaBean);
                        }
                    }
                    } finally {
                        cursor.close();//关闭资源
                    }
                }

                // Views and the adapter may only be changed on the UI thread, hence the post to
                // the main looper; it runs even when the query returned no cursor, so the loading
                // text is hidden in every case.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loading.setVisibility(View.GONE);
                        mediaBeans.addAll(found);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }


    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
        // Clips longer than 10,000 ms open the clip screen, and a clip of exactly 10,000 ms or
        // less is used as it is.
        if (mediaBeans.get(position).getDuration() > 10 * 1000) {
            // The host activity is registered in App.activities, and onDestroy removes it again.
            App.activities.add(getActivity());
            Bundle bundle = new Bundle();
            bundle.putString("transfer_data", mediaBeans.get(position).getPath());
            Router.getInstance().navigate("yxb://video_clip", bundle);
        } else {
            MediaObject mediaObject = new MediaObject();
            mediaObject.setVideoUrl(mediaBeans.get(position).getPath());
            mediaObject.setVideoThumbUrl(mediaBeans.get(position).getPath());
            mediaObject.setOutputVideoPath(mediaBeans.get(position).getPath());
            // Whole seconds, truncated, so 8,500 ms gives 8.
            mediaObject.setMaxDuration(mediaBeans.get(position).getDuration() / 1000);
            EventBus.getDefault().post(new EmsgReceiveVideo(mediaObject, false));
            getActivity().finish();
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
        return false;
    }

    @Override
    protected void initView() {
        // Three spans, matching the one-third cell width set in convert.
        GridLayoutManager gm = new GridLayoutManager(getActivity(), 3);
        gm.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(gm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mediaBeans = new ArrayList<>();

        adapter = new VideoThumbAdapter(getActivity(), R.layout.fr_videolist_item, mediaBeans);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Called last, after mediaBeans and adapter exist, since the posted main-thread update
        // uses both.
        showNoUpdate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the activity that onItemClick registered, if it is present.
        if (App.activities.contains(getActivity())) {
            App.activities.remove(getActivity());
        }
    }

    /**
     * Binds one MediaBean to a grid cell, setting its square size, its thumbnail bitmap and its
     * duration text.
     */
    private class VideoThumbAdapter extends BaseRecyclerAdapter<MediaBean> {

        public VideoThumbAdapter(Context context, int layoutId, List<MediaBean> data) {
            super(context, layoutId, data);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, MediaBean item, int position) {
            RelativeLayout contentView = (RelativeLayout) holder.getView(R.id.item);
            ImageView imageView = (ImageView) holder.getView(R.id.thambil);
            TextView lenth = (TextView) holder.getView(R.id.length);
            // The cast requires the cell's parent in the item layout to be a LinearLayout; any
            // other parent type throws ClassCastException.
            LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            int screenWidth = DisplayUtils.getScreenWidth(rootView);
            // Width and height are both a third of the screen, giving square cells, for example
            // 360 px each on a 1080 px screen.
            parms.width = screenWidth / 3;
            parms.height = screenWidth / 3;
            contentView.setLayoutParams(parms);
            // The thumbnail is decoded on the main thread for each bind, and an empty or
            // unreadable path yields null, which leaves the image empty.
            imageView.setImageBitmap(BitmapFactory.decodeFile(item.getThumbPath()));
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
            // 时长按UTC格式化，避免时区偏移影响分钟数
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The duration in ms is treated as an offset from the epoch, so 75,000 ms formats as
            // 01:15.
            long l = Long.valueOf(item.getDuration());
            lenth.setText(formatter.format(new Date(l)));
        }
    }
}
