// Small stand-in, written for this project, for the colour-picker dialog
// library the app calls under short names: the positive-button listener.
package com.b.a.a;

import android.content.DialogInterface;

public interface a {
    void a(DialogInterface dialogInterface, int selectedColor, Integer[] allColors);
}
