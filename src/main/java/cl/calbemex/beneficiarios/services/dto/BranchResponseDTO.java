/*
 * Answer listing commerce branches: a description plus the result list of Branch entries, both
 * read-only.
 */
package cl.calbemex.beneficiarios.services.dto;

import java.util.List;

/**
 * {"responseCode": "OK", "description": "...", "result": [{Branch}, ...]}
 */
public class BranchResponseDTO {

    private String description;
    /**
     * Left null when the body carries no result.
     */
    private List<Branch> result;

    public String getDescription() {
        return description;
    }

    public List<Branch> getResult() {
        return result;
    }
}
