package eu.davidea.flexibleadapter.b;

import android.support.v7.widget.RecyclerView;

import eu.davidea.flexibleadapter.items.IHeader;

/**
 * Model Class of Item, which is associated to a header (any {@link IHeader}).
 *
 * @param <VH> the ViewHolder class of the current item
 * @param <T>  {@link IHeader} the type of Header to be associated to the item
 */
public interface f<VH extends RecyclerView.ViewHolder, T extends IHeader> extends d<VH> {

	/**
	 * Accepts only headers of type T, which must implement IHeader.
	 */
	void setHeader(T header);

	T getHeader();
}
