/*
 * Mixin accessor interface that exposes the private field field_2787 of class_465 as a class_1735
 * getter, loaded only on the client.
 */
package de.welrerel.magicdonut.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1735;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public interface AbstractContainerScreenAccessor {
    @Accessor("field_2787")
    class_1735 getHoveredSlot();
}
