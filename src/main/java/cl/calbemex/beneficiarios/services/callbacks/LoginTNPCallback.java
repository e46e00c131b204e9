package cl.calbemex.beneficiarios.services.callbacks;

import cl.calbemex.beneficiarios.services.dto.LoginTNPDTO;
import cl.calbemex.beneficiarios.services.dto.LoginTNPResponseDTO;

/**
 * Result of the card login and of the card token refresh. Success carries the response's
 * result; a failure carries the error body (an empty one when there is none), or the answer
 * itself when it has no result (null when a 2xx answer had no body).
 */
public interface LoginTNPCallback {

    void onSuccess(LoginTNPDTO success);

    void onFail(LoginTNPResponseDTO response);

    void onFailNetwork();
}
