package app.reactive;

import io.reactivex.l_2;

/**
 * Exposes the stream a subscriber attaches to; implementations decide whether it is hot or cold.
 */
public interface Publisher<T> {
  l_2<T> getPublisher();
}
