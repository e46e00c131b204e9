package cl.calbemex.ilcat.android.rest.response;

/**
 * Códigos de las respuestas que arma el propio cliente ILCAT.
 */
public enum ResponseCode {
    GENERAL_ERROR
}
