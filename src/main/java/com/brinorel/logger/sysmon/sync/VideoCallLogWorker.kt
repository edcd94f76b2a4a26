/*
 * Uploads stored VideoCallLogEvent entries one at a time to the sysmon endpoint through its
 * BaseLogWorker overrides. Each entry is deserialized with gson into VideoCallLogEvent. Its fields
 * are then passed as separate arguments to NativeLoggerApi.log. Bulk upload is declared
 * unsupported, and the bulk method throws. HTTP errors go only to the analytics delegate, unlike
 * the BI worker, which also notifies VideoCallLogReporter.
 */
package com.brinorel.logger.sysmon.sync

import android.content.Context
import androidx.work.WorkerParameters
import com.brinorel.logger.BaseLogWorker
import com.brinorel.logger.VideoCallLogReporter
import component.ComponentHolder
import com.brinorel.logger.sysmon.NativeLoggerApi
import com.brinorel.logger.sysmon.SysMonResponse
import com.brinorel.logger.sysmon.VideoCallLogEvent
import javax.inject.Inject
import retrofit2.Call

class VideoCallLogWorker(
    context: Context,
    workerParams: WorkerParameters
) : BaseLogWorker<VideoCallLogEvent>(context, workerParams) {
    init {
        ComponentHolder.component.injectVideoCallLogWorker(this)
    }

    override val type: String
        get() = WORK_NAME

    @Inject
    lateinit var nativeLoggerApi: NativeLoggerApi

    @Inject
    lateinit var videoCallLogger: VideoCallLogReporter

    /**
     * This is declared false, which agrees with uploadLogsBulk throwing for every call.
     */
    override val isBulkUploadSupported: Boolean
        get() = false
    override fun deserialize(serializedLogEvent: String): VideoCallLogEvent {
        return gson.fromJson(serializedLogEvent, VideoCallLogEvent::class.java)
    }

    override fun uploadLog(logEvent: VideoCallLogEvent): Call<SysMonResponse> {
        // Each event becomes one request, with header, level, file name, line and details sent as
        // separate parameters to sysMonUrl.
        return nativeLoggerApi.log(
            nativeLoggerConfig.sysMonUrl,
            logEvent.headerMessage,
            logEvent.level,
            logEvent.fileName,
            logEvent.line,
            logEvent.sysMonDetails
        )
    }

    override fun uploadLogsBulk(logEvents: List<VideoCallLogEvent>): Call<SysMonResponse> {
        throw UnsupportedOperationException("This operation is not supported")
    }

    override fun onHttpError(statusCode: Int) {
        // The status is recorded under this worker's WORK_NAME, so analytics can tell these
        // failures apart from BI failures.
        analyticsDelegate.logEvent(WORK_NAME, statusCode)
    }

    companion object {
        const val WORK_NAME = "VIDEO_CALL_LOG_UNIQUE_WORK_NAME"
    }
}
