// Stand-in for Minecraft's MessageHandler (class_7594): a game chat line fires the Fabric event, then shows in chat.
package net.minecraft;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;

public class class_7594 {
    public void method_44736(class_2561 message, boolean overlay) {
        ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(message, overlay);
        System.out.println("[chat] " + message.getString());
    }
}
