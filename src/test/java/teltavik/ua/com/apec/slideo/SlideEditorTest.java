/*
 * Opens SlideEditorActivity on a slide passed as JSON under slideData; its two ScenePhotoView
 * frames show the slide's start and end scenes. The tests check what the editor shows and what it
 * hands back. Edits are made through touch events, the frames' attachers and the seek bar. They
 * are then read back from the fragment's collectSlide() or, after a menu click, from the result
 * Intent. Every test starts from open(), and work posted to the main looper is run by idle()
 * before results are read.
 */
package teltavik.ua.com.apec.slideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import teltavik.ua.com.apec.slideo.fragments.SlideEditorFragment;
import teltavik.ua.com.apec.slideo.models.Scene;
import teltavik.ua.com.apec.slideo.models.Slide;
import teltavik.ua.com.apec.slideo.ui.ScenePhotoView;
import teltavik.ua.com.apec.slideo.ui.SlideEditorActivity;
import teltavik.ua.com.apec.slideo.ui.TransformImageView;

/** The slide editor opened on a slide with a real 40x20 PNG from the app's files dir. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SlideEditorTest.FileImageDecoder.class)
public class SlideEditorTest {
    /**
     * Host gap: Robolectric 4.18.1 shadows no nCreate(FileDescriptor, long, ...) (SDK 31+), so
     * ImageView.setImageURI(file://...) gets no image. Reads the file's bytes and decodes those.
     */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated,
                ImageDecoder.Source source) throws IOException {
            byte[] bytes = new FileInputStream(fd).readAllBytes();
            return ImageDecoder_nCreateByteArray(bytes, 0, bytes.length, source);
        }
    }

    private final Gson gson = new Gson();
    /**
     * Event clock for touch(): it is static and only grows, 20 ms per event, so each event is
     * later than the one before, across tests too.
     */
    private static long time;
    private Slide slide;
    private SlideEditorActivity activity;

    @Before
    public void open() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File png = new File(context.getFilesDir(), "photo.png");
        // A black 40x20 image, ratio 2:1.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        slide = new Slide();
        slide.setImagePath(png.getPath());
        slide.setDuration(3000);
        // Both scenes differ from the default, so the frames' matrices are not identity and a
        // wrong placement shows.
        slide.setSceneFrom(scene(1.5f, 0.2f, -0.1f));
        slide.setSceneTo(scene(2f, -0.3f, 0.25f));
        Intent intent = new Intent(context, SlideEditorActivity.class)
                .putExtra("slideData", gson.toJson(slide));
        activity = Robolectric.buildActivity(SlideEditorActivity.class, intent).setup().get();
        // Runs the work setup posted on the main looper before the tests read the views.
        idle();
    }

    @Test
    public void opensBothFramesPlacedByTheirScenesAndTheDurationInHalfSeconds() {
        Scene[] scenes = {slide.getSceneFrom(), slide.getSceneTo()};
        int[] frames = {R.id.image_from, R.id.image_to};
        for (int i = 0; i < 2; i++) {
            ScenePhotoView frame = frame(frames[i]);
            // Compares the ratio, not the size, since the drawable's intrinsic size can be scaled
            // by density; a 2:1 ratio times 20 gives 40.
            assertEquals(40, frame.getDrawable().getIntrinsicWidth() * 20 / frame.getDrawable().getIntrinsicHeight());
            // A slide row's view of the same size and scene places the image the same way.
            TransformImageView row = new TransformImageView(activity);
            // Laid out to the frame's size first and only then given scene and image, the order
            // the next test reverses.
            row.layout(0, 0, frame.getWidth(), frame.getHeight());
            row.setScene(scenes[i]);
            // A new drawable from the constant state, so the row does not take the frame's own
            // drawable instance.
            row.setImageDrawable(frame.getDrawable().getConstantState().newDrawable());
            // Keeps the comparison from passing on two identity matrices.
            assertFalse(row.getImageMatrix().isIdentity());
            assertArrayEquals(values(row.getImageMatrix()), values(frame.getImageMatrix()), 1e-4f);
        }
        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        // The bar counts half seconds from 500 ms: progress p means (p + 1) × 500 ms, so 39 is 20
        // s and 3000 ms is 5.
        assertEquals(39, seekBar.getMax());
        assertEquals(5, seekBar.getProgress());
        assertEquals("3.0 s", durationText());
    }

    /** A row's frame inflated with an image, or given one before layout, is placed at layout. */
    @Test
    public void aFrameGivenItsImageBeforeLayoutIsPlacedAtLayout() {
        ScenePhotoView frame = frame(R.id.image_from);
        // Built with a src drawable, so the row already has an image when its scene and the
        // frame's image arrive, all before layout.
        TransformImageView row = new TransformImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.src, "@drawable/ic_close").build());
        row.setScene(slide.getSceneFrom());
        row.setImageDrawable(frame.getDrawable().getConstantState().newDrawable());
        row.layout(0, 0, frame.getWidth(), frame.getHeight());
        assertArrayEquals(values(frame.getImageMatrix()), values(row.getImageMatrix()), 1e-4f);
    }

    @Test
    public void draggingAndPinchingAFrameChangeOnlyItsScene() {
        ScenePhotoView from = frame(R.id.image_from);
        float left = imageLeft(from);
        // A 30 px drag to the right must move the image's left edge by 30 px and change only the x
        // offset.
        touch(from, MotionEvent.ACTION_DOWN, 100, 100);
        touch(from, MotionEvent.ACTION_MOVE, 130, 100);
        touch(from, MotionEvent.ACTION_UP, 130, 100);
        assertEquals(30, imageLeft(from) - left, 0.01f);
        // copy() keeps the values as they were after the drag, for comparison after the pinch.
        Scene dragged = fragment().collectSlide().getSceneFrom().copy();
        assertTrue(dragged.getTranslateX() > 0.2f);
        assertEquals(-0.1f, dragged.getTranslateY(), 0f);

        touch(from, MotionEvent.ACTION_DOWN, 150, 100);
        // The second pointer, index 1, goes down 10 px from the first.
        touch(from, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 150, 100, 160, 100);
        // The pointers spread by 2d each step and end 810 px apart, with their midpoint held at
        // 155 px; the scale must pass 2.25 while the x offset stays as dragged.
        for (int d = 100; d <= 400; d += 100) {
            touch(from, MotionEvent.ACTION_MOVE, 150 - d, 100, 160 + d, 100);
        }
        Slide edited = fragment().collectSlide();
        assertTrue(edited.getSceneFrom().getScale() > 1.5f * 1.5f);
        assertEquals(dragged.getTranslateX(), edited.getSceneFrom().getTranslateX(), 1e-4f);
        // The end frame was not touched, so its scene is unchanged.
        assertTrue(scene(2f, -0.3f, 0.25f).equals(edited.getSceneTo()));
    }

    @Test
    public void movingTheSeekBarChangesTheDuration() {
        ((SeekBar) activity.findViewById(R.id.seekbar)).setProgress(9);
        assertEquals(5000, fragment().collectSlide().getDuration());
        assertEquals("5.0 s", durationText());
    }

    @Test
    public void saveReturnsTheEditedSlide() {
        // Sets the end frame's scene directly through its attacher; seek bar progress 0 means 500
        // ms.
        frame(R.id.image_to).getAttacher().setTransform(3f, 0.5f, -0.5f);
        ((SeekBar) activity.findViewById(R.id.seekbar)).setProgress(0);
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        Slide expected = slide.copy();
        expected.setSceneTo(scene(3f, 0.5f, -0.5f));
        expected.setDuration(500);
        assertTrue(expected.equals(result(Activity.RESULT_OK)));
    }

    @Test
    public void closeWithoutChangesCancelsWithoutAsking() {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // With no changes, no dialog is shown and the activity finishes with no result data.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(result(Activity.RESULT_CANCELED));
    }

    @Test
    public void closeWithChangesAsksAndSaveReturnsTheSlide() {
        answerCloseDialog(DialogInterface.BUTTON_POSITIVE);
        Slide expected = slide.copy();
        // The one change answerCloseDialog made: the start frame at scale 2.5 with no offset.
        expected.setSceneFrom(scene(2.5f, 0f, 0f));
        assertTrue(expected.equals(result(Activity.RESULT_OK)));
    }

    @Test
    public void closeWithChangesAsksAndDiscardCancels() {
        answerCloseDialog(DialogInterface.BUTTON_NEGATIVE);
        assertNull(result(Activity.RESULT_CANCELED));
    }

    /** Started without a slide, close cancels and save hands back none. */
    @Test
    public void withoutASlideCloseCancelsAndSaveReturnsNone() {
        for (int item : new int[] {android.R.id.home, R.id.menu_save}) {
            // Built with no Intent, so there is no slide; each menu item gets a fresh activity.
            activity = Robolectric.buildActivity(SlideEditorActivity.class).setup().get();
            shadowOf(activity).clickMenuItem(item);
            // Save finishes with RESULT_OK but no data, and close cancels.
            assertNull(result(item == R.id.menu_save ? Activity.RESULT_OK : Activity.RESULT_CANCELED));
        }
    }

    private void answerCloseDialog(int button) {
        // A change to the start frame, so closing must ask first.
        frame(R.id.image_from).getAttacher().setTransform(2.5f, 0f, 0f);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog is up, the activity has not finished.
        assertFalse(activity.isFinishing());
        dialog.getButton(button).performClick();
        // Runs what the button's handler posted before the result is read.
        idle();
    }

    /** The activity has finished with this code; returns the slide it handed back, if any. */
    private Slide result(int code) {
        assertTrue(activity.isFinishing());
        assertEquals(code, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        // No result Intent gives null; otherwise the slide is read back from its slideData JSON.
        return data == null ? null : gson.fromJson(data.getStringExtra("slideData"), Slide.class);
    }

    private SlideEditorFragment fragment() {
        // Edits are read back through this fragment's collectSlide().
        return (SlideEditorFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG");
    }

    private ScenePhotoView frame(int id) {
        return activity.findViewById(id);
    }

    private String durationText() {
        return ((TextView) activity.findViewById(R.id.seekbar_value)).getText().toString();
    }

    /** Dispatches one touch event with a pointer at each (x, y) pair given. */
    private static void touch(ScenePhotoView view, int action, float... xy) {
        // Pairs of values give the pointer count, and an odd last value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int p = 0; p < count; p++) {
            properties[p] = new MotionEvent.PointerProperties();
            // Pointer ids follow their index, so the second pointer keeps id 1 across events.
            properties[p].id = p;
            coords[p] = new MotionEvent.PointerCoords();
            coords[p].x = xy[2 * p];
            coords[p].y = xy[2 * p + 1];
        }
        time += 20;
        // Down time is 0 and event time comes from the clock; meta and button state are 0,
        // precision is 1 on both axes, and device, edge flags, source and flags are 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, count, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static float imageLeft(ScenePhotoView view) {
        float[] point = {0, 0};
        // Maps the image's origin through the image matrix, giving its left edge in view pixels.
        view.getImageMatrix().mapPoints(point);
        return point[0];
    }

    private static float[] values(Matrix matrix) {
        float[] values = new float[9];
        // The 3x3 matrix as its 9 values in row order, for element-wise comparison with a
        // tolerance.
        matrix.getValues(values);
        return values;
    }

    private static Scene scene(float scale, float x, float y) {
        Scene scene = new Scene();
        scene.setScale(scale);
        scene.setTranslateX(x);
        scene.setTranslateY(y);
        return scene;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
