package cl.calbemex.beneficiarios.services.callbacks;

import cl.calbemex.beneficiarios.services.dto.BalanceResponseDTO;

/**
 * Result of a balance call. A failure carries the error body (never null).
 */
public interface GetBalanceCallback {

    void onSuccess(BalanceResponseDTO response);

    void onFail(BalanceResponseDTO response);

    void onFailNetwork();
}
