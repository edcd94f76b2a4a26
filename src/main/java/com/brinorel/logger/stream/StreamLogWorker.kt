/*
 * Uploads stored live-stream JSON events through LiveStreamingLogApi to the configured
 * liveStreamLogUrl. Stored strings are parsed into JsonElement. A single event is posted
 * unchanged. A batch is turned into one JSON array tree and posted to the same URL. HTTP errors
 * are only passed to analytics, tagged with this worker's type.
 */
package com.brinorel.logger.stream

import android.content.Context
import androidx.work.WorkerParameters
import com.brinorel.logger.BaseLogWorker
import com.brinorel.logger.sysmon.SysMonResponse
import com.google.gson.JsonElement
import component.ComponentHolder
import retrofit2.Call
import javax.inject.Inject

class StreamLogWorker(context: Context, workerParams: WorkerParameters) :
    BaseLogWorker<JsonElement>(context, workerParams) {

    /**
     * Sent to analytics with every HTTP error status.
     */
    override val type: String
        get() = "LIVE_STREAM_BI_LOG_UNIQUE_WORK_NAME"

    init {
        // Injection runs in init, so liveStreamingLogApi is ready before any upload.
        ComponentHolder.component.injectStreamLogWorker(this)
    }

    @Inject
    lateinit var liveStreamingLogApi: LiveStreamingLogApi

    override fun uploadLog(logEvent: JsonElement): Call<SysMonResponse> =
        liveStreamingLogApi.log(nativeLoggerConfig.liveStreamLogUrl, logEvent)

    override fun uploadLogsBulk(logEvents: List<JsonElement>): Call<SysMonResponse> =
        liveStreamingLogApi.log(nativeLoggerConfig.liveStreamLogUrl, gson.toJsonTree(logEvents))

    override fun deserialize(serializedLogEvent: String): JsonElement = gson.fromJson(serializedLogEvent, JsonElement::class.java)

    override val isBulkUploadSupported: Boolean = true

    override fun onHttpError(statusCode: Int) {
        analyticsDelegate.logEvent(type, statusCode)
    }

    companion object
}
