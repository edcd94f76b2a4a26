/*
 * Declares the injector contract that fills the dependencies of five worker classes.
 * ComponentHolder.component stores an implementation, so that property must be assigned before
 * anything reads it to inject a worker.
 */
package component

import com.brinorel.logger.mobile.MobileLogWorker
import com.brinorel.logger.stream.GalvoLorLogWorker
import com.brinorel.logger.stream.StreamLogWorker
import com.brinorel.logger.sysmon.sync.VideoCallBiLogWorker
import com.brinorel.logger.sysmon.sync.VideoCallLogWorker

/**
 * One injection method per log worker type: each fills that worker's fields.
 */
interface LogWorkerScheduler {

    fun injectMobileLogWorker(logWorker: MobileLogWorker)

    fun injectVideoCallBiLogWorker(logWorker: VideoCallBiLogWorker)

    fun injectVideoCallLogWorker(logWorker: VideoCallLogWorker)

    fun injectStreamLogWorker(logWorker: StreamLogWorker)

    fun injectGalvoLorLogWorker(logWorker: GalvoLorLogWorker)
}
