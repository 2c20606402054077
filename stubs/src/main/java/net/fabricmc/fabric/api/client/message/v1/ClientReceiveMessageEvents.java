// Stand-in for Fabric API's ClientReceiveMessageEvents (the GAME event).
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2561;

/**
 * Only GAME exists here; Fabric API also has allow, modify and chat message events.
 */
public final class ClientReceiveMessageEvents {
    public static final Event<Game> GAME = new Event<>(listeners -> (message, overlay) -> {
        for (Game listener : listeners) listener.onReceiveGameMessage(message, overlay);
    });

    private ClientReceiveMessageEvents() {}

    public interface Game {
        void onReceiveGameMessage(class_2561 message, boolean overlay);
    }
}
