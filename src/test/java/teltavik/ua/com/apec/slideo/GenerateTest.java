/*
 * Runs GenerateActivity under Robolectric on a two-slide clip and checks the output: one MP4 in
 * the public Movies directory with a video and an audio track, music fitted to the clip's length,
 * and play and share intents. Two shadows take the device's place. The encoder shadow ends the
 * input stream on request. The muxer shadow writes the MP4 bundled at /media/video.mp4 on stop(),
 * or fails as its static switches say. AudioMixer is also called directly, and further tests cover
 * cancelling on leaving the screen and how errors are shown. Generation runs on a thread named
 * ClipGenerator, so tests poll the main looper or that thread with short sleeps.
 */
package teltavik.ua.com.apec.slideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.media.*;
import android.net.Uri;
import android.os.*;
import android.view.View;
import android.widget.TextView;

import com.googlecode.mp4parser.authoring.*;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.boxes.mp4.ESDescriptorBox;
import com.google.gson.Gson;

import java.io.*;
import java.nio.ByteBuffer;
import java.nio.file.*;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;

import teltavik.ua.com.apec.slideo.audio.AudioMixer;
import teltavik.ua.com.apec.slideo.models.Clip;
import teltavik.ua.com.apec.slideo.ui.GenerateActivity;

/** The generate screen renders a clip, fits its music, muxes both into an MP4, and offers play and share. */
@RunWith(RobolectricTestRunner.class)
public class GenerateTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);

    /** The device's encoder ends its stream after the last frame; Robolectric's needs the flag on an input buffer. */
    @Implements(MediaCodec.class)
    public static class DeviceEncoder extends ShadowMediaCodec {
        /**
         * The MediaCodec this shadow belongs to, injected by Robolectric.
         */
        @RealObject private MediaCodec codec;

        @Implementation
        protected void signalEndOfInputStream() {
            // Takes a free input buffer without waiting and queues it empty, carrying only the
            // end-of-stream flag.
            codec.queueInputBuffer(codec.dequeueInputBuffer(0), 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }

    /** The device's muxer, whose H.264 MP4 of the rendered frames is here the one kept with the tests. */
    @Implements(MediaMuxer.class)
    public static class DeviceMuxer {
        /** Thrown on opening, as a full disk does. */
        static IOException failure;
        /** Leaves the file empty, as a muxer that fails at the end does. */
        static boolean writesNothing;
        /**
         * The output path given to the constructor, where stop() writes the bundled MP4.
         */
        private String path;

        @Implementation
        protected void __constructor__(String path, int format) throws IOException {
            // Thrown before any file is created.
            if (failure != null) throw failure;
            this.path = path;
            // Creates or truncates the file, as opening a real muxer does, so a run that never
            // reaches stop() still leaves an empty file.
            new FileOutputStream(path).close();
        }

        @Implementation
        protected int addTrack(MediaFormat format) { return 0; }

        @Implementation
        protected void start() {}

        @Implementation
        protected void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {}

        @Implementation
        protected void stop() throws IOException {
            // With writesNothing set, the file stays as empty as the constructor left it.
            if (writesNothing) return;
            // Replaces the empty file with the bundled MP4, so the output's tracks are those of
            // that resource, not of the rendered frames.
            try (InputStream in = GenerateTest.class.getResourceAsStream("/media/video.mp4")) {
                Files.copy(in, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
            }
        }

        @Implementation
        protected void release() {}
    }

    private File music() throws IOException {
        // Copied on every call, replacing any earlier copy.
        File file = new File(context.getFilesDir(), "music.mp3");
        try (InputStream in = getClass().getResourceAsStream("/media/music.mp3")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    private ActivityController<GenerateActivity> generate(int first, int second, File music) throws Exception {
        // first and second go to RenderRulesTest.clip. The tests pair 1000, 1000 with a 2 s clip
        // and 30_000, 30_000 with a minute-long one.
        Clip clip = RenderRulesTest.clip(context.getFilesDir(), first, second);
        clip.setAudioFilePath(music.getPath());
        // The clip travels as JSON under clipData, and setup() starts the activity, which starts
        // generating.
        Intent intent = new Intent(context, GenerateActivity.class).putExtra("clipData", new Gson().toJson(clip));
        return Robolectric.buildActivity(GenerateActivity.class, intent).setup();
    }

    /** Runs the main looper until the text is the given one, for at most 30 s. */
    private static void awaitText(TextView text, String wanted) throws InterruptedException {
        // Polls up to 3000 times every 10 ms, about 30 s, idling so the generator's posted text
        // updates land. contains lets the wanted text be part of a longer message.
        for (int i = 0; i < 3000 && !text.getText().toString().contains(wanted); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On timeout the failure message shows the last text seen.
        assertTrue(text.getText().toString(), text.getText().toString().contains(wanted));
    }

    private static boolean generatorAlive() {
        // Any live thread named ClipGenerator counts as the generator.
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.isAlive() && t.getName().equals("ClipGenerator"));
    }

    private static Track track(Movie movie, String handler) {
        // Handler "vide" marks the video track and "soun" the audio one. get() fails the test if
        // there is none.
        return movie.getTracks().stream().filter(t -> t.getHandler().equals(handler)).findFirst().get();
    }

    @Test
    @Config(shadows = {DeviceEncoder.class, DeviceMuxer.class})
    public void twoSlidesBecomeAnMp4WithTheirMusicThenPlayAndShare() throws Exception {
        GenerateActivity activity = generate(1000, 1000, music()).get();
        awaitText(activity.findViewById(R.id.text), activity.getString(R.string.generate_process_done));

        File[] files = movies.listFiles();
        // The intermediate audio.mp4 in the cache must be removed as well.
        assertEquals("only the muxed video stays", 1, files.length);
        assertFalse(new File(activity.getCacheDir(), "audio.mp4").exists());
        Movie movie = MovieCreator.build(files[0].getPath());
        assertEquals(2, movie.getTracks().size());
        // Seconds are duration over timescale, and the video must last 2.0 s within 0.01.
        assertEquals(2.0, (double) track(movie, "vide").getDuration() / track(movie, "vide").getTrackMetaData().getTimescale(), 0.01);
        Track audio = track(movie, "soun");
        double seconds = (double) audio.getDuration() / audio.getTrackMetaData().getTimescale();
        // The audio may end up to 0.03 s short of 2 s, but never longer.
        assertTrue("1 s of music repeated to the 2 s clip: " + seconds, seconds > 1.97 && seconds <= 2.0);

        View play = activity.findViewById(R.id.play);
        assertEquals(View.VISIBLE, play.getVisibility());
        // Play opens the file itself as video/mp4 with ACTION_VIEW.
        play.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(files[0]), view.getData());
        assertEquals("video/mp4", view.getType());
        activity.findViewById(R.id.share).performClick();
        // Share goes through a chooser wrapping an ACTION_SEND whose stream is the same file.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(files[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void musicIsCutToAShortClipAndRepeatedForALongOneAsMp3InMp4() throws Exception {
        File music = music();
        for (long durationMs : new long[] {400, 2500}) {
            File out = new File(context.getCacheDir(), durationMs + ".mp4");
            List<String> heard = new ArrayList<>();
            // heard is checked right after mix returns, so the done call or an error message must
            // already be in it. Progress calls are ignored.
            AudioMixer.mix(music.getPath(), out.getPath(), durationMs, new AudioMixer.MixCallback() {
                @Override public void onAudioMixDone() { heard.add("done"); }
                @Override public void onAudioMixProgress(int progress) {}
                @Override public void onAudioMixError(String message) { heard.add(message); }
            });
            // Exactly one "done" and no error message.
            assertEquals(Collections.singletonList("done"), heard);
            Track track = MovieCreator.build(out.getPath()).getTracks().get(0);
            long timescale = track.getTrackMetaData().getTimescale();
            // The frames that end within the clip: at most one 1152-sample frame short of it.
            long wanted = durationMs * timescale / 1000;
            assertTrue(durationMs + " ms: " + track.getDuration(), track.getDuration() <= wanted && track.getDuration() > wanted - 1152);
            ESDescriptorBox esds = track.getSampleDescriptionBox().getSampleEntry().getBoxes(ESDescriptorBox.class).get(0);
            // The sample entry's descriptor names the codec, so the audio must be stored as MP3
            // inside the MP4 container.
            assertEquals("MPEG-1 audio", 0x6B, esds.getEsDescriptor().getDecoderConfigDescriptor().getObjectTypeIndication());
        }
    }

    @Test
    @Config(shadows = {DeviceEncoder.class, DeviceMuxer.class})
    public void leavingTheScreenCancelsTheGenerator() throws Exception {
        // Thirty seconds per slide keeps the job running when the screen is left.
        ActivityController<GenerateActivity> controller = generate(30_000, 30_000, music());
        // The generator thread must already be running right after setup.
        assertTrue(generatorAlive());
        // Pause, stop and destroy, as leaving the screen does.
        controller.pause().stop().destroy();
        // Waits up to about 5 s for the thread to end.
        for (int i = 0; i < 500 && generatorAlive(); i++) {
            Thread.sleep(10);
        }
        assertFalse("the minute-long clip stops at once", generatorAlive());
        assertEquals("the unfinished video is deleted", 0, movies.listFiles().length);
    }

    @Test
    @Config(shadows = {DeviceEncoder.class, DeviceMuxer.class})
    public void errorsAreShownAndNotCrashedOn() throws Exception {
        // Music that is no MP3: the audio step fails after the video is rendered.
        File notMp3 = new File(context.getFilesDir(), "notes.mp3");
        Files.write(notMp3.toPath(), "not music".getBytes());
        GenerateActivity activity = generate(1000, 1000, notMp3).get();
        // The audio step's error message must appear in the status text.
        awaitText(activity.findViewById(R.id.text), "Expected Start Word");
        assertEquals(View.GONE, activity.findViewById(R.id.play).getVisibility());

        // A full disk: the video can't be written.
        DeviceMuxer.failure = new IOException("No space left on device");
        // finally resets the static switch even if the wait fails, so later tests open the muxer
        // normally.
        try {
            activity = generate(1000, 1000, music()).get();
            awaitText(activity.findViewById(R.id.text), "No space left on device");
        } finally {
            DeviceMuxer.failure = null;
        }
        assertEquals(View.GONE, activity.findViewById(R.id.play).getVisibility());
        // The activity stays open on the error instead of finishing.
        assertFalse(activity.isFinishing());

        // An empty video: the mux fails and says so.
        DeviceMuxer.writesNothing = true;
        try {
            activity = generate(1000, 1000, music()).get();
            // No status text is awaited here. The test waits up to about 30 s for the generator
            // thread to end instead.
            for (int i = 0; i < 3000 && generatorAlive(); i++) {
                Thread.sleep(10);
            }
        } finally {
            DeviceMuxer.writesNothing = false;
        }
        // Idles once so a toast posted when the thread ended is shown before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Any toast counts; its wording is not checked.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.play).getVisibility());
    }
}
