/*
 * Int and Long helpers for clamping to bounds, descending progressions and picking the larger or
 * smaller value through java.lang.Math.
 */
package ranges

/**
 * 値を[minimumValue]から[maximumValue]の範囲に収める.
 */
inline fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // Bounds are checked first, so inverted bounds throw even when the value fits; 5.coerceIn(1,
    // 3) returns 3.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

public infix fun Int.downTo(to: Int): IntProgression {
    // Step -1 makes 5 downTo 2 yield 5, 4, 3, 2; a larger target gives an empty progression.
    return IntProgression.fromClosedRange(this, to, -1)
}

/**
 * 大きい方を返す.
 */
inline fun maxOf(a: Long, b: Long): Long {
    return Math.max(a, b)
}

/**
 * 大きい方を返す.
 */
inline fun maxOf(a: Int, b: Int): Int {
    return Math.max(a, b)
}

/**
 * 小さい方を返す.
 */
inline fun minOf(a: Long, b: Long): Long {
    return Math.min(a, b)
}

/**
 * 小さい方を返す.
 */
inline fun minOf(a: Int, b: Int): Int {
    return Math.min(a, b)
}
