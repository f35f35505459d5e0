/*
 * A single shared RxJava consumer that logs each error it receives at debug level through Timber,
 * casting the value to Throwable first.
 */
package teltavik.ua.com.apec.slideo.fragments;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

final class ErrorConsumer implements Consumer {
  private static final ErrorConsumer INSTANCE = new ErrorConsumer();

  private ErrorConsumer() {
  }

  public static Consumer getInstance() {
    return INSTANCE;
  }

  @Override
  public void accept(Object error) {
    Timber.d((Throwable) error);
  }
}
