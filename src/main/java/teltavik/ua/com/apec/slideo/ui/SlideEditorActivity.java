/*
 * Edits a single slide passed in as JSON under "slideData". It returns the edited slide as JSON
 * with RESULT_OK, or RESULT_CANCELED. onCreate parses the slide, keeps a copy as the comparison
 * baseline, finds or adds SlideEditorFragment, and gives it the slide. The close button goes
 * through confirmExit, which asks whether to save only when the fragment's collected slide differs
 * from the baseline. The save menu item returns straight away.
 */
package teltavik.ua.com.apec.slideo.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.Gson;

import teltavik.ua.com.apec.slideo.R;
import teltavik.ua.com.apec.slideo.fragments.SlideEditorFragment;
import teltavik.ua.com.apec.slideo.models.Slide;

import timber.log.Timber;

public class SlideEditorActivity extends BaseActivity {
    /**
     * editedSlide is assigned only in onCreate and is never updated here; it serves as the
     * baseline for detecting changes.
     */
    private Slide originalSlide, editedSlide;
    private Gson gson = new Gson();
    private SlideEditorFragment editorFragment;

    private void showEditorFragment() {
        // After recreation the restored editor under "TAG" is reused instead of adding a second
        // one.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("TAG");
        if (fragment != null && fragment instanceof SlideEditorFragment) {
            editorFragment = (SlideEditorFragment) fragment;
        } else {
            editorFragment = SlideEditorFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(R.id.content_frame, editorFragment, "TAG");
            transaction.commit();
        }
    }

    private void confirmExit() {
        // Without a slide there is nothing to save.
        if (editedSlide == null || editedSlide.equals(editorFragment.collectSlide())) {
            cancelEdit();
        } else {
            // Either choice finishes the activity: save returns the collected slide, discard
            // cancels.
            new AlertDialog.Builder(getActivityContext())
                    .setTitle(R.string.save_changes)
                    .setMessage(R.string.save_changes_desc)
                    .setPositiveButton(R.string.action_save, (dialog, which) ->
                            saveAndFinish())
                    .setNegativeButton(R.string.action_discard, (dialog, which) ->
                            cancelEdit())
                    .show();
        }
    }

    final void cancelEdit() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    final void saveAndFinish() {
        Intent data = new Intent();
        // The slide is collected at save time, so it carries the fragment's current edits.
        data.putExtra("slideData", gson.toJson(editorFragment.collectSlide()));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_slide_editor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
        setTitle(getString(R.string.app_name));

        String slideData = getIntent().getStringExtra("slideData");
        if (!TextUtils.isEmpty(slideData)) {
            Timber.d(slideData);
            originalSlide = gson.fromJson(slideData, Slide.class);
            // The baseline is a copy rather than the instance handed to the fragment.
            editedSlide = originalSlide.copy();
        }

        showEditorFragment();
        // Without "slideData" the fragment receives null.
        editorFragment.setSlide(originalSlide);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_slide, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            // The up button shows the close icon and goes through confirmation instead of
            // finishing directly.
            case android.R.id.home:
                confirmExit();
                break;
            case R.id.menu_save:
                saveAndFinish();
                break;
            default:
                // Other items go to the superclass, and its return value is passed back.
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }
}
