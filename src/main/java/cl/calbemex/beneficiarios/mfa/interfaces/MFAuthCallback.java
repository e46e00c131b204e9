package cl.calbemex.beneficiarios.mfa.interfaces;

/**
 * How a second-factor flow (or its logout) ended.
 */
public interface MFAuthCallback {

    void onAuthSuccess();

    void onAuthError();

    void onAuthCanceled();
}
