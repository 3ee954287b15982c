/*
 * Card-scanning screen: once the preview surface exists, initCamera opens the camera and builds
 * the CaptureActivityHandler, and onDecodeComplete passes decoded text to handleResult. Launched
 * with isFromWatchFlag, it returns the raw text to its caller. Otherwise the text's query string
 * must name a card, which is bound at once or looked up through the presenter, whose callbacks
 * bind a single child or open a chooser. Bad codes, errors, hideProgress and network changes
 * restart the preview after a delay. onResume builds a new camera manager and network receiver,
 * and onPause quits the handler, closes the camera and unregisters the receiver.
 */
package com.renvovan.cicada.zxing.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.pickupassistant.presenter.PickupAssistantPresenter;
import com.renvovan.cicada.business.pickupassistant.domain.BindCardTransferData;
import com.renvovan.cicada.business.pickupassistant.domain.EMsgChooseChild;
import com.renvovan.cicada.business.pickupassistant.domain.EMsgRefreshUserCardChanged;
import com.renvovan.cicada.business.pickupassistant.domain.PickupCardChildInfo;
import com.renvovan.cicada.business.pickupassistant.domain.PickupCardSchoolInfo;
import com.renvovan.cicada.business.pickupassistant.view.PickupCardView;
import com.renvovan.cicada.zxing.client.camera.CameraManager;
import com.renvovan.cicada.zxing.client.decoding.CaptureActivityHandler;
import com.renvovan.cicada.zxing.client.decoding.InactivityTimer;
import com.renvovan.cicada.zxing.client.view.ViewfinderView;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.LogUtils;
import com.renvovan.startup.common.util.NetworkUtils;
import com.renvovan.startup.common.util.StatusBarUtils;
import com.renvovan.startup.common.util.ToastUtils;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
        PickupCardView {
    private Context context;

    private ViewfinderView viewfinderView;

    private CameraManager cameraManager;

    /**
     * Replaced on each onResume and unregistered in onPause and again in onDestroy. The catch in
     * unregisterNetworkReceiver absorbs the exception a repeated unregister throws.
     */
    BroadcastReceiver networkReceiver;

    /**
     * Read from the isFromWatchFlag extra. When true, a scan is returned to the caller instead of
     * being parsed.
     */
    boolean fromWatch;

    /**
     * Like decodeFormats, this is only ever set to null in this class, so the handler always
     * receives null for both.
     */
    private String characterSet;
    private InactivityTimer inactivityTimer;

    /**
     * True between surfaceCreated and surfaceDestroyed. It lets onResume open the camera at once
     * or wait for the surface callback.
     */
    private boolean hasSurface;
    private boolean playBeep;
    private boolean vibrate;
    private MediaPlayer mediaPlayer;
    private Vector<BarcodeFormat> decodeFormats;

    /**
     * Built lazily by initCamera, then quit and nulled in onPause, so each camera open gets a
     * fresh handler.
     */
    private CaptureActivityHandler captureHandler = null;

    private TextView tipText;

    /**
     * Milliseconds before the preview restarts after a bad code, an error, hideProgress or a lost
     * network.
     */
    private final int delayMillis = 2500;

    private String logTag = "CaptureActivity";

    private PickupAssistantPresenter presenter;

    /**
     * Parcelable from the transfer_data extra, carrying the school id, child id and bind mode.
     * handleResult stores the scanned card number in it for chooseChild.
     */
    private BindCardTransferData transferData;

    /**
     * Merges the children of every school and drops repeated child ids. It then marks each
     * survivor as having a class and stamps it with the given school id.
     */
    private ArrayList<PickupCardChildInfo> collectChildInfos(List<PickupCardSchoolInfo> schoolInfos, long schoolId) {
        ArrayList<PickupCardChildInfo> childInfos = new ArrayList<>();
        // Returns an empty list when CollectionUtils does not report the schools as non-empty.
        if (!CollectionUtils.isNotEmpty(schoolInfos)) {
            return childInfos;
        }

        for (PickupCardSchoolInfo schoolInfo : schoolInfos) {
            childInfos.addAll(schoolInfo.getChildInfos());
        }
        // 去掉重复的孩子
        for (int i = 0; i < childInfos.size(); i++) {
            // Walks backward so that removing index j never shifts entries still to be visited,
            // and the first occurrence wins: ids 7, 3, 7 become 7, 3. The ids are compared as long
            // values, not Long objects.
            for (int j = childInfos.size() - 1; j > i; j--) {
                if (childInfos.get(j).getChildId().longValue() == childInfos.get(i).getChildId().longValue()) {
                    childInfos.remove(j);
                }
            }
        }

        // Every list built here goes through setHasClass(true) before showSchools checks
        // isHasClass.
        for (PickupCardChildInfo childInfo : childInfos) {
            childInfo.setHasClass(true);
            childInfo.setSchoolId(schoolId);
        }
        return childInfos;
    }

    private void restartPreviewDelayed(final int t) {
        // Each call posts its own Runnable on the calling thread's looper. Calls are not merged,
        // so several pending restarts can run in turn.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                restartPreview();
            }
        }, t);
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // An already open camera returns here, before the handler check, so repeated restarts
        // don't reopen the driver.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // After onPause nulls the handler, the next successful open creates a new one.
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this, decodeFormats, null, characterSet,
                        cameraManager);
            }
        } catch (IOException e) {
            // Both an IOException and a RuntimeException while opening the camera lead to the
            // permission dialog, which finishes the activity when dismissed.
            LogUtils.error(logTag, e.getMessage());
            showPermissionDialog();
        } catch (RuntimeException e) {
            LogUtils.error(logTag, e.getMessage());
            showPermissionDialog();
        }
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.clearResultBitmap();
    }

    public void onDecodeComplete(Result rawResult, Bitmap barcode, float scaleFactor) {
        // Resets the inactivity timer; only the decoded text is used from here on.
        inactivityTimer.onActivity();
        handleResult(rawResult.getText(), barcode);
    }

    private void handleResult(String code, Bitmap thumbBitmap) {
        // In the watch flow there is no beep or parsing: the text goes back under resultString and
        // the activity closes.
        if (fromWatch) {
            Intent rsNeedIntent = new Intent();
            rsNeedIntent.putExtra("resultString", code);
            setResult(RESULT_OK, rsNeedIntent);
            CaptureActivity.this.finish();
        } else {
            playBeepAndVibrate();
            if (code.contains("?")) {
                // Index 1 is the text between the first and second '?'. For x?ccc=1&cst=2&id=9 it
                // is ccc=1&cst=2&id=9, which becomes the map ccc→1, cst→2, id→9.
                String Ps = code.split("\\?", -1)[1];
                String[] info = null;
                if (!Ps.contains("&")) {
                    info = new String[] { Ps };
                } else {
                    info = Ps.split("&");
                }
                Map<String, String> codeInfo = new HashMap<String, String>();
                for (String s : info) {
                    // Parts without '=' or with nothing after it are dropped, a=b=c keeps only b,
                    // and a repeated key keeps its last value.
                    String[] t = s.split("=");
                    if (t.length > 1) {
                        codeInfo.put(t[0], t[1]);
                    }
                }
                String companyId = codeInfo.get("ccc");
                String type = codeInfo.get("cst");//类型
                String cardNumber = codeInfo.get("id");//卡号
                // Both cst and id must be present. The card number is saved before the type test
                // so that chooseChild can reuse it.
                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(cardNumber)) {
                    transferData.setCardNumber(cardNumber);
                    // Only the cst value 2 leads to a presenter call.
                    if (type.equals("2")) {
                        // A teacher card binds at once with child id 0. Otherwise the card's
                        // schools are queried and the answer arrives in showSchools.
                        if (transferData.isBindTeacherCard()) {
                            presenter.bindCard(0l, cardNumber, transferData.getSchoolId());
                        } else {
                            presenter.queryCardSchools(cardNumber, transferData.getSchoolId());
                        }
                    }
                } else {
                    ToastUtils.show(context, "请扫描正确的示例卡", Toast.LENGTH_SHORT);
                    restartPreviewDelayed(delayMillis);
                }
            } else {
                ToastUtils.show(context, "请扫描正确的示例卡", Toast.LENGTH_SHORT);
                restartPreviewDelayed(delayMillis);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            LogUtils.error(logTag, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void showPermissionDialog() {
        KeyboardUtils.showDialog(context, getResources().getString(R.string.dialog_permission_camera),
                new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CaptureActivity.this.finish();
                    }
                });
    }

    private void initBeep() {
        // Built once, and only while the ringer mode is normal. An IOException leaves the player
        // null, so playBeepAndVibrate then skips the sound.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override public void onCompletion(MediaPlayer player) {
            player.seekTo(0);
        }
    };

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // vibrate is set true on every onResume, so each non-watch scan vibrates for 200 ms.
            vibrator.vibrate(200L);
        }
    }

    private void restartPreview() {
        // Also hides the no-network tip, so after a lost connection the tip stays up only for the
        // 2500 ms delay.
        tipText.setVisibility(View.GONE);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // Reopens the camera if onPause closed it, then restarts decoding when a handler exists.
        initCamera(surfaceHolder);
        if (captureHandler != null) {
            captureHandler.restartPreviewAndDecode();
        }
    }

    private void registerNetworkReceiver() {
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver fires soon after registration
        // as well as on each change.
        networkReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                NetworkUtils.NetworkType isConnected = NetworkUtils.getNetworkType(context);
                // No network shows the tip and restarts after the delay; any connection hides the
                // tip and restarts with no delay.
                if (isConnected == NetworkUtils.NetworkType.NET_NO) {
                    tipText.setText(R.string.app_exception_network_no);
                    tipText.setVisibility(View.VISIBLE);
                    restartPreviewDelayed(delayMillis);
                } else {
                    tipText.setVisibility(View.GONE);
                    restartPreviewDelayed(0);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    private void unregisterNetworkReceiver() {
        try {
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);

        ActivityStack.getInstance().cleanUp();
        context = this;
        StatusBarUtils.setColor(this, 0xffffffff);
        // Read once here; handleResult, chooseChild and showSchools all rely on it.
        transferData = (BindCardTransferData) getIntent().getParcelableExtra("transfer_data");
        ActivityStack.getInstance().addActivity(this);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        setToolbarVisible(false);

        Button backView = (Button) findViewById(R.id.buttonBack);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                ActivityStack.getInstance().finishCurrent();
            }
        });
        FrameLayout more = (FrameLayout) findViewById(R.id.fl_more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

            }
        });

        tipText = (TextView) findViewById(R.id.textViewTip);
        fromWatch = getIntent().getBooleanExtra("isFromWatchFlag", false);

        EventBus.getDefault().register(this);
        presenter = new PickupAssistantPresenter(context, this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        inactivityTimer.shutdown();
        cameraManager.closeDriver();
        unregisterNetworkReceiver();
        EventBus.getDefault().unregister(this);
    }

    @Override protected void onPause() {
        super.onPause();
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        cameraManager.closeDriver();
        unregisterNetworkReceiver();
    }

    @Override protected void onResume() {
        super.onResume();
        // A new CameraManager is built on each resume and handed to the viewfinder before any
        // camera open.
        cameraManager = new CameraManager(getApplication());
        viewfinderView.setCameraManager(cameraManager);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();

        // If the surface survived from before, the camera opens now; otherwise surfaceCreated
        // opens it later.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn the beep off.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeep();
        vibrate = true;
        tipText.setVisibility(View.GONE);
        registerNetworkReceiver();
    }

    /**
     * Sticky and on the main thread, so an EMsgChooseChild posted while this screen was not
     * registered is still delivered when it registers. It binds the chosen child with the card
     * number handleResult stored and the child's own school id.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN) public void chooseChild(EMsgChooseChild msg) {
        PickupCardChildInfo childInfo = msg.getChildInfo();
        if (childInfo != null) {
            presenter.bindCard(childInfo.getChildId().longValue(), transferData.getCardNumber(), childInfo.getSchoolId());
        }
    }

    @Override public void showProgress() {
        // Reports a successful bind: it shows a toast, posts EMsgRefreshUserCardChanged, then
        // finishes.
        ToastUtils.show(context, getResources().getString(R.string.bind_success), Toast.LENGTH_SHORT);
        EventBus.getDefault().post(new EMsgRefreshUserCardChanged());
        finish();
    }

    @Override public void showError(String code, String msg) {
        // The code and message are ignored; every error only restarts scanning after the delay.
        restartPreviewDelayed(delayMillis);
    }

    @Override public void showSchools(List<PickupCardSchoolInfo> schoolInfos, String cardNumber) {
        // The list is stamped with the school id from transferData, not from the schools returned.
        ArrayList<PickupCardChildInfo> childInfos = collectChildInfos(schoolInfos, transferData.getSchoolId());
        dismissWaitDialog();
        if (CollectionUtils.isNotEmpty(childInfos)) {
            if (1 == childInfos.size()) {
                // A single child binds with transferData's child id and the scanned number passed
                // in, not with the collected child's id.
                if (childInfos.get(0).isHasClass()) {
                    presenter.bindCard(transferData.getChildId(), cardNumber, transferData.getSchoolId());
                } else {
                    ToastUtils.show(context, getResources().getString(R.string.message_tip_has_child_un_add_class), Toast.LENGTH_SHORT);
                }
            } else {
                // Several children go to the chooser route with the deduplicated list; chooseChild
                // then binds whichever child an EMsgChooseChild carries.
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("transfer_data", childInfos);
                Router.getInstance().open("yxb://bind_card_choose_child", bundle);
            }
        } else {
            ToastUtils.show(context, getResources().getString(R.string.message_tip_no_child), Toast.LENGTH_SHORT);
        }
    }

    @Override public void hideProgress() {
        restartPreviewDelayed(delayMillis);
    }
}
