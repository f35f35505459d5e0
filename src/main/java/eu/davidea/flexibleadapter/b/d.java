package eu.davidea.flexibleadapter.b;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * Model class of Item, can be any Item related to {@link eu.davidea.flexibleadapter.FlexibleAdapter}.
 *
 * @param <VH> {@link RecyclerView.ViewHolder}, the ViewHolder class of the current Item
 */
public interface d<VH extends RecyclerView.ViewHolder> {

    /**
     * The shown items cast holder to their own ChildViewHolder here, so it must be one they
     * created.
     */
    void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, VH holder, int position, List payloads);

    VH createViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent);

    boolean isEnabled();

    void setEnabled(boolean flag);

    boolean isHidden();

    void setHidden(boolean flag);

    boolean isDraggable();

    void setDraggable(boolean flag);

    boolean isSwipeable();

    boolean isSelectable();

    /**
     * In the shown items this returns a layout resource id, which their holder factory inflates.
     */
    int getLayoutRes();
}
