// Small stand-in, written for this project, for the colour-picker dialog
// library the app calls under short names: told each colour the user picks.
package com.b.a;

public interface d {
    void a(int selectedColor);
}
