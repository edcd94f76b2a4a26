/*
 * Returns the calling thread's ThreadLocalRandom each time random is read.
 */
package braleto

import random.RandomProvider
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : RandomProvider() {
    override val random: Random get() = ThreadLocalRandom.current()
}
