/*
 * Renders BaseRecyclerAdapter, its header wrappers and BaseRecyclerAdapter2 into a RecyclerView
 * hosted by an activity. Each row is read only after a forced 480x800 measure and layout. A single
 * OnItemClickListener2 appends the clicked data and then its position to clicked, so one list
 * shows both what was clicked and the index the adapter reported. The tests cover binding and
 * replacing data, a header that spans a whole grid row while click positions stay counted in data,
 * and picking a layout per item through delegates.
 */
package com.renvovan.startup.common.ui.view.recyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvovan.startup.common.R;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.recyclerview.wrapper.HeaderViewAdapter;
import com.renvovan.startup.common.ui.view.recyclerview.wrapper.WrapperAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRecyclerAdapterTest {
    private Activity activity;
    private RecyclerView recyclerView;
    private final List<Object> clicked = new ArrayList<>();

    /**
     * Only onItemClick records anything; long clicks leave clicked untouched.
     */
    private final BaseRecyclerAdapter2.OnItemClickListener2 listener = new BaseRecyclerAdapter2.OnItemClickListener2() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
            clicked.add(data);
            clicked.add(position);
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
            return false;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
    }

    /**
     * Builds a one-layout adapter whose convert writes each item into the row's text view.
     */
    private BaseRecyclerAdapter<String> textAdapter(List<String> items) {
        return new BaseRecyclerAdapter<String>(activity, R.layout.popup_drop_down_item, items) {
            @Override
            protected void convert(RecyclerViewHolder holder, String item, int position) {
                holder.setText(R.id.drop_down_item_text, item);
            }
        };
    }

    /**
     * A RecyclerView creates its children only when measured and laid out. Doing both on every
     * read makes rows reflect the latest data. index is the child index, which matches the adapter
     * position only while the list is unscrolled.
     */
    private String textOfRow(int index) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
        return ((TextView) recyclerView.getChildAt(index).findViewById(R.id.drop_down_item_text)).getText().toString();
    }

    @Test
    public void itemsBindAndClicksReachTheListener() {
        BaseRecyclerAdapter<String> adapter = textAdapter(new ArrayList<>(Arrays.asList("a", "b", "c")));
        adapter.setOnItemClickListener(listener);
        recyclerView.setAdapter(adapter);

        assertEquals("b", textOfRow(1));
        // Clicking the second row reports its item "b" and position 1.
        recyclerView.getChildAt(1).performClick();
        assertEquals(Arrays.<Object>asList("b", 1), clicked);

        // Replacing the data must refresh the list: after layout there is one row holding "x".
        adapter.setData(Arrays.asList("x"));
        assertEquals("x", textOfRow(0));
        assertEquals(1, recyclerView.getChildCount());
    }

    @Test
    public void headerTakesAWholeGridRowAndClicksKeepTheDataPosition() {
        BaseRecyclerAdapter<String> adapter = textAdapter(Arrays.asList("a", "b"));
        adapter.setOnItemClickListener(listener);
        // The header adapter wraps the data adapter, and WrapperAdapter wraps that in turn. The
        // header takes adapter position 0 and shifts each data row down by one.
        HeaderViewAdapter<String> headerAdapter = new HeaderViewAdapter<>(adapter);
        TextView header = new TextView(activity);
        header.setText("header");
        headerAdapter.addHeaderView(header);
        GridLayoutManager grid = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(grid);
        recyclerView.setAdapter(new WrapperAdapter<>(headerAdapter));

        assertEquals("a", textOfRow(1));
        assertEquals(header, recyclerView.getChildAt(0));
        // In a 3-span grid the header spans all 3 and the first data row spans 1, so a span lookup
        // must be in place once the adapter is attached.
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        recyclerView.getChildAt(1).performClick();
        // The clicked row sits at adapter position 1, yet the listener gets 0, its index in the
        // data list.
        assertEquals(Arrays.<Object>asList("a", 0), clicked);
    }

    @Test
    public void eachItemIsBoundByTheDelegateThatClaimsIt() {
        // Each item is bound by the delegate whose isForViewType returns true. The two predicates
        // here are opposites, so exactly one delegate claims each item.
        BaseRecyclerAdapter2<String> adapter = new BaseRecyclerAdapter2<>(activity, Arrays.asList("title", "row"));
        adapter.addItemViewDelegate(new ItemViewDelegate<String>() {
            @Override
            public int getLayoutId() {
                // This layout is used only to give the title row a text view id distinct from the
                // other row's.
                return R.layout.dialog_loading;
            }

            @Override
            public boolean isForViewType(String item, int position) {
                return item.equals("title");
            }

            @Override
            public void convert(RecyclerViewHolder holder, String item, int position) {
                holder.setText(R.id.loading_dialog_title, item);
            }
        });
        adapter.addItemViewDelegate(new ItemViewDelegate<String>() {
            @Override
            public int getLayoutId() {
                return R.layout.popup_drop_down_item;
            }

            @Override
            public boolean isForViewType(String item, int position) {
                return !item.equals("title");
            }

            @Override
            public void convert(RecyclerViewHolder holder, String item, int position) {
                holder.setText(R.id.drop_down_item_text, item);
            }
        });
        recyclerView.setAdapter(adapter);

        // Row 1 is bound by the second delegate and row 0 by the first, each into its own layout.
        assertEquals("row", textOfRow(1));
        assertEquals("title", ((TextView) recyclerView.getChildAt(0).findViewById(R.id.loading_dialog_title)).getText());
    }
}
