/*
 * Receives the result of each step in a balance-transfer confirmation: authentication, transfer
 * creation, OTP retrieval and transfer authorization. Every step writes back into one shared
 * BalanceTransferConfirmDelegate and its fragment. A successful authentication builds the
 * transfer-init request and registers a fresh instance with mode 1 for the reply. A created
 * transfer stores its buy order and occ, then asks for an OTP online or offline. An OTP goes to
 * authorizeTransfer, and an authorization saves its data and opens the voucher. mode matters only
 * in the overloads that switch on it.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cl.com.ixdebex.ticketrestaurant.R;
import cl.com.ixdebex.ticketrestaurant.fragments.BalanceTransferConfirmFragment;
import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.securestorage.SecureStorage;
import cl.calbemex.android.utils.AndroidUtils;
import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.common.utils.RemoteConfig;
import cl.calbemex.beneficiarios.services.ModuleIxdebexServices;
import cl.calbemex.beneficiarios.services.callbacks.TransferAuthorizeCallback;
import cl.calbemex.beneficiarios.services.callbacks.TransferInitCallback;
import cl.calbemex.beneficiarios.services.dto.BaseBTResponse;
import cl.calbemex.beneficiarios.services.dto.GetRecipientInfoResponseDTO;
import cl.calbemex.beneficiarios.services.dto.GetSenderInfoResponseDTO;
import cl.calbemex.beneficiarios.services.dto.TransferAuthorizeResponseDTO;
import cl.calbemex.beneficiarios.services.dto.TransferInitRequestDTO;
import cl.calbemex.beneficiarios.services.dto.TransferInitResponseDTO;
import cl.calbemex.mobile.checkout.dto.AuthenticateResponse;
import cl.calbemex.mobile.checkout.dto.GetOtpResponse;
import cl.calbemex.mobile.checkout.interfaces.connector.AuthenticateNotifiable;
import cl.calbemex.mobile.checkout.interfaces.connector.GetOtpNotifiable;

import java.util.Objects;

/**
 * <p>
 * The ConfirmCallback class.
 * <p>
 */
public final class ConfirmCallback implements AuthenticateNotifiable, TransferInitCallback, GetOtpNotifiable, TransferAuthorizeCallback {

    /**
     * Branch selector for the switching overloads: 1 marks a transfer-init reply, 2 an online OTP
     * reply, and any other value falls to the default branches.
     */
    public final int mode;

    /**
     * Shared state: these callbacks read amount and fragment from it and write commerceBuyOrder,
     * occ and userKey into it.
     */
    public final BalanceTransferConfirmDelegate delegate;

