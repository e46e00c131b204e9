/*
 * Collects the platform's build and version fields, plus a few hardware identifiers, into one flat
 * map keyed by fixed upper-case names. KeyDerivation reads five of those keys to build the device
 * fingerprint and key inputs, so changing a key name or value changes every derived key.
 */
package cl.calbemex.ilcat.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;

@Deprecated
class DeviceInfo {

    public static final String TAG = "DeviceInfo";

    public DeviceInfo() {}

    /**
     * Builds a new map on each call. The last five entries go through String.valueOf, so a missing
     * value becomes the text "null" rather than null, which lets callers call toString on them
     * without a null check.
     */
    @SuppressLint("MissingPermission")
    public static HashMap<String, Object> getDeviceInfo(Context context) {
        HashMap<String, Object> info = new HashMap<String, Object>();
        info.put("OS", "ANDROID");
        info.put("VERSION_CODENAME", android.os.Build.VERSION.CODENAME);
        info.put("VERSION_INCREMENTAL", android.os.Build.VERSION.INCREMENTAL);
        info.put("VERSION_RELEASE", android.os.Build.VERSION.RELEASE);
        // Stored as a boxed Integer, unlike the string fields around it.
        info.put("VERSION_SDK_INT", android.os.Build.VERSION.SDK_INT);
        info.put("BUILD_ID", android.os.Build.ID);
        info.put("BUILD_BOARD", android.os.Build.BOARD);
        info.put("BUILD_BOOTLOADER", android.os.Build.BOOTLOADER);
        info.put("BUILD_BRAND", android.os.Build.BRAND);
        info.put("BUILD_DEVICE", android.os.Build.DEVICE);
        info.put("BUILD_DISPLAY", android.os.Build.DISPLAY);
        info.put("BUILD_FINGERPRINT", android.os.Build.FINGERPRINT);
        info.put("BUILD_HOST", android.os.Build.HOST);
        info.put("BUILD_PRODUCT", android.os.Build.PRODUCT);
        info.put("BUILD_TAGS", android.os.Build.TAGS);
        info.put("BUILD_TYPE", android.os.Build.TYPE);
        info.put("BUILD_USER", android.os.Build.USER);
        // phone type is not read from the device
        info.put("TELEPHONY_PHONE_TYPE", -1);
        // hardware values the key derivation binds to; the IMEI can't be read, so the Android id
        // of the device stands in for it
        info.put("IMEI", String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
        info.put("BUILD_SERIAL", String.valueOf(Build.SERIAL));
        info.put("BUILD_MANUFACTURER", String.valueOf(Build.MANUFACTURER));
        info.put("BUILD_MODEL", String.valueOf(Build.MODEL));
        info.put("BUILD_HARDWARE", String.valueOf(Build.HARDWARE));

        return info;
    }
}
