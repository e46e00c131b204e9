package cl.calbemex.beneficiarios.common.fragments;

import android.os.Bundle;
import android.view.View;

import cl.calbemex.beneficiarios.common.R;

/**
 * Pagina web de comercios del home. Con EXTRA_PERMISSION_FAIL no carga la pagina y muestra que
 * falta el permiso de ubicacion. Con EXTRA_FROM_IXDEBEX_ACTION_BAR_IS_FIRST se abrio desde la
 * barra del home como primera pantalla, sin boton atras propio.
 */
public class HomeWebViewFragment extends IxdebexWebViewFragment {

    public static final String EXTRA_PERMISSION_FAIL = "EXTRA_PERMISSION_FAIL";
    public static final String EXTRA_FROM_IXDEBEX_ACTION_BAR_IS_FIRST = "EXTRA_FROM_IXDEBEX_ACTION_BAR_IS_FIRST";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        if (arguments.getBoolean(EXTRA_FROM_IXDEBEX_ACTION_BAR_IS_FIRST, false)) {
            btnBack.setVisibility(View.GONE);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Sin el permiso de ubicacion no carga la pagina: muestra el mensaje de la falta de permiso.
     */
    @Override
    protected void loadPage(String uri, String token) {
        if (getArguments() == null || !getArguments().getBoolean(EXTRA_PERMISSION_FAIL, false)) {
            super.loadPage(uri, token);
            return;
        }
        tvTitle.setVisibility(View.GONE);
        lyContainerLoading.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        tvMessage.setText(R.string.commerce_permission_fail);
        tvMessage.setVisibility(View.VISIBLE);
    }
}
