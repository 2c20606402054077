/*
 * Draws the highest-donation line from DonationConfig as a HUD overlay. register hooks a per-frame
 * callback that returns early when the tracker is disabled or field_1687 is null, and otherwise
 * calls render only while no screen or one of three screen types is open. render builds the text,
 * clamps position and scale, then draws an optional box and the centered text inside a pushed
 * pose.
 */
package de.welrerel.magicdonut.client.donation

import de.welrerel.magicdonut.client.config.MagicDonutConfig
import kotlin.math.ceil
import kotlin.math.floor
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_408
import net.minecraft.class_490

/**
 * Renders the highest-donation HUD overlay on screen during gameplay.
 */
@Environment(EnvType.CLIENT)
object DonationRenderer {
    /** Registers the HUD render callback. */
    fun register() {
        HudRenderCallback.EVENT.register { context, _ ->
            val mc = class_310.method_1551()
            val config = MagicDonutConfig.instance.donationConfig
            if (!config.enabled) return@register
            if (mc.field_1687 == null) return@register
            val screen = mc.field_1755
            if (
                screen == null ||
                screen is class_408 ||
                screen is class_490 ||
                screen is PositionEditScreen
            ) {
                render(context)
            }
        }
    }

    /** Renders the box background (if enabled) and the donation text, scaled and positioned. */
    fun render(context: class_332) {
        val mc = class_310.method_1551()
        val config = MagicDonutConfig.instance.donationConfig
        val donation = config.getHighestDonation()

        val font = mc.field_1772
        val screenWidthInt = mc.method_22683().method_4486()
        val screenHeightInt = mc.method_22683().method_4502()
        if (screenWidthInt <= 0 || screenHeightInt <= 0) return

        // For Donation("p1", 2500f) and the default title this gives "Highest Donation: p1 :
        // 2.50K$"; with no holder the noDonationText is used.
        val content = donation?.let { "${it.playerName} : ${formatMoney(it.amount)}" }
            ?: config.noDonationText
        val displayText = "${config.customTitle}: $content"

        val textWidth = font.method_1727(displayText).toFloat()
        // Line height of the font
        val textHeight = 9f

        val screenWidth = screenWidthInt.toFloat()
        val screenHeight = screenHeightInt.toFloat()

        // Non-finite values (NaN, infinity) fall back to the defaults
        val x = if (!config.x.isFinite()) 0.5f
                else config.x.coerceIn(0f, 1f)
        // Stored values outside 0..1 are clamped, so y = 1.7 draws at the bottom edge.
        val y = if (!config.y.isFinite()) 0.05f
                else config.y.coerceIn(0f, 1f)
        // Scale is kept within 0.25..8, so a size of 0.1 becomes 0.25.
        val scale = if (!config.size.isFinite()) 1.0f
                    else config.size.coerceIn(0.25f, 8f)

        val centerX = screenWidth * x
        val centerY = screenHeight * y

        val pose = context.method_51448()
        pose.pushMatrix()
        try {
            // x and y give the text's horizontal center and top edge: on an 800-wide screen, x =
            // 0.5 puts the center at 400.
            pose.translate(centerX, centerY)
            pose.scale(scale, scale)

            if (config.showBox) {
                val padX = 6f
                val padY = 2f
                // For textWidth 100 the box spans left -56, top -2, right 56 and bottom 11, in
                // scaled units around the anchor.
                val left = floor(-textWidth / 2f - padX)
                val top = floor(-padY)
                val right = left + ceil(textWidth + padX * 2f)
                val bottom = top + ceil(textHeight + padY * 2f)
                safeFill(context, left.toInt(), top.toInt(), right.toInt(), bottom.toInt(), config.boxColor)
            }

            context.method_51433(font, displayText, -(textWidth / 2f).toInt(), 0, config.color, true)
        } finally {
            // Popping in finally keeps the matrix stack balanced even if drawing throws.
            pose.popMatrix()
        }
    }

    private fun formatMoney(value: Float): String {
        return when {
            // Thresholds are checked largest first, so 1,500,000 becomes "1.50M$".
            value >= 1_000_000_000f -> "%.2fB$".format(value / 1_000_000_000.0)
            value >= 1_000_000f -> "%.2fM$".format(value / 1_000_000.0)
            value >= 1000f -> "%.2fK$".format(value / 1000.0)
            else -> "%.2f$".format(value)
        }
    }

    private fun safeFill(context: class_332, x1: Int, y1: Int, x2: Int, y2: Int, color: Int) {
        val minX = minOf(x1, x2)
        val maxX = maxOf(x1, x2)
        val minY = minOf(y1, y2)
        val maxY = maxOf(y1, y2)
        // Swapped corners are normalized first, and a zero-width or zero-height box is skipped.
        if (minX == maxX || minY == maxY) return
        context.method_25294(minX, minY, maxX, maxY, color)
    }
}
