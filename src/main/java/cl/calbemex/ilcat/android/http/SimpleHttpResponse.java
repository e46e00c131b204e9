package cl.calbemex.ilcat.android.http;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatusCode;
import org.springframework.http.client.ClientHttpResponse;

import java.io.IOException;
import java.io.InputStream;

/**
 * Respuesta HTTP ya recibida (estado, texto, cuerpo y cabeceras) que el interceptor de ILCAT
 * entrega a la RestTemplate en lugar de la respuesta de la conexión.
 */
public class SimpleHttpResponse implements ClientHttpResponse {

    private final int status;
    private final String statusText;
    private final InputStream body;
    private final HttpHeaders headers;

    public SimpleHttpResponse(int status, String statusText, InputStream body, HttpHeaders headers) {
        this.status = status;
        this.statusText = statusText;
        this.body = body;
        this.headers = headers;
    }

    @Override
    public HttpStatusCode getStatusCode() {
        return HttpStatusCode.valueOf(status);
    }

    @Override
    public String getStatusText() {
        return statusText;
    }

    @Override
    public InputStream getBody() {
        return body;
    }

    @Override
    public HttpHeaders getHeaders() {
        return headers;
    }

    @Override
    public void close() {
        try {
            body.close();
        } catch (IOException ignored) {
            // un cuerpo en memoria no falla al cerrarse
        }
    }
}
