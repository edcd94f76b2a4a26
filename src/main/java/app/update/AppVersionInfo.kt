/*
 * Holds update metadata parsed by Gson: the version code, the download URL and file name, a
 * timestamp, and the lowest supported version code.
 */
package app.update

import com.google.gson.annotations.SerializedName

data class AppVersionInfo(
    @SerializedName("versionCode")
    var versionCode: Int = 0,
    @SerializedName("downloadUrl")
    var downloadUrl: String? = null,
    @SerializedName("fileName")
    var fileName: String? = null,
    @SerializedName("timeStamp")
    var timeStamp: Long = 0,
    @SerializedName("lastSupportedVersionCode")
    var lastSupportedVersionCode: Int = 0
)
