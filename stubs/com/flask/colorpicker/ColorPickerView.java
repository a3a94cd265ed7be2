// Small stand-in, written for this project, for the colour-picker dialog
// library: only the wheel type that the app names.
package com.flask.colorpicker;

public class ColorPickerView {

    public enum WHEEL_TYPE {
        CIRCLE
    }
}
