/*
 * Lets the user move and resize the donation display by dragging it and scrolling over it, with
 * three buttons for preset positions. The position is stored in the shared config as fractions of
 * screen width and height (x, y), and the scale is stored as size. Every hit test rebuilds the box
 * through computeDragRect from the current text width, center and scale. A left press inside the
 * box starts a drag and records where it was grabbed, and later drag events move the center.
 * Release or closing saves the config, while scrolling changes the size and saves at once.
 */
package de.welrerel.magicdonut.client.donation

import de.welrerel.magicdonut.client.config.MagicDonutConfig
import kotlin.math.ceil
import kotlin.math.floor
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332
import net.minecraft.class_408
import net.minecraft.class_4185
import net.minecraft.class_437
import net.minecraft.class_490

@Environment(EnvType.CLIENT)
class PositionEditScreen : class_437(class_2561.method_43470("Donation Editor")) {
    /**
     * The config is changed in place and is only persisted by the explicit HANDLER.save() calls
     * below.
     */
    private val config = MagicDonutConfig.instance.donationConfig

    /**
     * Only a left press inside the box sets this flag, and release or close clears it.
     */
    private var isDragging = false
    /**
     * The offsets keep the grab point fixed relative to the center, so the box does not jump to
     * the pointer.
     */
    private var dragOffsetX = 0.0
    private var dragOffsetY = 0.0

    @Environment(EnvType.CLIENT)
    private data class RectD(val left: Double, val top: Double, val right: Double, val bottom: Double) {
        fun contains(x: Double, y: Double) = x >= left && x <= right && y >= top && y <= bottom
    }

    @Environment(EnvType.CLIENT)
    private data class LocalRect(val x: Double, val y: Double, val w: Double, val h: Double)

    override fun method_25426() {
        val buttonWidth = 60
        val buttonHeight = 20
        val verticalSpacing = 5

        /**
         * The buttons stack in a column 10 pixels from the right edge, and maxOf keeps x at zero
         * or more on screens narrower than 70 pixels.
         */
        val startX = maxOf(0, field_22789 - buttonWidth - 10)

        method_37063(
            class_4185.method_46430(class_2561.method_43470("Center X")) {
                config.x = 0.5f
                MagicDonutConfig.HANDLER.save()
            }
                .method_46433(startX, 10)
                .method_46437(buttonWidth, buttonHeight)
                .method_46431()
        )

        method_37063(
            class_4185.method_46430(class_2561.method_43470("Center Y")) {
                config.y = 0.5f
                MagicDonutConfig.HANDLER.save()
            }
                .method_46433(startX, 10 + buttonHeight + verticalSpacing)
                .method_46437(buttonWidth, buttonHeight)
                .method_46431()
        )

        method_37063(
            class_4185.method_46430(class_2561.method_43470("Reset")) {
                // Restores the same fallback position (0.5, 0.05) that currentCenter uses for
                // non-finite values, plus scale 1.0.
                config.x = 0.5f
                config.y = 0.05f
                config.size = 1.0f
                MagicDonutConfig.HANDLER.save()
            }
                .method_46433(startX, 10 + (buttonHeight + verticalSpacing) * 2)
                .method_46437(buttonWidth, buttonHeight)
                .method_46431()
        )
    }

    public override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        super.method_25394(context, mouseX, mouseY, delta)

        val mc = class_310.method_1551()
        val currentScreen = mc.field_1755
        // The display is drawn only when no screen is open, one of the two listed screen types is
        // open, or this editor is open, so the box being edited stays visible.
        if (currentScreen == null ||
            currentScreen is class_408 ||
            currentScreen is class_490 ||
            currentScreen is PositionEditScreen
        ) {
            DonationRenderer.render(context)
        }

