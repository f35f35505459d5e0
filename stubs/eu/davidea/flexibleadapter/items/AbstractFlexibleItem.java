// Stand-in for FlexibleAdapter (not served): the abstract base item with its flags.
package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.b.d;

import java.util.List;

/**
 * Items that show a row override getLayoutRes(), createViewHolder(adapter, inflater, parent)
 * and bindViewHolder(adapter, holder, position, payloads); the defaults below are for items without a row.
 */
public abstract class AbstractFlexibleItem<VH extends RecyclerView.ViewHolder> implements d<VH> {

    private boolean enabled = true;
    private boolean hidden = false;
    private boolean draggable = false;
    private boolean swipeable = false;

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean flag) {
        enabled = flag;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void setHidden(boolean flag) {
        hidden = flag;
    }

    @Override
    public boolean isDraggable() {
        return draggable;
    }

    @Override
    public void setDraggable(boolean flag) {
        draggable = flag;
    }

    @Override
    public boolean isSwipeable() {
        return swipeable;
    }

    public void setSwipeable(boolean flag) {
        swipeable = flag;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public VH createViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        throw new IllegalStateException(getClass().getName() + " has no view holder");
    }

    @Override
    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, VH holder, int position, List payloads) {
    }
}
