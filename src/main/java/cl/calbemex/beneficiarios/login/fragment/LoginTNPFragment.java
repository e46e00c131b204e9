/*
 * Runs a login form with card number, code, PIN and repeated PIN, colouring each field's frame by
 * validity and enabling the login button only while checkIfLoginIsComplete holds. onCreateView
 * binds the views, and onViewCreated then creates the delegate and attaches text watchers. Those
 * watchers re-check the form on every edit, while focus listeners show a message when a field is
 * left invalid. A login press swaps the button for a spinner and passes the inputs to
 * LoginTNPFragmentDelegate. The delegate answers through onCardNumberError or onServiceError,
 * which bring the button back.
 */
package cl.calbemex.beneficiarios.login.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cl.calbemex.beneficiarios.R;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.common.widgets.IxdebexDialog;
import cl.calbemex.beneficiarios.login.LoginTNPCallback;
import cl.calbemex.beneficiarios.login.delegates.LoginTNPFragmentDelegate;

public class LoginTNPFragment extends Fragment implements LoginTNPCallback {

    // Card number must be exactly 16 digits
    private static final String PAN_REGEX = "^[0-9]{16}$";

    /**
     * Created in onViewCreated before any listener is attached, so the login click handler always
     * finds it set.
     */
    private LoginTNPFragmentDelegate    delegate;

    private ConstraintLayout cardLayout;
    private EditText         card;
    private ConstraintLayout codeLayout;
    private EditText         code;
    private ConstraintLayout pinLayout;
    private EditText         pin;
    private ConstraintLayout pinRepeatLayout;
    private EditText         pinRepeat;
    /**
     * Shared by every field: each handler overwrites its text and visibility, so only the latest
     * message is visible.
     */
    private TextView         errorTv;

    private Button           login;

    private ImageButton      info;

