/*
 * Uploads queued mobile log events as one bulk JSON array. Each stored string is parsed back into
 * a JsonElement. uploadLogsBulk turns the list into a single Gson tree and posts it through
 * MobileLogApi to the configured mobileStreamingBiBulkUrl. Single uploads are reported as
 * unsupported, and HTTP errors are only passed to analytics under this worker's type.
 */
package com.brinorel.logger.mobile

import android.content.Context
import androidx.work.WorkerParameters
import com.brinorel.logger.BaseLogWorker
import com.brinorel.logger.mobile.network.MobileLogApi
import com.brinorel.logger.sysmon.SysMonResponse
import com.google.gson.JsonElement
import component.ComponentHolder
import retrofit2.Call
import javax.inject.Inject

class MobileLogWorker(context: Context, workerParams: WorkerParameters) :
    BaseLogWorker<JsonElement>(context, workerParams) {

    init {
        ComponentHolder.component.injectMobileLogWorker(this)
    }

    override val type: String
        get() = "MOBILE_LOG_WORKER"

    @Inject
    lateinit var mobileLogApi: MobileLogApi

    /**
     * Throws on every call; isSingleUploadSupported returns false to match.
     */
    override fun uploadLog(logEvent: JsonElement): Call<SysMonResponse> {
        throw UnsupportedOperationException("This operation is not supported")
    }

    override fun uploadLogsBulk(logEvents: List<JsonElement>): Call<SysMonResponse> =
        mobileLogApi.log(nativeLoggerConfig.mobileStreamingBiBulkUrl, gson.toJsonTree(logEvents))

    override fun deserialize(serializedLogEvent: String): JsonElement = gson.fromJson(serializedLogEvent, JsonElement::class.java)

    override fun isSingleUploadSupported(): Boolean = false

    override val isBulkUploadSupported: Boolean = true

    override fun onHttpError(statusCode: Int) {
        analyticsDelegate.logEvent(type, statusCode)
    }

    companion object
}
