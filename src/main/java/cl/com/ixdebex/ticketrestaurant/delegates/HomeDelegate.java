/*
 * Drives the home screen of HomeActivity. It fills a single FrameLayout with the pay buttons, web
 * views, the menu or the permission-failure page. It also starts the payment, onboarding, logout
 * and splash-restart flows. The constructor builds the pay buttons at once, so the host must
 * already have its content view set. Location access for the commerce page is a loop:
 * performCommerce requests permissions with code 123 and returns, and the result comes back
 * through onPermissionResult, which calls performCommerce again once every permission is granted.
 * Callback objects receive this delegate plus an integer mode.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import presenters.BasePresenter;

import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.com.ixdebex.ticketrestaurant.activities.SplashActivity;
import cl.com.ixdebex.ticketrestaurant.fragments.MenuFragment;
import cl.com.ixdebex.ticketrestaurant.onboarding.OnBoardingActivity;
import cl.com.ixdebex.ticketrestaurant.payments.PaymentMethodsHelper;
import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.securestorage.SecureStorage;
import cl.calbemex.android.utils.AndroidUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.common.fragments.IxdebexWebViewFragment;
import cl.calbemex.beneficiarios.common.fragments.HomeWebViewFragment;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.common.utils.RemoteConfig;
import cl.calbemex.beneficiarios.common.widgets.IxdebexDialog;
import cl.calbemex.beneficiarios.login.LoginModule;
import cl.calbemex.beneficiarios.services.dto.ConfigResponseDTO;
import cl.calbemex.mobile.checkout.dto.AuthenticateResponse;


import onboard.OnBoardingModule;

import auth.AuthenticationManager;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * <p>
 * The Class HomeDelegate.
 * <p>
 */
public final class HomeDelegate extends BasePresenter {

    public static final int INITIAL_STATE = 0;

    /**
     * The host activity
     */
    public final HomeActivity activity;

    /**
     * Indicates whether it is tnp.
     */
    public final boolean isTnp;

    /**
     * The personal-data page (DATOS_PERSONALES) opens at the next session check.
     */
    public boolean pendingMyData = false;

    /**
     * The card password page (CAMBIO_CLAVE_TARJETA) opens at the next session check.
     */
    public boolean pendingCardPasswordChange = false;

    /**
     * Indicates if the current app launch is first launch.
     */
    public boolean isFirstLaunch = false;

    /**
     * The view holder reference.
     */
    public final FrameLayout viewHolder;

    /**
     * The current fragment.
     */
    public Fragment currentFragment = null;

    /**
     * The pay code fragment opens at the next session check.
     */
    public boolean pendingPayCode = false;

