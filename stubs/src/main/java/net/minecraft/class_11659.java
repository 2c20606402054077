// Stand-in for Minecraft's OrderedRenderCommandQueue (class_11659): prints each label submitted, with the stack's scale.
package net.minecraft;

public class class_11659 {
    public void method_73482(class_4587 matrices, class_243 pos, int y, class_2561 text, boolean notSneaking,
                             int light, double squaredDistance, class_12075 cameraState) {
        System.out.printf(java.util.Locale.ROOT, "label \"%s\" at %.2f,%.2f,%.2f scale %.2f%n",
                text.getString(), pos.field_1352, pos.field_1351, pos.field_1350, matrices.peek().m00());
    }
}
