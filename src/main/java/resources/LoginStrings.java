package resources;

import cl.calbemex.beneficiarios.R;

/**
 * These are aliases of the R.string ids of the login error messages, not the text. The string
 * itself is read from resources for the current locale when resolved.
 */
public abstract class LoginStrings {
    public static int login_fail = R.string.login_fail;
    public static int login_fail_security = R.string.login_fail_security;
    public static int login_fail_invalid_response = R.string.login_fail_invalid_response;
    public static int login_fail_security_crypto = R.string.login_fail_security_crypto;
    public static int login_tnp_fail_no_success = R.string.login_tnp_fail_no_success;
}
