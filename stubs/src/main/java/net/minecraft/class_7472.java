// Stand-in for Minecraft's ChatCommandC2SPacket (class_7472).
package net.minecraft;

public record class_7472(String command) {}
