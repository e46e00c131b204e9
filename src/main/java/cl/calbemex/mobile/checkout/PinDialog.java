/*
 * Shows a modal numeric password prompt and passes the entered PIN, or null on Cancel, to a
 * listener on the main thread. ask always posts to the main looper, so show runs later even when
 * ask is called from the UI thread. A short entry reopens a fresh dialog with an error title until
 * a full-length PIN or Cancel arrives.
 */
package cl.calbemex.mobile.checkout;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

/**
 * Diálogo que pide la clave de pago móvil (4 dígitos, oculta). Se muestra en el hilo principal.
 */
final class PinDialog {

    static final int PIN_LENGTH = 4;

    /** Recibe la clave ingresada, o null si el usuario canceló. */
    interface PinListener {
        void onPin(String pin);
    }

    private PinDialog() {}

    static void ask(final Context context, final String title, final PinListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> show(context, title, listener));
    }

    private static void show(final Context context, final String title, final PinListener listener) {
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Caps typing at PIN_LENGTH; a shorter entry is still possible, which is why accept checks
        // the length.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton("Aceptar", (dialog, which) -> {
                    String pin = input.getText().toString();
                    if (pin.length() == PIN_LENGTH) {
                        listener.onPin(pin);
                    } else {
                        // The clicked dialog closes by itself, so a new one replaces it, and the
                        // listener is not called for the short entry.
                        show(context, "La clave debe tener " + PIN_LENGTH + " d\u00edgitos", listener);
                    }
                })
                .setNegativeButton("Cancelar", (dialog, which) -> listener.onPin(null))
                .show();
    }
}
