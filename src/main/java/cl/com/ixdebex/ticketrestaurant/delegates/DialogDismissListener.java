/*
 * Runs an action when a dialog is dismissed, chosen by mode, and casts the stored target to the
 * type that mode expects. Mode 0 expects a ChangePinCallback, whose fragment's menu callback logs
 * out. Mode 1 expects an IlcatCheckHandler, whose presenter logs out of the PIN app. Mode 2
 * expects a PCCAddAmountFragment, and any other value an MFAuthDelegate. A target of another type
 * fails the cast with a ClassCastException on dismiss.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import android.content.DialogInterface;

import cl.com.ixdebex.ticketrestaurant.fragments.PCCAddAmountFragment;
import cl.calbemex.beneficiarios.mfa.delegates.MFAuthDelegate;

/**
 * Cierre de dialogos; el modo indica la accion a ejecutar
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final int mode;
    public final Object target;

    public DialogDismissListener(Object instance, int mode){
        this.mode = mode;
        this.target = instance;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch(mode) {
            case ALPHANUMERIC_PIN:
                ((ChangePinCallback) target).holder.fragment.getHomeMenuCallback().performLogOut();
                break;

            case ILCAT:
                ((IlcatCheckHandler) target).presenter.logoutPinApp();
                break;

            case PCC_ADD_AMOUNT:
                PCCAddAmountFragment.forwardEjectDismiss((PCCAddAmountFragment) target, dialog);
                break;

            default:
                MFAuthDelegate.onLogoutDialogDismissed((MFAuthDelegate) target, dialog);
                break;
        }
    }

    private static final int ALPHANUMERIC_PIN = 0;
    private static final int ILCAT = 1;
    private static final int PCC_ADD_AMOUNT = 2;
}
