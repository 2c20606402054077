package de.welrerel.magicdonut.client.donation

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * A single donation received from another player.
 *
 * @see playerName The name of the player who sent the donation.
 * @see amount The donated amount in the game's currency.
 */
@Environment(EnvType.CLIENT)
data class Donation(
    val playerName: String,
    val amount: Float
)
