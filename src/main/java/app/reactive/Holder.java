package app.reactive;

/**
 * Marks a source of items of type T.
 */
public interface Holder<T> { }
