/*
 * Combines IndexedSource's index lookup with RxJava's Disposable contract in one type.
 */
package app.reactive;

public interface CompositeSource<T> extends IndexedSource<T>, io.reactivex.disposables.Disposable { }
