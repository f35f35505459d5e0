/*
 * Turns a clip passed as JSON into an MP4 with sound, then offers to play or share it.
 * ClipGenerator records the slides drawn by SlideRenderer into a RecordingFile. On success, the
 * clip's audio is mixed into a cached "audio.mp4" cut to the clip's duration. That audio is muxed
 * into the recorded video as a new file, and both inputs are deleted. The result path is set on
 * the UI thread, saved in instance state, and shown through showDone. Background callbacks push UI
 * changes through runOnUiThread, and onDestroy cancels a generation still running.
 */
package teltavik.ua.com.apec.slideo.ui;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.coremedia.iso.boxes.Container;
import com.google.gson.Gson;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import java.io.File;
import java.io.FileOutputStream;

import teltavik.ua.com.apec.slideo.R;
import teltavik.ua.com.apec.slideo.audio.AudioMixer;
import teltavik.ua.com.apec.slideo.models.Clip;
import teltavik.ua.com.apec.slideo.recorder.ClipGenerator;
import teltavik.ua.com.apec.slideo.recorder.RecordingFile;
import teltavik.ua.com.apec.slideo.recorder.RecordingListener;
import teltavik.ua.com.apec.slideo.recorder.config.GeneratorConfig;
import teltavik.ua.com.apec.slideo.render.SlideRenderer;
import teltavik.ua.com.apec.slideo.utils.PlayerUtils;
import teltavik.ua.com.apec.slideo.storage.ShareUtils;

import timber.log.Timber;

public class GenerateActivity extends BaseActivity {
    @BindView(R.id.play)
    protected View mBtnPlay;
    @BindView(R.id.share)
    protected View mBtnShare;
    @BindView(R.id.progress)
    protected ProgressBar mProgressBar;
    @BindView(R.id.text)
    protected TextView mText;

    Clip clip;
    SlideRenderer renderer;

    /**
     * Kept so onDestroy can cancel the recording.
     */
    private ClipGenerator generator;
    /**
     * First the silent recording, then the muxed result, or null if muxing failed.
     */
    RecordingFile outputFile;
    /**
     * Set only once the muxed file exists; a non-empty value means generation is finished.
     */
    String outputPath = null;

