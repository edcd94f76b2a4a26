/*
 * Stores video-call log events and BI events as ParameterEntry rows, then asks the matching upload
 * worker to run. Each write runs on the io scheduler and then signals that worker's
 * PublishSubject. Debounce collapses bursts, so startLogSenderWorker runs only once
 * LOG_DEBOUNCE_TIMEOUT_SECONDS pass with no new signal. The map from worker class to subject lets
 * each emit method find the right subject. A failing write is swallowed by onErrorComplete, so
 * callers never see the error.
 */
package com.brinorel.logger.sysmon.sync

import android.annotation.SuppressLint
import com.brinorel.logger.BaseLogManager
import entry.ParameterEntry
import com.brinorel.logger.sysmon.BiVideoCallLogEvent
import com.brinorel.logger.sysmon.VideoCallLogEvent
import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class VideoCallLogManager : BaseLogManager<VideoCallLogEvent>() {
    /**
     * The map is filled once in init with exactly two entries. Looking up any other class returns
     * null, and the safe call then emits nothing.
     */
    private val workerSubjectMap: MutableMap<Class<*>, Subject<Unit>>

    init {
        val videoCallEventSubject = PublishSubject.create<Unit>()
        val videoCallBiSubject = PublishSubject.create<Unit>()
        // Three signals that each arrive less than LOG_DEBOUNCE_TIMEOUT_SECONDS apart produce one
        // startLogSenderWorker call. That call is made one timeout after the last signal.
        videoCallEventSubject
            .subscribeOn(Schedulers.io())
            .debounce(LOG_DEBOUNCE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .subscribeBy(
                onNext = {
                    startLogSenderWorker(VideoCallLogWorker::class.java, VideoCallLogWorker.WORK_NAME)
                })

        videoCallBiSubject
            .subscribeOn(Schedulers.io())
            .debounce(LOG_DEBOUNCE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .subscribeBy(
                onNext = {
                    startLogSenderWorker(VideoCallBiLogWorker::class.java, VideoCallBiLogWorker.WORK_NAME)
                }
            )

        workerSubjectMap = mutableMapOf(
            VideoCallLogWorker::class.java to videoCallEventSubject,
            VideoCallBiLogWorker::class.java to videoCallBiSubject
        )
    }

    private fun emitStartSendBiLogWork() = workerSubjectMap[VideoCallBiLogWorker::class.java]?.onNext(Unit)

    private fun emitStartSendLogWork() = workerSubjectMap[VideoCallLogWorker::class.java]?.onNext(Unit)

    /**
     * Signals both subjects, so each worker is scheduled after its debounce even when nothing new
     * was logged.
     */
    fun emitStartSendLogWorks() {
        emitStartSendLogWork()
        emitStartSendBiLogWork()
    }

    fun logBiVideoCallEvent(event: BiVideoCallLogEvent) {
        Completable
            .fromCallable {
                // BI events are serialized straight to JSON under the BI worker's type instead of
                // going through saveLogEntry. This matches VideoCallBiLogWorker reading them back
                // as JsonElement.
                val logEntry = ParameterEntry(
                    type = VideoCallBiLogWorker.WORK_NAME,
                    parameterData = gson.toJson(event)
                )
                logEntryDao.add(logEntry)
                // The emit happens only after add returns. If add throws, no signal is sent and
                // onErrorComplete hides the error.
                emitStartSendBiLogWork()
            }
            .subscribeOn(Schedulers.io())
            .onErrorComplete()
            .subscribe()
            .ignoreReturnValue()
    }

    fun logVideoCallEvent(event: VideoCallLogEvent) {
        Completable
            .fromCallable {
                // The type is VideoCallLogWorker.WORK_NAME, the same value that worker reports as
                // its type.
                saveLogEntry(
                    logEvent = event,
                    workName = VideoCallLogWorker.WORK_NAME
                )
                emitStartSendLogWork()
            }
            .subscribeOn(Schedulers.io())
            .onErrorComplete()
            .subscribe()
            .ignoreReturnValue()
    }
}
