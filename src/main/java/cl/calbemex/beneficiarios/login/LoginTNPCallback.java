/*
 * Receives card-login error messages, split by card-number and service failures.
 */
package cl.calbemex.beneficiarios.login;

public interface LoginTNPCallback {

    void onCardNumberError(String message);

    void onServiceError(String message);
}
