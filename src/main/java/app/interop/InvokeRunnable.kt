package app.interop

import io.reactivex.functions.Action

/**
 * Implements [Action] with the given lambda [action].
 */
private class InvokeRunnable(private val action: () -> Any?) : Action {
    /**
     * The lambda's result is dropped, because run returns nothing.
     */
    override fun run() {
        action()
    }
}
