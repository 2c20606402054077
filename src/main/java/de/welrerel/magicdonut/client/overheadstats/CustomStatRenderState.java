package de.welrerel.magicdonut.client.overheadstats;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Mixin interface that gives the player render state custom fields for overhead stat labels.
 * Implemented by AvatarRenderStateMixin via @Unique fields on the targeted class.
 */
@Environment(EnvType.CLIENT)
public interface CustomStatRenderState {
    String magicdonut$getStatText();
    void magicdonut$setStatText(String text);
    int magicdonut$getStatColor();
    void magicdonut$setStatColor(int color);
    boolean magicdonut$hasStatText();
    void magicdonut$clearDisplayData();
    String magicdonut$getCanonicalUsername();
    void magicdonut$setCanonicalUsername(String username);
    boolean magicdonut$hasDrawn();
    void magicdonut$setDrawn(boolean drawn);
}
