package views;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import adapters.CardsAdapter;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import cl.calbemex.mobile.checkout.dto.PaymentMethod;
import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.com.ixdebex.ticketrestaurant.delegates.DefaultCardClickListener;
import cl.com.ixdebex.ticketrestaurant.delegates.PaymentCallback;
import cl.com.ixdebex.ticketrestaurant.delegates.PaymentMethodsHolder;

/**
 * Dialogo para elegir la tarjeta por defecto cuando el usuario tiene tarjetas y ninguna esta
 * marcada. Cada fila marca su tarjeta (SetDefaultCardTask) y el boton la guarda en el servidor;
 * luego el pago sigue con ella.
 */
public class PaymentMethodsView extends Dialog {

    /**
     * Modo del adapter para las filas de este dialogo.
     */
    public static final int ADAPTER_MODE = 1;

    public final HomeActivity activity;

    /**
     * Tarjetas a elegir; se asigna antes de show().
     */
    public List<PaymentMethod> paymentMethods;

    /**
     * El pago que espera la eleccion; sigue cuando la tarjeta queda por defecto.
     */
    public PaymentCallback target;

    public View content;
    public View progress;
    public Button defaultButton;

    public PaymentMethodsView(HomeActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.dialog_setdefaultcard);
        setCancelable(false);

        PaymentMethodsHolder holder = new PaymentMethodsHolder();
        holder.view = this;

        RecyclerView cardList = findViewById(ViewIds.ixdebexCardDialog_rv);
        cardList.setLayoutManager(new LinearLayoutManager(activity));
        holder.adapter = new CardsAdapter(activity, paymentMethods, holder, ADAPTER_MODE);
        cardList.setAdapter(holder.adapter);

        content = cardList;
        progress = findViewById(ViewIds.ixdebexCardDialog_loader);
        progress.setVisibility(View.GONE);
        findViewById(ViewIds.ixdebexCardDialog_error).setVisibility(View.GONE);

        // Se habilita cuando una fila queda marcada como defecto.
        defaultButton = findViewById(ViewIds.ixdebexCardDialog_button);
        defaultButton.setEnabled(false);
        defaultButton.setOnClickListener(new DefaultCardClickListener(holder, 0));
        findViewById(ViewIds.ixdebexCardDialog_close).setOnClickListener(new DefaultCardClickListener(holder, 1));
    }
}
