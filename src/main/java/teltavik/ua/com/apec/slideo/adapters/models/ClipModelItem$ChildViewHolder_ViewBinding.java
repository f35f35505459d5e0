/*
 * Assigns the five ChildViewHolder fields of ClipModelItem from an inflated row by view id. Each
 * lookup is required, so a missing view, or a view of another type for title, desc or img, throws
 * at construction with the field name in the message.
 */
package teltavik.ua.com.apec.slideo.adapters.models;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import teltavik.ua.com.apec.slideo.R;

public final class ClipModelItem$ChildViewHolder_ViewBinding implements Unbinder
{
    private ClipModelItem.ChildViewHolder target;

    public ClipModelItem$ChildViewHolder_ViewBinding(ClipModelItem.ChildViewHolder target,
            View source)
    {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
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
