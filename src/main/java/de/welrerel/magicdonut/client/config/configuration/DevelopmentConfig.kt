package de.welrerel.magicdonut.client.config.configuration

import dev.isxander.yacl3.config.v2.api.SerialEntry
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Developer / debug settings.
 *
 * @see apiKey The developer API key. Empty by default.
 */
@Environment(EnvType.CLIENT)
class DevelopmentConfig {
    @SerialEntry
    var apiKey: String = ""
}
