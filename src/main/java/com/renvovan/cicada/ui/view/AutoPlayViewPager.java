/*
 * Makes a ViewPager page itself on a timer. startAutoPlay schedules a java.util.Timer task that
 * posts message 0 to handler every intervalMillis, and the handler calls showNextPage on its
 * looper while the pager is shown. showNextPage moves one page in the set direction, wraps at
 * either end, and tells the OnPlayOverListener whenever it lands on page 0. reset must run before
 * startAutoPlay because it creates handler; stopAutoPlay tears the timer down so playback can
 * restart.
 */
package com.renvovan.cicada.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自动播放viewpager
 *
 */
public class AutoPlayViewPager extends ViewPager {

    /**
     * 自动播放间隔毫秒数
     */
    private long intervalMillis = 500;

    /**
     * 切换方向 0:向左,大于0:向右
     */
    private int direction = 1;

    /**
     * 边界是否动画
     */
    private boolean borderAnimation = true;

    private Timer timer;

    public Handler handler;
    public boolean stopped = false;

    private TimerTask timerTask;

    /**
     * 播放结束监听器
     */
    private OnPlayOverListener onPlayOverListener;

    public AutoPlayViewPager(Context context) {
        super(context);
    }

    public AutoPlayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 定时用handler：
    private class PlayHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Ticks that arrive while the pager is not shown are dropped, not queued, so
                    // playback resumes from the current page.
                    if (AutoPlayViewPager.this.isShown()) {
                        showNextPage();
                    }
                    break;
            }
        }
    }

    public void startAutoPlay() {
        if (timer == null && intervalMillis > 0) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendMessage(handler.obtainMessage(0));
                }
            };
            timer.schedule(timerTask, 0, intervalMillis);
        }
    }

    public void stopAutoPlay() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            // A cancelled Timer can't schedule again, so the field is cleared to let startAutoPlay
            // build a new one.
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public void showNextPage() {
        PagerAdapter adapter = getAdapter();
        int currentItem = getCurrentItem();
        // 有多值才进入自动播放
        if (adapter != null) {
            int pages = adapter.getCount();
            if (pages > 1) {
                int newPage;
                if (direction == 0) {
                    newPage = currentItem - 1;
                } else {
                    newPage = currentItem + 1;
                }
                // Reaching index 0 or going past the last page wraps to page 0 and counts as the
                // end of a cycle. For example, going forward through 3 pages gives 1, 2, then 3
                // wraps to 0.
                // Going left past page 0 wraps to the last page.
                if (newPage < 0) {
                    // E.g. 3 pages, at page 0 going left: -1 becomes 2, and this wrap does not
                    // notify the listener.
                    newPage = pages - 1;
                } else if (newPage <= 0 || newPage >= pages) {
                    newPage = 0;
                    /**
                     * 播放到尾了则通知监听器处理
                     */
                    if (onPlayOverListener != null) {
                        onPlayOverListener.onPlayOver();
                    }
                }
                // borderAnimation is passed for every automatic step, not only for wraps, so it
                // sets smooth scrolling for all of them.
                setCurrentItem(newPage, borderAnimation);
            }
        }
    }

    public void reset() {
        try {
            // A no-argument Handler binds to the looper of the calling thread, which is where
            // showNextPage then runs, so call reset on the UI thread.
            handler = new PlayHandler();
            // Animation is switched off here, so setBorderAnimation(true) only takes effect if
            // called after reset.
            borderAnimation = false;
            stopped = false;
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置切页方向
     * @param direction  0:向左,大于 0 向右
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getDirection() {
        // Any non-zero value moves forward, so setDirection(-1) pages right and reads back as 1.
        return direction == 0 ? 0 : 1;
    }

    /**
     * 设置边界切页是否动画
     */
    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }

    public void setOnPlayOverListener(OnPlayOverListener onPlayOverListener) {
        this.onPlayOverListener = onPlayOverListener;
    }

    /**
     * 播放到顶的监听器
     *
     */
    public static interface OnPlayOverListener {

        public void onPlayOver();
    }

}
