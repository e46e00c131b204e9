package cl.calbemex.beneficiarios.services.callbacks;

import cl.calbemex.beneficiarios.services.dto.CreateTransactionResponseDTO;

/**
 * Result of creating a commerce-code payment. A failure carries the error body (never null).
 */
public interface CreateTransactionCallback {

    void onSuccess(CreateTransactionResponseDTO response);

    void onFail(CreateTransactionResponseDTO response);

    void onFailNetwork();
}
