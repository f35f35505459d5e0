/*
 * Drives ClipActivity and its ClipEditorFragment under Robolectric on a clip written to disk as
 * JSON, and checks what each click, gesture or returned result changes in the clip file and the
 * slide list. open() builds clip "c1" with small PNG slides, writes it through ClipFiles, starts
 * the activity with that id and idles the main looper. saved() reads the file back, so assertions
 * see what was persisted rather than the editor's memory. Picker, editor and permission answers
 * are fed in through Robolectric's shadow activity. The title test swaps RxJava's computation
 * scheduler for a test clock, which tearDown resets.
 */
package teltavik.ua.com.apec.slideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.content.pm.PackageManager;
import android.database.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.*;

import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.google.gson.Gson;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.TimeUnit;

import teltavik.ua.com.apec.slideo.fragments.ClipEditorFragment;
import teltavik.ua.com.apec.slideo.models.*;
import teltavik.ua.com.apec.slideo.storage.ClipFiles;
import teltavik.ua.com.apec.slideo.ui.*;

/** The clip editor (ClipActivity hosting ClipEditorFragment) on a clip file. */
@RunWith(RobolectricTestRunner.class)
public class ClipEditorTest {
    /**
     * Granted before the activity starts unless a test clears granted. In that case the activity
     * is expected to request exactly these three, in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Gson gson = new Gson();
    /**
     * Read by open(); a test sets it to false before calling open to leave the permissions
     * ungranted.
     */
    private boolean granted = true;
    private ClipActivity activity;
    private RecyclerView list;

    @After
    public void tearDown() { RxJavaPlugins.reset(); }

    /** Writes clip c1 with one slide per name (image: a tiny PNG) and opens it. */
    private void open(String music, String... names) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Clip clip = new Clip();
        clip.setTitle("Trip");
        clip.setAudioFilePath(music);
        for (String name : names) {
            // Each slide gets a real 4x4 PNG in the app's files dir, so its image path points to a
            // decodable file.
            File png = new File(app.getFilesDir(), name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Slide slide = new Slide();
            slide.setId(name);
            slide.setImagePath(png.getPath());
            // 3000 ms per slide, which a row shows as "3.0s".
            slide.setDuration(3000);
            slide.setSceneFrom(new Scene());
            slide.setSceneTo(new Scene());
            clip.getSlides().add(slide);
        }
        // Only the id goes into the intent; the activity has to load clip c1 from the file itself.
        ClipFiles.writeText(ClipFiles.getClipFile(app, "c1"), gson.toJson(clip));
        Intent intent = new Intent(app, ClipActivity.class).putExtra("clipId", "c1");
        activity = Robolectric.buildActivity(ClipActivity.class, intent).setup().get();
        // Runs work the activity posted while starting before the list is looked up.
        idle();
        list = activity.findViewById(R.id.recycler_view);
    }

    /**
     * Runs the tasks queued on the main looper. Tests call it after an action whose effect is
     * posted rather than done at once.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private ClipEditorFragment editor() {
        return (ClipEditorFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG");
    }

    private Clip saved() throws Exception {
        // Re-read on every call, so two calls in one test can see different saves.
        return gson.fromJson(ClipFiles.readText(ClipFiles.getClipFile(activity, "c1")), Clip.class);
    }

    private String savedIds() throws Exception {
        String ids = "";
        // Ids are joined in file order, so slides A, B, C read back as "ABC".
        for (Slide slide : saved().getSlides()) ids += slide.getId();
        return ids;
    }

    /**
     * The adapter's own touch callback. Calling onMove or onSwiped on it takes the place of a real
     * drag or swipe gesture.
     */
    private ItemTouchHelper.Callback touch() { return ((eu.davidea.flexibleadapter.FlexibleAdapter<?>) list.getAdapter()).getItemTouchHelperCallback(); }

    /**
     * Null if that adapter position has no laid-out view.
     */
    private RecyclerView.ViewHolder row(int position) { return list.findViewHolderForAdapterPosition(position); }

