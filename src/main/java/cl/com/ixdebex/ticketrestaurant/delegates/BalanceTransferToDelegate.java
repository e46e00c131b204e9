/*
 * Drives the screen where the user chooses who receives a balance transfer. On construction it
 * prepares the recent transactions list and asks the service for the last recipients of the
 * default card. It uses the card digits saved earlier by
 * BalanceTransferFromDelegate.selectDefaultCard. submit later checks a typed RUT and asks the
 * service for that recipient. Both requests report to BalanceTransferCallbacks, with mode 1 for
 * the list and mode 0 for the lookup.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import androidx.recyclerview.widget.LinearLayoutManager;

import cl.com.ixdebex.ticketrestaurant.fragments.BalanceTransferToFragment;
import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.services.ModuleIxdebexServices;
import app.resources.StringIds;

/**
 * Esta clase contiene los metodos para los eventos presentes en {@link BalanceTransferToFragment}
 */

public class BalanceTransferToDelegate {

    public final BalanceTransferToFragment fragment;

    public BalanceTransferToDelegate(final BalanceTransferToFragment fragment) {
        this.fragment = fragment;

        // The list needs its layout manager before the callback attaches an adapter to it.
        this.fragment.getRvLastTransactions().setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
        // The service is initialized before each request it serves, here and again in submit.
        ModuleIxdebexServices.getInstance().initialize(IxdebexUtils.getIxdebexConfig("2.11.10"));

        ModuleIxdebexServices
                .getInstance()
                .getLastRecipients(IxdebexUtils.getCalbemexToken(fragment.requireContext()),
                        Preferences.getPreferenceString(fragment.getActivity(), "DEFAULT_CARD_DIGITS"),
                        new BalanceTransferCallbacks(this, 1));
    }

    /**
     * Metodo para enviar a verificar si el Rut ingresado es valido
     */
    public final void submit() {
        // Each branch below either dismisses this dialog itself or leaves it to the mode 0
        // callback, which dismisses it on success, on failure and on network error.
        fragment.showDialog();
        fragment.hideErrorMessage();

        String rut = GenericUtils.cleanRut(fragment.getEtRut().getText().toString());

        boolean validRut = GenericUtils.isValidRut(rut);

        if (validRut) {
            String calbemexUserRut = Preferences.getPreferenceString(fragment.requireContext(), "userIdentifier", "");
            calbemexUserRut = GenericUtils.cleanRut(calbemexUserRut);

            // The cleaned forms are compared ignoring case, so the user's own stored identifier is
            // rejected even when it is typed with different letter case.
            if (!rut.equalsIgnoreCase(calbemexUserRut)) {

                ModuleIxdebexServices.getInstance().initialize(IxdebexUtils.getIxdebexConfig("2.11.10"));

                ModuleIxdebexServices
                        .getInstance()
                        .getRecipientInformation(IxdebexUtils.getCalbemexToken(fragment.requireContext()),
                                rut, IxdebexUtils.getSenderInfo(fragment.requireContext()).getCustomerRut(),
                                new BalanceTransferCallbacks(this, 0));
            } else {
                fragment.dismissDialog();
                fragment.showErrorMessage(fragment.getString(StringIds.balance_transfer_to_same_rut));
            }

        } else {
            fragment.dismissDialog();
            fragment.showErrorMessage(fragment.getString(StringIds.balance_transfer_to_error_rut));
        }
    }
}
