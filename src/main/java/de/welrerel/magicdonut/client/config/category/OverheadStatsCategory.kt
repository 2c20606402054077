/*
 * Builds the Overhead Stats settings category: seven options in one Display group, all bound to
 * config.overheadStatsConfig, with reset values from defaults.overheadStatsConfig. Before any
 * option is built, create checks the saved stat against a fixed list of five selectable StatField
 * values. If the stat is not among them, it rewrites it to MONEY, so the stat cycling list always
 * starts on a value it contains. The numeric options are sliders with fixed ranges, and the two
 * enum options are cycling lists with their own label formatting.
 */
package de.welrerel.magicdonut.client.config.category

import de.welrerel.magicdonut.client.config.MagicDonutConfig
import de.welrerel.magicdonut.client.config.configuration.OverheadStatsConfig

import dev.isxander.yacl3.api.ConfigCategory
import dev.isxander.yacl3.api.Option
import dev.isxander.yacl3.api.OptionDescription
import dev.isxander.yacl3.api.OptionGroup
import dev.isxander.yacl3.api.controller.CyclingListControllerBuilder
import dev.isxander.yacl3.api.controller.FloatSliderControllerBuilder
import dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder
import dev.isxander.yacl3.api.controller.TickBoxControllerBuilder

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561

@Environment(EnvType.CLIENT)
object OverheadStatsCategory {
    fun create(defaults: MagicDonutConfig, config: MagicDonutConfig): ConfigCategory {
        // Only these five StatField values can be picked, in this order; the same list drives both
        // the fallback check below and the stat controller's values, so a stat must be listed here
        // to become selectable.
        val allowedStats = listOf(
            OverheadStatsConfig.StatField.MONEY,
            OverheadStatsConfig.StatField.DEATHS,
            OverheadStatsConfig.StatField.KILLS,
            OverheadStatsConfig.StatField.SHARDS,
            OverheadStatsConfig.StatField.PLAYTIME
        )
        // Fall back to MONEY when the saved stat is not one of the selectable ones
        if (!allowedStats.contains(config.overheadStatsConfig.stat)) {
            // This write goes straight to the live config while the category is being built, not
            // through an option binding. It changes the value in memory even if the user later
            // cancels: a saved stat outside the list becomes MONEY as soon as create runs.
            config.overheadStatsConfig.stat = OverheadStatsConfig.StatField.MONEY
        }

        val enabled = Option.createBuilder<Boolean>()
            .name(class_2561.method_43470("Enable Overhead Stats"))
            .description(OptionDescription.of(class_2561.method_43470("Show a chosen stat above your head.")))
            .binding(
                defaults.overheadStatsConfig.enabled,
                { config.overheadStatsConfig.enabled },
                { v -> config.overheadStatsConfig.enabled = v }
            )
            .controller { opt -> TickBoxControllerBuilder.create(opt) }
            .build()

        // The slider offers every whole number from 1 to 250, so 0 or a negative limit cannot be
        // chosen here.
        val maxRequestsPerMinute = Option.createBuilder<Int>()
            .name(class_2561.method_43470("Max Requests/Min"))
            .description(
                OptionDescription.of(
                    class_2561.method_43470("Global cap for overhead stats API requests (1-250). Auto-refresh scales per player from this.")
                )
            )
            .binding(
                defaults.overheadStatsConfig.maxRequestsPerMinute,
                { config.overheadStatsConfig.maxRequestsPerMinute },
                { v -> config.overheadStatsConfig.maxRequestsPerMinute = v }
            )
            .controller { opt ->
                IntegerSliderControllerBuilder.create(opt)
                    .range(1, 250)
                    .step(1)
            }
            .build()

        // values(DisplayMode.entries) lists every enum constant in declaration order. The
        // formatter lowercases the name and then capitalises its first letter, so a constant named
        // CYCLE would show as Cycle.
        val displayMode = Option.createBuilder<OverheadStatsConfig.DisplayMode>()
            .name(class_2561.method_43470("Display Mode"))
            .description(OptionDescription.of(class_2561.method_43470("Fixed shows one stat. Cycle rotates through stats automatically.")))
            .binding(
                defaults.overheadStatsConfig.displayMode,
                { config.overheadStatsConfig.displayMode },
                { v -> config.overheadStatsConfig.displayMode = v }
            )
            .controller { opt ->
                CyclingListControllerBuilder.create(opt)
                    .values(OverheadStatsConfig.DisplayMode.entries)
                    .valueFormatter { v ->
                        class_2561.method_43470(
                            v.name
                                .lowercase()
                                .replaceFirstChar { it.uppercase() }
                        )
                    }
            }
            .build()

        // Whole seconds from 1 to 30; the option stays editable in every display mode, since
        // nothing here ties it to displayMode.
        val cycleSeconds = Option.createBuilder<Int>()
            .name(class_2561.method_43470("Cycle Seconds"))
            .description(OptionDescription.of(class_2561.method_43470("How long each stat is shown when in Cycle mode.")))
            .binding(
                defaults.overheadStatsConfig.cycleSeconds,
                { config.overheadStatsConfig.cycleSeconds },
                { v -> config.overheadStatsConfig.cycleSeconds = v }
            )
            .controller { opt ->
                IntegerSliderControllerBuilder.create(opt)
                    .range(1, 30)
                    .step(1)
            }
            .build()

        // Values come from allowedStats, not StatField.entries, so no other StatField constant can
        // be chosen here. Labels use v.toString() rather than the capitalising formatter used for
        // display mode.
        val stat = Option.createBuilder<OverheadStatsConfig.StatField>()
            .name(class_2561.method_43470("Displayed Stat"))
            .description(OptionDescription.of(class_2561.method_43470("Select which stat to render overhead.")))
            .binding(
                defaults.overheadStatsConfig.stat,
                { config.overheadStatsConfig.stat },
                { v -> config.overheadStatsConfig.stat = v }
            )
            .controller { opt ->
                CyclingListControllerBuilder.create(opt)
                    .values(allowedStats)
                    .valueFormatter { v -> class_2561.method_43470(v.toString()) }
            }
            .build()

        // The slider spans 0.0–4.0 in steps of 0.05, which gives 81 positions.
        val statYOffset = Option.createBuilder<Float>()
            .name(class_2561.method_43470("Stat Y Offset"))
            .description(OptionDescription.of(class_2561.method_43470("Vertical offset relative to the username. Negative is below, positive is above.")))
            .binding(
                defaults.overheadStatsConfig.statYOffset,
                { config.overheadStatsConfig.statYOffset },
                { v -> config.overheadStatsConfig.statYOffset = v }
            )
            .controller { opt ->
                FloatSliderControllerBuilder.create(opt)
                    .range(0.0f, 4.0f)
                    .step(0.05f)
            }
            .build()

        // The range 0.25–2.0 in steps of 0.05 gives 36 positions, with 1.0 reached exactly at the
        // 16th: (1.0 − 0.25) / 0.05 = 15 steps.
        val statScale = Option.createBuilder<Float>()
            .name(class_2561.method_43470("Stat Scale"))
            .description(OptionDescription.of(class_2561.method_43470("Scale factor for the stat text (1.0 = vanilla size).")))
            .binding(
                defaults.overheadStatsConfig.statScale,
                { config.overheadStatsConfig.statScale },
                { v -> config.overheadStatsConfig.statScale = v }
            )
            .controller { opt ->
                FloatSliderControllerBuilder.create(opt)
                    .range(0.25f, 2.0f)
                    .step(0.05f)
            }
            .build()

        // Options appear on screen in the order they are added here, and all seven share the one
        // Display group.
        return ConfigCategory.createBuilder()
            .name(class_2561.method_43470("Overhead Stats"))
            .group(
                OptionGroup.createBuilder()
                    .name(class_2561.method_43470("Display"))
                    .option(enabled)
                    .option(maxRequestsPerMinute)
                    .option(displayMode)
                    .option(cycleSeconds)
                    .option(stat)
                    .option(statYOffset)
                    .option(statScale)
                    .build()
            )
            .build()
    }
}
