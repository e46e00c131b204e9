/*
 * Receives the results of the two balance transfer service calls started by
 * BalanceTransferToDelegate and turns them into screen changes on its fragment. The mode chosen at
 * construction tells the shared failure handlers which request failed. The delegate passes 0 for
 * the typed RUT lookup, which uses a blocking dialog and an inline error, and 1 for the recent
 * recipients load, which uses a loading state and a dialog error. A successful lookup saves the
 * reply and moves on to the preview, while a successful recent recipients load fills the
 * fragment's list.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.CardsAdapter;
import cl.com.ixdebex.ticketrestaurant.fragments.BalanceTransferToFragment;
import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.services.callbacks.GetLastRecipientsCallback;
import cl.calbemex.beneficiarios.services.callbacks.GetRecipientInformationCallback;
import cl.calbemex.beneficiarios.services.dto.BaseBTResponse;
import cl.calbemex.beneficiarios.services.dto.GetLastRecipientsResponseDTO;
import cl.calbemex.beneficiarios.services.dto.GetRecipientInfoResponseDTO;
import cl.calbemex.beneficiarios.services.dto.RecipientDTO;
import app.resources.StringIds;

import java.util.List;

/**
 * Esta clase implementa el determinado Callback del API que se requiera para el proceso de Balance Transfer.
 */

public class BalanceTransferCallbacks implements GetRecipientInformationCallback, GetLastRecipientsCallback {
    /**
     * Selects the failure UI: 0 means the recipient lookup, and any other value means the recent
     * recipients load.
     */
    public final int mode;
    /**
     * Gives access to the fragment that every handler updates, and is also handed to the list
     * adapter.
     */
    public final BalanceTransferToDelegate delegate;

    public BalanceTransferCallbacks(final BalanceTransferToDelegate delegate, final int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(GetRecipientInfoResponseDTO getRecipientInfoResponse) {
        // The dialog is closed first, so both the success branch and the error branch leave no
        // dialog open.
        delegate.fragment.dismissDialog();
        final String beneficiaryRut = getRecipientInfoResponse.getBeneficiaryRut();
        final String maskedCardNumber = getRecipientInfoResponse.getMaskedCardNumber();
        final BalanceTransferToFragment fragment = delegate.fragment;

        // A reply is kept only when it carries both a RUT and a masked card number. If either is
        // null or empty, the entered RUT is reported as invalid and nothing is saved.
        if (!GenericUtils.isNullOrEmpty(beneficiaryRut) && !GenericUtils.isNullOrEmpty(maskedCardNumber)) {
            // The recipient info is stored before previewData is called.
            IxdebexUtils.saveRecipientInfo(fragment.requireContext(), getRecipientInfoResponse);
            fragment.previewData();
        } else {
            fragment.showErrorMessage(fragment.getString(StringIds.balance_transfer_to_error_rut));
        }
    }

    @Override
    public void onFail(BaseBTResponse baseBTResponse) {
        // Mode 0 closes the lookup's blocking dialog and shows the message derived from the
        // response inline. Other modes stop the list loader and show the message in a dialog
        // instead.
        switch (mode) {
            case 0: {
                delegate.fragment.dismissDialog();
                delegate.fragment.showErrorMessage(IxdebexUtils.discoverMessageError(delegate.fragment.requireContext(), baseBTResponse));
                break;
            }
            default: {
                delegate.fragment.hideLoadingTransactions();
                delegate.fragment.showDialogError(IxdebexUtils.discoverMessageError(delegate.fragment.requireContext(), baseBTResponse));
            }
        }
    }

    @Override
    public void onFailNetwork() {
        // Uses the same split as onFail, but both modes show the same network error once their own
        // loading indicator is gone.
        switch (mode) {
            case 0: {
                delegate.fragment.dismissDialog();
                delegate.fragment.showNetworkError();
                break;
            }
            default: {
                delegate.fragment.hideLoadingTransactions();
                delegate.fragment.showNetworkError();
            }
        }
    }

    @Override
    public void onSuccess(GetLastRecipientsResponseDTO getLastRecipientsResponseDTO) {
        // The loader is hidden before the list is checked, so it goes away in both the filled and
        // the empty case.
        delegate.fragment.hideLoadingTransactions();
        final List<RecipientDTO> lastRecipients = getLastRecipientsResponseDTO.getLastRecipients();
        final BalanceTransferToFragment fragment = delegate.fragment;

        // A null or empty list shows the empty state instead of attaching an adapter.
        if (lastRecipients != null && !lastRecipients.isEmpty()) {

            CardsAdapter adapter = new CardsAdapter(fragment.getActivity(), lastRecipients, delegate, 2);

            // A divider only separates rows, so it is added only when there are at least two
            // recipients.
            if (lastRecipients.size() > 1) {

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(fragment.requireContext());
                RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(fragment.requireContext(), linearLayoutManager.getOrientation());
                fragment.getRvLastTransactions().addItemDecoration(itemDecoration);

            }

            // The layout manager was set in the BalanceTransferToDelegate constructor, so the list
            // can render as soon as the adapter is attached.
            fragment.getRvLastTransactions().setAdapter(adapter);
            fragment.showContainerLastTransactions();

        } else {

            fragment.showEmptyTransactions();

        }
    }
}
