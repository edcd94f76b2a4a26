package app.interop

import io.reactivex.functions.Consumer

/**
 * Implements [Consumer] with the given lambda [callback].
 */
private class InvokeConsumer<T>(private val callback: (T) -> Any?) : Consumer<T> {
    override fun accept(t: T) {
        // Whatever the callback returns is ignored, so any lambda fits.
        callback(t)
    }

}
