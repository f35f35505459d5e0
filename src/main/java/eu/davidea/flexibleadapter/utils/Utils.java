/*
 * Static helpers that read orientation, span count and visible item positions from a RecyclerView
 * LayoutManager by branching on its concrete type. Linear and grid managers are read through
 * LinearLayoutManager, which GridLayoutManager extends, while staggered grids are read through
 * StaggeredGridLayoutManager, whose per-span results are reduced to the first span's value.
 */
package eu.davidea.flexibleadapter.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public final class Utils {

	/**
	 * Holds the same value as RecyclerView.NO_POSITION.
	 */
	public static int NO_POSITION = RecyclerView.NO_POSITION;

	/**
	 * Gets the orientation value from the LayoutManager specified.
	 */
	public static int getOrientation(RecyclerView.LayoutManager lm) {
		// GridLayoutManager also passes the first test. Any other manager, or null, yields 0.
		return lm instanceof LinearLayoutManager
				? ((LinearLayoutManager) lm).getOrientation()
				: lm instanceof StaggeredGridLayoutManager
				? ((StaggeredGridLayoutManager) lm).getOrientation()
				: 0;
	}

	public static String getClassName(Object obj) {
		return obj.getClass().getSimpleName();
	}

	/**
	 * Returns the span count of the LayoutManager, 1 if it has no spans.
	 */
	public static int getSpanCount(RecyclerView.LayoutManager lm) {
		// A plain LinearLayoutManager, any other manager, or null yields 1.
		return lm instanceof GridLayoutManager
				? ((GridLayoutManager) lm).getSpanCount()
				: lm instanceof StaggeredGridLayoutManager
				? ((StaggeredGridLayoutManager) lm).getSpanCount()
				: 1;
	}

	public static int findFirstCompletelyVisibleItemPosition(RecyclerView.LayoutManager lm) {
		// Passing null lets StaggeredGridLayoutManager allocate an array with one entry per span,
		// and only span 0 is read. Any manager that is not staggered must be a
		// LinearLayoutManager, or the cast throws ClassCastException.
		return lm instanceof StaggeredGridLayoutManager
				? ((StaggeredGridLayoutManager) lm).findFirstCompletelyVisibleItemPositions(null)[0]
				: ((LinearLayoutManager) lm).findFirstCompletelyVisibleItemPosition();

	}

	public static int findFirstVisibleItemPosition(RecyclerView.LayoutManager lm) {
		return lm instanceof StaggeredGridLayoutManager
				? ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null)[0]
				: ((LinearLayoutManager) lm).findFirstVisibleItemPosition();

	}

	public static int findLastCompletelyVisibleItemPosition(RecyclerView.LayoutManager lm) {
		return lm instanceof StaggeredGridLayoutManager
				? ((StaggeredGridLayoutManager) lm).findLastCompletelyVisibleItemPositions(null)[0]
				: ((LinearLayoutManager) lm).findLastCompletelyVisibleItemPosition();

	}

	public static int findLastVisibleItemPosition(RecyclerView.LayoutManager lm) {
		return lm instanceof StaggeredGridLayoutManager
				? ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)[0]
				: ((LinearLayoutManager) lm).findLastVisibleItemPosition();

	}
}
