package random

import java.util.Random

/**
 * A Randomness that draws from the java.util.Random the subclass hands out.
 */
abstract class RandomProvider : Randomness() {
    abstract val random: Random

    /**
     * Each call draws from the current value of random, so the subclass decides whether one Random
     * is reused.
     */
    override fun nextInt(): Int = random.nextInt()
}
