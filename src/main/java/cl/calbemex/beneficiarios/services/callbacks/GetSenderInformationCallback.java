package cl.calbemex.beneficiarios.services.callbacks;

import cl.calbemex.beneficiarios.services.dto.BaseBTResponse;
import cl.calbemex.beneficiarios.services.dto.GetSenderInfoResponseDTO;

/**
 * Result of the transfer sender call (limits and whether the card may transfer).
 */
public interface GetSenderInformationCallback {

    void onSuccess(GetSenderInfoResponseDTO response);

    void onFail(BaseBTResponse response);

    void onFailNetwork();
}
