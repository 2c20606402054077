/*
 * Each client tick, the registered handler rebuilds the set of normalized player names that may
 * show overhead stats. It drops players that fail canTrack, stand on one of two fixed XZ points,
 * have no canonical name, or share a block position with three or more others. It then passes each
 * remaining name to requestStatsIfNeeded. Fetches run on a two-thread pool and are spaced per
 * player by an interval derived from the configured per-minute budget and the eligible count, with
 * a counter reset every 60 seconds capping the total. getRenderLabel reads the shared StatsCache
 * entry and formats the configured stat, fixed or cycling, with a prefix, an icon and a color.
 */
package de.welrerel.magicdonut.client.overheadstats

import com.google.gson.JsonElement

import de.welrerel.magicdonut.client.config.MagicDonutConfig
import de.welrerel.magicdonut.client.config.configuration.OverheadStatsConfig
import de.welrerel.magicdonut.client.service.APIService
import de.welrerel.magicdonut.client.service.MinecraftClientService
import de.welrerel.magicdonut.client.util.PlayerIdentityUtil

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.minecraft.class_1657
import net.minecraft.class_2338
import net.minecraft.class_310

/**
 * Coordinates player stat requests, rate limiting, visibility overcrowding guards,
 * and render-ready label data for overhead stats.
 */
@Environment(EnvType.CLIENT)
object StatsRenderer {

    /**
     * Holds the chosen stat, the final text with any icon already prepended, and an RGB color.
     */
    @Environment(EnvType.CLIENT)
    data class RenderLabel(
        val stat: OverheadStatsConfig.StatField,
        val text: String,
        val color: Int
    )

    /**
     * The list order sets the sequence used in cycle mode, and the list also bounds which fixed
     * stat is accepted; any other configured stat falls back to MONEY.
     */
    private val allowedStats = listOf(
        OverheadStatsConfig.StatField.MONEY,
        OverheadStatsConfig.StatField.DEATHS,
        OverheadStatsConfig.StatField.KILLS,
        OverheadStatsConfig.StatField.SHARDS,
        OverheadStatsConfig.StatField.PLAYTIME
    )

    /**
     * Gray RGB used for the "???" placeholder while a player has no data yet.
     */
    private const val LOADING_COLOR = 0x808080

    /**
     * Two workers run getStats calls so the tick handler never waits on them.
     */
    private val executor = Executors.newFixedThreadPool(2)
    /**
     * Time of the last dispatched fetch per normalized name, in epoch milliseconds; an absent name
     * counts as 0, so its first fetch is due at once.
     */
    private val lastUpdateTimes = ConcurrentHashMap<String, Long>()
    /**
     * Counts fetches in the current fixed 60-second window; it is reset together with
     * lastCounterReset, not as a sliding window.
     */
    private val requestCounter = AtomicInteger(0)
    private var lastCounterReset = System.currentTimeMillis()

    /**
     * Replaced as a whole each tick and never mutated afterwards. An empty set turns off the name
     * filter in requestStatsIfNeeded and getRenderLabel.
     */
    @Volatile private var allowedPlayers: Set<String> = emptySet()
    /**
     * Size of allowedPlayers, used as the divisor when spacing refreshes per player.
     */
    @Volatile private var allowedPlayerCount: Int = 0

    private const val MAX_PLAYERS_PER_BLOCK = 3

    /**
     * Tolerance for matching the two excluded coordinates in isExcludedXZ.
     */
    private const val EXCLUDED_EPS = 1e-6
    /**
     * Clamp range for the configured per-minute budget, so a zero or huge setting can't break the
     * interval math.
     */
    private const val MAX_REQUESTS_PER_MINUTE_MIN = 1
    private const val MAX_REQUESTS_PER_MINUTE_MAX = 250

    /** Registers client tick processing that recalculates allowed players and request scheduling. */
    fun init() {
        ClientTickEvents.END_CLIENT_TICK.register(ClientTickEvents.EndTick {
            // Each early exit clears the allowed state, so a count from an earlier tick can't
            // shape refresh spacing.
            if (!MinecraftClientService.isOnDonut) {
                allowedPlayers = emptySet()
                allowedPlayerCount = 0
                return@EndTick
            }
            val mc = class_310.method_1551()
            val level = mc.field_1687 ?: run {
                allowedPlayers = emptySet()
                allowedPlayerCount = 0
                return@EndTick
            }

            val cfg = MagicDonutConfig.instance.overheadStatsConfig
            if (!cfg.enabled) {
                allowedPlayers = emptySet()
                allowedPlayerCount = 0
                return@EndTick
            }

            val tracked = level.method_18456()
                .asSequence()
                .filter(::canTrack)
                .filterNot(::isExcludedXZ)
                .mapNotNull { player ->
                    val name = PlayerIdentityUtil.getCanonicalUsername(player) ?: return@mapNotNull null
                    // Keys use the normalized name so they match the lookups in
                    // requestStatsIfNeeded and getRenderLabel, which normalize their input the
                    // same way.
                    StatsCache.normalize(name) to player.method_24515()
                }
                .toList()

            // Counts players per block position. For example, five players on one block give a
            // count of 5, which is above 3, so all five are hidden.
            val perBlock = HashMap<class_2338, Int>(tracked.size)
            for ((_, pos) in tracked) perBlock[pos] = (perBlock[pos] ?: 0) + 1

            val overcrowded = perBlock.asSequence()
                .filter { it.value > MAX_PLAYERS_PER_BLOCK }
                .map { it.key }
                .toHashSet()

            // Removes every player on an overcrowded block, not just the surplus; duplicate names
            // collapse into one entry.
            val allowed = tracked.asSequence()
                .filterNot { (_, pos) -> pos in overcrowded }
                .map { it.first }
                .toHashSet()

            allowedPlayers = allowed
            allowedPlayerCount = allowed.size
            // Every allowed name is offered each tick; the throttling happens inside
            // requestStatsIfNeeded.
            for (playerName in allowed) {
                requestStatsIfNeeded(playerName)
            }
        })
    }

