/*
 * Turns iterators and sequences into single-pass sequences and never wraps one already in a
 * ConstrainedSequence.
 */
package app.sequences

fun <T> Iterator<T>.asSequence(): Sequence<T> {
    return Sequence { this }.constrainOnce()
}

fun <T> Sequence<T>.constrainOnce(): Sequence<T> {
    return takeIf { it is ConstrainedSequence<T> } ?: ConstrainedSequence(this)
}
