// Stand-in for Minecraft's PlayerLikeEntity (class_11890).
package net.minecraft;

public class class_11890 extends class_1297 {
    public class_11890(String name, double x, double y, double z, boolean invisible) {
        super(name, x, y, z, invisible);
    }
}
