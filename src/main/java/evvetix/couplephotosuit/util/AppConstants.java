/*
 * Static fields shared across screens; they last only as long as the process.
 */
package evvetix.couplephotosuit.util;

import android.graphics.Bitmap;

/**
 * Values handed from the editor to the share screen.
 */
public class AppConstants {

    /** Folder under external storage that saved pictures go to. */
    public static String folderName = "PhotoFrames";
    public static Bitmap finalBitmap;
    public static String savedImagePath;
}
