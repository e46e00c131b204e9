/*
 * Loads the user's payment methods for the home screen and chooses what to show from them.
 * fetchPaymentMethods shows a loading dialog. With internet, it asks the AuthenticationManager for
 * the methods through a PaymentFetchCallback that holds the dialog, the target and an empty list.
 * Without internet, it reads the cached JSON stored under "keycards" in secure storage and hands
 * it to handlePaymentMethods. handlePaymentMethods caches a non-empty list again and stores the
 * default tokenized card in preferences. It then shows a no-card dialog or a card picker, opens
 * the commerce selector, or starts authentication. Every branch casts the target to
 * PaymentCallback.
 */
package cl.com.ixdebex.ticketrestaurant.payments;

import android.content.Context;
import android.graphics.drawable.Drawable;

import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.com.ixdebex.ticketrestaurant.delegates.AuthLogoutCallbacks;
import cl.com.ixdebex.ticketrestaurant.delegates.HomeDelegate;
import cl.com.ixdebex.ticketrestaurant.delegates.PaymentCallback;
import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.securestorage.SecureStorage;
import cl.calbemex.android.utils.AndroidUtils;
import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.common.fragments.PCCSelectCommerceFragment;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.common.widgets.IxdebexDialog;
import cl.calbemex.mobile.checkout.dto.PaymentMethod;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import androidx.appcompat.app.AlertDialog;

import androidx.core.content.ContextCompat;

import auth.AuthenticationManager;

import views.PaymentMethodsView;

import java.util.ArrayList;
import java.util.List;

import callbacks.PaymentFetchCallback;

/**
 * Holds only static methods and is never instantiated.
 */
public abstract class PaymentMethodsHelper {

    public static void fetchPaymentMethods(final HomeActivity activity, final PaymentCallback target) {

        // This method never adds to this list itself; if requestPaymentMethods throws, the list
        // goes to handlePaymentMethods and, if still empty, leads to the no-associated-card
        // dialog.
        final List<PaymentMethod> paymentMethods = new ArrayList<>();

        final AlertDialog loadingDialog = IxdebexUtils.createDialog(activity);
        loadingDialog.show();

        if (AndroidUtils.checkInternet(activity)) {
            try {
                AuthenticationManager.getInstance(activity).requestPaymentMethods(new PaymentFetchCallback(loadingDialog, activity, target, paymentMethods));
            } catch (Exception e) {
                ModuleAnalytics.getInstance()
                        .onError(EventEnum.CRASH_GET_PAYMENT_METHODS, e.getMessage(), e);
                // On the error path the dialog is dismissed before handling; on the offline path
                // it is dismissed after handling.
                loadingDialog.dismiss();
                handlePaymentMethods(paymentMethods, activity, target);
            }
        } else {
            final List<PaymentMethod> loadCachedMethods = loadCachedPaymentMethods(activity);
            handlePaymentMethods(loadCachedMethods, activity, target);
            loadingDialog.dismiss();
        }
    }

    public static List<PaymentMethod> loadCachedPaymentMethods(Context context) {
        List<PaymentMethod> paymentMethods;
        try {
            Gson gson = new Gson();
            String storageContent = SecureStorage.getInstance(context, "ixdebexPreferences").getValueSecureStorage(context, "keycards");
            // When nothing is stored, Gson returns null for a null or empty string.
            // handlePaymentMethods then treats null like an empty list and shows the
            // no-associated-card dialog.
            paymentMethods = gson.fromJson(storageContent, new TypeToken<ArrayList<PaymentMethod>>() {
            }.getType());
        } catch (Exception ce) {
            LogUtils.e("PaymentMethods", "Error trying to load Cards: " + ce.getMessage());
            ModuleAnalytics.getInstance().onError(EventEnum.CRASH_GET_PAYMENT_METHODS, ce.getMessage(), ce);
            // Any read or parse failure yields an empty list, so this method does not throw to its
            // caller.
            paymentMethods = new ArrayList<>();
        }
        return paymentMethods;
    }

