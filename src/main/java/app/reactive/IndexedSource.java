/*
 * Extends Holder with a lookup that maps an int index to an int.
 */
package app.reactive;

public interface IndexedSource<T> extends Holder<T> {

  int getItem(int index);

}
