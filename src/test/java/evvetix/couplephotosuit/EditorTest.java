/*
 * Robolectric tests that drive the frame editor the way a user does: clicks, fake touch events and
 * faked results from the gallery, the camera and permission requests. They then check visibility,
 * shown bitmaps, image matrices, colour filters, the saved file and the intents started. start
 * builds a fresh activity for every test, and each helper that acts also idles the main looper so
 * posted work has run before the assertions. Saving fills the static AppConstants values that the
 * share screen test reads back.
 */
package evvetix.couplephotosuit;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import evvetix.couplephotosuit.editor.StickerView;
import evvetix.couplephotosuit.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * shadow records the intents the activity starts and the permissions it asks for; picker keeps
     * the last gallery chooser so a test can answer it a second time.
     */
    private SelectTraditionalFrameActivity activity;
    private ShadowActivity shadow;
    private Intent picker;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, and the idle then runs the
        // work it posted while doing so.
        activity = Robolectric.buildActivity(SelectTraditionalFrameActivity.class).setup().get();
        shadow = shadowOf(activity);
        idle();
    }

    private void idle() {
        // Runs every main-looper task that is already due; delayed tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private void pickFrame(int position) {
        GridView grid = view(R.id.gvFrameList);
        // The child at the position is passed as the clicked view and the position doubles as the
        // id, so the grid must already have laid out that cell.
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    /** One finger goes down at the first point; with move, it moves through the others and goes up at the last. */
    private static boolean touch(View target, boolean move, float... xy) {
        // DOWN uses the first x,y pair. With move, each later pair becomes a MOVE and UP repeats
        // the last; without it, UP lands on the first pair again. Example: 150,150,250,200 gives
        // DOWN at 150,150, one MOVE, and UP at 250,200.
        long down = SystemClock.uptimeMillis();
        // Only the DOWN result is returned, because a parent reports false there when no child
        // under the point took the gesture.
        boolean consumed = target.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; move && i < xy.length; i += 2) {
            target.dispatchTouchEvent(MotionEvent.obtain(down, down + i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        int last = move ? xy.length - 2 : 0;
        target.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, xy[last], xy[last + 1], 0));
        return consumed;
    }

    /** Taps item "position" of a horizontal list as a finger does. */
    private void tapItem(int listId, int position) {
        View item = ((ViewGroup) view(listId)).getChildAt(position);
        // getLeft and getTop are in the list's own coordinates, the same ones its touch events
        // use, so the tap lands 5 px inside the item.
        touch(view(listId), false, item.getLeft() + 5, item.getTop() + 5);
        // The list reports a single tap only after the double-tap timeout, so the clock is moved
        // on a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Fills a slot from the gallery, as the user does. */
    private Bitmap fillFromGallery(int slotId) {
        // With the permission granted, tapping the slot goes straight to the picker instead of a
        // permission request.
        shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        click(slotId);
        picker = shadow.getNextStartedActivity();
        // The started intent is a chooser, and the pick intent sits inside it under EXTRA_INTENT.
        assertEquals(Intent.ACTION_PICK, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        idle();
        // Returns the activity's field for that slot, which tests compare with what the slot
        // shows.
        return slotId == R.id.ivImage1 ? activity.selectedBitmap1 : activity.selectedBitmap2;
    }

    private static Bitmap shown(ImageView imageView) {
        // Any drawable is taken to be a BitmapDrawable; an empty view gives null.
        return imageView.getDrawable() == null ? null : ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    @Test
    public void frameListTogglesAndAThumbnailShowsItsFrame() {
        // The frame grid starts visible, so the first tap hides it and the second shows it again.
        click(R.id.ivFrameList);
        assertEquals(View.GONE, view(R.id.gvFrameList).getVisibility());
        click(R.id.ivFrameList);
        assertEquals(View.VISIBLE, view(R.id.gvFrameList).getVisibility());
        // Picking a frame hides the grid and shows the frame and the photo slots; position 2 is
        // expected to show frame_23.
        pickFrame(2);
        ImageView frame = view(R.id.ivSelectedFrame);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(View.GONE, view(R.id.gvFrameList).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ivImage1).getVisibility());
        // decodeResource returns a new bitmap, so pixels are compared with sameAs, not identity.
        Bitmap expected = BitmapFactory.decodeResource(activity.getResources(), R.drawable.frame_23);
        assertTrue(expected.sameAs(shown(frame)));
    }

    @Test
    public void galleryFillsTheTappedSlotOnlyWhileItWaits() {
        pickFrame(0);
        // The picked bitmap object itself is shown, and the slot gains a touch listener for moving
        // and zooming.
        Bitmap picked = fillFromGallery(R.id.ivImage2);
        ImageView slot = view(R.id.ivSelectedImage2);
        assertNotNull(picked);
        assertSame(picked, shown(slot));
        assertNotNull(shadowOf(slot).getOnTouchListener());
        assertNull(((ImageView) view(R.id.ivSelectedImage1)).getDrawable());
        // The chooser was shown by the tap.
        assertEquals(View.VISIBLE, view(R.id.flForImageSelection).getVisibility());

        // A second result with no slot waiting is dropped.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://x/8")));
        assertSame(picked, activity.selectedBitmap2);
    }

    /**
     * Action of the intent started when the activity requests runtime permissions.
     */
    private static final String REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";

    @Test
    public void galleryAsksForReadPermissionAndTheSlotKeepsWaitingForTheCamera() {
        pickFrame(0);
        // Without read permission, the slot tap asks for it under request code 3 and starts only
        // the permission screen.
        click(R.id.ivImage1);
        assertEquals(3, shadow.getLastRequestedPermission().requestCode);
        assertEquals(REQUEST, shadow.getNextStartedActivity().getAction());

        click(R.id.ivCamera);
        // The camera asks for two permissions under code 2, starts nothing yet and closes the
        // chooser.
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
        assertEquals(2, shadow.getLastRequestedPermission().requestedPermissions.length);
        assertNull(shadow.getNextStartedActivity());
        assertEquals(View.GONE, view(R.id.flForImageSelection).getVisibility());

        shadowOf(activity.getApplication()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        // Once both are granted, the camera starts a capture; the bitmap in its data extra fills
        // slot 1, which has waited since the first tap.
        click(R.id.ivCamera);
        Intent capture = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(photo.sameAs(shown(view(R.id.ivSelectedImage1))));
        assertNull(((ImageView) view(R.id.ivSelectedImage2)).getDrawable());
    }

    @Test
    public void chooserGalleryOpensThePickerAndBackClearsTheWaitingSlot() {
        shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        pickFrame(0);
        click(R.id.ivImage2);
        // Drops the picker started by the slot tap itself.
        shadow.getNextStartedActivity();
        // The chooser's gallery button starts its own picker and closes the chooser.
        click(R.id.ivGallery);
        Intent picker = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(View.GONE, view(R.id.flForImageSelection).getVisibility());

        click(R.id.ivImage1);
        // Back closes the chooser reopened by the slot 1 tap and ends the wait, so the late result
        // below fills neither slot.
        activity.onBackPressed();
        assertEquals(View.GONE, view(R.id.flForImageSelection).getVisibility());
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://x/9")));
        assertNull(activity.selectedBitmap1);
        assertNull(activity.selectedBitmap2);
    }

    @Test
    public void aFingerMovesAndTwoFingersZoomThePhoto() {
        pickFrame(0);
        fillFromGallery(R.id.ivImage1);
        ImageView photo = view(R.id.ivSelectedImage1);
        // One finger moving from 10,10 to 30,40 should translate the photo by 20,30.
        touch(photo, true, 10, 10, 30, 40);
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        assertEquals(20f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(30f, values[Matrix.MTRANS_Y], 0.01f);

        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        // A fresh DOWN, then pointer index 1 joins; both fingers sit at x 50, 20 px apart at y 50
        // and 70.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, 50, 70));
        // Spreading to y 30 and 90 puts them 60 px apart, a scale of 3.
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, ids, 30, 90));
        photo.getImageMatrix().getValues(values);
        assertEquals(3f, values[Matrix.MSCALE_X], 0.01f);
    }

    /**
     * Builds a two-pointer event with both fingers at x 50. The trailing arguments are meta state,
     * buttons, precisions of 1, device, edge flags, source and flags.
     */
    private static MotionEvent fingers(int action, MotionEvent.PointerProperties[] ids, float top, float bottom) {
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 50;
        at[0].y = top;
        at[1].x = 50;
        at[1].y = bottom;
        return MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void swapExchangesThePhotos() {
        pickFrame(0);
        Bitmap first = fillFromGallery(R.id.ivImage1);
        Bitmap second = fillFromGallery(R.id.ivImage2);
        // Swap should exchange the very bitmap objects, not copies.
        click(R.id.ivSwapImage);
        assertSame(second, shown(view(R.id.ivSelectedImage1)));
        assertSame(first, shown(view(R.id.ivSelectedImage2)));
    }

    @Test
    public void overlayTapShowsItHalfSeenAndTheSeekBarSetsItsAlpha() {
        pickFrame(0);
        // The overlay button shows the panel with id both, holding 15 overlay thumbnails.
        click(R.id.overlay);
        assertEquals(View.VISIBLE, view(R.id.both).getVisibility());
        ViewGroup list = view(R.id.overlay_list);
        assertEquals(15, list.getChildCount());
        // Tapping the third thumbnail should show its overlay at half alpha and mark that item
        // with a bitmap background, while the others stay transparent.
        tapItem(R.id.overlay_list, 2);
        ImageView overlay = view(R.id.over);
        assertEquals(0.5f, overlay.getAlpha(), 0.001f);
        Bitmap expected = BitmapFactory.decodeResource(activity.getResources(), R.drawable.f9_i);
        assertTrue(expected.sameAs(shown(overlay)));
        assertEquals(View.VISIBLE, view(R.id.seekbar).getVisibility());
        assertTrue(list.getChildAt(2).getBackground() instanceof BitmapDrawable);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());

        ((SeekBar) view(R.id.seekbar)).setProgress(255);
        // Progress 255 gives full alpha, and a second tap on the overlay button hides the panel.
        assertEquals(1f, overlay.getAlpha(), 0.001f);
        click(R.id.overlay);
        assertEquals(View.GONE, view(R.id.both).getVisibility());
    }

    /** The red delete control is drawn at the top left corner of a sticker in edit mode. */
    private static boolean inEdit(View sticker, int left, int top) {
        // Draws the sticker into a bitmap of its own size. The delete circle is centred on the
        // top-left corner, so in edit mode that pixel has the delete colour.
        Bitmap picture = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(picture));
        return picture.getPixel(left, top) == 0xFFE53935;
    }

    @Test
    public void stickersAreAddedMovedSelectedAndDeleted() {
        pickFrame(0);
        click(R.id.sticker);
        // There are 37 sticker thumbnails. Each tap adds a StickerView after the frame's existing
        // children and leaves only the newest in edit.
        assertEquals(37, ((ViewGroup) view(R.id.sticker_list)).getChildCount());
        FrameLayout frame = view(R.id.mainFrame);
        int before = frame.getChildCount();
        tapItem(R.id.sticker_list, 0);
        tapItem(R.id.sticker_list, 12);
        idle();
        assertEquals(before + 2, frame.getChildCount());
        StickerView first = (StickerView) frame.getChildAt(before);
        StickerView second = (StickerView) frame.getChildAt(before + 1);
        // Both 96 px stickers start centred in the 300 px picture: corners at 102.
        assertFalse(inEdit(first, 102, 102));
        assertTrue(inEdit(second, 102, 102));

        // The second is dragged off the first; a touch on the first selects it.
        touch(frame, true, 150, 150, 250, 200);
        // The frame offers touches to its top child first, so the second sticker took the drag and
        // moved by 100,50, putting its corner at 202,152.
        assertTrue(inEdit(second, 202, 152));
        // At 20,20 no sticker lies under the finger, so nothing takes the DOWN.
        assertFalse(touch(frame, false, 20, 20));
        // 150,150 now lies only on the first sticker, and touching it while it is out of edit
        // selects it.
        touch(frame, false, 150, 150);
        assertTrue(inEdit(first, 102, 102));
        assertFalse(inEdit(second, 202, 152));

        // 102,102 is the first sticker's delete control, so tapping it removes that sticker and
        // the second moves down to its index.
        touch(frame, false, 102, 102);
        assertEquals(before + 1, frame.getChildCount());
        assertSame(second, frame.getChildAt(before));
    }

    @Test
    public void textDialogTurnsTypedTextIntoASticker() {
        pickFrame(0);
        click(R.id.text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView preview = dialog.findViewById(R.id.TV_Text);
        // Done with empty input puts an error on it; with text, it updates the preview and closes
        // the edit layer.
        dialog.findViewById(R.id.edittxt).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_Editlayer).getVisibility());
        dialog.findViewById(R.id.ed_done).performClick();
        EditText input = dialog.findViewById(R.id.ET_text);
        assertEquals("Please Enter Text", input.getError().toString());
        input.setText("Hello");
        dialog.findViewById(R.id.ed_done).performClick();
        assertEquals("Hello", preview.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_Editlayer).getVisibility());
        idle();

        // Choosing another font row must change the preview's typeface object.
        dialog.<Spinner>findViewById(R.id.spinnerFont).setSelection(5);
        idle();
        assertNotSame(activity.fontList.get(0), preview.getTypeface());
        // Size progress 40 is expected to give a 40 px text size.
        dialog.<SeekBar>findViewById(R.id.size).setProgress(40);
        assertEquals(40f, preview.getTextSize(), 0.01f);
        // The gradient button puts a shader on the preview's paint, and the emboss radio adds a
        // mask filter.
        dialog.findViewById(R.id.btn).performClick();
        assertNotNull(preview.getPaint().getShader());
        dialog.<android.widget.RadioButton>findViewById(R.id.rb_emboss).setChecked(true);
        assertNotNull(preview.getPaint().getMaskFilter());

        dialog.findViewById(R.id.colorpic).performClick();
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reaches one colour swatch through the picker's custom view, so this path depends on the
        // picker's layout.
        ViewGroup wheel = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        View swatch = ((ViewGroup) wheel.getChildAt(0)).getChildAt(1);
        swatch.performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A solid colour removes the gradient and sets the text to the swatch's colour.
        assertNull(preview.getPaint().getShader());
        assertEquals(((ColorDrawable) swatch.getBackground()).getColor(), preview.getCurrentTextColor());

        FrameLayout frame = view(R.id.mainFrame);
        int before = frame.getChildCount();
        // Closing the dialog adds one StickerView, and the text bitmap is cropped smaller than the
        // text box both ways.
        dialog.findViewById(R.id.dailog_close).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(before + 1, frame.getChildCount());
        assertTrue(frame.getChildAt(before) instanceof StickerView);
        View box = dialog.findViewById(R.id.FLText);
        assertTrue(activity.textBitmap.getWidth() < box.getWidth() && activity.textBitmap.getHeight() < box.getHeight());
    }

    @Test
    public void colourPickerRefusesEmptyTextAndDismissAddsNoSticker() {
        click(R.id.text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.<TextView>findViewById(R.id.TV_Text).setText("");
        // An empty preview makes the colour picker refuse with a toast, and no new dialog opens.
        dialog.findViewById(R.id.colorpic).performClick();
        assertEquals("Text Is Not Found, Please Insert Text First.", ShadowToast.getTextOfLatestToast());
        assertSame(dialog, ShadowDialog.getLatestDialog());
        int before = ((ViewGroup) view(R.id.mainFrame)).getChildCount();
        // This close control only dismisses, so the frame gains no sticker.
        dialog.findViewById(R.id.imageView1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(before, ((ViewGroup) view(R.id.mainFrame)).getChildCount());
    }

    @Test
    public void trimTransparentBordersCropsToDrawnPixels() {
        SelectTraditionalFrameActivity.TextOverlayDialog dialog = activity.new TextOverlayDialog(activity);
        Bitmap bitmap = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap has nothing to keep, so the result is null.
        assertNull(dialog.trimTransparentBorders(bitmap));
        // Half-transparent alpha still counts as drawn. The kept box runs from 3,2 to 7,4
        // inclusive, so it is 7 − 3 + 1 = 5 wide and 4 − 2 + 1 = 3 high, with the two pixels at
        // its corners.
        bitmap.setPixel(3, 2, 0x80FF0000);
        bitmap.setPixel(7, 4, Color.BLUE);
        Bitmap cropped = dialog.trimTransparentBorders(bitmap);
        assertEquals(5, cropped.getWidth());
        assertEquals(3, cropped.getHeight());
        assertEquals(0x80FF0000, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(4, 2));
    }

    private static float[] filterOf(ImageView imageView) {
        // Reads the 20 matrix values back out of the view's ColorMatrixColorFilter.
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) imageView.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    @Test
    public void effectTapFiltersBothPhotosAndTheOriginalClearsIt() {
        // The effect button toggles the effect panel; no frame or photo is needed before effects
        // apply.
        click(R.id.blur_btn);
        assertEquals(View.VISIBLE, view(R.id.effect_lin).getVisibility());
        click(R.id.ef3);
        ImageView photo1 = view(R.id.ivSelectedImage1);
        ImageView photo2 = view(R.id.ivSelectedImage2);
        // The effect thumbnail carries its own filter, so both photos must hold exactly the same
        // 20 values.
        float[] negative = filterOf(view(R.id.ef3));
        assertArrayEquals(negative, filterOf(photo1), 0f);
        assertArrayEquals(negative, filterOf(photo2), 0f);
        click(R.id.ef_original);
        assertNull(photo1.getColorFilter());
        assertNull(photo2.getColorFilter());
        click(R.id.blur_btn);
        assertEquals(View.GONE, view(R.id.effect_lin).getVisibility());
    }

    @Test
    public void doneRefusesWithoutFrameOrPhotos() {
        // The checks run in order, frame first and then a missing second photo, and neither starts
        // another screen.
        click(R.id.ivDone);
        assertEquals("Please Select Frame First", ShadowToast.getTextOfLatestToast());
        pickFrame(0);
        fillFromGallery(R.id.ivImage1);
        click(R.id.ivDone);
        assertEquals("Please Select Image First", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());
    }

    /** Picks a frame and both photos, then taps Done. */
    private Intent save() {
        // Returns the share screen intent, or null when nothing was started.
        pickFrame(0);
        fillFromGallery(R.id.ivImage1);
        fillFromGallery(R.id.ivImage2);
        click(R.id.ivDone);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void doneSavesTheJpegAndOpensTheShareScreen() {
        Intent share = save();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(AppConstants.savedImagePath);
        // The JPEG sits in a folder named AppConstants.folderName. Only its bounds are decoded, to
        // check its type and its 300 × 300 size.
        assertTrue(saved.getParentFile().getName().equals(AppConstants.folderName));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(300, options.outWidth);
        assertEquals(300, options.outHeight);
        // The first broadcast sent must carry the saved file's URI.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    @Test
    public void doneStaysInTheEditorWhenTheJpegCannotBeWritten() throws Exception {
        // A plain file where the folder should be keeps the folder from being made, so saving
        // fails.
        File blocker = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName);
        assertTrue(blocker.createNewFile());
        assertNull(save());
        assertEquals("Image Not Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareScreenShowsAndSendsTheSavedPicture() {
        Intent share = save();
        // The share screen is built with the intent Done started and reads its bitmap and path
        // from AppConstants.
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        assertSame(AppConstants.finalBitmap, shown((ImageView) screen.findViewById(R.id.ivShareImage)));
        screen.findViewById(R.id.btnShare).performClick();
        // The started intent is a chooser, and the send intent inside it holds the JPEG type and
        // the file URI.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(new File(AppConstants.savedImagePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backClosesTheChooserThenTheGridThenLeaves() {
        pickFrame(0);
        // pickFrame hid the grid, so this reopens it before the slot tap opens the chooser.
        click(R.id.ivFrameList);
        click(R.id.ivImage1);
        // Each back press closes one layer, the chooser and then the grid, before the third leaves
        // the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, view(R.id.flForImageSelection).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.gvFrameList).getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, view(R.id.gvFrameList).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backArrowFinishes() {
        click(R.id.ivBack);
        assertTrue(activity.isFinishing());
    }
}