    private ProgressBar      loading;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Not attached here because the fragment manager adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_login_tpn, container, false);

        cardLayout       = view.findViewById(R.id.loginTNP_cardNumberLayout);
        card             = view.findViewById(R.id.loginTNP_cardNumberEt);
        codeLayout       = view.findViewById(R.id.loginTNP_codeLayout);
        code             = view.findViewById(R.id.loginTNP_codeEt);
        pinLayout        = view.findViewById(R.id.loginTNP_pinLayout);
        pin              = view.findViewById(R.id.loginTNP_pinEt);
        pinRepeatLayout  = view.findViewById(R.id.loginTNP_pinRepatLayout);
        pinRepeat        = view.findViewById(R.id.loginTNP_pinRepeatEt);
        errorTv          = view.findViewById(R.id.loginTNP_errorTv);
        login            = view.findViewById(R.id.loginTNP_login);
        info             = view.findViewById(R.id.loginTNP_info);
        loading          = view.findViewById(R.id.loading);


        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must precede the listener setup below, since the login click handler calls into the
        // delegate.
        delegate = new LoginTNPFragmentDelegate(this);

        this.card.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {

                // Watchers can fire while the fragment is detached; in that case nothing is
                // updated.
                if (!(getActivity() == null)) {

                    // A valid card enables login only if both PIN fields also agree and the code
                    // is complete. An invalid card always disables it.
                    if(IxdebexUtils.checkIfValid(card.getText().toString(), PAN_REGEX)){
                        setCorrect(cardLayout);
                        login.setEnabled(checkIfLoginIsComplete());
                    } else {
                        setNormal(cardLayout);
                        login.setEnabled(false);
                    }
                }
            }
        });

        // Index 0 routes focus changes to onCardFocusChanged.
        this.card.setOnFocusChangeListener(new LoginTNPFocusListener(this, 0));

        this.pin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {

                if(!(getActivity() == null)){

                    // Only exactly 4 characters count: both 3 and 5 fall to the else branch.
                    if (pin.length() == 4) {

                        // With the repeat field still empty there is nothing to compare, so only
                        // the PIN frame is marked and the button is left as it is.
                        if (pinRepeat.length() == 0) {
                            setCorrect(pinLayout);
                        } else if (pinRepeat.getText().toString().equals(pin.getText().toString())) {
                            setCorrect(pinLayout);
                            setCorrect(pinRepeatLayout);
                            // The PINs match, so login now depends on the card number matching
                            // PAN_REGEX and on a complete code.
                            login.setEnabled(checkIfLoginIsComplete());
                        } else {
                            // For example PIN 1234 against repeat 1243 lands here and shows the
                            // mismatch message.
                            login.setEnabled(false);
                            setError(pinLayout);
                            errorTv.setText(R.string.login_tnp_fail_pin_no_same);
                            errorTv.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // Also hides the shared message, which may be a mismatch text set by the
                        // repeat field; INVISIBLE keeps its layout space.
                        login.setEnabled(false);
                        setNormal(pinLayout);
                        errorTv.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });

        this.code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {

                if (!(getActivity() == null)) {

                    // A code counts as complete from 5 characters. For example, 4 characters
                    // disables login, while 5 enables it if the PINs match and the card is valid.
                    if(!checkIfCodeIsComplete()){
                        setNormal(codeLayout);
                        login.setEnabled(false);
                    } else {
                        setCorrect(codeLayout);
                        login.setEnabled(checkIfLoginIsComplete());
                    }
                }

            }
        });

        this.code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field only tests for emptiness, so a 3-character code gets the
                // correct frame while checkIfCodeIsComplete still keeps login disabled.
                if(!hasFocus){
                    if(code.getText().toString().isEmpty()){
                        setError(codeLayout);
                        errorTv.setText(R.string.login_tnp_code_error);
                        errorTv.setVisibility(View.VISIBLE);
                    }else{
                        setCorrect(codeLayout);
                        // GONE, unlike the INVISIBLE used by the PIN watchers, also releases the
                        // message's layout space.
                        errorTv.setVisibility(View.GONE);
                    }
                } else {
                    setNormal(codeLayout);
                }
            }
        });

        this.pinRepeat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {

                if (!(getActivity() == null)) {

                    // Mirror of the PIN watcher, with the roles of the two fields swapped.
                    if (pinRepeat.length() == 4) {

                        // With the PIN empty there is nothing to compare, so only the repeat frame
                        // is marked.
                        if (pin.length() == 0) {
                            setCorrect(pinRepeatLayout);

                        } else if (pinRepeat.getText().toString().equals(pin.getText().toString())) {
                            setCorrect(pinLayout);
                            setCorrect(pinRepeatLayout);
                            login.setEnabled(checkIfLoginIsComplete());
                        } else {
                            login.setEnabled(false);
                            // Only the repeat frame turns red here; the PIN frame keeps its
                            // earlier state.
                            setError(pinRepeatLayout);
                            errorTv.setText(R.string.login_tnp_fail_pin_no_same);
                            errorTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        login.setEnabled(false);
                        setNormal(pinRepeatLayout);
                        errorTv.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });

        // Index 1 goes to onPinFocusChanged and index 2 to onPinRepeatFocusChanged.
        this.pin.setOnFocusChangeListener(new LoginTNPFocusListener(this, 1));

        this.pinRepeat.setOnFocusChangeListener(new LoginTNPFocusListener(this, 2));

        // Index 0 opens the info dialog and index 1 starts the login.
        this.info.setOnClickListener(new LoginTNPClickListener(this, 0));

        this.login.setOnClickListener(new LoginTNPClickListener(this, 1));

    }

    private boolean checkIfPinAreValid(){
        // Equality implies the repeat also has 4 characters: 1234 and 1234 pass, while 1234 and
        // 12345 fail.
        return this.pin.length() == 4 && this.pinRepeat.getText().toString().equals(this.pin.getText().toString());
    }

    /**
     * True when the code has at least 5 characters.
     */
    private boolean checkIfCodeIsComplete(){
        return this.code.length() >= 5;
    }

    /**
     * The rule every watcher enables login by: a card matching PAN_REGEX, agreeing PINs and a
     * complete code.
     */
    private boolean checkIfLoginIsComplete(){
        return IxdebexUtils.checkIfValid(this.card.getText().toString(), PAN_REGEX) && checkIfPinAreValid() && checkIfCodeIsComplete();
    }

    /**
     * These static entry points let the listener classes reach the private handlers of the same
     * name below.
     */
    public static void onCardFocusChanged(LoginTNPFragment fragment, View view, boolean hasFocus) {
        fragment.onCardFocusChanged(view, hasFocus);
    }

    public static void onPinFocusChanged(LoginTNPFragment fragment, View view, boolean hasFocus) {
        fragment.onPinFocusChanged(view, hasFocus);
    }

    public static void onPinRepeatFocusChanged(LoginTNPFragment fragment, View view, boolean hasFocus) {
        fragment.onPinRepeatFocusChanged(view, hasFocus);
    }

    public static void onInfoClicked(LoginTNPFragment fragment, View view) {
        fragment.onInfoClicked(view);
    }

    public static void onLoginClicked(LoginTNPFragment fragment, View view) {
        fragment.onLoginClicked(view);
    }

    /**
     * Leaving the card field checks the full pattern: 15 digits, or 16 with a space, shows the
     * incomplete message.
     */
    private void onCardFocusChanged(View view, boolean hasFocus){
        if (!hasFocus) {
            if (!IxdebexUtils.checkIfValid(card.getText().toString(), PAN_REGEX)) {
                setError(cardLayout);
                errorTv.setText(R.string.login_tnp_fail_pan_incomplete);
                errorTv.setVisibility(View.VISIBLE);

            } else {
                setCorrect(cardLayout);
                errorTv.setVisibility(View.GONE);
            }
        } else {
            setNormal(cardLayout);
        }
    }

    private void onPinFocusChanged(View view, boolean hasFocus){
        if (!hasFocus) {
            // Any length other than 4 on leaving, including empty, is reported as incomplete,
            // before matching is even considered.
            if (pin.length() == 4) {

                // As in the watcher, an empty repeat field means there is nothing to compare yet.
                if (pinRepeat.length() == 0) {
                    setCorrect(pinLayout);
                } else if (pinRepeat.getText().toString().equals(pin.getText().toString())) {
                    setCorrect(pinLayout);
                } else {
                    setError(pinLayout);
                    errorTv.setText(R.string.login_tnp_fail_pin_no_same);
                    errorTv.setVisibility(View.VISIBLE);
                }
            } else {
                setError(pinLayout);
                errorTv.setText(R.string.login_tnp_fail_pin_incomplete);
                errorTv.setVisibility(View.VISIBLE);
            }
        } else {
            setNormal(pinLayout);
        }
    }

    private void onPinRepeatFocusChanged(View view, boolean hasFocus){
        if (!hasFocus) {
            // Same checks as onPinFocusChanged with the two fields' roles exchanged.
            if (pinRepeat.length() == 4) {

                if (pin.length() == 0) {
                    setCorrect(pinRepeatLayout);
                } else if (pinRepeat.getText().toString().equals(pin.getText().toString())) {
                    setCorrect(pinRepeatLayout);
                } else {
                    setError(pinRepeatLayout);
                    errorTv.setText(R.string.login_tnp_fail_pin_no_same);
                    errorTv.setVisibility(View.VISIBLE);
                }
            } else {
                setError(pinRepeatLayout);
                errorTv.setText(R.string.login_tnp_fail_pin_incomplete);
                errorTv.setVisibility(View.VISIBLE);
            }
        } else {
            setNormal(pinRepeatLayout);
        }
    }

    private void onInfoClicked(View view){
        // The dialog is built on the host activity, so nothing is shown while detached.
        if (!(getActivity() == null)) {

            IxdebexDialog dialog = new IxdebexDialog(getActivity(), null, null, null, null, null,
                    null, true);
            dialog.show();
        }
    }

    private void onLoginClicked(View view){

        // The old message is cleared and the button is hidden so it can't be pressed again until a
        // delegate callback restores it.
        errorTv.setText("");
        errorTv.setVisibility(View.INVISIBLE);
        loading.setVisibility(View.VISIBLE);
        login.setVisibility(View.GONE);
        // Card and code are trimmed before sending, but the PIN is passed exactly as typed.
        delegate.doLogin(card.getText().toString().trim(), pin.getText().toString(), code.getText().toString().trim());
    }


    /**
     * Each frame helper is a no-op while detached, because requireContext would throw there.
     */
    private void setError(ConstraintLayout layout) {
        if(!(getActivity() == null)) {
            layout.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.login_et_error));
        }
    }


    /**
     * The focused drawable doubles as the valid state.
     */
    private void setCorrect(ConstraintLayout layout) {
        if(!(getActivity() == null)) {
            layout.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.login_et_focused));
        }
    }

    /**
     * Used both for a field being edited and for an input that is not yet complete.
     */
    private void setNormal(ConstraintLayout layout) {
        if(!(getActivity() == null)) {
            layout.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.login_et_normal));
        }
    }

    @Override
    public void onCardNumberError(String message) {
        loading.setVisibility(View.GONE);
        login.setVisibility(View.VISIBLE);
        errorTv.setText(message);
        errorTv.setVisibility(View.VISIBLE);
        login.setEnabled(false);
        // Clearing the card fires its watcher, which sets the normal frame and disables login.
        // setError is called afterwards so the error frame is the one that stays.
        card.setText("");
        setError(cardLayout);
    }

    @Override
    public void onServiceError(String message){
        loading.setVisibility(View.GONE);
        login.setVisibility(View.VISIBLE);
        errorTv.setText(message);
        errorTv.setVisibility(View.VISIBLE);
    }
}
