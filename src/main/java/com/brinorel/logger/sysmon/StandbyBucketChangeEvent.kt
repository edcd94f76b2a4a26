package com.brinorel.logger.sysmon

import com.google.gson.annotations.SerializedName as c_2

/**
 * bucket is stored as the raw integer rather than a named value; timestamp unit is whatever the
 * caller supplies.
 */
data class StandbyBucketChangeEvent(
    @c_2("timestamp")
    val timestamp: Long,

    @c_2("bucket")
    val bucket: Int
)
