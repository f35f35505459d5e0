package eu.davidea.flexibleadapter.b;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Item holding a list of sub items (any {@link d}).
 *
 * @param <VH> the ViewHolder class of the current Item
 * @param <S>  {@link d}, the type of the Sub Item in the child list
 */
public interface b_2<VH extends RecyclerView.ViewHolder, S extends d> extends d<VH> {

	boolean isExpanded();

	void setExpanded(boolean flag);

	int getExpansionLevel();

	List<S> getSubItems();
}
