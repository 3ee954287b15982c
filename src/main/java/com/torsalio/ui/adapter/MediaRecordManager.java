/*
 * Drives a press-and-hold voice recorder for chat. A button press starts a MediaRecorder writing
 * an .m4a file into the app's audio cache directory and shows a centred popup. Finger moves switch
 * the popup between record and cancel hints, and release only sets flags. The runRecord task,
 * reposted every 100 ms on the caller's Handler, reads those flags and the elapsed time, then
 * either deletes the file or stops and hands the name and whole-second duration to the listener.
 * handleRecordBtnDown must run before the move and up handlers, because it stores the button and
 * Handler they use.
 */
package com.torsalio.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.UiHelper;

import java.io.IOException;
import java.util.Date;

public class MediaRecordManager {
	private MediaRecorder mMediaRecorder;

	private LayoutInflater mLayoutInflater;
	private PopupWindow mRecordPopup;
	private ImageView imageViewRecord,imageViewRecordStatus;
	private TextView mRecordTipText,mRecordTipLastText,mSendRecordText;
	private Context mContext;
	private boolean mIsRecording = false;
	private long mBeginRecordTime, mRecordTime;
	private boolean mOnRecordButton = true, mCancelRecord = false,isRecord = false;
	private Handler mHandler;
	private String mRecordName;// 录制的音频文件名字
	private OnSendRecordMessageListener mOnSendRecordMessageListener;
	public final static String CHAT_RECORD_FRIEND = "chat_record_friend";
	public final static String CHAT_RECORD_ME = "chat_record_me";
	private static volatile MediaRecordManager instance = null;
	/**
	 * 60900 ms is both the hard stop and the base of the countdown; on timeout the reported
	 * duration is 60900 / 1000 = 60 seconds.
	 */
	private static final long MAX_RECORD_TIME = 60900; // 最长录制时间，单位：毫秒
	
	public static final int SUCCESS = 1000;
	public static final int E_NOSDCARD = 1001;
	public static final int E_STATE_RECODING = 1002;
	public static final int E_UNKOWN = 1003;
	/**
	 * Statically held recorder built by getMediaRecorderPermission; releaseRecorder releases and
	 * clears it together with the instance recorder.
	 */
	private static MediaRecorder getPermissionMediaRecorder = null;
	