    private fun getMaxRequestsPerMinute(): Int {
        return MagicDonutConfig.instance.overheadStatsConfig
            .maxRequestsPerMinute
            .coerceIn(MAX_REQUESTS_PER_MINUTE_MIN, MAX_REQUESTS_PER_MINUTE_MAX)
    }

    /**
     * With a budget of 120 and 10 players, perPlayerRpm is 12, giving ceil(60000/12) = 5000 ms.
     * With 300 players it is 0, giving ceil(60000*300/120) = 150000 ms. The cap of 60 keeps the
     * interval at 1000 ms or more. Zero players returns Long.MAX_VALUE, so no refresh is ever due.
     */
    private fun computeAutoRefreshMs(validPlayerCount: Int): Long {
        if (validPlayerCount <= 0) {
            return Long.MAX_VALUE
        }

        val maxRequestsPerMinute = getMaxRequestsPerMinute()
        val perPlayerRpm = (maxRequestsPerMinute / validPlayerCount).coerceAtMost(60)
        return if (perPlayerRpm <= 0) {
            ceil(60_000.0 * validPlayerCount / maxRequestsPerMinute).toLong().coerceAtLeast(1)
        } else {
            ceil(60_000.0 / perPlayerRpm).toLong().coerceAtLeast(1)
        }
    }

    /** Requests player stats if they are eligible for tracking and due for refresh. */
    fun requestStatsIfNeeded(name: String?) {
        // A null or blank name returns without requesting anything.
        val normalizedName = name?.takeIf { it.isNotBlank() }?.let { StatsCache.normalize(it) } ?: return
        if (allowedPlayers.isNotEmpty() && normalizedName !in allowedPlayers) return

        if (!isApiAvailable()) return

        val cache = StatsCache.get(normalizedName)
        val refreshMs = computeAutoRefreshMs(allowedPlayerCount)
        val now = System.currentTimeMillis()
        // Starts a new counting window once 60 seconds have passed since the last reset.
        if (now - lastCounterReset >= 60_000) {
            requestCounter.set(0)
            lastCounterReset = now
        }

        val last = lastUpdateTimes.getOrDefault(normalizedName, 0L)
        // The loading flag blocks a second in-flight fetch for the same name. The timestamp is
        // taken before dispatch, so spacing runs from request time, not completion time.
        if (!cache.loading && now - last > refreshMs && requestCounter.get() < getMaxRequestsPerMinute()) {
            lastUpdateTimes[normalizedName] = now
            requestCounter.incrementAndGet()
            cache.loading = true
            // The finally block clears loading even if getStats throws, so the name becomes
            // eligible again after refreshMs; an exception stays in the discarded Future.
            executor.submit {
                try {
                    val fetched = APIService.getStats(normalizedName)
                    cache.data = fetched
                } finally {
                    cache.loading = false
                }
            }
        }
    }

    /** Builds the render label payload for the given player if visibility constraints allow display. */
    fun getRenderLabel(name: String?): RenderLabel? {
        val normalizedName = name?.takeIf { it.isNotBlank() }?.let { StatsCache.normalize(it) } ?: return null
        if (allowedPlayers.isNotEmpty() && normalizedName !in allowedPlayers) return null

        val entry = StatsCache.get(normalizedName)
        val data = entry.data
        val stat = currentStat()
        // Without data, a gray "???" is shown while a fetch is running or an API key exists; with
        // neither, no label is drawn.
        if (data == null) {
            if (entry.loading || isApiAvailable()) {
                return RenderLabel(stat, withIcon(stat, "???"), LOADING_COLOR)
            }
            return null
        }

        // A missing or unparseable value is shown as 0.
        val value = parseDoubleSafe(data.get(stat.apiKey)) ?: 0.0
        val text = if (stat == OverheadStatsConfig.StatField.PLAYTIME) {
            formatPlaytime(value)
        } else {
            val prefix = if (stat == OverheadStatsConfig.StatField.MONEY) "$" else ""
            prefix + formatNumber(value)
        }

        return RenderLabel(stat, withIcon(stat, text), statColor(stat))
    }

