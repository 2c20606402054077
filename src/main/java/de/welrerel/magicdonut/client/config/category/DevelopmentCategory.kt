/*
 * Builds the developer settings category, which holds one editable text option, the API key. YACL
 * binds this option to config.developmentConfig.apiKey, and the value in defaults is used when the
 * option is reset. The companion's create takes the default and live config objects and returns a
 * finished ConfigCategory.
 */
package de.welrerel.magicdonut.client.config.category

import de.welrerel.magicdonut.client.config.MagicDonutConfig

import dev.isxander.yacl3.api.ConfigCategory
import dev.isxander.yacl3.api.Option
import dev.isxander.yacl3.api.OptionDescription
import dev.isxander.yacl3.api.OptionGroup
import dev.isxander.yacl3.api.controller.StringControllerBuilder

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561

@Environment(EnvType.CLIENT)
class DevelopmentCategory {
    @Environment(EnvType.CLIENT)
    companion object {
        fun create(defaults: MagicDonutConfig, config: MagicDonutConfig): ConfigCategory {
            // The setter runs only when YACL applies the pending edit, so typing in the field
            // leaves config untouched until then; the string is stored as entered, with no
            // trimming or format check.
            val apiKey = Option.createBuilder<String>()
                .name(class_2561.method_43470("API Key"))
                .description(OptionDescription.of(class_2561.method_43470("The DonutSMP API key.")))
                .binding(
                    defaults.developmentConfig.apiKey,
                    { config.developmentConfig.apiKey },
                    { newVal: String -> config.developmentConfig.apiKey = newVal  }
                )
                .controller { opt -> StringControllerBuilder.create(opt) }
                .build()

            return ConfigCategory.createBuilder()
                .name(class_2561.method_43470("Dev"))
                .tooltip(class_2561.method_43470("This is only meant for developers who know what they're doing."))
                .group(
                    OptionGroup.createBuilder()
                        .name(class_2561.method_43470("General"))
                        .option(apiKey)
                        .build()
                )
                .build()
        }
    }
}
