package cl.calbemex.beneficiarios.services.callbacks;

/**
 * Result of checking a card session token: onSuccess while it is valid, onFail once the server
 * refuses it.
 */
public interface GetSessionServiceCallback {

    void onSuccess();

    void onFail();

    void onFailNetwork();
}
