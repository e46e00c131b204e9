/*
 * Routes taps on home buttons by the mode passed in: mode 0 starts a payment, mode 1 opens the
 * commerce-code flow, and any other mode behaves like mode 0. When the owning HomeDelegate has
 * isTnp set, neither action runs here directly. Instead a session check is made through
 * IxdebexUtils.checkSessionTNP, and the callback object built from the owner carries the action
 * on.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import android.view.View;

import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.com.ixdebex.ticketrestaurant.payments.PaymentMethodsHelper;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;

/**
 * Clicks del home; el modo indica la accion.
 */
public final class BalanceClickListener implements View.OnClickListener {

    public BalanceClickListener(HomeDelegate delegate, int mode) {
        this.mode = mode;
        this.owner = delegate;
    }

    public final int mode;
    public final HomeDelegate owner;

    private static final int PAY = 0;
    private static final int COMMERCE_CODE = 1;

    @Override
    public final void onClick(View v) {
        switch(mode) {
            case PAY:
                if (owner.isTnp) {
                    SessionExpiryCallback handler = new SessionExpiryCallback(owner);
                    IxdebexUtils.checkSessionTNP(owner.activity, handler);
                } else {
                    owner.startPayment();
                }

                break;

            case COMMERCE_CODE:
                final HomeActivity activity = owner.activity;
                if (owner.isTnp) {
                    CommerceCodeSessionCallback callback = new CommerceCodeSessionCallback(owner);
                    IxdebexUtils.checkSessionTNP(activity, callback);

                } else {
                    // Outside the isTnp path, the commerce-code tap is logged and the action bar
                    // is disabled before payment methods are fetched. PaymentCallback receives the
                    // owner and the true flag and handles the result, so the bar stays disabled
                    // until something else enables it again.
                    ModuleAnalytics.getInstance().logEvent(EventEnum.EVENT_MENU_BAR_HOME_BUTTON_COMMERCE_CODE);

                    activity.getIxdebexActionBar().setEnabled(false);
                    PaymentMethodsHelper
                            .fetchPaymentMethods(activity, new PaymentCallback(owner, true));
                }
                break;

            default:
                if (owner.isTnp) {
                    SessionExpiryCallback handler = new SessionExpiryCallback(owner);
                    IxdebexUtils.checkSessionTNP(owner.activity, handler);
                } else {
                    owner.startPayment();
                }

                break;
        }
    }
}
