// Stand-in for Fabric API's FabricClientCommandSource: feedback and errors go to the chat.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;

public class FabricClientCommandSource {
    public void sendFeedback(class_2561 message) {
        // Printed to standard output here; Fabric API adds it to the chat, errors in red.
        System.out.println("[chat] " + message.getString());
    }

    public void sendError(class_2561 message) {
        System.out.println("[chat] " + message.getString());
    }
}
