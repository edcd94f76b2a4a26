/*
 * Holds one log entry's header, level and source location, plus optional untyped Gson JSON
 * details.
 */
package com.brinorel.logger.sysmon

import com.google.gson.JsonElement

data class VideoCallLogEvent(
    val headerMessage: String,
    val level: String,
    val fileName: String,
    val line: Int,
    val sysMonDetails: JsonElement?
)
