package app.common

import android.app.Activity
import app.log.Logger

/**
 * formatUrl returns a URL with no "://" in it unchanged.
 */
object UpdatePrompts {

    /**
     * The URL without its scheme, e.g. "https://portal.example/" gives "portal.example/".
     */
    fun formatUrl(url: String): String = url.substringAfter("://")

    /**
     * This only logs. localClassName is relative to the app package.
     */
    fun onPromptDismissed(activity: Activity) {
        Logger.logDebug("Update prompt dismissed in ${activity.localClassName}")
    }
}
