/*
 * Copies a sequence's items in iteration order, either into a given collection or into a new
 * ArrayList, which toList then passes to CollectionUtils.
 */
package app.sequences

import app.collections.CollectionUtils

fun <T, C : MutableCollection<in T>> Sequence<T>.toCollection(destination: C): C {
    for (item in this) {
        destination.add(item)
    }

    return destination
}

fun <T> Sequence<T>.toList(): List<T> {
    return with(toMutableList()) { CollectionUtils.toReadOnlyList(this) }
}

fun <T> Sequence<T>.toMutableList(): List<T> {
    return ArrayList<T>().also { sequence -> toCollection(sequence) }
}
