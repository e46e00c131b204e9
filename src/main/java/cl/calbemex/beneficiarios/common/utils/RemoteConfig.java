package cl.calbemex.beneficiarios.common.utils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Flags and version limits from Firebase Remote Config. The app ships the defaults below, used
 * until (or unless) a fetched value replaces them. Versions are numbers built as
 * major * 1000000 + minor * 1000 + patch (2.11.10 is 2011010).
 */
public final class RemoteConfig {

    public static final String KEY_MINIMAL_VERSION = "minimal_version";
    public static final String KEY_WARNING_VERSION = "warning_version";
    public static final String KEY_OTP_ONLINE_ENABLED = "otp_online_enabled";
    public static final String KEY_PCC_ENABLED = "pcc_enabled";

    private static RemoteConfig instance;

    private final FirebaseRemoteConfig remoteConfig;

    private RemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(defaults());
        remoteConfig.fetchAndActivate();
    }

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    private static Map<String, Object> defaults() {
        Map<String, Object> defaults = new HashMap<>();
        defaults.put(KEY_MINIMAL_VERSION, 2011010L);
        defaults.put(KEY_WARNING_VERSION, 2011010L);
        defaults.put(KEY_OTP_ONLINE_ENABLED, true);
        defaults.put(KEY_PCC_ENABLED, true);
        return defaults;
    }

    /**
     * Below this version the app must be updated.
     */
    public double getMinimalVersion() {
        return remoteConfig.getDouble(KEY_MINIMAL_VERSION);
    }

    /**
     * Below this version an update is recommended.
     */
    public double getWarningVersion() {
        return remoteConfig.getDouble(KEY_WARNING_VERSION);
    }

    public boolean isOtpOnlineEnabled() {
        return remoteConfig.getBoolean(KEY_OTP_ONLINE_ENABLED);
    }

    /**
     * Commerce-code payment (QR and commerce code buttons on home).
     */
    public boolean isPCCEnabled() {
        return remoteConfig.getBoolean(KEY_PCC_ENABLED);
    }
}
