package com.brinorel.logger.sysmon

import m5.c_2

/**
 * The whole detail object is nested under the single key "VARS".
 */
data class SysMonDetails(
    @c_2("VARS")
    val videoCallLogDetails: VideoCallLogDetails
)
