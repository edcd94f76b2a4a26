package app.messages

import entry.ParameterEntry

/**
 * Storage contract for ParameterEntry rows, looked up by key, owner or tag; each finder returns a
 * list, which may hold several matches.
 */
interface MessageDao {
    fun insert(entry: ParameterEntry)

    fun insertAll(entries: List<ParameterEntry>)

    fun add(entry: ParameterEntry)

    fun findByKey(key: String): List<ParameterEntry>

    fun findByOwner(owner: String): List<ParameterEntry>

    fun findByTag(tag: String): List<ParameterEntry>

    fun clear()
}
