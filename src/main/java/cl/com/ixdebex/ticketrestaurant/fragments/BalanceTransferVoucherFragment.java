/*
 * Shows the receipt of a balance transfer: origin, recipient name and card, amount and date.
 * onCreateView binds those text views and the back and next buttons, then keeps the host
 * HomeActivity as a callback. onViewCreated starts a PreviewPresenter on this fragment, and the
 * getters expose the text views to code holding it. Next asks the host to show the balance, and
 * back defers to the activity's back handling.
 */
package cl.com.ixdebex.ticketrestaurant.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.interfaces.HomeTRTCallback;

import support.PreviewPresenter;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class BalanceTransferVoucherFragment extends Fragment {

    public static final String TAG = "BalanceTransferVoucherFragment";

    // Vistas
    private Button btnVoucherNext;
    private TextView tvVoucherOriginValue;
    private TextView tvVoucherRecipientNameValue;
    private TextView tvVoucherRecipientCardValue;
    private TextView tvVoucherAmountValue;
    private TextView tvVoucherDateValue;
    private HomeTRTCallback homeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        LogUtils.d(TAG, "onCreateView() ...");
        View view = inflater.inflate(
                LayoutIds.fragment_balance_transfer_voucher,
                container,
                false);

        Button btnBack = view.findViewById(ViewIds.btnBack);
        btnBack.setOnClickListener(new BalanceTransferVoucherClickListener(this, 0));

        btnVoucherNext = view.findViewById(ViewIds.btnNext);
        tvVoucherOriginValue = view.findViewById(ViewIds.tvOriginValue);
        tvVoucherRecipientNameValue = view.findViewById(ViewIds.tvRecipientNameValue);
        tvVoucherRecipientCardValue = view.findViewById(ViewIds.tvRecipientCardValue);
        tvVoucherAmountValue = view.findViewById(ViewIds.tvAmountValue);
        tvVoucherDateValue = view.findViewById(ViewIds.tvDateValue);
        // The listener reads homeCallback at click time, so assigning it below is enough.
        btnVoucherNext.setOnClickListener(new BalanceTransferVoucherClickListener(this, 1));

        // The cast requires a HomeActivity host and throws ClassCastException otherwise.
        homeCallback = (HomeActivity) getActivity();

        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        LogUtils.d(TAG, "onViewCreated() ...");
        // Started only after onCreateView returns, so every text view reachable through the
        // getters is already assigned.
        new PreviewPresenter(this, 29).start();

    }

    /* Getters */
    public Button getBtnVoucherNext() {

        return btnVoucherNext;

    }

    public TextView getTvVoucherAmountValue() {

        return tvVoucherAmountValue;

    }

    public TextView getTvVoucherDateValue() {

        return tvVoucherDateValue;

    }

    public TextView getTvVoucherOriginValue() {

        return tvVoucherOriginValue;

    }

    public TextView getTvVoucherRecipientCardValue() {

        return tvVoucherRecipientCardValue;

    }

    public TextView getTvVoucherRecipientNameValue() {

        return tvVoucherRecipientNameValue;

    }

    /**
     * These static entry points are the handlers of BalanceTransferVoucherClickListener: back, then next.
     */
    public static void onBackClick(BalanceTransferVoucherFragment fragment, View view) {
        // Behaves like the system back button for the host activity.
        fragment.requireActivity().onBackPressed();
    }

    public static void onNextClick(BalanceTransferVoucherFragment fragment, View view) {
        // Unlike back, next does not pop this screen itself; it asks the host to show the balance.
        fragment.homeCallback.showBalance();
    }
}
