/*
 * Sets up the client side of the mod when the game client starts: it registers the config commands
 * and two chat listeners, then initialises the stats, pay-confirm and donation components. The
 * first listener acts only while the configured API key is blank and
 * MinecraftClientService.isOnDonut is true; it takes the key from a chat line that matches
 * APIService.apiTokenPattern, stores it and saves the config. The second listener passes every
 * game message to DonationManager. The companion registers a quick-pay key binding once, when the
 * class is initialised.
 */
package de.welrerel.magicdonut.client

import de.welrerel.magicdonut.client.config.ConfigCommand
import de.welrerel.magicdonut.client.config.MagicDonutConfig
import de.welrerel.magicdonut.client.donation.DonationCommand
import de.welrerel.magicdonut.client.donation.DonationManager
import de.welrerel.magicdonut.client.donation.DonationRenderer
import de.welrerel.magicdonut.client.overheadstats.StatsRenderer
import de.welrerel.magicdonut.client.payconfirm.PayConfirmClient
import de.welrerel.magicdonut.client.service.APIService
import de.welrerel.magicdonut.client.service.MinecraftClientService

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents
import net.minecraft.class_2561
import net.minecraft.class_304

@Environment(EnvType.CLIENT)
class MagicDonutClient : ClientModInitializer {

    override fun onInitializeClient() {
        ClientCommandRegistrationCallback.EVENT.register { dispatcher, _ -> ConfigCommand.registerCommands(dispatcher) }

        // Picks up the API key from the server's chat reply while none is configured
        ClientReceiveMessageEvents.GAME.register { message, _ ->
            val msg = message.string

            // Once a key is stored, the blank check fails, so later matching lines never overwrite
            // it.
            if (MagicDonutConfig.instance.developmentConfig.apiKey.isBlank() && MinecraftClientService.isOnDonut) {
                val matcher = APIService.apiTokenPattern.matcher(msg)
                if (matcher.find()) {
                    // The pattern must define at least two groups, or group(2) throws.
                    val token = matcher.group(2)

                    MagicDonutConfig.instance.developmentConfig.apiKey = token
                    MagicDonutConfig.HANDLER.save()

                    println("API Key saved.")
                    MinecraftClientService.sendChatMessage(class_2561.method_43470("§a[MagicDonutUtils] API-Key saved ✓"))
                }
            } else {
                // This leaves only this lambda, so the second listener below still receives the
                // message.
                return@register
            }
        }

        // This is kept separate so donation handling runs for every message, whatever the API-key
        // state.
        ClientReceiveMessageEvents.GAME.register { message, _ ->
            DonationManager.handleChatMessage(message)
        }

        StatsRenderer.init()
        PayConfirmClient.init()
        DonationCommand.register()
        DonationRenderer.register()
    }

    companion object {
        private val category: class_304.class_11900 = class_304.class_11900.field_62556
        // 341 = left control
        val payButtonBinding: class_304 = KeyBindingHelper.registerKeyBinding(class_304("magicdonut.quickpay", 341, category))
    }
}
