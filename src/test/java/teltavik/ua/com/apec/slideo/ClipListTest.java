/*
 * Runs MainActivity under Robolectric over clip files written straight into ClipFiles' clips
 * directory, and checks the list rows, the add button, opening a clip and swipe-to-delete. Tests
 * write *.clp JSON before start(), which builds the activity and idles the main looper so the list
 * is filled. rows() then keys the laid-out rows by title. Opening a clip is checked through the
 * next started ClipActivity intent and its clipId extra.
 */
package teltavik.ua.com.apec.slideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import teltavik.ua.com.apec.slideo.fragments.ClipEditorFragment;
import teltavik.ua.com.apec.slideo.storage.ClipFiles;
import teltavik.ua.com.apec.slideo.ui.ClipActivity;
import teltavik.ua.com.apec.slideo.ui.MainActivity;

/** The clip list: MainActivity's ClipListFragment over the *.clp files, its rows, add, open and swipe. */
@RunWith(RobolectricTestRunner.class)
public class ClipListTest {

    /**
     * The clips directory, taken fresh in each test's setUp.
     */
    private File dir;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        dir = ClipFiles.getClipsDir(RuntimeEnvironment.getApplication());
    }

    private void write(String name, String json) throws IOException {
        // Writes the text exactly as given, so tests can plant empty or half-written JSON.
        try (FileWriter out = new FileWriter(new File(dir, name))) {
            out.write(json);
        }
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles so the rows are bound before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.recycler_view);
    }

    /** The shown rows by title. */
    private Map<String, View> rows() {
        // A TreeMap keeps titles sorted. Only currently attached children are seen, and two rows
        // with the same title would keep just the last.
        Map<String, View> rows = new TreeMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.put(text(list.getChildAt(i), R.id.title), list.getChildAt(i));
        }
        return rows;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private boolean hasThumbnail(View row) {
        Drawable image = ((ImageView) row.findViewById(R.id.img)).getDrawable();
        // A drawable with positive width counts as a loaded thumbnail; null or a zero-width
        // drawable counts as none.
        return image != null && image.getIntrinsicWidth() > 0;
    }

    private Intent startedClip() {
        // Fails if nothing was started or if the target is not ClipActivity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClipActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private String[] clipFiles() {
        String[] names = dir.list();
        // File.list gives no fixed order, so the names are sorted.
        Arrays.sort(names);
        return names;
    }

    /** Every *.clp file is a row: title, "slides, seconds", first slide's image as thumbnail. Other
     *  files, and clip files that are empty or broken, are skipped; a clip without slides lists without thumbnail; "a.b.clp" keeps id "a.b". */
    @Test
    public void listsEveryClipFileAsRow() throws Exception {
        // The image sits in the parent of the clips directory, so it is not itself a candidate
        // row.
        File png = new File(dir.getParentFile(), "first.png");
        Files.copy(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.watermark),
                png.toPath());
        // One has two slides of 1500 and 3000 ms, giving 4.5 s, and only the first slide has an
        // image.
        write("one.clp", "{\"title\":\"One\",\"slides\":[{\"duration\":1500,\"imagePath\":\"" + png
                + "\"},{\"duration\":3000}]}");
        write("a.b.clp", "{\"title\":\"Dotted\"}");
        write("notes.txt", "{\"title\":\"Not a clip\"}");
        // empty.clp and broken.clp must be skipped rather than crash the list.
        write("empty.clp", "");
        write("broken.clp", "{\"title\":");
        start();

        Map<String, View> rows = rows();
        // Only the two valid clips appear, and TreeMap order puts Dotted first.
        assertEquals("[Dotted, One]", rows.keySet().toString());
        assertEquals("2 slides, 4.5 s", text(rows.get("One"), R.id.desc));
        assertEquals("0 slides, 0.0 s", text(rows.get("Dotted"), R.id.desc));
        // The image loader decodes the first slide's image on its own threads.
        for (int i = 0; i < 500 && !hasThumbnail(rows.get("One")); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(hasThumbnail(rows.get("One")));
        assertFalse(hasThumbnail(rows.get("Dotted")));

        rows.get("Dotted").performClick();
        // The id is the file name less its final ".clp", so the inner dot stays.
        assertEquals("a.b", startedClip().getStringExtra("clipId"));
    }

    /** The add button writes a new clip file and opens ClipActivity on its id. */
    @Test
    public void addButtonWritesNewClipAndOpensIt() throws Exception {
        start();
        activity.findViewById(R.id.fab).performClick();

        String[] files = clipFiles();
        assertEquals(1, files.length);
        // Exactly one file appears, and its name is the started clip id plus ".clp".
        assertEquals(files[0], startedClip().getStringExtra("clipId") + ".clp");
    }

    /** The editor that the add button opens reads the new clip back: placeholder title and id. */
    @Test
    public void newClipIsReadBackByItsEditor() {
        start();
        activity.findViewById(R.id.fab).performClick();
        Intent intent = startedClip();

        // Building ClipActivity from that very intent checks that the file written by the add
        // button reads back.
        ClipActivity clipActivity = Robolectric.buildActivity(ClipActivity.class, intent).setup().get();
        ClipEditorFragment editor = (ClipEditorFragment)
                clipActivity.getSupportFragmentManager().findFragmentByTag("TAG");
        // "Title" is the new clip's placeholder, both in the model and in the title field.
        assertEquals("Title", editor.getClip().getName());
        assertEquals(intent.getStringExtra("clipId"), editor.getClip().getId());
        assertEquals("Title", clipActivity.getTitleEditText().getText().toString());
    }

    /** Tapping a row opens ClipActivity with that row's clip id. */
    @Test
    public void tappingRowOpensItsClip() throws Exception {
        write("first.clp", "{\"title\":\"First\"}");
        write("second.clp", "{\"title\":\"Second\"}");
        start();

        for (Map.Entry<String, View> row : rows().entrySet()) {
            row.getValue().performClick();
            // Clip ids here equal the lowercased titles, so each row's click is checked against
            // its own key.
            assertEquals(row.getKey().toLowerCase(), startedClip().getStringExtra("clipId"));
        }
    }

    /** Swiping a row left (clips swipe left and do not drag) deletes its file and its row. */
    @Test
    public void swipingRowLeftDeletesClip() throws Exception {
        // Ids double as titles, so a row's title names its file.
        Set<String> kept = new TreeSet<>(Arrays.asList("a", "b", "c"));
        for (String id : kept) {
            write(id + ".clp", "{\"title\":\"" + id + "\"}");
        }
        start();

        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        ItemTouchHelper.Callback callback = ((FlexibleAdapter<?>) list.getAdapter()).getItemTouchHelperCallback();
        // Swipe left only, with no drag directions.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT),
                callback.getMovementFlags(list, holder));
        assertTrue(callback.isItemViewSwipeEnabled());
        // Read before the swipe so the removed clip's id is known afterwards.
        String gone = text(holder.itemView, R.id.title);
        callback.onSwiped(holder, ItemTouchHelper.LEFT);
        shadowOf(Looper.getMainLooper()).idle();

        kept.remove(gone);
        assertEquals(kept, rows().keySet());
        // Its file is deleted and the other two remain.
        assertFalse(new File(dir, gone + ".clp").exists());
        assertEquals(2, clipFiles().length);
    }
}
