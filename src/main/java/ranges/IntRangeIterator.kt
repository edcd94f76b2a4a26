/*
 * Yields values from start toward end by step, ending with end itself, then reports no further
 * elements.
 */
package ranges

import java.util.NoSuchElementException

class IntRangeIterator(start: Int, private val end: Int, private val step: Int) : IntIterator() {
    /**
     * A start already past end in the step's direction makes the iterator empty from the outset.
     */
    private var hasNextFlag = if (step > 0) start <= end else start >= end
    private var next = if (hasNextFlag) start else end

    override fun hasNext(): Boolean {
        return hasNextFlag
    }

    override fun nextInt(): Int {
        val value: Int = next
        // Returning end clears the flag, so 1 to 3 step 1 yields 1, 2, 3 and a fourth call throws.
        if (value == end) {
            if (!hasNextFlag)
                throw NoSuchElementException()
            hasNextFlag = false
        } else {
            next += step
        }
        return value
    }
}
