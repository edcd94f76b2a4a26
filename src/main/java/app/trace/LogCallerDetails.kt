/*
 * Reads caller details from a captured stack trace and builds the account part of a call log from
 * an AccountProvider.
 */
package app.trace

import com.brinorel.logger.AccountProvider
import com.brinorel.logger.sysmon.VideoCallLogDetails

object LogCallerDetails {
    /**
     * Uses the element at index 3; a trace with three or fewer elements gives null, so the getters
     * return their fallback text or Int.MIN_VALUE.
     */
    private fun getCallerElement(elements: Array<StackTraceElement>): StackTraceElement? = elements.getOrNull(3)

    fun getCallerFileName(stackTrace: Array<StackTraceElement>): String {
        val callerElement = getCallerElement(stackTrace)
        return callerElement?.fileName ?: "Unknown File Name"
    }

    fun getCallerMethodName(stackTrace: Array<StackTraceElement>): String {
        val callerElement = getCallerElement(stackTrace)
        return callerElement?.methodName ?: "Unknown Method Name"
    }

    fun getCallerLineNumber(stackTrace: Array<StackTraceElement>): Int {
        val callerElement = getCallerElement(stackTrace)
        return callerElement?.lineNumber ?: Int.MIN_VALUE
    }

    /**
     * Returns null when the user id or the given performer id is missing. It also returns null
     * when the id matches the provider's performer but that performer has no name. Any other id is
     * named notActivePerformer.
     */
    fun buildAccount(accountProvider: AccountProvider, currentPerformerId: Int?): VideoCallLogDetails.Account? {
        accountProvider.getUserId()?.let {
            val user = VideoCallLogDetails.User(it)
            val currentPerformerId = currentPerformerId ?: return null
            val currentPerformerName =
                if (currentPerformerId == accountProvider.getPerformerId()) {
                    accountProvider.getPerformerName() ?: return null
                } else "notActivePerformer"
            val performer = VideoCallLogDetails.Performer(currentPerformerId, currentPerformerName)
            return VideoCallLogDetails.Account(user, performer)
        }
        return null
    }
}
