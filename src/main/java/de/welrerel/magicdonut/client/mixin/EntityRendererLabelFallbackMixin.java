/*
 * After method_3926 on class_897 finishes, forwards the state to the same populateAndRender call
 * that AvatarRendererMixin uses. This happens only when the state is both a class_10055 and a
 * CustomStatRenderState and its magicdonut$hasDrawn flag is still false.
 */
package de.welrerel.magicdonut.client.mixin;

import de.welrerel.magicdonut.client.overheadstats.CustomStatRenderState;
import de.welrerel.magicdonut.client.overheadstats.OverheadStatNameTagRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_10055;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_4587;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * TAIL placement means the original method's body has already run before this check.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_897.class)
public abstract class EntityRendererLabelFallbackMixin {
    // Fallback: renders the overhead stats for players whose stats were not drawn yet this frame.
    @Inject(
        method = "method_3926",
        at = @At("TAIL")
    )
    private void magicdonut$renderOverheadStatsFallback(
        class_10017 state,
        class_4587 matrices,
        class_11659 queue,
        class_12075 cameraState,
        CallbackInfo ci
    ) {
        // Any other entity state, or one that reports hasDrawn true, leaves unchanged, so stats
        // are not drawn twice for the same state.
        if (!(state instanceof class_10055 avatarState) || !(state instanceof CustomStatRenderState customState) || customState.magicdonut$hasDrawn()) {
            return;
        }

        OverheadStatNameTagRenderer.populateAndRender(avatarState, customState, matrices, queue, cameraState);
    }
}
