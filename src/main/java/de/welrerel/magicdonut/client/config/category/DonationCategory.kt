/*
 * Builds the donation overlay's settings category: seven bound options plus one button, arranged
 * into four groups. Each option reads from and writes to config.donationConfig, while
 * defaults.donationConfig supplies the reset value. Colors are stored as packed ints and turned
 * into java.awt.Color only for the editor, then packed back on write. The button edits no value;
 * it opens PositionEditScreen.
 */
package de.welrerel.magicdonut.client.config.category

import de.welrerel.magicdonut.client.config.MagicDonutConfig
import de.welrerel.magicdonut.client.donation.PositionEditScreen

import dev.isxander.yacl3.api.ButtonOption
import dev.isxander.yacl3.api.ConfigCategory
import dev.isxander.yacl3.api.Option
import dev.isxander.yacl3.api.OptionDescription
import dev.isxander.yacl3.api.OptionGroup
import dev.isxander.yacl3.api.controller.ColorControllerBuilder
import dev.isxander.yacl3.api.controller.FloatSliderControllerBuilder
import dev.isxander.yacl3.api.controller.StringControllerBuilder
import dev.isxander.yacl3.api.controller.TickBoxControllerBuilder

import java.awt.Color

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_310

@Environment(EnvType.CLIENT)
object DonationCategory {
    fun create(defaults: MagicDonutConfig, config: MagicDonutConfig): ConfigCategory {
        val enabled = Option.createBuilder<Boolean>()
            .name(class_2561.method_43471("Enabled"))
            .description(OptionDescription.of(class_2561.method_43471("Show or hide the donation overlay.")))
            .binding(
                defaults.donationConfig.enabled,
                { config.donationConfig.enabled },
                { v -> config.donationConfig.enabled = v }
            )
            .controller { opt -> TickBoxControllerBuilder.create(opt) }
            .build()

        // The slider limits edits to 0.5–3.0 in steps of 0.1, which is 26 positions: 0.5, 0.6 …
        // 3.0.
        val size = Option.createBuilder<Float>()
            .name(class_2561.method_43471("Size"))
            .binding(
                defaults.donationConfig.size,
                { config.donationConfig.size },
                { v: Float -> config.donationConfig.size = v }
            )
            .controller { opt ->
                FloatSliderControllerBuilder.create(opt)
                    .range(0.5f, 3.0f)
                    .step(0.1f)
            }
            .build()

        val openEditor = ButtonOption.createBuilder()
            .name(class_2561.method_43471("Open Editor"))
            .description(OptionDescription.of(class_2561.method_43471("Open Editor")))
            .action { _, _ ->
                val client = class_310.method_1551()
                // The screen switch is handed to client.execute as a task rather than made
                // straight from the callback; the action ignores both of its arguments and does
                // nothing else.
                client.execute {
                    client.method_1507(PositionEditScreen())
                }
            }
            .build()

        val customTitle = Option.createBuilder<String>()
            .name(class_2561.method_43471("Prefix"))
            .binding(
                defaults.donationConfig.customTitle,
                { config.donationConfig.customTitle },
                { v: String -> config.donationConfig.customTitle = v }
            )
            .controller { opt -> StringControllerBuilder.create(opt) }
            .build()

        // Color(int) ignores the top byte, so the editor always sees an opaque color, and v.rgb
        // writes it back with alpha 0xFF: a stored 0x0033AAFF is shown as 33AAFF and written back
        // as 0xFF33AAFF.
        val color = Option.createBuilder<Color>()
            .name(class_2561.method_43471("Color"))
            .binding(
                Color(defaults.donationConfig.color),
                { Color(config.donationConfig.color) },
                { v -> config.donationConfig.color = v.rgb }
            )
            .controller { opt -> ColorControllerBuilder.create(opt)}
            .build()

        val noDonation = Option.createBuilder<String>()
            .name(class_2561.method_43471("No Donation Text"))
            .binding(
                defaults.donationConfig.noDonationText,
                { config.donationConfig.noDonationText },
                { v: String -> config.donationConfig.noDonationText = v }
            )
            .controller { opt -> StringControllerBuilder.create(opt) }
            .build()

        val showBox = Option.createBuilder<Boolean>()
            .name(class_2561.method_43471("Toggle Box"))
            .binding(
                defaults.donationConfig.showBox,
                { config.donationConfig.showBox },
                { v -> config.donationConfig.showBox = v }
            )
            .controller { opt -> TickBoxControllerBuilder.create(opt) }
            .build()

        // Unlike color, this binding passes hasalpha = true and the controller allows alpha, so
        // the top byte survives the round trip: 0x80000000 opens as partly transparent black and
        // v.rgb returns 0x80000000 again.
        val boxColor = Option.createBuilder<Color>()
            .name(class_2561.method_43471("Box Color"))
            .binding(
                Color(defaults.donationConfig.boxColor, true),
                { Color(config.donationConfig.boxColor, true) },
                { v -> config.donationConfig.boxColor = v.rgb }
            )
            .controller { opt ->
                ColorControllerBuilder.create(opt)
                    .allowAlpha(true)
            }
            .build()

        // Group order sets the on-screen order: General, Layout, Appearance, Box Settings. Each
        // option is added to exactly one group, and openEditor sits next to size under Layout.
        return ConfigCategory.createBuilder()
            .name(class_2561.method_43471("magicdonut.config.donation"))
            .group(
                OptionGroup.createBuilder()
                    .name(class_2561.method_43471("General"))
                    .option(enabled)
                    .build()
            )
            .group(
                OptionGroup.createBuilder()
                    .name(class_2561.method_43471("Layout"))
                    .option(size)
                    .option(openEditor)
                    .build()
            )
            .group(
                OptionGroup.createBuilder()
                    .name(class_2561.method_43471("Appearance"))
                    .option(customTitle)
                    .option(color)
                    .option(noDonation)
                    .build()
            )
            .group(
                OptionGroup.createBuilder()
                    .name(class_2561.method_43471("Box Settings"))
                    .option(showBox)
                    .option(boxColor)
                    .build()
            )
            .build()
    }
}
