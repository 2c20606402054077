/*
 * Runs at the tail of method_62604 in class_1007, after that method has filled a render state from
 * an avatar. It writes the avatar's canonical username into the state and clears its drawn flag,
 * so the overhead stat renderer can read the username later.
 */
package de.welrerel.magicdonut.client.mixin;

import de.welrerel.magicdonut.client.overheadstats.CustomStatRenderState;
import de.welrerel.magicdonut.client.util.PlayerIdentityUtil;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_11890;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public abstract class AvatarRendererUpdateMixin {

    @Inject(
        method = "method_62604",
        at = @At("TAIL")
    )
    private void magicdonut$setCanonicalUsername(class_11890 avatar, class_10055 renderState, float partialTicks, CallbackInfo ci) {
        // This cast only works because the render state class is mixed to implement
        // CustomStatRenderState. Without that, it throws ClassCastException.
        CustomStatRenderState state = (CustomStatRenderState) renderState;
        state.magicdonut$setCanonicalUsername(PlayerIdentityUtil.getCanonicalUsername(avatar));
        // Resetting here means the flag is true only if the stat renderer draws a label after this
        // update.
        state.magicdonut$setDrawn(false);
    }
}
