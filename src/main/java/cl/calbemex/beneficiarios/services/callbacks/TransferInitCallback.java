/*
 * Outcome of ModuleIxdebexServices.transferInit on the main thread; onFail always gets a
 * BaseBTResponse, empty when the server sent no body.
 */
package cl.calbemex.beneficiarios.services.callbacks;

import cl.calbemex.beneficiarios.services.dto.BaseBTResponse;
import cl.calbemex.beneficiarios.services.dto.TransferInitResponseDTO;

/**
 * Result of starting a balance transfer.
 */
public interface TransferInitCallback {

    void onSuccess(TransferInitResponseDTO response);

    void onFail(BaseBTResponse response);

    void onFailNetwork();
}
