/*
 * Checks a server for a newer app version and offers the user an update, either by downloading the
 * APK through the system download manager or by opening a download page in a browser.
 * checkForUpdate throttles the check and calls fetchVersionInfo, which chooses a forced or
 * optional prompt from the server's version codes. The prompt's positive button leads to
 * downloadApk below Android 10 and to the website from Android 10 on. downloadApk stores the
 * download id, and the receiver set up by registerDownloadReceiver reads it to start the
 * installer. That receiver must be registered before a download finishes, or the APK is saved but
 * never installed.
 */
package app.update

import android.app.Activity
import android.app.Dialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Base64
import android.view.Window
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.common.AppVersions
import app.common.SharedPreferencesHelper
import app.common.UpdatePrompts
import app.log.Logger
import com.mitalia.App
import com.mitalia.modelcenter.R
import com.mitalia.network.RestApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.nio.charset.StandardCharsets
import java.util.regex.Pattern

/**
 * Holds the download id and the launch dialog, so one instance should serve both the download and
 * its completion broadcast.
 */
class AppUpdater(applicationContext: Context) {

   private val context: Context = applicationContext
   private val downloadManager: DownloadManager = (applicationContext.getSystemService(Context
         .DOWNLOAD_SERVICE)) as DownloadManager

   /**
    * Set by downloadApk and read by the completion receiver; null means no download is waiting to
    * be installed.
    */
   private var downloadId: Long? = null
   /**
    * Launch-screen dialog, created on first use and reused by later calls to showLaunchScreen.
    */
   private var dialog: Dialog? = null

   /**
    * Both lateinit fields are filled by the injection in init; using either before it runs throws
    * UninitializedPropertyAccessException.
    */
   lateinit var sharedPreferencesHelper: SharedPreferencesHelper
   lateinit var restApi: RestApi

   init {
      App.jasminComponent.injectAppUpdater(this)
   }

