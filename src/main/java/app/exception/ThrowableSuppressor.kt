/*
 * Adds one throwable to another's suppressed list through a reflective lookup of
 * Throwable.addSuppressed, and creates new RandomStorage instances. Both methods are open, so
 * subclasses can replace either behaviour.
 */
package app.exception

import java.lang.reflect.Method
import random.RandomStorage
import random.Randomness

open class ThrowableSuppressor {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // The safe call makes this a no-op when the lookup found no matching method.
        AddSuppressedHolder.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createRandom(): Randomness {
        return RandomStorage()
    }

    private object AddSuppressedHolder {
        val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            it.name == "addSuppressed" &&
                    it.parameterTypes.single() == Throwable::class.java
        }

        val getSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            it.name == "getSuppressed"
        }
    }
}
