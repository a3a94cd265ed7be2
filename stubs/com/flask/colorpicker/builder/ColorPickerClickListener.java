// Small stand-in, written for this project, for the colour-picker dialog
// library: the positive-button listener.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] allColors);
}
