// Stand-in for Minecraft's KeyBinding (class_304) and its Category (class_11900): pressed while the host holds its key.
package net.minecraft;

public class class_304 {
    public final int code;
    public boolean pressed;

    /**
     * The key name and category are dropped here, unlike Minecraft.
     */
    public class_304(String translationKey, int code, class_11900 category) {
        this.code = code;
    }

    public boolean method_1434() {
        return pressed;
    }

    public static final class class_11900 {
        public static final class_11900 field_62556 = new class_11900();
    }
}
