// Stand-in for FlexibleAdapter (not served): the abstract base item with its flags.
package eu.davidea.flexibleadapter.b;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * Items that show a row override f() (layout), a(adapter, inflater, parent) (holder) and
 * a(adapter, holder, position, payloads) (bind); the defaults below are for items without a row.
 */
public abstract class a_2<VH extends RecyclerView.ViewHolder> implements d<VH> {

    private boolean enabled = true;
    private boolean hidden = false;
    private boolean draggable = false;
    private boolean swipeable = false;

    @Override
    public boolean a() {
        return enabled;
    }

    @Override
    public void a(boolean flag) {
        enabled = flag;
    }

    @Override
    public boolean b() {
        return hidden;
    }

    @Override
    public void b(boolean flag) {
        hidden = flag;
    }

    @Override
    public boolean c() {
        return draggable;
    }

    @Override
    public void c(boolean flag) {
        draggable = flag;
    }

    @Override
    public boolean d() {
        return swipeable;
    }

    public void d(boolean flag) {
        swipeable = flag;
    }

    @Override
    public boolean e() {
        return true;
    }

    @Override
    public int f() {
        return 0;
    }

    @Override
    public VH a(eu.davidea.flexibleadapter.b_2 adapter, LayoutInflater inflater, ViewGroup parent) {
        throw new IllegalStateException(getClass().getName() + " has no view holder");
    }

    @Override
    public void a(eu.davidea.flexibleadapter.b_2 adapter, VH holder, int position, List payloads) {
    }
}
