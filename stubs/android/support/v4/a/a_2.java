// Stand-in for the support library's permission check that the app calls under a short name;
// it hands on to the real ContextCompat.checkSelfPermission.
package android.support.v4.a;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class a_2 {

    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
