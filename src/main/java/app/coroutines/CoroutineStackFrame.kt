/*
 * Lets frames be walked caller by caller, each with its source position.
 */
package app.coroutines

interface CoroutineStackFrame {
    val callerFrame: CoroutineStackFrame?
    val stackTraceElement: StackTraceElement?
}
