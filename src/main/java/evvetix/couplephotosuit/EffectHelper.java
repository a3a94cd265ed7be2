/*
 * Builds one ColorMatrix per effect and sets it as the view's colour filter; effect 0 removes the
 * filter instead. The matrices come from a saturation step, a per-channel scale with a shared
 * offset, a channel shuffle or a hue rotation. Setting a filter replaces the one before, so
 * effects never stack, and chained effects are concatenated before the single call to apply.
 */
package evvetix.couplephotosuit;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The colour effects of the effect panel. Effect 0 removes any effect; 1 to 20 each set their own
 * ColorMatrix filter on the ImageView.
 */
public class EffectHelper {

    public static void applyEffect0(ImageView imageView) {
        // This leaves the view with no filter at all, not an identity filter, so getColorFilter
        // then returns null.
        imageView.clearColorFilter();
    }

    /** Grey. */
    public static void applyEffect1(ImageView imageView) {
        apply(imageView, saturation(0f));
    }

    /** Sepia. */
    public static void applyEffect2(ImageView imageView) {
        ColorMatrix matrix = saturation(0f);
        // postConcat applies the scale after the grey step, so every channel starts from the same
        // grey: a grey of 200 becomes about 214, 148 and 86.
        matrix.postConcat(scale(1.07f, 0.74f, 0.43f, 0f));
        apply(imageView, matrix);
    }

    /** Negative. */
    public static void applyEffect3(ImageView imageView) {
        // Each channel becomes 255 minus itself, so 0 turns to 255 and 200 to 55, while alpha
        // passes through.
        apply(imageView, scale(-1f, -1f, -1f, 255f));
    }

    /** Vivid. */
    public static void applyEffect4(ImageView imageView) {
        apply(imageView, saturation(2f));
    }

    /** Faded. */
    public static void applyEffect5(ImageView imageView) {
        apply(imageView, saturation(0.4f));
    }

    /** Brighter. */
    public static void applyEffect6(ImageView imageView) {
        // ColorMatrix results are clamped to 0..255, so 220 plus 50 ends at 255.
        apply(imageView, scale(1f, 1f, 1f, 50f));
    }

    /** Darker. */
    public static void applyEffect7(ImageView imageView) {
        apply(imageView, scale(1f, 1f, 1f, -50f));
    }

    /** More contrast. */
    public static void applyEffect8(ImageView imageView) {
        // Contrast is stretched about 128, which 1.5 × 128 − 64 maps to itself: 200 becomes 236
        // and 50 becomes 11.
        apply(imageView, scale(1.5f, 1.5f, 1.5f, -64f));
    }

    /** Less contrast. */
    public static void applyEffect9(ImageView imageView) {
        // Values are squeezed about 127.5: 0 becomes 51 and 255 becomes 204, so no pixel stays
        // pure black or white.
        apply(imageView, scale(0.6f, 0.6f, 0.6f, 51f));
    }

    /** Red tint. */
    public static void applyEffect10(ImageView imageView) {
        apply(imageView, scale(1.3f, 0.85f, 0.85f, 0f));
    }

    /** Green tint. */
    public static void applyEffect11(ImageView imageView) {
        apply(imageView, scale(0.85f, 1.3f, 0.85f, 0f));
    }

    /** Blue tint. */
    public static void applyEffect12(ImageView imageView) {
        apply(imageView, scale(0.85f, 0.85f, 1.3f, 0f));
    }

    /** Warm. */
    public static void applyEffect13(ImageView imageView) {
        apply(imageView, scale(1.2f, 1.05f, 0.8f, 0f));
    }

    /** Cool. */
    public static void applyEffect14(ImageView imageView) {
        apply(imageView, scale(0.8f, 1.05f, 1.2f, 0f));
    }

    /** Red and blue swapped. */
    public static void applyEffect15(ImageView imageView) {
        // Output red reads input blue and output blue reads input red, while green and alpha pass
        // through.
        apply(imageView, new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Channels turned round. */
    public static void applyEffect16(ImageView imageView) {
        // Output red reads green, green reads blue and blue reads red, so a pure red pixel shows
        // as blue.
        apply(imageView, new ColorMatrix(new float[]{
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Colours turned about the red axis. */
    public static void applyEffect17(ImageView imageView) {
        apply(imageView, rotation(0, 60f));
    }

    /** Colours turned about the blue axis. */
    public static void applyEffect18(ImageView imageView) {
        apply(imageView, rotation(2, 60f));
    }

    /** Grey in green, like night vision. */
    public static void applyEffect19(ImageView imageView) {
        ColorMatrix matrix = saturation(0f);
        // Grey comes first, then green gains while red and blue drop: a grey of 100 becomes 20,
        // 120, 20.
        matrix.postConcat(scale(0.2f, 1.2f, 0.2f, 0f));
        apply(imageView, matrix);
    }

    /** Faded and warm, like an old print. */
    public static void applyEffect20(ImageView imageView) {
        // The 20 added to every channel also lifts pure black to 20.
        ColorMatrix matrix = saturation(0.5f);
        matrix.postConcat(scale(1.1f, 1f, 0.75f, 20f));
        apply(imageView, matrix);
    }

    /**
     * Every effect goes through here, so a view holds one ColorMatrixColorFilter at a time.
     */
    private static void apply(ImageView imageView, ColorMatrix matrix) {
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }

    /** Scales each colour channel and adds offset to all three. */
    private static ColorMatrix scale(float red, float green, float blue, float offset) {
        // The 20 values form a 4×5 row-major matrix. Each row gives one output channel as weights
        // of R, G, B and A plus a constant in the fifth column, and the last row keeps alpha.
        return new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0});
    }

    private static ColorMatrix rotation(int axis, float degrees) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setRotate(axis, degrees);
        return matrix;
    }
}
