// Stand-in for Minecraft's Window (class_1041): its scaled size.
package net.minecraft;

public class class_1041 {
    public int method_4486() {
        // Always 640 here; Minecraft follows the window's size.
        return 640;
    }

    public int method_4502() {
        // Always 360 here; Minecraft follows the window's size.
        return 360;
    }
}
