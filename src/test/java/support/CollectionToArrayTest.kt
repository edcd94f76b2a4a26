/*
 * Checks toArray and toArrayInto against collections that report a wrong size, via Guessed. The
 * result must follow what the iterator yields, not size; toArrayInto must fill and return the
 * given array when the items fit, null the slot after the last item, and otherwise return a new
 * array of the same runtime type, leaving the given one untouched.
 */
package support

import org.junit.Assert.*
import org.junit.Test

class CollectionToArrayTest {
    /** A collection whose size is only a guess: it iterates items but reports [size]. */
    private class Guessed(private val items: List<String>, override val size: Int) : AbstractCollection<String>() {
        override fun iterator() = items.iterator()
    }

    private val abc = listOf("a", "b", "c")

    @Test
    fun toArrayHoldsExactlyWhatTheIteratorGives() {
        assertArrayEquals(arrayOf("a", "b", "c"), abc.toArray())
        assertEquals(0, emptyList<String>().toArray().size)
        // Reported sizes 1 and 2 are too small, and 4 and 2 below too large; each result still has
        // the iterated count.
        assertArrayEquals(arrayOf("a", "b", "c"), Guessed(abc, 1).toArray())
        assertArrayEquals(arrayOf("a", "b", "c"), Guessed(abc, 2).toArray())
        assertArrayEquals(arrayOf("a"), Guessed(listOf("a"), 4).toArray())
        assertEquals(0, Guessed(emptyList(), 2).toArray().size)
    }

    @Test
    fun toArrayIntoReusesLargeArraysAndAllocatesOthers() {
        val large = arrayOf("x", "x", "x", "x", "x")
        assertSame(large, abc.toArrayInto(large))
        // Index 3, just past c, is nulled; index 4 keeps its x.
        assertArrayEquals(arrayOf("a", "b", "c", null, "x"), large)

        val exact = arrayOfNulls<String>(3)
        assertSame(exact, abc.toArrayInto(exact))
        // An exact fit leaves no slot to null.
        assertArrayEquals(arrayOf("a", "b", "c"), exact)

        val small = arrayOf("x")
        val grown = abc.toArrayInto(small)
        // The grown array keeps the String[] type of the one passed in.
        assertEquals(Array<String>::class.java, grown.javaClass)
        assertArrayEquals(arrayOf("a", "b", "c"), grown)
        assertArrayEquals(arrayOf("x"), small)
        assertArrayEquals(arrayOf("a", "b", "c"), Guessed(abc, 1).toArrayInto(arrayOf("x")))
        // One item fits in two slots, so the slot after it gets the null.
        assertArrayEquals(arrayOf("a", null), Guessed(listOf("a"), 2).toArrayInto(arrayOf("x", "y")))

        val kept = arrayOf("x", "y")
        assertSame(kept, emptyList<String>().toArrayInto(kept))
        // Empty input nulls slot 0 only.
        assertArrayEquals(arrayOf(null, "y"), kept)
    }
}
