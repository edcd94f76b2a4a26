package entry

/**
 * Defaults make a disabled entry with id 0 and count 0 unless set.
 */
class ParameterEntry(
    val id: Int = 0,
    val parameterData: String,
    val type: String,
    var enabled: Boolean = false,
    var count:Int = 0
)
