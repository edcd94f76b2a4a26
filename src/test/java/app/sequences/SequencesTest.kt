/*
 * Checks standard Kotlin sequence behaviour: a sequence over an iterator, or one wrapped by
 * constrainOnce, can be iterated only once, and collecting keeps the element order and any
 * duplicates.
 */
package app.sequences

import org.junit.Assert.*
import org.junit.Test

class SequencesTest {
    @Test
    fun iteratorSequenceAndConstrainedSequenceGiveOnePassOnly() {
        val once = listOf(1, 2).iterator().asSequence()
        assertEquals(listOf(1, 2), once.toList())
        // The iterator-backed sequence was used up by toList, so asking it for another iterator
        // throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { once.iterator() }
        // The sequence is already single-use, so constrainOnce returns it unchanged instead of
        // wrapping it again.
        assertSame(once, once.constrainOnce())

        val constrained = sequenceOf(3).constrainOnce()
        assertEquals(listOf(3), constrained.toList())
        assertThrows(IllegalStateException::class.java) { constrained.toList() }
    }

    @Test
    fun collectingKeepsOrderAndDuplicatesAndGivesReadOnlyList() {
        val target = mutableListOf(0)
        assertSame(target, sequenceOf(2, 1, 2).toCollection(target))
        assertEquals(listOf(0, 2, 1, 2), target)

        val list = sequenceOf("a", "b").toList()
        assertEquals(listOf("a", "b"), list)
        assertThrows(UnsupportedOperationException::class.java) { (list as MutableList<String>).add("c") }
    }
}
