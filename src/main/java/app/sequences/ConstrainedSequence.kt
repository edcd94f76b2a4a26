/*
 * Makes a sequence single-pass: the first iterator() call atomically takes the wrapped sequence
 * and clears it, so every later call throws.
 */
package app.sequences

import java.util.concurrent.atomic.AtomicReference

internal class ConstrainedSequence<T>(sequence: Sequence<T>) : Sequence<T> {
    private val sequenceRef = AtomicReference(sequence)

    override fun iterator(): Iterator<T> {
        return sequenceRef.getAndSet(null)?.iterator()
            ?: throw IllegalStateException("This sequence can be consumed only once.")
    }
}
