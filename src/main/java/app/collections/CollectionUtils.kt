package app.collections

import java.util.Collections

/**
 * The result is a view over the list passed in, so later changes to that list still show through.
 */
object CollectionUtils {
    /**
     * Wraps the list so that it can't be changed through the result.
     */
    fun <T> toReadOnlyList(list: List<T>): List<T> = Collections.unmodifiableList(list)
}
