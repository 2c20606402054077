/*
 * Adds per-instance fields to class_10055 through a mixin so that every such object can be used as
 * a CustomStatRenderState, holding stat text, a colour, a canonical username and a drawn flag.
 */
package de.welrerel.magicdonut.client.mixin;

import de.welrerel.magicdonut.client.overheadstats.CustomStatRenderState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10055;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Environment(EnvType.CLIENT)
@Mixin(class_10055.class)
public abstract class AvatarRenderStateMixin implements CustomStatRenderState {
    @Unique private String magicdonut$statText;
    @Unique private int magicdonut$statColor;
    @Unique private String magicdonut$canonicalUsername;
    /**
     * Set and read through setDrawn and hasDrawn, and reset to false by clearDisplayData.
     */
    @Unique private boolean magicdonut$drawn;

    @Override public String magicdonut$getStatText() { return magicdonut$statText; }
    @Override public void magicdonut$setStatText(String text) { this.magicdonut$statText = text; }
    @Override public int magicdonut$getStatColor() { return magicdonut$statColor; }
    @Override public void magicdonut$setStatColor(int color) { this.magicdonut$statColor = color; }
    /**
     * Null, empty and whitespace-only text all count as having no stat text.
     */
    @Override public boolean magicdonut$hasStatText() { return magicdonut$statText != null && !magicdonut$statText.isBlank(); }
    /**
     * Resets the text, colour and drawn flag but keeps the canonical username, so the username
     * survives a clear.
     */
    @Override public void magicdonut$clearDisplayData() {
        magicdonut$statText = null;
        // Colour 0 is the cleared value, and nothing here tells it apart from a colour that was
        // set to 0.
        magicdonut$statColor = 0;
        magicdonut$drawn = false;
    }
    @Override public String magicdonut$getCanonicalUsername() { return magicdonut$canonicalUsername; }
    @Override public void magicdonut$setCanonicalUsername(String username) { this.magicdonut$canonicalUsername = username; }
    @Override public boolean magicdonut$hasDrawn() { return magicdonut$drawn; }
    @Override public void magicdonut$setDrawn(boolean drawn) { this.magicdonut$drawn = drawn; }
}
