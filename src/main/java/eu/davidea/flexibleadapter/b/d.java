package eu.davidea.flexibleadapter.b;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * Model class of Item, can be any Item related to {@link eu.davidea.flexibleadapter.b_2}.
 *
 * @param <VH> {@link RecyclerView.ViewHolder}, the ViewHolder class of the current Item
 */
public interface d<VH extends RecyclerView.ViewHolder> {

    /**
     * The shown items cast holder to their own ChildViewHolder here, so it must be one they
     * created.
     */
    void a(eu.davidea.flexibleadapter.b_2 adapter, VH holder, int position, List payloads);

    VH a(eu.davidea.flexibleadapter.b_2 adapter, LayoutInflater inflater, ViewGroup parent);

    boolean a();

    void a(boolean flag);

    boolean b();

    void b(boolean flag);

    boolean c();

    void c(boolean flag);

    boolean d();

    boolean e();

    /**
     * In the shown items this returns a layout resource id, which their holder factory inflates.
     */
    int f();
}
