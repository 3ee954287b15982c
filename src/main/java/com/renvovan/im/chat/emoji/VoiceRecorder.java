/*
 * Records microphone audio to an MPEG-4/AAC file and reports a countdown to a caller-supplied
 * Handler. startRecording builds a new MediaRecorder, names the file from the current user and
 * time, starts capture and sends the first tick. Each tick increments elapsedSeconds and posts a
 * check one second later, which queues either the next tick or the stop message. finishRecording
 * ends the counter and recorder and returns the length in seconds, keeping the file; stopRecording
 * releases the recorder and deletes the file. These calls share the recorder, output file and
 * recording flag.
 */
package com.renvovan.im.chat.emoji;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;

import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EMLog;
import com.tendcloud.tenddata.ab;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class VoiceRecorder {

	/**
	 * Set by startRecording; stopRecording, finishRecording or a failed prepare releases it and
	 * sets it back to null.
	 */
	MediaRecorder recorder;
	private File outputFile;
	/**
	 * Set just before start(); the stop message, stopRecording and finishRecording clear it, and
	 * the tick check reads it to end the counter.
	 */
	private boolean recording = false;
	private long startTime;
	private String filePath = null;
	private String fileName = null;
	private final int tickMessageId = 1;
	private final int stopMessageId = 2;
	/**
	 * The first tick is handled at start, so this count runs about one second ahead of real time.
	 */
	private int elapsedSeconds;
	/** 录音文件扩展名 */
	private String extension = ".wav";
	/** 最长录音秒数 */
	private int maxRecordSeconds = 60;

	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that
	 * constructs the VoiceRecorder.
	 */
	private Handler timerHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case tickMessageId:
            	elapsedSeconds++;
            	// The check runs one second after each tick, so ticks arrive once a second while
            	// recording.
            	postDelayed(new Runnable() {
					@Override
					public void run() {
						// 最长录音 60 秒，剩余 10 秒内每秒通知剩余时间
						if (!recording || maxRecordSeconds < elapsedSeconds) {
			                // With the default 60, the counter ends at the check after
			                // elapsedSeconds reaches 61, or sooner once recording is false.
			                removeMessages(tickMessageId);
			                obtainMessage(stopMessageId).sendToTarget();
						} else {
				            obtainMessage(tickMessageId).sendToTarget();
				            
				            // Message 10 is sent once, when elapsedSeconds equals
				            // maxRecordSeconds.
				            if (maxRecordSeconds == elapsedSeconds) {
				            	callbackHandler.removeMessages(10);
				            	callbackHandler.sendEmptyMessage(10);
				            }
				            
				            int seconds = maxRecordSeconds - elapsedSeconds;
				            // In the last ten seconds, message 12 carries the remaining seconds
				            // and replaces any copy not yet handled; with the default 60 it goes
				            // out for elapsedSeconds 50 to 60, carrying 10 down to 0.
				            if (10 >= seconds) {
				            	callbackHandler.removeMessages(12);
				            	Message message = new Message();
				            	message.what = 12;
				            	message.obj = seconds;
				            	callbackHandler.sendMessage(message);
				            	// Vibrates once, when exactly ten seconds remain.
				            	if (10 == seconds) {
				            		KeyboardUtils.vibrate(ab.mContext, new long[]{0, 200, 0, 0}, -1);
				            	}
				            }
						}
					}
				}, 1000);
                break;
            case stopMessageId:
            	// Resets the counter state only; the MediaRecorder itself is not touched here.
            	removeMessages(tickMessageId);
            	elapsedSeconds = 0;
            	recording = false;
                break;
            }
        }
    };
	/**
	 * Receives the countdown messages 10 and 12; finishRecording removes any still queued.
	 */
	private Handler callbackHandler;

	public void setEXTENSION(String extension) {
		this.extension = extension;
	}

	/** The longest recording, in milliseconds. */
	public void setMaxRecordTime(int maxRecordMillis) {
		// Integer division truncates to whole seconds: 60000 gives 60 and 59999 gives 59.
		this.maxRecordSeconds = maxRecordMillis / 1000;
	}

	public VoiceRecorder(Handler handler){
	    this.callbackHandler=handler;
	}
	
	
	private   String generateFileName(String username) {
        Time t=new Time();
        t.setToNow();
        // The name is the username, then the first 15 characters of the current Time string, then
        // the extension.
        return username+t.toString().substring(0, 15)+extension;
    }

	public String startRecording(Context appContext) {
		outputFile = null;
		try {
		    // A recorder left from an earlier call is released before a new one is built.
		    if (recorder != null) {
		        recorder.release();
		        recorder = null;
		    }
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// Format and encoder are fixed here; extension changes only the file name.
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setAudioChannels(1); // MONO
			fileName = generateFileName( EMClient.getInstance().getCurrentUser());
			// The path is the value of StartupConfig.getAppVersion(), the separator and the file
			// name.
			filePath= StartupConfig.getAppVersion()+File.separator+fileName;
			outputFile = new File(filePath);
			recorder.setOutputFile(outputFile.getAbsolutePath());
			
			// prepare() can throw IOException, which is handled below by releasing the recorder
			// and returning null.
			recorder.prepare();
			recording = true;
			recorder.start();
		} catch (IOException e) {
		    EMLog.e("voice", "prepare() failed");
		    recorder.release();
		    recorder = null;
		    return null;
		}

		startTime = new Date().getTime();
		elapsedSeconds = 0;
		// Sends the first tick at once; the counter then advances once a second.
		timerHandler.sendEmptyMessage(1);
		EMLog.d("voice", "start voice recording to file:" + outputFile.getAbsolutePath());
		// Returns the absolute output path; a recorder that failed to prepare returned null above.
		return outputFile.getAbsolutePath();
	}

	/**
	 * Discards the recording: it stops and releases the recorder and deletes the output file,
	 * ignoring exceptions from stop(). The tick counter ends at its next check because recording
	 * is false.
	 */
	public void stopRecording() {
	    if (recorder != null) {
    		try {
    			recorder.stop();
    			recorder.release();
    			recorder = null;

    			if (outputFile != null && outputFile.exists() && !outputFile.isDirectory()) {
    				outputFile.delete();
    			}
            } catch(IllegalStateException e) {
            } catch (RuntimeException e) {
            } finally {
                // The recorder is still set here only when stop() threw, so it is released either
                // way.
                if (recorder != null) {
                    recorder.release();
                    recorder = null;
                }
            }
    		recording = false;
	    }
	}

	public int getRecordingDuration() {
	    // The cast applies to the millisecond difference before dividing, so 4500 ms gives 4
	    // seconds. outputFile must already be set by startRecording, because the log reads its
	    // length.
	    int seconds = (int) (new Date().getTime() - startTime) / 1000;
	    EMLog.d("voice", "voice recording finished. seconds:" + seconds + " file length:" + outputFile.length());
	    return seconds;
	}

	/**
	 * 
	 * @return 返回录音时长
	 */
	public int finishRecording() {
	    // This initial value is returned unchanged when the output file is missing or empty; 0 is
	    // returned when there is no recorder.
	    int seconds = 401;
	    
	    // Queues the stop message and drops pending ticks; a check already posted with postDelayed
	    // still runs, and with recording false it only sends another stop message.
	    timerHandler.sendEmptyMessage(2);
        timerHandler.removeMessages(1);
        callbackHandler.removeMessages(10);
        callbackHandler.removeMessages(12);
	    
		if (recorder != null) {
		    recording=false;
	        recorder.setOnErrorListener(null);
	        recorder.setOnInfoListener(null);
	        
	        // Unlike stopRecording, exceptions from stop() are not caught here and reach the
	        // caller.
	        recorder.stop();
	        recorder.release();
	        recorder = null;

			// An empty file is deleted; otherwise the duration is measured from startTime.
			if (outputFile != null && outputFile.exists() && outputFile.isFile()) {
				if (outputFile.length() == 0) {
					outputFile.delete();
				} else {
					seconds = getRecordingDuration();
				}
			}
		} else {
		    seconds = 0;
		}
		
		return seconds;
	}

	public boolean isRecording() {
		return recording;
	}

	public String getFilePath(){
		return filePath;
	}

	public String getFileName(){
		return fileName;
	}
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Releases a recorder still held when the object is garbage-collected.
		if (recorder != null) {
			recorder.release();
		}

	}
}
