/*
 * Assigns SlideEditorFragment's two scene image views, seek bar and duration label from an
 * inflated layout by resource id. unbind reverses the assignment.
 */
package teltavik.ua.com.apec.slideo.fragments;

import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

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

        // Each lookup fails if its id is absent from source or the view has another type; the
        // quoted field name labels the failure.
        target.mImageFrom = Utils.findRequiredViewAsType(source, R.id.image_from, "field 'mImageFrom'", ScenePhotoView.class);
        target.mImageTo = Utils.findRequiredViewAsType(source, R.id.image_to, "field 'mImageTo'", ScenePhotoView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", AppCompatSeekBar.class);
        target.mSeekBarValue = Utils.findRequiredViewAsType(source, R.id.seekbar_value, "field 'mSeekBarValue'", TextView.class);
    }

    @Override
    public void unbind()
    {
        // The first unbind clears target, so a second call on the same binding throws instead of
        // repeating the work.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target.mImageFrom = null;
        target.mImageTo = null;
        target.mSeekBar = null;
        target.mSeekBarValue = null;
        target = null;
    }
}
