/*
 * Runs the one-time-code step for MFAuthFragment. Its constructor, through setUpData, shows the
 * stored "code sent" text and loads the device id and the user's rut. onClickRequestNewOTPCode
 * asks for a new code, and onClickSendOTPCode validates the typed one. Both read the auth token
 * through IxdebexUtils and call ModuleIxdebexServices with a callback. Replies go to the two
 * process methods, which update the fragment's message and resend notice. A successful validation
 * stores the access token and its expiry in secure storage and tells the host activity the step is
 * done. HTTP 412 from either call is passed on as an expired session.
 */
package cl.calbemex.beneficiarios.mfa.delegates;

import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.securestorage.SecureStorage;
import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.FirebaseAnalyticsModule;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.mfa.R;
import cl.calbemex.beneficiarios.mfa.activities.MFAuthActivity;
import cl.calbemex.beneficiarios.mfa.fragments.MFAuthFragment;
import cl.calbemex.beneficiarios.mfa.interfaces.MFAuthNavigationCallback;
import cl.calbemex.beneficiarios.services.ModuleIxdebexServices;
import cl.calbemex.beneficiarios.services.callbacks.AuthenticationCallback;
import cl.calbemex.beneficiarios.services.callbacks.RequestAuthenticationCallback;
import cl.calbemex.beneficiarios.services.dto.RequestOTPResponseDTO;
import cl.calbemex.beneficiarios.services.dto.ValidateOTPRequestDTO;
import cl.calbemex.beneficiarios.services.dto.ValidateOTPResponseDTO;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.HttpURLConnection;
import java.util.Objects;
import java.util.UUID;

public class MFAuthFragmentDelegate {

    private static String TAG = MFAuthFragmentDelegate.class.getSimpleName();
    private MFAuthFragment view;
    private MFAuthNavigationCallback callback;

    private String deviceUuid;
    private String rut;

    private String callbackMessage = "Message...";
    /**
     * setUpData replaces this placeholder with the stored sent-code text.
     */
    private String otpRequestMessage = "Message...";

    public MFAuthFragmentDelegate(MFAuthFragment view) {

        this.view = view;
        Preferences.getInstance("ixdebexPreferences");

        // The callback and the initial data are set only when the fragment is already attached.
        // The host must be an MFAuthActivity, or the cast throws.
        if (view.getActivity() != null) {
            callback = (MFAuthActivity) view.getActivity();
            setUpData();
        }
    }

    private void processNewOtpCodeRequest(final RequestOTPResponseDTO requestOTPResponseDTO) {
        try {

            if (requestOTPResponseDTO != null && requestOTPResponseDTO.getResult() != null) {

                // The response code must equal "OK" exactly, and null counts as a failure. The
                // text is shown as success or error to match, but the resend notice is shown in
                // both cases.
                final boolean requestOTPSuccess = Objects.equals(requestOTPResponseDTO.getResponseCode(), "OK");
                String messageEmailSent = requestOTPResponseDTO.getResult().getMessageEmailSent();

                view.showMessage(messageEmailSent, requestOTPSuccess);
                view.toggleResendOtpMessage(true);

            }else{
                // The exception sends an empty response down the same path as any other failure:
                // generic error text, with the resend notice hidden.
                throw new Exception("Null response body.");
            }

        } catch (Exception ex) {

            LogUtils.e(TAG, "Generic error: " + ex.getMessage());

            view.toggleResendOtpMessage(false);
            view.showMessage(view.getString(R.string.otp_error_message), false);

        }

    }

