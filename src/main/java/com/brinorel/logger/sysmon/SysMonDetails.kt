/*
 * Wraps video-call log details so that Gson nests them under the key VARS.
 */
package com.brinorel.logger.sysmon

import com.google.gson.annotations.SerializedName

data class SysMonDetails(
    @SerializedName("VARS")
    val videoCallLogDetails: VideoCallLogDetails
)
