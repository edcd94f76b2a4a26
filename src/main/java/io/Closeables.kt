/*
 * Closes a resource after its block ends. With no pending cause, a failure from close propagates.
 * Otherwise it is added as suppressed to the cause, so the original error stays primary.
 */
package io

import java.io.Closeable

object Closeables {
    @JvmStatic
    fun closeFinally(closeable: Closeable?, cause: Throwable?) = when {
        closeable == null -> Unit
        cause == null -> closeable.close()
        else ->
            try {
                closeable.close()
            } catch (closeException: Throwable) {
                cause.addSuppressed(closeException)
            }
    }
}
