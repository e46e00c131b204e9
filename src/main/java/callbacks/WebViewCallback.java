package callbacks;

import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;

/**
 * Pagina web del menu: con el token vigente abre el webview con la url, el titulo y el valor de
 * cabecera recibidos.
 */
public final class WebViewCallback extends HomeRefreshCallback {

    public final String url;
    public final String title;
    public final String params;

    public WebViewCallback(HomeActivity activity, String url, String title, String params) {
        super(activity);
        this.url = url;
        this.title = title;
        this.params = params;
    }

    @Override
    public void doContinue() {
        activity.delegate.openWebView(url, title, params);
    }
}
