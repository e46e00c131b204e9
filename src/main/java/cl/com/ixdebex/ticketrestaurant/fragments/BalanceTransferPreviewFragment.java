/*
 * Shows a preview screen with name, card and etRut views, ahead of the amount step. Loading is
 * handed to a PreviewPresenter, built in onViewCreated with this fragment and the value 28, which
 * can reach the views through the getters. Back pops the activity, and Next asks the HomeActivity
 * host for performBalanceTransferAmount.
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

import app.resources.ViewIds;
import app.resources.LayoutIds;

import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.interfaces.HomeTRTCallback;

import com.google.android.material.textfield.TextInputEditText;

import support.PreviewPresenter;

public class BalanceTransferPreviewFragment extends Fragment {

    public static final String TAG = BalanceTransferPreviewFragment.class.getSimpleName();

    private HomeTRTCallback homeCallback;

    private Button btnNext;
    private TextView tvName;
    private TextInputEditText etRut;
    private TextView tvCard;

    public BalanceTransferPreviewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtils.d(TAG, "onCreateView() ...");

        View rootView = inflater.inflate(LayoutIds.fragment_balance_transfer_preview_data, container, false);
        ((Button)rootView.findViewById(ViewIds.btnBack)).setOnClickListener(new BalanceTransferPreviewClickListener(this, 0));

        btnNext = rootView.findViewById(ViewIds.btnNext);

        tvName = rootView.findViewById(ViewIds.tvNameValue);
        etRut = rootView.findViewById(ViewIds.etRut);
        tvCard = rootView.findViewById(ViewIds.tvCardValue);
        // homeCallback is set below, before any click can occur.
        btnNext.setOnClickListener(new BalanceTransferPreviewClickListener(this, 1));

        // The cast requires HomeActivity as the host and throws ClassCastException under any other
        // activity.
        homeCallback = (HomeActivity) getActivity();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d(TAG, "onViewCreated() ...");
        // Started once the view exists, so the getters return bound views. The presenter instance
        // is not kept.
        new PreviewPresenter(this, 28).loadData();
    }

    public Button getBtnNext() {
        return btnNext;
    }

    public TextView getTvCard() {
        return tvCard;
    }

    public TextView getTvName() {
        return tvName;
    }

    public TextInputEditText getEtRut() {
        return etRut;
    }

    /**
     * These static entry points are the handlers of BalanceTransferPreviewClickListener: back, then next.
     */
    public static void onBackClick(BalanceTransferPreviewFragment fragment, View view) {
        fragment.requireActivity().onBackPressed();
    }

    public static void onNextClick(BalanceTransferPreviewFragment fragment, View view) {
        // Moves on without reading etRut here; any use of its value happens outside this handler.
        fragment.homeCallback.performBalanceTransferAmount();
    }
}
