// Stand-in for Minecraft's Style (class_2583): an immutable value of colour, boldness, font and click/hover events.
package net.minecraft;

/**
 * Only five style fields; Minecraft's italic, underline, insertion and the others are absent here,
 * and colour is a plain integer.
 */
public record class_2583(Integer color, Boolean bold, class_11719 font, class_2558 clickEvent, class_2568 hoverEvent) {
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null);

    public class_2583 method_27704(class_11719 font) {
        return new class_2583(color, bold, font, clickEvent, hoverEvent);
    }

    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb, bold, font, clickEvent, hoverEvent);
    }

    public class_2583 method_27703(class_5251 textColor) {
        return method_36139(textColor.rgb());
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, font, clickEvent, hoverEvent);
    }

    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(color, bold, font, clickEvent, hoverEvent);
    }

    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(color, bold, font, clickEvent, hoverEvent);
    }
}
