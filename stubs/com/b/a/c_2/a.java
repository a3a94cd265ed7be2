// Small stand-in, written for this project, for the colour-picker dialog
// library the app calls under short names: the wheel type.
package com.b.a.c_2;

public enum a {
    CIRCLE
}
