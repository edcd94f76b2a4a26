/*
 * Pins range behaviour: empty ranges are equal whatever their bounds, IntRangeIterator walks from
 * its first value to its last by a positive or negative step and stops there, and coerceIn,
 * downTo, maxOf and minOf hold at their edges.
 */
package ranges

import org.junit.Assert.*
import org.junit.Test

class RangesTest {
    @Test
    fun emptyRangesAreEqualAndOthersCompareByBounds() {
        assertTrue(IntRange(1, 0).isEmpty())
        assertEquals(IntRange(1, 0), IntRange(5, 2))
        assertEquals(IntRange(1, 0).hashCode(), IntRange(5, 2).hashCode())
        assertEquals(IntRange(1, 3), IntRange(1, 3))
        assertNotEquals(IntRange(1, 3), IntRange(1, 4))
        // An empty range and the one-element range 1..1 differ.
        assertNotEquals(IntRange(1, 0), IntRange(1, 1))
        assertEquals(listOf(1, 2, 3), IntRange(1, 3).toList())
    }

    @Test
    fun iteratorWalksUpOrDownToEndThenThrows() {
        fun walk(it: IntRangeIterator) = buildList { while (it.hasNext()) add(it.nextInt()) }
        val up = IntRangeIterator(1, 3, 1)
        assertEquals(listOf(1, 2, 3), walk(up))
        // Once exhausted, nextInt throws instead of returning a value past the end.
        assertThrows(NoSuchElementException::class.java) { up.nextInt() }
        assertEquals(listOf(6, 4, 2), walk(IntRangeIterator(6, 2, -2)))
        assertFalse(IntRangeIterator(1, 0, 1).hasNext())
        // A step pointing away from the end yields nothing.
        assertFalse(IntRangeIterator(0, 1, -1).hasNext())
        // Ends after one value at Int.MAX_VALUE, where another step would overflow.
        assertEquals(listOf(Int.MAX_VALUE), walk(IntRangeIterator(Int.MAX_VALUE, Int.MAX_VALUE, 1)))
    }

    @Test
    fun coerceDownToAndMinMax() {
        assertEquals(1, 0.coerceIn(1, 3))
        assertEquals(2, 2.coerceIn(1, 3))
        assertEquals(3, 9.coerceIn(1, 3))
        assertEquals(4, 4.coerceIn(4, 4))
        // A minimum above the maximum throws rather than picking either bound.
        assertThrows(IllegalArgumentException::class.java) { 2.coerceIn(3, 1) }
        assertEquals(listOf(5, 4, 3, 2), (5 downTo 2).toList())
        assertTrue((2 downTo 5).isEmpty())
        assertEquals(3, maxOf(3, -1))
        assertEquals(-1, minOf(3, -1))
        assertEquals(Long.MAX_VALUE, maxOf(Long.MAX_VALUE, 0L))
        assertEquals(Long.MIN_VALUE, minOf(0L, Long.MIN_VALUE))
    }
}
