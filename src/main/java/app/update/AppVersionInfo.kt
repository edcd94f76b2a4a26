package app.update

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every property has a zero or null default, so it can be built with no arguments.
 */
data class AppVersionInfo(
    @c_2("versionCode")
    var versionCode: Int = 0,
    @c_2("downloadUrl")
    var downloadUrl: String? = null,
    @c_2("fileName")
    var fileName: String? = null,
    @c_2("timeStamp")
    var timeStamp: Long = 0,
    @c_2("lastSupportedVersionCode")
    var lastSupportedVersionCode: Int = 0
)
