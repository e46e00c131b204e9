/*
 * Outcome of ModuleIxdebexServices.getLastRecipients on the main thread; a failure carries the
 * error body as BaseBTResponse, an empty one when absent.
 */
package cl.calbemex.beneficiarios.services.callbacks;

import cl.calbemex.beneficiarios.services.dto.BaseBTResponse;
import cl.calbemex.beneficiarios.services.dto.GetLastRecipientsResponseDTO;

/**
 * Result of the last transfer recipients call.
 */
public interface GetLastRecipientsCallback {

    void onSuccess(GetLastRecipientsResponseDTO response);

    void onFail(BaseBTResponse response);

    void onFailNetwork();
}
