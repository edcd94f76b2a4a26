package app.interop

import io.reactivex.functions.Consumer as f_2

/**
 * Implements [f_2] with the given lambda [callback].
 */
private class InvokeConsumer<T>(private val callback: (T) -> Any?) : f_2<T> {
    override fun accept(t: T) {
        // Whatever the callback returns is ignored, so any lambda fits.
        callback(t)
    }

}
