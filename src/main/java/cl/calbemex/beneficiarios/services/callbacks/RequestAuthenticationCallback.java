package cl.calbemex.beneficiarios.services.callbacks;

import cl.calbemex.beneficiarios.services.dto.RequestOTPResponseDTO;

/**
 * Result of asking for a new second-factor code. onFail gets the HTTP status (0 when no answer
 * was parsed) and the server's description or the error text.
 */
public interface RequestAuthenticationCallback {

    void onSuccess(RequestOTPResponseDTO response);

    void onFail(int code, String message);

    void onNetworkFail();
}
