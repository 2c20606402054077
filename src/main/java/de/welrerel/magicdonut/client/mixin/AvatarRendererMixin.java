/*
 * Hooks the start of method_4213 on class_1007 so that
 * OverheadStatNameTagRenderer.populateAndRender runs before that method's own body. It receives
 * the incoming class_10055 state twice, once as is and once cast to CustomStatRenderState, along
 * with the matrices, queue and camera state.
 */
package de.welrerel.magicdonut.client.mixin;

import de.welrerel.magicdonut.client.overheadstats.CustomStatRenderState;
import de.welrerel.magicdonut.client.overheadstats.OverheadStatNameTagRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injects into the player renderer to render overhead stats for players.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public abstract class AvatarRendererMixin {
    /**
     * HEAD injection fires on every call, and ci is never used, so the original method always
     * continues afterwards.
     */
    @Inject(
        method = "method_4213",
        at = @At("HEAD")
    )
    private void magicdonut$renderOverheadStats(
        class_10055 state,
        class_4587 matrices,
        class_11659 queue,
        class_12075 cameraState,
        CallbackInfo ci
    ) {
        // The cast requires every class_10055 reaching here to implement CustomStatRenderState, or
        // a ClassCastException is thrown.
        OverheadStatNameTagRenderer.populateAndRender(
            state,
            (CustomStatRenderState) state,
            matrices,
            queue,
            cameraState
        );
    }
}
