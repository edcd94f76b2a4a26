/*
 * Starts update checks through an injected AppUpdater and remembers the last update path.
 * Injection runs in init, so the lateinit fields are set before startAutoUpdate can use them.
 */
package app.update2

import android.app.Activity
import app.common.SharedPreferencesHelper
import app.update.AppUpdater
import com.mitalia.App
import javax.inject.Inject

class DebugManager {
    @Inject
    lateinit var autoUpdateManager: AppUpdater

    @Inject
    lateinit var prefsHelper: SharedPreferencesHelper

    /**
     * Stays null until startAutoUpdate is first called.
     */
    private var lastUpdatePath : String? = null

    init {
        App.jasminComponent.injectDebugManager(this)
    }

    fun startAutoUpdate(activity: Activity, updatePath: String) {
        lastUpdatePath = updatePath
        autoUpdateManager.checkForUpdate(activity, updatePath)
    }

    fun getLastUpdatePath() = lastUpdatePath
}
