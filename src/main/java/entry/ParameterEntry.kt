package entry

/**
 * Defaults make an unsent entry with id 0 and no failed attempts unless set.
 */
class ParameterEntry(
    val id: Int = 0,
    val parameterData: String,
    val type: String,
    var isSent: Boolean = false,
    var failedLogAttemptCount:Int = 0
)
