/*
 * Runs a two-photo frame editor: the user picks a frame from a grid, fills two image slots from
 * the gallery or camera, and can add an overlay, stickers, styled text and colour effects before
 * the framed area is drawn to a JPEG and passed to ShareActivity. Almost every button goes through
 * the single onClick switch, which toggles one panel and hides the others through the
 * hidePanelsFor helpers. The pickingImage1 and pickingImage2 flags, set when a slot is tapped,
 * decide which slot a later onActivityResult fills. Stickers are added to mainFrame and tracked in
 * stickerViews, and at most one is held in activeSticker for editing. TextOverlayDialog edits text
 * through fields of this activity and turns the finished text into a sticker bitmap.
 */
package evvetix.couplephotosuit;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import evvetix.couplephotosuit.model.StickerItem;
import evvetix.couplephotosuit.touch.ImageTouchListener;
import evvetix.couplephotosuit.util.AppConstants;
import evvetix.couplephotosuit.editor.EditStateListener;
import evvetix.couplephotosuit.editor.FontLoader;
import evvetix.couplephotosuit.editor.FontSpinnerAdapter;
import evvetix.couplephotosuit.editor.ShaderFactory;
import evvetix.couplephotosuit.editor.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Implementing View.OnClickListener lets every button registered in initViews and initEffectViews
 * share one onClick dispatch keyed on the view id.
 */
