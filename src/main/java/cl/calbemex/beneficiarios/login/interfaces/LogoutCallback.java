package cl.calbemex.beneficiarios.login.interfaces;

/**
 * How LoginModule.performApiLogout ended: fail only when the local session could not be cleared.
 */
public interface LogoutCallback {

    void onLogoutSuccess();

    void onLogoutFail();
}
