/*
 * Pager that steps to the neighbouring page on a fixed timer and reports each wrap-around to a
 * listener. A java.util.Timer fires on its own thread and posts message 0 to handler. PlayHandler
 * then runs playNext on the thread that called initHandler, and only while the view is shown.
 * initHandler must therefore run before startAutoPlay. stopAutoPlay cancels the timer so that a
 * later start can build a new one.
 */
package com.torsalio.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.Timer;
import java.util.TimerTask;

public class AutoPlayViewPager extends ViewPager {

	// 停顿时间
	private long interval = 500;

	// 滑动方向
	private int direction = 1;

	// 滑动到边界时是否动画
	private boolean borderAnimation = true;

	// 是否正在滑动
	public boolean running = false;

	// 定时器
	private Timer timer;
	private TimerTask timerTask;
	
	/**
	 * Created by initHandler. Until then it is null, and a timer tick would throw on the timer
	 * thread.
	 */
	public Handler handler;

	private OnPlayOverListener onPlayOverListener;

	public interface OnPlayOverListener {
		void onPlayOver();
	}

	public AutoPlayViewPager(Context context) {
		super(context);
	}

	public AutoPlayViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPlayOverListener(OnPlayOverListener onPlayOverListener) {
		this.onPlayOverListener = onPlayOverListener;
	}

	/**
	 * Guarded by timer == null, so repeated calls do not stack timers, and a zero or negative
	 * interval never starts one. The first tick fires with no delay, then every 500 ms by default.
	 */
	public void startAutoPlay() {
		if ( timer == null && interval > 0 ) {
			timer = new Timer();
			timerTask = new TimerTask() {
				@Override
				public void run() {
					handler.sendMessage(handler.obtainMessage(0));
				}
			};
			timer.schedule(timerTask, 0, interval);
		}
	}

	/**
	 * Cancelling and purging the timer and clearing both fields lets startAutoPlay create a fresh
	 * timer. Messages already posted to handler are not removed here.
	 */
	public void stopAutoPlay() {
		if ( timer != null ) {
			timer.cancel();
			timer.purge();
			timer = null;
		}

		if ( timerTask != null ) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	/**
	 * Moves one page in the set direction, where 0 means backwards and anything else forwards, and
	 * wraps at either end. With 3 pages going forward from index 2, the target 3 is out of range,
	 * so it becomes 0 and onPlayOver fires. Going back from 0, the target -1 becomes 2.
	 */
	public void playNext() {
		PagerAdapter adapter = getAdapter();
		int index = getCurrentItem();

		if ( adapter != null ) {
			int itemCount = adapter.getCount();

			// With zero or one page there is nothing to step to, and the listener is not called.
			if ( itemCount <= 1 ) {
				return;
			}

			int fixedIndex = 0;
			if ( direction == 0 ) {
				fixedIndex = index - 1;
			} else {
				fixedIndex = index + 1;
			}
			if ( fixedIndex < 0 || fixedIndex >= itemCount ) {
				// 到达边界时回到起始页并通知播放结束
				fixedIndex = fixedIndex < 0 ? itemCount - 1 : 0;
				if ( onPlayOverListener != null ) {
					onPlayOverListener.onPlayOver();
				}
			}

			setCurrentItem(fixedIndex, borderAnimation);
		}
	}

	public int getDirection() {
		// Any non-zero direction is reported as 1.
		return direction == 0 ? 0 : 1;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public boolean isBorderAnimation() {
		return borderAnimation;
	}

	public void setBorderAnimation(boolean borderAnimation) {
		this.borderAnimation = borderAnimation;
	}

	private class PlayHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch ( msg.what ) {
			case 0:
				if ( isShown() ) {
					playNext();
				}
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * 初始化handler
	 */
	public void initHandler(){
		try {
			handler = new PlayHandler();
			// Wrap jumps in this pager snap without animation once the handler is set up.
			borderAnimation = false;
			running = false;
			handler.removeCallbacksAndMessages( null );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
}
