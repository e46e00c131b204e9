/*
 * Outcome of ModuleIxdebexServices.getRecipientInformation on the main thread; onFail gets the
 * error body as BaseBTResponse, empty when none was sent.
 */
package cl.calbemex.beneficiarios.services.callbacks;

import cl.calbemex.beneficiarios.services.dto.BaseBTResponse;
import cl.calbemex.beneficiarios.services.dto.GetRecipientInfoResponseDTO;

/**
 * Result of the transfer recipient lookup.
 */
public interface GetRecipientInformationCallback {

    void onSuccess(GetRecipientInfoResponseDTO response);

    void onFail(BaseBTResponse response);

    void onFailNetwork();
}
