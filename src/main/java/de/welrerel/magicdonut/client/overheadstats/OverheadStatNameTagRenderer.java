/*
 * Draws a scaled, coloured stat line above another player's name tag. populateAndRender stops
 * early if there is no name label position, if the feature is disabled in config, if the client
 * player or world is missing, if there is no canonical username, or if the username is the local
 * player's. Otherwise it clears the shared state, asks StatsRenderer for a label, and copies the
 * label's text and colour into the state. It then hands the label to drawLabel, which builds the
 * text and queues it, and finally marks the state as drawn.
 */
package de.welrerel.magicdonut.client.overheadstats;

import de.welrerel.magicdonut.client.config.MagicDonutConfig;
import de.welrerel.magicdonut.client.config.configuration.OverheadStatsConfig;
import de.welrerel.magicdonut.client.util.PlayerIdentityUtil;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_11659;
import net.minecraft.class_11719;
import net.minecraft.class_12075;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;

@Environment(EnvType.CLIENT)
public final class OverheadStatNameTagRenderer {

    /**
     * The icon glyphs are styled with this font id, magicdonut:icons. It applies only to the icon
     * part, not to the value text.
     */
    private static final class_11719 ICON_FONT = new class_11719.class_11721(
            class_2960.method_60655("magicdonut", "icons")
    );
    /**
     * drawLabel pairs each of these glyphs with one StatField. Any other field is drawn with no
     * icon.
     */
    private static final String AMETHYST_SHARD_GLYPH = "\uE101";
    private static final String KILLS_GLYPH = "\uE102";
    private static final String PLAYTIME_GLYPH = "\uE103";
    
    // Full block and sky light
    private static final int DEFAULT_LIGHT = 0xF000F0;

    private OverheadStatNameTagRenderer() {}

    /**
     * Populates the stat display data for an entity and renders its stat label.
     */
    public static void populateAndRender(
            class_10017 playerState,
            CustomStatRenderState customState,
            class_4587 matrices,
            class_11659 queue,
            class_12075 cameraState) {
        // No name label position means no name tag is shown
        class_243 nameLabelPos = playerState.field_53338;
        if (nameLabelPos == null) {
            return;
        }
        if (!MagicDonutConfig.Companion.getInstance().getOverheadStatsConfig().getEnabled()) {
            return;
        }
        class_310 client = class_310.method_1551();
        // Both are checked, but only field_1724 is read later, for the comparison with the local
        // player.
        if (client.field_1724 == null || client.field_1687 == null) return;

        String canonicalUsername = customState.magicdonut$getCanonicalUsername();
        if (canonicalUsername == null || canonicalUsername.isBlank()) {
            return;
        }
        String selfUsername = PlayerIdentityUtil.getCanonicalUsername(client.field_1724);
        // The match ignores case, so "Steve" and "steve" count as the same player. If selfUsername
        // is null, equalsIgnoreCase returns false and the label is still drawn.
        if (canonicalUsername.equalsIgnoreCase(selfUsername)) {
            return;
        }

        // Clearing before the lookup means a null label leaves no old text in the state. The drawn
        // flag also stays false, as the mixin set it.
        customState.magicdonut$clearDisplayData();

        StatsRenderer.RenderLabel renderLabel = StatsRenderer.INSTANCE.getRenderLabel(canonicalUsername);
        if (renderLabel == null) {
            return;
        }
        customState.magicdonut$setStatText(renderLabel.getText());
        customState.magicdonut$setStatColor(renderLabel.getColor());
        drawLabel(playerState, renderLabel.getStat(), customState, matrices, queue, cameraState, nameLabelPos);
        // This is reached only after a real draw, so every early return leaves the flag false.
        customState.magicdonut$setDrawn(true);
    }

    private static void drawLabel(
            class_10017 playerState,
            OverheadStatsConfig.StatField stat,
            CustomStatRenderState customState,
            class_4587 matrices,
            class_11659 queue,
            class_12075 cameraState,
            class_243 nameLabelPos) {
        // Fall back to full brightness when no light level is set
        int light = playerState.field_61820 == 0 ? DEFAULT_LIGHT : playerState.field_61820;
        // The negated value is passed as the boolean argument of method_73482: it is true when
        // field_53334 is false.
        boolean notSneaking = !playerState.field_53334;

        // Stat label is offset vertically from the name tag
        float yOffset = MagicDonutConfig.Companion.getInstance().getOverheadStatsConfig().getStatYOffset();
        float scale = MagicDonutConfig.Companion.getInstance().getOverheadStatsConfig().getStatScale();
        // Only y moves. For example, a name label at y = 2.0 with an offset of 0.3 puts the stat
        // at y = 2.3, with x and z unchanged.
        class_243 statPos = new class_243(nameLabelPos.field_1352, nameLabelPos.field_1351 + yOffset, nameLabelPos.field_1350);

        class_2561 statText;
        // The three icon branches differ only in their glyph. Each builds icon, then a space, then
        // the value, and only the value gets the stat colour.
        if (stat == OverheadStatsConfig.StatField.SHARDS) {
            class_2561 icon = class_2561.method_43470(AMETHYST_SHARD_GLYPH).method_27694(s -> s.method_27704(ICON_FONT));
            class_2561 value = class_2561.method_43470(customState.magicdonut$getStatText())
                    .method_27694(s -> s.method_36139(customState.magicdonut$getStatColor()));
            statText = class_2561.method_43473()
                    .method_10852(icon)
                    .method_27693(" ")
                    .method_10852(value);
        } else if (stat == OverheadStatsConfig.StatField.KILLS) {
            class_2561 icon = class_2561.method_43470(KILLS_GLYPH).method_27694(s -> s.method_27704(ICON_FONT));
            class_2561 value = class_2561.method_43470(customState.magicdonut$getStatText())
                    .method_27694(s -> s.method_36139(customState.magicdonut$getStatColor()));
            statText = class_2561.method_43473()
                    .method_10852(icon)
                    .method_27693(" ")
                    .method_10852(value);
        } else if (stat == OverheadStatsConfig.StatField.PLAYTIME) {
            class_2561 icon = class_2561.method_43470(PLAYTIME_GLYPH).method_27694(s -> s.method_27704(ICON_FONT));
            class_2561 value = class_2561.method_43470(customState.magicdonut$getStatText())
                    .method_27694(s -> s.method_36139(customState.magicdonut$getStatColor()));
            statText = class_2561.method_43473()
                    .method_10852(icon)
                    .method_27693(" ")
                    .method_10852(value);
        } else {
            // Any other field, including null, falls through to plain coloured text with no icon.
            statText = class_2561.method_43470(customState.magicdonut$getStatText())
                    .method_27694(s -> s.method_36139(customState.magicdonut$getStatColor()));
        }

        // Translating before scaling keeps the y offset unscaled. For example, scale 0.5 shrinks
        // the text but leaves it at y + yOffset.
        matrices.method_22903();
        matrices.method_22904(statPos.field_1352, statPos.field_1351, statPos.field_1350);
        matrices.method_22905(scale, scale, scale);
        // The position is already in the matrix stack, so this call gets class_243.field_1353 and
        // 0 instead of statPos.
        queue.method_73482(
                matrices,
                class_243.field_1353,
                0,
                statText,
                notSneaking,
                light,
                playerState.field_53332,
                cameraState);
        // This pops the push at the start, so the translation and scale do not carry over into
        // later drawing on matrices.
        matrices.method_22909();
    }
}
