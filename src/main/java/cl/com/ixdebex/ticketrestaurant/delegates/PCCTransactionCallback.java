/*
 * Handles the server replies of a merchant-code payment. A created transaction is authorized at
 * once with the OTP this object carries, and a successful authorization hides the loading and
 * opens the voucher. The instance for creation (kind 11) builds a fresh one with kind 12 for
 * authorization, and kind only changes the log text on a network failure. The delegate's isTNP and
 * token, set before use, pick the authorization service call and its credential. Server failures
 * show the response description.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.services.ModuleIxdebexServices;
import cl.calbemex.beneficiarios.services.callbacks.AuthorizeTransactionCallback;
import cl.calbemex.beneficiarios.services.callbacks.CreateTransactionCallback;
import cl.calbemex.beneficiarios.services.dto.AuthorizeTransactionRequestDTO;
import cl.calbemex.beneficiarios.services.dto.AuthorizeTransactionResponseDTO;
import cl.calbemex.beneficiarios.services.dto.CreateTransactionResponseDTO;

/**
 * Callbacks del pago con codigo de comercio: la transaccion creada se autoriza con la OTP que lleva
 * este objeto, y la autorizacion lleva al comprobante. kind 11 atiende la creacion y 12 la
 * autorizacion.
 */
public final class PCCTransactionCallback implements CreateTransactionCallback, AuthorizeTransactionCallback {

    public final PCCAddAmountDelegate delegate;
    /**
     * OTP obtained before creation; it is passed on to the authorization callback so both steps
     * share the same value.
     */
    public final String otp;
    /**
     * 11 for creation, 12 for authorization; read only in onFailNetwork to choose the log message.
     */
    public final int kind;

    public PCCTransactionCallback(PCCAddAmountDelegate delegate, String otp, int kind) {
        this.delegate = delegate;
        this.otp = otp;
        this.kind = kind;
    }

    /**
     * Transaccion creada: se autoriza con su id y la OTP, por el mismo camino (TNP o no) que la
     * creo.
     */
    @Override
    public void onSuccess(CreateTransactionResponseDTO createTransactionResponseDTO) {
        AuthorizeTransactionRequestDTO request = new AuthorizeTransactionRequestDTO();
        request.setTransactionId(createTransactionResponseDTO.getTransactionId());
        request.setOtp(otp);
        // A separate instance with kind 12, so a network failure during authorization is logged as
        // an authorization failure.
        PCCTransactionCallback callback = new PCCTransactionCallback(delegate, otp, 12);
        if (delegate.isTNP) {
            ModuleIxdebexServices.getInstance().performAuthorizeTransactionTNP(delegate.token, request, callback);
        } else {
            ModuleIxdebexServices.getInstance().performAuthorizeTransaction(delegate.token, request, callback);
        }
    }

    @Override
    public void onFail(CreateTransactionResponseDTO createTransactionResponseDTO) {
        LogUtils.d("PCCAddAmountDelegate", "fallo la creacion de trx");
        delegate.view.showUnexpectedError(createTransactionResponseDTO.getDescription());
    }

    @Override
    public void onSuccess(AuthorizeTransactionResponseDTO authorizeTransactionResponseDTO) {
        // Loading is hidden before leaving for the voucher screen with the authorization response.
        delegate.view.hideLoading();
        delegate.view.goToVoucher(authorizeTransactionResponseDTO);
    }

    @Override
    public void onFail(AuthorizeTransactionResponseDTO authorizeTransactionResponseDTO) {
        LogUtils.d("PCCAddAmountDelegate", "fallo la autorizacion de trx");
        delegate.view.showErrorAuthorize(authorizeTransactionResponseDTO.getDescription());
    }

    @Override
    public void onFailNetwork() {
        // Kind 11 logs a creation failure; any other value, such as 12, logs an authorization
        // failure.
        LogUtils.d("PCCAddAmountDelegate", kind == 11 ? "fallo la creacion de trx, por problemas de red"
                : "fallo la autorizacion de trx, problemas de red");
        delegate.view.showMessageOnFailNetwork();
    }
}
