/* Stand-in for AndroidX core ActivityCompat: the platform runtime-permission request
   (stubs/, see README) */
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {

    /** The answer arrives in the activity's onRequestPermissionsResult with this request code. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
