/*
 * Shows a screen where the user types a RUT for a balance transfer, alongside a list of recent
 * transactions, loading and empty states, and inline or dialog errors. onCreateView binds the
 * views and input listeners. onViewCreated then creates the BalanceTransferToDelegate, so the
 * keyboard submit and the next button both depend on that delegate existing by the time the user
 * acts. The public show and hide methods and the getters expose the visible state to any code
 * holding the fragment, including the delegate it is passed to. previewData hands off to the host,
 * which must be a HomeActivity.
 */
package cl.com.ixdebex.ticketrestaurant.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.com.ixdebex.ticketrestaurant.delegates.BalanceTransferToDelegate;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.interfaces.HomeTRTCallback;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.common.widgets.IxdebexDialog;

import com.google.android.material.textfield.TextInputEditText;

import androidx.appcompat.app.AlertDialog;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class BalanceTransferToFragment extends Fragment {

    public static final String TAG = "BalanceTransferToFragment";

    // Vistas
    private LinearLayoutCompat lyContainerLoading;
    private LinearLayoutCompat lyContainerEmpty;
    private LinearLayoutCompat lastTransactionsContainer;
    /**
     * Built in onCreateView, so showDialog and dismissDialog only work once the view exists.
     */
    private AlertDialog dialog;
    private TextInputEditText etRut;
    private TextView tvError;
    private Button btnNext;
    private RecyclerView rvLastTransactions;
    /**
     * Assigned in onViewCreated, after onCreateView has wired the listeners; those listeners read
     * it only when they fire.
     */
    private BalanceTransferToDelegate delegate;
    private HomeTRTCallback homeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        LogUtils.d(TAG, "onCreateView() ...");
        View view = inflater.inflate(
                LayoutIds.fragment_balance_transfer_to,
                container,
                false);

        lyContainerLoading = view.findViewById(ViewIds.lyContainerLoading);
        lyContainerEmpty = view.findViewById(ViewIds.lyContainerEmpty);

        lastTransactionsContainer = view.findViewById(ViewIds.lastTransactionsContainer);
        tvError = view.findViewById(ViewIds.tvError);

        etRut = view.findViewById(ViewIds.etRut);
        etRut.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit clears an earlier error. Next is enabled only while the field holds at
                // least one character: typing "1" enables it, and deleting back to empty disables
                // it again.
                hideErrorMessage();
                btnNext.setEnabled(editable.length() > 0);
            }
        });
        // The "done" or enter key submits the entered RUT
        etRut.setOnEditorActionListener((textView, actionId, event) -> {
            // IME_ACTION_DONE comes from the soft keyboard's done action, and IME_NULL is what an
            // enter key reports. Returning true consumes the event so the editor does nothing more
            // with it, and false leaves other actions to default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                hideKeyboard();
                delegate.submit();
                return true;
            }
            return false;
        });

        rvLastTransactions = view.findViewById(ViewIds.rvLastTransactions);

        Button btnBack = view.findViewById(ViewIds.btnBack);
        btnBack.setOnClickListener(new BalanceTransferToClickListener(this, 0));

        btnNext = view.findViewById(ViewIds.btnNext);
        btnNext.setOnClickListener(new BalanceTransferToClickListener(this, 1));

        // One dialog is built each time the view is created, and showDialog and dismissDialog
        // reuse it.
        dialog = IxdebexUtils.createDialog(requireActivity());
        // The cast throws ClassCastException if any activity other than HomeActivity hosts this
        // fragment.
        homeCallback = (HomeActivity) getActivity();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        LogUtils.d(TAG, "onViewCreated() ...");
        delegate = new BalanceTransferToDelegate(this);

    }

    public void dismissDialog() {

        dialog.dismiss();

    }

    public void hideEmptyTransactions() {

        lyContainerEmpty.setVisibility(View.GONE);

    }

    public void hideErrorMessage() {

        tvError.setVisibility(View.GONE);
        // Both hides and empties the label, so no stale text remains if it is later made visible.
        tvError.setText("");

    }

    public void hideKeyboard() {

        // getCurrentFocus returns null when nothing in the window has focus; then there is no
        // window token and nothing is done.
        View view = getActivity().getCurrentFocus();

        if (view != null) {

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the soft keyboard unless it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }

    }

    public void hideLoadingTransactions() {

        lyContainerLoading.setVisibility(View.GONE);

    }

    public void previewData() {

        // Hands the preview step to the host activity; homeCallback is set only in onCreateView,
        // so this needs the view to have been created.
        homeCallback.performBalanceTransferPreviewData();

    }

    public void showContainerLastTransactions() {

        lastTransactionsContainer.setVisibility(View.VISIBLE);

    }

    public void showDialog() {

        dialog.show();

    }

    public void showDialogError(String message) {

        // Uses the shared attention title with the given message as body; the remaining arguments
        // are left null or false.
        new IxdebexDialog(
                requireActivity(),
                getString(R.string.dialog_title_attention),
                message,
                null,
                null,
                null,
                null,
                false).show();

    }

    public void showEmptyTransactions() {

        lyContainerEmpty.setVisibility(View.VISIBLE);

    }

    public void showErrorMessage(String message) {

        tvError.setVisibility(View.VISIBLE);
        tvError.setText(message);

    }

    public void showNetworkError() {

        // Network failures are shown as a long toast rather than through tvError, so the inline
        // label keeps whatever state it had.
        Toast.makeText(requireActivity(), R.string.banner_nointernet_text, Toast.LENGTH_LONG).show();

    }

    /* Getters */
    public Button getBtnNext() {

        return btnNext;

    }

    public TextInputEditText getEtRut() {

        return etRut;

    }

    public RecyclerView getRvLastTransactions() {

        return rvLastTransactions;

    }

    /**
     * These static entry points are the handlers of BalanceTransferToClickListener: back, then next.
     */
    public static void onBackClick(BalanceTransferToFragment fragment, View view) {
        fragment.requireActivity().onBackPressed();
    }

    public static void onNextClick(BalanceTransferToFragment fragment, View view) {
        // Same submit path as the keyboard's done action, through the delegate set in
        // onViewCreated.
        fragment.delegate.submit();
    }
}
