/*
 * Screen where the user types a one-time code and submits it, asks for a new one or goes back.
 * onCreateView binds the views, then onViewCreated creates a MFAuthFragmentDelegate for this
 * fragment and attaches the listeners. The submit button, the keyboard action and the resend link
 * all forward to that delegate, which can read the code through getOtpCode and drive the screen
 * through the public methods. While the user types, the text is checked for being non-blank, at
 * most 10 characters and numeric. Each check updates the container background, the red or white
 * notification text and whether the submit button is enabled.
 */
package cl.calbemex.beneficiarios.mfa.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.beneficiarios.mfa.R;
import cl.calbemex.beneficiarios.mfa.delegates.MFAuthFragmentDelegate;

import java.util.Locale;

public class MFAuthFragment extends Fragment {

    private EditText tiMfaCode;
    private Button btnEnterOtp;
    private Button btnGoBack;
    private TextView tvResendOtp;
    private TextView tvResendOtpMsg;
    private TextView tvMfaNotificationText;
    private ConstraintLayout clMfaLayout;

    /**
     * Mirrors the outcome of the most recent toggleError call; afterTextChanged reads it right
     * after validateOtpText to decide whether the submit button is enabled.
     */
    private boolean isOtpValid = false;
    /**
     * True once the field has held non-empty text and false after it is emptied. Only while it is
     * true does regaining focus re-run validation, so an untouched empty field is not marked as an
     * error on first focus.
     */
    private boolean isOtpValidOnFocus = false;
    private MFAuthFragmentDelegate delegate;

    public MFAuthFragment() {
        // Constructor vacío requerido
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mfauth, container, false);

        tiMfaCode = view.findViewById(R.id.tiMfaCode);
        btnEnterOtp = view.findViewById(R.id.btnEnterOtp);
        btnGoBack = view.findViewById(R.id.btnGoBack);
        tvResendOtp = view.findViewById(R.id.tvResendOtp);
        tvResendOtpMsg = view.findViewById(R.id.tvResendOtpMessage);
        tvMfaNotificationText = view.findViewById(R.id.tvMfaNotificationText);
        clMfaLayout = view.findViewById(R.id.clMfaLayout);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The delegate is built before the listeners are attached, so no click or editor action
        // can reach a null delegate.
        delegate = new MFAuthFragmentDelegate(this);

