// Stand-in for Minecraft's Slot (class_1735).
package net.minecraft;

public class class_1735 {}
