/*
 * Balance-transfer answer listing recent recipients, adding that list to the description inherited
 * from BaseBTResponse.
 */
package cl.calbemex.beneficiarios.services.dto;

import java.util.List;

/**
 * {"lastRecipients": [{RecipientDTO}, ...], ...BaseBTResponse}
 */
public class GetLastRecipientsResponseDTO extends BaseBTResponse {

    private List<RecipientDTO> lastRecipients;

    public List<RecipientDTO> getLastRecipients() {
        return lastRecipients;
    }
}
