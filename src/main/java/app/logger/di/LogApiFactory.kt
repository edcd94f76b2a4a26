/*
 * Builds the logging dependencies: Retrofit service proxies for the streaming, mobile and native
 * log APIs, a fixed native logger configuration, and two reporters. Each reporter gets an AppInfo
 * describing this app and device, plus a LogStorage account provider. The proxies take their base
 * URL from whichever Retrofit instance the caller passes, while the video-call reporter is handed
 * this class's own baseUrl.
 */
package app.logger.di

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import app.common.AppVersions
import app.common.SharedPreferencesHelper
import com.brinorel.logger.AccountProvider
import com.brinorel.logger.AppInfo
import com.brinorel.logger.VideoCallLogReporter
import com.brinorel.logger.mobile.network.MobileLogApi
import com.brinorel.logger.stream.LiveStreamingLogApi
import com.brinorel.logger.sysmon.NativeLoggerApi
import com.brinorel.logger.sysmon.NativeLoggerConfig
import com.brinorel.logger.sysmon.sync.VideoCallLogManager
import com.google.gson.Gson
import retrofit2.Retrofit
import galvolor.GalvoLorEventReporter
import galvolor.GalvoLorLogManager

class LogApiFactory {

    private val baseUrl = "https://app-api.example/"

        /**
         * Returns the installed package's versionName. Only NameNotFoundException is caught and
         * replaced with a fixed label, so any other failure reaches the caller.
         */
        private fun readAppVersionName(context: Context): String {
            return try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                "Unknown App Version"
            }
        }

    fun createLiveStreamingLogApi(retrofit: Retrofit) = retrofit.create(LiveStreamingLogApi::class.java)

    fun createMobileLogApi(retrofit: Retrofit) = retrofit.create(MobileLogApi::class.java)

    /**
     * Reading ANDROID_ID raises the HardwareIds lint warning, which the annotation suppresses. The
     * version name here comes from AppVersions, not readAppVersionName.
     */
    @SuppressLint("HardwareIds")
    fun createGalvoLorEventReporter(context: Context, storage: LogStorage, galvoLorLogManager: GalvoLorLogManager) : GalvoLorEventReporter {
        val appInfo = AppInfo(
            context.packageName,
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID),
            AppVersions.getVersionName(context),
            Build.VERSION.RELEASE,
            Build.MODEL
        )
        return GalvoLorEventReporter(appInfo, storage, galvoLorLogManager)
    }

    fun createNativeLoggerApi(retrofit: Retrofit) = retrofit.create(NativeLoggerApi::class.java)

    fun createNativeLoggerConfig() = NativeLoggerConfig(
        "https://native-log.example",
        "https://stream-log.example",
        "webviewmodelcenterandroid"
    )

    /**
     * Uses the same AppInfo fields as the other reporter, but takes the version from
     * readAppVersionName and also passes baseUrl and the caller's Gson.
     */
    @SuppressLint("HardwareIds")
    fun createVideoCallLogReporter(storage: LogStorage, context: Context, gson: Gson, videoCallLogManager: VideoCallLogManager): VideoCallLogReporter {
        val appInfo = AppInfo(
            context.packageName,
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID),
            readAppVersionName(context),
            Build.VERSION.RELEASE,
            Build.MODEL
        )
        return VideoCallLogReporter(appInfo, storage, baseUrl, gson, videoCallLogManager)
    }

    /**
     * This account provider is given to both reporters. Every getter returns null, so no user or
     * performer identity is attached.
     */
    class LogStorage(
        sharedPreferencesHelper: SharedPreferencesHelper,
        context: Context
    ) : AccountProvider {
        override fun getUserId(): Int? = null

        override fun getPerformerName(): String? = null

        override fun getPerformerId(): Int? = null

    }
}
