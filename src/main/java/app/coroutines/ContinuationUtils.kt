/*
 * Both hooks do nothing: one ignores the frame, one returns its argument.
 */
package app.coroutines

import kotlin.coroutines.Continuation

fun probeCoroutineResumed(frame: Continuation<*>) {}

fun <T> intrinsicCompletion(completion: Continuation<T>): Continuation<T> = completion
