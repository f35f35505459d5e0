package teltavik.ua.com.apec.slideo.fragments;

/**
 * Stateless singleton; each value must be a Throwable or the cast fails.
 */
final class ErrorConsumer implements    a.a.d.d {
  private static final ErrorConsumer INSTANCE = new   ErrorConsumer();

  private ErrorConsumer() {
  }

  public    static a.a.d.d getInstance() {
    return INSTANCE;
  }

  @Override
  public  void  a(Object error) {
    c.a.a_2.a( (Throwable      ) error              );
  }
}
