/*
 * Declares a two-argument function type that can be called as p(a, b).
 */
package functions

interface BinaryFunction<P1, P2, R> : Function<R> {
    public operator fun invoke(p1: P1, p2: P2): R
}
