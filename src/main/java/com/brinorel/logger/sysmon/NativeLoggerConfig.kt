/*
 * Builds the five endpoint URLs once, from two base URLs and a directory name.
 */
package com.brinorel.logger.sysmon

class NativeLoggerConfig(sysMonBaseUrl: String, biBaseUrl: String, loggingDirectory: String) {
    /**
     * This is the only URL that ends in a slash: base B and directory d give B/log/d/. Each base
     * is joined with a slash, so a base ending in / yields a double slash.
     */
    val sysMonUrl: String = "$sysMonBaseUrl/log/$loggingDirectory/"

    val biUrl: String = "$biBaseUrl/v1/videocall/report"

    val biBulkUrl: String = "$biBaseUrl/v1/videocall/report-bulk"

    val liveStreamLogUrl: String = "$biBaseUrl/v1/streaming/mobile-streaming"
    val mobileStreamingBiBulkUrl: String = "$biBaseUrl/v1/mobile/general/log-bulk"
}
