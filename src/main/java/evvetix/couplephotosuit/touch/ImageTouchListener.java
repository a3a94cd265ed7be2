/*
 * Edits a copy of the ImageView's matrix and writes it back after every event. One finger drags
 * the photo, and two fingers more than 10 px apart scale it about their midpoint. Each move
 * rebuilds the matrix from savedMatrix, the state at the start of the drag or pinch, plus the
 * total change so far. The fields hold one gesture at a time, so one instance serves one view.
 */
package evvetix.couplephotosuit.touch;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves a photo with one finger and pinch-zooms it with two, through the ImageView's matrix. Each
 * gesture starts from the matrix that the view already shows, so the photo does not jump.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private int mode = NONE;
    private PointF start = new PointF();
    private PointF mid = new PointF();
    private float oldDistance;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Starting from the matrix the view shows keeps the photo in place, even when
                // another scale type had placed it.
                matrix.set(view.getImageMatrix());
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = distance(event);
                // Fingers closer than 10 px are taken as one.
                if (oldDistance > 10f) {
                    // Saving here makes the pinch start from wherever the drag left the photo.
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture, and a finger left down does nothing until
                // the next ACTION_DOWN.
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    // Example: down at 10,10 and a move to 30,40 translates the photo by 20,30
                    // from the saved matrix.
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    float newDistance = distance(event);
                    if (newDistance > 10f) {
                        matrix.set(savedMatrix);
                        // Example: fingers 20 px apart that spread to 60 px give scale 3, about
                        // the midpoint fixed at the start of the pinch.
                        float scale = newDistance / oldDistance;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
        }
        // Every event, even one that changed nothing, switches the view to MATRIX so the matrix
        // takes effect.
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setImageMatrix(matrix);
        return true;
    }

    private float distance(MotionEvent event) {
        // Pointer indices 0 and 1 always exist here, because this runs only on a second pointer's
        // down or during ZOOM.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
