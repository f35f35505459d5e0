/*
 * Looks up a ClipListFragment's recycler view and floating action button by resource id in an
 * inflated view and assigns them to its fields. unbind only drops the fragment reference and
 * leaves both fields set.
 */
package teltavik.ua.com.apec.slideo.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;

import teltavik.ua.com.apec.slideo.R;

public class ClipListFragment_ViewBinding implements Unbinder
{
    private ClipListFragment target;

    public ClipListFragment_ViewBinding(ClipListFragment target, View source)
    {
        this.target = target;

        // The lookup fails if the id is missing from source or the view has another type; the
        // quoted field name labels that failure.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    }

    @Override
    public void unbind()
    {
        target = null;
    }
}
