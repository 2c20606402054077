// Stand-in for YACL's colour controller: #RRGGBB, or #AARRGGBB where alpha is allowed.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;
import java.awt.Color;

/**
 * create() ignores its option, and text parse() and format() are this stub's own, which YACL's
 * builder lacks.
 */
public class ColorControllerBuilder implements ControllerBuilder<Color> {
    private boolean allowAlpha;

    public static ColorControllerBuilder create(Option<Color> option) {
        return new ColorControllerBuilder();
    }

    public ColorControllerBuilder allowAlpha(boolean allowAlpha) {
        this.allowAlpha = allowAlpha;
        return this;
    }

    @Override
    public Color parse(String text) {
        String hex = text.startsWith("#") ? text.substring(1) : text;
        if (hex.length() == 6) return new Color(Integer.parseInt(hex, 16));
        if (hex.length() == 8 && allowAlpha) return new Color((int) Long.parseLong(hex, 16), true);
        throw new IllegalArgumentException("not a colour: " + text);
    }

    @Override
    public String format(Color value) {
        return allowAlpha ? String.format("#%08X", value.getRGB()) : String.format("#%06X", value.getRGB() & 0xFFFFFF);
    }
}
