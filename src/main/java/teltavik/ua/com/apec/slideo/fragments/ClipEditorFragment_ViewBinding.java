/*
 * Looks up ClipEditorFragment's recycler view and add button by id in an inflated view and assigns
 * them to its fields. unbind() clears them again, which ButterKnife.bind relies on.
 */
package teltavik.ua.com.apec.slideo.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;

import teltavik.ua.com.apec.slideo.R;

public class ClipEditorFragment_ViewBinding implements Unbinder {
  private ClipEditorFragment target;

  public ClipEditorFragment_ViewBinding(ClipEditorFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mFabAdd = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFabAdd'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ClipEditorFragment target = this.target;
    // Nulling target before clearing the fields makes unbind single-use. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mFabAdd = null;
  }
}
