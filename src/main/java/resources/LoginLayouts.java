package resources;

import cl.calbemex.beneficiarios.R;

/**
 * These are aliases of R.layout ids used by the login module. Renaming or deleting a layout file
 * breaks its line here at compile time.
 */
public abstract class LoginLayouts {
    public static int activity_login = R.layout.activity_login;
}
