/*
 * Declares a three-parameter function type with result R and no members of its own.
 */
package functions

interface TernaryFunction<P1, P2, P3, R> : Function<R>
