package teltavik.ua.com.apec.slideo.fragments;

import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import teltavik.ua.com.apec.slideo.R;
import teltavik.ua.com.apec.slideo.ui.ScenePhotoView;

public class SlideEditorFragment_ViewBinding implements Unbinder
{
    private SlideEditorFragment target;

    /**
     * Fills all four view fields from source; unbind clears them and target, so they let go of their
     * views.
     */
    public SlideEditorFragment_ViewBinding(SlideEditorFragment target, View source)
    {
        this.target = target;

        target.mImageFrom = butterknife.a.a_2.a(source, R.id.image_from, "field 'mImageFrom'", ScenePhotoView.class);
        target.mImageTo = butterknife.a.a_2.a(source, R.id.image_to, "field 'mImageTo'", ScenePhotoView.class);
        target.mSeekBar = butterknife.a.a_2.a(source, R.id.seekbar, "field 'mSeekBar'", AppCompatSeekBar.class);
        target.mSeekBarValue = butterknife.a.a_2.a(source, R.id.seekbar_value, "field 'mSeekBarValue'", TextView.class);
    }

    @Override
    public void unbind()
    {
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target.mImageFrom = null;
        target.mImageTo = null;
        target.mSeekBar = null;
        target.mSeekBarValue = null;
        target = null;
    }
}