    /**
     * The location permissions array.
     */
    public final String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS };

    /**
     * @param hostActivity La instancia activa del activity
     */
    public HomeDelegate(@NonNull HomeActivity hostActivity) {
        super();
        this.activity = hostActivity;
        // findViewById returns null unless the host has already set a layout containing
        // home_viewholder, and setupHomePayButtons below uses this view right away.
        this.viewHolder = hostActivity.findViewById(ViewIds.home_viewholder);
        this.isTnp = Preferences.getPreferenceBoolean(hostActivity, "isTNP", false);
        // Called last, so activity and viewHolder are assigned before it runs.
        setupHomePayButtons();
    }

    /**
     * Reinicia la Splash indicando que se trata de una redireccion
     */
    public static void restartSplash(HomeDelegate delegate) {
        HomeActivity context = delegate.activity;
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK drops the existing task, and finish ends this activity as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // This extra makes SplashActivity skip its walkthrough check and load config directly.
        intent.putExtra("EXTRA_IS_REDIRECT", true);
        context.startActivity(intent);
        context.finish();
    }

    /**
     * Muestra un dialog de acceso bloqueado
     *
     * @param response respuesta de Authenticate con informacion del rechazo
     */
    public static void showBlockedDialog(HomeDelegate delegate, AuthenticateResponse response) {
        // Every call logs the failure; the blocked dialog appears only for code 501, and other
        // codes return after logging.
        ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_AUTHENTICATE_FAIL, response.getCode());
        if (response.getCode() == 501) {
            ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_AUTHENTICATE_BLOCKED, response.getCode());
            Context context = delegate.activity;
            String title = context.getString(R.string.dialog_blocked_title);
            String msg = context.getString(R.string.dialog_blocked_text1);
            Drawable d = ContextCompat.getDrawable(context, R.drawable.clave);
            Dialog dialog = new IxdebexDialog(context, title, msg, null, null, null, d, false);
            // Dismissing the dialog hands control to LogoutDismissListener2 with mode 1;
            // showTnpEjectDialog uses the same listener type with mode 0.
            dialog.setOnDismissListener(new LogoutDismissListener2(delegate, 1));
            dialog.show();
        }
    }

    /**
     * <p>
     * Metodo llamado desde la Activity cuando termina el callback del permiso
     * </p>
     *
     * @param requestCode codigo del request manager
     */
    public final void onPermissionResult(int requestCode) {
        // 123 matches the request code performCommerce passes to requestPermissions; any other
        // code is ignored.
        if (requestCode == 123) {
            boolean allGranted = true;
            // Every entry in locationPermissions must be granted, and one denial is enough to show
            // the failure page. The loop checks all entries without stopping early.
            for (String permission : locationPermissions) {
                if (ContextCompat.checkSelfPermission(this.activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }

            if (allGranted) {
                // performCommerce runs its own permission check again before loading the commerce
                // page.
                performCommerce();
            } else {
                Bundle bundle = new Bundle();
                // The web view fragment receives EXTRA_PERMISSION_FAIL instead of a URL.
                bundle.putBoolean("EXTRA_PERMISSION_FAIL", true);
                final Fragment fragment = new HomeWebViewFragment();
                fragment.setArguments(bundle);
                IxdebexUtils.addFragment(this.activity, viewHolder, fragment);
            }
        }
    }

    /**
     * Realiza el intento de logout del usuario.
     */
    public final void performLogout() {
        // The API logout uses the application context and reports to AuthLogoutCallbacks with mode
        // 4.
        LoginModule.performApiLogout(activity.getApplicationContext(), new AuthLogoutCallbacks(this, 4));
    }

    /**
     * Muestra un dialog de tnp eject en caso que el usuario sea tnp eject
     */
    public final void showTnpEjectDialog(String message) {
        // The event is logged before the dialog is built; the dialog body is the caller's message.
        ModuleAnalytics.getInstance().logEvent(EventEnum.EVENT_TNP_EJECT);
        Context context = this.activity;
        String titleDialog = context.getString(R.string.dialog_tnp_eject_user_title);
        Drawable d = ContextCompat.getDrawable(this.activity, R.drawable.clave);
        Dialog dialog = new IxdebexDialog(context, titleDialog, message, null, null, null, d, false);
        dialog.setOnDismissListener(new LogoutDismissListener2(this, 0));
        dialog.show();
    }

    /**
     * Realiza el intento de logout de la pinapp.
     */
    public final void logoutPinApp() {
        // The client logout reports to AuthLogoutCallbacks with mode 3. If getting the manager or
        // calling logout throws, the error is logged and the API logout in performLogout runs
        // instead.
        try {
            final AuthenticationManager authManager = AuthenticationManager.getInstance(this.activity);
            authManager.client.logout(new AuthLogoutCallbacks(this, 3));
        } catch (Exception ex) {
            LogUtils.e("Home", "Hubo un error al realizar Logout PinApp: " + ex.getMessage());
            ModuleAnalytics.getInstance().onError(EventEnum.EVENT_LOGOUT_FAIL, "Error al realizar logout PinApp", ex);
            performLogout();
        }
    }

    /**
     * Inicia el flujo de pago obteniendo las tarjetas del usuario
     */
    public final void startPayment() {
        final HomeActivity homeActivity = this.activity;
        // The stored user identifier tags the payment timer started below.
        final String userId = Preferences.getPreferenceString(homeActivity, "userIdentifier");
        ModuleAnalytics.getInstance().logEventTimeStart(EventEnum.EVENT_PROCESS_PAYMENT,
                "USER", userId);
        ModuleAnalytics.getInstance().logEvent(EventEnum.EVENT_MENU_BAR_HOME_BUTTON_PAY);
        // The action bar is disabled before the payment-method fetch starts.
        homeActivity.getIxdebexActionBar().setEnabled(false);

        // selectCommerce is false here, so the callback is marked for the pay-code path rather
        // than commerce selection.
        PaymentMethodsHelper.fetchPaymentMethods(homeActivity, new PaymentCallback(this, false));
    }

    /**
     * Carga el fragment con el webview parametrizado
     *
     * @param url    el valor del url de entrada
     * @param title  Titulo del webview
     * @param cookie El valor del token
     */
    public final void openWebView(final String url, final String title, final String cookie) {
        HomeActivity context = this.activity;
        prepareActivity(context);
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_URI", url);
        bundle.putString("EXTRA_TITLE", title);
        // The cookie travels under HEADER_TOKEN_VALUES, the same key that performCommerce fills
        // from the stored login token.
        bundle.putString("HEADER_TOKEN_VALUES", cookie);
        final Fragment fragment = new IxdebexWebViewFragment();
        fragment.setArguments(bundle);
        IxdebexUtils.addFragment(context, viewHolder, fragment);
    }

    /**
     * Ejecuta el flujo relacionado con obtener el valor de la URL de los COMERCIOS
     * para abrir el webview mostrando todos los comercios
     */
    public final void performCommerce() {
        final HomeActivity homeActivity = this.activity;
        // Without permission, the request is fired and the method returns; the flow resumes in
        // onPermissionResult.
        if (!IxdebexUtils.checkIfAlreadyHaveLocationPermission(homeActivity.getApplicationContext())) {
            ActivityCompat.requestPermissions(homeActivity, locationPermissions, 123);
            return;
        }
        try {
            prepareActivity(homeActivity);
            Preferences.getInstance("ixdebexPreferences");
            String typeURL = "COMERCIOS";
            // The cached urls preference is parsed into config entries and the COMERCIOS entry is
            // looked up. When it is absent, nothing is shown and nothing is logged.
            String urlFromCache = Preferences.getPreferenceString(homeActivity.getApplicationContext(), "urls");
            final ConfigResponseDTO configURLDTO = IxdebexUtils.getConfig(typeURL, IxdebexUtils.getConfigList(urlFromCache));
            if (configURLDTO != null) {
                String value = configURLDTO.getValue();
                Bundle bundle = new Bundle();
                final SecureStorage storage = SecureStorage.getInstance(homeActivity.getApplicationContext(), "ixdebexPreferences");
                // The login token from secure storage becomes the web view's header token.
                String cookie = storage.getValueSecureStorage(homeActivity.getApplicationContext(), "loginToken");
                bundle.putString("EXTRA_URI", value);
                bundle.putString("HEADER_TOKEN_VALUES", cookie);
                bundle.putBoolean("EXTRA_FROM_IXDEBEX_ACTION_BAR_IS_FIRST", true);
                final Fragment fragment = new HomeWebViewFragment();
                fragment.setArguments(bundle);
                IxdebexUtils.addFragment(homeActivity, viewHolder, fragment);
                ModuleAnalytics.getInstance().logEventWithUniqueParam(EventEnum.EVENT_SHOW_WEBVIEW, "URL", value);
            }
        } catch (IllegalStateException ex) {
            ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_SHOW_WEBVIEW_FAIL, ex.getMessage());
            LogUtils.e("Home", "performCommerce() : Hubo un error al tratar de cargar la URL: " + ex.getMessage());
        } catch (Exception ex) {
            ModuleAnalytics.getInstance().onError(EventEnum.CRASH_WEBVIEW, ex.getMessage(), ex);
            LogUtils.e("Home", "performCommerce() : Hubo un error al tratar de cargar la URL: " + ex.getMessage());
        }
    }

    /**
     * Muestra el menu.
     */
    public final void showMenu() {
        final MenuFragment fragment = new MenuFragment();
        this.activity.toggleIxdebexActionBar(true);
        IxdebexUtils.addFragment(this.activity, viewHolder, fragment);
    }

    /**
     * Inicializa el modulo de OnBoarding y registra su receiver
     */
    public final void startOnBoarding() {
        final Context appContext = this.activity.getApplicationContext();
        final AuthLogoutCallbacks onBoardingCallbacks = new AuthLogoutCallbacks(this, 5);
        LogUtils.d("Home", "Se inicia el OnBoarding");
        // The receiver, mode 2 wrapped around callbacks with mode 5, is stored in the static
        // OnBoardingModule.receiver before the activity starts. It is registered under the
        // receiverFilterOnBoarding filter afterwards.
        OnBoardingModule.receiver = new OnBoardingResultReceiver(onBoardingCallbacks, 2);
        final Intent onBoardingIntent = new Intent(appContext, OnBoardingActivity.class);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        onBoardingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(onBoardingIntent);
        AndroidUtils.registerReceiver(appContext, OnBoardingModule.receiver, "receiverFilterOnBoarding");
    }

    /**
     * Creacion del menu principal de pago.
     */
    public final void setupHomePayButtons() {
        HomeActivity context = this.activity;
        prepareActivity(context);
        View view;
        // Remote config picks the layout. With PCC enabled, there are QR (mode 0) and
        // commerce-code (mode 1) buttons; otherwise there is a single pay button (mode 2).
        if (RemoteConfig.getInstance().isPCCEnabled()) {
            // Clearing the holder first keeps repeated calls from stacking pay views on top of
            // each other.
            viewHolder.removeAllViews();

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with attachToRoot false returns the inflated root itself, which is then
            // added by hand.
            view = layoutInflater.inflate(LayoutIds.home_pay_v2, viewHolder, false);
            viewHolder.addView(view);

            final Button qrBtn = view.findViewById(ViewIds.btnQRCode);
            qrBtn.setOnClickListener(new BalanceClickListener(this, 0));

            final Button commerceCodeBtn = view.findViewById(ViewIds.btnCommerceCode);
            commerceCodeBtn.setOnClickListener(new BalanceClickListener(this, 1));
        } else {
            viewHolder.removeAllViews();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(LayoutIds.home_pay, viewHolder, false);
            viewHolder.addView(view);

            final Button payBtn = view.findViewById(R.id.home_payBtn);
            payBtn.setOnClickListener(new BalanceClickListener(this, 2));
        }

        // Both layouts must contain tvVersionApp, because the version text is set after either
        // branch.
        final TextView textView = view.findViewById(ViewIds.tvVersionApp);
        String appVersion = this.activity.getString(R.string.version_app, "2.11.10");
        textView.setText(appVersion);
    }
}
