package cl.calbemex.beneficiarios.common.dto;

/**
 * Outcome the login module reports when the login ends without a session.
 */
public class LoginBaseResponse {
}
