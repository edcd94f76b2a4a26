/*
 * Gives a frame a coroutine context and a cached intercepted wrapper. intercepted() asks the
 * context's interceptor once and keeps the result. The resume loop calls releaseIntercepted()
 * after the frame finishes, and it hands that wrapper back.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

internal abstract class ContextContinuationImpl(
    completion: Continuation<Any?>?,
    private val storedContext: CoroutineContext?
) : BaseContinuationImpl(completion) {

    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    override val context: CoroutineContext
        get() = storedContext!!

    /**
     * Not serialized, so a deserialized frame starts with null and intercepts again.
     */
    @Transient
    private var intercepted: Continuation<Any?>? = null

    override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        // Non-null afterwards, so a later intercepted() returns this marker instead of asking the
        // interceptor.
        this.intercepted = ReleasedContinuation
    }

    // Lazily asks the context's interceptor to wrap this continuation and caches the result.
    fun intercepted(): Continuation<Any?> =
        intercepted
            ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this)
                .also { intercepted = it }
}
