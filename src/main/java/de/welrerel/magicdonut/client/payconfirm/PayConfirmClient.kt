/*
 * Adds a client-side payment confirmation step: /pay parses a shorthand amount and either sends
 * the expanded pay command straight away or holds it until /payconfirm, /paycancel or a timeout.
 * At most one payment is held at a time, in two shared fields: the pending command text and the
 * timer guarding it. handlePay fills them through startTimeout, and cancelPending is the single
 * place that empties them. A separate entity-use hook opens chat with "/pay <name> " prefilled
 * when the pay key binding check is true and the entity is a player.
 */
package de.welrerel.magicdonut.client.payconfirm

import com.mojang.brigadier.arguments.StringArgumentType
import de.welrerel.magicdonut.client.MagicDonutClient
import de.welrerel.magicdonut.client.config.MagicDonutConfig
import de.welrerel.magicdonut.client.service.MinecraftClientService
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource
import net.fabricmc.fabric.api.event.player.UseEntityCallback
import net.minecraft.class_1269
import net.minecraft.class_1657
import net.minecraft.class_2558
import net.minecraft.class_2561
import net.minecraft.class_2568
import net.minecraft.class_310
import net.minecraft.class_408
import net.minecraft.class_5251
import net.minecraft.class_7472

@Environment(EnvType.CLIENT)
object PayConfirmClient {

    /**
     * Holds the full command text, without a leading slash, of the one payment awaiting
     * confirmation. A newer large /pay replaces it, and null means nothing is pending.
     */
    private var pendingCommand: String? = null
    /**
     * Timer for the current pending payment. Its object identity is compared in the expiry task so
     * that an older timer cannot clear a newer payment.
     */
    private var timeoutTimer: Timer? = null

    // ---------------------------------------------------------
    // Init
    // ---------------------------------------------------------

    fun init() {
        // Register client-side command callbacks (for /pay, /payconfirm and /paycancel)
        ClientCommandRegistrationCallback.EVENT.register { dispatcher, _ ->
            // /pay command that asks for confirmation on large amounts
            dispatcher.register(
                ClientCommandManager.literal("pay")
                    .executes { ctx ->
                        ctx.source.sendFeedback(class_2561.method_43470("§cSyntax: /pay <player> <amount>"))
                        // Brigadier success count. Every branch in this file returns 1, including
                        // error cases, so failures are reported only through chat messages.
                        1
                    }
                    .then(
                        ClientCommandManager.argument("target", StringArgumentType.word())
                            .then(
                                ClientCommandManager.argument("amount", StringArgumentType.string())
                                    .executes { ctx ->
                                        val targetName = StringArgumentType.getString(ctx, "target")
                                        // string() also accepts a quoted value, while target uses
                                        // word(), so a name cannot contain spaces.
                                        val amountInput = StringArgumentType.getString(ctx, "amount")
                                        handlePay(ctx.source, targetName, amountInput)
                                    }
                            )
                    )
            )

            // /payconfirm command to execute pending payment command
            dispatcher.register(
                ClientCommandManager.literal("payconfirm")
                    .executes { ctx ->
                        val cmd = pendingCommand
                        if (cmd != null) {
                            // The ?. chain means nothing is sent and no message is shown if either
                            // value is null. The pending state is still cleared afterwards.
                            class_310.method_1551().field_1724?.field_3944?.method_52787(class_7472(cmd))
                            // Also cancels the timer, so no "expired" message follows a confirmed
                            // payment.
                            cancelPending()
                        } else {
                            ctx.source.sendError(class_2561.method_43470("§cNo payment pending."))
                        }
                        1
                    }
            )

            // /paycancel command to cancel pending payment
            dispatcher.register(
                ClientCommandManager.literal("paycancel")
                    .executes { ctx ->
                        if (pendingCommand != null) {
                            // Clears the command and stops its timer before reporting, so a second
                            // /paycancel gets the error branch.
                            cancelPending()
                            ctx.source.sendFeedback(class_2561.method_43470("§l§4Payment cancelled."))
                        } else {
                            ctx.source.sendError(class_2561.method_43470("§cThere are no payments in process."))
                        }
                        1
                    }
            )
        }

        // Handle keybind to auto-fill /pay commands when using on entities
        UseEntityCallback.EVENT.register { _, _, _, entity, _ ->
            if (MagicDonutClient.payButtonBinding.method_1434().not()) return@register class_1269.field_5811
            // Non-player entities fall through with the same early result.
            val player = entity as? class_1657 ?: return@register class_1269.field_5811

            // Open chat screen with /pay prefilled
            MinecraftClientService.client.method_1507(
                class_408("/pay ${player.method_5477().string} ", false)
            )
            // The returned result marks the use as handled here, after the chat screen with "/pay
            // <name> " and its trailing space has been opened.
            class_1269.field_5812
        }
    }

    // ---------------------------------------------------------
    // /pay handling
    // ---------------------------------------------------------

