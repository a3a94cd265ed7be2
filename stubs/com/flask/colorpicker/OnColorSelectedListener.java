// Small stand-in, written for this project, for the colour-picker dialog
// library: told each colour the user picks.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
