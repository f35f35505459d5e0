package teltavik.ua.com.apec.slideo.fragments;

/**
 * Holds its fragment and passes each value, cast to CharSequence, to
 * ClipEditorFragment.access$1600.
 */
final class CharSequenceConsumer implements     a.a.d.d {
  private final ClipEditorFragment fragment;

  private    CharSequenceConsumer(ClipEditorFragment fragment   ) {
    this.fragment = fragment;
  }

  public static a.a.d.d create(ClipEditorFragment fragment) {
    return new CharSequenceConsumer(fragment);
  }

  @Override
  public void a(Object text) {
    ClipEditorFragment.access$1600(fragment, (CharSequence) text);
  }
}
