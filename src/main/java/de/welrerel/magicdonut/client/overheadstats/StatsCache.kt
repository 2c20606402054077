/*
 * Keeps one mutable stats entry per name for the client session, so callers share and update the
 * same entry's data and loading flag.
 */
package de.welrerel.magicdonut.client.overheadstats

import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Simple cache for in-memory stats during the client session.
 */
@Environment(EnvType.CLIENT)
object StatsCache {

    private val cache = ConcurrentHashMap<String, Entry>()

    @Environment(EnvType.CLIENT)
    data class Entry(
        var data: JsonObject? = null,
        var loading: Boolean = false
    )

    fun get(name: String): Entry {
        val key = normalize(name)
        // computeIfAbsent creates the empty entry atomically, so concurrent callers get the same
        // instance.
        return cache.computeIfAbsent(key) { Entry() }
    }

    /**
     * " Steve " and "steve" both become "steve".
     */
    fun normalize(name: String): String = name.trim().lowercase()
}
