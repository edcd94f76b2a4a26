package com.brinorel.logger.sysmon

import com.google.gson.annotations.SerializedName as c_2

/**
 * The whole detail object is nested under the single key "VARS".
 */
data class SysMonDetails(
    @c_2("VARS")
    val videoCallLogDetails: VideoCallLogDetails
)
