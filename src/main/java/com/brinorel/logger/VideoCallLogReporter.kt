/*
 * Builds structured video-call log events and hands them to VideoCallLogManager. Device and OS
 * details come only from AppInfo, so they are built once per reporter. Each report adds app info,
 * an account built from AccountProvider and the last HTTP status, a timestamp and the call site
 * read from a stack trace. handleHttpStatus is the only public entry point, and it reports just
 * two statuses.
 */
package com.brinorel.logger

import com.brinorel.logger.sysmon.BiVideoCallLogEvent
import com.brinorel.logger.sysmon.Level
import com.brinorel.logger.sysmon.SysMonDetails
import com.brinorel.logger.sysmon.VideoCallEvent
import com.brinorel.logger.sysmon.VideoCallLogDetails
import com.brinorel.logger.sysmon.VideoCallLogEvent
import com.brinorel.logger.sysmon.sync.VideoCallLogManager
import com.google.gson.Gson
import app.trace.LogCallerDetails
import java.util.Calendar
import java.util.Locale

class VideoCallLogReporter(
    private val appInfo: AppInfo,
    private val accountProvider: AccountProvider,
    baseUrl: String,
    private val gson: Gson,
    private val videoCallLogManager: VideoCallLogManager
) {
    /**
     * Shared by every event this reporter sends, since nothing in them changes between reports.
     */
    private val os = VideoCallLogDetails.Os("Android", appInfo.releaseBuildVersion)
    private val device = VideoCallLogDetails.Device(
        appInfo.deviceId, os, appInfo.buildModel
    )

    /**
     * Locale.ROOT keeps the lowercasing independent of the device locale, so the OS name is always
     * "android".
     */
    private val deviceBiSchema = BiVideoCallLogEvent.Device(
        "Android".lowercase(Locale.ROOT),
        appInfo.buildModel,
        appInfo.releaseBuildVersion,
        appInfo.packageName,
        appInfo.appVersion
    )

    /**
     * Passed to LogCallerDetails.buildAccount with every report; starts as null.
     */
    private var lastHttpStatus: Int? = null
    /**
     * Replaces the "[callId]" placeholder in each message; with this initial value, "Call [callId]
     * ended" becomes "Call Unknown call ID ended".
     */
    private var callId: String = "Unknown call ID"
    private fun reportEvent(
        message: String,
        level: Level,
        elements: Array<StackTraceElement>
    ) {
        // Substitutes the current call ID for the placeholder in the message.
        val messageWithCallId = message.replace("[callId]", callId)
        // All three lookups read the same captured stack, so file name, method name and line
        // number describe one call site.
        val fileName = LogCallerDetails.getCallerFileName(elements)
        val methodName = LogCallerDetails.getCallerMethodName(elements)
        val lineNumber = LogCallerDetails.getCallerLineNumber(elements)
        val app = VideoCallLogDetails.App(appInfo.packageName, appInfo.appVersion)
        // The timestamp is epoch milliseconds as a decimal string, taken when the event is built.
        val event = VideoCallLogDetails.Event(
            Calendar.getInstance().timeInMillis.toString(),
            fileName,
            lineNumber,
            methodName,
            messageWithCallId
        )
        val details =
            VideoCallLogDetails(device, app, LogCallerDetails.buildAccount(accountProvider, lastHttpStatus), event)

        // The top-level event repeats the message, level text, file name and line, while the full
        // details travel nested as a Gson JsonElement tree.
        videoCallLogManager.logVideoCallEvent(
            VideoCallLogEvent(messageWithCallId, level.text, fileName, lineNumber, gson.toJsonTree(SysMonDetails(details)))
        )
    }

    /**
     * Statuses other than 429 and 400 send nothing; both handled cases use the level of
     * APPLICATION_STATE_CHANGED.
     */
    fun handleHttpStatus(status: Int) {
        when (status) {
            429 -> {
                // The captured stack starts inside this method, so the reported call site comes
                // from whatever LogCallerDetails picks out of it.
                reportEvent(
                    "Reached the limit in report per second.",
                    VideoCallEvent.APPLICATION_STATE_CHANGED.level,
                    Thread.currentThread().stackTrace
                )
            }
            400 -> {
                reportEvent(
                    "The request failed on validation process! Please use the predefined schema which is linked above.",
                    VideoCallEvent.APPLICATION_STATE_CHANGED.level,
                    Thread.currentThread().stackTrace
                )
            }
        }
    }
}
