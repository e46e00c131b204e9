package cl.calbemex.beneficiarios.services.callbacks;

/**
 * Result of closing the session on the server.
 */
public interface LogoutServiceCallback {

    void onSuccess();

    void onFail();

    void onFailNetwork();
}
