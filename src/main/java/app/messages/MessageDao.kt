package app.messages

import entry.ParameterEntry

/**
 * Storage contract for ParameterEntry rows; each finder returns the unsent rows of one type, which
 * may be several.
 */
interface MessageDao {
    fun update(entry: ParameterEntry)

    fun updateAll(entries: List<ParameterEntry>)

    fun add(entry: ParameterEntry)

    fun findUnsent(type: String): List<ParameterEntry>

    fun findUnsentWithFailures(type: String): List<ParameterEntry>

    fun findUnsentWithoutFailures(type: String): List<ParameterEntry>

    fun clear()
}
