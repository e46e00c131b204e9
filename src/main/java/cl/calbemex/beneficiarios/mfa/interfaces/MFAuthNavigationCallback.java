package cl.calbemex.beneficiarios.mfa.interfaces;

/**
 * What the second-factor screen asks its host activity to do.
 */
public interface MFAuthNavigationCallback {

    void notifyFinishOperation(boolean result);

    /**
     * The server refused the session (HTTP 412); the message explains why.
     */
    void onMFAuthSessionExpired(String message);
}
