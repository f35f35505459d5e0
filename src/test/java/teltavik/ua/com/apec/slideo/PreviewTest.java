/*
 * Checks the preview screen end to end: a two-slide clip with a music file is passed as JSON to
 * PreviewActivity, and the test then hands its TextureView a surface so the render thread starts.
 * The main looper's clock is advanced in steps while the test watches the captured MediaPlayer's
 * position, and each drop in position counts as a restart at the end of a loop. The activity is
 * torn down in a finally block, and only after that is the render thread expected to be gone.
 */
package teltavik.ua.com.apec.slideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import teltavik.ua.com.apec.slideo.models.Clip;
import teltavik.ua.com.apec.slideo.ui.PreviewActivity;

/** The preview screen plays a clip of two slides on its render thread and restarts the music on each loop. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    /**
     * Filled by ShadowMediaPlayer's create listener with the last MediaPlayer the activity
     * creates; it is a field because the lambda cannot assign a local.
     */
    private MediaPlayer player;

    @Test
    public void previewDrawsOnRenderThreadAndRestartsMusicWhenClipLoops() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // ShadowMediaPlayer takes its duration from the MediaInfo registered for this path below,
        // not from the file, so 16 zero bytes do.
        File audio = new File(context.getFilesDir(), "music.mp3");
        try (FileOutputStream out = new FileOutputStream(audio)) {
            out.write(new byte[16]);
        }
        // 60 000 ms of music with no preparation delay, long enough that each drop in position
        // comes from the clip's 2 s loop and never from the track's end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.fromFile(audio)),
                new MediaInfo(60_000, 0));
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
        // Two 1000 ms slides, so one pass of the clip takes 2000 ms.
        Clip clip = RenderRulesTest.clip(context.getFilesDir(), 1000, 1000);
        clip.setAudioFilePath(audio.getPath());
        Intent intent = new Intent(context, PreviewActivity.class)
                .putExtra("clipData", new Gson().toJson(clip));

        // setup() runs the lifecycle through resume, so the music is already playing before any
        // surface exists.
        ActivityController<PreviewActivity> controller =
                Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        try {
            assertNotNull(player);
            assertTrue(player.isPlaying());
            TextureView view = controller.get().findViewById(R.id.preview);
            // The test hands the view a 1280x720 surface itself through its listener, and this is
            // what starts the thread named GLTextureView.
            view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
            assertTrue(renderThreadAlive());

            // The clock moves in 50 ms steps while the render thread draws. The music runs with the
            // clock; a drop of its position is a restart. peaks: its position just before each one.
            int[] peaks = new int[2];
            int loops = 0;
            int previous = -1;
            // Three bounds apply: 600 steps (30 s of shadow clock), two counted restarts, and 30 s
            // of real time.
            long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
            for (int step = 0; step < 600 && loops < 2 && System.nanoTime() < deadline; step++) {
                // The real 10 ms sleep lets the render thread run, and idleFor moves the shadow
                // clock, which the player's position follows, by 50 ms.
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                int position = player.getCurrentPosition();
                if (position < previous) {
                    peaks[loops++] = previous;
                }
                previous = position;
            }
            assertEquals("music restarts", 2, loops);
            // The music started with the activity, before the surface, so at the first restart it
            // has played at least the 2000 ms of both slides. The second peak counts from a
            // restart at 0.
            assertTrue("first loop after both slides: " + peaks[0], peaks[0] >= 2000);
            // Two 1 s slides: one loop lasts 2 s, give or take the clock steps a busy thread misses.
            assertTrue("loop length " + peaks[1], peaks[1] >= 1900 && peaks[1] <= 3000);
            assertTrue(player.isPlaying());
        } finally {
            // Pausing, stopping and destroying in finally keeps a failed assertion from leaving
            // the render thread and player running into later tests.
            controller.pause().stop().destroy();
        }
        assertFalse("onStop ends the render thread", renderThreadAlive());
    }

    /**
     * Finds the render thread by its name among all the JVM's live threads.
     */
    private static boolean renderThreadAlive() {
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.isAlive() && t.getName().equals("GLTextureView"));
    }
}
