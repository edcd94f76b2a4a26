/*
 * Uploads stored GalvoLorLogBO events one at a time through NativeLoggerApi to the configured
 * sysMonUrl. Each stored string is parsed back into GalvoLorLogBO. The upload sends the header
 * message, level, file name and line as separate arguments, with sysMonDetails as a Gson tree.
 * Bulk upload is switched off and throws. HTTP error statuses go both to analytics and to
 * GalvoLorEventReporter.
 */
package com.brinorel.logger.stream

import android.content.Context
import androidx.work.WorkerParameters
import com.brinorel.logger.BaseLogWorker
import com.brinorel.logger.sysmon.NativeLoggerApi
import com.brinorel.logger.sysmon.SysMonResponse
import component.ComponentHolder
import livelog.GalvoLorLogBO
import retrofit2.Call
import galvolor.GalvoLorEventReporter
import javax.inject.Inject

class GalvoLorLogWorker(context: Context, workerParams: WorkerParameters) :
    BaseLogWorker<GalvoLorLogBO>(context, workerParams) {

    companion object {
        /**
         * Also serves as the worker type, so analytics entries carry this name.
         */
        const val WORK_NAME = "SHARED_LIVE_LOG_UNIQUE_WORK_NAME"
    }

    init {
        ComponentHolder.component.injectGalvoLorLogWorker(this)
    }

    @Inject
    lateinit var nativeLoggerApi: NativeLoggerApi

    @Inject
    lateinit var logger: GalvoLorEventReporter

    override val type: String
        get() = WORK_NAME

    override val isBulkUploadSupported: Boolean = false

    override fun uploadLog(logEvent: GalvoLorLogBO): Call<SysMonResponse> =
        nativeLoggerApi.log(
            nativeLoggerConfig.sysMonUrl,
            logEvent.headerMessage,
            logEvent.level,
            logEvent.fileName,
            logEvent.line,
            gson.toJsonTree(logEvent.sysMonDetails)
        )

    override fun uploadLogsBulk(logEvents: List<GalvoLorLogBO>): Call<SysMonResponse> =
        throw UnsupportedOperationException("This operation is not supported")

    override fun deserialize(serializedLogEvent: String): GalvoLorLogBO =
        gson.fromJson(serializedLogEvent, GalvoLorLogBO::class.java)

    override fun onHttpError(statusCode: Int) {
        analyticsDelegate.logEvent(type, statusCode)
        logger.onHttpStatus(statusCode)
    }
}
