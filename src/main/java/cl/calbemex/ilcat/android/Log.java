package cl.calbemex.ilcat.android;

/**
 * Registro del módulo ILCAT sobre el log de Android.
 */
class Log {

    private Log() {}

    static void ELog(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    static void ELog(String tag, String message, Throwable error) {
        android.util.Log.e(tag, message, error);
    }

    static void ILog(String tag, String message) {
        android.util.Log.i(tag, message);
    }
}