public class SelectTraditionalFrameActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * selectedImageView1 and selectedImageView2 show the two chosen photos inside mainFrame, while
     * imageSlot1 and imageSlot2 are the tappable slots that start picking and blink from
     * initViews.
     */
    ImageView selectedImageView1, selectedImageView2, selectedFrameView, cameraButton, galleryButton, frameListButton, swapButton, backButton, doneButton,
            imageSlot1, imageSlot2, overlayImage, dialogDismissIcon, dialogCloseButton, editTextButton, colorPickerButton;

    RadioGroup styleRadioGroup;
    LinearLayout effectPanel, overlayButton, stickerButton, textButton, effectButton, textEditLayer, textSettingsLayer;
    RelativeLayout overlayPanel;

    ArrayList<FrameItem> frameItems = new ArrayList<>();
    GridView frameGrid;
    HorizontalListView overlayList, stickerList;
    ArrayList<StickerItem> overlayItems;


    FrameLayout mainFrame, textFrame, imageSelectionLayer;


    /**
     * Bitmaps behind the two photo views; the swap button exchanges these references and then
     * rebinds both views, so each view always shows the bitmap of the same name.
     */
    public Bitmap selectedBitmap1, selectedBitmap2;
    Uri imageUri;
    File cameraFile;
    /**
     * Request codes that onActivityResult switches on. The permission requests in this class use
     * codes 2 and 3, but those answers come through the permission callback, not onActivityResult,
     * so they are not mixed up with these.
     */
    final int requestPickImage = 1, requestCamera = 2;
    /**
     * Set by tapping a slot and cleared after that slot is filled or when back closes the
     * selection layer; onActivityResult fills whichever slot has its flag set.
     */
    boolean pickingImage1 = false, pickingImage2 = false;

    ArrayList<Typeface> fontList;
    TextView shaderButton, doneTextView, textView;
    private EditText textInput;
    /**
     * inputText holds the last text confirmed in the dialog and is re-applied by the shader
     * button; defaultText captures the text the dialog layout starts with.
     */
    public String defaultText, inputText;


    SeekBar overlayAlphaBar;
    private SeekBar textSizeBar;
    /**
     * Kept equal to the text-size seek bar's progress; it starts at 30 to match the bar's initial
     * setProgress(30).
     */
    int textSize = 30;

    private Shader textShader;
    private ShaderFactory shaderFactory;
    private int textWidth, textHeight;
    /**
     * Picks one of the three ShaderFactory shaders each time the shader button is tapped.
     */
    private Random randomGenerator = new Random();

    // Takes the active sticker out of edit mode
    EditStateListener editStateListener = new EditStateListener() {
        @Override
        public void clearEditState() {
            // No sticker may have been added yet, so the null check lets this run before any
            // selection exists.
            if (activeSticker != null) {
                activeSticker.setInEdit(false);
            }
        }
    };
    private FontSpinnerAdapter fontAdapter;
    private Spinner fontSpinner;

    /**
     * The one sticker in edit mode; selectSticker and the onSelect callbacks switch the previous
     * one out of edit mode before replacing it.
     */
    private StickerView activeSticker;

    private TextOverlayDialog textDialog;
    private ImageView effectOriginal, effect1, effect2, effect3, effect4, effect5,
            effect6, effect7, effect8, effect9, effect10, effect11, effect12, effect13, effect14, effect15, effect16, effect17, effect18, effect19, effect20;

    private InterstitialAd interstitialAd;

    /**
     * Sticker views in the order they were added, with onBringToFront moving an entry to the end;
     * onDelete removes entries from it.
     */
    private ArrayList<View> stickerViews = new ArrayList<View>();
    ArrayList<Integer> stickerIds;
    private Integer selectedStickerId;
    /**
     * Only read, as the initial colour of the picker, so the picker opens on white each time.
     */
    private int colorPickerColor = Color.WHITE;
    private StickerAdapter stickerAdapter;
    /**
     * Trimmed capture of the dialog's text frame; it is null when the frame held only fully
     * transparent pixels.
     */
    public Bitmap textBitmap;


    /**
     * Uses request code requestPickImage, which onActivityResult matches.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The chosen item comes back to onActivityResult, where its content URI from getData is
        // decoded into a slot.
        startActivityForResult(Intent.createChooser(intent, "Select an Image"), requestPickImage);
    }

    /**
     * Returns true only when storage-write and camera permissions are both already granted.
     * Otherwise it asks for just the missing ones and returns false, so the tap that triggered it
     * does not open the camera.
     */
    private boolean checkCameraPermissions() {
        List<String> permissions = new ArrayList<>();
        boolean isPermitted = true;

        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (!permissions.isEmpty()) {
            // With both missing the array is [WRITE_EXTERNAL_STORAGE, CAMERA]; with one missing it
            // holds only that one.
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 2);
            isPermitted = false;
        }
        return isPermitted;
    }

    /**
     * Starts the camera with request code requestCamera, which onActivityResult matches.
     */
    public void captureFromCamera() {
        // The name comes from the default locale's date format, so all captures on one calendar
        // day get the same name.
        String fileName = DateFormat.getDateInstance().format(new Date());
        cameraFile = new File(Environment.getExternalStorageDirectory(), fileName + ".JPG");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // onActivityResult reads the picture as a Bitmap from the result's "data" extra rather
        // than from cameraFile.
        intent.putExtra("data", Uri.fromFile(cameraFile));
        startActivityForResult(intent, requestCamera);
    }

    /**
     * Builds the interstitial ad. Its onAdClosed callback calls loadInterstitialAd, so a new ad is
     * requested each time an ad is closed.
     */
    public InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        // The ad unit id comes from a string resource, so changing it needs no code change.
        interstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {

            }

            @Override
            public void b() {

            }

            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        return interstitialAd;
    }

    /**
     * interstitialAd must already exist; onCreate assigns it from createInterstitialAd before the
     * first call, and onAdClosed only runs on that same ad.
     */
    public void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The ad is shown only when it exists and is loaded; otherwise nothing happens.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result changes nothing, so a picking flag set by the slot tap
        // stays set for the next result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A result goes only to a slot whose picking flag is set; with both flags false it
                // is dropped. A flag is cleared only after a successful decode, so a failed load
                // leaves it set.
                case requestPickImage:
                    if (pickingImage1) {
                        // The content URI is decoded at full size through the content resolver; an
                        // IOException only prints a trace and leaves the slot empty.
                        imageUri = data.getData();
                        try {
                            selectedBitmap1 = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                            selectedImageView1.setImageBitmap(selectedBitmap1);
                            selectedImageView1.setVisibility(View.VISIBLE);
                            // setOnTouchListener replaces any earlier listener, so each load
                            // attaches one fresh ImageTouchListener.
                            selectedImageView1.setOnTouchListener(new ImageTouchListener());
                            pickingImage1 = false;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // This is a separate if, not else-if: when both flags are set, one picked
                    // image is decoded twice and fills both slots.
                    if (pickingImage2) {
                        imageUri = data.getData();
                        try {
                            selectedBitmap2 = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                            selectedImageView2.setImageBitmap(selectedBitmap2);
                            selectedImageView2.setVisibility(View.VISIBLE);
                            selectedImageView2.setOnTouchListener(new ImageTouchListener());
                            pickingImage2 = false;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case requestCamera:
                    if (pickingImage1) {
                        // The camera result is read from the extras under "data", so each camera
                        // load replaces the slot's bitmap with that returned Bitmap.
                        selectedBitmap1 = (Bitmap) data.getExtras().get("data");
                        selectedImageView1.setImageBitmap(selectedBitmap1);
                        selectedImageView1.setVisibility(View.VISIBLE);
                        selectedImageView1.setOnTouchListener(new ImageTouchListener());
                        pickingImage1 = false;
                    }
                    if (pickingImage2) {
                        selectedBitmap2 = (Bitmap) data.getExtras().get("data");
                        selectedImageView2.setImageBitmap(selectedBitmap2);
                        selectedImageView2.setVisibility(View.VISIBLE);
                        selectedImageView2.setOnTouchListener(new ImageTouchListener());
                        pickingImage2 = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost open layer first: the source chooser (also dropping both
        // picking flags), then the frame grid; only when neither is visible does the activity
        // close.
        if (imageSelectionLayer.getVisibility() == View.VISIBLE) {
            imageSelectionLayer.setVisibility(View.GONE);
            pickingImage1 = false;
            pickingImage2 = false;
        } else if (frameGrid.getVisibility() == View.VISIBLE) {
            frameGrid.setVisibility(View.GONE);
            frameListButton.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
            // The ad is shown after super.onBackPressed has started finishing the activity, and
            // only if one is loaded.
            showInterstitialAd();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                // The on-screen back button finishes straight away, skipping the layer checks and
                // the ad that system back uses.
                finish();
                break;
            case R.id.ivDone:
                // The checks run in order: an open frame grid asks for a frame first, then any
                // empty photo or frame view asks for images; only with all three drawables present
                // does saving start.
                if (frameGrid.getVisibility() == View.VISIBLE) {
                    Toast.makeText(getApplicationContext(), "Please Select Frame First", Toast.LENGTH_SHORT).show();
                } else if (selectedImageView1.getDrawable() == null ||
                        selectedImageView2.getDrawable() == null ||
                        selectedFrameView.getDrawable() == null) {
                    Toast.makeText(getApplicationContext(), "Please Select Image First", Toast.LENGTH_SHORT).show();
                } else {
                    // Taking the active sticker out of edit mode before the capture means it is
                    // drawn in its normal state in the saved picture.
                    editStateListener.clearEditState();
                    saveAndShare();
                }
                break;
            case R.id.ivCamera:
                // Runtime permissions exist only from Android M; earlier versions grant them at
                // install, so the camera opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkCameraPermissions()) {
                        captureFromCamera();
                    }
                } else {
                    captureFromCamera();
                }
                // The chooser layer is hidden whether or not the camera started; the slot's
                // picking flag stays set, so a later result still goes to that slot.
                imageSelectionLayer.setVisibility(View.GONE);
                break;
            case R.id.ivGallery: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // checkSelfPermission on the activity exists only from API 23, which the
                    // surrounding version check guarantees; a denial leads to a permission request
                    // with code 3 and no picker this time.
                    int permissionCheck = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        pickImageFromGallery();
                    } else if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                    }
                } else {
                    pickImageFromGallery();
                }
                imageSelectionLayer.setVisibility(View.GONE);
                break;
            }
            case R.id.ivSwapImage:
                // Swapping the references alone would not change the screen, so both views are
                // rebound right after.
                Bitmap temp = selectedBitmap1;
                selectedBitmap1 = selectedBitmap2;
                selectedBitmap2 = temp;
                selectedImageView1.setImageBitmap(selectedBitmap1);
                selectedImageView2.setImageBitmap(selectedBitmap2);
                // Any open edit panel is closed so it does not cover the swapped photos.
                hideAllEditPanels();
                break;
            case R.id.ivFrameList:
                editStateListener.clearEditState();
                // Tapping the frame button toggles the grid, and hidePanelsForFrameList then
                // closes every other panel without touching the grid.
                if (frameGrid.getVisibility() == View.VISIBLE) {
                    frameGrid.setVisibility(View.GONE);
                } else {
                    frameGrid.setVisibility(View.VISIBLE);
                }
                hidePanelsForFrameList();
                break;
            // The chooser layer is shown, and the gallery picker also starts right away when read
            // permission is held.
            case R.id.ivImage1: {
                imageSelectionLayer.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permissionCheck = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        pickImageFromGallery();
                    } else if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                    }
                } else {
                    pickImageFromGallery();
                }
                // The flag is set after the picker is launched; the result only arrives in a later
                // callback, so it is already set then. If permission was requested instead, the
                // flag still stays set for the next pick.
                pickingImage1 = true;
                break;
            }
            case R.id.ivImage2: {
                imageSelectionLayer.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permissionCheck = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        pickImageFromGallery();
                    } else if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                    }
                } else {
                    pickImageFromGallery();
                }
                // Same flow as the first slot, but marks the second slot as the target.
                pickingImage2 = true;
                break;
            }

            case R.id.overlay:

                editStateListener.clearEditState();
                // The overlay panel is toggled, and the overlay list and adapter are rebuilt on
                // every tap, including the tap that hides the panel.
                if (overlayPanel.getVisibility() == View.VISIBLE) {
                    overlayPanel.setVisibility(View.GONE);
                } else {
                    overlayPanel.setVisibility(View.VISIBLE);
                }
                hidePanelsForOverlay();
                showOverlayList();
                break;
            case R.id.text:
                editStateListener.clearEditState();

                hidePanelsForTextEdit();
                // A new dialog is built on each tap, and its onCreate rebinds the activity's text
                // fields to the new layout; the transparent window background leaves only the
                // layout's own drawing visible.
                textDialog = new TextOverlayDialog(SelectTraditionalFrameActivity.this);
                textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                textDialog.setCanceledOnTouchOutside(true);
                textDialog.show();
                break;

            case R.id.sticker:
                editStateListener.clearEditState();
                // Toggles the sticker strip; showStickerList then rebuilds its id list and adapter
                // each time.
                if (stickerList.getVisibility() == View.VISIBLE) {
                    stickerList.setVisibility(View.GONE);
                } else {
                    stickerList.setVisibility(View.VISIBLE);
                }
                hidePanelsForStickers();
                showStickerList();
                break;
            case R.id.blur_btn:
                editStateListener.clearEditState();
                // Toggles the effect panel; the effect buttons inside it are wired once in
                // initEffectViews.
                if (effectPanel.getVisibility() == View.VISIBLE) {

                    effectPanel.setVisibility(View.GONE);
                } else {
                    effectPanel.setVisibility(View.VISIBLE);
                }
                hidePanelsForEffects();
                break;
            // Each effect button applies the same-numbered EffectHelper method to both photo
            // views, so the two photos always carry the same effect; ef_original applies effect 0.
            case R.id.ef_original:
                EffectHelper.applyEffect0(selectedImageView1);
                EffectHelper.applyEffect0(selectedImageView2);
                break;
            case R.id.ef1:
                EffectHelper.applyEffect1(selectedImageView1);
                EffectHelper.applyEffect1(selectedImageView2);
                break;
            case R.id.ef2:
                EffectHelper.applyEffect2(selectedImageView1);
                EffectHelper.applyEffect2(selectedImageView2);
                break;
            case R.id.ef3:
                EffectHelper.applyEffect3(selectedImageView1);
                EffectHelper.applyEffect3(selectedImageView2);
                break;
            case R.id.ef4:
                EffectHelper.applyEffect4(selectedImageView1);
                EffectHelper.applyEffect4(selectedImageView2);
                break;
            case R.id.ef5:
                EffectHelper.applyEffect5(selectedImageView1);
                EffectHelper.applyEffect5(selectedImageView2);
                break;
            case R.id.ef6:
                EffectHelper.applyEffect6(selectedImageView1);
                EffectHelper.applyEffect6(selectedImageView2);
                break;
            case R.id.ef7:
                EffectHelper.applyEffect7(selectedImageView1);
                EffectHelper.applyEffect7(selectedImageView2);
                break;
            case R.id.ef8:
                EffectHelper.applyEffect8(selectedImageView1);
                EffectHelper.applyEffect8(selectedImageView2);
                break;
            case R.id.ef9:
                EffectHelper.applyEffect9(selectedImageView1);
                EffectHelper.applyEffect9(selectedImageView2);
                break;
            case R.id.ef10:
                EffectHelper.applyEffect10(selectedImageView1);
                EffectHelper.applyEffect10(selectedImageView2);
                break;
            case R.id.ef11:
                EffectHelper.applyEffect11(selectedImageView1);
                EffectHelper.applyEffect11(selectedImageView2);
                break;
            case R.id.ef12:
                EffectHelper.applyEffect12(selectedImageView1);
                EffectHelper.applyEffect12(selectedImageView2);
                break;
            case R.id.ef13:
                EffectHelper.applyEffect13(selectedImageView1);
                EffectHelper.applyEffect13(selectedImageView2);
                break;
            case R.id.ef14:
                EffectHelper.applyEffect14(selectedImageView1);
                EffectHelper.applyEffect14(selectedImageView2);
                break;
            case R.id.ef15:
                EffectHelper.applyEffect15(selectedImageView1);
                EffectHelper.applyEffect15(selectedImageView2);
                break;
            case R.id.ef16:
                EffectHelper.applyEffect16(selectedImageView1);
                EffectHelper.applyEffect16(selectedImageView2);
                break;
            case R.id.ef17:
                EffectHelper.applyEffect17(selectedImageView1);
                EffectHelper.applyEffect17(selectedImageView2);
                break;
            case R.id.ef18:
                EffectHelper.applyEffect18(selectedImageView1);
                EffectHelper.applyEffect18(selectedImageView2);
                break;
            case R.id.ef19:
                EffectHelper.applyEffect19(selectedImageView1);
                EffectHelper.applyEffect19(selectedImageView2);
                break;
            case R.id.ef20:
                EffectHelper.applyEffect20(selectedImageView1);
                EffectHelper.applyEffect20(selectedImageView2);
                break;
        }
    }

    /**
     * Must run after setContentView, because every findViewById here looks in the inflated layout.
     */
    private void initViews() {
        imageSlot1 = findViewById(R.id.ivImage1);
        imageSlot1.setOnClickListener(this);
        imageSlot2 = findViewById(R.id.ivImage2);
        imageSlot2.setOnClickListener(this);

        effectButton = findViewById(R.id.blur_btn);
        effectButton.setOnClickListener(this);
        effectPanel = findViewById(R.id.effect_lin);
        overlayPanel = findViewById(R.id.both);
        textButton = findViewById(R.id.text);
        textButton.setOnClickListener(this);
        selectedImageView1 = findViewById(R.id.ivSelectedImage1);
        selectedImageView2 = findViewById(R.id.ivSelectedImage2);
        selectedFrameView = findViewById(R.id.ivSelectedFrame);
        initEffectViews();
        overlayButton = findViewById(R.id.overlay);
        overlayButton.setOnClickListener(this);
        overlayList = findViewById(R.id.overlay_list);
        overlayAlphaBar = findViewById(R.id.seekbar);
        overlayImage = findViewById(R.id.over);
        // The starting progress is set before the listener is attached, so it does not change the
        // overlay's alpha at startup.
        overlayAlphaBar.setProgress(50);
        overlayAlphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Alpha is progress divided by 255: progress 51 gives 0.2 and progress 255 gives
                // 1.0.
                overlayImage.setAlpha(progress / 255f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        stickerButton = findViewById(R.id.sticker);
        stickerButton.setOnClickListener(this);
        stickerList = findViewById(R.id.sticker_list);
        frameGrid = findViewById(R.id.gvFrameList);
        imageSelectionLayer = findViewById(R.id.flForImageSelection);
        cameraButton = findViewById(R.id.ivCamera);
        cameraButton.setOnClickListener(this);
        galleryButton = findViewById(R.id.ivGallery);
        galleryButton.setOnClickListener(this);
        frameListButton = findViewById(R.id.ivFrameList);
        frameListButton.setOnClickListener(this);
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);
        doneButton = findViewById(R.id.ivDone);
        doneButton.setOnClickListener(this);
        mainFrame = findViewById(R.id.mainFrame);
        swapButton = findViewById(R.id.ivSwapImage);
        swapButton.setOnClickListener(this);

        // One Animation instance is shared by both slots, so they blink in step.
        Animation blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        imageSlot1.startAnimation(blinkAnimation);
        imageSlot2.startAnimation(blinkAnimation);
    }

    /**
     * Each effect button gets the same-numbered effect as a preview, matching the effect its click
     * applies to the photos in onClick.
     */
    private void initEffectViews() {
        effectOriginal = findViewById(R.id.ef_original);
        effectOriginal.setOnClickListener(this);

        effect1 = findViewById(R.id.ef1);
        effect1.setOnClickListener(this);
        effect2 = findViewById(R.id.ef2);
        effect2.setOnClickListener(this);
        effect3 = findViewById(R.id.ef3);
        effect3.setOnClickListener(this);
        effect4 = findViewById(R.id.ef4);
        effect4.setOnClickListener(this);
        effect5 = findViewById(R.id.ef5);
        effect5.setOnClickListener(this);
        effect6 = findViewById(R.id.ef6);
        effect6.setOnClickListener(this);
        effect7 = findViewById(R.id.ef7);
        effect7.setOnClickListener(this);
        effect8 = findViewById(R.id.ef8);
        effect8.setOnClickListener(this);
        effect9 = findViewById(R.id.ef9);
        effect9.setOnClickListener(this);
        effect10 = findViewById(R.id.ef10);
        effect10.setOnClickListener(this);
        effect11 = findViewById(R.id.ef11);
        effect11.setOnClickListener(this);
        effect12 = findViewById(R.id.ef12);
        effect12.setOnClickListener(this);
        effect13 = findViewById(R.id.ef13);
        effect13.setOnClickListener(this);
        effect14 = findViewById(R.id.ef14);
        effect14.setOnClickListener(this);
        effect15 = findViewById(R.id.ef15);
        effect15.setOnClickListener(this);
        effect16 = findViewById(R.id.ef16);
        effect16.setOnClickListener(this);
        effect17 = findViewById(R.id.ef17);
        effect17.setOnClickListener(this);
        effect18 = findViewById(R.id.ef18);
        effect18.setOnClickListener(this);
        effect19 = findViewById(R.id.ef19);
        effect19.setOnClickListener(this);
        effect20 = findViewById(R.id.ef20);
        effect20.setOnClickListener(this);
        EffectHelper.applyEffect0(effectOriginal);
        EffectHelper.applyEffect1(effect1);
        EffectHelper.applyEffect2(effect2);
        EffectHelper.applyEffect3(effect3);
        EffectHelper.applyEffect4(effect4);
        EffectHelper.applyEffect5(effect5);
        EffectHelper.applyEffect6(effect6);
        EffectHelper.applyEffect7(effect7);
        EffectHelper.applyEffect8(effect8);
        EffectHelper.applyEffect9(effect9);
        EffectHelper.applyEffect10(effect10);
        EffectHelper.applyEffect11(effect11);
        EffectHelper.applyEffect12(effect12);
        EffectHelper.applyEffect13(effect13);
        EffectHelper.applyEffect14(effect14);
        EffectHelper.applyEffect15(effect15);
        EffectHelper.applyEffect16(effect16);
        EffectHelper.applyEffect17(effect17);
        EffectHelper.applyEffect18(effect18);
        EffectHelper.applyEffect19(effect19);
        EffectHelper.applyEffect20(effect20);
        // After the previews are applied, every button is given the same icon image, so the
        // buttons differ only by their effect.
        effectOriginal.setImageResource(R.mipmap.effect_icon);
        effect1.setImageResource(R.mipmap.effect_icon);
        effect2.setImageResource(R.mipmap.effect_icon);
        effect3.setImageResource(R.mipmap.effect_icon);
        effect4.setImageResource(R.mipmap.effect_icon);
        effect5.setImageResource(R.mipmap.effect_icon);
        effect6.setImageResource(R.mipmap.effect_icon);
        effect7.setImageResource(R.mipmap.effect_icon);
        effect8.setImageResource(R.mipmap.effect_icon);
        effect9.setImageResource(R.mipmap.effect_icon);
        effect10.setImageResource(R.mipmap.effect_icon);
        effect11.setImageResource(R.mipmap.effect_icon);
        effect12.setImageResource(R.mipmap.effect_icon);
        effect13.setImageResource(R.mipmap.effect_icon);
        effect14.setImageResource(R.mipmap.effect_icon);
        effect15.setImageResource(R.mipmap.effect_icon);
        effect16.setImageResource(R.mipmap.effect_icon);
        effect17.setImageResource(R.mipmap.effect_icon);
        effect18.setImageResource(R.mipmap.effect_icon);
        effect19.setImageResource(R.mipmap.effect_icon);
        effect20.setImageResource(R.mipmap.effect_icon);

    }

    /**
     * Leaves overlayPanel alone because the overlay case in onClick has just toggled it.
     */
    private void hidePanelsForOverlay() {
        stickerList.setVisibility(View.GONE);
        frameGrid.setVisibility(View.GONE);
        effectPanel.setVisibility(View.GONE);
    }

    /**
     * Builds the overlay list from scratch, 15 items in display order; the position of a clicked
     * row indexes this list.
     */
    private void showOverlayList() {

        overlayItems = new ArrayList<>();
        overlayItems.add(new StickerItem(R.drawable.ot_none, R.drawable.o_none));
        overlayItems.add(new StickerItem(R.drawable.f8, R.drawable.f8_i));
        overlayItems.add(new StickerItem(R.drawable.f9, R.drawable.f9_i));
        overlayItems.add(new StickerItem(R.drawable.f10, R.drawable.f10_i));
        overlayItems.add(new StickerItem(R.drawable.f1, R.drawable.f1_i));
        overlayItems.add(new StickerItem(R.drawable.f2, R.drawable.f2_i));
        overlayItems.add(new StickerItem(R.drawable.f6, R.drawable.f6_i));
        overlayItems.add(new StickerItem(R.drawable.f7, R.drawable.f7_i));

        overlayItems.add(new StickerItem(R.drawable.f11, R.drawable.f11_i));
        overlayItems.add(new StickerItem(R.drawable.f12, R.drawable.f12_i));
        overlayItems.add(new StickerItem(R.drawable.f13, R.drawable.f13_i));
        overlayItems.add(new StickerItem(R.drawable.f14, R.drawable.f14_i));
        overlayItems.add(new StickerItem(R.drawable.f3, R.drawable.f3_i));
        overlayItems.add(new StickerItem(R.drawable.f4, R.drawable.f4_i));
        overlayItems.add(new StickerItem(R.drawable.f5, R.drawable.f5_i));
        OverlayAdapter overlayAdapter = new OverlayAdapter(getApplicationContext(), overlayItems);
        overlayList.setAdapter(overlayAdapter);
        overlayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The alpha bar appears with the first overlay chosen while the list is visible.
                if (overlayList.getVisibility() == View.VISIBLE) {
                    overlayAlphaBar.setVisibility(View.VISIBLE);
                }
                // getChildCount counts only the rows currently laid out, so only those visible
                // rows are reset before the tapped one is highlighted.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    parent.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.tran1));
                }
                view.setBackgroundResource(R.drawable.highlight);
                // The overlay image shows the item's second resource, and alpha is reset to 0.5
                // whatever the alpha bar shows.
                overlayImage.setImageResource(overlayItems.get(position).getOverlayResId());
                overlayImage.setAlpha(0.5f);
            }
        });
    }

    /**
     * Closes all four panels; used after a swap so nothing covers the photos.
     */
    private void hideAllEditPanels() {
        stickerList.setVisibility(View.GONE);
        frameGrid.setVisibility(View.GONE);
        effectPanel.setVisibility(View.GONE);
        overlayPanel.setVisibility(View.GONE);
    }

    /**
     * Leaves the frame grid alone because the frame-list case toggles it.
     */
    private void hidePanelsForFrameList() {
        stickerList.setVisibility(View.GONE);
        effectPanel.setVisibility(View.GONE);
        overlayPanel.setVisibility(View.GONE);
    }

    /**
     * Leaves the sticker strip alone because the sticker case toggles it.
     */
    private void hidePanelsForStickers() {
        frameGrid.setVisibility(View.GONE);
        effectPanel.setVisibility(View.GONE);
        overlayPanel.setVisibility(View.GONE);
    }

    /**
     * Closes the same four panels as hideAllEditPanels before the text dialog opens.
     */
    private void hidePanelsForTextEdit() {
        stickerList.setVisibility(View.GONE);
        frameGrid.setVisibility(View.GONE);
        effectPanel.setVisibility(View.GONE);
        overlayPanel.setVisibility(View.GONE);
    }

    /**
     * Leaves the effect panel alone because the effect case toggles it.
     */
    private void hidePanelsForEffects() {
        stickerList.setVisibility(View.GONE);
        frameGrid.setVisibility(View.GONE);
        overlayPanel.setVisibility(View.GONE);

    }

    /**
     * Rebuilds the sticker ids and adapter, then sets a click listener that adds the tapped
     * sticker to mainFrame.
     */
    private void showStickerList() {

        initStickerIds();
        stickerAdapter = new StickerAdapter(this, stickerIds);
        stickerList.setAdapter(stickerAdapter);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Takes the previous active sticker out of edit mode before switching, so at most one
            // sticker is in edit mode.
            private void selectSticker(StickerView stickerView) {
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                activeSticker = stickerView;
                stickerView.setInEdit(true);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new StickerView is made on every tap, so the same sticker can be placed any
                // number of times.
                final StickerView stickerView = new StickerView(SelectTraditionalFrameActivity.this);
                selectedStickerId = stickerIds.get(position);
                stickerView.setImageResource(selectedStickerId);

                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDelete() {
                        // Deleting removes the sticker from both the tracking list and mainFrame.
                        stickerViews.remove(stickerView);
                        mainFrame.removeView(stickerView);

                    }

                    @Override
                    public void onSelect(StickerView view) {
                        // activeSticker is set by selectSticker when a sticker is added and is
                        // never set back to null here, so it is non-null when a sticker reports
                        // selection.
                        activeSticker.setInEdit(false);
                        activeSticker = view;
                        activeSticker.setInEdit(true);

                    }

                    @Override
                    public void onBringToFront(StickerView view) {
                        // Only the stickerViews list is reordered here: with [A, B, C], bringing A
                        // forward gives [B, C, A]; an entry already last stays put.
                        int position = stickerViews.indexOf(view);
                        if (position != stickerViews.size() - 1) {
                            View sticker = stickerViews.remove(position);
                            stickerViews.add(stickerViews.size(), sticker);
                        }
                    }
                });
                // The sticker fills mainFrame, so it is captured with the frame when saving.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mainFrame.addView(stickerView, params);
                stickerViews.add(stickerView);
                selectSticker(stickerView);
            }
        });
    }

    /**
     * Rebuilt on every showStickerList call; the 37 entries are in display order, and the adapter
     * position indexes this list.
     */
    private void initStickerIds() {
        stickerIds = new ArrayList<Integer>();
        stickerIds.add(R.drawable.love1);
        stickerIds.add(R.drawable.love2);
        stickerIds.add(R.drawable.love3);
        stickerIds.add(R.drawable.love4);

        stickerIds.add(R.drawable.love10);
        stickerIds.add(R.drawable.love11);
        stickerIds.add(R.drawable.love12);
        stickerIds.add(R.drawable.love13);
        stickerIds.add(R.drawable.love14);
        stickerIds.add(R.drawable.love15);
        stickerIds.add(R.drawable.love16);
        stickerIds.add(R.drawable.love17);


        stickerIds.add(R.drawable.s1);
        stickerIds.add(R.drawable.s2);
        stickerIds.add(R.drawable.s3);
        stickerIds.add(R.drawable.s4);


        stickerIds.add(R.drawable.love5);
        stickerIds.add(R.drawable.love6);
        stickerIds.add(R.drawable.love7);
        stickerIds.add(R.drawable.love8);
        stickerIds.add(R.drawable.love9);

        stickerIds.add(R.drawable.s5);
        stickerIds.add(R.drawable.s6);
        stickerIds.add(R.drawable.s7);
        stickerIds.add(R.drawable.s8);

        stickerIds.add(R.drawable.s9);
        stickerIds.add(R.drawable.s10);
        stickerIds.add(R.drawable.s11);
        stickerIds.add(R.drawable.s12);

        stickerIds.add(R.drawable.s16);
        stickerIds.add(R.drawable.s17);
        stickerIds.add(R.drawable.s18);
        stickerIds.add(R.drawable.s19);
        stickerIds.add(R.drawable.s20);


        stickerIds.add(R.drawable.s13);
        stickerIds.add(R.drawable.s14);
        stickerIds.add(R.drawable.s15);


    }

    /**
     * The capture is stored in AppConstants.finalBitmap and written to disk before ShareActivity
     * starts. When the file can't be written, the editor stays open and says so.
     */
    private void saveAndShare() {
        // The capture is stored before saving, so AppConstants.finalBitmap holds it even when the
        // write fails.
        AppConstants.finalBitmap = captureView(mainFrame);
        if (!saveBitmapToStorage(AppConstants.finalBitmap)) {
            Toast.makeText(getApplicationContext(), "Image Not Saved", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(this, ShareActivity.class));
        showInterstitialAd();
    }

    private Bitmap captureView(View frame) {
        // createBitmap needs a positive width and height, so the view must already be laid out;
        // the bitmap has the view's current pixel size.
        Bitmap captureBitmap = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(captureBitmap);
        frame.draw(canvas);
        return captureBitmap;
    }

    /**
     * Writes the bitmap as a JPEG into a folder on external storage, records its path and returns
     * whether the write finished.
     */
    private boolean saveBitmapToStorage(Bitmap finalBitmap) {
        Log.v("TAG", "saveImageInCache is called");
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root + "/" + AppConstants.folderName);
        // Whether mkdirs succeeds is not checked; if the folder is missing, opening the stream
        // throws and the method returns false.
        myDir.mkdirs();
        // Names have one-second resolution, so two saves in the same second share a name and the
        // later write replaces the earlier file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = timeStamp + ".jpeg";
        File file = new File(myDir, fname);
        file.renameTo(file);
        // Only logged; the plain path is what AppConstants keeps.
        String savedFileUri = "file://" + root + "/" + AppConstants.folderName + "/" + fname;
        // Set before the file is written; when writing fails, false is returned and the path is
        // not shared.
        AppConstants.savedImagePath = root + "/" + AppConstants.folderName + "/" + fname;
        Log.d("cache uri=", savedFileUri);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Quality 100 is the highest JPEG setting. JPEG stores no alpha, so the
                // transparency of the ARGB capture is not kept. compress reports a failed write
                // by returning false.
                if (!finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    throw new IOException("JPEG not written to " + file);
                }
                out.flush();
            } finally {
                out.close();
            }
            // The media scanner broadcast makes the new file visible to gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written file is removed, so no broken picture is left in the folder.
            file.delete();
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen is requested before setContentView so the layout is first drawn without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_traditional_frame);
        // The ad must be created before loadInterstitialAd, which uses the field.
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
        initViews();
        Intent intent = getIntent();
        // The caller passes the first frame's drawable id under "image"; without it the id is 0,
        // the frame view shows no drawable, and the Done check reports a missing image.
        int frameImageResId = intent.getIntExtra("image", 0);
        selectedFrameView.setImageResource(frameImageResId);
        // The frame list must be filled before the adapter is built from it.
        initFrameItems();
        FrameAdapter adapter = new FrameAdapter(getApplicationContext(), frameItems);
        frameGrid.setAdapter(adapter);
        frameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int frameImageResId = frameItems.get(position).getFrameResId();
                // Decoding gives a full-resolution bitmap of the chosen frame.
                selectedFrameView.setImageBitmap(BitmapFactory.decodeResource(getResources(), frameImageResId));
                frameListButton.setVisibility(View.VISIBLE);
                frameGrid.setVisibility(View.GONE);
                selectedFrameView.setVisibility(View.VISIBLE);
                // Picking a frame reveals the frame, both photo views and both slots.
                selectedImageView1.setVisibility(View.VISIBLE);
                selectedImageView2.setVisibility(View.VISIBLE);
                imageSlot1.setVisibility(View.VISIBLE);
                imageSlot2.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Clears first so repeated calls do not duplicate entries; the 19 entries are in grid order,
     * and the grid position indexes this list.
     */
    protected void initFrameItems() {
        frameItems.clear();
        frameItems.add(new FrameItem(R.drawable.frame_1, R.drawable.thumb_1));
        frameItems.add(new FrameItem(R.drawable.frame_2, R.drawable.thumb_2));
        frameItems.add(new FrameItem(R.drawable.frame_23, R.drawable.thumb_23));
        frameItems.add(new FrameItem(R.drawable.frame_24, R.drawable.thumb_24));
        frameItems.add(new FrameItem(R.drawable.frame_25, R.drawable.thumb_25));

        frameItems.add(new FrameItem(R.drawable.frame_9, R.drawable.thumb_9));
        frameItems.add(new FrameItem(R.drawable.frame_10, R.drawable.thumb_10));
        frameItems.add(new FrameItem(R.drawable.frame_12, R.drawable.thumb_12));
        frameItems.add(new FrameItem(R.drawable.frame_13, R.drawable.thumb_13));

        frameItems.add(new FrameItem(R.drawable.frame_16, R.drawable.thumb_16));
        frameItems.add(new FrameItem(R.drawable.frame_4, R.drawable.thumb_4));
        frameItems.add(new FrameItem(R.drawable.frame_5, R.drawable.thumb_5));
        frameItems.add(new FrameItem(R.drawable.frame_6, R.drawable.thumb_6));
        frameItems.add(new FrameItem(R.drawable.frame_7, R.drawable.thumb_7));

        frameItems.add(new FrameItem(R.drawable.frame_17, R.drawable.thumb_17));
        frameItems.add(new FrameItem(R.drawable.frame_18, R.drawable.thumb_18));
        frameItems.add(new FrameItem(R.drawable.frame_19, R.drawable.thumb_19));
        frameItems.add(new FrameItem(R.drawable.frame_20, R.drawable.thumb_20));
        frameItems.add(new FrameItem(R.drawable.frame_21, R.drawable.thumb_21));
    }

    /**
     * A text editor dialog that writes through the activity's fields, renders the styled text and
     * adds it to mainFrame as a sticker. Flow: edit shows the input, done copies the input into
     * the preview, and close captures the preview and adds the sticker.
     */
    public class TextOverlayDialog extends Dialog implements View.OnClickListener {

        public Activity activity;

        public TextOverlayDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to come before setContentView; Android rejects window
            // features once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            setContentView(R.layout.custom_dailog);

            // These are fields of the activity, rebound to this dialog's views each time a dialog
            // is created.
            textInput = findViewById(R.id.ET_text);
            textEditLayer = findViewById(R.id.ll_Editlayer);
            doneTextView = findViewById(R.id.ed_done);
            doneTextView.setOnClickListener(this);
            textView = findViewById(R.id.TV_Text);
            dialogCloseButton = findViewById(R.id.dailog_close);
            colorPickerButton = findViewById(R.id.colorpic);
            dialogCloseButton.setOnClickListener(this);
            colorPickerButton.setOnClickListener(this);
            editTextButton = findViewById(R.id.edittxt);
            editTextButton.setOnClickListener(this);
            shaderButton = findViewById(R.id.btn);
            styleRadioGroup = findViewById(R.id.rg);
            textFrame = findViewById(R.id.FLText);
            textSettingsLayer = findViewById(R.id.setdata);
            dialogDismissIcon = findViewById(R.id.imageView1);

            // fontList must be filled before the spinner adapter is built from it.
            loadFontList();
            fontSpinner = findViewById(R.id.spinnerFont);
            fontAdapter = new FontSpinnerAdapter(activity, fontList, "Font");
            fontSpinner.setAdapter(fontAdapter);
            fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Positions 0 to 10 match the order of loadFontList, so the preview gets the
                    // font shown in that row; any other position changes nothing.
                    if (position == 0) {
                        textView.setTypeface(FontLoader.loadFont1(activity));
                    } else if (position == 1) {
                        textView.setTypeface(FontLoader.loadFont2(activity));
                    } else if (position == 2) {
                        textView.setTypeface(FontLoader.loadFont3(activity));
                    } else if (position == 3) {
                        textView.setTypeface(FontLoader.loadFont4(activity));
                    } else if (position == 4) {
                        textView.setTypeface(FontLoader.loadFont5(activity));
                    } else if (position == 5) {
                        textView.setTypeface(FontLoader.loadFont6(activity));
                    } else if (position == 6) {
                        textView.setTypeface(FontLoader.loadFont7(activity));
                    } else if (position == 7) {
                        textView.setTypeface(FontLoader.loadFont8(activity));
                    } else if (position == 8) {
                        textView.setTypeface(FontLoader.loadFont9(activity));
                    } else if (position == 9) {
                        textView.setTypeface(FontLoader.loadFont10(activity));
                    } else if (position == 10) {
                        textView.setTypeface(FontLoader.loadFont11(activity));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Taken once, before any edit, so it holds the layout's initial preview text.
            defaultText = textView.getText().toString();

            textSizeBar = findViewById(R.id.size);
            // Progress runs from 0 to 70, starting at 30 to match the textSize field.
            textSizeBar.setMax(70);
            textSizeBar.setProgress(30);
            textSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    textSize = progress;
                    // TextView.setTextSize with a single argument takes scaled pixels, so progress
                    // 30 means 30sp.
                    textView.setTextSize(textSize);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            shaderButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The size is read at tap time, so the shader is built for the preview as
                    // currently laid out.
                    textWidth = textView.getWidth();
                    textHeight = textView.getHeight();
                    Point point = new Point(textWidth, textHeight);
                    shaderFactory = new ShaderFactory(activity, point);

                    // nextInt(3) returns 0, 1 or 2, so each of the three shaders is equally
                    // likely.
                    int randomNumber = randomGenerator.nextInt(3);
                    if (randomNumber == 0) {
                        textShader = shaderFactory.createShader1();
                        // The text is re-set to the last confirmed input; before any input is
                        // confirmed inputText is null and the preview shows empty text.
                        textView.setText(inputText);
                    } else if (randomNumber == 1) {
                        textShader = shaderFactory.createShader2();
                        textView.setText(inputText);
                    } else {
                        textShader = shaderFactory.createShader3();
                        textView.setText(inputText);
                    }

                    // A software layer makes the preview render through a software bitmap, and the
                    // shader applies from then on.
                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    // A Paint with a shader uses the shader for colour instead of its own colour,
                    // so the text takes the gradient.
                    textView.getPaint().setShader(textShader);
                }
            });
            styleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup arg0, int selectedId) {
                    // Each style either clears the mask filter or swaps in a new EmbossMaskFilter;
                    // the shader and colour are left unchanged.
                    if (selectedId == R.id.rb_normal) {
                        textView.getPaint().setMaskFilter(null);
                    } else if (selectedId == R.id.rb_emboss) {
                        // The arguments are the light direction, ambient light 0.8, specular 8 and
                        // blur radius 7.
                        EmbossMaskFilter emboss = new EmbossMaskFilter(new float[]{1, 5, 1}, 0.8f, 8f, 7f);
                        textView.getPaint().setMaskFilter(emboss);
                    } else if (selectedId == R.id.rb_deboss) {
                        // The light direction points the other way in y and specular rises to 13.
                        EmbossMaskFilter emboss = new EmbossMaskFilter(new float[]{0, -1, 0.5f}, 0.8f, 13, 7f);
                        textView.getPaint().setMaskFilter(emboss);
                    }
                }
            });
            dialogDismissIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Closes without adding a sticker.
                    dismiss();
                }
            });


        }


        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.dailog_close:
                    // The frame is captured before dismiss, while its views are still laid out,
                    // and the sticker is added from that capture.
                    textBitmap = captureDialogView(textFrame);
                    addTextSticker();

                    dismiss();
                    break;

                case R.id.colorpic:
                    // The colour picker opens only when the preview has text.
                    if (textView.getText().toString().isEmpty()) {
                        Toast.makeText(activity, "Text Is Not Found, Please Insert Text First.", Toast.LENGTH_LONG).show();
                    } else {
                        openColorPicker();
                    }


                    break;
                case R.id.edittxt:
                    // Shows the input layer and hides the close button and settings, so no sticker
                    // can be made while text is being typed.
                    textEditLayer.setVisibility(View.VISIBLE);
                    dialogCloseButton.setVisibility(View.GONE);
                    textSettingsLayer.setVisibility(View.GONE);
                    break;
                case R.id.ed_done:
                    // Empty input shows an error on the field and keeps the input layer open.
                    if (textInput.getText().toString().isEmpty()) {
                        textInput.setError("Please Enter Text");
                    } else {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(doneTextView.getWindowToken(), 0);
                        textEditLayer.setVisibility(View.GONE);
                        dialogCloseButton.setVisibility(View.VISIBLE);
                        dialogDismissIcon.setVisibility(View.GONE);
                        textSettingsLayer.setVisibility(View.VISIBLE);
                        // Runs after the layers switch, copying the typed text into the preview
                        // and clearing the field.
                        saveTextInput();
                    }
                    break;
            }

        }


        private void saveTextInput() {
            // inputText keeps the text after the field is cleared, so the shader button can
            // re-apply it.
            inputText = textInput.getText().toString();
            textView.setText(textInput.getText().toString());
            textInput.getText().clear();

        }

        /**
         * Draws the view into an ARGB bitmap of its size and trims the fully transparent border;
         * the result may be null.
         */
        private Bitmap captureDialogView(View view) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return trimTransparentBorders(bitmap);
        }

        /**
         * Scans every pixel and keeps the bounding box of pixels whose alpha is above 0; this
         * costs one getPixel call per pixel.
         */
        Bitmap trimTransparentBorders(Bitmap bitmap) {

            int minX = bitmap.getWidth();
            int maxX = -1;
            int minY = bitmap.getHeight();
            int maxY = -1;
            for (int y = 0; y < bitmap.getHeight(); y++) {
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    // getPixel returns a packed ARGB int; shifting right by 24 and masking with
                    // 255 leaves the alpha as 0 to 255.
                    int alpha = (bitmap.getPixel(x, y) >> 24) & 255;
                    if (alpha > 0) {   // pixel is not 100% transparent
                        if (x < minX)
                            minX = x;
                        if (x > maxX)
                            maxX = x;
                        if (y < minY)
                            minY = y;
                        if (y > maxY)
                            maxY = y;
                    }
                }
            }
            // If no pixel passed, maxX stays -1 below minX and null is returned. Example: opaque
            // pixels at (1,1) and (2,1) give minX 1, maxX 2, minY 1, maxY 1, so a 2 by 1 crop
            // starting at (1,1).
            if ((maxX < minX) || (maxY < minY)) {
                return null; // Bitmap is entirely transparent
            }
            // crop bitmap to non-transparent area and return
            return Bitmap.createBitmap(bitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
        }

        /**
         * Wraps textBitmap in a new StickerView with the same delete, select and bring-to-front
         * handling as image stickers, adds it to mainFrame and makes it active.
         */
        private void addTextSticker() {
            final StickerView stickerView = new StickerView(SelectTraditionalFrameActivity.this);
            stickerView.setBitmap(textBitmap);

            stickerView.setOperationListener(new StickerView.OperationListener() {
                @Override
                public void onDelete() {

                    stickerViews.remove(stickerView);
                    mainFrame.removeView(stickerView);
                }

                @Override
                public void onSelect(StickerView view) {

                    activeSticker.setInEdit(false);
                    activeSticker = view;
                    activeSticker.setInEdit(true);
                }

                @Override
                public void onBringToFront(StickerView view) {

                    int position = stickerViews.indexOf(view);
                    if (position != stickerViews.size() - 1) {
                        View sticker = stickerViews.remove(position);
                        stickerViews.add(stickerViews.size(), sticker);
                    }
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            mainFrame.addView(stickerView, params);
            stickerViews.add(stickerView);
            selectSticker(stickerView);
        }

        /**
         * Same selection rule as the image-sticker listener: the old active sticker leaves edit
         * mode before the new one enters it.
         */
        private void selectSticker(StickerView stickerView) {

            if (activeSticker != null) {
                activeSticker.setInEdit(false);
            }
            activeSticker = stickerView;
            activeSticker.setInEdit(true);
        }

        /**
         * Opens a circle-wheel picker starting at colorPickerColor with a hex edit field; only the
         * ok button changes the preview.
         */
        private void openColorPicker() {


            ColorPickerDialogBuilder.with(SelectTraditionalFrameActivity.this).initialColor(colorPickerColor)
                    .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                    .density(12)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int selectedColor) {
                        }
                    })
                    .setPositiveButton("ok", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
                            // Mask filter and shader are cleared first, because a shader would
                            // draw over the chosen text colour.
                            textView.getPaint().setMaskFilter(null);
                            textView.getPaint().setShader(null);
                            textView.setTextColor(selectedColor);
                            if (allColors != null) {
                                StringBuilder colors = null;
                                for (Integer color : allColors) {
                                    if (color == null)
                                        continue;
                                    if (colors == null)
                                        colors = new StringBuilder("Color List:");
                                    colors.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                }
                            }
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })

                    .showColorEdit(true)
                    .setColorEditTextColor(getResources().getColor(R.color.colorPrimary))
                    .build()
                    .show();
        }

        /**
         * Loads the 11 typefaces in the order the spinner positions assume.
         */
        private void loadFontList() {
            fontList = new ArrayList<>();
            fontList.add(FontLoader.loadFont1(getApplicationContext()));
            fontList.add(FontLoader.loadFont2(getApplicationContext()));
            fontList.add(FontLoader.loadFont3(getApplicationContext()));
            fontList.add(FontLoader.loadFont4(getApplicationContext()));
            fontList.add(FontLoader.loadFont5(getApplicationContext()));
            fontList.add(FontLoader.loadFont6(getApplicationContext()));
            fontList.add(FontLoader.loadFont7(getApplicationContext()));
            fontList.add(FontLoader.loadFont8(getApplicationContext()));
            fontList.add(FontLoader.loadFont9(getApplicationContext()));
            fontList.add(FontLoader.loadFont10(getApplicationContext()));
            fontList.add(FontLoader.loadFont11(getApplicationContext()));
        }
    }
}
