/*
 * Handles the continue button of the PIN-change success scene, which ChangePinCallback sets with
 * mode 0. Mode 0 sends the user back to the menu through the fragment's HomeMenuCallback, and any
 * other mode logs out.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import android.view.View;

/**
 * Listener que redirige al menu o cierra la sesion segun el modo
 */
public final class HomeMenuClickListener implements View.OnClickListener {

    public final int mode;
    public final ChangePassSceneHolder holder;

    public HomeMenuClickListener(ChangePassSceneHolder holder, int mode){
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {

            case REDIRECT_TO_MENU:
                //redirigir al menu
                holder.fragment.getHomeMenuCallback().redirectToMenu();
                break;
            default:
                holder.fragment.getHomeMenuCallback().performLogOut();
                break;
        }
    }

    private static final int REDIRECT_TO_MENU = 0;
}
