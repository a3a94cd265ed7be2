/*
 * Builds gradient shaders from a width and height read once from the Point at construction. If the
 * text view changes size, a new factory is needed for the gradients to span it again.
 */
package evvetix.couplephotosuit.editor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;

/**
 * The text dialog's colour gradients, each sized to the text view's width and height.
 */
public class ShaderFactory {

    private int width;
    private int height;

    public ShaderFactory(Context context, Point size) {
        width = size.x;
        height = size.y;
    }

    /** Red to yellow to blue, left to right. */
    public Shader createShader1() {
        // With null positions the three colours are spread evenly; CLAMP repeats the end colours
        // beyond 0..width.
        return new LinearGradient(0, 0, width, 0,
                new int[]{Color.RED, Color.YELLOW, Color.BLUE}, null, Shader.TileMode.CLAMP);
    }

    /** Magenta in the middle to green at the edges. */
    public Shader createShader2() {
        // The radius is half the larger side, kept at least 1 because RadialGradient rejects a
        // radius of zero, so a 0×0 size gives radius 1.
        return new RadialGradient(width / 2f, height / 2f, Math.max(1, Math.max(width, height) / 2f),
                Color.MAGENTA, Color.GREEN, Shader.TileMode.CLAMP);
    }

    /** Every hue round the middle. */
    public Shader createShader3() {
        // Red appears at both ends so the colour is continuous where the sweep meets itself.
        return new SweepGradient(width / 2f, height / 2f,
                new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null);
    }
}
