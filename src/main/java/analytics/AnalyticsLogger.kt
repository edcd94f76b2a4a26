/*
 * Forwards worker failures to Firebase: logEvent records a fixed upload-error event carrying the
 * HTTP status code, and logError reports the throwable to Crashlytics.
 */
package analytics

import android.os.Bundle
import com.brinorel.logger.AnalyticsDelegate
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

class AnalyticsLogger (
    private val firebaseAnalytics: FirebaseAnalytics,
    private val crashlytics: FirebaseCrashlytics
) : AnalyticsDelegate {
    override fun logEvent(workerName: String, httpStatusCode: Int) {
        firebaseAnalytics.logEvent("video_call_log_upload_error", Bundle().apply {
            putInt("http_status_code", httpStatusCode)
        })
    }

    override fun logError(workerName: String, throwable: Throwable) {
        // The key is set before recording, so this report carries the worker name.
        crashlytics.setCustomKey("worker_name", workerName)
        crashlytics.recordException(throwable)
    }
}