   private fun fetchVersionInfo(activity: Activity, version: String?) {
      // A blank version string is treated like null, so the server is asked for its default
      // version info.
      val versionSingle = if (version != null && !version.isBlank())
         restApi.getAppVersionInfo(version)
      else
         restApi.getAppVersionInfo()

      // The request runs on the IO scheduler and results arrive on the main thread, because both
      // callbacks show dialogs or start activities.
      versionSingle
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

               // With an installed code of 10, a lastSupportedVersionCode of 12 forces the update.
               // A lastSupportedVersionCode of 8 with a versionCode of 11 only offers it, and any
               // versionCode up to 10 counts as up to date.
               if (AppVersions.getVersionCode(activity) < it.lastSupportedVersionCode) {

                  // The app version is so old that it doesn't work anymore
                  Logger.logDebug("App version is not supported anymore: New Version Info: $it")

                  // The stored flag makes checkForUpdate skip its 24-hour throttle on later
                  // launches until the flag is reset.
                  sharedPreferencesHelper.setUpdateRequired(activity, true)
                  // A non-cancelable full-screen dialog covers the app behind the forced prompt,
                  // so the outdated app cannot be used.
                  showLaunchScreen(activity)
                  showUpdateDialog(activity, true)

               } else if (AppVersions.getVersionCode(activity) < it.versionCode) {

                  // The app version is updatable
                  Logger.logDebug("App version is old, needs update. New Version Info: $it")
                  showUpdateDialog(activity, false)

               } else {
                  Logger.logDebug("App version is up to date")
               }

            }, {
               Logger.logError(it)
               // If the version info cannot be fetched, old APKs are removed and the user is sent
               // to the download page instead.
               cleanupAndOpenWebsite(activity)
            })
   }

   private fun installApk(context: Context, downloadUri: Uri) {
      val apk = File(Environment.getExternalStoragePublicDirectory(downloadDirectory), "ModelCenter.apk")
      // From Android 7 a file URI may not leave the app; the installer reads the download through
      // the download manager's content URI instead, which earlier installers do not accept
      val apkUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) downloadUri else Uri.fromFile(apk)
      // NEW_TASK is needed because the receiver's context is not an activity. The read grant lets
      // the installer open the download manager's content URI.
      val promptInstall: Intent = Intent(Intent.ACTION_VIEW)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .setDataAndType(apkUri, "application/vnd.android.package-archive")

      context.startActivity(promptInstall)
   }

   companion object {

      private val downloadDirectory: String = Environment.DIRECTORY_DOWNLOADS

      /**
       * Formats the current millis left-padded to six characters with 'x' in place of spaces,
       * Base64-encodes them, removes padding and keeps the last seven characters. trim then drops
       * the newline that Base64.DEFAULT appends, leaving six characters.
       */
      fun generateCacheToken(): String {
         return String.format("%6s", System.currentTimeMillis())
               .replace(' ', 'x')
               .toByteArray(StandardCharsets.UTF_8)
               .let { Base64.encodeToString(it, Base64.DEFAULT) }
               .replace("=", "")
               .let { it.substring(it.length - 7) }
               .trim()
      }
   }

   /**
    * Errors are logged and swallowed, so a failed cleanup never stops the download or the website
    * from opening.
    */
   private fun deleteOldApks() {
      try {
         Logger.logDebug("File cleanup started")
         val apkDir = Environment.getExternalStoragePublicDirectory(downloadDirectory)
         if (apkDir.exists()) {
            if (apkDir.isDirectory) {
               // Matches names such as "ModelCenter.apk" or "ModelCenter-1.apk" in the public
               // downloads directory.
               val pattern = Pattern.compile("ModelCenter.*\\.apk")
               val apkFiles = apkDir.listFiles { file -> pattern.matcher(file.name).matches() }
               for (apkFile in apkFiles) {
                  val isDeleted = apkFile.delete()
                  if (isDeleted) {
                     Logger.logDebug("File deleted: ${apkFile.absolutePath}")
                  }
               }
            }
         }

      } catch (e: Exception) {
         Logger.logError(e)
      }
   }

   /**
    * With a null context only the cleanup runs.
    */
   private fun cleanupAndOpenWebsite(context: Context?) {
      deleteOldApks()

      // Open the download page in a browser
      context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/")))
   }

   private fun showLaunchScreen(context: Context?) {

      if (context == null) {
         return
      }

      if (dialog == null) {
         val launchDialog = Dialog(context, R.style.SplashScreen_Fullscreen)
         dialog = launchDialog
         launchDialog.setContentView(R.layout.launch_screen)
         launchDialog.setCancelable(false)
      }

      if (dialog?.isShowing == false) {
         dialog?.show()
      }
   }

   /**
    * A forced prompt is not cancelable and has no "not now" choice. An optional prompt is
    * cancelable, and any way of dismissing it reports to UpdatePrompts.
    */
   private fun showUpdateDialog(activity: Activity?, forced: Boolean) {

      if (activity == null) {
         Logger.logInfo("showUpdateAvailableDialog: activity was null")
         return
      }

      val dialog = AlertDialog.Builder(activity, R.style.AlertDialogMitaLia).create()
      if (forced) {

         dialog.setMessage(activity.getString(R.string.you_will_need_to_update))
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // The click is handled on the button itself after the dialog is shown
            val emptyListener = DialogInterface.OnClickListener { _, _ -> }
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.install), emptyListener)

         } else {

            val emptyListener = DialogInterface.OnClickListener { _, _ -> }
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.install), emptyListener)

            val listener = DialogInterface.OnClickListener { _, _ ->
               cleanupAndOpenWebsite(activity)
            }

            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(R.string.download_page), listener)
         }
         // Back and outside taps cannot close the forced prompt.
         dialog.setCancelable(false)

      } else {

         dialog.setMessage(activity.getString(R.string.new_version_available))
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // The click is handled on the button itself after the dialog is shown
            val emptyListener = DialogInterface.OnClickListener { _, _ -> }
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.download_page), emptyListener)

            val cancelListener = DialogInterface.OnClickListener { _, _ ->
               dialog.dismiss()
               UpdatePrompts.onPromptDismissed(activity)
            }

            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(R.string.not_now), cancelListener)

         } else {

            val emptyListener = DialogInterface.OnClickListener { _, _ -> }
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.update), emptyListener)

            val cancelListener = DialogInterface.OnClickListener { _, _ ->
               dialog.dismiss()
               UpdatePrompts.onPromptDismissed(activity)
            }

            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(R.string.not_now), cancelListener)
         }
         dialog.setCancelable(true)
      }

      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
      dialog.setOnCancelListener {
         UpdatePrompts.onPromptDismissed(activity)
      }
      // Buttons exist only once the dialog is shown, so the colour is set in the show listener.
      dialog.setOnShowListener {
         // Grey text for the neutral button
         val color = ContextCompat.getColor(context, R.color.darkGreyText)
         dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(color)
      }
      dialog.show()

      // getButton returns the button only after show(). Replacing its click listener here keeps
      // the dialog open after the click, so a forced prompt stays up while the download or the
      // website opens.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
         dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            cleanupAndOpenWebsite(activity)
         }
      } else {
         dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            downloadApk()
         }
      }
   }

   /**
    * A null activity skips the check entirely and leaves the last-check time unchanged.
    */
   fun checkForUpdate(activity: Activity?, version: String?) {
      if (activity == null) {
         return
      }

      // check for updates at most every 24 hours, unless an update is required or a version was given
      val lastCheck = sharedPreferencesHelper.getLastUpdateCheckTime(activity)
      val currentTime = System.currentTimeMillis()
      val interval = currentTime - lastCheck

      // The limit is 86,400,000 ms. If the last check was three hours ago (10,800,000 ms), the
      // fetch runs only when an update is required or a version was passed.
      if (interval <= 24 * 60 * 60 * 1000) {
         val shouldForceUpdate = sharedPreferencesHelper.isUpdateRequired(activity)
         if (!shouldForceUpdate && (version == null || version.isBlank())) {
            return
         }
      }

      fetchVersionInfo(activity, version)
      // The time is recorded when the request starts, not on success, so a failed fetch still
      // delays the next unforced check.
      sharedPreferencesHelper.setLastUpdateCheckTime(activity, currentTime)
   }

   fun downloadApk() {
      try {
         deleteOldApks()
         // The token is added as a query string, so each download request uses a different URL.
         val query = generateCacheToken()
         val apkUrl = "https://downloads.example/android/update.apk?$query"

         val request = DownloadManager.Request(Uri.parse(apkUrl))

         // The fixed name is the file that installApk opens below Android 7 and that deleteOldApks
         // removes before the next download.
         request.setDestinationInExternalPublicDir(downloadDirectory, "ModelCenter.apk")

         request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)

         if (downloadManager != null) {
            // The returned id is what the completion receiver matches against before installing.
            downloadId = downloadManager.enqueue(request)
         } else {
            Logger.logInfo("DownloadApk: DownloadManager was null")
         }

         Toast.makeText(context, context.getString(R.string.update_download_started), Toast.LENGTH_LONG).show()

      } catch (e: SecurityException) {
         showStorageDeniedMessage()
      } catch (e: IllegalStateException) {
         showStorageDeniedMessage()
      }
   }

   fun showStorageDeniedMessage() {
      Toast.makeText(context, context.getString(R.string.without_storage_access_cannot_update), Toast.LENGTH_LONG)
            .show()
      Logger.logInfo(
         "Storage permission was missing, message was presented to the user about it"
      )
   }

   /**
    * The receiver gets every download-complete broadcast and acts only while a download id is
    * pending.
    */
   fun registerDownloadReceiver() {
      context.registerReceiver(object : BroadcastReceiver() {
         override fun onReceive(context: Context, intent: Intent) {
            if (downloadId == null || downloadManager == null) {
               return
            }
            val downloadUri = downloadManager.getUriForDownloadedFile(downloadId!!)
            // A null URI means the download's file is not available, so the id is kept and no
            // installer starts.
            if (downloadUri != null) {
               // The id is cleared before installing, so a later broadcast cannot start the
               // installer a second time.
               downloadId = null
               installApk(context, downloadUri)
            }
         }
      }, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
   }
}
