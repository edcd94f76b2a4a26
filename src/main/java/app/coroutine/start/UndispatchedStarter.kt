@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine.start

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

object UndispatchedStarter {
    /**
     * Starts the given [block] with the given [receiver] and [completion]
     * immediately *in the caller's thread* until its first suspension.
     */
    fun <R, T> startUndispatched(
        block: suspend R.() -> T,
        receiver: R,
        completion: Continuation<T>
    ) {
        // Every later resume uses the returned continuation, so debug probes can track this
        // coroutine.
        val actualCompletion = probeCoroutineCreated(completion)
        val result = try {
            val context = completion.context
            // the completion's thread context is installed while the block runs
            val oldValue = updateThreadContext(context, null)
            try {
                // Undispatched starting in the caller's thread
                block.startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
            } finally {
                // This runs even when the block throws, so the caller's thread always gets its own
                // context back.
                restoreThreadContext(context, oldValue)
            }
        } catch (e: Throwable) {
            // the code above is "unsafe" and can throw an exception
            actualCompletion.resumeWithException(e)
            // Return here so completion is not resumed a second time below.
            return
        }
        // A non-suspended result means the block finished synchronously, so completion is resumed
        // here. Otherwise, the block resumes it later.
        if (result !== COROUTINE_SUSPENDED) {
            @Suppress("UNCHECKED_CAST")
            actualCompletion.resume(result as T)
        }
    }
}
