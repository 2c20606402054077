// Stand-in for Minecraft's HandledScreen (class_465): a screen of slots.
package net.minecraft;

public class class_465 extends class_437 {
    protected class_1735 field_2787;

    protected class_465(class_2561 title) {
        super(title);
    }
}
