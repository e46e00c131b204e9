package cl.calbemex.beneficiarios.services.callbacks;

import cl.calbemex.beneficiarios.services.dto.BranchResponseDTO;

/**
 * Result of a commerce branch search, by name or by code.
 */
public interface SearchCommerceCallback {

    void onSuccess(BranchResponseDTO response);

    void onFail(BranchResponseDTO response);

    void onFailNetwork();
}
