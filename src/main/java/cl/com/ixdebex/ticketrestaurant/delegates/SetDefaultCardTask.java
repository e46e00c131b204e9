package cl.com.ixdebex.ticketrestaurant.delegates;

import android.os.AsyncTask;
import android.view.View;

import cl.calbemex.mobile.checkout.dto.PaymentMethod;
import views.PaymentMethodsView;

import java.lang.ref.WeakReference;

/**
 * Before execute, viewRef must hold a PaymentMethodsView and holderRef a PaymentMethodsHolder. If
 * either reference has been cleared, the next get() call fails.
 */
public final class SetDefaultCardTask
        extends   AsyncTask<PaymentMethod,       Void,   Void>
{
    public WeakReference viewRef;
    public WeakReference holderRef;
    public boolean defaultEnabled;
    /**
     * Marca como defecto la tarjeta recibida y desmarca las demas.
     * @param params tarjeta a marcar en la primera posicion
     * @return null
     */
    @Override
    public final Void doInBackground(PaymentMethod[] params)
    {
        // Only the first argument is used.
        PaymentMethod newDefaultCard = params[0];

        // Changes the view's own list off the UI thread. The matching card takes the new card's
        // flag, which may be false, and every other card is cleared, so at most one card stays
        // default.
        for (PaymentMethod card : ((PaymentMethodsView)viewRef.get()).paymentMethods) {
            // Cards are matched by token; a card with a null token throws here.
            if(card.getToken().equals(newDefaultCard.getToken())) {
                card.setDefault(newDefaultCard.isDefault());
                // Stays false when no token matches.
                defaultEnabled = card.isDefault();
            } else {
                card.setDefault(false);
            }
        }

        return null;
    }

    /**
     * Actualiza la lista y oculta el progreso en el UI thread.
     * @param result Resultado
     *
     */
    @Override
    public final void onPostExecute(Void result)
    {
        // Runs on the UI thread. The default button is enabled only if the matched card ended up
        // default.
        super.onPostExecute(result);
        ((PaymentMethodsHolder)holderRef.get()).adapter.notifyDataSetChanged();
        ((PaymentMethodsView)viewRef.get()).defaultButton.setEnabled(this.defaultEnabled);
        ((PaymentMethodsView)viewRef.get()).progress.setVisibility(View.GONE);
        ((PaymentMethodsView)viewRef.get()).content.setVisibility(View.VISIBLE);
    }

    /**
     * Muestra el progreso antes de actualizar.
     */
    @Override
    public final void onPreExecute()
    {
        // Progress shows and content hides on the UI thread before the background loop starts.
        super.onPreExecute();
        ((PaymentMethodsView)viewRef.get()).progress.setVisibility(View.VISIBLE);
        ((PaymentMethodsView)viewRef.get()).content.setVisibility(View.INVISIBLE);

    }

}
