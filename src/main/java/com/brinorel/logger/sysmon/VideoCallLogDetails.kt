/*
 * Describes one video call log record as a tree of immutable data classes for Gson, where each
 * @SerializedName fixes the JSON key independently of the Kotlin property name.
 */
package com.brinorel.logger.sysmon

import com.google.gson.annotations.SerializedName

/**
 * Account is the only nullable branch, so a record can omit user and performer, while device, app
 * and event are declared non-null.
 */
data class VideoCallLogDetails(
    @SerializedName("device")
    val device: Device,
    @SerializedName("app")
    val app: App,
    @SerializedName("account")
    val account: Account?,
    @SerializedName("event")
    val event: Event
) {
    data class Device(
        @SerializedName("id") val id: String,
        @SerializedName("os") val os: Os,
        @SerializedName("model") val model: String
    )

    data class Os(
        @SerializedName("platform") val platform: String,
        @SerializedName("version") val version: String
    )

    data class App(
        @SerializedName("id") val id: String,
        @SerializedName("version") val version: String
    )

    data class Account(
        @SerializedName("user") val user: User,
        @SerializedName("performer") val performer: Performer
    )

    data class User(
        @SerializedName("id") val id: Int
    )

    data class Performer(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String
    )

    /**
     * createdAt stays raw text, so no date parsing or format check happens here.
     */
    data class Event(
        @SerializedName("createdAt") val createdAt: String,
        @SerializedName("file") val file: String,
        @SerializedName("line") val line: Int,
        @SerializedName("function") val function: String,
        @SerializedName("message") val message: String
    )
}
