package cl.calbemex.beneficiarios.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.securestorage.SecureStorage;
import cl.calbemex.android.utils.AndroidUtils;
import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.interfaces.GetSessionCallback;
import cl.calbemex.beneficiarios.common.interfaces.RefreshTokenCallback;
import cl.calbemex.beneficiarios.services.IxdebexConfig;
import cl.calbemex.beneficiarios.services.ModuleIxdebexServices;
import cl.calbemex.beneficiarios.services.callbacks.GetSessionServiceCallback;
import cl.calbemex.beneficiarios.services.callbacks.LoginTNPCallback;
import cl.calbemex.beneficiarios.services.dto.AuthorizeTransactionResponseDTO;
import cl.calbemex.beneficiarios.services.dto.BaseBTResponse;
import cl.calbemex.beneficiarios.services.dto.Branch;
import cl.calbemex.beneficiarios.services.dto.ConfigResponseDTO;
import cl.calbemex.beneficiarios.services.dto.GetRecipientInfoResponseDTO;
import cl.calbemex.beneficiarios.services.dto.GetSenderInfoResponseDTO;
import cl.calbemex.beneficiarios.services.dto.LoginTNPDTO;
import cl.calbemex.beneficiarios.services.dto.LoginTNPResponseDTO;
import cl.calbemex.beneficiarios.services.dto.RefreshTokenTNPRequestDTO;
import cl.calbemex.beneficiarios.services.dto.TransferAuthorizeResponseDTO;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared helpers of the modules: service configuration, the cached config list, fragment
 * transactions, session flags and tokens, and the state a payment or transfer carries from one
 * screen to the next (kept as Gson JSON in preferences).
 */
public final class IxdebexUtils {

    private static final String TAG = "IxdebexUtils";
    private static final String PREFERENCES = "ixdebexPreferences";

    /**
     * The one setting behind every base URL.
     */
    public static final String SERVER_PROPERTY = "ixdebex.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8089";

    public static final int NOTIFICATION_PERMISSION_REQUEST = 124;
    /**
     * An OTP is valid for this many seconds; the pay code progress bar spans this window.
     */
    public static final int OTP_WINDOW_SECONDS = 120;

    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    private static final String KEY_IS_AUTHENTICATED = "isAuthenticated";
    private static final String KEY_IS_SHOW_MFA = "isShowMFA";
    private static final String KEY_IS_ON_BOARD = "isOnBoard";
    private static final String KEY_IS_TNP = "isTNP";
    private static final String KEY_USER_TIME_LOGIN = "userTimeLogin";
    private static final String KEY_KONG_ACCESS_TOKEN = "kongAccessToken";
    private static final String KEY_KONG_REFRESH_TOKEN = "kongRefreshToken";
    private static final String KEY_KONG_EXPIRE_IN = "kongExpireIn";
    private static final String KEY_SENDER_INFO = "btSenderInfo";
    private static final String KEY_RECIPIENT_INFO = "btRecipientInfo";
    private static final String KEY_AUTHORIZE_INFO = "btAuthorizeInfo";
    private static final String KEY_SELECTED_COMMERCE = "pccSelectedCommerce";
    private static final String KEY_VOUCHER_DATA = "pccVoucherData";
    private static final String KEY_LAST_USED = "lastUsedTimestamp";
    private static final String KEY_CHECK_IS_ENROLLED = "checkIsEnrolledTimestamp";

    private IxdebexUtils() {
    }

    ///////////////////////////////////////////////
    // SERVICES
    ///////////////////////////////////////////////

    private static String server() {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }

    /**
     * legacy ${server}/legacy/, V1 ${server}/v1/, V2 ${server}/v2/, V3 ${server}/v3/, where server
     * is the system property ixdebex.server.
     */
    public static IxdebexConfig getIxdebexConfig(String appVersion) {
        String server = server();
        IxdebexConfig config = new IxdebexConfig();
        config.setAppVersion(appVersion);
        config.setIxdebexLegacyUrl(server + "/legacy/");
        config.setIxdebexV1Url(server + "/v1/");
        config.setIxdebexV2Url(server + "/v2/");
        config.setIxdebexV3Url(server + "/v3/");
        return config;
    }

    /**
     * As getIxdebexConfig, with the commerce-code payments' V1 URL ${server}/pcc/v1/.
     */
    public static IxdebexConfig getIxdebexConfigPCC(String appVersion) {
        IxdebexConfig config = getIxdebexConfig(appVersion);
        config.setIxdebexV1Url(server() + "/pcc/v1/");
        return config;
    }

