/*
 * Runs as a WorkManager job that uploads stored entries of one type through Retrofit calls
 * executed synchronously. doWork runs the bulk pass, then the single pass. A 429 in either pass
 * throws LogUploadException, which ends the run with retry. Subclasses supply the type, the calls,
 * deserialization and which passes are enabled.
 */
package com.brinorel.logger

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.messages.MessageDao
import com.brinorel.logger.sysmon.NativeLoggerConfig
import com.brinorel.logger.sysmon.SysMonResponse
import com.google.gson.Gson
import entry.ParameterEntry
import exception.LogStorageException
import exception.LogUploadException
import exception.LogWrapperException
import java.io.IOException
import retrofit2.Call
import retrofit2.Response

/**
 * Uploads the stored entries of one type: first in bulk, then one by one. An entry's count rises
 * after a failed attempt, and isSent is set once the entry is settled.
 */
abstract class BaseLogWorker<LogEvent>(
    context: Context,
    workerParams: WorkerParameters,
) : Worker(context, workerParams) {
    private companion object {
        private const val MAX_FAILED_UPLOAD_ATTEMPTS: Int = 50
    }

    protected abstract val type: String

    protected abstract fun uploadLog(logEvent: LogEvent): Call<SysMonResponse>

    protected abstract fun uploadLogsBulk(logEvents: List<LogEvent>): Call<SysMonResponse>

    protected abstract fun deserialize(serializedLogEvent: String): LogEvent

    protected abstract val isBulkUploadSupported: Boolean

    protected abstract fun onHttpError(statusCode: Int)

    protected open fun isSingleUploadSupported(): Boolean = true

    lateinit var logEntryDao: MessageDao
    lateinit var nativeLoggerConfig: NativeLoggerConfig
    lateinit var gson: Gson
    lateinit var analyticsDelegate: AnalyticsDelegate

    private fun uploadGroupedLogEvents() {
        if (!isBulkUploadSupported) return
        try {
            // With both passes enabled, this pass takes findUnsentWithoutFailures and the single
            // pass takes findUnsentWithFailures; with only bulk enabled, it takes findUnsent.
            val loggedEntries =
                if (!isSingleUploadSupported()) {
                    logEntryDao.findUnsent(type)
                } else {
                    logEntryDao.findUnsentWithoutFailures(type)
                }
            if (loggedEntries.isEmpty()) return
            // A deserialization error here is caught below and only reported, leaving the entries
            // unchanged.
            val logEvents = loggedEntries.map { deserialize(it.parameterData) }
            val response = uploadLogsBulk(logEvents).execute()
            if (response.isSuccessful) {
                loggedEntries.forEach { it.isSent = true }
                logEntryDao.updateAll(loggedEntries)
            } else {
                // onHttpError runs before the 429 check, so it also sees a 429, which then ends
                // the pass without touching any entry.
                onHttpError(response.code())
                if (response.code() == 429) throw LogUploadException()
                loggedEntries.forEach {
                    // As in the single pass, an entry at count 49 is settled (marked sent). Every
                    // other entry has its count raised.
                    if (isRetryLimitReached(response, it)) {
                        it.isSent = true
                    } else {
                        it.failedLogAttemptCount += 1
                    }
                }
                logEntryDao.updateAll(loggedEntries)
            }
        } catch (e: LogUploadException) {
            // Rethrown ahead of the Throwable catch so that doWork returns retry; every other
            // error in this pass is reported and swallowed, and the single pass still runs.
            throw e
        } catch (e: Throwable) {
            analyticsDelegate.logError(type, e)
        }
    }

    @Throws(LogStorageException::class, LogUploadException::class, IOException::class)
    private fun uploadNonGroupedLogEvents() {
        if (!isSingleUploadSupported()) return
        val loggedEntries =
            if (isBulkUploadSupported) {
                logEntryDao.findUnsentWithFailures(type)
            } else {
                logEntryDao.findUnsent(type)
            }
        // All entries are deserialized before any upload, so one bad entry stops the pass before
        // anything is sent.
        val logEvents = loggedEntries.map { deserialize(it.parameterData) }
        var hasFailedUpload = false
        logEvents.forEachIndexed { index, logEvent ->
            val loggedEntry = loggedEntries[index]
            // execute() blocks, and a network failure throws IOException, which stops the loop and
            // reaches doWork.
            val response = uploadLog(logEvent).execute()
            when {
                // A 400 is handled like a success, so the entry is marked sent and is not
                // uploaded again.
                response.isSuccessful || response.code() == 400 -> {
                    loggedEntry.isSent = true
                    logEntryDao.update(loggedEntry)
                }

                // A non-429 failure with count 49 marks the entry sent.
                isRetryLimitReached(response, loggedEntry) -> {
                    loggedEntry.isSent = true
                    logEntryDao.update(loggedEntry)
                }

                // The limit check above is false for 429, so a 429 always lands here; the throw
                // leaves the later entries untouched.
                response.code() == 429 -> {
                    throw LogUploadException()
                }

                else -> {
                    onHttpError(response.code())
                    loggedEntry.failedLogAttemptCount += 1
                    logEntryDao.update(loggedEntry)
                    hasFailedUpload = true
                }
            }
        }
        // Thrown only after every entry has been tried, so doWork reports it wrapped and asks for
        // a retry.
        if (hasFailedUpload) {
            throw LogStorageException()
        }
    }

    /**
     * Example: an entry at count 49 failing with 500 gives 49 + 1 == 50, so true; the same entry
     * failing with 429 gives false, and so does count 48.
     */
    private fun isRetryLimitReached(response: Response<SysMonResponse>, entry: ParameterEntry): Boolean =
        response.code() != 429 && entry.failedLogAttemptCount + 1 == MAX_FAILED_UPLOAD_ATTEMPTS

    /**
     * A LogUploadException from the bulk pass skips the single pass. It returns retry without
     * reporting. Any other Throwable is reported wrapped in LogWrapperException, also with retry.
     */
    override fun doWork(): Result =
        try {
            uploadGroupedLogEvents()
            uploadNonGroupedLogEvents()
            Result.success()
        } catch (e: LogUploadException) {
            Result.retry()
        } catch (expected: Throwable) {
            analyticsDelegate.logError(type, LogWrapperException(expected))
            Result.retry()
        }
}
