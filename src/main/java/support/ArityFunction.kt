/*
 * Function type that reports its number of parameters through arity.
 */
package support

interface ArityFunction<R> : Function<R> {
    public val arity: Int
}
