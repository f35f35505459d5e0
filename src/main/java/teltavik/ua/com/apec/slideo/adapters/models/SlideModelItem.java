/*
 * Adapter row for a Slide model that shows its duration and loads its image into two
 * TransformImageViews, each given a different scene from the slide. createViewHolder inflates
 * row_slide into a ChildViewHolder. The generic bindViewHolder casts the holder and forwards to
 * the typed overload. The item is both swipeable and draggable, and its holder exposes a front
 * view and a right rear view.
 */
package teltavik.ua.com.apec.slideo.adapters.models;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import teltavik.ua.com.apec.slideo.R;
import teltavik.ua.com.apec.slideo.models.Slide;
import teltavik.ua.com.apec.slideo.ui.TransformImageView;

public class SlideModelItem extends BaseModelItem
{
    public SlideModelItem(Slide slide)
    {
        super(slide);
        setSwipeable(true);
        // Unlike ClipModelItem, draggable is set to true here.
        setDraggable(true);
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
        // Milliseconds are shown with one decimal, so 1500 becomes "1.5s". String.format uses the
        // default locale, so the decimal separator may be a comma.
        holder.duration.setText(String.format("%.1fs", ((Slide) getModel()).getDuration() / 1000.0));

        // Both views show the same image and differ only in the scene each one is given.
        holder.imageFrom.setScene(((Slide) getModel()).getSceneFrom());
        holder.imageTo.setScene(((Slide) getModel()).getSceneTo());

        // A null or empty path starts no load. Glide loads the path string directly here, where
        // ClipModelItem wraps it in a File.
        if (!TextUtils.isEmpty(((Slide) getModel()).getImagePath()))
        {
            Glide.with(ctx).load(((Slide) getModel()).getImagePath()).into(holder.imageFrom);
            Glide.with(ctx).load(((Slide) getModel()).getImagePath()).into(holder.imageTo);
        }
    }

    public ChildViewHolder createViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent)
    {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ChildViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
    }

    @Override
    public int getLayoutRes()
    {
        return R.layout.row_slide;
    }

    static final class ChildViewHolder extends eu.davidea.viewholders.FlexibleViewHolder
    {
        @BindView(R.id.duration)
        public TextView duration;
        @BindView(R.id.image_from)
        public TransformImageView imageFrom;
        @BindView(R.id.image_to)
        public TransformImageView imageTo;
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
            return frontView;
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
