/*
 * Draws one bitmap through a Matrix and edits that matrix by touch: dragging the body translates
 * it, and in edit mode the corner controls delete it or scale and rotate it about its centre. The
 * matrix maps bitmap coordinates to view coordinates, so hit tests invert it and the control
 * positions come from mapping the bitmap's corners. The view never changes its own edit state; it
 * reports selection and deletion to an OperationListener.
 */
package evvetix.couplephotosuit.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A movable sticker. In edit mode it shows a border, a delete control
 * (top-left) and a scale/rotate control (bottom-right).
 */
public class StickerView extends View {

    /**
     * Radius in pixels, not dp, used both to draw the controls and to hit-test them.
     */
    private static final float CONTROL_RADIUS = 24f;

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_SCALE_ROTATE = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch buffer of four x,y pairs, refilled by mapCorners before each use.
     */
    private final float[] corners = new float[8];

    /**
     * Set once the bitmap has been centred, so later size changes do not move it back.
     */
    private boolean placed;
    private boolean inEdit;
    private boolean deletePressed;
    private int mode = MODE_NONE;
    private float lastX, lastY;
    private float centerX, centerY;
    private float lastDist, lastAngle;
    private OperationListener listener;

    public StickerView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setShadowLayer(2f, 0f, 0f, 0xFF000000);
        deletePaint.setStyle(Paint.Style.FILL);
        deletePaint.setColor(0xFFE53935);
        scalePaint.setStyle(Paint.Style.FILL);
        scalePaint.setColor(0xFF1E88E5);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    /**
     * A new bitmap drops any earlier move, scale or rotation and is centred again, at once if the
     * view has a size or else on the next size change or draw.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        matrix.reset();
        placed = false;
        placeIfNeeded();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeIfNeeded();
    }

    /** Centres the bitmap in the view once the view has a size. */
    private void placeIfNeeded() {
        if (placed || bitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // Example: a 96 px bitmap in a 300 px view is translated to 102, 102.
        matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f,
                (getHeight() - bitmap.getHeight()) / 2f);
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        placeIfNeeded();
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        mapCorners();
        for (int i = 0; i < 4; i++) {
            // j wraps to 0 after the last corner, so the fourth line closes the border.
            int j = (i + 1) % 4;
            canvas.drawLine(corners[i * 2], corners[i * 2 + 1],
                    corners[j * 2], corners[j * 2 + 1], borderPaint);
        }
        // Indices 0,1 hold the mapped top-left corner and 4,5 the mapped bottom-right, so the
        // controls follow any rotation.
        canvas.drawCircle(corners[0], corners[1], CONTROL_RADIUS, deletePaint);
        canvas.drawCircle(corners[4], corners[5], CONTROL_RADIUS, scalePaint);
    }

    /** Fills corners with TL, TR, BR, BL of the bitmap in view coordinates. */
    private void mapCorners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        corners[0] = 0; corners[1] = 0;
        corners[2] = w; corners[3] = 0;
        corners[4] = w; corners[5] = h;
        corners[6] = 0; corners[7] = h;
        matrix.mapPoints(corners);
    }

    private static boolean inCircle(float x, float y, float cx, float cy, float r) {
        float dx = x - cx;
        float dy = y - cy;
        return dx * dx + dy * dy <= r * r;
    }

    private boolean inBitmap(float x, float y) {
        // A matrix scaled to zero cannot be inverted, and then no point counts as inside.
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        // The touch is mapped back into bitmap pixels, so a rotated sticker is hit by its true
        // outline, not its bounding box.
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= bitmap.getWidth() && pt[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mapCorners();
                // Delete is tested first, so it wins where it overlaps the scale control or the
                // body; it acts only on ACTION_UP.
                if (inEdit && inCircle(x, y, corners[0], corners[1], CONTROL_RADIUS)) {
                    deletePressed = true;
                    return true;
                }
                if (inEdit && inCircle(x, y, corners[4], corners[5], CONTROL_RADIUS)) {
                    // The centre stays fixed in view coordinates for the whole gesture, so scaling
                    // and rotating pivot about one point.
                    float[] c = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(c);
                    centerX = c[0];
                    centerY = c[1];
                    lastDist = distance(x, y);
                    lastAngle = angle(x, y);
                    mode = MODE_SCALE_ROTATE;
                    return true;
                }
                if (inBitmap(x, y)) {
                    mode = MODE_DRAG;
                    lastX = x;
                    lastY = y;
                    // Only a sticker not yet in edit reports itself; touching the one already in
                    // edit just drags it.
                    if (!inEdit && listener != null) {
                        listener.onSelect(this);
                        listener.onBringToFront(this);
                    }
                    return true;
                }
                // Returning false lets the parent offer the touch to views beneath this one.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // Moves are incremental: each adds the step since the last event.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == MODE_SCALE_ROTATE) {
                    float dist = distance(x, y);
                    float ang = angle(x, y);
                    if (lastDist > 0f && dist > 0f) {
                        // Example: a finger 50 px from the centre that moves to 100 px doubles the
                        // size. The guard skips scaling when either distance is zero.
                        float ratio = dist / lastDist;
                        matrix.postScale(ratio, ratio, centerX, centerY);
                    }
                    // atan2 gives −180..180 degrees, so crossing the left side gives a step near
                    // ±360, which ends at the same angle.
                    matrix.postRotate(ang - lastAngle, centerX, centerY);
                    lastDist = dist;
                    lastAngle = ang;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The sticker is deleted only if the finger lifts while still inside the delete
                // circle, so sliding off cancels the delete.
                if (deletePressed) {
                    mapCorners();
                    if (inCircle(x, y, corners[0], corners[1], CONTROL_RADIUS) && listener != null) {
                        listener.onDelete();
                    }
                }
                deletePressed = false;
                mode = MODE_NONE;
                return true;
            // A cancelled gesture never deletes.
            case MotionEvent.ACTION_CANCEL:
                deletePressed = false;
                mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    private float distance(float x, float y) {
        return (float) Math.hypot(x - centerX, y - centerY);
    }

    private float angle(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
    }

    public interface OperationListener {
        void onDelete();

        void onSelect(StickerView view);

        void onBringToFront(StickerView view);
    }
}
