/*
 * Hosts the clip editor fragment and connects the record, play and music buttons to it. onCreate
 * sets click listeners, then finds or adds the editor for the intent's "clipId", then requests
 * audio and storage permissions. Play and music serialize the editor's current clip to JSON under
 * "clipData" and open PreviewActivity or GenerateActivity. Both refuse a clip with no slides with
 * a toast. The title EditText is handed to the fragment through TitleEditHost.
 */
package teltavik.ua.com.apec.slideo.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.c.a.RxPermissions;
import com.google.gson.Gson;

import teltavik.ua.com.apec.slideo.R;
import teltavik.ua.com.apec.slideo.fragments.ClipEditorFragment;

public class ClipActivity extends BaseActivity implements
        ClipEditorFragment.TitleEditHost {
    /**
     * Assigned by showEditorFragment after the listeners are set; the click lambdas read it only
     * when clicked, so that order works.
     */
    ClipEditorFragment clipEditor;
    @BindView(R.id.record)
    View mRecordBtn;
    @BindView(R.id.play)
    View mPlayBtn;
    @BindView(R.id.music)
    View mMusicBtn;
    @BindView(R.id.title)
    EditText mTitleEdit;

    private void showEditorFragment(String clipId) {
        // After recreation the fragment manager restores the editor under "TAG", so it is reused
        // and the new clipId is not applied; adding another would stack a second editor in the
        // frame.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("TAG");
        if (fragment != null && fragment instanceof ClipEditorFragment) {
            clipEditor = (ClipEditorFragment) fragment;
        } else {
            clipEditor = ClipEditorFragment.newInstance(clipId);
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(R.id.content_frame, clipEditor, "TAG");
            // The commit runs later on the main thread, so clipEditor is assigned before the
            // fragment is attached.
            transaction.commit();
        }
    }

    private void requestPermissions() {
        // Asks for all three permissions at once.
        new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                    // A refusal only shows a toast; the buttons stay active.
                    if (!granted) {
                        Toast.makeText(this, "Oops", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public EditText getTitleEditText() {
        return mTitleEdit;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.app_name));
        ButterKnife.bind(this);
        mRecordBtn.setOnClickListener(v -> clipEditor.record());
        mPlayBtn.setOnClickListener(v -> {
            // An empty slide list would give the next screen nothing to render, so the user is
            // told instead.
            if (clipEditor.getClip().getSlides().size() == 0) {
                Toast.makeText(this, "Slides not found", Toast.LENGTH_LONG)
                        .show();
            } else {
                Intent intent = new Intent(this, PreviewActivity.class);
                // The clip travels as a JSON string, and the receiving activity parses it back
                // with Gson.
                intent.putExtra("clipData", new Gson().toJson(clipEditor
                        .getClip()));
                startActivity(intent);
            }
        });
        mMusicBtn.setOnClickListener(v -> {
            // Same empty check as play, applied before generating a video.
            if (clipEditor.getClip().getSlides().size() == 0) {
                Toast.makeText(this, "Slides not found", Toast.LENGTH_LONG)
                        .show();
            } else {
                Intent intent = new Intent(this, GenerateActivity.class);
                intent.putExtra("clipData", new Gson().toJson(clipEditor
                        .getClip()));
                startActivity(intent);
            }
        });
        // A null "clipId" is passed through unchanged to newInstance.
        showEditorFragment(getIntent().getStringExtra("clipId"));
        requestPermissions();
    }
}
