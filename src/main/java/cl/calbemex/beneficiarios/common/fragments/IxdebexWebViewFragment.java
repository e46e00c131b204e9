/*
 * Inflates a WebView screen whose loading overlay follows the page's start and finish callbacks.
 * onViewCreated then reads the arguments, sets the title and passes the address and token to the
 * overridable loadPage. The views are protected fields assigned in onCreateView, so subclasses
 * such as HomeWebViewFragment may use them from onViewCreated on. A subclass may also replace
 * loadPage to show tvMessage instead of the page.
 */
package cl.calbemex.beneficiarios.common.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Muestra una pagina web dentro de la app. Argumentos: EXTRA_URI (direccion), EXTRA_TITLE
 * (titulo, opcional) y HEADER_TOKEN_VALUES (token de la sesion, opcional, que se envia como
 * cabecera Authorization). Atras navega dentro de la pagina y, al inicio, vuelve a la pantalla
 * anterior de la activity.
 */
public class IxdebexWebViewFragment extends Fragment {

    public static final String TAG = IxdebexWebViewFragment.class.getSimpleName();

    public static final String EXTRA_URI = "EXTRA_URI";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String HEADER_TOKEN_VALUES = "HEADER_TOKEN_VALUES";

    protected WebView webView;
    protected View lyContainerLoading;
    protected TextView tvTitle;
    protected TextView tvMessage;
    protected Button btnBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtils.d(TAG, "onCreateView() ...");

        View root = inflater.inflate(R.layout.fragment_webview, container, false);
        tvTitle = root.findViewById(R.id.tvWebViewTitle);
        tvMessage = root.findViewById(R.id.tvWebViewMessage);
        lyContainerLoading = root.findViewById(R.id.lyContainerLoading);
        btnBack = root.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> onBackClicked());

        webView = root.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a client set, links followed in the page load inside this WebView, and each
        // navigation shows the overlay until its page finishes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                lyContainerLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                lyContainerLoading.setVisibility(View.GONE);
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d(TAG, "onViewCreated() ...");

        // Missing arguments become an empty Bundle, so an absent title, address or token reads as
        // null instead of throwing.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        String title = arguments.getString(EXTRA_TITLE);
        tvTitle.setText(title);
        // A null or empty title hides tvTitle rather than leaving an empty line.
        tvTitle.setVisibility(GenericUtils.isNullOrEmpty(title) ? View.GONE : View.VISIBLE);

        loadPage(arguments.getString(EXTRA_URI), arguments.getString(HEADER_TOKEN_VALUES));
    }

    /**
     * Carga la direccion; con token, lo agrega como cabecera Authorization.
     */
    protected void loadPage(String uri, String token) {
        LogUtils.d(TAG, "loadPage : " + uri);
        // Undoes what a subclass's loadPage may have shown: the message is hidden and the WebView
        // is shown again.
        tvMessage.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        Map<String, String> headers = new HashMap<>();
        // Example: token abc123 adds Authorization: Bearer abc123, while a null or empty token
        // sends no extra header.
        if (!GenericUtils.isNullOrEmpty(token)) {
            headers.put("Authorization", "Bearer " + token);
        }
        webView.loadUrl(uri, headers);
    }

    private void onBackClicked() {
        // History inside the page is used up first; only on its first page does the press go to
        // the activity's back handling.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            requireActivity().onBackPressed();
        }
    }
}
