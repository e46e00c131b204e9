/*
 * Shows the origin card for a balance transfer and decides at startup how to obtain it. If card
 * digits are saved in preferences, they go straight to validation in BalanceTransferFromDelegate.
 * Otherwise, when online the delegate is driven through AuthenticationManager, and when offline it
 * picks a default from the locally saved cards. The public display methods, progress dialog,
 * hideLoading and network toast let the delegate respond. Both error dialogs send the user back
 * when dismissed, and Next calls the host's performBalanceTransferTo.
 */
package cl.com.ixdebex.ticketrestaurant.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import auth.AuthenticationManager;
import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.resources.StringIds;

import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.com.ixdebex.ticketrestaurant.delegates.BalanceTransferFromCallback;
import cl.com.ixdebex.ticketrestaurant.delegates.BalanceTransferFromDelegate;
import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.utils.AndroidUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.interfaces.HomeTRTCallback;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.common.widgets.IxdebexDialog;

import androidx.appcompat.app.AlertDialog;

public class BalanceTransferFromFragment extends Fragment {

    public static final String TAG = BalanceTransferFromFragment.class.getSimpleName();

    private HomeTRTCallback homeCallback;

    private Button btnNext;
    private LinearLayoutCompat lyContainerLoading;
    private TextView tvLastFourDigits;
    private TextView tvDescription;
    private ConstraintLayout clOriginCard;
    /**
     * Comes from IxdebexUtils.createDialog. showDialog and dismissDialog use it without a null
     * check, so they must not run before onCreateView.
     */
    private AlertDialog dialog;

    public BalanceTransferFromFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtils.d(TAG, "onCreateView() ...");

        View rootView = inflater.inflate(LayoutIds.fragment_balance_transfer_from, container, false);
        ((Button)rootView.findViewById(ViewIds.btnBack)).setOnClickListener(new BalanceTransferFromClickListener(this, 0));

        btnNext = rootView.findViewById(ViewIds.btnNext);
        btnNext.setOnClickListener(new BalanceTransferFromClickListener(this, 1));

        tvLastFourDigits = rootView.findViewById(ViewIds.tvCardNumber);
        clOriginCard = rootView.findViewById(ViewIds.clOriginCard);
        tvDescription = rootView.findViewById(ViewIds.tvDescription);
        lyContainerLoading = rootView.findViewById(ViewIds.lyContainerLoading);
        homeCallback = (HomeActivity) getActivity();
        dialog = IxdebexUtils.createDialog(requireActivity());

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d(TAG, "onViewCreated() ...");

        // Kept local: the delegate is either wrapped in the callback or used directly below, and
        // the fragment holds no reference to it.
        BalanceTransferFromDelegate delegate = new BalanceTransferFromDelegate(this);

        // An empty value sends startup into the card lookup path below. A non-empty value skips
        // straight to validation.
        String cardDigits = Preferences.getPreferenceString(getActivity(), "DEFAULT_CARD_DIGITS");
        if (cardDigits.isEmpty()) {
            try {
                // getActivity is checked for null first because the fragment may already be
                // detached. With a connection, authenticate runs and is given the delegate wrapped
                // in BalanceTransferFromCallback. Without one, the default is chosen from whatever
                // loadSavedCards returns.
                if ((getActivity() != null) && AndroidUtils.checkInternet(getActivity())) {
                    AuthenticationManager.getInstance(getActivity()).authenticate(new BalanceTransferFromCallback(delegate));
                } else {
                    delegate.selectDefaultCard(delegate.loadSavedCards());
                }
            } catch (Exception e) {
                hideLoading();
                showEmptyOrigin();
                LogUtils.e("BTFromDelegate", "Error trying to save Cards: " + e.getMessage(), e);
            }
        } else {
            // The loading layout is hidden before validation because the digits are already known.
            // Validation receives the token from IxdebexUtils.getCalbemexToken together with those
            // digits.
            hideLoading();
            delegate.validateBalanceTransfer(IxdebexUtils.getCalbemexToken(requireContext()), cardDigits);
        }
    }

    public void showErrorBT(String message) {
        // Dismissing it always navigates back, so the user never stays on this screen after a
        // validation error.
        Dialog errorDialog = new IxdebexDialog(requireActivity(),
                getString(R.string.dialog_title_attention),
                message, null,
                null, null,
                null, false);
        errorDialog.setOnDismissListener(new BalanceTransferFromDismissListener(this, 0));
        errorDialog.show();
    }

    /**
     * Puts the given digits in the card number view and makes the description and the card layout
     * visible.
     */
    public void showOriginView(String cardDigits) {
        tvLastFourDigits.setText(cardDigits);
        tvDescription.setVisibility(View.VISIBLE);
        clOriginCard.setVisibility(View.VISIBLE);
    }

    /**
     * Used when no origin card is available, including on the startup exception path. The message
     * comes from StringIds.balance_transfer_from_error_no_card.
     */
    public void showEmptyOrigin() {
        Dialog noCardDialog = new IxdebexDialog(requireActivity(),
                getString(R.string.dialog_title_attention),
                getString(StringIds.balance_transfer_from_error_no_card), null,
                null, null,
                null, false);
        noCardDialog.setOnDismissListener(new BalanceTransferFromDismissListener(this, 1));
        noCardDialog.show();
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public void showNetworkError() {
        Toast.makeText(requireActivity(), R.string.banner_nointernet_text, Toast.LENGTH_LONG).show();
    }

    public void hideLoading() {
        // GONE takes the loading layout out of the layout entirely instead of only hiding it.
        lyContainerLoading.setVisibility(View.GONE);
    }

    public Button getBtnNext() {
        return btnNext;
    }

    public ConstraintLayout getClOriginCard() {
        return clOriginCard;
    }

    public LinearLayoutCompat getLyContainerLoading() {
        return lyContainerLoading;
    }

    public TextView getTvDescription() {
        return tvDescription;
    }

    public TextView getTvLastFourDigits() {
        return tvLastFourDigits;
    }

    /**
     * These static entry points are the handlers of BalanceTransferFromClickListener: back, then next.
     */
    public static void onBackClick(BalanceTransferFromFragment fragment, View view) {
        fragment.requireActivity().onBackPressed();
    }

    public static void onNextClick(BalanceTransferFromFragment fragment, View view) {
        // Next adds no check of its own and moves straight to the host's performBalanceTransferTo
        // step.
        fragment.homeCallback.performBalanceTransferTo();
    }

    /**
     * The handlers of BalanceTransferFromDismissListener: either dialog, once closed, goes back.
     */
    public static void onErrorDialogDismiss(BalanceTransferFromFragment fragment, DialogInterface dialog) {
        fragment.requireActivity().onBackPressed();
    }

    public static void onNoCardDialogDismiss(BalanceTransferFromFragment fragment, DialogInterface dialog) {
        fragment.requireActivity().onBackPressed();
    }
}
