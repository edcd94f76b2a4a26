/*
 * Gets a Randomness by asking a new ThrowableSuppressor for one.
 */
package app.exception

import random.Randomness

object RandomnessFactory {
    fun create(): Randomness = ThrowableSuppressor().createRandom()
}