        addTextListeners();
        addClickListeners();
    }

    /**
     * Hands ViewModel factories an empty CreationExtras instead of the fragment's defaults, so
     * factories that look up the application, the arguments bundle or saved-state keys in the
     * extras find none.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    public void addClickListeners() {
        // Botón para validar OTP
        btnEnterOtp.setOnClickListener(v -> onSendOtpClicked(v));

        btnGoBack.setOnClickListener(v -> onForceLogoutClicked(v));

        // Botón para solicitar nuevo OTP
        tvResendOtp.setOnClickListener(v -> onRequestNewOtpClicked(v));
    }

    private void onSendOtpClicked(View v) {
        delegate.onClickSendOTPCode();
    }

    private void onForceLogoutClicked(View v) {
        delegate.forceLogout();
    }

    private void onRequestNewOtpClicked(View v) {
        // Clear current OTP input and request a new one
        tiMfaCode.setText("");
        delegate.onClickRequestNewOTPCode();
    }

    public void addTextListeners() {
        tiMfaCode.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));

        tiMfaCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String otp = s.toString();
                // Emptying the field disables the button and resets both flags without calling
                // toggleError, so the background and notification from the last validation stay
                // shown.
                if (otp.isEmpty()) {
                    isOtpValidOnFocus = false;
                    isOtpValid = false;
                    toggleValidateOtpButton(false);
                } else {
                    // Any typed character hides the resend notice shown by
                    // toggleResendOtpMessage(true).
                    tvResendOtpMsg.setVisibility(View.INVISIBLE);
                    isOtpValidOnFocus = true;
                    validateOtpText();
                    toggleValidateOtpButton(isOtpValid);
                }
            }
        });

        tiMfaCode.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    private void onFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            // The focused background is drawn first. When the field already held text,
            // validateOtpText then replaces it with the normal or error background.
            grabFocusOtp();
            if (isOtpValidOnFocus) {
                validateOtpText();
            }
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_ACTION_UNSPECIFIED is what some keyboards and hardware Enter send. Submitting
        // only while the button is enabled keeps the keyboard path under the same rules as the
        // button.
        if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) && btnEnterOtp.isEnabled()) {
            performOTPValidation();
        }

        // Returning false leaves the action unconsumed, so the keyboard still applies its own
        // default handling.
        return false;
    }

    private void performOTPValidation() {
        // Disabling first keeps a second Enter from submitting again. The button stays off until a
        // text change or a toggleValidateOtpButton call enables it.
        btnEnterOtp.setEnabled(false);
        delegate.onClickSendOTPCode();
    }

    /**
     * Sets the container background, isOtpValid, the notification text and the button together, so
     * these four stay in step for each check.
     */
    private void toggleError(String error, boolean isValid) {
        if (isValid) {
            clMfaLayout.setBackground(getResources().getDrawable(R.drawable.login_et_normal));
            isOtpValid = true;
            showMessage(null, true);
        } else {
            clMfaLayout.setBackground(getResources().getDrawable(R.drawable.login_et_error));
            isOtpValid = false;
            showMessage(error, false);
        }
        toggleValidateOtpButton(isValid);
    }

    /**
     * Runs three checks in order, and each one calls toggleError, so the last call decides the
     * final state; a failing blank or length check returns early. For example, an 11-character
     * entry passes the blank check, then fails at length 11 > 10 and stops with the format error
     * before the numeric check runs.
     */
    private void validateOtpText() {
        String otp = tiMfaCode.getText().toString();

        if (!GenericUtils.isBlank(otp)) {
            toggleError(null, true);
        } else {
            toggleError("El c\u00f3digo no puede estar vac\u00edo", false);
            return;
        }

        if (otp.length() > 10) {
            toggleError("Formato de c\u00f3digo incorrecto", false);
            return;
        } else {
            toggleError(null, true);
        }

        if (GenericUtils.isNumeric(otp)) {
            toggleError(null, true);
        } else {
            toggleError("Formato de c\u00f3digo es incorrecto", false);
        }
    }

    public void toggleValidateOtpButton(boolean enabled) {
        btnEnterOtp.setEnabled(enabled);
    }

    public void hideErrorOtpEditText() {
        clMfaLayout.setBackground(getResources().getDrawable(R.drawable.login_et_normal));
    }

    public void showErrorOtpEditText() {
        clMfaLayout.setBackground(getResources().getDrawable(R.drawable.login_et_error));
    }

    public void grabFocusOtp() {
        clMfaLayout.setBackground(getResources().getDrawable(R.drawable.login_et_focused));
    }

    public void toggleResendOtpMessage(boolean showMessage) {
        // INVISIBLE rather than GONE keeps the notice's space in the layout, so showing it does
        // not shift the other views.
        if (showMessage) {
            tvResendOtpMsg.setVisibility(View.VISIBLE);
        } else {
            tvResendOtpMsg.setVisibility(View.INVISIBLE);
        }
    }

    public String getOtpCode() {
        return tiMfaCode.getText().toString();
    }


    public void showMessage(String message, boolean isValid) {
        if (isValid) {
            tvMfaNotificationText.setTextColor(Color.WHITE);
        } else {
            tvMfaNotificationText.setTextColor(Color.RED);
        }
        if (message != null) {

            // The messages built in this class are Spanish, so the text locale is set to es-ES
            // before a message is shown.
            tvMfaNotificationText.setTextLocale(new Locale("es", "ES"));

            tvMfaNotificationText.setText(message);
            tvMfaNotificationText.setVisibility(View.VISIBLE);
        } else {
            tvMfaNotificationText.setVisibility(View.INVISIBLE);
        }
    }

}
