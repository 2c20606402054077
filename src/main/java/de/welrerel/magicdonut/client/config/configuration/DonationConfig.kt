package de.welrerel.magicdonut.client.config.configuration

import de.welrerel.magicdonut.client.config.MagicDonutConfig
import de.welrerel.magicdonut.client.donation.Donation
import dev.isxander.yacl3.config.v2.api.SerialEntry
import java.awt.Color
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Donation tracker settings.
 *
 * The tracker "holds" the highest donation seen since it was last reset. It is updated from chat
 * (pay-to-me messages), and the stored player can be cleared with the `/donation reset` command.
 *
 * @see enabled Master switch for displaying the donation tracker. When false the HUD element is hidden.
 * @see highestDonationPlayer The player name of the current highest donation holder, or null if
 *                            the tracker is empty.
 * @see highestDonationAmount The amount of the current highest donation. Only meaningful if
 *                             [highestDonationPlayer] is non-null.
 * @see x Horizontal position of the tracker (0.0 = left edge, 1.0 = right edge). Default: 0.5.
 * @see y Vertical position of the tracker (0.0 = top edge, 1.0 = bottom edge). Default: 0.05.
 * @see size Scale multiplier of the tracker text. Default: 1.0.
 * @see customTitle Custom title prepended to the donation text. Default: "Highest Donation".
 * @see noDonationText Text shown when [highestDonationPlayer] is null.
 * @see color Text color (ARGB). Default: 0xFFFFFFFF (white).
 * @see showBox If true, draws a box behind the tracker text.
 * @see boxColor The fill color of the background box (ARGB). Default: 0x96C0C0C0 (~59% opaque gray).
 */
@Environment(EnvType.CLIENT)
class DonationConfig {
    @SerialEntry
    var enabled: Boolean = true

    @SerialEntry
    var highestDonationPlayer: String? = null

    @SerialEntry
    var highestDonationAmount: Float = 0f

    @SerialEntry
    var x: Float = 0.5f

    @SerialEntry
    var y: Float = 0.05f

    @SerialEntry
    var size: Float = 1.0f

    @SerialEntry
    var customTitle: String = "Highest Donation"

    @SerialEntry
    var noDonationText: String = "No Donation"

    @SerialEntry
    var color: Int = Color.WHITE.rgb

    @SerialEntry
    var showBox: Boolean = true

    @SerialEntry
    var boxColor: Int = Color(192, 192, 192, 150).rgb

    fun getHighestDonation(): Donation? {
        val player = highestDonationPlayer ?: return null
        return Donation(player, highestDonationAmount)
    }

    fun setHighestDonation(donation: Donation) {
        highestDonationPlayer = donation.playerName
        highestDonationAmount = donation.amount
        MagicDonutConfig.HANDLER.save()
    }

    fun reset() {
        highestDonationPlayer = null
        highestDonationAmount = 0f
        MagicDonutConfig.HANDLER.save()
    }
}
