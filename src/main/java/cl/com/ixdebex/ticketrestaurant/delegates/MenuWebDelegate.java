package cl.com.ixdebex.ticketrestaurant.delegates;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import cl.calbemex.android.securestorage.SecureStorage;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.services.dto.ConfigResponseDTO;
import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.com.ixdebex.ticketrestaurant.fragments.MenuFragment;
import presenters.BasePresenter;

/**
 * Acciones del menu que abren paginas web de la configuracion remota y el regreso al splash al
 * cerrar sesion.
 */
public final class MenuWebDelegate {

    public MenuFragment menuFragment;

    /**
     * Entradas de la configuracion remota guardada en "urls".
     */
    public List<ConfigResponseDTO> menuItems;

    /**
     * Abre la pagina de una entrada del menu. Las paginas publicas (preguntas frecuentes,
     * terminos, contacto TNP) se abren directo y sin token; las del usuario pasan por la
     * verificacion de sesion y llevan el token de login. Sin entrada configurada no hace nada.
     *
     * @param config   entrada de la configuracion con la url y el titulo
     * @param isPublic si la pagina no necesita la sesion del usuario
     */
    public final void openWebView(ConfigResponseDTO config, boolean isPublic) {
        FragmentActivity activity = menuFragment.getActivity();
        if (config == null || activity == null) {
            LogUtils.d("Menu", "Opcion de menu sin url configurada");
            return;
        }
        if (isPublic) {
            ((HomeActivity) activity).delegate.openWebView(config.getValue(), config.getLabel(), null);
        } else {
            String token = SecureStorage.getInstance(activity, "ixdebexPreferences")
                    .getValueSecureStorage(activity, "loginToken");
            menuFragment.getHomeMenuCallback().performWebView(config.getValue(), config.getLabel(), token);
        }
    }

    /**
     * Vuelve al splash como redireccion, limpiando la tarea, despues del logout desde el menu.
     */
    public static void redirectToSplash(MenuWebDelegate delegate) {
        BasePresenter.finishLogout(delegate.menuFragment.getActivity());
    }
}
