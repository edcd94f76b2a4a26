/*
 * Copies a collection into arrays without trusting size: toArray fills a new Object array,
 * toArrayInto reuses the caller's array when it is large enough. Both read the iterator one
 * element at a time, grow the array by half when more elements arrive than size promised, and trim
 * or null-mark the array when fewer arrive.
 */
package support

import java.util.Arrays

/** 空のコレクション用の共有配列。 */
private val EMPTY: Array<Any?> = arrayOfNulls(0)

fun Collection<*>.toArray(): Array<Any?> {
    val size = size
    if (size == 0) return EMPTY
    val it = iterator()
    // An iterator that yields nothing despite a nonzero size also gets the shared empty array.
    if (!it.hasNext()) return EMPTY
    var result: Array<Any?> = arrayOfNulls(size)
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            // array is full: done if the iterator is exhausted, otherwise grow by half
            if (!it.hasNext()) return result
            // ushr binds looser than arithmetic, so a full array of 10 grows to (31) ushr 1 = 15.
            var i1 = result.size * 3 + 1 ushr 1
            // If the growth overflows to no larger than i, capacity is capped at Int.MAX_VALUE -
            // 2, and a full array already at that cap throws OutOfMemoryError.
            if (i1 <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                i1 = Int.MAX_VALUE - 2
            }
            result = Arrays.copyOf(result, i1)
        } else {
            // Fewer elements than size: only the i filled slots are kept, e.g. size 5 with 3
            // elements gives length 3.
            if (!it.hasNext()) return Arrays.copyOf(result, i)
        }
    }
}

fun <T> Collection<*>.toArrayInto(array: Array<T>): Array<T> {
    val size = size
    if (size == 0) {
        // A null at index 0 tells the caller that no elements were written.
        if (array.isNotEmpty()) array[0] = null as T
        return array
    }
    val it = iterator()
    if (!it.hasNext()) {
        if (array.isNotEmpty()) array[0] = null as T
        return array
    }

    var result: Array<T> = if (size <= array.size) {
        array
    } else {
        // The new array keeps the runtime component type of the caller's array, so the cast to
        // Array<T> holds.
        java.lang.reflect.Array.newInstance(array::class.java.componentType, size) as Array<T>
    }

    var i = 0
    while (true) {
        result[i++] = it.next() as T
        if (i >= result.size) {
            // array is full: done if the iterator is exhausted, otherwise grow by half
            if (!it.hasNext()) return result;
            var i1 = result.size * 3 + 1 ushr 1
            if (i1 <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError();
                i1 = Int.MAX_VALUE - 2
            }
            result = Arrays.copyOf(result, i1) as Array<T>
        } else {
            if (!it.hasNext()) {
                // array already has capacity to hold all elements of the collection
                if (result === array) {
                    array[i] = null as T // null-terminate
                } else {
                    // A freshly allocated array is trimmed to exactly the i elements read.
                    result = Arrays.copyOf(result, i) as Array<T>
                }
                return result
            }
        }
    }
}
