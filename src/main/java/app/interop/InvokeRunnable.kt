package app.interop

import io.reactivex.functions.Action as a_2

/**
 * Implements [a_2] with the given lambda [action].
 */
private class InvokeRunnable(private val action: () -> Any?) : a_2 {
    /**
     * The lambda's result is dropped, because run returns nothing.
     */
    override fun run() {
        action()
    }
}
