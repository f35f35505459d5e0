/*
 * Shows a slide's start and end scenes over its image and lets the user set its duration with a
 * seek bar. setSlide stores the slide and calls refreshViews, and onCreateView calls refreshViews
 * again after binding, so the slide can be set before or after the views exist. The seek bar
 * writes durations straight into the held slide. collectSlide copies the two views' scenes back
 * into that same object and returns it.
 */
package teltavik.ua.com.apec.slideo.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;

import teltavik.ua.com.apec.slideo.R;
import teltavik.ua.com.apec.slideo.models.Slide;
import teltavik.ua.com.apec.slideo.ui.ScenePhotoView;

public class SlideEditorFragment extends SlideEditorBaseFragment
{

    @BindView(R.id.image_from)
    ScenePhotoView  mImageFrom;

    @BindView(R.id.image_to)
    ScenePhotoView  mImageTo;

    @BindView(R.id.seekbar)
    AppCompatSeekBar mSeekBar;

    @BindView(R.id.seekbar_value)
    TextView         mSeekBarValue;

    private Slide slide;

    public static SlideEditorFragment newInstance()
    {
        SlideEditorFragment fragment = new SlideEditorFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void refreshViews()
    {
        // Nothing is filled until both a slide and bound views exist; whichever of setSlide or
        // onCreateView comes second fills the views.
        if (slide == null || mImageFrom == null || mImageTo == null)
            return;
        mImageFrom.setImageURI(Uri.fromFile(new File(slide.getImagePath())));
        mImageFrom.setScene(slide.getSceneFrom());
        mImageTo.setImageURI(Uri.fromFile(new File(slide.getImagePath())));
        mImageTo.setScene(slide.getSceneTo());
        // durations from 0.5 s to 20 s in 0.5 s steps
        mSeekBar.setMax(39);
        // Converts milliseconds to a progress step: 500 ms gives 0, 2000 ms gives 3 and 20000 ms
        // gives 39.
        mSeekBar.setProgress(slide.getDuration() / 500 - 1);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Reverses the mapping above: progress 3 stores 2000 ms in the held slide at once,
                // with no separate save step.
                slide.setDuration((progress + 1) * 500);
                updateDurationText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });
        updateDurationText();
    }

    private void updateDurationText()
    {
        // Shows the duration in seconds through the string resource's format, so 2500 ms is passed
        // in as 2.5.
        mSeekBarValue.setText(String.format(getString(R.string.clip_slide_duration_value), slide.getDuration() / 1000D));
    }

    public void setSlide(Slide slide)
    {
        this.slide = slide;
        refreshViews();
    }

    public Slide collectSlide()
    {
        // Started without a slide, the editor has none to hand back.
        if (slide == null)
            return null;
        // The scenes are read from the views because those are where the user may have changed
        // them.
        slide.setSceneFrom(mImageFrom.getScene());
        slide.setSceneTo(mImageTo.getScene());
        return slide;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_slide_editor, null);
        ButterKnife.bind(this, v);
        refreshViews();
        return v;
    }
}