	/**
	 * Creates the shared instance without locking and without the cache directory check that
	 * getInstance performs; an existing instance is left unchanged.
	 */
	public static void newInstance(Context mContext, OnSendRecordMessageListener mOnSendRecordMessageListener){
		if(instance == null){
			instance = new MediaRecordManager(mContext,mOnSendRecordMessageListener);
		}
	}
	/**
	 * Configures and prepares a recorder only while the static field is null; exceptions from
	 * prepare are printed and swallowed, and the object stays stored until the next
	 * releaseRecorder call.
	 */
	public static void getMediaRecorderPermission(){
		if(getPermissionMediaRecorder == null){
			getPermissionMediaRecorder = new MediaRecorder();
			getPermissionMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			getPermissionMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			getPermissionMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			getPermissionMediaRecorder.setOutputFile("");
			 try {
				getPermissionMediaRecorder.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Double-checked locking on the volatile field builds one instance; later calls ignore their
	 * arguments, so the first Context and listener stay in use until destroy clears the instance.
	 * The audio cache directory is checked and created on every call.
	 */
	public static MediaRecordManager getInstance(Context mContext, OnSendRecordMessageListener mOnSendRecordMessageListener){
		if(instance == null){
			synchronized (MediaRecordManager.class) {
				if(instance==null)
					instance = new MediaRecordManager(mContext, mOnSendRecordMessageListener);
			}
		}
		
		FileUtil.checkAndMakeDir(MyApplication.getInstance()
				.getCacheAudioDir());
		return instance;
	}
	
	public MediaRecordManager(Context mContext,OnSendRecordMessageListener mOnSendRecordMessageListener) {
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.mOnSendRecordMessageListener = mOnSendRecordMessageListener;

		initRecorderPopup();
	}

	/**
	 * Reuses the recorder through reset when one exists, otherwise creates one; source, format and
	 * encoder are set in the order MediaRecorder requires, and the output file is added afterwards
	 * by configStoragePath, before prepare.
	 */
	private void initRecorder() {
		if(mMediaRecorder == null){
			mMediaRecorder = new MediaRecorder();
		}else{
			mMediaRecorder.reset();
		}
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
			public void onError(MediaRecorder mr, int what, int extra) {
				mMediaRecorder.stop();
				releaseRecorder();
			}
		});
	}

	/**
	 * Builds the popup once per instance; the background drawable lets setOutsideTouchable take
	 * effect, and the frame animation is started through post rather than inline.
	 */
	private void initRecorderPopup() {

		View layout = mLayoutInflater.inflate(R.layout.popup_chat_recording,
				null);
		mRecordPopup = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		mRecordPopup.setBackgroundDrawable(new BitmapDrawable());
		mRecordPopup.setOutsideTouchable(true);
		imageViewRecordStatus = (ImageView) layout
				.findViewById(R.id.imageViewRecordStatus);
		imageViewRecord = (ImageView) layout.findViewById(R.id.imageViewRecord);
		mRecordTipText = (TextView) layout.findViewById(R.id.text_record_tip);
		mRecordTipText.setVisibility(View.VISIBLE);
		mRecordTipLastText = (TextView) layout
				.findViewById(R.id.text_record_tip_last);
		mRecordTipLastText.setVisibility(View.INVISIBLE);
		
		imageViewRecord.setImageResource(R.drawable.progress_chat_record);
		imageViewRecord.setVisibility(View.VISIBLE);
		final AnimationDrawable anim = (AnimationDrawable) imageViewRecord
				.getDrawable();
		imageViewRecord.post(new Runnable() {

			@Override
			public void run() {
				anim.start();

			}
		});
	}

	/**
	 * Starts a take: resets the recorder, shows the record hint, picks a new file, then shows the
	 * popup and starts recording. If prepare or start throws, the popup is dismissed, the recorder
	 * released and runRecord is not posted; the flags and mRecordTime are reset only after start
	 * succeeds.
	 */
	public void handleRecordBtnDown(TextView sendRecordBtn, Handler handler,
			View root, int type) {
		mSendRecordText = sendRecordBtn;
		mHandler = handler;
		mOnRecordButton = true;
		initRecorder();
		setPopupRecordStatus();
		configStoragePath(type);
		try {
			mSendRecordText
					.setBackgroundResource(R.drawable.background_chat_input_down);
			mSendRecordText.setText(R.string.voice_relax_text);
			mRecordPopup.update();
			mRecordPopup.showAtLocation(root, Gravity.CENTER, 0, 0);
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			imageViewRecord.setVisibility(View.VISIBLE);
			mRecordTipLastText.setVisibility(View.INVISIBLE);
			mRecordTipText.setVisibility(View.VISIBLE);
			mBeginRecordTime = System.currentTimeMillis();
			mHandler.post(runRecord);
			mCancelRecord = false;
			mIsRecording = true;
			mRecordTime = 0;
		} catch (Exception e) {
			e.printStackTrace();
			mRecordPopup.dismiss();
			releaseRecorder();
		}
	}

	/**
	 * Polling loop: each pass computes the elapsed time and takes the cancel, timeout or release
	 * path, or else reposts itself after 100 ms.
	 */
	private Runnable runRecord = new Runnable() {
		public void run() {
			long milis = System.currentTimeMillis();
			long interval = milis - mBeginRecordTime;
			// mCancelRecord is set by handleRecordBtnUp when the finger was off the button; the
			// partial file is deleted and nothing is sent.
			if (mCancelRecord) {
				stopRecord();
				mHandler.removeCallbacks(this);
				FileUtil.deleteFile(MyApplication.getInstance()
						.getCacheAudioDir() + mRecordName);
			} else {
				// Timeout is checked before release: an interval of 60950 > 60900 sends a
				// 60-second clip even while the button is still held.
				if (interval > MAX_RECORD_TIME) {
					mRecordTime = MAX_RECORD_TIME;
					mHandler.removeCallbacks(this);
					stopRecordAndSend();
					mSendRecordText.setText(R.string.voice_pressed_text);
					mIsRecording = false;
				} else {
					// Button released. Under one second of elapsed time the too-short tip shows
					// for 500 ms before stopping; otherwise the stop runs with zero delay. Either
					// way stopRecordAndSend sends only if mRecordTime has reached 1000.
					if (!mIsRecording) {
						int time = 0;
						if (interval < 1000) {
							imageViewRecord.setVisibility(View.GONE);
							mRecordTipText.setVisibility(View.VISIBLE);
							mRecordTipLastText.setVisibility(View.INVISIBLE);
							mRecordTipText.setText(mContext
									.getResources().getString(
											R.string.recoding_time_too_short));
							time = 500;
							imageViewRecordStatus
									.setImageResource(R.drawable.icon_voice_record_short);
						}
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								stopRecordAndSend();
								mHandler.removeCallbacks(this);
							}
						}, time);
					} else {
						// mRecordTime moves in steps of at least one second: from 0 it jumps to
						// the first interval of 1000 or more, say 1040, and updates next when
						// interval reaches 2040. Duration and countdown both read this stepped
						// value.
						boolean timeUpdated = false;
						if ((interval - mRecordTime) >= 1000) {
							mRecordTime = interval;
							timeUpdated = true;
						}
						// Whole seconds left, rounded down: with mRecordTime 55900, (60900 -
						// 55900) / 1000 = 5, so the last-seconds text replaces the normal tip.
						int remainTime = (int) ((MAX_RECORD_TIME - mRecordTime) / 1000l);
						if (remainTime <= 5) {
							mRecordTipText.setVisibility(View.INVISIBLE);
							mRecordTipLastText.setVisibility(View.VISIBLE);
							// timeUpdated limits the vibration to the pass that moved mRecordTime,
							// so it fires at most once rather than on every 100 ms pass while
							// remainTime is 5.
							if (remainTime == 5 && timeUpdated) {
								UiHelper.onVibrator(mContext, new long[] { 0,
										200, 0, 0 }, -1);
							}
							if (remainTime > 0) {
								mRecordTipLastText.setText(mContext
										.getResources().getString(
												R.string.voice_record_remain_time_pre)
										+ remainTime
										+ mContext.getResources().getString(
												R.string.second));
							}
						}
						mHandler.postDelayed(this, 100);
					}
				}
			}
		}
	};

	/**
	 * Hit test in screen coordinates: the raw touch point is compared with the button's on-screen
	 * rectangle, edges counting as outside, and the result decides whether release sends or
	 * cancels.
	 */
	public void handleRecordBtnMove(MotionEvent event) {
		int[] location = new int[2];
		mSendRecordText.getLocationOnScreen(location);
		int button_width = mSendRecordText.getWidth();
		int button_height = mSendRecordText.getHeight();
		float x_position = event.getRawX();
		float y_position = event.getRawY();
		if ((x_position > location[0] && x_position < (location[0] + button_width))
				&& (y_position > location[1] && y_position < (location[1] + button_height))) {
			mOnRecordButton = true;
			setPopupRecordStatus();
		} else {
			mOnRecordButton = false;
			setPopupCancelStatus();
		}
	}

	/**
	 * Release only records intent; runRecord performs the stop on its next pass, which needs the
	 * Handler loop started by handleRecordBtnDown.
	 */
	public void handleRecordBtnUp() {
		if (!mOnRecordButton) {
			mCancelRecord = true;
		}
		mIsRecording = false;
		mSendRecordText.setText(R.string.voice_pressed_text);
		mSendRecordText
				.setBackgroundResource(R.drawable.background_chat_input_nor);
	}

	/**
	 * Names the file from the current time in milliseconds plus .m4a inside the audio cache
	 * directory; it must run after initRecorder sets the format and before prepare.
	 */
	private void configStoragePath(int type) {
		String path = MyApplication.getInstance().getCacheAudioDir();
		mRecordName = System.currentTimeMillis() + ".m4a";
		mMediaRecorder.setOutputFile(path + mRecordName);
	}

	private void setPopupRecordStatus() {
		imageViewRecordStatus
				.setImageResource(R.drawable.icon_voice_record_start);
		mRecordTipText.setVisibility(View.VISIBLE);
		mRecordTipLastText.setVisibility(View.INVISIBLE);
		mRecordTipText.setText(mContext.getResources().getString(
				R.string.voice_move_up_to_cancel));
		mRecordTipText.setBackgroundDrawable(null);
	}

	private void setPopupCancelStatus() {
		imageViewRecordStatus
				.setImageResource(R.drawable.icon_voice_record_cancel);
		mRecordTipText.setText(mContext.getResources().getString(
				R.string.voice_release_to_cancel));
	}

	public boolean isRecording() {
		return mIsRecording;
	}

	private void stopRecord() {
		if (mMediaRecorder != null) {
			mMediaRecorder.stop();
			releaseRecorder();
		}
		mRecordPopup.dismiss();
	}

	/**
	 * Sends only if at least one stepped second was recorded, passing the file name, whole-second
	 * duration and a new Date. releaseRecorder zeroes mRecordTime, so it has to come after
	 * getRecordDuration is read.
	 */
	private void stopRecordAndSend() {
		if (mMediaRecorder != null) {
			mMediaRecorder.stop();
		}
		if (mRecordTime >= 1000) {
			mOnSendRecordMessageListener.sendRecordMessage(mRecordName,
					getRecordDuration(), new Date());
		}
		releaseRecorder();
		mSendRecordText.setText(R.string.voice_pressed_text);
		mSendRecordText.setBackgroundResource(R.drawable.background_chat_input_nor);
		mRecordPopup.dismiss();
	}

	public String getRecordName() {
		return mRecordName;
	}

	/**
	 * Integer division truncates: 2350 ms reports 2.
	 */
	public int getRecordDuration() {
		return (int) (mRecordTime / 1000);
	}

	/**
	 * Zeroes mRecordTime, so getRecordDuration returns 0 after any release; also releases the
	 * static recorder from getMediaRecorderPermission.
	 */
	private void releaseRecorder() {
		mRecordTime = 0;
		synchronized (MediaRecordManager.class) {
			if(instance!=null && instance.mMediaRecorder!=null){
			mMediaRecorder.release();
			mMediaRecorder = null;
			}
			if(getPermissionMediaRecorder!=null){
				getPermissionMediaRecorder.release();
				getPermissionMediaRecorder = null;
			}
		}
	}
	
	/**
	 * Removes pending runRecord posts, releases recorders, dismisses the popup and clears the
	 * singleton, so the next getInstance builds a new one with its own arguments.
	 */
	public void destroy(){
		if(mHandler!=null){
			mHandler.removeCallbacks(runRecord);
		}
		releaseRecorder();
		if(instance!=null){
			if(instance.mRecordPopup!=null){
				if(mRecordPopup.isShowing()){
					mRecordPopup.dismiss();
				}
				mRecordPopup = null;
			}
			instance = null;
		}
	}

	/**
	 * mRecordName is the bare file name, relative to the audio cache directory, and mRecordTime is
	 * whole seconds.
	 */
	public interface OnSendRecordMessageListener {
		public void sendRecordMessage(String mRecordName, int mRecordTime,
				Date date);
	}
}
