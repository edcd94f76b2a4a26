/*
 * Keeps a separate java.util.Random for each thread, created on that thread's first read of
 * random.
 */
package random

import java.util.Random

class RandomStorage : RandomProvider() {
    // one Random per thread
    private val implStorage = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    override val random: Random get() = implStorage.get()
}
