/*
 * Maps each Logger.Tree call to one android.util.Log level. Info and debug messages are formatted
 * first. An error is logged with the throwable's message as its text, and a throwable passed alone
 * goes out as a warning.
 */
package app.log

import android.util.Log

/**
 * Writes every call to android.util.Log, under the thread's tag when one is set.
 */
class LogcatTree : Logger.Tree() {

    private val currentTag: String
        get() = tag.get() ?: DEFAULT_TAG

    /**
     * Args are applied only when there are some, so a message with a stray % is logged as it
     * stands. A null message becomes the text "null".
     */
    private fun format(message: String?, args: Array<out Any?>): String =
            if (args.isEmpty()) "$message" else "$message".format(*args)

    override fun logInfo(message: String?, vararg args: Any?) {
        Log.i(currentTag, format(message, args))
    }

    override fun logError(throwable: Throwable?) {
        Log.e(currentTag, throwable?.message.toString(), throwable)
    }

    override fun logDebug(message: String?, vararg args: Any?) {
        Log.d(currentTag, format(message, args))
    }

    override fun logThrowable(throwable: Throwable?) {
        Log.w(currentTag, throwable)
    }

    companion object {
        private const val DEFAULT_TAG = "App"
    }
}
