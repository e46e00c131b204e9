package cl.calbemex.beneficiarios.services.callbacks;

import cl.calbemex.beneficiarios.services.dto.ValidateOTPResponseDTO;

/**
 * Result of validating a second-factor code; onFail as in RequestAuthenticationCallback.
 */
public interface AuthenticationCallback {

    void onSuccess(ValidateOTPResponseDTO response);

    void onFail(int code, String message);

    void onNetworkFail();
}
