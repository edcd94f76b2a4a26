/*
 * Runs a chain of suspended frames, each linked to its caller through completion. resumeWith calls
 * invokeSuspend on the current frame and passes each finished Result up to the caller. This
 * continues until a frame suspends or a completion that is not a frame receives the result. The
 * same completion link also serves as callerFrame.
 */
package app.coroutines

import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

public abstract class BaseContinuationImpl(
    public val completion: Continuation<Any?>?
) : Continuation<Any?>, CoroutineStackFrame, Serializable {

    /**
     * Subclasses that support creation override this; the base version always throws.
     */
    public open fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")
    }

    override val callerFrame: CoroutineStackFrame?
        get() = completion as? CoroutineStackFrame

    final override fun resumeWith(result: Result<Any?>) {
        var current = this
        var param = result
        // Loops instead of calling the caller's resumeWith, so a deep chain of frames keeps the
        // call stack flat; each pass moves one frame outward.
        while (true) {
            probeCoroutineResumed(current)
            with(current) {
                // Resuming a frame whose completion is null throws NullPointerException here.
                val completion = completion!!
                val outcome: Result<Any?> =
                    try {
                        val outcome = invokeSuspend(param)
                        if (outcome === COROUTINE_SUSPENDED) return
                        Result.success(outcome)
                    } catch (exception: Throwable) {
                        Result.failure(exception)
                    }
                // Reached only after the frame has finished; a suspension returns above without
                // releasing.
                releaseIntercepted()
                if (completion is BaseContinuationImpl) {
                    current = completion
                    param = outcome
                } else {
                    completion.resumeWith(outcome)
                    return
                }
            }
        }
    }

    protected abstract fun invokeSuspend(result: Result<Any?>): Any?

    protected open fun releaseIntercepted() {
    }

    override val stackTraceElement: StackTraceElement?
        get() = getStackTraceElement(this)

    public override fun toString(): String =
        "Continuation at ${stackTraceElement ?: this::class.java.name}"
}
