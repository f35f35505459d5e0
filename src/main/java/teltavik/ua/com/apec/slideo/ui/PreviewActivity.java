/*
 * Plays a clip in landscape. SlideRenderer draws the slides into a GLTextureView while a
 * MediaPlayer plays the clip's audio file, if there is one. The clip is parsed in onCreate.
 * Renderer and player are built in onStart and torn down in onStop, so each return to the
 * foreground starts playback from the beginning. When the renderer finishes a loop, playback is
 * paused and resumed, which rewinds the audio to match.
 */
package teltavik.ua.com.apec.slideo.ui;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.io.File;

import teltavik.ua.com.apec.slideo.R;
import teltavik.ua.com.apec.slideo.models.Clip;
import teltavik.ua.com.apec.slideo.recorder.gl.GLTextureView;
import teltavik.ua.com.apec.slideo.render.SlideRenderer;

import timber.log.Timber;

public class PreviewActivity extends BaseActivity {
    @BindView(R.id.preview)
    protected GLTextureView mTextureView;

    Clip clip;
    SlideRenderer renderer;

    private MediaPlayer mediaPlayer;

    private void setupRenderer() {
        if (mTextureView != null) {
            // Same 16:9 renderer as generation, with true as the final flag.
            renderer = new SlideRenderer(this, clip, 16f / 9f, true);
            renderer.setLoopListener(new SlideRenderer.LoopListener() {
                @Override
                public void onLoopComplete() {
                    // Pausing then resuming rewinds the audio to 0, so each slide loop restarts
                    // its sound from the start.
                    pausePlayback();
                    resumePlayback();
                }
            });
            mTextureView.setRenderer(renderer);
            mTextureView.setPaused(false);
        }
    }

    private void pausePlayback() {
        mTextureView.setPaused(true);
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    private void resumePlayback() {
        mTextureView.setPaused(false);
        if (mediaPlayer != null) {
            // Seeking before start makes resume restart the track rather than continue it.
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        ButterKnife.bind(this);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        String clipData = getIntent().getStringExtra("clipData");
        if (!TextUtils.isEmpty(clipData)) {
            Timber.d(clipData);
            Gson gson = new Gson();
            clip = gson.fromJson(clipData, Clip.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A missing "clipData" leaves clip null, so nothing is rendered or played.
        if (clip != null) {
            setupRenderer();

            // Audio is optional: with an empty path or a missing file, the slides play silently.
            if (!TextUtils.isEmpty(clip.getAudioFilePath())) {
                File audioFile = new File(clip.getAudioFilePath());
                if (audioFile.exists()) {
                    mediaPlayer = MediaPlayer.create(this, Uri.fromFile
                            (audioFile));
                    // create() returns null when the file can't be played
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // The renderer is detached here and rebuilt in the next onStart.
        mTextureView.setPaused(true);
        mTextureView.setRenderer(null);

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Cleared so loop callbacks after stop skip the player and the next onStart creates a
            // new one.
            mediaPlayer = null;
        }
    }
}
