package com.brinorel.logger

interface AnalyticsDelegate {
    fun logEvent(
        workerName: String,
        httpStatusCode: Int,
    )

    /**
     * BaseLogWorker reports the failures it catches here, passing its type as the worker name.
     */
    fun logError(
        workerName: String,
        throwable: Throwable,
    )
}
