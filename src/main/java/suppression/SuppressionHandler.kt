/*
 * Attaches exception to cause using Throwable.addSuppressed; open so subclasses can override it.
 */
package suppression

import app.exception.ThrowableSuppressor

open class SuppressionHandler :
    ThrowableSuppressor() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }
}
