/*
 * Derives a lowercase username from a client entity by stripping formatting codes, a leading
 * bracketed tag and disallowed characters. getCanonicalUsername chooses the source text and passes
 * each candidate through normalizeUsernameForApi, which does the cleaning.
 */
package de.welrerel.magicdonut.client.util;

import java.util.Locale;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;

@Environment(EnvType.CLIENT)
public final class PlayerIdentityUtil {
    private static final Pattern FORMATTING_CODE = Pattern.compile("(?:Â§|§)[0-9a-fk-orx]", Pattern.CASE_INSENSITIVE);
    private static final Pattern HEX_FORMATTING_CODE = Pattern.compile("(?:Â§|§)x(?:(?:Â§|§)[0-9a-f]){6}", Pattern.CASE_INSENSITIVE);
    /**
     * Matches one bracketed tag at the very start of the string, together with the whitespace that
     * follows it.
     */
    private static final Pattern BRACKET_PREFIX = Pattern.compile("^\\[[^\\]]+\\]\\s*");

    private PlayerIdentityUtil() {}

    /**
     * Tries the profile name first, for players only, then the entity name, then the display name.
     * The first candidate that survives normalization wins, and null is returned if none does.
     */
    public static String getCanonicalUsername(class_1297 entity) {
        if (entity == null) return null;

        if (entity instanceof class_1657 player) {
            String fromProfile = normalizeUsernameForApi(player.method_7334().name());
            if (fromProfile != null) return fromProfile;
        }

        String fromName = normalizeUsernameForApi(componentToString(entity.method_5477()));
        if (fromName != null) return fromName;

        String fromDisplayName = normalizeUsernameForApi(componentToString(entity.method_5476()));
        if (fromDisplayName != null) return fromDisplayName;

        return null;
    }

    public static String normalizeUsernameForApi(String raw) {
        if (raw == null) return null;

        String s = raw.trim();
        if (s.isEmpty()) return null;

        s = HEX_FORMATTING_CODE.matcher(s).replaceAll("");
        s = FORMATTING_CODE.matcher(s).replaceAll("");
        // Runs after the codes are removed so that a coloured tag sits at the start. For example,
        // "§7[VIP] §aAlex_1" becomes "[VIP] Alex_1", then "Alex_1", and finally "alex_1".
        s = BRACKET_PREFIX.matcher(s).replaceFirst("").trim();

        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (isAllowedApiUsernameChar(c)) {
                out.append(c);
            }
        }

        String cleaned = out.toString();
        // Returns null when no allowed characters remain, for example a name made only of spaces
        // and symbols.
        if (cleaned.isBlank()) return null;

        return cleaned.toLowerCase(Locale.ROOT);
    }

    private static boolean isAllowedApiUsernameChar(char c) {
        return (c >= 'a' && c <= 'z')
                || (c >= 'A' && c <= 'Z')
                || (c >= '0' && c <= '9')
                || c == '_' || c == '.';
    }

    private static String componentToString(class_2561 component) {
        return component == null ? null : component.getString();
    }
}