    /** The started intent for a result, checked to come from the fragment with the request code. */
    private Intent started(int requestCode) {
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        // The support library starts a fragment's requests with the fragment's index in the upper
        // 16 bits. Only the low 16 bits are compared with the code the fragment used.
        assertEquals(requestCode, next.requestCode & 0xffff);
        return next.intent;
    }

    @Test
    public void openShowsSlideRowsAndGivesDefaultMusic() throws Exception {
        open(null, "A", "B");

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("3.0s", ((TextView) row(1).itemView.findViewById(R.id.duration)).getText().toString());
        assertEquals("Trip", ((EditText) activity.findViewById(R.id.title)).getText().toString());
        // With no music set, the editor copies the bundled asset music/default.mp3 into the files
        // dir and uses that path. The bytes are compared in full.
        File music = new File(activity.getFilesDir(), "default.mp3");
        assertEquals(music.getAbsolutePath(), editor().getClip().getAudioFilePath());
        try (InputStream asset = activity.getAssets().open("music/default.mp3")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(music.toPath()));
        }
    }

    @Test
    public void refusedPermissionsShowOops() throws Exception {
        // Cleared before open, so the activity starts without the permissions and must ask for
        // them.
        granted = false;
        open(null, "A");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
        // No toast yet: the warning comes with the answer, not with the request.
        assertNull(ShadowToast.getLatestToast());

        // PERMISSION_GRANTED is 0, so the third entry is a grant too. Only the second is refused,
        // and that single refusal must bring the toast.
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, 0};
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();

        assertEquals("Oops", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void titleIsSavedHalfASecondAfterTheLastKey() throws Exception {
        // Installed before open so the title's debounce is built on this clock and only moves when
        // the test advances time.
        TestScheduler time = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> time);
        open(null, "A");
        EditText title = activity.findViewById(R.id.title);

        title.setText("Trip 1");
        // Keys land at 0 ms and 400 ms. The save waits 500 ms after the last key, so at 899 ms the
        // file still holds "Trip".
        time.advanceTimeBy(400, TimeUnit.MILLISECONDS);
        title.setText("Trip 12");
        time.advanceTimeBy(499, TimeUnit.MILLISECONDS);
        idle();
        assertEquals("Trip", saved().getName());

        // At 900 ms, 500 ms after the second key, the latest text "Trip 12" is saved. The text
        // typed at 0 ms was replaced before its 500 ms ran out.
        time.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        idle();
        assertEquals("Trip 12", saved().getName());
    }

    @Test
    public void fabAddsEachPickedImageAsSlide() throws Exception {
        open(null, "A");

        activity.findViewById(R.id.fab).performClick();
        // The fab starts the image picker for a result, and the test answers it directly instead
        // of running the picker.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        // As ImagePickerActivity.finishWith builds it.
        Intent data = new Intent().putStringArrayListExtra("com.esafirm.imagepicker.paths",
                new ArrayList<>(Arrays.asList("/sdcard/x.jpg", "/sdcard/y.jpg")));
        // Each returned path becomes a slide appended after A, in the order picked.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, data);
        idle();

        // One existing slide plus two picked slides gives 3 rows.
        assertEquals(3, list.getAdapter().getItemCount());
        Slide added = saved().getSlides().get(2);
        assertEquals("/sdcard/y.jpg", added.getImagePath());
        // New slides get 5000 ms and a scene going from scale 1 to 1.35, unlike the 3000 ms slides
        // that open() writes.
        assertEquals(5000, added.getDuration());
        assertEquals(1f, added.getSceneFrom().getScale(), 0f);
        assertEquals(1.35f, added.getSceneTo().getScale(), 0f);
        assertEquals("/sdcard/x.jpg", saved().getSlides().get(1).getImagePath());
    }

    @Test
    public void draggingSlideToEndMovesItInFile() throws Exception {
        open(null, "A", "B", "C");
        RecyclerView.ViewHolder a = row(0);

        // row(1) and row(2) are fetched before each move. A first goes to position 1 (B A C), then
        // to position 2 (B C A), and the file must follow.
        assertTrue(touch().onMove(list, a, row(1)));
        assertTrue(touch().onMove(list, a, row(2)));

        assertEquals("BCA", savedIds());
    }

    @Test
    public void swipingSlideLeftDeletesIt() throws Exception {
        open(null, "A", "B", "C");
        // Bits 8 to 15 of the packed movement flags hold the swipe directions, and they must be
        // LEFT alone.
        assertEquals(ItemTouchHelper.LEFT, touch().getMovementFlags(list, row(1)) >> 8 & 0xff);

        // Swiping row 1 removes B from A B C, leaving A C in the file and two rows.
        touch().onSwiped(row(1), ItemTouchHelper.LEFT);
        idle();

        assertEquals("AC", savedIds());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void recordSavesPickedAudioPathAsMusic() throws Exception {
        // Registered before open under MediaStore's authority, so the editor's query on the picked
        // content URI reaches AudioProvider.
        Robolectric.setupContentProvider(AudioProvider.class, MediaStore.AUTHORITY);
        open(null, "A");

        activity.findViewById(R.id.record).performClick();
        // The record button's pick is expected under request code 189.
        Intent pick = started(189);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // The picked URI ends in 7. AudioProvider answers it with /sdcard/Music/7.mp3, which must
        // be saved as the clip's music.
        Uri song = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "7");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(song));

        assertEquals("/sdcard/Music/7.mp3", saved().getAudioFilePath());
    }

    @Test
    public void tappingSlideEditsItAndSavesTheReturnedSlide() throws Exception {
        open(null, "A", "B");

        // Tapping row 1 hands slide B, as JSON under slideData, to SlideEditorActivity under
        // request code 188.
        row(1).itemView.performClick();
        Intent edit = started(188);
        assertEquals(SlideEditorActivity.class.getName(), edit.getComponent().getClassName());
        Slide slide = gson.fromJson(edit.getStringExtra("slideData"), Slide.class);
        assertEquals("B", slide.getId());
        slide.setDuration(2500);
        // The returned JSON replaces the slide in place: 2500 ms is saved and shown as "2.5s".
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK,
                new Intent().putExtra("slideData", gson.toJson(slide)));
        idle();

        assertEquals(2500, saved().getSlides().get(1).getDuration());
        assertEquals("2.5s", ((TextView) row(1).itemView.findViewById(R.id.duration)).getText().toString());
    }

    @Test
    public void playAndMusicButtonsPassClipOn() throws Exception {
        // Music is set, so no default is copied and the path must reach both screens unchanged.
        open("/sdcard/song.mp3", "A");

        activity.findViewById(R.id.play).performClick();
        // Each click's started activity is taken right after that click, so the two intents cannot
        // be mixed up.
        Intent play = shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.music).performClick();
        Intent generate = shadowOf(activity).getNextStartedActivity();

        assertEquals(PreviewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(GenerateActivity.class.getName(), generate.getComponent().getClassName());
        for (Intent intent : new Intent[]{play, generate}) {
            // The whole clip, with its own music (kept: only a clip without music gets the default).
            Clip clip = gson.fromJson(intent.getStringExtra("clipData"), Clip.class);
            assertEquals("c1 A /sdcard/song.mp3", clip.getId() + " " + clip.getSlides().get(0).getId()
                    + " " + clip.getAudioFilePath());
        }
    }

    @Test
    public void emptyClipIsNotPlayedOrGenerated() throws Exception {
        open(null);

        activity.findViewById(R.id.play).performClick();
        activity.findViewById(R.id.music).performClick();

        // Neither button starts anything. Each shows the same toast, hence two toasts.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Slides not found", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /** MediaStore's audio rows: the DATA column of a picked content URI. */
    public static class AudioProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns one row holding only the DATA column, whatever its projection or
            // selection, built from the URI's last segment. For example, .../7 gives
            // /sdcard/Music/7.mp3.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard/Music/" + uri.getLastPathSegment() + ".mp3"});
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        /**
         * The writing operations do nothing and return null or 0.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String sel, String[] args) { return 0; }
    }
}