    public static void handlePaymentMethods(final List<PaymentMethod> paymentMethods,
                                            Context context,
                                            final PaymentResultTarget target) {

        // A null or empty list skips caching and goes straight to the no-associated-card dialog at
        // the end.
        if (paymentMethods != null && !paymentMethods.isEmpty()) {
            try {
                // Guarda como cache
                String storageData = new Gson().toJson(paymentMethods);
                SecureStorage ss = SecureStorage.getInstance(context, "ixdebexPreferences");
                ss.setValueSecureStorage(context, "keycards", storageData);
            } catch (Exception ce) {
                LogUtils.e("PaymentMethods", "Error trying to save Cards: " + ce.getMessage());
            }

            List<PaymentMethod> methodsToAsk = new ArrayList<>();
            List<PaymentMethod> withoutTokenMethods = new ArrayList<>();
            boolean setDefault = false;

            // Methods with a blank token are kept apart. Tokenized methods are offered in the
            // picker. When several tokenized methods are marked default, the last one's token and
            // digits stay in DEFAULT_CARD and DEFAULT_CARD_DIGITS, while a default with a blank
            // token is ignored.
            for (PaymentMethod pm : paymentMethods) {
                if (GenericUtils.isBlank(pm.getToken())) {
                    // Metodos sin token
                    withoutTokenMethods.add(pm);
                } else {
                    // Metodos con token
                    if (pm.isDefault()) {
                        Preferences.getInstance("ixdebexPreferences");
                        Preferences.savePreferenceString(context, "DEFAULT_CARD", pm.getToken());
                        Preferences.savePreferenceString(context, "DEFAULT_CARD_DIGITS", pm.getLastFourDigits());
                        setDefault = true;
                    }
                    methodsToAsk.add(pm);
                }
            }

            // Examples: only tokenless methods shows the no-active-card dialog. Tokens but no
            // default, such as [B, C], opens the picker with B and C. [A tokenless, B tokenized
            // and default] sets setDefault and takes the last branch.
            if (!withoutTokenMethods.isEmpty() && methodsToAsk.isEmpty()) {
                HomeDelegate delegate = ((PaymentCallback) target).delegate;
                delegate.activity.getIxdebexActionBar().setEnabled(true);
                Context dialogContext = delegate.activity;
                // The delegate's isTnp flag picks which no-active-card title string is shown.
                String title = dialogContext.getString(delegate.isTnp ? R.string.dialog_no_active_card_title_tnp
                        : R.string.dialog_no_active_card_title);
                Drawable icon = ContextCompat.getDrawable(dialogContext, R.drawable.tarjeta);
                new IxdebexDialog(dialogContext, title, null, null, null, null, icon, false).show();
            } else if (!methodsToAsk.isEmpty() && !setDefault) {
                HomeDelegate delegate = ((PaymentCallback) target).delegate;
                delegate.activity.getIxdebexActionBar().setEnabled(true);
                HomeActivity homeActivity = delegate.activity;
                PaymentMethodsView methodsView = new PaymentMethodsView(homeActivity);
                methodsView.paymentMethods = methodsToAsk;
                methodsView.target = (PaymentCallback) target;
                methodsView.show();
            } else {
                PaymentCallback callback = (PaymentCallback) target;
                HomeDelegate delegate = callback.delegate;
                HomeActivity homeActivity = delegate.activity;
                // With selectCommerce, the stored QR code and selected commerce are cleared before
                // a new PCCSelectCommerceFragment is added to the delegate's viewHolder. Otherwise
                // the user is authenticated with AuthLogoutCallbacks at step 7.
                if (callback.selectCommerce) {
                    Preferences.getInstance("ixdebexPreferences");
                    Preferences.deletePreference(homeActivity, "pccSelectedCodeQR");
                    IxdebexUtils.deleteSelectedCommerce(homeActivity);
                    homeActivity.getIxdebexActionBar().setEnabled(true);
                    PCCSelectCommerceFragment fragment = new PCCSelectCommerceFragment();
                    IxdebexUtils.addFragment(homeActivity, delegate.viewHolder, fragment);
                } else {
                    homeActivity.getIxdebexActionBar().setEnabled(true);
                    try {
                        AuthenticationManager.getInstance(homeActivity).client.authenticate(new AuthLogoutCallbacks(delegate, 7));
                    } catch (Exception e) {
                        // The action bar was already re-enabled above, so a failed authenticate
                        // call leaves the screen usable.
                        LogUtils.e("Home", "Error al autenticar al usuario: " + e.getMessage());
                        ModuleAnalytics.getInstance()
                                .onError(EventEnum.CRASH_AUTHENTICATE,
                                        "authenticate() : Error al autenticar al usuario", e);
                    }
                }
            }

        } else {
            HomeDelegate delegate = ((PaymentCallback) target).delegate;
            delegate.activity.getIxdebexActionBar().setEnabled(true);
            Context dialogContext = delegate.activity;
            String title = dialogContext.getString(R.string.dialog_no_asociate_card_title);
            Drawable icon = ContextCompat.getDrawable(dialogContext, R.drawable.tarjeta);
            new IxdebexDialog(dialogContext, title, null, null, null, null, icon, false).show();
        }
    }
}
