package teltavik.ua.com.apec.slideo.fragments;

import teltavik.ua.com.apec.slideo.models.Clip;

/**
 * Stateless, so one shared instance serves all callers; input must be a Clip.
 */
final class ClipMapper implements     b.b.a_2 {
  private static final ClipMapper INSTANCE = new   ClipMapper();

  private ClipMapper() {
  }

  public static b.b.a_2 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object a(Object clip) {
    return ClipListFragment.access$1100((Clip) clip);
  }
}
