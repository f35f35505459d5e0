/*
 * Assigns the five ChildViewHolder fields of SlideModelItem from an inflated row by view id.
 * duration is cast to TextView and the two image fields to TransformImageView. Each lookup is
 * required, so a missing or wrongly typed view throws at construction, naming the field.
 */
package teltavik.ua.com.apec.slideo.adapters.models;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import teltavik.ua.com.apec.slideo.R;
import teltavik.ua.com.apec.slideo.ui.TransformImageView;

public final class SlideModelItem$ChildViewHolder_ViewBinding implements Unbinder
{
    private SlideModelItem.ChildViewHolder target;

    public SlideModelItem$ChildViewHolder_ViewBinding(SlideModelItem.ChildViewHolder target,
            View source)
    {
        this.target = target;

        target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
        target.imageFrom = Utils.findRequiredViewAsType(source, R.id.image_from, "field 'imageFrom'", TransformImageView.class);
        target.imageTo = Utils.findRequiredViewAsType(source, R.id.image_to, "field 'imageTo'", TransformImageView.class);
        target.frontView = Utils.findRequiredView(source, R.id.front_view, "field 'frontView'");
        target.rearView = Utils.findRequiredView(source, R.id.rear_view, "field 'rearView'");
    }

    @Override
    public void unbind()
    {
        // Only the holder reference is dropped; the holder's fields keep their views.
        target = null;
    }
}
