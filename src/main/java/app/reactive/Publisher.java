/*
 * Exposes a value as an RxJava Single that callers subscribe to.
 */
package app.reactive;

import io.reactivex.Single;

public interface Publisher<T> {
  Single<T> getPublisher();
}
