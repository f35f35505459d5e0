package teltavik.ua.com.apec.slideo.fragments;

import android.view.View;

/**
 * Forwards every click, with the clicked view unchanged, to ClipListFragment.access$1500 for its
 * fragment.
 */
final class ClipListClickListener implements     View.OnClickListener {
  private final ClipListFragment clipListFragment;

  private ClipListClickListener(ClipListFragment clipListFragment        ) {
    this.clipListFragment =  clipListFragment;
  }

  public static View.OnClickListener create(ClipListFragment clipListFragment        ) {
    return               new ClipListClickListener(clipListFragment);
  }

  @Override
  public void onClick(View view) {
    ClipListFragment.access$1500(clipListFragment, view);
  }
}
