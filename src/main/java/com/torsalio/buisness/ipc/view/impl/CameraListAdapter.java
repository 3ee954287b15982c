/*
 * Renders the camera list rows and turns taps into playback, selection and open-time actions. Each
 * row shows a name, a thumbnail, a blocked tip, a play icon, an optional checkbox and an open-time
 * link. Visibility depends on fromMaster and on the camera's open-time state and batch-select
 * flag. Row taps fetch a live address through an internal LivePlayPresenter, whose results go back
 * to the CameraListView given at construction. Checkbox taps flip the CameraInfo's own checked
 * flag, so selection lives in the data objects.
 */
package com.torsalio.buisness.ipc.view.impl;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.live.domain.CameraInfo;
import com.renvovan.cicada.business.live.domain.CameraLivePlayInfo;
import com.renvovan.cicada.business.live.presenter.LivePlayPresenter;
import com.renvovan.cicada.business.live.view.LivePlayView;
import com.torsalio.buisness.ipc.view.CameraItemCallback;
import com.torsalio.buisness.ipc.view.CameraListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像头列表：点画面播放直播；园长可设置开放时间、批量勾选，其他人查看开放时间。
 */
public class CameraListAdapter extends BaseAdapter {
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Fixed for the adapter's lifetime; it decides the checkbox, the link text and whether
     * open-time limits apply.
     */
    private boolean fromMaster;
    private CameraItemCallback callback;
    /**
     * One presenter per adapter, shared by all rows; its play info, errors and dialog calls are
     * forwarded to the list view.
     */
    private LivePlayPresenter playPresenter;
    /**
     * Starts as an empty list so getView and getCount work before setData runs.
     */
    private List<CameraInfo> cameraInfos = new ArrayList<CameraInfo>();

    public CameraListAdapter(Context context, final CameraListView view, ImageLoader imageLoader,
                             boolean fromMaster, CameraItemCallback callback) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.fromMaster = fromMaster;
        this.callback = callback;
        playPresenter = new LivePlayPresenter(context, new LivePlayView() {
            @Override
            public void showLivePlay(CameraLivePlayInfo playInfo) {
                view.onLivePlayInfo(playInfo);
            }

            @Override
            public void showError(String msg) {
                view.showToast(msg);
            }

            @Override
            public void showWaitDialog() {
                view.showWaitDialog();
            }

            @Override
            public void dismissWaitDialog() {
                view.dismissWaitDialog();
            }

            @Override
            public boolean isDestroy() {
                return view.isFinishing();
            }
        });
    }

    public void setData(List<CameraInfo> cameraInfos) {
        // Keeps the caller's list itself; checked flags toggled in rows change the caller's
        // CameraInfo objects.
        this.cameraInfos = cameraInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list from setData counts as zero rows.
        return cameraInfos == null ? 0 : cameraInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return cameraInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches views only for a new row; recycled rows reuse the holder stored in
        // the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_live, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.textViewCameraName);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.imageViewThum);
            holder.tipView = (TextView) convertView.findViewById(R.id.textViewTip);
            holder.playView = (ImageView) convertView.findViewById(R.id.imageViewPlay);
            holder.checkView = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the listeners below capture the camera for this position; they are set again on
        // every bind because rows are recycled.
        final CameraInfo item = cameraInfos.get(position);
        holder.nameView.setText(item.getDeviceName());
        imageLoader.displayImage(item.getImgUrl(), holder.thumbView);

        // 非园长：设置了开放时段且不在时段内时不能播放
        final boolean canPlay = fromMaster || 1 != item.getOpenSettingStatus() || item.isAllow();
        holder.tipView.setVisibility(canPlay ? View.GONE : View.VISIBLE);
        // The play icon also hides while the camera is in batch-select mode (isNeedCheck),
        // matching the tap guard below.
        holder.playView.setVisibility(canPlay && !item.isNeedCheck() ? View.VISIBLE : View.GONE);
        if (fromMaster) {
            holder.timeView.setText(R.string.setting_open_time);
            // In batch-select mode a master sees the checkbox instead of the open-time link, and
            // the other way round.
            holder.timeView.setVisibility(item.isNeedCheck() ? View.GONE : View.VISIBLE);
            holder.checkView.setVisibility(item.isNeedCheck() ? View.VISIBLE : View.GONE);
            holder.checkView.setImageResource(item.isChecked() ? R.drawable.checkbox_selected_blue : R.drawable.checkbox_normal);
            holder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the flag on the CameraInfo itself and redraws all rows, then tells
                    // the callback so the screen can refresh its selection state.
                    item.setChecked(!item.isChecked());
                    notifyDataSetChanged();
                    callback.onSelectionChanged();
                }
            });
        } else {
            holder.timeView.setText(R.string.open_time);
            // Non-masters see the link only when the camera has an open-time setting (status 1).
            holder.timeView.setVisibility(1 == item.getOpenSettingStatus() ? View.VISIBLE : View.GONE);
        }
        // Masters edit the camera's open time through the callback; others open a read-only screen
        // with the CameraInfo passed as the "transferData" extra.
        holder.timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromMaster) {
                    callback.openTimeSettingFor(item);
                } else {
                    Intent intent = new Intent(context, CameraOpenTimeActivity.class);
                    intent.putExtra("transferData", item);
                    context.startActivity(intent);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same condition that shows the play icon, so a row without the icon does nothing
                // when tapped.
                if (canPlay && !item.isNeedCheck()) {
                    // Fetches the live address by device id; the result comes back through the
                    // LivePlayView wrapper to onLivePlayInfo.
                    playPresenter.loadPlayInfo(item.getDeviceId());
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView nameView;
        ImageView thumbView;
        TextView tipView;
        ImageView playView;
        ImageView checkView;
        TextView timeView;
    }
}
