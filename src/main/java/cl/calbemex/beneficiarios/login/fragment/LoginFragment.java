/*
 * Runs a login screen with a RUT field and a password field, tracks whether each one is valid, and
 * enables the login button only when both are. Text watchers set or clear the validation flags as
 * the user types. The RUT is checked only when the password field gains focus, while the password
 * is checked on every edit and again when the RUT field gains focus. Clicks and focus changes
 * reach the fragment's static handlers through listener objects, and those handlers pass the
 * actions to a LoginFragmentDelegate built in onViewCreated. The public show and hide methods let
 * outside code report a login result, which closes the progress dialog and restores the button.
 */
package cl.calbemex.beneficiarios.login.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import cl.calbemex.android.utils.AndroidUtils;
import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.FirebaseAnalyticsModule;
import cl.calbemex.beneficiarios.login.delegates.LoginFragmentDelegate;

import com.google.android.material.textfield.TextInputLayout;

public class LoginFragment extends Fragment {
    private static final String TAG = "LoginFragment";
    private LoginFragmentDelegate delegate;
    private Button logIn;
    private EditText rut;
    private EditText pass;
    private Button passRecovery;
    private Button signIn;
    private ConstraintLayout rutLayout;
    private TextInputLayout passLayout;
    private TextView error;
    private ConstraintLayout errorLayout;
    /**
     * Login is enabled only when both isValidRut and isValidPass are true, and any edit to the RUT
     * clears isValidRut until the RUT is checked again.
     */
    private boolean isValidRut = false;
    private boolean isValidPass = false;
    /**
     * Set while the matching field holds text, so that focusing the other field re-validates it;
     * emptying the field clears it, so an empty field is never validated on focus.
     */
    private boolean isValidateOnFocusRut = false;
    private boolean isValidateOnFocusPass = false;

    /**
     * Kept so hideProgressDialog can dismiss it; it stays null if showProgressDialog never found a
     * live activity.
     */
    private ProgressDialog progress;
    private Button tnp;
    private TextView tvVersion;

    /**
     * Returns no extras instead of the default set, so view models created through this fragment's
     * default factory receive nothing from it.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    private void addBehaviourPass() {
        pass.setOnFocusChangeListener(new LoginFocusListener(this, 0));

        pass.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // aquí es antes de cambiar el texto
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // aquí se ejecuta cada vez que cambia el texto
            }

            // An empty password clears both flags and disables login without a message. Any other
            // text marks the field for focus validation and validates it at once, so a password
            // typed after a valid RUT enables login immediately.
            @Override
            public void afterTextChanged(Editable s) {
                // aquí es después de cambiar el texto
                if (s.toString().isEmpty()) {
                    isValidateOnFocusPass = false;
                    isValidPass = false;
                    disableLogin("");
                } else {
                    isValidateOnFocusPass = true;
                    validatePass();
                }
            }
        });

        // DONE or an enter key (IME_NULL) submits only when the button is already enabled, so the
        // keyboard cannot bypass validation; returning false leaves the event unconsumed for
        // default handling.
        pass.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                if (logIn.isEnabled()) {
                    performLogIn();
                }
            }
            return false;
        });
    }

    /**
     * Unlike the password, the RUT is not validated while typing: each edit clears isValidRut and
     * disables login, and validation waits until the password field gains focus.
     */
    private void addBehaviourRut() {
        rut.setOnFocusChangeListener(new LoginFocusListener(this, 1));

        rut.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // aquí es antes de cambiar el texto
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // aquí se ejecuta cada vez que cambia el texto
            }