    private void processOtpValidationSuccess(final ValidateOTPResponseDTO dto) {

        try{

            if (dto != null && dto.getResult() != null){

                SecureStorage secureStorage = SecureStorage.getInstance(view.getActivity(), "ixdebexPreferences");
                // If getCommerceSession() returns null, a NullPointerException is raised here and
                // handled in its own branch below.
                secureStorage.setValueSecureStorage(view.getActivity(), "loginToken", dto.getResult().getCommerceSession().getAccessToken());
                secureStorage.setValueSecureStorage(view.getActivity(), "loginTokenExpire", String.valueOf(dto.getResult().getCommerceSession().getAccessTokenExpiresIn()));

                view.toggleResendOtpMessage(false);
                // The token is written before the success is reported, so whatever reacts to that
                // result can already read it.
                callback.notifyFinishOperation(true);

            }else{
                throw new Exception("Null response body.");
            }

        } catch (IllegalArgumentException ex) {

            LogUtils.e(TAG, "Error al guardar campo en ss" + ex.getMessage(), ex);
            view.showMessage(view.getString(R.string.otp_error_message), false);

        } catch (NullPointerException ex) {

            // Of the failure branches, only this one reports to Crashlytics, tagged with the
            // "stage" key. All of them show the same otp_error_message.
            FirebaseCrashlytics.getInstance().log("NullPointer en processOtpValidationSuccess");
            FirebaseCrashlytics.getInstance().setCustomKey("stage", "guardar token");
            FirebaseCrashlytics.getInstance().recordException(ex);

            LogUtils.e(TAG, "Response nulo, error de servicio: " + ex.getMessage(), ex);
            view.showMessage(view.getString(R.string.otp_error_message), false);

        } catch (Exception ex) {

            LogUtils.e(TAG, "Generic error: " + ex.getMessage());
            view.showMessage(view.getString(R.string.otp_error_message), false);

        }

    }

    public void forceLogout() {
        // Logout goes through the host activity's back-press handling rather than being called
        // directly.
        view.requireActivity().onBackPressed();
    }

    public void onClickRequestNewOTPCode() {

        try {

            // Unlike onClickSendOTPCode, this passes the token without IxdebexUtils.sanitizeToken.
            String authToken = IxdebexUtils.getCalbemexToken(view.getActivity());
            ModuleIxdebexServices.getInstance().performRequestOTPCodeTRT(authToken, new RequestAuthenticationCallback() {
                @Override
                public void onSuccess(RequestOTPResponseDTO requestOTPResponseDTO) {
                    processNewOtpCodeRequest(requestOTPResponseDTO);
                }

                @Override
                public void onFail(int code, String message) {
                    // Codes 408, 411 and 410 show the server message and hide the resend notice.
                    // Code 412 hands the message to the activity as an expired session. Any other
                    // code, for example 500, shows the message and leaves the notice unchanged.
                    switch (code) {
                        case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                        case HttpURLConnection.HTTP_LENGTH_REQUIRED:
                        case HttpURLConnection.HTTP_GONE:
                            view.showMessage(message, false);
                            view.toggleResendOtpMessage(false);
                            break;
                        case HttpURLConnection.HTTP_PRECON_FAILED:
                            callback.onMFAuthSessionExpired(message);
                            break;
                        default:
                            view.showMessage(message, false);
                            break;
                    }
                }

                @Override
                public void onNetworkFail() {
                    // A network failure shows a fixed text and does not touch the resend notice.
                    view.showMessage("Ha ocurrido un error", false);
                }

            });

        } catch (Exception ex) {

            // Only exceptions thrown while starting the request reach this block. Failures
            // reported through the callback do not.
            FirebaseCrashlytics.getInstance().log("Error en onClickRequestNewOTPCode");
            FirebaseCrashlytics.getInstance().recordException(ex);

            LogUtils.e(TAG, "Generic error: " + ex.getMessage());
            view.showMessage(view.getString(R.string.otp_error_message), false);

        }

    }

