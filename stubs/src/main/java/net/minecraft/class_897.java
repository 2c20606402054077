// Stand-in for Minecraft's EntityRenderer (class_897): submits an entity's name tag.
package net.minecraft;

public class class_897 {
    protected void method_3926(class_10017 state, class_4587 matrices, class_11659 queue, class_12075 cameraState) {
        if (state.field_53338 == null || state.field_53337 == null) return;
        queue.method_73482(matrices, state.field_53338, 0, state.field_53337, !state.field_53334, state.field_61820, state.field_53332, cameraState);
    }
}
