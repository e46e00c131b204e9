package cl.calbemex.beneficiarios.common.interfaces.views;

import android.content.Context;

import cl.calbemex.beneficiarios.services.dto.AuthorizeTransactionResponseDTO;
import cl.calbemex.beneficiarios.services.dto.BalanceDTO;

/**
 * Vista del paso de monto del pago con codigo de comercio (PCC). La implementa
 * PCCAddAmountFragment y la usan PCCAddAmountDelegate y sus callbacks.
 */
public interface ViewPCCAddAmount {

    Context getContext();

    void showLoading();

    void hideLoading();

    void performLogOut();

    void showDataSelectCommerce(String name, String address, String code);

    void showMessageOnFailNetwork();

    void showMessageOnFailNetworkBalance();

    void showUnexpectedError(String message);

    void showUnexpectedErrorBalance(String message);

    void showBalance(BalanceDTO balanceDTO);

    void goToVoucher(AuthorizeTransactionResponseDTO authorizeTransactionResponseDTO);

    void showErrorAuthorize(String message);

    /**
     * Crea la transaccion con la OTP obtenida del SDK de checkout.
     *
     * @param otp OTP con la que se autoriza la transaccion
     */
    void showOTP(String otp);

    void initEjectUser();
}
