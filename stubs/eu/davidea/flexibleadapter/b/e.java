// Stand-in for FlexibleAdapter (not served): a header item.
package eu.davidea.flexibleadapter.b;

import android.support.v7.widget.RecyclerView;

public interface e<VH extends RecyclerView.ViewHolder> extends d<VH> {
}
