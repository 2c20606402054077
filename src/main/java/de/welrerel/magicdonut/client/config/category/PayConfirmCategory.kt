/*
 * Builds the Pay Confirm settings category with three options bound to config.payConfirmConfig: an
 * on/off toggle, a Long threshold and a timeout in seconds. Unlike the donation and overhead-stats
 * categories, these options are added straight to the category rather than into a named
 * OptionGroup. Each option is built inline within the one builder chain.
 */
package de.welrerel.magicdonut.client.config.category

import de.welrerel.magicdonut.client.config.MagicDonutConfig

import dev.isxander.yacl3.api.ConfigCategory
import dev.isxander.yacl3.api.Option
import dev.isxander.yacl3.api.OptionDescription
import dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder
import dev.isxander.yacl3.api.controller.LongFieldControllerBuilder
import dev.isxander.yacl3.api.controller.TickBoxControllerBuilder

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561

@Environment(EnvType.CLIENT)
class PayConfirmCategory {
    @Environment(EnvType.CLIENT)
    companion object {
        /**
         * create is reached through the companion, as PayConfirmCategory.create(defaults, config),
         * and keeps no state, so each call returns a new category bound to the two config objects
         * passed in.
         */
        fun create(defaults: MagicDonutConfig, config: MagicDonutConfig): ConfigCategory {
            // The Long threshold uses a field controller with no range set here. The timeout
            // slider runs from 10 to 300 in steps of 5, which is 59 positions: 10, 15 … 300.
            return ConfigCategory.createBuilder()
                .name(class_2561.method_43470("Pay Confirm"))
                .tooltip(class_2561.method_43470("Payment Savety"))
                .option(
                    Option.createBuilder<Boolean>()
                        .name(class_2561.method_43470("Active"))
                        .binding(
                            defaults.payConfirmConfig.enabled,
                            { config.payConfirmConfig.enabled },
                            { newVal: Boolean -> config.payConfirmConfig.enabled = newVal }
                        )
                        .controller { opt -> TickBoxControllerBuilder.create(opt) }
                        .build()
                )
                .option(
                    Option.createBuilder<Long>()
                        .name(class_2561.method_43470("Pay amount"))
                        .description(OptionDescription.of(class_2561.method_43470("You must confirm if you pass this amount.")))
                        .binding(
                            defaults.payConfirmConfig.confirmThreshold,
                            { config.payConfirmConfig.confirmThreshold },
                            { newVal: Long -> config.payConfirmConfig.confirmThreshold = newVal }
                        )
                        .controller { opt ->
                            LongFieldControllerBuilder.create(opt)
                        }
                        .build()
                )
                .option(
                    Option.createBuilder<Int>()
                        .name(class_2561.method_43470("Timeout (sec)"))
                        .binding(
                            defaults.payConfirmConfig.timeoutSeconds,
                            { config.payConfirmConfig.timeoutSeconds },
                            { newVal: Int -> config.payConfirmConfig.timeoutSeconds = newVal }
                        )
                        .controller { opt ->
                            IntegerSliderControllerBuilder.create(opt)
                                .range(10, 300)
                                .step(5)
                        }
                        .build()
                )
                .build()
        }
    }
}
