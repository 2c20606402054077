// Stand-in for Minecraft's OrderedRenderCommandQueue (class_11659): prints each label submitted, its position after the stack's pose, with the stack's scale.
package net.minecraft;

import org.joml.Vector3f;

public class class_11659 {
    public void method_73482(class_4587 matrices, class_243 pos, int y, class_2561 text, boolean notSneaking,
                             int light, double squaredDistance, class_12075 cameraState) {
        // Prints at once, ignoring y, light and distance; Minecraft queues it.
        Vector3f at = matrices.peek().transformPosition(new Vector3f((float) pos.field_1352, (float) pos.field_1351, (float) pos.field_1350));
        System.out.printf(java.util.Locale.ROOT, "label \"%s\" at %.2f,%.2f,%.2f scale %.2f%n",
                text.getString(), at.x, at.y, at.z, matrices.peek().m00());
    }
}
