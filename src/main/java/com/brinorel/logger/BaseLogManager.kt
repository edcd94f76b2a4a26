/*
 * Stores log events as JSON rows in the message DAO and schedules a WorkManager job to upload
 * them. Each row is tagged with the work name as its type. The context, gson and logEntryDao
 * properties must be set before use.
 */
package com.brinorel.logger

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.messages.MessageDao
import com.google.gson.Gson
import entry.ParameterEntry
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

abstract class BaseLogManager<LogEvent> {
    companion object {
        private const val LOG_RETRY_TIMEOUT_SECONDS: Long = 1
        const val LOG_DEBOUNCE_TIMEOUT_SECONDS: Long = 5
    }

    lateinit var context: Context
    lateinit var gson: Gson
    lateinit var logEntryDao: MessageDao

    fun saveLogEntry(
        logEvent: LogEvent,
        workName: String,
    ) {
        val serializedLogEvent = gson.toJson(logEvent)
        // A BaseLogWorker only reads rows whose type equals its own type, so this name must match
        // it.
        val parameterEntry = ParameterEntry(parameterData = serializedLogEvent, type = workName)
        logEntryDao.add(parameterEntry)
    }

    fun cleanup() {
        // Clears all rows on the IO scheduler without waiting; any error is dropped.
        Completable
            .fromAction { logEntryDao.clear() }
            .subscribeOn(Schedulers.io())
            .onErrorComplete()
            .subscribe()
            .ignoreReturnValue()
    }

    fun startLogSenderWorker(
        workerClass: Class<out BaseLogWorker<*>>,
        workName: String,
    ) {
        // Runs only with a connected network; retries back off linearly from one second, which
        // WorkManager raises to its own minimum backoff.
        val request =
            OneTimeWorkRequest
                .Builder(workerClass)
                .setConstraints(
                    Constraints
                        .Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build(),
                ).setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    LOG_RETRY_TIMEOUT_SECONDS,
                    TimeUnit.SECONDS,
                ).build()
        // REPLACE cancels any unfinished work with this name and enqueues the new request instead.
        WorkManager
            .getInstance(context)
            .enqueueUniqueWork(
                workName,
                ExistingWorkPolicy.REPLACE,
                request,
            )
    }

    // Marks a returned value as intentionally unused.
    fun Any.ignoreReturnValue() {}
}
