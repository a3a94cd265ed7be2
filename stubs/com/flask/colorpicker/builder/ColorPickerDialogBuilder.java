// Small stand-in, written for this project, for the colour-picker dialog
// library: the dialog builder.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerDialogBuilder {
    private static final int PER_ROW = 6;

    private final Context context;
    private final AlertDialog.Builder builder;
    private final List<Integer> picked = new ArrayList<Integer>();
    private int color = Color.WHITE;
    private int density = 12;
    private OnColorSelectedListener listener;
    private boolean showHex;
    private int hexTextColor = Color.BLACK;
    private EditText hexField;
    private boolean updatingHex;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        color = initialColor;
        return this;
    }

    /** The wheel type: CIRCLE, the only one, spreads the swatches round the hue circle. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        // The type is ignored here, unlike the library, which picks the wheel renderer from it;
        // build() always lays out the same hue swatches.
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = Math.max(1, density);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener onOk) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onOk != null) onOk.onClick(dialog, color, picked.toArray(new Integer[picked.size()]));
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener onCancel) {
        builder.setNegativeButton(text, onCancel);
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean showHex) {
        this.showHex = showHex;
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int textColor) {
        hexTextColor = textColor;
        return this;
    }

    /**
     * Unlike the library's drawn colour wheel, this builds plain square swatches, density of them
     * in rows of PER_ROW. With density 12, that gives two rows of six at hues 0, 30, and so on up
     * to 330 degrees.
     */
    public AlertDialog build() {
        picked.clear();
        picked.add(color);
        float dp = context.getResources().getDisplayMetrics().density;
        int size = (int) (40 * dp + 0.5f);
        int margin = (int) (4 * dp + 0.5f);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(4 * margin, 4 * margin, 4 * margin, 4 * margin);
        LinearLayout row = root;
        for (int i = 0; i < density; i++) {
            if (i % PER_ROW == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                root.addView(row);
            }
            // CIRCLE: hues evenly spaced round the wheel, full saturation and value
            final int swatchColor = Color.HSVToColor(new float[] {360f * i / density, 1f, 1f});
            View swatch = new View(context);
            swatch.setBackgroundColor(swatchColor);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(swatchColor, true);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            row.addView(swatch, lp);
        }
        if (showHex) {
            hexField = new EditText(context);
            hexField.setSingleLine(true);
            hexField.setTextColor(hexTextColor);
            hexField.setText(toHex(color));
            hexField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable s) {
                    if (updatingHex) return;
                    try {
                        pick(Color.parseColor(s.toString().trim()), false);
                    } catch (IllegalArgumentException e) { /* not a colour yet; keep current */ }
                }
            });
            root.addView(hexField);
        }
        builder.setView(root);
        return builder.create();
    }

    private void pick(int newColor, boolean updateHexField) {
        color = newColor;
        picked.add(newColor);
        if (listener != null) listener.onColorSelected(newColor);
        if (updateHexField && hexField != null) {
            updatingHex = true;
            hexField.setText(toHex(newColor));
            updatingHex = false;
        }
    }

    private static String toHex(int c) { return String.format("#%08X", c); }
}
