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
import eu.davidea.flexibleadapter.utils.Utils;
import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * Copies the given items, takes the view type, view holder and binding from each item, and hands
 * drag and swipe to ItemTouchCallback. ItemTouchCallback reorders the copy and reports to
 * whichever listener interfaces the listeners object implements. Unlike the library, this stub has
 * no headers, filtering, selection or expandable items.
 */
public class FlexibleAdapter<T extends d> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Item click listener. */
    public interface OnItemClickListener {
        boolean onItemClick(int position);
    }

    /** Drag listener: shouldMoveItem(from, to) may veto a move, onItemMove(from, to) reports it. */
    public interface OnItemMoveListener {
        boolean shouldMoveItem(int fromPosition, int toPosition);

        void onItemMove(int fromPosition, int toPosition);

        void onActionStateChanged(RecyclerView.ViewHolder holder, int actionState);
    }

    /** Swipe listener: onItemSwipe(position, direction) reports a swiped item; the listener removes it. */
    public interface OnItemSwipeListener {
        void onItemSwipe(int position, int direction);

        void onActionStateChanged(RecyclerView.ViewHolder holder, int actionState);
    }

    private List<T> items = new ArrayList<>();
    private final OnItemClickListener clickListener;
    private final OnItemMoveListener moveListener;
    private final OnItemSwipeListener swipeListener;
    private final ItemTouchCallback touchCallback = new ItemTouchCallback();
    private ItemTouchHelper touchHelper;
    private boolean longPressDrag;
    private boolean swipe;

    /**
     * stableIds is not used: the app always passes false, so items have no ids.
     */
    public FlexibleAdapter(List<T> items, Object listeners, boolean stableIds) {
        if (items != null) {
            this.items.addAll(items);
        }
        clickListener = listeners instanceof OnItemClickListener ? (OnItemClickListener) listeners : null;
        moveListener = listeners instanceof OnItemMoveListener ? (OnItemMoveListener) listeners : null;
        swipeListener = listeners instanceof OnItemSwipeListener ? (OnItemSwipeListener) listeners : null;
    }

    /** Replaces all items (null means none). */
    public void updateDataSet(List<T> newItems) {
        items = new ArrayList<>();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /** Long-press drag on or off. */
    public void setLongPressDragEnabled(boolean enabled) {
        longPressDrag = enabled;
    }

    /** Swipe on or off. */
    public FlexibleAdapter<T> setSwipeEnabled(boolean enabled) {
        swipe = enabled;
        return this;
    }

    public ItemTouchCallback getItemTouchHelperCallback() {
        return touchCallback;
    }

    /** Called by the view holder when its row is clicked. */
    public boolean performItemClick(int position) {
        return clickListener != null && clickListener.onItemClick(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutRes();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (T item : items) {
            if (item.getLayoutRes() == viewType) {
                return item.createViewHolder(this, LayoutInflater.from(parent.getContext()), parent);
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
        items.get(position).bindViewHolder(this, holder, position, payloads);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Unlike the library, which creates its helper only when drag or swipe is first enabled,
        // this stub attaches one to every list; the longPressDrag and swipe flags keep it idle
        // until then.
        touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        touchHelper.attachToRecyclerView(null);
        touchHelper = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /** Drags the draggable items, swipes the swipeable ones. */
    public class ItemTouchCallback extends ItemTouchHelper.Callback {

        private int swipeDirections = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

        /** Sets the swipe directions (ItemTouchHelper.LEFT, RIGHT, ...). */
        public void setSwipeFlags(int directions) {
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
            if (item.isDraggable()) {
                // Only the orientation is checked, so a grid gets drag along one axis. The library
                // lets grid items drag in all four directions and turns off swipe for them.
                dragFlags = Utils.getOrientation(recyclerView.getLayoutManager()) == LinearLayoutManager.VERTICAL
                        ? ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        : ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
            int swipeFlags = item.isSwipeable() ? swipeDirections : 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
            int from = holder.getAdapterPosition();
            int to = target.getAdapterPosition();
            if (moveListener != null && !moveListener.shouldMoveItem(from, to)) {
                return false;
            }
            items.add(to, items.remove(from));
            notifyItemMoved(from, to);
            if (moveListener != null) {
                moveListener.onItemMove(from, to);
            }
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            if (swipeListener != null) {
                swipeListener.onItemSwipe(holder.getAdapterPosition(), direction);
            }
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
            super.onSelectedChanged(holder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && moveListener != null) {
                moveListener.onActionStateChanged(holder, actionState);
            } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && swipeListener != null) {
                swipeListener.onActionStateChanged(holder, actionState);
            }
        }

        @Override
        public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder holder,
                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && holder instanceof FlexibleViewHolder) {
                FlexibleViewHolder flexibleHolder = (FlexibleViewHolder) holder;
                // The front view moves; the rear view on the side it uncovers shows behind it.
                setVisible(flexibleHolder.getRearLeftView(), dX > 0);
                setVisible(flexibleHolder.getRearRightView(), dX < 0);
                getDefaultUIUtil().onDraw(canvas, recyclerView, flexibleHolder.getFrontView(), dX, dY, actionState, isCurrentlyActive);
            } else {
                super.onChildDraw(canvas, recyclerView, holder, dX, dY, actionState, isCurrentlyActive);
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            super.clearView(recyclerView, holder);
            if (holder instanceof FlexibleViewHolder) {
                getDefaultUIUtil().clearView(((FlexibleViewHolder) holder).getFrontView());
            }
        }

        private void setVisible(View view, boolean visible) {
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
