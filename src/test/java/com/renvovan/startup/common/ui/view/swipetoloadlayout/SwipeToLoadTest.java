/*
 * Assembles a SwipeToLoadLayout from a RefreshHeaderView, a 50-row RecyclerView as the target and
 * a LoadMoreFooterView, and counts calls to its refresh and load-more listeners. Tests drive it
 * three ways: by setting refreshing directly, by replaying a downward drag of touch events, and by
 * scrolling the list to its end. They then check the counts, the state flags and the header's
 * text. The counters start at zero in every test, since each test gets a new instance.
 */
package com.renvovan.startup.common.ui.view.swipetoloadlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.renvovan.startup.common.R;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The framework's header and footer driven by the SwipeToLoadLayout stand-in, as the screens join them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeToLoadTest {
    private SwipeToLoadLayout swipeToLoadLayout;
    private RefreshHeaderView header;
    private RecyclerView target;
    /**
     * Changed only by the listeners set in setUp.
     */
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        swipeToLoadLayout = new SwipeToLoadLayout(activity);
        header = new RefreshHeaderView(activity);
        target = new RecyclerView(activity);
        target.setLayoutManager(new LinearLayoutManager(activity));
        List<String> rows = new ArrayList<>();
        // 50 rows is more than 800 px can show, so the target can scroll and reach a real end.
        for (int i = 0; i < 50; i++) {
            rows.add("row " + i);
        }
        target.setAdapter(new BaseRecyclerAdapter<String>(activity, R.layout.popup_drop_down_item, rows) {
            @Override
            protected void convert(RecyclerViewHolder holder, String item, int position) {
                holder.setText(R.id.drop_down_item_text, item);
            }
        });
        // The children are added as header, target, footer. The header is also registered, so its
        // text follows the refresh state.
        swipeToLoadLayout.addView(header);
        swipeToLoadLayout.addView(target);
        swipeToLoadLayout.addView(new LoadMoreFooterView(activity));
        swipeToLoadLayout.setRefreshHeaderView(header);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(swipeToLoadLayout);
        // Sizes the layout to 480x800 so the target has bounds for scrolling and for touches.
        layout();
    }

    private void layout() {
        swipeToLoadLayout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        swipeToLoadLayout.layout(0, 0, 480, 800);
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at x 100 with the same down and event time; it is recycled once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        swipeToLoadLayout.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void refreshFiresOnceAndStops() {
        swipeToLoadLayout.setRefreshing(true);
        // A second request while already refreshing must not fire the listener again, so the count
        // stays at 1.
        swipeToLoadLayout.setRefreshing(true);
        assertEquals(1, refreshes);
        assertTrue(swipeToLoadLayout.isRefreshing());
        assertEquals(header.getContext().getString(R.string.swipe_refreshing), header.getText().toString());

        // Stopping resets both the flag and the header text, and a later request fires again,
        // making the count 2.
        swipeToLoadLayout.setRefreshing(false);
        assertFalse(swipeToLoadLayout.isRefreshing());
        assertEquals(header.getContext().getString(R.string.swipe_pull_to_refresh), header.getText().toString());
        swipeToLoadLayout.setRefreshing(true);
        assertEquals(2, refreshes);
    }

    @Test
    public void pullingDownAtTheTopRefreshes() {
        // Drags from y 100 to 500 in 20 steps of 20 px, a pull of 400 px, on an unscrolled target.
        // The release then starts exactly one refresh.
        touch(MotionEvent.ACTION_DOWN, 100);
        for (int y = 120; y <= 500; y += 20) {
            touch(MotionEvent.ACTION_MOVE, y);
        }
        touch(MotionEvent.ACTION_UP, 500);
        assertEquals(1, refreshes);
        assertTrue(swipeToLoadLayout.isRefreshing());
    }

    @Test
    public void scrollingToTheEndLoadsMoreOnceUntilStopped() {
        // The first scroll overshoots and is clamped at the end, and the second pushes past it.
        // Together they must fire load-more only once.
        target.scrollBy(0, 100000);
        target.scrollBy(0, 100);
        assertEquals(1, loads);
        assertTrue(swipeToLoadLayout.isLoadingMore());

        // With loading stopped and load-more switched off, scrolling back and then to the end
        // again leaves the count at 1.
        swipeToLoadLayout.setLoadingMore(false);
        assertFalse(swipeToLoadLayout.isLoadingMore());
        swipeToLoadLayout.setLoadMoreEnabled(false);
        target.scrollBy(0, -100);
        target.scrollBy(0, 100);
        assertEquals(1, loads);
    }

    @Test
    public void disabledRefreshDoesNotFire() {
        // With refresh switched off, a direct request neither fires the listener nor changes the
        // state.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setRefreshing(true);
        assertEquals(0, refreshes);
        assertFalse(swipeToLoadLayout.isRefreshing());
    }
}
