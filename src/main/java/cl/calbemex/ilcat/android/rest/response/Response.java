package cl.calbemex.ilcat.android.rest.response;

/**
 * Cuerpo JSON de una respuesta de error armada por el cliente ILCAT:
 * {"responseCode":"GENERAL_ERROR","description":"..."}.
 */
public class Response {

    private ResponseCode responseCode;
    private String description;

    public ResponseCode getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(ResponseCode responseCode) {
        this.responseCode = responseCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
