/*
 * Stand-in for the device camera that the commerce-code QR reader (PCCScannerFragment) takes its
 * picture from. There is no camera on this build's hosts (the JVM, Robolectric), so the picture the
 * camera "sees" is an image file: the path in the Java system property "ixdebex.camera.picture",
 * or else "camera.png" in the app's files folder. No file (or one that can't be read) means the
 * camera gives no picture.
 */
package camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class ScannerCamera {

    private ScannerCamera() {
    }

    /**
     * @return the picture in front of the camera, or null if the camera gives none
     */
    public static Bitmap takePicture(Context context) {
        String path = System.getProperty("ixdebex.camera.picture");
        File picture = path != null ? new File(path) : new File(context.getFilesDir(), "camera.png");
        if (!picture.isFile()) {
            return null;
        }
        try {
            byte[] bytes = Files.readAllBytes(picture.toPath());
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            return null;
        }
    }
}
