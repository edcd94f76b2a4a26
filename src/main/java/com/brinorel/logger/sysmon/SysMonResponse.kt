package com.brinorel.logger.sysmon

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Response body from the system monitor endpoint, mapped field by field through the JsonField
 * names.
 */
data class SysMonResponse(
    @field:JsonField("status")
    val status: Int,
    @field:JsonField("message")
    val message: String
)
