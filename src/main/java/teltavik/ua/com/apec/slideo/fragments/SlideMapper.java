package teltavik.ua.com.apec.slideo.fragments;

import teltavik.ua.com.apec.slideo.models.Slide;

/**
 * Holds no state, so one shared instance serves every caller; input must be a Slide.
 */
final class SlideMapper implements b.b.a_2   {
  private static final SlideMapper   INSTANCE = new           SlideMapper(  );

  private SlideMapper() {
  }

  public static   b.b.a_2 getInstance() {
    return         INSTANCE;
  }

  @Override
  public Object a(Object slide) {
    return ClipEditorFragment.access$1100((Slide) slide);
  }
}
