/*
 * Declares the injection entry points that fill in dependencies for the debug manager, debug menu
 * screen, app updater and App, and inherits all of LogWorkerScheduler.
 */
package app.injection

import app.update.AppUpdater
import app.update2.DebugManager
import com.mitalia.App
import com.mitalia.debugmenu.DebugMenuActivity
import component.LogWorkerScheduler

interface AppComponent : LogWorkerScheduler {

    fun injectDebugManager(injectTarget: DebugManager)
    fun injectDebugMenu(injectTarget: DebugMenuActivity)
    fun injectAppUpdater(injectTarget: AppUpdater)
    fun injectApp(injectTarget: App)
}
