/*
 * Uploads queued video-call BI events, held as raw JsonElement trees, to the BI endpoints of
 * NativeLoggerApi through its BaseLogWorker overrides. The injected fields are filled by the
 * component in init, during construction. A single event goes to biUrl unchanged. A batch is
 * wrapped into one JSON array and sent to biBulkUrl. HTTP failures go both to the analytics
 * delegate and to VideoCallLogReporter.
 */
package com.brinorel.logger.sysmon.sync

import android.content.Context
import androidx.work.WorkerParameters
import com.brinorel.logger.BaseLogWorker
import com.brinorel.logger.VideoCallLogReporter
import component.ComponentHolder
import com.brinorel.logger.sysmon.NativeLoggerApi
import com.brinorel.logger.sysmon.SysMonResponse
import com.google.gson.JsonElement
import javax.inject.Inject
import retrofit2.Call

class VideoCallBiLogWorker(
    context: Context,
    workerParams: WorkerParameters
) : BaseLogWorker<JsonElement>(context, workerParams) {
    init {
        ComponentHolder.component.injectVideoCallBiLogWorker(this)
    }

    /**
     * This is the same string that VideoCallLogManager writes as the ParameterEntry type for BI
     * rows.
     */
    override val type: String
        get() = WORK_NAME

    @Inject
    lateinit var nativeLoggerApi: NativeLoggerApi

    @Inject
    lateinit var videoCallLogger: VideoCallLogReporter

    override val isBulkUploadSupported: Boolean
        get() = true

    override fun deserialize(serializedLogEvent: String): JsonElement {
        // Events stay untyped JSON, so whatever shape logBiVideoCallEvent serialized is rebuilt
        // here without needing a matching class.
        return gson.fromJson(serializedLogEvent, JsonElement::class.java)
    }

    override fun uploadLog(logEvent: JsonElement): Call<SysMonResponse> {
        return nativeLoggerApi.logBI(
            nativeLoggerConfig.biUrl,
            logEvent
        )
    }

    override fun uploadLogsBulk(logEvents: List<JsonElement>): Call<SysMonResponse> {
        // Calling gson.toJsonTree on the list yields a JSON array, so three events become one
        // request whose body is [e1, e2, e3].
        return nativeLoggerApi.logBI(
            nativeLoggerConfig.biBulkUrl,
            gson.toJsonTree(logEvents)
        )
    }

    override fun onHttpError(statusCode: Int) {
        analyticsDelegate.logEvent(WORK_NAME, statusCode)
        // This runs after the analytics event, so both receive every failing status code.
        videoCallLogger.handleHttpStatus(statusCode)
    }

    companion object {
        const val WORK_NAME = "VIDEO_CALL_BI_LOG_UNIQUE_WORK_NAME"
    }
}
