package com.brinorel.logger

interface AnalyticsDelegate {
    fun logEvent(
        event: String,
        value: Int,
    )

    /**
     * BaseLogWorker reports the failures it catches here, passing its getType() as the type.
     */
    fun logError(
        type: String,
        exception: Throwable,
    )
}