        // The hint sits 20 pixels above the bottom edge, clamped to 0 on very short screens.
        val hintY = maxOf(0, field_22790 - 20)
        context.method_25303(
            mc.field_1772,
            "Scroll Wheel: Change size",
            10,
            hintY,
            0xAAAAAA
        )
    }

    public override fun method_25401(mouseX: Double, mouseY: Double, horizontalAmount: Double, verticalAmount: Double): Boolean {
        val rectD = computeDragRect()?.second
        if (rectD != null && rectD.contains(mouseX, mouseY)) {
            // A scroll amount of 1.0 changes size by 0.1, so 3.95 plus 0.1 gives 4.05, which is
            // clamped to 4.0. Scrolls outside the box fall through to the superclass.
            val step = (verticalAmount * 0.1).toFloat()
            config.size = (config.size + step).coerceIn(0.5f, 4.0f)
            MagicDonutConfig.HANDLER.save()
            return true
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)
    }

    override fun method_25402(event: class_11909, doubleClick: Boolean): Boolean {
        // Only button 0 can start a drag, and a press outside the box is passed on.
        if (event.method_74245() == 0) {
            val res = computeDragRect()
            if (res != null) {
                val rectD = res.second
                if (rectD.contains(event.comp_4798(), event.comp_4799())) {
                    val (centerX, centerY) = currentCenter()
                    isDragging = true
                    dragOffsetX = event.comp_4798() - centerX
                    dragOffsetY = event.comp_4799() - centerY
                    return true
                }
            }
        }
        return super.method_25402(event, doubleClick)
    }

    override fun method_25406(event: class_11909): Boolean {
        // This saves on every release, even when no drag was in progress.
        isDragging = false
        MagicDonutConfig.HANDLER.save()
        return super.method_25406(event)
    }

    override fun method_25403(event: class_11909, deltaX: Double, deltaY: Double): Boolean {
        if (!isDragging) return super.method_25403(event, deltaX, deltaY)

        // A zero width or height would divide by zero when normalising below, and the event is
        // still consumed.
        if (field_22789 <= 0 || field_22790 <= 0) return true

        val resPair = computeDragRect() ?: return true
        val localRect = resPair.first
        // This matches computeDragRect: a non-finite size falls back to 1.0 and is then clamped to
        // 0.5..4.0.
        val sizeClamped = (config.size.takeIf { it.isFinite() } ?: 1.0f).coerceIn(0.5f, 4.0f).toDouble()

        var newCenterX = event.comp_4798() - dragOffsetX
        var newCenterY = event.comp_4799() - dragOffsetY

        // Keep the whole scaled box inside the screen while dragging
        val minCenterX = -localRect.x * sizeClamped
        // With width 400, local x -40, w 80 and size 2, the center range is 80..320. If the scaled
        // box is wider than the screen, min exceeds max and that axis stays unclamped.
        val maxCenterX = field_22789 - (localRect.x + localRect.w) * sizeClamped
        val minCenterY = -localRect.y * sizeClamped
        val maxCenterY = field_22790 - (localRect.y + localRect.h) * sizeClamped

        if (minCenterX <= maxCenterX) {
            newCenterX = newCenterX.coerceIn(minCenterX, maxCenterX)
        }
        if (minCenterY <= maxCenterY) {
            newCenterY = newCenterY.coerceIn(minCenterY, maxCenterY)
        }

        // Positions are stored as fractions clamped to 0..1, and dragging saves only on release,
        // not per move.
        config.x = (newCenterX / field_22789).toFloat().coerceIn(0.0f, 1.0f)
        config.y = (newCenterY / field_22790).toFloat().coerceIn(0.0f, 1.0f)
        return true
    }

    public override fun method_25421(): Boolean = false

    public override fun method_25419() {
        isDragging = false
        MagicDonutConfig.HANDLER.save()
        super.method_25419()
    }

    /**
     * Converts the stored fractions to pixels, so width 400 and x 0.25 gives 100.
     */
    private fun currentCenter(): Pair<Double, Double> {
        // Non-finite stored values fall back to the default position
        val xNorm = (config.x.takeIf { it.isFinite() }?.coerceIn(0.0f, 1.0f) ?: 0.5f).toDouble()
        val yNorm = (config.y.takeIf { it.isFinite() }?.coerceIn(0.0f, 1.0f) ?: 0.05f).toDouble()
        return field_22789.toDouble() * xNorm to field_22790.toDouble() * yNorm
    }

    private fun computeText(): String {
        // The resulting string's width sizes the hit box, and noDonationText stands in when there
        // is no donation.
        val donation = config.getHighestDonation()
        val contentText = if (donation != null) {
            "${donation.playerName} : ${formatMoney(donation.amount)}"
        } else {
            config.noDonationText
        }
        return "${config.customTitle}: $contentText"
    }

    private fun formatMoney(value: Float): String =
        when {
            // Thresholds pick a suffix with two decimals, so 1,500,000 gives "1.50M$" and 999.5
            // gives "999.50$".
            value >= 1e9f -> "%.2fB$".format(value / 1e9)
            value >= 1e6f -> "%.2fM$".format(value / 1e6)
            value >= 1000.0f -> "%.2fK$".format(value / 1000.0)
            else -> "%.2f$".format(value)
        }

    private fun computeLocalBounds(textWidth: Double): LocalRect {
        val paddingX = 6.0
        val paddingY = 2.0
        val textH = 9.0

        // With the box shown, padding is added around the 9-pixel text height and the edges are
        // rounded outward. For text width 50 this gives x -31, y -2, w 62, h 13. Without the box,
        // the text is centered horizontally with its top at the center.
        return if (config.showBox) {
            val lx = floor(-(textWidth / 2.0) - paddingX)
            val ly = floor(-paddingY)
            val lw = ceil(textWidth + paddingX * 2.0)
            val lh = ceil(textH + paddingY * 2.0)
            LocalRect(lx, ly, lw, lh)
        } else {
            LocalRect(-(textWidth / 2.0), 0.0, textWidth, textH)
        }
    }

    private fun localToScreenRect(centerX: Double, centerY: Double, scale: Double, r: LocalRect): RectD {
        // Each local edge is scaled about the center, so center 200, x -31 and scale 2 give left
        // 138.
        val left = centerX + r.x * scale
        val top = centerY + r.y * scale
        val right = centerX + (r.x + r.w) * scale
        val bottom = centerY + (r.y + r.h) * scale
        return RectD(left, top, right, bottom)
    }

    private fun computeDragRect(): Pair<LocalRect, RectD>? {
        // Returns null for a screen with no size. Otherwise the drag clamps use the local box and
        // the hit tests use the screen rectangle.
        if (field_22789 <= 0 || field_22790 <= 0) return null
        val mc = class_310.method_1551()
        val font: class_327 = mc.field_1772
        val text = computeText()
        val textWidth = font.method_1727(text).toDouble()
        val (centerX, centerY) = currentCenter()
        val sizeClamped = (config.size.takeIf { it.isFinite() } ?: 1.0f).coerceIn(0.5f, 4.0f).toDouble()
        val local = computeLocalBounds(textWidth)
        val screen = localToScreenRect(centerX, centerY, sizeClamped, local)
        return local to screen
    }
}
