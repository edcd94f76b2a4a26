package component

import com.brinorel.logger.mobile.MobileLogWorker
import com.brinorel.logger.stream.GalvoLorLogWorker
import com.brinorel.logger.stream.StreamLogWorker
import com.brinorel.logger.sysmon.sync.VideoCallBiLogWorker
import com.brinorel.logger.sysmon.sync.VideoCallLogWorker

/**
 * One entry point per log worker type, so each stream is queued on its own.
 */
interface LogWorkerScheduler {

    fun scheduleMobile(logWorker: MobileLogWorker)

    fun scheduleVideoCallBi(logWorker: VideoCallBiLogWorker)

    fun scheduleVideoCall(logWorker: VideoCallLogWorker)

    fun scheduleStream(logWorker: StreamLogWorker)

    fun scheduleGalvoLor(logWorker: GalvoLorLogWorker)
}
