package com.brinorel.logger.sysmon

/**
 * Severity of a log event; text is the value sent as the log level.
 */
enum class Level(val text: String) {
    /**
     * The lowercase text is what gets sent, so renaming a constant doesn't change the output.
     */
    NOTICE("notice"),
    WARNING("warning"),
    ERROR("error")
}
