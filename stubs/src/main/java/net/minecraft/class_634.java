// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): prints each command packet sent to the server.
package net.minecraft;

public class class_634 {
    public void method_52787(class_7472 packet) {
        // Prints instead of sending, unlike Minecraft.
        System.out.println("[server] /" + packet.command());
    }
}
