/*
 * Extends Throwable, not Exception, and keeps the wrapped throwable reachable through cause.
 */
package exception

class LogWrapperException(cause: Throwable) : Throwable(cause)
