/*
 * Turns HTTP status codes into log events and hands them to GalvoLorLogManager for storage and
 * sending. Device, OS and BI device data are built once from AppInfo at construction. Account data
 * and a timestamp are read on every report. onHttpStatus picks a message, and reportLog fills in
 * its placeholders, finds the calling code from the stack trace, nests everything into
 * SysMonDetails and submits a GalvoLorLogBO.
 */
package galvolor

import com.brinorel.logger.AccountProvider
import com.brinorel.logger.AppInfo
import com.brinorel.logger.sysmon.BiVideoCallLogEvent
import com.brinorel.logger.sysmon.Level
import com.brinorel.logger.sysmon.GalvoLorEvent
import com.brinorel.logger.sysmon.SysMonDetails
import com.brinorel.logger.sysmon.VideoCallLogDetails
import app.trace.LogCallerDetails
import livelog.GalvoLorLogBO
import java.util.Calendar

class GalvoLorEventReporter(
    private val appInfo: AppInfo,
    private val accountProvider: AccountProvider,
    private val galvoLorLogManager: GalvoLorLogManager
) {
    /**
     * Text that replaces the [callId] placeholder in every reported message.
     */
    private var streamHash = "Unknown Stream SB Hash"
    /**
     * Built once at construction, so later changes to AppInfo values are not picked up.
     */
    private val os = VideoCallLogDetails.Os("Android", appInfo.releaseBuildVersion)
    private val device = VideoCallLogDetails.Device(appInfo.deviceId, os, appInfo.buildModel)
    private val deviceBiSchema = BiVideoCallLogEvent.Device(
        "Android".lowercase(),
        appInfo.deviceId,
        appInfo.releaseBuildVersion,
        appInfo.packageName,
        appInfo.appVersion
    )

    /**
     * Builds and submits one event; the stack trace is taken by the caller so LogCallerDetails can
     * find the calling file, method and line from it.
     */
    private fun reportLog(message: String, level: Level, stackTraces: Array<StackTraceElement>) {
        // Placeholders are filled in this order: for example, "Call [callId] by [perf]" with
        // performer id 42 becomes "Call Unknown Stream SB Hash by 42".
        val messageWithStreamHash: String = message.replace(STREAM_SB_PLACEHOLDER, streamHash)
        val actualMessage = messageWithStreamHash.replace(USER_PERFORMER_ID_PLACEHOLDER, accountProvider.getPerformerId().toString())
        val fileName = LogCallerDetails.getCallerFileName(stackTraces)
        val methodName = LogCallerDetails.getCallerMethodName(stackTraces)
        val lineNumber = LogCallerDetails.getCallerLineNumber(stackTraces)
        val app = VideoCallLogDetails.App(appInfo.packageName, appInfo.appVersion)
        // The timestamp is the current epoch time in milliseconds, turned into a decimal string.
        val event = VideoCallLogDetails.Event(
            Calendar.getInstance().timeInMillis.toString(),
            fileName,
            lineNumber,
            methodName,
            actualMessage
        )
        // Account fields are read again for each report, so they reflect the current account
        // rather than the one at construction.
        val user = VideoCallLogDetails.User(accountProvider.getUserId().orUnknown())
        val performer = VideoCallLogDetails.Performer(accountProvider.getPerformerId().orUnknown(), accountProvider.getPerformerName().orUnknown())
        val account = VideoCallLogDetails.Account(user, performer)
        val details = VideoCallLogDetails(device, app, account, event)
        val sysMonDetails = SysMonDetails(details)
        val galvoLorLogBean = GalvoLorLogBO(actualMessage, level.text, fileName, lineNumber, sysMonDetails)
        galvoLorLogManager.submitLogEvent(galvoLorLogBean)
    }

    /**
     * Only 400 and 429 produce a report, both at APPLICATION_STATE_CHANGED's level; any other
     * code, for example 500, is ignored.
     */
    fun onHttpStatus(statusCode: Int) {
        when (statusCode) {
            HTTP_BAD_REQUEST -> reportLog(
                "The request failed on validation process! " +
                        "Please use the predefined schema which is linked above.",
                GalvoLorEvent.APPLICATION_STATE_CHANGED.level,
                Thread.currentThread().stackTrace
            )
            HTTP_TOO_MANY_REQUESTS -> reportLog(
                "Reached the limit in report per second.",
                GalvoLorEvent.APPLICATION_STATE_CHANGED.level,
                Thread.currentThread().stackTrace
            )
            else -> {
                // Do nothing
            }
        }
    }

    private fun String?.orUnknown() = this ?: "Unknown Performer Name"

    private fun Int?.orUnknown() = this ?: -1

    companion object {
        private const val USER_PERFORMER_ID_PLACEHOLDER = "[perf]"
        private const val STREAM_SB_PLACEHOLDER = "[callId]"

        private const val HTTP_TOO_MANY_REQUESTS = 429
        private const val HTTP_BAD_REQUEST = 400
    }
}
