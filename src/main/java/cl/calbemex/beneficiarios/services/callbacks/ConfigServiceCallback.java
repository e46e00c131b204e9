package cl.calbemex.beneficiarios.services.callbacks;

import cl.calbemex.beneficiarios.services.dto.ConfigResponseDTO;

import java.util.List;

/**
 * Result of the config list call. Any failure, network included, is onConfigFail.
 */
public interface ConfigServiceCallback {

    void onConfigSuccess(List<ConfigResponseDTO> list);

    void onConfigFail();
}
