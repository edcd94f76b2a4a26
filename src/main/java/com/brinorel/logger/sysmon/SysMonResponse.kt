package com.brinorel.logger.sysmon

import com.google.gson.annotations.SerializedName

/**
 * Response body from the system monitor endpoint, mapped field by field through the SerializedName
 * names.
 */
data class SysMonResponse(
    @field:SerializedName("status")
    val status: Int,
    @field:SerializedName("message")
    val message: String
)