            @Override
            public void afterTextChanged(Editable s) {
                // aquí es después de cambiar el texto
                if (s.toString().isEmpty()) {
                    isValidateOnFocusRut = false;
                    isValidRut = false;
                    disableLogin("");
                } else {
                    isValidateOnFocusRut = true;
                    // Non-empty text is still treated as unchecked, because an earlier successful
                    // check no longer applies to edited text.
                    isValidRut = false;
                    disableLogin("");
                }
            }
        });
    }

    /**
     * A blank message only disables the button and leaves any error already shown in place; the
     * watchers call it this way.
     */
    private void disableLogin(String errorMessage) {
        if (!GenericUtils.isBlank(errorMessage)) {
            error.setText(errorMessage);
            errorLayout.setVisibility(View.VISIBLE);
        }
        logIn.setEnabled(false);
    }

    /**
     * Besides showStatusError, this is the only place in the fragment that turns the login button
     * back on.
     */
    private void enableLogin() {
        errorLayout.setVisibility(View.GONE);
        error.setText("");
        logIn.setEnabled(true);
    }

    /**
     * Returns the raw field text; after validateRut succeeds, the RUT is in its reformatted form.
     */
    public String getPass() {
        return pass.getText().toString();
    }

    public String getRut() {
        return rut.getText().toString();
    }

    /**
     * Highlights the password frame and resets the RUT frame, overwriting any error background
     * either had.
     */
    public void grabFocusPass() {
        passLayout.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.login_et_focused));
        rutLayout.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.login_et_normal));
    }

    public void grabFocusRut() {
        rutLayout.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.login_et_focused));
        passLayout.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.login_et_normal));
    }

    public void hideErrorEditText() {
        passLayout.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.login_et_normal));
        rutLayout.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.login_et_normal));
    }

    public void hideProgressDialog() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    /**
     * Undoes the visuals of showStatusError but leaves the button state alone; performLogIn calls
     * it right before disabling the button.
     */
    public void hideStatusError() {
        hideErrorEditText();
        hideProgressDialog();
        errorLayout.setVisibility(View.GONE);
        error.setText("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only looks up views here; listeners are attached in onViewCreated once the delegate
        // exists.
        View root = inflater.inflate(R.layout.fragment_login, container, false);

        logIn = root.findViewById(R.id.login_btn);
        rut = root.findViewById(R.id.login_rutEt);
        pass = root.findViewById(R.id.login_passEt);
        passRecovery = root.findViewById(R.id.login_passRecoveryBtn);
        signIn = root.findViewById(R.id.login_signInBtn);
        error = root.findViewById(R.id.login_errorTv);
        errorLayout = root.findViewById(R.id.login_errorConstaintLayout);
        rutLayout = root.findViewById(R.id.login_rutLayout);
        passLayout = root.findViewById(R.id.login_passLayout);
        // The error box starts hidden until a validation or status message fills it.
        errorLayout.setVisibility(View.GONE);
        tnp = root.findViewById(R.id.login_tnp);
        tvVersion = root.findViewById(R.id.tvVersionApp);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen is reported to analytics on every resume, including each return to this
        // fragment.
        var firebase = new FirebaseAnalyticsModule(getContext());
        firebase.setCurrentScreenModule(EventEnum.LOGIN_TRT.getIdEvent(), TAG);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The delegate must exist before the listeners are attached, because the click handlers
        // forward to it.
        delegate = new LoginFragmentDelegate(this);
        addBehaviourRut();
        addBehaviourPass();
        signIn.setOnClickListener(new LoginClickListener(this, 0));
        passRecovery.setOnClickListener(new LoginClickListener(this, 1));
        logIn.setOnClickListener(new LoginClickListener(this, 2));
        tnp.setOnClickListener(new LoginClickListener(this, 3));
        tvVersion.setText(getString(R.string.version_app, AndroidUtils.getAppVersion(getContext())));
        delegate.validateNotificationPermissions();
    }

    /**
     * Disabling the button before the request blocks a second submit while it runs;
     * showStatusError re-enables it.
     */
    private void performLogIn() {
        hideStatusError();
        logIn.setEnabled(false);
        showProgressDialog();
        delegate.onClickLoginMFAuth();
    }

    public void showErrorEditText() {
        rutLayout.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.login_et_error));
        passLayout.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.login_et_error));
    }

    /**
     * Skips the dialog when the fragment has no activity or the activity is finishing; progress
     * then keeps its previous value, which hideProgressDialog tolerates.
     */
    private void showProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            this.progress =
                    ProgressDialog.show(getActivity(), "", getString(R.string.progress_message_generic), true);
        }
    }

    /**
     * Marks both fields as errors, closes the progress dialog and re-enables login so the user can
     * retry; a blank message leaves the error box as it was.
     */
    public void showStatusError(String msg) {
        showErrorEditText();
        hideProgressDialog();
        if (!GenericUtils.isBlank(msg)) {
            errorLayout.setVisibility(View.VISIBLE);
            error.setText(msg);
        }
        logIn.setEnabled(true);
    }

    /**
     * Example: with the RUT already valid, typing one character calls this method, which sets
     * isValidPass and enables login. A password that GenericUtils.isBlank reports as blank gets
     * the error frame and a disabled button, but no message.
     */
    private void validatePass() {
        if (GenericUtils.isBlank(pass.getText().toString())) {
            passLayout.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.login_et_error));
            isValidPass = false;
            disableLogin("");
        } else {
            passLayout.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.login_et_normal));
            isValidPass = true;
            if (isValidRut) {
                enableLogin();
            }
        }
    }

    /**
     * On failure, shows the RUT error string and disables login. On success, replaces the text
     * with its GenericUtils.formatPrettyRut form and enables login only if the password has
     * already passed.
     */
    private void validateRut() {
        String rutText = rut.getText().toString();
        if (!GenericUtils.isValidRut(rutText)) {
            rutLayout.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.login_et_error));
            isValidRut = false;
            String errorMessage = getString(R.string.login_rut_error);
            disableLogin(errorMessage);
        } else {
            rutLayout.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.login_et_normal));
            // Reformatting fires the RUT text watcher again. The text is non-empty, so the watcher
            // only resets the flags, which are set again below, and cannot loop back here.
            rut.setText(GenericUtils.formatPrettyRut(rutText));
            // Only the error text is cleared here; the error box itself is hidden through
            // enableLogin.
            error.setText("");
            isValidRut = true;
            if (isValidPass) {
                enableLogin();
            }
        }
    }

    /**
     * These static entry points are the handlers of LoginClickListener (sign-in, recovery, log-in,
     * card login) and LoginFocusListener (password, RUT).
     */
    public static void onSignInClick(LoginFragment fragment, View view) {
        fragment.delegate.onSignIn();
    }

    public static void onRecoveryClick(LoginFragment fragment, View view) {
        fragment.delegate.onRecovery();
    }

    public static void onLogInClick(LoginFragment fragment, View view) {
        fragment.performLogIn();
    }

    public static void onTnpClick(LoginFragment fragment, View view) {
        fragment.delegate.performTNP();
    }

    /**
     * Moving into the password field is the point where a typed RUT gets validated; losing focus
     * does nothing.
     */
    public static void onPassFocusChange(LoginFragment fragment, View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.grabFocusPass();
            if (fragment.isValidateOnFocusRut) {
                fragment.validateRut();
            }
        }
    }

    /**
     * Returning to the RUT field re-checks a non-empty password, the mirror of onPassFocusChange.
     */
    public static void onRutFocusChange(LoginFragment fragment, View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.grabFocusRut();
            if (fragment.isValidateOnFocusPass) {
                fragment.validatePass();
            }
        }
    }
}
