@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.jvm.internal.DebugMetadata

/**
 * Builds the frame's stack trace element from the DebugMetadata the compiler puts on a suspend
 * lambda or function class: its class (prefixed with the module name, when there is one), method,
 * file and the line of the current suspension point. Null without metadata.
 */
fun getStackTraceElement(frame: BaseContinuationImpl): StackTraceElement? {
    // Without this annotation there is nothing to describe, so the result is null.
    val debugMetadata = frame.javaClass.getAnnotation(DebugMetadata::class.java) ?: return null
    val label = getLabel(frame)
    // The label is less than zero before the first suspension or when no label field is found.
    // Otherwise it indexes lineNumbers, e.g. a stored label of 2 gives lineNumbers[1].
    val lineNumber = if (label < 0) -1 else debugMetadata.lineNumbers[label]
    val moduleName = CoroutineNameResolver.getModuleName(frame)
    // With a module name, the class reads like "app/demo.Job".
    val moduleAndClass = if (moduleName == null) debugMetadata.className else "$moduleName/${debugMetadata.className}"
    return StackTraceElement(moduleAndClass, debugMetadata.methodName, debugMetadata.sourceFile, lineNumber)
}

/**
 * The index of the suspension point the frame stopped at (its label field less one), or -1.
 */
private fun getLabel(frame: BaseContinuationImpl): Int =
    try {
        // getDeclaredField searches only the frame's own class, not its superclasses. A failure of
        // any kind gives -1.
        val field = frame.javaClass.getDeclaredField("label")
        field.isAccessible = true
        (field.get(frame) as? Int ?: 0) - 1
    } catch (e: Exception) {
        -1
    }
