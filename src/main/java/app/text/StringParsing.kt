package app.text

public fun String.toIntOrNull(): Int? = toIntOrNull(10)

/**
 * Parses an optional sign and digits; returns null for empty input, a lone sign, a bad digit or
 * overflow instead of throwing.
 */
public fun String.toIntOrNull(radix: Int): Int? {
    checkRadix(radix)

    val length = this.length
    if (length == 0) return null

    var start = 0
    val limit: Int
    // First overflow bound; replaced by limit / radix once the result passes it
    val limitForMaxRadix = -Int.MAX_VALUE / 36
    var radixLimit = limitForMaxRadix

    val firstChar = this[0]
    // Any char below '0' other than '+' or '-', such as a space, returns null.
    if (firstChar < '0') { // Possible leading '+' or '-'
        if (length == 1) return null
        start = 1
        if (firstChar == '-') {
            // Negatives reach Int.MIN_VALUE, one past -Int.MAX_VALUE, which is why digits
            // accumulate downward.
            limit = Int.MIN_VALUE
        } else if (firstChar == '+') {
            limit = -Int.MAX_VALUE
        } else {
            return null
        }
    } else {
        limit = -Int.MAX_VALUE
    }

    var index = start
    var multmin: Int
    var result = 0
    while(index < length) {
        val digit = digitOf(this[index++], radix)
        if (digit < 0) return null

        // Check for multiplication overflow
        if (result < radixLimit) {
            if (radixLimit == limitForMaxRadix) {
                // E.g. radix 10 and limit -Int.MAX_VALUE give -214748364; a result below that
                // overflows when multiplied.
                radixLimit = limit / radix
                if (result < radixLimit) {
                    return null // Result will overflow no matter what we do after this point.
                }
            }
            else {
                return null
            }
        }

        multmin = result * radix
        // Check for addition overflow.
        if (multmin < limit + digit) {
            return null
        }

        result = multmin - digit
    }

    // The result is accumulated as a negative number
    return if (firstChar == '-') {
        result
    } else {
        -result
    }
}

public fun String.toLongOrNull(): Long? {
    return toLongOrNull(10)
}

/**
 * Same algorithm as the Int version, with Long bounds.
 */
public fun String.toLongOrNull(radix: Int): Long? {
    checkRadix(radix)

    val length = this.length
    if (length == 0) return null

    var start = 0
    val limit: Long
    // First overflow bound; replaced by limit / radix once the result passes it
    val limitForMaxRadix = -Long.MAX_VALUE / 36
    var radixLimit = limitForMaxRadix

    val firstChar = this[0]
    if (firstChar < '0') { // Possible leading '+' or '-'
        if (length == 1) return null
        start = 1
        if (firstChar == '-') {
            limit = Long.MIN_VALUE
        } else if (firstChar == '+') {
            limit = -Long.MAX_VALUE
        } else {
            return null
        }
    } else {
        limit = -Long.MAX_VALUE
    }

    var index = start
    var multmin: Long
    var result = 0L
    while(index < length) {
        val digit = digitOf(this[index++], radix)
        if (digit < 0) return null

        // Check for multiplication overflow
        if (result < radixLimit) {
            if (radixLimit == limitForMaxRadix) {
                radixLimit = limit / radix
                if (result < radixLimit) {
                    return null // Result will overflow no matter what we do after this point.
                }
            }
            else {
                return null
            }
        }

        multmin = result * radix
        // Check for addition overflow.
        if (multmin < limit + digit) {
            return null
        }

        result = multmin - digit
    }

    // The result is accumulated as a negative number
    return if (firstChar == '-') {
        result
    } else {
        -result
    }
}
