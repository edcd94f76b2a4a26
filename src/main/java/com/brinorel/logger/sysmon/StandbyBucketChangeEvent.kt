/*
 * Timestamped standby bucket value, serialized by Gson as timestamp and bucket.
 */
package com.brinorel.logger.sysmon

import com.google.gson.annotations.SerializedName

data class StandbyBucketChangeEvent(
    @SerializedName("timestamp")
    val timestamp: Long,

    @SerializedName("bucket")
    val bucket: Int
)
