package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.services.dto.RecipientDTO;
import cl.com.ixdebex.ticketrestaurant.delegates.BalanceTransferToDelegate;
import cl.com.ixdebex.ticketrestaurant.delegates.CardListHolder;
import cl.com.ixdebex.ticketrestaurant.delegates.PaymentMethodsHolder;
import cl.com.ixdebex.ticketrestaurant.delegates.SetDefaultCardTask;
import cl.calbemex.mobile.checkout.dto.PaymentMethod;

import java.lang.ref.WeakReference;
import java.util.List;

import views.PaymentMethodsView;

/**
 * Lista de tarjetas o destinatarios. El modo elige la fila y a quien avisa:
 * <ul>
 * <li>0 (CardListHolder): tarjetas del usuario, solo muestra.</li>
 * <li>1 (PaymentMethodsHolder): tarjetas del dialogo de tarjeta por defecto; el switch marca la
 * tarjeta con SetDefaultCardTask.</li>
 * <li>2 (BalanceTransferToDelegate): ultimos destinatarios; tocar uno lo elige como destino.</li>
 * </ul>
 * La lista es la misma que tiene el dueño: al cambiarla, el dueño solo llama a notifyDataSetChanged.
 */
public final class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.RowHolder> {

    public final List<?> items;
    public final Object owner;
    public final int mode;

    public CardsAdapter(Context context, List<?> items, Object owner, int mode) {
        this.items = items;
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        switch (mode) {
            case CardListHolder.ADAPTER_MODE:
                layout = LayoutIds.edenredcard_row;
                break;
            case PaymentMethodsView.ADAPTER_MODE:
                layout = LayoutIds.dialog_cardrow;
                break;
            default:
                layout = LayoutIds.lastest_transfer_row;
        }
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        switch (mode) {
            case CardListHolder.ADAPTER_MODE:
                bindCard(holder.itemView, (PaymentMethod) items.get(position));
                break;
            case PaymentMethodsView.ADAPTER_MODE:
                bindDialogCard(holder.itemView, (PaymentMethod) items.get(position));
                break;
            default:
                bindRecipient(holder.itemView, (RecipientDTO) items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Una tarjeta sin token no esta activada para pagar con el movil.
     */
    private void bindCard(View row, PaymentMethod card) {
        ((TextView) row.findViewById(ViewIds.ixdebexCardRow_cardNumberTv)).setText(card.getLastFourDigits());
        ((ImageView) row.findViewById(ViewIds.ixdebexCardRow_theCardIv)).setImageResource(DrawableIds.card_restaurant);
        CompoundButton defaultSwitch = row.findViewById(ViewIds.ixdebexCardRow_switch);
        defaultSwitch.setChecked(card.isDefault());
        defaultSwitch.setEnabled(false);
        ((TextView) row.findViewById(ViewIds.ixdebexCardView_cardStatusTv)).setText(
                GenericUtils.isBlank(card.getToken()) ? R.string.card_status_inactive : R.string.card_status_active);
    }

    /**
     * El listener se quita antes de fijar el estado, para que reciclar la fila no marque tarjetas.
     */
    private void bindDialogCard(View row, PaymentMethod card) {
        ((TextView) row.findViewById(ViewIds.ixdebexCardDialog_row_cardDigits)).setText(card.getLastFourDigits());
        CompoundButton defaultSwitch = row.findViewById(ViewIds.ixdebexCardDialog_row_switch);
        defaultSwitch.setOnCheckedChangeListener(null);
        defaultSwitch.setChecked(card.isDefault());
        defaultSwitch.setOnCheckedChangeListener((button, checked) -> {
            PaymentMethodsHolder holder = (PaymentMethodsHolder) owner;
            card.setDefault(checked);
            SetDefaultCardTask task = new SetDefaultCardTask();
            task.viewRef = new WeakReference<>(holder.view);
            task.holderRef = new WeakReference<>(holder);
            task.execute(card);
        });
    }

    /**
     * Tocar un destinatario pone su RUT en el campo y lo envia a verificar.
     */
    private void bindRecipient(View row, RecipientDTO recipient) {
        ((TextView) row.findViewById(ViewIds.tvName)).setText(recipient.getName());
        ((TextView) row.findViewById(ViewIds.tvRut)).setText(GenericUtils.formatPrettyRut(recipient.getRut()));
        ((TextView) row.findViewById(ViewIds.tvCardValue)).setText(recipient.getMaskedCardNumber());
        row.setOnClickListener(v -> {
            BalanceTransferToDelegate delegate = (BalanceTransferToDelegate) owner;
            delegate.fragment.getEtRut().setText(recipient.getRut());
            delegate.submit();
        });
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public RowHolder(View itemView) {
            super(itemView);
        }
    }
}
