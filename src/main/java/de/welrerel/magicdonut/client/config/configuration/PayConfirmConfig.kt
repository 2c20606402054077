package de.welrerel.magicdonut.client.config.configuration

import dev.isxander.yacl3.config.v2.api.SerialEntry
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Controls the confirmation prompt shown before sending money via `/pay`.
 *
 * @see enabled Master switch for the pay-confirmation prompt.
 */
@Environment(EnvType.CLIENT)
class PayConfirmConfig {
    @SerialEntry
    var enabled: Boolean = true

    /** Payment amount threshold for requiring a confirmation before sending. Default: 5,000,000. */
    @SerialEntry
    var confirmThreshold: Long = 5_000_000L

    /**
     * How long (in seconds) the user has to confirm a pending payment before it expires.
     */
    @SerialEntry
    var timeoutSeconds: Int = 60
}
