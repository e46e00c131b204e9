package cl.calbemex.beneficiarios.services.callbacks;

import cl.calbemex.beneficiarios.services.dto.BaseBTResponse;
import cl.calbemex.beneficiarios.services.dto.TransferAuthorizeResponseDTO;

/**
 * Result of authorizing a started balance transfer with its OTP.
 */
public interface TransferAuthorizeCallback {

    void onSuccess(TransferAuthorizeResponseDTO response);

    void onFail(BaseBTResponse response);

    void onFailNetwork();
}