    ///////////////////////////////////////////////
    // CONFIG LIST
    ///////////////////////////////////////////////

    /**
     * The entry with this key, or null when the list is null or has none.
     */
    public static ConfigResponseDTO getConfig(String key, List<ConfigResponseDTO> list) {
        if (list == null) {
            return null;
        }
        for (ConfigResponseDTO config : list) {
            if (config != null && key.equals(config.getKey())) {
                return config;
            }
        }
        return null;
    }

    public static String getConfigJSON(List<ConfigResponseDTO> list) {
        return new Gson().toJson(list);
    }

    /**
     * Reads back what getConfigJSON wrote; blank or null text gives an empty list.
     */
    public static List<ConfigResponseDTO> getConfigList(String json) {
        if (GenericUtils.isBlank(json)) {
            return new ArrayList<>();
        }
        List<ConfigResponseDTO> list = new Gson().fromJson(json, new TypeToken<List<ConfigResponseDTO>>() {
        }.getType());
        return list != null ? list : new ArrayList<>();
    }

    ///////////////////////////////////////////////
    // FRAGMENTS AND DIALOGS
    ///////////////////////////////////////////////

    /**
     * Shows the fragment alone in the container (the home pay buttons and earlier screens leave it,
     * as HomeActivity.onBackPressed expects), on the back stack, so the fragment below is found
     * again once this one is removed.
     */
    public static void addFragment(FragmentActivity activity, ViewGroup container, Fragment fragment) {
        container.removeAllViews();
        activity.getSupportFragmentManager().beginTransaction()
                .add(container.getId(), fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Swaps whatever fragment the container holds for this one.
     */
    public static void replaceFragment(FragmentActivity activity, ViewGroup container, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), fragment)
                .commit();
    }

    public static void removeFragment(FragmentActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .remove(fragment)
                .commit();
    }

    /**
     * A non-cancelable loading dialog showing the progress_dialog layout.
     */
    public static AlertDialog createDialog(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setView(R.layout.progress_dialog)
                .create();
    }

    ///////////////////////////////////////////////
    // SESSION
    ///////////////////////////////////////////////

    public static boolean isLogged(Context context) {
        return Preferences.getPreferenceBoolean(context, KEY_IS_LOGGED_IN, false);
    }

    /**
     * True once the second factor was passed; card (TNP) users, who have no second factor, are
     * marked at login with isShowMFA.
     */
    public static boolean isAuthenticated(Context context) {
        return Preferences.getPreferenceBoolean(context, KEY_IS_AUTHENTICATED, false)
                || Preferences.getPreferenceBoolean(context, KEY_IS_SHOW_MFA, false);
    }

    public static void saveAuthenticated(Context context, boolean authenticated) {
        Preferences.savePreferenceBoolean(context, KEY_IS_AUTHENTICATED, authenticated);
    }

    /**
     * True once the onboarding (payment PIN and device enrolment) has been finished for this
     * session.
     */
    public static boolean isOnBoard(Context context) {
        return Preferences.getPreferenceBoolean(context, KEY_IS_ON_BOARD, false);
    }

    public static void saveOnBoard(Context context, boolean onBoard) {
        Preferences.savePreferenceBoolean(context, KEY_IS_ON_BOARD, onBoard);
    }

