// Stand-in for Minecraft's DrawContext (class_332): prints each text and fill at its place after the pose.
package net.minecraft;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    /**
     * Prints the text instead of drawing it, ignoring the renderer and shadow flag, unlike
     * Minecraft, which draws glyphs.
     */
    public void method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        Vector2f at = matrices.transformPosition(new Vector2f(x, y));
        System.out.printf("text \"%s\" %d,%d #%08X%n", text, Math.round(at.x), Math.round(at.y), color);
    }

    public void method_25303(class_327 renderer, String text, int x, int y, int color) {
        method_51433(renderer, text, x, y, color, true);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Vector2f from = matrices.transformPosition(new Vector2f(x1, y1));
        Vector2f to = matrices.transformPosition(new Vector2f(x2, y2));
        System.out.printf("fill %d,%d,%d,%d #%08X%n", Math.round(from.x), Math.round(from.y), Math.round(to.x), Math.round(to.y), color);
    }
}
