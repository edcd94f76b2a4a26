/*
 * Stores log events and triggers their upload in batches. submitLogEvent saves the entry on the io
 * scheduler and then signals a subject. The debounced subscription set up in init starts the
 * GalvoLorLogWorker only once signals stop arriving for LOG_DEBOUNCE_TIMEOUT_SECONDS. Because of
 * this, a burst of submissions leads to a single worker start.
 */
package galvolor

import com.brinorel.logger.BaseLogManager
import com.brinorel.logger.stream.GalvoLorLogWorker
import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import livelog.GalvoLorLogBO
import java.util.concurrent.TimeUnit

class GalvoLorLogManager : BaseLogManager<GalvoLorLogBO>() {

    private val logSubject = PublishSubject.create<Unit>()

    /**
     * debounce drops each signal followed by another within the timeout, so only the last signal
     * of a burst starts the worker.
     */
    init {
        logSubject.subscribeOn(Schedulers.io())
                .debounce(LOG_DEBOUNCE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeBy(
                        onNext = {
                            startLogSenderWorker(
                                    GalvoLorLogWorker::class.java,
                                    GalvoLorLogWorker.WORK_NAME
                            )
                        }
                )
    }

    private fun emitStartSendWork() {
        logSubject.onNext(Unit)
    }

    fun submitLogEvent(event: GalvoLorLogBO) {
        // The save runs before the signal so the worker can find the entry. If the save throws,
        // onErrorComplete swallows the error and no signal is sent.
        Completable.fromCallable {
            saveLogEntry(event, GalvoLorLogWorker.WORK_NAME)
            emitStartSendWork()
        }.subscribeOn(Schedulers.io())
                .onErrorComplete()
                .subscribe().ignoreReturnValue()
    }
}
