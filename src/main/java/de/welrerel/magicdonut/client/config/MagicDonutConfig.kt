/*
 * Holds the mod's client settings as four serialized sub-configs and builds their settings screen.
 * A companion handler saves them as pretty-printed JSON5 in magicdonut.json5 under the Fabric
 * config directory. The file loads once, when the companion is first initialized. instance returns
 * the handler's current object, so callers should read it through instance rather than keep a
 * copy.
 */
package de.welrerel.magicdonut.client.config

import com.google.gson.GsonBuilder

import de.welrerel.magicdonut.client.config.category.DevelopmentCategory
import de.welrerel.magicdonut.client.config.category.DonationCategory
import de.welrerel.magicdonut.client.config.category.OverheadStatsCategory
import de.welrerel.magicdonut.client.config.category.PayConfirmCategory
import de.welrerel.magicdonut.client.config.configuration.DevelopmentConfig
import de.welrerel.magicdonut.client.config.configuration.DonationConfig
import de.welrerel.magicdonut.client.config.configuration.OverheadStatsConfig
import de.welrerel.magicdonut.client.config.configuration.PayConfirmConfig

import dev.isxander.yacl3.api.YetAnotherConfigLib
import dev.isxander.yacl3.config.v2.api.ConfigClassHandler
import dev.isxander.yacl3.config.v2.api.SerialEntry
import dev.isxander.yacl3.config.v2.api.serializer.GsonConfigSerializerBuilder

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_2561
import net.minecraft.class_437

@Environment(EnvType.CLIENT)
class MagicDonutConfig {

    @SerialEntry
    var developmentConfig: DevelopmentConfig = DevelopmentConfig()

    @SerialEntry
    var payConfirmConfig: PayConfirmConfig = PayConfirmConfig()

    @SerialEntry
    var donationConfig: DonationConfig = DonationConfig()

    @SerialEntry
    var overheadStatsConfig: OverheadStatsConfig = OverheadStatsConfig()

    companion object {
        // This is set before the init block runs, because Kotlin runs companion property
        // initializers and init blocks in declaration order.
        val HANDLER: ConfigClassHandler<MagicDonutConfig> = ConfigClassHandler.createBuilder(MagicDonutConfig::class.java)
            .serializer { config -> GsonConfigSerializerBuilder.create(config)
                .setPath(FabricLoader.getInstance().configDir.resolve("magicdonut.json5"))
                .appendGsonBuilder(GsonBuilder::setPrettyPrinting)
                .setJson5(true)
                .build()
            }
            .build()

        init {
            // Reads the file into the handler on the first access to the companion, such as the
            // first instance or createGUI call.
            HANDLER.load()
        }

        val instance: MagicDonutConfig
            get() = HANDLER.instance()

        fun createGUI(parent: class_437): class_437 {
            // Each category builder gets the handler's defaults and live config. Categories are
            // added in this order: pay confirm, donation, overhead stats, development.
            return YetAnotherConfigLib.create(HANDLER) { defaults, config, builder -> builder
                .title(class_2561.method_43470("MagicDonutUtils Config"))
                .category(PayConfirmCategory.create(defaults, config))
                .category(DonationCategory.create(defaults, config))
                .category(OverheadStatsCategory.create(defaults, config))
                .category(DevelopmentCategory.create(defaults, config))
            }.generateScreen(parent)
        }
    }
}
