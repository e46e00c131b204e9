/*
 * Collects the amount for a balance transfer. Typing in etAmount enables Next and clears any error
 * on screen. Next hands validation to a TransferAmountLimits delegate that is built with this
 * fragment. The delegate can reach the field and the button through the getters, and can respond
 * through showFailAmount, hideFailAmount or performBalanceTransferConfirm, which forwards to the
 * HomeActivity host. Views are bound in onCreateView and the delegate is created in onViewCreated,
 * so both exist by the time the screen is shown.
 */
package cl.com.ixdebex.ticketrestaurant.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.resources.DrawableIds;
import app.resources.ViewIds;
import app.resources.LayoutIds;

import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.com.ixdebex.ticketrestaurant.delegates.TransferAmountLimits;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.interfaces.HomeTRTCallback;

import com.google.android.material.textfield.TextInputEditText;

public class BalanceTransferAmountFragment extends Fragment {

    public static final String TAG = BalanceTransferAmountFragment.class.getSimpleName();

    private HomeTRTCallback homeCallback;

    private Button btnNext;
    private TextInputEditText etAmount;
    private LinearLayoutCompat inputAmountDecorator;
    private TextView tvError;

    private TransferAmountLimits delegate;


    public BalanceTransferAmountFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtils.d(TAG, "onCreateView() ...");

        View rootView = inflater.inflate(LayoutIds.fragment_balance_transfer_amount, container, false);
        ((Button)rootView.findViewById(ViewIds.btnBack)).setOnClickListener(new BalanceTransferAmountClickListener(this, 0));

        tvError = rootView.findViewById(ViewIds.tvError);
        inputAmountDecorator = rootView.findViewById(ViewIds.inputAmountDecorator);

        etAmount = rootView.findViewById(ViewIds.etAmount);
        // Runs on every edit. An empty field, as after deleting the last digit, disables Next, and
        // any non-empty text such as "5" enables it. Clearing the error on each keystroke removes
        // a rejected amount's message as soon as the user changes the value.
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                btnNext.setEnabled(s.length() > 0);
                hideFailAmount();
            }
        });

        btnNext = rootView.findViewById(ViewIds.btnNext);
        btnNext.setOnClickListener(new BalanceTransferAmountClickListener(this, 1));

        // The cast ties this fragment to HomeActivity as its host, and any other activity makes it
        // throw ClassCastException. The field is typed as HomeTRTCallback, so HomeActivity has to
        // implement that interface.
        homeCallback = (HomeActivity) getActivity();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d(TAG, "onViewCreated() ...");
        delegate = new TransferAmountLimits(this);
    }

    /**
     * Shows the message and swaps the input's background to the error drawable. requireContext
     * throws IllegalStateException if the fragment is no longer attached.
     */
    public void showFailAmount(String message) {
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
        inputAmountDecorator.setBackground(ContextCompat.getDrawable(requireContext(), DrawableIds.et_error));
    }

    public void hideFailAmount() {
        tvError.setText("");
        // INVISIBLE rather than GONE keeps the error line's space, so the field does not shift as
        // errors appear and disappear.
        tvError.setVisibility(View.INVISIBLE);
        inputAmountDecorator.setBackground(ContextCompat.getDrawable(requireContext(), DrawableIds.et_normal));
    }

    public void performBalanceTransferConfirm() {
        homeCallback.performBalanceTransferConfirm();
    }

    public Button getBtnNext() {
        return btnNext;
    }

    public TextInputEditText getEtAmount() {
        return etAmount;
    }

    /**
     * These static entry points are the handlers of BalanceTransferAmountClickListener: back, then next.
     */
    public static void onBackClick(BalanceTransferAmountFragment fragment, View view) {
        fragment.requireActivity().onBackPressed();
    }

    public static void onNextClick(BalanceTransferAmountFragment fragment, View view) {
        // Validation and any navigation after it are left entirely to the delegate.
        fragment.delegate.validateAmount();
    }
}
