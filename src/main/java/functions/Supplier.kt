/*
 * Declares a zero-argument function type whose get produces an R value.
 */
package functions

interface Supplier<R> : Function<R> {
    public fun get(): R
}
