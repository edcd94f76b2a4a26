@file:OptIn(InternalCoroutinesApi::class)

package app.coroutine.start

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

object CancellableStarter {
    /**
     * Intercepts the given [continuation] and resumes it with [Unit] in a cancellable way.
     * An exception thrown while doing so resumes [completion] with it.
     */
    fun startCoroutineCatching(continuation: Continuation<Unit>, completion: Continuation<*>) {
        try {
            // The continuation is wrapped by the context's interceptor, so the resume may be
            // dispatched to another thread and checks for cancellation first.
            continuation.intercepted().resumeCancellableWith(Result.success(Unit))
        } catch (e: Throwable) {
            // A failure while intercepting or resuming goes to completion, not to the caller.
            completion.resumeWithException(e)
        }
    }

    /**
     * Creates [Continuation] of the given [block] with the given [receiver] and [completion],
     * intercepts it and resumes it in a cancellable way.
     * An exception thrown while doing so resumes [completion] with it.
     */
    fun <R, T> startCancellable(
        block: suspend R.() -> T,
        receiver: R,
        completion: Continuation<T>,
        onCancellation: ((cause: Throwable) -> Unit)? = null
    ) {
        try {
            // It is created unintercepted so that it is intercepted only once, here.
            block.createCoroutineUnintercepted(receiver, completion).intercepted()
                .resumeCancellableWith(Result.success(Unit), onCancellation)
        } catch (e: Throwable) {
            // Errors from creation or from the first resume end the coroutine through completion.
            completion.resumeWithException(e)
        }
    }
}
