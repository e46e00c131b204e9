package cl.calbemex.beneficiarios.login.interfaces;

import cl.calbemex.beneficiarios.common.dto.LoginBaseResponse;

/**
 * How a login started with LoginModule.performLogin ended.
 */
public interface LoginCallback {

    void onLoginSuccess();

    void onLoginCancel(LoginBaseResponse response);
}
