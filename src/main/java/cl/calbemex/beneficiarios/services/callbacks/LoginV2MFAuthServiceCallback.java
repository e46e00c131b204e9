package cl.calbemex.beneficiarios.services.callbacks;

import cl.calbemex.beneficiarios.services.dto.LoginV2MFAuthResponseDTO;

/**
 * Result of the RUT login that sends the second-factor code.
 */
public interface LoginV2MFAuthServiceCallback {

    void success(LoginV2MFAuthResponseDTO response);

    void fail();

    void onFailNetwork();
}
