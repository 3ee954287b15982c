/*
 * Pager that advances pages on a repeating delay, with optional wrap-around, pausing while touched
 * and configurable handling of drags past the first or last page. start and stop drive a
 * self-rescheduling message 0 on SlideHandler. Each message scrolls when the view is shown and
 * then queues the next one, so the chain keeps running while the view is hidden until stop removes
 * it. The constructor also uses reflection to replace ViewPager's internal scroller with
 * DurationScroller, which gives page changes a fixed duration scaled by a factor.
 */
package com.torsalio.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动播放封装类
 */
public class AutoViewPager extends ViewPager {
	// 停顿时间
	private long interval = 4000;

	// 滑动方向
	private int direction = 1;

	// 是否无限循环
	private boolean cycle = true;

	// 触摸时是否停止滚动
	private boolean stopScrollWhenTouch = true;

	// 滑动到边界的处理（0：忽略，1：跳到另一端并禁止父控件拦截，2：把事件传递给父控件）
	private int slideBorderMode = 0;

	// 滑动到边界时是否动画
	private boolean borderAnimation = true;

	/**
	 * Set by start and cleared by stop. onTouchEvent reads it to decide whether a press should
	 * pause playback.
	 */
	public boolean running = false;

	private Context context;

	/**
	 * Marks a pause caused by ACTION_DOWN, so ACTION_UP resumes only playback that the touch
	 * itself stopped.
	 */
	private boolean pausedByTouch = false;
	/**
	 * X of the current event and of the last press, compared to detect a drag toward a border.
	 */
	private float touchX = 0, touchDownX = 0;

	public AutoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		handler = new SlideHandler();
		setViewPagerScroller();
	}

	public void start() {
		running = true;
		scheduleNext(interval);
	}

	public void stop() {
		running = false;
		handler.removeMessages(0);
	}

	/**
	 * Takes effect only when the reflective swap succeeded; if it failed, scroller remains null.
	 */
	public void setScrollDurationFactor(double scrollFactor) {
		scroller.setScrollDurationFactor(scrollFactor);
	}

	private class SlideHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (isShown()) {
					scrollToNext();
				}
				// Rescheduled even while hidden, so playback resumes on its own once the view is
				// shown again.
				scheduleNext(interval);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Removing the pending message 0 first keeps a single chain. Without it, calling start twice
	 * would queue two messages and double the rate.
	 */
	private void scheduleNext(long interval) {
		// 先移除之前的延时消息
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, interval);
	}

	public Handler handler;
	private DurationScroller scroller = null;

	private void setViewPagerScroller() {
		try {
			// mScroller and sInterpolator are private ViewPager fields. The replacement reuses the
			// pager's own static interpolator, so only the duration changes. Any reflection
			// failure is logged and the default scroller stays in place.
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			Field interpolatorField = ViewPager.class
					.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);

			scroller = new DurationScroller(getContext(),
					(Interpolator) interpolatorField.get(null));
			scrollerField.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class DurationScroller extends Scroller {

		private double durationFactor = 1.0;

		public DurationScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		public void setScrollDurationFactor(double scrollFactor) {
			durationFactor = scrollFactor;
		}

		// 忽略传入的时长，固定以1500毫秒乘以系数滚动
		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			// The requested duration is ignored. A factor of 1.0 gives 1500 ms and 0.5 gives 750
			// ms, with the product truncated to int.
			super.startScroll(startX, startY, dx, dy,
					(int) (1500.0 * durationFactor));
		}
	}

	public void scrollToNext() {
		PagerAdapter adapter = getAdapter();
		int index = getCurrentItem();

		if (adapter != null) {
			int itemCount = adapter.getCount();
			if (itemCount <= 1) {
				return;
			}

			int fixedIndex = 0;
			if (direction == 0) {
				fixedIndex = index - 1;
			} else {
				fixedIndex = index + 1;
			}
			// Out-of-range targets wrap only when cycle is set; otherwise nothing moves. With 4
			// pages going forward from index 3, the target 4 equals the count and becomes 0.
			if (fixedIndex < 0) {// 一直向前滚动
				if (cycle) {
					setCurrentItem(itemCount - 1, borderAnimation);
				}
			} else if (fixedIndex == itemCount) {// 一直向后滚动
				if (cycle) {
					setCurrentItem(0, borderAnimation);
				}
			} else {
				// In-range steps always animate; borderAnimation applies only to wrap jumps.
				setCurrentItem(fixedIndex, true);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (stopScrollWhenTouch) {
			// A press pauses playback only while it is running. The matching release restarts it
			// with a full interval delay.
			if ((ev.getAction() == MotionEvent.ACTION_DOWN) && running) {
				pausedByTouch = true;
				stop();
			} else if (ev.getAction() == MotionEvent.ACTION_UP
					&& pausedByTouch) {
				pausedByTouch = false;
				start();
			}
		}

		// Mode 0 skips border handling entirely.
		if (slideBorderMode == 2 || slideBorderMode == 1) {
			touchX = ev.getX();
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				touchDownX = touchX;
			}

			int currentItem = getCurrentItem();
			PagerAdapter adapter = getAdapter();
			int pageCount = adapter == null ? 0 : adapter.getCount();
			// A drag counts as heading toward a border when, on page 0, the finger has not moved
			// left, or, on the last page, it has not moved right. A tap with no movement also
			// passes this test.
			if ((currentItem == 0 && touchDownX <= touchX)
					|| (currentItem == pageCount - 1 && touchDownX >= touchX)) {
				if (slideBorderMode == 2) {
					// Mode 2 lets the parent intercept the gesture, for example an outer scrolling
					// container.
					getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					// Mode 1 jumps to the mirrored page: with 5 pages, page 0 goes to 4 and page 4
					// goes to 0. The parent is then kept from intercepting.
					if (pageCount > 1) {
						setCurrentItem(pageCount - currentItem - 1,
								borderAnimation);
					}
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return super.onTouchEvent(ev);
			}
		}

		return super.onTouchEvent(ev);
	}

	public long getInterval() {
		return interval;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public int getDirection() {
		return direction == 0 ? 0 : 1;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public boolean isCycle() {
		return cycle;
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public boolean isStopScrollWhenTouch() {
		return stopScrollWhenTouch;
	}

	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		this.stopScrollWhenTouch = stopScrollWhenTouch;
	}

	public int getSlideBorderMode() {
		return slideBorderMode;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	public boolean isBorderAnimation() {
		return borderAnimation;
	}

	public void setBorderAnimation(boolean borderAnimation) {
		this.borderAnimation = borderAnimation;
	}
}