    public ConfirmCallback(BalanceTransferConfirmDelegate delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(@NonNull AuthenticateResponse authenticateResponse) {
        LogUtils.d("BTConfirmDelegate", "todo OK, obtener OTP");
        final BalanceTransferConfirmDelegate confirmDelegate = this.delegate;
        TransferInitRequestDTO request = new TransferInitRequestDTO();
        // Integer.parseInt throws NumberFormatException unless amount holds plain digits within
        // int range, and that exception escapes this callback.
        request.setAmount(Integer.parseInt(confirmDelegate.amount));
        Fragment fragment = confirmDelegate.fragment;
        // Falls back to an empty card string when no default card is stored.
        request.setSenderCard(Preferences.getPreferenceString(fragment.getActivity(), "DEFAULT_CARD_DIGITS", ""));
        GetSenderInfoResponseDTO senderInfo = IxdebexUtils.getSenderInfo(fragment.requireContext());
        // requireNonNull turns missing stored sender or recipient info into a NullPointerException
        // before any request is sent.
        Objects.requireNonNull(senderInfo);
        request.setCustomerRut(senderInfo.getCustomerRut());
        GetRecipientInfoResponseDTO recipientInfo = IxdebexUtils.getRecipientInfo(fragment.getActivity());
        Objects.requireNonNull(recipientInfo);
        request.setRecipientRut(recipientInfo.getBeneficiaryRut());
        // The services singleton is initialized again on every authentication success, just before
        // transferInit uses it.
        ModuleIxdebexServices.getInstance().initialize(IxdebexUtils.getIxdebexConfig("2.11.10"));
        // The reply goes to a new instance with mode 1, so failures there are reported as
        // transfer-creation failures in onFail and onFailNetwork.
        ModuleIxdebexServices.getInstance()
                .transferInit(IxdebexUtils.getCalbemexToken(fragment.requireContext()), request, new ConfirmCallback(confirmDelegate, 1));
    }

    @Override
    public void onSuccess(@NonNull TransferInitResponseDTO transferInitResponseDTO) {
        final BalanceTransferConfirmDelegate confirmDelegate = this.delegate;
        // The loading dialog is closed first on every path; the success path shows it again while
        // the OTP is fetched.
        confirmDelegate.fragment.dismissDialog();
        // Both commerceBuyOrder and occ must be non-empty. If either is missing, the creation
        // counts as failed and the error message derived from the response is shown.
        if (!GenericUtils.isNullOrEmpty(transferInitResponseDTO.getCommerceBuyOrder())
                && !GenericUtils.isNullOrEmpty(transferInitResponseDTO.getOcc())) {
            confirmDelegate.commerceBuyOrder = transferInitResponseDTO.getCommerceBuyOrder();
            confirmDelegate.occ = transferInitResponseDTO.getOcc();
            BalanceTransferConfirmFragment fragment = confirmDelegate.fragment;
            // With the fragment detached, the ids are still stored, but no OTP is requested and no
            // dialog is shown.
            if (fragment.getActivity() != null) {
                try {
                    fragment.showDialog();
                    // userKey is stored on the delegate before either OTP path starts.
                    confirmDelegate.userKey = SecureStorage.getInstance(fragment.getActivity(), "ixdebexPreferences")
                            .getValueSecureStorage(fragment.getActivity(), "keyUser");
                    LogUtils.d("BTConfirmDelegate", "Init buscando OTP");
                    // Route choice: online only when remote config enables it and a connection
                    // exists, otherwise offline. For example, enabled but with no connection leads
                    // to getOtpOffline.
                    if (RemoteConfig.getInstance().isOtpOnlineEnabled()) {
                        LogUtils.d("BTConfirmDelegate", "La OTP OnLine esta activada...");
                        if (AndroidUtils.checkInternet(fragment.getActivity())) {
                            LogUtils.d("BTConfirmDelegate", "Hay internet... se inicia getOTPOnline");
                            confirmDelegate.getOtpOnline();
                        } else {
                            LogUtils.d("BTConfirmDelegate", "No Hay internet... se inicia getOTPOffline");
                            confirmDelegate.getOtpOffline();
                        }
                    } else {
                        LogUtils.d("BTConfirmDelegate", "La OTP OnLine esta desactivada...");
                        confirmDelegate.getOtpOffline();
                    }
                } catch (Exception e) {
                    fragment.dismissDialog();
                    fragment.showDialogError(fragment.getString(R.string.services_unexpected_error));
                    LogUtils.e("BTConfirmDelegate", "Error en el proceso de obtener OTP", e);
                }
            }
        } else {
            LogUtils.d("BTConfirmDelegate", "fallo la creaci\u00f3n de trx, sin transaction Id");
            BalanceTransferConfirmFragment fragment = confirmDelegate.fragment;
            fragment.showDialogError(IxdebexUtils.discoverMessageError(fragment.requireContext(), transferInitResponseDTO));
        }
    }

    @Override
    public void onSuccess(@NonNull TransferAuthorizeResponseDTO response) {
        final BalanceTransferConfirmDelegate confirmDelegate = this.delegate;
        // Order: close the dialog, persist the authorize response, then open the voucher screen.
        confirmDelegate.fragment.dismissDialog();
        IxdebexUtils.saveAuthorizeInfo(confirmDelegate.fragment.requireContext(), response);
        confirmDelegate.fragment.performBalanceTransferVoucher();
    }

    @Override
    public void onFail(AuthenticateResponse authenticateResponse) {
        final BalanceTransferConfirmDelegate confirmDelegate = this.delegate;
        confirmDelegate.fragment.dismissDialog();
        // Every failed authentication is logged with its code. Only code 501 also logs a blocked
        // event and logs the user out; other codes just close the dialog.
        ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_AUTHENTICATE_FAIL, authenticateResponse.getCode());
        if (authenticateResponse.getCode() == 501) {
            ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_AUTHENTICATE_BLOCKED, authenticateResponse.getCode());
            confirmDelegate.fragment.performLogOut();
        }
    }

    @Override
    public void onFail(BaseBTResponse baseBTResponse) {
        final BalanceTransferConfirmDelegate confirmDelegate = this.delegate;
        // Both branches close the dialog and show the error derived from the response; mode only
        // changes the log text.
        switch (this.mode) {
            case 1: {
                LogUtils.d("BTConfirmDelegate", "fallo la creacion de trx");
                confirmDelegate.fragment.dismissDialog();
                BalanceTransferConfirmFragment fragment = confirmDelegate.fragment;
                fragment.showDialogError(IxdebexUtils.discoverMessageError(fragment.requireContext(), baseBTResponse));
                break;
            }
            default: {
                LogUtils.d("BTConfirmDelegate", "fallo la autorizacion de trx");
                confirmDelegate.fragment.dismissDialog();
                BalanceTransferConfirmFragment fragment = confirmDelegate.fragment;
                fragment.showDialogError(IxdebexUtils.discoverMessageError(fragment.requireContext(), baseBTResponse));
                break;
            }
        }
    }

    @Override
    public void onFail(GetOtpResponse getOtpResponse) {
        final BalanceTransferConfirmDelegate confirmDelegate = this.delegate;
        switch (this.mode) {
            // Mode 2 stops the online OTP timer, logs the failure and retries offline, leaving the
            // dialog open.
            case 2:
                ModuleAnalytics.getInstance().logEventTimeStop(EventEnum.EVENT_PROCESS_GET_OTP_ONLINE);
                ModuleAnalytics.getInstance()
                        .logEventWithReason(EventEnum.EVENT_GET_OTP_FAIL_ONLINE, getOtpResponse.getCode());
                LogUtils.d("BTConfirmDelegate", "Fall\u00f3 OTP online, se recurre a la OTP Offline");
                confirmDelegate.getOtpOffline();
                break;
            // Any other mode ends the flow: the failure is logged and the dialog closed, with no
            // error message shown.
            default:
                ModuleAnalytics.getInstance()
                        .logEventWithReason(EventEnum.EVENT_GET_OTP_FAIL_OFFLINE, getOtpResponse.getCode());
                confirmDelegate.fragment.dismissDialog();
                break;
        }
    }

    @Override
    public void onFailNetwork() {
        final BalanceTransferConfirmDelegate confirmDelegate = this.delegate;
        // Both branches close the dialog and show the network error; only the log text differs.
        switch (this.mode) {
            case 1:
                LogUtils.d("BTConfirmDelegate", "fallo la creacion de trx, por problemas de red");
                confirmDelegate.fragment.dismissDialog();
                confirmDelegate.fragment.showNetworkError();
                break;
            default:
                LogUtils.d("BTConfirmDelegate", "fallo la autorizacion de trx, problemas de red");
                confirmDelegate.fragment.dismissDialog();
                confirmDelegate.fragment.showNetworkError();
                break;
        }
    }

    @Override
    public void onSuccess(@NonNull GetOtpResponse getOtpResponse) {
        final BalanceTransferConfirmDelegate confirmDelegate = this.delegate;
        // Either mode forwards the OTP to authorizeTransfer; mode 2 first stops the online OTP
        // timer.
        switch (this.mode) {
            case 2:
                ModuleAnalytics.getInstance().logEventTimeStop(EventEnum.EVENT_PROCESS_GET_OTP_ONLINE);
                BalanceTransferConfirmDelegate.authorizeTransfer(confirmDelegate, getOtpResponse.getOtp());
                break;
            default:
                BalanceTransferConfirmDelegate.authorizeTransfer(confirmDelegate, getOtpResponse.getOtp());
        }

    }
}
