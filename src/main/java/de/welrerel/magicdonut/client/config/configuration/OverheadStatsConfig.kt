package de.welrerel.magicdonut.client.config.configuration

import dev.isxander.yacl3.config.v2.api.SerialEntry
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Overhead above-head stats display (kill/death/money/shards/playtime counters next to a player
 * in the world).
 *
 * @see enabled Master switch for the overhead display.
 * @see maxRequestsPerMinute Self-imposed rate limit on how many stat lookups this client may make
 *                           per minute. Default: 200.
 */
@Environment(EnvType.CLIENT)
class OverheadStatsConfig {
    @SerialEntry
    var enabled: Boolean = true

    @SerialEntry
    var maxRequestsPerMinute: Int = 200

    /** Whether to always show one fixed stat ([stat]) or cycle through statistics automatically. */
    @Environment(EnvType.CLIENT)
    enum class DisplayMode { FIXED, CYCLE }

    /**
     * A single configurable statistic/line shown above the player's head.
     *
     * @param apiKey The field key of this statistic in the stats API.
     * @param displayName User-facing name shown in the config screen.
     * @param iconGlyph Optional glyph for the statistic, or null if it has none.
     */
    @Environment(EnvType.CLIENT)
    enum class StatField(val apiKey: String, val displayName: String, val iconGlyph: String? = null) {
        MONEY("money", "Money"),
        SHARDS("shards", "Shards"),
        PLAYTIME("playtime", "Playtime"),
        KILLS("kills", "Kills"),
        DEATHS("deaths", "Deaths", "\u2620");

        override fun toString(): String = displayName
    }

    /**
     * Whether the overhead stats widget always shows the single configured [stat] field or
     * automatically cycles through the stats over time.
     */
    @SerialEntry
    var displayMode: DisplayMode = DisplayMode.FIXED

    /**
     * How many seconds each statistic is shown when [displayMode] is [DisplayMode.CYCLE].
     */
    @SerialEntry
    var cycleSeconds: Int = 5

    /** Which statistic to display when [displayMode] is [DisplayMode.FIXED]. */
    @SerialEntry
    var stat: StatField = StatField.MONEY

    /**
     * Vertical offset of the stat line above the player's head. Default: 1.85.
     */
    @SerialEntry
    var statYOffset: Float = 1.85f

    /**
     * Text scale of the stat line. Default: 0.5.
     */
    @SerialEntry
    var statScale: Float = 0.5f
}