    public void onClickSendOTPCode() {

        LogUtils.d(TAG, "Sending OTP code...");

        try {

            String otpCodeInput = view.getOtpCode();
            LogUtils.d(TAG, "OTP Code entered.");

            final ValidateOTPRequestDTO body = new ValidateOTPRequestDTO();
            body.setCode(otpCodeInput);
            // The realm sent is always "ticket".
            body.setRealm("ticket");

            String authToken = IxdebexUtils.getCalbemexToken(view.getActivity());
            String authTokenSanitized = IxdebexUtils.sanitizeToken(authToken);
            ModuleIxdebexServices.getInstance().performAuthenticationTRT(authTokenSanitized, body, new AuthenticationCallback() {
                @Override
                public void onSuccess(ValidateOTPResponseDTO validateOTPResponseDTO) {
                    processOtpValidationSuccess(validateOTPResponseDTO);
                }

                @Override
                public void onFail(int code, String message) {

                    // Code 412 ends the step as an expired session. Other failures show the server
                    // message, unless it looks like an internal client error. For example, a
                    // message containing "Attempt to invoke interface method" or "retrofit2" is
                    // replaced by the generic OTP error.
                    if (code == HttpURLConnection.HTTP_PRECON_FAILED) {
                        callback.onMFAuthSessionExpired(message);
                    } else {

                        if (message.contains("Attempt to invoke interface method") || message.contains("retrofit2")) {
                            view.showMessage(view.getString(R.string.otp_error_message), false);
                        } else {
                            view.showMessage(message, false);
                        }

                    }

                }

                @Override
                public void onNetworkFail() {
                    view.showMessage("Ha ocurrido un error", false);
                }
            });

        } catch (Exception ex) {

            // The crash key receives the rut after GenericUtils cleans and masks it, or the text
            // "null" when no rut was loaded.
            String sanitizedRut = GenericUtils.cleanRut(rut);
            sanitizedRut = GenericUtils.obfuscatedRut(sanitizedRut);

            FirebaseCrashlytics.getInstance().log("Error en onClickSendOTPCode");
            FirebaseCrashlytics.getInstance().setCustomKey("rut", rut == null ? "null" : sanitizedRut);
            FirebaseCrashlytics.getInstance().setCustomKey("idDevice", deviceUuid);
            // Only the length of the code is recorded: "123456" becomes "******".
            FirebaseCrashlytics.getInstance().setCustomKey("otpCode", "*".repeat(view.getOtpCode().length()));
            FirebaseCrashlytics.getInstance().recordException(ex);

            LogUtils.e(TAG, "Generic error: " + ex.getMessage());
            // The raw exception message is shown to the user.
            view.showMessage(ex.getMessage(), false);

        }

    }

    public void setUpData() {

        FirebaseAnalyticsModule firebaseAnalyticsModule = new FirebaseAnalyticsModule(view.getContext());
        // The screen is reported to analytics under the VALIDATE_MFA_TRT event id, with this class
        // name as the screen class.
        firebaseAnalyticsModule.setCurrentScreenModule(EventEnum.VALIDATE_MFA_TRT.getIdEvent(), TAG);

        // The first message shown is the sent-code text stored under IXDEBEX_MFA_CODE_SENT_MSG.
        otpRequestMessage = Preferences.getPreferenceString(view.getActivity(), "IXDEBEX_MFA_CODE_SENT_MSG");

        // The initial sent-code message is shown in the success style.
        view.showMessage(otpRequestMessage, true);

        deviceUuid = Preferences.getPreferenceString(view.getActivity(), "IXDEBEX_MFA_USER_DEVICE_UUID");
        // With no stored device id, a random UUID is used. It is kept only in this delegate and is
        // not written back here.
        if (deviceUuid.isEmpty()) {
            deviceUuid = UUID.randomUUID().toString();
        }

        //Get the corresponding rut from secure storage.
        SecureStorage secureStorage = SecureStorage.getInstance(view.getActivity(), "ixdebexPreferences");
        try {
            rut = secureStorage.getValueSecureStorage(view.getActivity(), "keyUser");
        } catch (Exception ex) {
            rut = "";
        }

    }

}
