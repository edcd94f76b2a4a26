/*
 * Pins down how toIntOrNull and toLongOrNull parse text. They accept an optional sign and digits
 * of either case in the given radix. They return null for empty, sign-only, padded, malformed or
 * out-of-range input, and they throw when the radix lies outside 2..36.
 */
package app.text

import org.junit.Assert.*
import org.junit.Test

class StringParsingTest {
    @Test
    fun intParsingTakesSignsAndRadixAndRejectsBadInput() {
        assertEquals(12, "12".toIntOrNull())
        assertEquals(12, "+12".toIntOrNull())
        assertEquals(-12, "-12".toIntOrNull())
        assertEquals(255, "fF".toIntOrNull(16))
        // In radix 36 the letter z is digit 35, so "-z" parses to -35.
        assertEquals(-35, "-z".toIntOrNull(36))
        for (bad in listOf("", "-", "+", " 1", "1 ", "1a", "*1")) assertNull(bad, bad.toIntOrNull())
        assertNull("2".toIntOrNull(2))
        assertEquals(Int.MAX_VALUE, "2147483647".toIntOrNull())
        assertEquals(Int.MIN_VALUE, "-2147483648".toIntOrNull())
        // A one followed by 31 zeros in radix 2 equals 2^31, which fits only as the negative
        // bound.
        assertEquals(Int.MIN_VALUE, "-10000000000000000000000000000000".toIntOrNull(2))
        for (over in listOf("2147483648", "+2147483648", "-2147483649", "99999999999", "-99999999999"))
            assertNull(over, over.toIntOrNull())
        // 0x80000000 is one more than Int.MAX_VALUE, so the result is null rather than a wrapped
        // negative value.
        assertNull("80000000".toIntOrNull(16))
        // An invalid radix is rejected with an exception, not with a null result.
        assertThrows(IllegalArgumentException::class.java) { "1".toIntOrNull(1) }
        assertThrows(IllegalArgumentException::class.java) { "1".toIntOrNull(37) }
    }

    @Test
    fun longParsingHasLongBounds() {
        assertEquals(-12L, "-12".toLongOrNull())
        assertEquals(2147483648L, "2147483648".toLongOrNull())
        assertEquals(Long.MAX_VALUE, "+9223372036854775807".toLongOrNull())
        assertEquals(Long.MIN_VALUE, "-9223372036854775808".toLongOrNull())
        assertEquals(Long.MAX_VALUE, "7fffffffffffffff".toLongOrNull(16))
        for (bad in listOf("", "-", "1.0", "9223372036854775808", "-9223372036854775809", "99999999999999999999"))
            assertNull(bad, bad.toLongOrNull())
        assertNull("8000000000000000".toLongOrNull(16))
        assertThrows(IllegalArgumentException::class.java) { "1".toLongOrNull(0) }
    }
}
