/*
 * A frame whose context is always EmptyCoroutineContext; construction throws
 * IllegalArgumentException if a non-null completion carries any other context.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal abstract class RestrictedContinuationImpl(completion: Continuation<Any?>?) : BaseContinuationImpl(completion) {

    init {
        if (completion != null)
            require(completion.context === EmptyCoroutineContext) { "Coroutines with restricted suspension must have EmptyCoroutineContext" }
    }

    public override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
