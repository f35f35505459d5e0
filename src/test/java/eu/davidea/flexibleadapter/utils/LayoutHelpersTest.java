package eu.davidea.flexibleadapter.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.*;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The layout helpers on a real RecyclerView, 300 px high, of 100 px rows scrolled by half a row. */
@RunWith(RobolectricTestRunner.class)
public class LayoutHelpersTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /** {orientation, span count, first visible, first completely, last completely, last visible}. */
    private int[] helpers(RecyclerView.LayoutManager manager) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(activity);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}

            @Override
            public int getItemCount() { return 40; }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 300);
        list.scrollBy(0, 50);
        return new int[] {Utils.getOrientation(manager), Utils.getSpanCount(manager), Utils.findFirstVisibleItemPosition(manager),
                Utils.findFirstCompletelyVisibleItemPosition(manager), Utils.findLastCompletelyVisibleItemPosition(manager),
                Utils.findLastVisibleItemPosition(manager)};
    }

    @Test
    public void helpersReadEachLayoutManager() {
        // Rows -50..50, 50..150, 150..250 and 250..350 show; only the middle two whole.
        assertArrayEquals(new int[] {1, 1, 0, 1, 2, 3}, helpers(new LinearLayoutManager(activity)));
        assertArrayEquals(new int[] {1, 2, 0, 2, 5, 7}, helpers(new GridLayoutManager(activity, 2)));
        // Staggered in 3 spans: the first span holds items 0, 3, 6, 9.
        assertArrayEquals(new int[] {1, 3, 0, 3, 6, 9},
                helpers(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)));
        assertEquals(0, Utils.getOrientation(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)));
        assertEquals(0, Utils.getOrientation(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)));
        assertEquals("GridLayoutManager", Utils.getClassName(new GridLayoutManager(activity, 2)));
    }
}
