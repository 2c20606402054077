/*
 * Adds a client-only `/donation reset` command that clears the donation settings held by
 * MagicDonutConfig and confirms it in chat. register() only subscribes to Fabric's client command
 * event. The command tree is built in registerCommands whenever that event fires.
 */
package de.welrerel.magicdonut.client.donation

import com.mojang.brigadier.CommandDispatcher
import de.welrerel.magicdonut.client.config.MagicDonutConfig
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource
import net.minecraft.class_2561
import net.minecraft.class_7157

/**
 * Client-side Brigadier command handler for the donation tracker: `/donation reset`.
 */
@Environment(EnvType.CLIENT)
object DonationCommand {
    /** Registers all /donation commands with the client command dispatcher. */
    fun register() {
        // Calling register() more than once would subscribe again and add the same literals on
        // every event.
        ClientCommandRegistrationCallback.EVENT.register { dispatcher, registryAccess ->
            registerCommands(dispatcher, registryAccess)
        }
    }

    private fun registerCommands(
        dispatcher: CommandDispatcher<FabricClientCommandSource>,
        registryAccess: class_7157
    ) {
        // Only the full `donation reset` path has an executor, so `/donation` alone is rejected by
        // Brigadier as incomplete.
        dispatcher.register(
            ClientCommandManager.literal("donation")
                .then(
                    ClientCommandManager.literal("reset")
                        .executes { ctx ->
                            MagicDonutConfig.instance.donationConfig.reset()
                            // The `§a` prefix is Minecraft's green formatting code. The feedback
                            // goes only to this client's own chat.
                            ctx.source.sendFeedback(class_2561.method_43470("§a[MagicDonut] Donation-HUD reset!"))
                            // Brigadier treats a positive return as success, and 1 counts as a
                            // single result.
                            1
                        }
                )
        )
    }
}