    /**
     * The session token of the RUT login. It is stored as Gson JSON, so the quotes are taken
     * off. Null when there is none or it cannot be read.
     */
    public static String getCalbemexToken(Context context) {
        try {
            String stored = SecureStorage.getInstance(context, PREFERENCES).getValueSecureStorage(context, "calbemexSessionToken");
            return sanitizeToken(stored);
        } catch (Exception e) {
            LogUtils.e(TAG, "No se pudo leer el token de sesion: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Takes off the JSON quotes and surrounding whitespace of a stored token.
     */
    public static String sanitizeToken(String token) {
        if (token == null) {
            return null;
        }
        return token.replace("\"", "").trim();
    }

    /**
     * Card (TNP) sessions carry a token that expires kongExpireIn seconds after userTimeLogin.
     * An expired one is refreshed first: the new tokens are saved and the flow continues, a
     * refused refresh ejects the user. RUT sessions continue directly.
     */
    public static void checkRefreshToken(Context context, RefreshTokenCallback callback) {
        refreshCardSession(context, callback);
    }

    /**
     * Same rule as checkRefreshToken, run before a balance request.
     */
    public static void checkRefreshTokenBalance(Context context, RefreshTokenCallback callback) {
        refreshCardSession(context, callback);
    }

    private static void refreshCardSession(final Context context, final RefreshTokenCallback callback) {
        if (!Preferences.getPreferenceBoolean(context, KEY_IS_TNP, false)) {
            callback.doContinue();
            return;
        }
        long loginTime = Preferences.getPreferenceLong(context, KEY_USER_TIME_LOGIN, 0L);
        long expiresAt = loginTime + Preferences.getPreferenceInt(context, KEY_KONG_EXPIRE_IN, 0) * 1000L;
        if (System.currentTimeMillis() < expiresAt) {
            callback.doContinue();
            return;
        }

        LogUtils.d(TAG, "Token de tarjeta expirado, se refresca...");
        RefreshTokenTNPRequestDTO request = new RefreshTokenTNPRequestDTO();
        request.setRefreshToken(Preferences.getPreferenceString(context, KEY_KONG_REFRESH_TOKEN));

        ModuleIxdebexServices.getInstance().initialize(getIxdebexConfig(AndroidUtils.getAppVersion(context)));
        ModuleIxdebexServices.getInstance().performRefreshTokenTNP(request, new LoginTNPCallback() {
            @Override
            public void onSuccess(LoginTNPDTO success) {
                Preferences.savePreferenceString(context, KEY_KONG_ACCESS_TOKEN, success.getAccessToken());
                Preferences.savePreferenceString(context, KEY_KONG_REFRESH_TOKEN, success.getRefreshToken());
                Preferences.savePreferenceInt(context, KEY_KONG_EXPIRE_IN, success.getExpireIn());
                Preferences.savePreferenceLong(context, KEY_USER_TIME_LOGIN, System.currentTimeMillis());
                callback.doContinue();
            }

            @Override
            public void onFail(LoginTNPResponseDTO response) {
                LogUtils.d(TAG, "No se pudo refrescar el token de tarjeta");
                callback.ejectUser(response);
            }

            @Override
            public void onFailNetwork() {
                callback.onFailNetwork();
            }
        });
    }

    /**
     * Asks the server whether the card session token is still valid.
     */
    public static void checkSessionTNP(Context context, final GetSessionCallback callback) {
        ModuleIxdebexServices.getInstance().initialize(getIxdebexConfig(AndroidUtils.getAppVersion(context)));
        ModuleIxdebexServices.getInstance().performGetSession(
                Preferences.getPreferenceString(context, KEY_KONG_ACCESS_TOKEN),
                new GetSessionServiceCallback() {
                    @Override
                    public void onSuccess() {
                        callback.doContinue();
                    }

                    @Override
                    public void onFail() {
                        callback.ejectUser();
                    }

                    @Override
                    public void onFailNetwork() {
                        callback.onFailNetwork();
                    }
                });
    }

    /**
     * Forgets the user's session: login and second-factor flags, onboarding, tokens, default
     * card and the transfer and payment state; the secure values of the session too. Device-wide
     * values (walkthrough seen, config list, enrolment) stay.
     */
    public static void clearSession(Context context) {
        String[] preferenceKeys = {KEY_IS_LOGGED_IN, KEY_IS_AUTHENTICATED, KEY_IS_SHOW_MFA, KEY_IS_ON_BOARD,
                KEY_IS_TNP, "userIdentifier", KEY_USER_TIME_LOGIN, KEY_KONG_ACCESS_TOKEN, KEY_KONG_REFRESH_TOKEN,
                KEY_KONG_EXPIRE_IN, "IXDEBEX_MFA_CODE_SENT_MSG", "DEFAULT_CARD", "DEFAULT_CARD_DIGITS",
                "pccSelectedCodeQR", KEY_SENDER_INFO, KEY_RECIPIENT_INFO, KEY_AUTHORIZE_INFO,
                KEY_SELECTED_COMMERCE, KEY_VOUCHER_DATA, "isenrolled"};
        for (String key : preferenceKeys) {
            Preferences.deletePreference(context, key);
        }
        String[] secureKeys = {"keyUser", "keyPass", "checkoutToken", "calbemexSessionToken", "loginToken",
                "loginTokenExpire", "keycards"};
        SecureStorage secureStorage = SecureStorage.getInstance(context, PREFERENCES);
        for (String key : secureKeys) {
            secureStorage.deleteValueSecureStorage(context, key);
        }
    }

    public static void saveLastUsedTimestamp(Context context, long timestamp) {
        Preferences.savePreferenceLong(context, KEY_LAST_USED, timestamp);
    }

    public static void saveCheckIsEnrolledTimestamp(Context context, long timestamp) {
        Preferences.savePreferenceLong(context, KEY_CHECK_IS_ENROLLED, timestamp);
    }

    /**
     * When the device enrolment was last checked; 0 if never.
     */
    public static long getCheckIsEnrolledTimestamp(Context context) {
        return Preferences.getPreferenceLong(context, KEY_CHECK_IS_ENROLLED, 0L);
    }

    ///////////////////////////////////////////////
    // VALIDATION AND PERMISSIONS
    ///////////////////////////////////////////////

    public static boolean checkIfValid(String value, String regex) {
        return value != null && value.matches(regex);
    }

    public static boolean checkIfAlreadyHaveNotificationPermissions(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestNotificationPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                NOTIFICATION_PERMISSION_REQUEST);
    }

    /**
     * Every location permission that the commerce page asks for must be granted, as
     * HomeDelegate.onPermissionResult requires.
     */
    public static boolean checkIfAlreadyHaveLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                == PackageManager.PERMISSION_GRANTED;
    }

    ///////////////////////////////////////////////
    // PAY CODE
    ///////////////////////////////////////////////

    /**
     * The text of the pay QR: {"channel": ..., "userId": ..., "otp": ..., "card": ...}.
     */
    public static String generateQRString(String userId, String otp, String card, String channel) {
        JsonObject qr = new JsonObject();
        qr.addProperty("channel", channel);
        qr.addProperty("userId", userId);
        qr.addProperty("otp", otp);
        qr.addProperty("card", card);
        return qr.toString();
    }

    /**
     * Percent of the OTP window already used when remainSeconds are left.
     */
    public static int calculateProgress(int remainSeconds) {
        return (OTP_WINDOW_SECONDS - remainSeconds) * 100 / OTP_WINDOW_SECONDS;
    }

    /**
     * The server's description of a failed transfer call, or a generic message.
     */
    public static String discoverMessageError(Context context, BaseBTResponse response) {
        if (response != null && !GenericUtils.isBlank(response.getDescription())) {
            return response.getDescription();
        }
        return context.getString(R.string.services_unexpected_error);
    }

    ///////////////////////////////////////////////
    // TRANSFER AND PAYMENT STATE
    ///////////////////////////////////////////////

    private static void saveJson(Context context, String key, Object value) {
        Preferences.savePreferenceString(context, key, new Gson().toJson(value));
    }

    private static <T> T readJson(Context context, String key, Class<T> type) {
        String json = Preferences.getPreferenceString(context, key);
        return GenericUtils.isBlank(json) ? null : new Gson().fromJson(json, type);
    }

    public static void saveSenderInfo(Context context, GetSenderInfoResponseDTO senderInfo) {
        saveJson(context, KEY_SENDER_INFO, senderInfo);
    }

    /**
     * Null until saveSenderInfo has run.
     */
    public static GetSenderInfoResponseDTO getSenderInfo(Context context) {
        return readJson(context, KEY_SENDER_INFO, GetSenderInfoResponseDTO.class);
    }

    public static void saveRecipientInfo(Context context, GetRecipientInfoResponseDTO recipientInfo) {
        saveJson(context, KEY_RECIPIENT_INFO, recipientInfo);
    }

    public static GetRecipientInfoResponseDTO getRecipientInfo(Context context) {
        return readJson(context, KEY_RECIPIENT_INFO, GetRecipientInfoResponseDTO.class);
    }

    public static void saveAuthorizeInfo(Context context, TransferAuthorizeResponseDTO authorizeInfo) {
        saveJson(context, KEY_AUTHORIZE_INFO, authorizeInfo);
    }

    public static TransferAuthorizeResponseDTO getAuthorizeInfo(Context context) {
        return readJson(context, KEY_AUTHORIZE_INFO, TransferAuthorizeResponseDTO.class);
    }

    public static void saveSelectedCommerce(Context context, Branch branch) {
        saveJson(context, KEY_SELECTED_COMMERCE, branch);
    }

    public static Branch getSelectedCommerce(Context context) {
        return readJson(context, KEY_SELECTED_COMMERCE, Branch.class);
    }

    public static void deleteSelectedCommerce(Context context) {
        Preferences.deletePreference(context, KEY_SELECTED_COMMERCE);
    }

    public static void saveVoucherData(Context context, AuthorizeTransactionResponseDTO voucher) {
        saveJson(context, KEY_VOUCHER_DATA, voucher);
    }

    public static AuthorizeTransactionResponseDTO getVoucherData(Context context) {
        return readJson(context, KEY_VOUCHER_DATA, AuthorizeTransactionResponseDTO.class);
    }
}