    // Adds the tracks of the audio file to the recorded video
    private RecordingFile muxVideo(String videoFilePath, String audioFilePath) {
        RecordingFile file = null;
        try {
            // Both inputs are parsed as MP4 movies; the audio file must be MP4 as well.
            Movie video = MovieCreator.build(videoFilePath);
            Movie audio = MovieCreator.build(audioFilePath);

            // Every track of the audio movie is appended beside the video's own tracks.
            for (Track track : audio.getTracks()) {
                video.addTrack(track);
            }

            Container container = new DefaultMp4Builder()
                    .build(video);
            // A fresh RecordingFile supplies the path the muxed container is written to.
            file = new RecordingFile(null);
            container.writeContainer(new FileOutputStream(file.getPath())
                    .getChannel());
        } catch (Exception e) {
            Timber.d(e);
            // This runs on the generator thread, where a Toast can't be made.
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.getMessage(), Toast
                    .LENGTH_LONG).show());
            // Reset so the caller treats any exception as failure, even one thrown after the file
            // object was made.
            file = null;
        }

        return file;
    }

    private void mixAudio(String clipAudio, String outputFile, AudioMixer
            .MixCallback callback) {
        // Anything thrown by the mix goes to Timber.d and is not rethrown to the caller.
        try {
            // The mix length comes from clip.getDuration().
            AudioMixer.mix(clipAudio, outputFile, clip.getDuration(), callback);
        } catch (Throwable e) {
            Timber.d(e);
            // Throwables from the mixer reach the same onAudioMixError path as errors the mixer
            // reports itself.
            callback.onAudioMixError(e.toString());
        }
    }


    private void startGeneration() {
        // Renders the slides at 16:9; PreviewActivity builds the same renderer with true as the
        // last argument.
        renderer = new SlideRenderer(this, clip, 16f / 9f, false);

        generator = new ClipGenerator(this, new RecordingListener() {
            @Override
            public void onRecordingStarted() {
                Timber.d("onRecordingStarted");
            }

            @Override
            public void onRecordingProgress(int progress) {
                Timber.d("onRecordingProgress %d", progress);
                mProgressBar.setProgress(progress);
            }

            @Override
            public void onRecordingStopped(String message) {
                Timber.d("onRecordingStopped");

            }

            @Override
            public void onRecordingSuccess() {
                // Once the activity is finishing, the audio step is skipped and the silent
                // recording is left as is.
                if (isFinishing()) {
                    return;
                }
                Timber.d("onRecordingSuccess");

                runOnUiThread(() -> mProgressBar.setProgress(0));

                // Fixed name in the cache directory, so each run overwrites the previous mix.
                File audioFile = new File(getCacheDir(), "audio.mp4");

                mixAudio(clip.getAudioFilePath(), audioFile.getAbsolutePath(),
                        new AudioMixer.MixCallback() {
                            @Override
                            public void onAudioMixDone() {
                                if (isFinishing()) {
                                    return;
                                }

                                runOnUiThread(() -> mText.setText(R.string
                                        .generate_process_audio));

                                // The old File is kept because outputFile is reassigned next, and
                                // this handle is needed to delete the silent recording.
                                File file = outputFile.getFile();
                                outputFile = muxVideo(outputFile.getPath(),
                                        audioFile.getAbsolutePath());
                                // Both inputs are deleted whether or not muxing succeeded.
                                file.delete();
                                audioFile.delete();
                                // The failed mux has shown its message.
                                if (outputFile == null) {
                                    return;
                                }

                                runOnUiThread(() -> {
                                    // Assigned on the UI thread, where the click listeners and
                                    // onSaveInstanceState read it.
                                    outputPath = outputFile.getPath();
                                    showDone();
                                });
                            }

                            @Override
                            public void onAudioMixProgress(int progress) {
                                runOnUiThread(() -> mProgressBar.setProgress
                                        (progress));
                            }

                            @Override
                            public void onAudioMixError(String message) {
                                Timber.d(message);
                                // The error replaces the status text; progress and buttons stay as
                                // they were, and nothing further runs.
                                runOnUiThread(() -> mText.setText(message));
                            }
                        });
            }

            @Override
            public void onRecordingError(String message) {
                // A video error ends generation before any audio work.
                runOnUiThread(() -> mText.setText(message));
            }
        }, new GeneratorConfig(), renderer);

        mText.setText(R.string.generate_process_video);
        // The listener is already in place when start is called.
        outputFile = new RecordingFile(null);
        generator.start(outputFile);
    }

    /**
     * Marks the job complete: full progress, done text, and visible play and share buttons.
     */
    final void showDone() {
        mProgressBar.setProgress(100);
        mText.setText(R.string.generate_process_done);
        mBtnPlay.setVisibility(View.VISIBLE);
        mBtnShare.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_generate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ButterKnife.bind(this);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.generate_video_title));

        // Without "clipData" nothing is generated and the buttons get no listeners.
        String clipData = getIntent().getStringExtra("clipData");
        if (!TextUtils.isEmpty(clipData)) {
            Timber.d(clipData);
            Gson gson = new Gson();
            clip = gson.fromJson(clipData, Clip.class);

            // Restores a finished result. For example, after a finished run is recreated, "path"
            // holds the output and showDone is called instead of generating again. A run recreated
            // mid-generation has no path, so it starts over.
            if (savedInstanceState != null) {
                outputPath = savedInstanceState.getString("path");
            }

            if (TextUtils.isEmpty(outputPath)) {
                startGeneration();
            } else {
                showDone();
            }

            mBtnPlay.setOnClickListener(v -> {
                // The check makes a click a no-op until an output path exists.
                if (!TextUtils.isEmpty(outputPath)) {
                    PlayerUtils.playVideo(getActivityContext(), Uri.fromFile
                            (new File(outputPath)));
                }
            });
            mBtnShare.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(outputPath)) {
                    ShareUtils.shareVideo(this, outputPath);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (generator != null) {
            // Stops a recording still in progress; the callbacks also check isFinishing before
            // continuing.
            generator.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so a recreated activity can skip regeneration.
        outState.putString("path", outputPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
