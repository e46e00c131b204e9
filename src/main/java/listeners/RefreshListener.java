package listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cl.com.ixdebex.ticketrestaurant.delegates.CardListHolder;

/**
 * Deslizar para refrescar; el modo indica que lista se vuelve a pedir.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final Object owner;
    public final int mode;

    private static final int CARD_LIST = 2;

    public RefreshListener(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    /**
     * Modo 2: vuelve a pedir las tarjetas de la lista de medios de pago.
     */
    @Override
    public void onRefresh() {
        switch (mode) {
            case CARD_LIST:
            default:
                ((CardListHolder) owner).fetchCards();
                break;
        }
    }
}
