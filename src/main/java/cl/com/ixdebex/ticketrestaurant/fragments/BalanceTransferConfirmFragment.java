/*
 * Shows the summary of a balance transfer and, on Next, asks a BalanceTransferConfirmDelegate
 * built with this fragment to carry it out. The summary TextViews and the Next button are exposed
 * through getters. The public progress-dialog, error and navigation methods let the delegate
 * respond. Navigation forwards to the HomeActivity host for the voucher step or for logout. Views
 * and the progress dialog are set up in onCreateView, and the delegate is created afterwards in
 * onViewCreated.
 */
package cl.com.ixdebex.ticketrestaurant.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.com.ixdebex.ticketrestaurant.delegates.BalanceTransferConfirmDelegate;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.interfaces.HomeTRTCallback;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.common.widgets.IxdebexDialog;

import androidx.appcompat.app.AlertDialog;

public class BalanceTransferConfirmFragment extends Fragment {

    public static final String TAG = BalanceTransferConfirmFragment.class.getSimpleName();

    /**
     * The progress dialog is built once in onCreateView and reused by showDialog and
     * dismissDialog.
     */
    private AlertDialog dialog;

    private HomeTRTCallback homeCallback;

    private Button btnNext;
    private TextView tvOriginValue;
    private TextView tvRecipientNameValue;
    private TextView tvRecipientCardValue;
    private TextView tvAmountValue;
    private TextView tvTrxCode;

    private BalanceTransferConfirmDelegate delegate;

    public BalanceTransferConfirmFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtils.d(TAG, "onCreateView() ...");

        View rootView = inflater.inflate(LayoutIds.fragment_balance_transfer_confirm, container, false);
        ((Button)rootView.findViewById(ViewIds.btnBack)).setOnClickListener(new BalanceTransferConfirmClickListener(this, 0));

        btnNext = rootView.findViewById(ViewIds.btnNext);
        tvOriginValue = rootView.findViewById(ViewIds.tvOriginValue);
        tvRecipientNameValue = rootView.findViewById(ViewIds.tvRecipientNameValue);
        tvRecipientCardValue = rootView.findViewById(ViewIds.tvRecipientCardValue);
        tvAmountValue = rootView.findViewById(ViewIds.tvAmountValue);

        btnNext.setOnClickListener(new BalanceTransferConfirmClickListener(this, 1));

        dialog = IxdebexUtils.createDialog(requireActivity());

        // Casting to HomeActivity means this fragment only works inside that activity. The
        // callback is what the voucher and logout methods forward to.
        homeCallback = (HomeActivity) getActivity();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d(TAG, "onViewCreated() ...");
        // Created only after onCreateView has bound the views, so the view getters already return
        // them when the delegate is handed this fragment.
        delegate = new BalanceTransferConfirmDelegate(this);
    }

    public void performBalanceTransferVoucher() {
        homeCallback.performBalanceTransferVoucher();
    }

    public void performLogOut() {
        homeCallback.performLogOut();
    }

    /**
     * The null checks make both methods do nothing when createDialog returned null, so callers
     * need not check first.
     */
    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Builds a new IxdebexDialog on each call, with the common attention title and the given
     * message. Unlike the origin screen, no dismiss listener is attached here.
     */
    public void showDialogError(String message) {
        new IxdebexDialog(requireActivity(),
                getString(R.string.dialog_title_attention),
                message, null,
                null, null,
                null, false).show();
    }

    public void showNetworkError() {
        // A missing connection is reported as a long toast with the shared no-internet text, not
        // as a dialog.
        Toast.makeText(requireActivity(), R.string.banner_nointernet_text, Toast.LENGTH_LONG).show();
    }

    public Button getBtnNext() {
        return btnNext;
    }

    public TextView getTvAmountValue() {
        return tvAmountValue;
    }

    public TextView getTvOriginValue() {
        return tvOriginValue;
    }

    public TextView getTvRecipientCardValue() {
        return tvRecipientCardValue;
    }

    public TextView getTvRecipientNameValue() {
        return tvRecipientNameValue;
    }

    public TextView getTvTrxCode() {
        return tvTrxCode;
    }

    /**
     * These static entry points are the handlers of BalanceTransferConfirmClickListener: back, then next.
     */
    public static void onBackClick(BalanceTransferConfirmFragment fragment, View view) {
        fragment.requireActivity().onBackPressed();
    }

    public static void onNextClick(BalanceTransferConfirmFragment fragment, View view) {
        // The transfer itself starts in the delegate; this handler adds no checks of its own.
        fragment.delegate.performBTConfirm();
    }
}
