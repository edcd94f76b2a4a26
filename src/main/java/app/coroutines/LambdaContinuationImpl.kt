/*
 * A frame that also exposes its arity; when built without a completion, toString renders it as a
 * lambda rather than as a continuation.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

internal abstract class LambdaContinuationImpl(
    override val arity: Int,
    completion: Continuation<Any?>?
) : ContextContinuationImpl(completion), FunctionBase<Any?> {

    override fun toString(): String {
        return if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
    }
}
