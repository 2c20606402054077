// Stand-in for Minecraft's PlayerEntityRenderer (class_1007): fills a player's render state and draws its name tag.
package net.minecraft;

public class class_1007 extends class_897 {
    public void method_62604(class_11890 player, class_10055 state, float tickDelta) {
        class_746 self = class_310.method_1551().field_1724;
        // A fixed label position here; Minecraft derives it from the entity.
        state.field_53338 = new class_243(0, 2.3, 0);
        state.field_53337 = player.method_5476();
        state.field_53332 = self == null ? 0
                : Math.pow(player.x - self.x, 2) + Math.pow(player.y - self.y, 2) + Math.pow(player.z - self.z, 2);
    }

    public void method_4213(class_10055 state, class_4587 matrices, class_11659 queue, class_12075 cameraState) {
        method_3926(state, matrices, queue, cameraState);
    }
}
