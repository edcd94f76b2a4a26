/*
 * Holds package, device, version and build model strings as one value.
 */
package com.brinorel.logger

data class AppInfo(
    val packageName: String,
    val deviceId: String,
    val appVersion: String,
    val releaseBuildVersion: String,
    val buildModel: String,
)
