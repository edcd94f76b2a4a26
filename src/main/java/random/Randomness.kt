/*
 * Abstract int source whose companion acts as a default instance, forwarding every nextInt call to
 * one object made by RandomnessFactory.
 */
package random

import app.exception.RandomnessFactory
import java.io.Serializable

abstract class Randomness() {
    abstract fun nextInt(): Int

    companion object DefaultImpl : Randomness(), Serializable {
        private val instance: Randomness = RandomnessFactory.create()

        override fun nextInt(): Int {
            return instance.nextInt()
        }
    }
}
