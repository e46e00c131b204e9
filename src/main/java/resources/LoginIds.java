package resources;

import cl.calbemex.beneficiarios.R;

/**
 * These are aliases of the R.id values the login screens look up. The fields are not final, so
 * they can't be switch case labels.
 */
public abstract class LoginIds {
    /**
     * The FrameLayout of activity_login that the login fragments are placed into.
     */
    public static int login_viewHolder = R.id.login_viewHolder;
}
