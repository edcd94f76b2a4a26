/*
 * Extends Throwable directly with no message or cause, so catch (e: Exception) misses it.
 */
package exception

class LogUploadException : Throwable()
