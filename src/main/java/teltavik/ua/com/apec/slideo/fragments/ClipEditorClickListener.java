package teltavik.ua.com.apec.slideo.fragments;

import android.view.View;

/**
 * Forwards every click, with the clicked view unchanged, to ClipEditorFragment.access$1500 for its
 * fragment.
 */
final class ClipEditorClickListener implements       View.OnClickListener {
  private final ClipEditorFragment clipEditorFragment;

  private ClipEditorClickListener(ClipEditorFragment clipEditorFragment) {
    this.clipEditorFragment = clipEditorFragment;
  }

  public static View.OnClickListener create(ClipEditorFragment clipEditorFragment) {
    return new ClipEditorClickListener(clipEditorFragment);
  }

  @Override
  public void onClick(View view) {
    ClipEditorFragment.access$1500(clipEditorFragment, view);
  }
}
