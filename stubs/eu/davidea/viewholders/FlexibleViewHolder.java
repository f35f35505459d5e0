// Stand-in for FlexibleAdapter (not served): the row view holder; a click on the row goes to the adapter's
// click listener, and getFrontView() is the front view that a swipe moves to show the rear view behind it.
package eu.davidea.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FlexibleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final eu.davidea.flexibleadapter.FlexibleAdapter adapter;

    public FlexibleViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
        super(view);
        this.adapter = adapter;
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            adapter.performItemClick(position);
        }
    }

    /** The front view, moved by a swipe. */
    public View getFrontView() {
        return itemView;
    }

    /** The rear view shown when the front view moves right, or null. */
    public View getRearLeftView() {
        return null;
    }

    /** The rear view shown when the front view moves left, or null. */
    public View getRearRightView() {
        return null;
    }
}
