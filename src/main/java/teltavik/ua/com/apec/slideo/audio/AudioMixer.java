package teltavik.ua.com.apec.slideo.audio;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.googlecode.mp4parser.authoring.tracks.MP3TrackImpl;
import com.googlecode.mp4parser.boxes.mp4.ESDescriptorBox;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Makes the sound track of a generated video: the clip's MP3 music (MPEG-1 layer III) in an MP4
 * file, as long as the video to the frame. Music shorter than that is played again from its start.
 */
public class AudioMixer {

    public interface MixCallback {
        void onAudioMixDone();

        void onAudioMixProgress(int progress);

        void onAudioMixError(String message);
    }

    /**
     * Runs on the calling thread and calls the callback there: progress in percent, then done or
     * error.
     */
    public static void mix(String inputAudioPath, String outputPath, long durationMs,
            MixCallback callback) {
        try (DataSource source = new FileDataSourceImpl(inputAudioPath)) {
            source.position(id3TagSize(source));
            Track music = new MP3TrackImpl(source);
            // The library leaves the serialised descriptor at its end, which writes an empty one.
            music.getSampleDescriptionBox().getSampleEntry().getBoxes(ESDescriptorBox.class)
                    .get(0).getData().rewind();
            long wanted = durationMs * music.getTrackMetaData().getTimescale() / 1000;
            Track[] copies = new Track[(int) Math.max(1,
                    (wanted + music.getDuration() - 1) / music.getDuration())];
            Arrays.fill(copies, music);
            Track looped = new AppendTrack(copies);
            callback.onAudioMixProgress(50);

            // The frames that end within the clip.
            long[] durations = looped.getSampleDurations();
            int frames = 0;
            for (long time = 0; frames < durations.length && time + durations[frames] <= wanted; ) {
                time += durations[frames++];
            }
            Container container = new DefaultMp4Builder()
                    .build(new Movie(Arrays.asList(new CroppedTrack(looped, 0, frames))));
            try (FileOutputStream out = new FileOutputStream(outputPath)) {
                container.writeContainer(out.getChannel());
            }
            callback.onAudioMixProgress(100);
        } catch (IOException | RuntimeException e) {
            callback.onAudioMixError(e.toString());
            return;
        }
        callback.onAudioMixDone();
    }

    /**
     * The length of the ID3v2 tag that starts the file, 0 without one.
     */
    private static long id3TagSize(DataSource source) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(10);
        source.read(header);
        byte[] b = header.array();
        if (header.position() < 10 || b[0] != 'I' || b[1] != 'D' || b[2] != '3') {
            return 0;
        }
        // The size is stored in 7 bits a byte; a footer of 10 bytes may follow the tag.
        long size = (b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | (b[9] & 0x7f);
        return 10 + size + ((b[5] & 0x10) != 0 ? 10 : 0);
    }
}
