/*
 * Adapter row for a Clip model that shows its name, a description built from slide count and
 * duration, and a thumbnail from its first slide. createViewHolder inflates row_clip into a
 * ChildViewHolder. The generic bindViewHolder then casts the holder and forwards to the typed
 * overload. The item is swipeable but not draggable.
 */
package teltavik.ua.com.apec.slideo.adapters.models;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import teltavik.ua.com.apec.slideo.R;
import teltavik.ua.com.apec.slideo.models.Clip;
import teltavik.ua.com.apec.slideo.models.Slide;

public class ClipModelItem extends BaseModelItem
{
    public ClipModelItem(Clip clip)
    {
        super(clip);
        // Same flags as SlideModelItem except draggable, which is false here.
        setSwipeable(true);
        setDraggable(false);
    }

    @Override
    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads)
    {
        // The holder must be a ChildViewHolder made by createViewHolder, or the cast throws
        // ClassCastException.
        bindViewHolder(adapter, (ChildViewHolder)holder, position, payloads);
    }

    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, ChildViewHolder holder, int position, List payloads)
    {
        Context ctx = holder.itemView.getContext();
        holder.title.setText(((Clip) getModel()).getName());
        // Duration is stored in milliseconds and shown in seconds, so 2500 becomes 2.5. It is
        // passed together with the slide count to the clip_slide_desc format string.
        holder.desc.setText(String.format(ctx.getString(R.string.clip_slide_desc), ((Clip) getModel()).getSlides().size(), ((Clip) getModel()).getDuration() / 1000.0));
        // Holders are recycled, so the old bitmap is removed and any pending Glide request on this
        // view is cleared before a new load. A clip with no slides, or whose first slide has no
        // image path, then shows no image.
        holder.img.setImageBitmap(null);

        Glide.clear(holder.img);
        if (((Clip) getModel()).getSlides().size() > 0)
        {
            Slide slide = (Slide) ((Clip) getModel()).getSlides().get(0);
            if (!TextUtils.isEmpty(slide.getImagePath()))
                Glide.with(ctx).load(new File(slide.getImagePath())).centerCrop().into(holder.img);
        }
    }

    public ChildViewHolder createViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent)
    {
        // attachToRoot is false because RecyclerView attaches the row itself. parent is still
        // passed so that its layout parameters apply.
        return new ChildViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
    }

    @Override
    public int getLayoutRes()
    {
        return R.layout.row_clip;
    }

    static final class ChildViewHolder extends eu.davidea.viewholders.FlexibleViewHolder
    {
        @BindView(R.id.title)
        public TextView title;
        @BindView(R.id.desc)
        public TextView desc;
        @BindView(R.id.img)
        public ImageView img;
        @BindView(R.id.front_view)
        public View frontView;
        @BindView(R.id.rear_view)
        public View rearView;

        public ChildViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter)
        {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }

        @Override
        public View getFrontView()
        {
            return this.frontView;
        }

        @Override
        public View getRearLeftView()
        {
            return null;
        }

        @Override
        public View getRearRightView()
        {
            return rearView;
        }
    }
}