    private fun handlePay(
        source: FabricClientCommandSource,
        targetName: String,
        amountInput: String
    ): Int {
        // Null covers any input whose remaining text is not a number, e.g. "abc" or an empty
        // string.
        val amount = parseAmount(amountInput)
        if (amount == null) {
            source.sendError(class_2561.method_43470("§cUnknown amount: $amountInput"))
            // Returns 1 after reporting, so nothing is sent and no earlier pending payment is
            // touched.
            return 1
        }

        val config = MagicDonutConfig.instance.payConfirmConfig
        // Uses the parsed Long, not the raw input, so "1.5k" for Steve becomes "pay Steve 1500".
        val fullCmd = "pay $targetName $amount"

        // Check config
        if (!config.enabled || amount < config.confirmThreshold) {
            // Run immediately
            class_310.method_1551().field_1724?.field_3944?.method_52787(class_7472(fullCmd))
            // Bypass path: with a threshold of 1000000, "500k" gives 500000 and is sent without a
            // prompt. The current pending payment is left in place.
            return 1
        }

        // --- Prepare for confirmation ---

        // Start a countdown timer
        startTimeout(source, config.timeoutSeconds)
        // Must come after startTimeout, because that method calls cancelPending, which would
        // otherwise erase this new command.
        pendingCommand = fullCmd

        // Shows the amount in short form, e.g. 2500000 as "2.5m", while the stored command keeps
        // the full number.
        val shortAmount = formatToShort(amount)
        source.sendFeedback(class_2561.method_43470("Payment for §a$shortAmount §rto §a$targetName?"))

        // Confirmation buttons
        val confirmText = class_2561.method_43470("[✔ Confirm]").method_27694 {
            // Each button gets its colour, bold style, a click action carrying its command and
            // hover text naming that command.
            it.method_27703(class_5251.method_27717(0x55FF55)).method_10982(true)
                .method_10958(class_2558.class_10609("/payconfirm"))
                .method_10949(class_2568.class_10613(class_2561.method_43470("§a/payconfirm")))
        }

        val cancelText = class_2561.method_43470("[❌ Cancel]").method_27694 {
            it.method_27703(class_5251.method_27717(0xFF5555)).method_10982(true)
                .method_10958(class_2558.class_10609("/paycancel"))
                .method_10949(class_2568.class_10613(class_2561.method_43470("§c/paycancel")))
        }

        // Chains gray "Click to ", the confirm button, " or ", the cancel button and ".", in that
        // order, into one chat line.
        val buttonText = class_2561.method_43470("Click to ").method_27694 { it.method_27703(class_5251.method_27717(0xAAAAAA)) }
            .method_10852(confirmText)
            .method_10852(class_2561.method_43470(" or ").method_27694 { it.method_27703(class_5251.method_27717(0xAAAAAA)) })
            .method_10852(cancelText)
            .method_10852(class_2561.method_43470(".").method_27694 { it.method_27703(class_5251.method_27717(0xAAAAAA)) })

        source.sendFeedback(buttonText)
        return 1
    }

    // ---------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------

    // Parse amount with suffixes (k, m, b)
    private fun parseAmount(input: String): Long? {
        // Uppercasing makes the suffixes case-insensitive, so "2m" and "2M" both match.
        val clean = input.trim().uppercase()

        // Only the final character picks the multiplier; "1.5K" gives 1000.
        val multiplier = when {
            clean.endsWith("K") -> 1_000L
            clean.endsWith("M") -> 1_000_000L
            clean.endsWith("B") -> 1_000_000_000L
            else -> 1L
        }

        // Every K, M or B anywhere in the string is removed, not only a trailing one, before the
        // number is parsed.
        val numberPart = clean.replace(Regex("[KMB]"), "")
        // Goes through Double and truncates on conversion: "1.2345k" is 1234.5, which becomes
        // 1234.
        return numberPart.toDoubleOrNull()?.let { (it * multiplier).toLong() }
    }

    // Timer countdown for pending confirmation; drops any earlier pending payment first
    private fun startTimeout(
        source: FabricClientCommandSource,
        seconds: Int
    ) {
        // Clears any earlier pending payment and stops its timer, so only one countdown exists.
        cancelPending()
        timeoutTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // Expires on the client thread, and only the payment that this timer was started for
                    class_310.method_1551().method_63588 {
                        // A task from a replaced timer finds a different timeoutTimer and does
                        // nothing, even if it was already queued before cancellation.
                        if (pendingCommand != null && timeoutTimer === this@apply) {
                            cancelPending()
                            source.sendFeedback(class_2561.method_43470("§c⌛ Payment expired."))
                        }
                    }
                }
            }, seconds * 1000L)
        }
    }

    // Cancel pending command and timer
    private fun cancelPending() {
        pendingCommand = null
        timeoutTimer?.cancel()
        timeoutTimer = null
    }

    private fun formatToShort(amount: Long): String =
        when {
            // Formats with two decimals and then trims trailing zeros and the dot: 2000000000
            // gives "2.00", then "2", then "2b". Locale.ENGLISH keeps '.' as the separator that
            // the trim expects.
            amount >= 1_000_000_000 -> {
                val b = amount / 1_000_000_000.0
                "${"%.2f".format(Locale.ENGLISH, b).trimEnd('0').trimEnd('.')}b"
            }
            amount >= 1_000_000 -> {
                val m = amount / 1_000_000.0
                "${"%.2f".format(Locale.ENGLISH, m).trimEnd('0').trimEnd('.')}m"
            }
            // 1500 gives "1.50", which trims to "1.5k". Trimming stops at the dot, so "10.00" ends
            // as "10", not "1".
            amount >= 1_000 -> {
                val k = amount / 1_000.0
                "${"%.2f".format(Locale.ENGLISH, k).trimEnd('0').trimEnd('.')}k"
            }
            else -> amount.toString()
        }
}
