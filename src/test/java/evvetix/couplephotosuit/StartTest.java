/*
 * Starts the app through its launcher intent under Robolectric and checks the opening screen: the
 * window is full-screen, the frame grid is visible with nineteen entries, and both preview images
 * are animated. It then draws the whole window into a bitmap and saves it as a PNG, so the picture
 * is written only when every check passes.
 */
package evvetix.couplephotosuit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/** The start: run alone, it leaves a picture of the started screen in target/start-screen.png. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherIntentStartsTheEditor() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("evvetix.couplephotosuit");
        SelectTraditionalFrameActivity activity =
                Robolectric.buildActivity(SelectTraditionalFrameActivity.class, launch).setup().get();
        // Runs the work still queued on the main looper after setup, so that the checks see its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        GridView grid = activity.findViewById(R.id.gvFrameList);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(19, grid.getAdapter().getCount());
        assertNotNull(activity.findViewById(R.id.ivImage1).getAnimation());
        assertNotNull(activity.findViewById(R.id.ivImage2).getAnimation());

        View screen = activity.getWindow().getDecorView();
        // Layout during setup gives the decor view its size; a zero width or height would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target folder must already exist, because FileOutputStream does not create missing
        // directories.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