    private fun canTrack(player: class_1657): Boolean {
        val self = MinecraftClientService.client.field_1724
        if (player == self) return false
        if (self != null && player.method_5756(self)) return false
        // Profiles whose names are shorter than three characters are never tracked.
        if (player.method_7334().name.length < 3) return false
        return true
    }

    private fun isExcludedXZ(player: class_1657): Boolean {
        val x = player.method_23317()
        val z = player.method_23321()
        // The excluded points are x=0, z=0 and x=-0.5, z=0.5, each matched within EXCLUDED_EPS.
        return (abs(x - 0.0) <= EXCLUDED_EPS && abs(z - 0.0) <= EXCLUDED_EPS) ||
               (abs(x + 0.5) <= EXCLUDED_EPS && abs(z - 0.5) <= EXCLUDED_EPS)
    }

    /**
     * Accepts JSON numbers and numeric strings: " 12.5 " gives 12.5, while "abc", an empty string,
     * a boolean or an object give null.
     */
    private fun parseDoubleSafe(element: JsonElement?): Double? {
        if (element == null || element.isJsonNull) return null
        if (!element.isJsonPrimitive) return null
        val primitive = element.asJsonPrimitive
        return when {
            primitive.isNumber -> primitive.asDouble
            primitive.isString -> primitive.asString.trim().takeIf { it.isNotEmpty() }?.toDoubleOrNull()
            else -> null
        }
    }

    /**
     * For example, 1234567 gives "1.23M" and -2500 gives "-2.50K". Below 1000, %.0f rounds, so
     * 999.6 gives "1000". String.format uses the default locale, so the decimal separator can
     * differ.
     */
    private fun formatNumber(value: Double): String {
        val absVal = abs(value)
        return when {
            absVal >= 1_000_000_000 -> "%.2fB".format(value / 1_000_000_000)
            absVal >= 1_000_000 -> "%.2fM".format(value / 1_000_000)
            absVal >= 1_000 -> "%.2fK".format(value / 1_000)
            else -> "%.0f".format(value)
        }
    }

    /**
     * The value is read as milliseconds. For example, 90061000 is 1501 minutes, which gives "1d
     * 1h". Negative input is clamped and gives "0m".
     */
    private fun formatPlaytime(value: Double): String {
        val totalSeconds = max(0L, (value / 1000).toLong())
        val totalMinutes = totalSeconds / 60
        val days = totalMinutes / (24 * 60)
        val hours = (totalMinutes % (24 * 60)) / 60
        val minutes = totalMinutes % 60

        return when {
            days > 0 -> "${days}d ${hours}h"
            hours > 0 -> "${hours}h ${minutes}m"
            else -> "${totalMinutes}m"
        }
    }

    /**
     * SHARDS never gets an icon, and a null or blank glyph leaves the text unchanged.
     */
    private fun withIcon(stat: OverheadStatsConfig.StatField, text: String): String {
        if (stat == OverheadStatsConfig.StatField.SHARDS) return text
        val iconGlyph = stat.iconGlyph
        return if (iconGlyph.isNullOrBlank()) text else "$iconGlyph $text"
    }

    private fun isApiAvailable(): Boolean {
        return APIService.hasApiKey()
    }

    private fun currentStat(): OverheadStatsConfig.StatField {
        val cfg = MagicDonutConfig.instance.overheadStatsConfig
        val fallback = OverheadStatsConfig.StatField.MONEY
        val fixed = cfg.stat.takeIf { it in allowedStats } ?: fallback

        if (cfg.displayMode != OverheadStatsConfig.DisplayMode.CYCLE) {
            return fixed
        }

        // With 5 seconds, idx = (now/5000) % 5, so each stat shows for 5 s and the whole cycle
        // takes 25 s.
        val seconds = cfg.cycleSeconds.coerceIn(1, 30)
        val idx = ((System.currentTimeMillis() / (seconds * 1000L)) % allowedStats.size).toInt()
        return allowedStats.getOrNull(idx) ?: fixed
    }

    /**
     * Returns 24-bit RGB values without alpha, matching LOADING_COLOR.
     */
    private fun statColor(stat: OverheadStatsConfig.StatField): Int {
        return when (stat) {
            OverheadStatsConfig.StatField.PLAYTIME -> 0xFFFF55
            OverheadStatsConfig.StatField.SHARDS -> 0xAA00AA
            OverheadStatsConfig.StatField.MONEY -> 0x55FF55
            OverheadStatsConfig.StatField.DEATHS -> 0xFFAA00
            OverheadStatsConfig.StatField.KILLS -> 0xFF5555
        }
    }
}
