package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * Held by a frame whose intercepted continuation was released; any use of it fails.
 */
internal object ReleasedContinuation : Continuation<Any?> {
    /**
     * Reading the context throws too, so any use of a released frame fails loudly.
     */
    override val context: CoroutineContext
        get() = error("This continuation is already complete")

    override fun resumeWith(result: Result<Any?>) {
        error("This continuation is already complete")
    }

    /**
     * Unlike the other members, toString doesn't throw, so the object can still be logged.
     */
    override fun toString(): String = "This continuation is already complete"
}
