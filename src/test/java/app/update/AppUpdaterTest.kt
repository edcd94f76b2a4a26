/*
 * Tests the app's auto-update manager under Robolectric. An update check fetches a settings JSON
 * from a MockWebServer, and the answer leads to no dialog, an optional update offer, a blocking
 * required-update dialog, or the website after a failure. The RxJava io scheduler only queues
 * tasks into fetches, so each check stays pending until the test runs one and then idles the main
 * looper to deliver the result. APK download is followed through the DownloadManager shadow, the
 * completion broadcast and the install intent.
 */
package app.update

import android.app.Activity
import android.app.DownloadManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.update2.DebugManager
import com.mitalia.App
import com.mitalia.DiscontinueActivity
import com.mitalia.modelcenter.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class AppUpdaterTest {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * The manager held by the application, so its preferences stay in place across several checks
     * within one test.
     */
    private val updater = app.autoUpdateManager
    private val prefs = updater.sharedPreferencesHelper
    private val server = MockWebServer()
    /**
     * Work captured from the io scheduler, oldest first; nothing runs until a test takes an entry
     * and runs it.
     */
    private val fetches = mutableListOf<Runnable>()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        // Every io scheduler requested from now on puts its tasks into fetches instead of running
        // them.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(Executor { fetches.add(it) }) }
        activity = Robolectric.buildActivity(DiscontinueActivity::class.java).setup().get()
        // Pops any activity started during setup, so later nextStartedActivity calls only see
        // intents caused by the test.
        shadowOf(activity).nextStartedActivity
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        server.shutdown()
    }

    /** Answers the check with [body] (or [code]) and lets the fetched result land on the main thread. */
    private fun check(body: String, code: Int = 200, start: (String) -> Unit = { updater.checkForUpdate(activity, it) }) {
        server.enqueue(MockResponse().setResponseCode(code).setBody(body))
        start(server.url("/settings.json").toString())
        // Runs the oldest queued fetch on the test thread, which throws if the start function
        // queued nothing.
        fetches.removeAt(0).run()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    @Test
    fun startAutoUpdateOffersANewerVersion() {
        // This payload yields the optional offer: a cancelable dialog with a Not now button, and
        // the update-required flag stays false.
        check("""{"versionCode":2,"lastSupportedVersionCode":1}""") { DebugManager().startAutoUpdate(activity, it) }
        assertEquals("/settings.json", server.takeRequest().path)
        val dialog = latestDialog()!!
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.new_version_available), dialog.message())
        assertTrue(shadowOf(dialog).isCancelable)
        assertFalse(prefs.isUpdateRequired(activity))
        val notNow = dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
        assertEquals(activity.getString(R.string.not_now), notNow.text.toString())
        // Not now only dismisses the dialog and starts no update.
        notNow.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun checksAtMostOnceADayUnlessRequiredOrGivenAUrl() {
        val now = System.currentTimeMillis()
        // One minute ago is within a day, so a check without a URL queues no fetch and leaves the
        // stored time alone.
        prefs.setLastUpdateCheckTime(activity, now - 60_000)
        updater.checkForUpdate(activity, null)
        assertEquals(0, fetches.size)
        assertEquals(now - 60_000, prefs.getLastUpdateCheckTime(activity))

        // Twenty-five hours ago is past a day, so the check queues one fetch and stamps the
        // current time.
        prefs.setLastUpdateCheckTime(activity, now - 25 * 60 * 60 * 1000L)
        updater.checkForUpdate(activity, "")
        assertEquals(1, fetches.size)
        assertTrue(prefs.getLastUpdateCheckTime(activity) >= now)

        // A stored required flag forces a fetch even though the last check was just stamped.
        prefs.setUpdateRequired(activity, true)
        updater.checkForUpdate(activity, null)
        assertEquals(2, fetches.size)
    }

    @Test
    fun requiredUpdateBlocksTheAppAndCurrentVersionShowsNothing() {
        check("""{"versionCode":1,"lastSupportedVersionCode":1}""")
        assertNull(latestDialog())

        // A lastSupportedVersionCode of 2 sets the required flag and shows two dialogs, and
        // neither can be cancelled.
        check("""{"versionCode":3,"lastSupportedVersionCode":2}""")
        assertTrue(prefs.isUpdateRequired(activity))
        val dialogs = ShadowDialog.getShownDialogs()
        assertEquals(2, dialogs.size)
        assertTrue(dialogs[0].isShowing && !shadowOf(dialogs[0]).isCancelable)
        val dialog = latestDialog()!!
        assertEquals(activity.getString(R.string.you_will_need_to_update), dialog.message())
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button of the required-update dialog opens the website.
        assertEquals("https://www.app.example/", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun failedFetchDeletesOldApksAndOpensTheWebsite() {
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // Only the file named like the app's APK is removed on the failure path, and the unrelated
        // .apk stays.
        val oldApk = File(downloads, "ModelCenter-0.9.apk").apply { writeText("apk") }
        val other = File(downloads, "notes.apk").apply { writeText("keep") }
        // A 500 with a non-JSON body counts as a failed fetch, so the app opens the website and
        // shows no dialog.
        check("oops", 500)
        assertFalse(oldApk.exists())
        assertTrue(other.exists())
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://www.app.example/", opened.dataString)
        assertNull(latestDialog())
    }

    @Test
    fun downloadsTheApkAndInstallsItWhenComplete() {
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val oldApk = File(downloads, "ModelCenter.apk").apply { writeText("old") }
        // downloadApk deletes the previous APK before it queues a download to the same path in
        // Downloads.
        updater.downloadApk()
        assertFalse(oldApk.exists())
        assertEquals(app.getString(R.string.update_download_started), ShadowToast.getTextOfLatestToast())
        val manager = shadowOf(app.getSystemService(DownloadManager::class.java))
        val request = shadowOf(manager.getRequest(0))
        assertEquals(File(downloads, "ModelCenter.apk").toURI().path, request.destination.path)

        // Completion while the request's status is not successful starts no activity.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)

        // Once the status is successful, completion opens the downloaded file as a package archive
        // and grants read access to its URI.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        shadowOf(Looper.getMainLooper()).idle()
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals(app.getSystemService(DownloadManager::class.java).getUriForDownloadedFile(0), install.data)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        // With external storage in an unknown state, downloadApk only shows a toast, so the
        // request count stays at 1.
        ShadowEnvironment.setExternalStorageState("unknown")
        updater.downloadApk()
        assertEquals(app.getString(R.string.without_storage_access_cannot_update), ShadowToast.getTextOfLatestToast())
        assertEquals(1, manager.requestCount)
    }
}
