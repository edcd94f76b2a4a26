/*
 * Redeclares call() without a throws clause, so callers need no checked-exception handling.
 */
package app.reactive;

import java.util.concurrent.Callable;

public interface CallableSource<T> extends Callable<T> {

  @Override
  T call();

}
