package eu.davidea.flexibleadapter.b;

import android.support.v7.widget.RecyclerView;

/**
 * Model Class of Item, which is associated to a header (any {@link e}).
 *
 * @param <VH> the ViewHolder class of the current item
 * @param <T>  {@link e} the type of Header to be associated to the item
 */
public interface f<VH extends RecyclerView.ViewHolder, T extends e> extends d<VH> {

	/**
	 * Accepts only headers of type T, which must implement e.
	 */
	void a(T header);

	T g();
}
