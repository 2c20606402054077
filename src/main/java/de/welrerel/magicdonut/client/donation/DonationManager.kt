package de.welrerel.magicdonut.client.donation

import de.welrerel.magicdonut.client.config.MagicDonutConfig
import de.welrerel.magicdonut.client.config.configuration.DonationConfig
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561

/**
 * Detects donations from other players received via chat and records the highest one.
 */
@Environment(EnvType.CLIENT)
object DonationManager {
    private val config: DonationConfig get() = MagicDonutConfig.instance.donationConfig
    private val regex = Regex("""([^\s]+) paid you \$(\d+(?:\.\d+)?)\s*([kmbKMB]?)""")

    /**
     * Parses a chat message for a "<player> paid you $<amount>" notification and updates the
     * highest donation record if this amount is higher. Supports K/M/B suffixes (thousands,
     * millions, billions).
     */
    fun handleChatMessage(message: class_2561) {
        val textContent = message.string
        val match = regex.find(textContent) ?: return
        val playerName = match.groupValues[1]
        val amount = match.groupValues[2].toFloat()
        val suffix = match.groupValues[3].lowercase()
        val multiplier = when (suffix) {
            "b" -> 1_000_000_000.0
            "m" -> 1_000_000.0
            "k" -> 1000.0
            else -> 1.0
        }
        val finalAmount = amount * multiplier.toFloat()

        val newDonation = Donation(playerName, finalAmount)
        val current = config.getHighestDonation()
        if (current == null || newDonation.amount > current.amount) {
            config.setHighestDonation(newDonation)
        }
    }
}
