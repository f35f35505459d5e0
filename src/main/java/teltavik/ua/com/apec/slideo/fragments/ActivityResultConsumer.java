package teltavik.ua.com.apec.slideo.fragments;

/**
 * Stateless singleton; each value is cast to rx_activity_result2.f and handed to
 * ClipEditorFragment.access$1700.
 */
final class              ActivityResultConsumer         implements               a.a.d.d {
  private static final ActivityResultConsumer INSTANCE = new                 ActivityResultConsumer(   );

  private ActivityResultConsumer() {
  }

  public static a.a.d.d getInstance() {
    return INSTANCE;
  }

  @Override
  public void a(Object result) {
    ClipEditorFragment.access$1700((rx_activity_result2.f) result);
  }
}
