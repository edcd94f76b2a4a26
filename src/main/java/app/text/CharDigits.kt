package app.text

/**
 * Returns the radix, or throws when it is outside 2..36.
 */
internal fun checkRadix(radix: Int): Int {
    // MIN_RADIX is 2 and MAX_RADIX is 36. Character.digit would quietly give -1 for a bad radix,
    // while this throws.
    if (radix !in Character.MIN_RADIX..Character.MAX_RADIX) {
        throw IllegalArgumentException("radix $radix was not in valid range ${Character.MIN_RADIX}..${Character.MAX_RADIX}")
    }
    // Returning the radix lets a caller check it and use it in one expression.
    return radix
}

/**
 * The value of the digit in the radix, or -1 when the char is not one.
 */
internal fun digitOf(char: Char, radix: Int): Int = Character.digit(char.code, radix)
