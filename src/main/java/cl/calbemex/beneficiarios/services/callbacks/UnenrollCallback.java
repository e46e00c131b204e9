package cl.calbemex.beneficiarios.services.callbacks;

/**
 * Result of removing the user's other enrolled devices.
 */
public interface UnenrollCallback {

    void onSuccess();

    void onFail();

    void onFailNetwork();
}
