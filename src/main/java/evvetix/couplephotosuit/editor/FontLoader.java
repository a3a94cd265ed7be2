/*
 * Each method returns one typeface, read with Typeface.createFromAsset from a file in the app's
 * assets under the fonts/ folder. The methods are numbered 1 to 11, and that numbering is the
 * order the font spinner relies on, so reordering or renaming them changes which font a row shows.
 * Each call goes through createFromAsset again, so a caller that needs a font repeatedly can keep
 * the returned Typeface.
 */
package evvetix.couplephotosuit.editor;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The text dialog's fonts, from assets/fonts, in the font spinner's order.
 */
public class FontLoader {

    public static Typeface loadFont1(Context context) {
        return load(context, "DejaVuSans-ExtraLight.ttf");
    }

    public static Typeface loadFont2(Context context) {
        return load(context, "DejaVuSansMono.ttf");
    }

    public static Typeface loadFont3(Context context) {
        return load(context, "DejaVuSansMono-Bold.ttf");
    }

    public static Typeface loadFont4(Context context) {
        return load(context, "DejaVuSansMono-Oblique.ttf");
    }

    public static Typeface loadFont5(Context context) {
        return load(context, "DejaVuSansMono-BoldOblique.ttf");
    }

    public static Typeface loadFont6(Context context) {
        return load(context, "DejaVuSerif.ttf");
    }

    public static Typeface loadFont7(Context context) {
        return load(context, "DejaVuSerif-Bold.ttf");
    }

    public static Typeface loadFont8(Context context) {
        return load(context, "DejaVuSerif-Italic.ttf");
    }

    public static Typeface loadFont9(Context context) {
        return load(context, "DejaVuSerif-BoldItalic.ttf");
    }

    public static Typeface loadFont10(Context context) {
        return load(context, "DejaVuSerifCondensed.ttf");
    }

    public static Typeface loadFont11(Context context) {
        return load(context, "DejaVuSerifCondensed-Bold.ttf");
    }

    private static Typeface load(Context context, String fileName) {
        // The name is joined to the fonts/ prefix, so every file must sit at assets/fonts/ under
        // exactly this name.
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
    }
}
