/*
 * Registers the client command magicdonututils, which builds the config screen with the screen
 * already shown as its parent and hands it to the client.
 */
package de.welrerel.magicdonut.client.config

import com.mojang.brigadier.CommandDispatcher

import de.welrerel.magicdonut.client.service.MinecraftClientService

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource

@Environment(EnvType.CLIENT)
class ConfigCommand {
    companion object {
        fun registerCommands(dispatcher: CommandDispatcher<FabricClientCommandSource>) {
            dispatcher.register(ClientCommandManager.literal("magicdonututils").executes {
                val client = MinecraftClientService.client
                val currentScreen = client.field_1755
                // With no screen set, the command does nothing but still reports success.
                if (currentScreen != null) {
                    // The screen is built and passed to method_1507 inside the callback given to
                    // method_63588, not directly in the command handler.
                    client.method_63588 { client.method_1507(MagicDonutConfig.createGUI(currentScreen)) }
                }
                // Brigadier takes this int as the command result, and both paths return 1.
                1
            })
        }
    }
}
