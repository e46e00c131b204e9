package cl.calbemex.beneficiarios.services.callbacks;

import cl.calbemex.beneficiarios.services.dto.AuthorizeTransactionResponseDTO;

/**
 * Result of authorizing a commerce-code payment with its OTP; failures as in
 * CreateTransactionCallback.
 */
public interface AuthorizeTransactionCallback {

    void onSuccess(AuthorizeTransactionResponseDTO response);

    void onFail(AuthorizeTransactionResponseDTO response);

    void onFailNetwork();
}
