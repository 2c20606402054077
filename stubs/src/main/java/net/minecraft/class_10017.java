// Stand-in for Minecraft's EntityRenderState (class_10017).
package net.minecraft;

public class class_10017 {
    public class_243 field_53338;
    public int field_61820;
    public boolean field_53334;
    public double field_53332;
    public class_2561 field_53337;
}
