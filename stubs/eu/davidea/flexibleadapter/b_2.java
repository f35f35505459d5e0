// Stand-in for FlexibleAdapter (not served): a RecyclerView adapter over items that make and bind their own
// view holders, with long-press drag and swipe through an ItemTouchHelper.
package eu.davidea.flexibleadapter;

import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import eu.davidea.flexibleadapter.b.d;

public class b_2<T extends d> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Item click listener. */
    public interface i {
        boolean a(int position);
    }

    /** Drag listener: a(from, to) may veto a move, b(from, to) reports it. */
    public interface k {
        boolean a(int fromPosition, int toPosition);

        void b(int fromPosition, int toPosition);

        void a(RecyclerView.ViewHolder holder, int actionState);
    }

    /** Swipe listener: c(position, direction) reports a swiped item; the listener removes it. */
    public interface l {
        void c(int position, int direction);

        void a(RecyclerView.ViewHolder holder, int actionState);
    }

    private List<T> items = new ArrayList<>();
    private final i clickListener;
    private final k moveListener;
    private final l swipeListener;
    private final ItemTouchCallback touchCallback = new ItemTouchCallback();
    private ItemTouchHelper touchHelper;
    private boolean longPressDrag;
    private boolean swipe;

    /**
     * stableIds is not used: the app always passes false, so items have no ids.
     */
    public b_2(List<T> items, Object listeners, boolean stableIds) {
        if (items != null) {
            this.items.addAll(items);
        }
        clickListener = listeners instanceof i ? (i) listeners : null;
        moveListener = listeners instanceof k ? (k) listeners : null;
        swipeListener = listeners instanceof l ? (l) listeners : null;
    }

    /** Replaces all items (null means none). */
    public void a(List<T> newItems) {
        items = new ArrayList<>();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public T e(int position) {
        return items.get(position);
    }

    public void k(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /** Long-press drag on or off. */
    public void b(boolean enabled) {
        longPressDrag = enabled;
    }

    /** Swipe on or off. */
    public b_2<T> c(boolean enabled) {
        swipe = enabled;
        return this;
    }

    public ItemTouchCallback o() {
        return touchCallback;
    }

    /** Called by the view holder when its row is clicked. */
    public boolean performItemClick(int position) {
        return clickListener != null && clickListener.a(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).f();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (T item : items) {
            if (item.f() == viewType) {
                return item.a(this, LayoutInflater.from(parent.getContext()), parent);
            }
        }
        throw new IllegalStateException("No item with view type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        items.get(position).a(this, holder, position, payloads);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        touchHelper.attachToRecyclerView(null);
        touchHelper = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /** Drags the items whose c() is true, swipes the items whose d() is true. */
    public class ItemTouchCallback extends ItemTouchHelper.Callback {

        private int swipeDirections = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

        /** Sets the swipe directions (ItemTouchHelper.LEFT, RIGHT, ...). */
        public void a(int directions) {
            swipeDirections = directions;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return longPressDrag;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return swipe;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return 0;
            }
            T item = items.get(position);
            int dragFlags = 0;
            if (item.c()) {
                dragFlags = eu.davidea.flexibleadapter.c.a_2.a(recyclerView.getLayoutManager()) == LinearLayoutManager.VERTICAL
                        ? ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        : ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
            int swipeFlags = item.d() ? swipeDirections : 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
            int from = holder.getAdapterPosition();
            int to = target.getAdapterPosition();
            if (moveListener != null && !moveListener.a(from, to)) {
                return false;
            }
            items.add(to, items.remove(from));
            notifyItemMoved(from, to);
            if (moveListener != null) {
                moveListener.b(from, to);
            }
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            if (swipeListener != null) {
                swipeListener.c(holder.getAdapterPosition(), direction);
            }
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
            super.onSelectedChanged(holder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && moveListener != null) {
                moveListener.a(holder, actionState);
            } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && swipeListener != null) {
                swipeListener.a(holder, actionState);
            }
        }

        @Override
        public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder holder,
                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && holder instanceof eu.davidea.a.b_2) {
                eu.davidea.a.b_2 flexibleHolder = (eu.davidea.a.b_2) holder;
                // The front view moves; the rear view on the side it uncovers shows behind it.
                setVisible(flexibleHolder.d(), dX > 0);
                setVisible(flexibleHolder.e(), dX < 0);
                getDefaultUIUtil().onDraw(canvas, recyclerView, flexibleHolder.c(), dX, dY, actionState, isCurrentlyActive);
            } else {
                super.onChildDraw(canvas, recyclerView, holder, dX, dY, actionState, isCurrentlyActive);
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            super.clearView(recyclerView, holder);
            if (holder instanceof eu.davidea.a.b_2) {
                getDefaultUIUtil().clearView(((eu.davidea.a.b_2) holder).c());
            }
        }

        private void setVisible(View view, boolean visible) {
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
