// Stand-in for FlexibleAdapter (not served): a header item.
package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;

import eu.davidea.flexibleadapter.b.d;

public interface IHeader<VH extends RecyclerView.ViewHolder> extends d<VH> {
}
