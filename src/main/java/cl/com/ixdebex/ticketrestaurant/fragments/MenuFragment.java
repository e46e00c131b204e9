/*
 * Builds the app's side menu and turns each menu entry into an action. onCreateView reads the
 * boolean preference "isTNP" to pick between two layouts, looks up the views (the card, config,
 * payment-methods and balance-transfer views only in the standard layout), and creates a
 * MenuWebDelegate that points back at this fragment. It then fills the delegate's menuItems from
 * the "urls" preference and keeps the host activity as the HomeTRTCallback. onViewCreated attaches
 * click listeners: each one logs an analytics menu event and then calls a host callback, opens a
 * web view through the delegate, shows a help dialog or starts an external intent. It then sets
 * the version label and hides the entries whose config entry is marked inactive. Both steps branch
 * on isTNP, which onCreateView must set first.
 */
package cl.com.ixdebex.ticketrestaurant.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.com.ixdebex.ticketrestaurant.delegates.CallbackDispatcher;
import cl.com.ixdebex.ticketrestaurant.delegates.MenuWebDelegate;
import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.utils.AndroidUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.common.interfaces.HomeTRTCallback;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.common.widgets.IxdebexDialog;
import cl.calbemex.beneficiarios.services.dto.ConfigResponseDTO;
import cl.calbemex.ixdebex.modulewalkthrough.activities.WalkthroughActivity;
import auth.AuthenticationManager;

import java.util.List;

/**
 * In TNP mode the card, config, payment-methods and balance-transfer fields are never assigned and
 * stay null, so every use of them sits behind an isTNP check.
 */
public class MenuFragment extends Fragment {

    /**
     * Created anew in each onCreateView. Listeners reach this fragment through
     * delegate.menuFragment, and every config lookup reads delegate.menuItems.
     */
    private MenuWebDelegate delegate;

    /**
     * Set once in onCreateView. It picks the layout, which views are looked up and wired, which
     * sections initUpdateUIConfig updates, and which contact key the contact button and
     * updateInformation use.
     */
    private boolean isTNP;

    /**
     * Assigned only in the standard layout; the change-mobile-payment-password button below is
     * looked up in both modes.
     */
    private Button mobilePaymentGetPaymentMethodsBtn;
    private Button mobilePaymentChangeMobilePaymentPasswordBtn;
    private Button mobilePaymentBalanceTransferBtn;
    private ImageButton mobilePaymentHelpBtn;

    /**
     * The card section exists only in the standard layout. The help image button shows a dialog,
     * and the other buttons open config-driven web views or host callbacks.
     */
    private Button myIxdebexCardBlockUnblockCardBtn;
    private Button myIxdebexCardNewCardRequestBtn;
    private Button myIxdebexCardNewCardTrackingBtn;
    private Button myIxdebexCardNewCardActivationBtn;
    private Button myIxdebexCardChangePINPasswordBtn;
    private ImageButton myIxdebexCardHelpBtn;

    private Button configMyDataBtn;
    private Button configChangeWebPasswordBtn;

    /**
     * Looked up in both layouts, so both layouts must contain these ids.
     */
    private Button infoHowToPayBtn;
    private Button infoFAQBtn;
    private Button infoContactBtn;
    private Button infoTermsBtn;

    private ImageButton socialNetworksFacebookBtn;
    private ImageButton socialNetworksTwitterBtn;
    private ImageButton socialNetworksLinkedInBtn;

    private TextView tvVersion;

    private Button logoutBtn;

    /**
     * Separator views that are hidden together with the button they follow whenever that entry's
     * config is present but inactive.
     */
    private View line1MenuTE1;
    private View line1MenuTE2;
    private View line1MenuTE3;
    private View line1MenuTE4;
    private View line1MenuConfig;
    private View line1MenuInfo2;
    private View line1MenuInfo3;

    /**
     * The host activity, cast to HomeActivity in onCreateView. It stays null until then, and the
     * cast fails with ClassCastException if a different activity hosts the fragment.
     */
    private HomeTRTCallback homeMenuCallback;

    /**
     * Returning empty extras means that view models created through this fragment's default
     * factory get no application, saved-state or argument entries from the fragment.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * Listeners call this through delegate.menuFragment to reach the host actions. It returns null
     * before onCreateView has run.
     */
    public HomeTRTCallback getHomeMenuCallback() {
        return homeMenuCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = null;

        // A missing preference defaults to false, which selects the standard menu.
        isTNP = cl.calbemex.android.preferences.Preferences.getPreferenceBoolean(getContext(), "isTNP", false);

        if (isTNP) {
            rootView = inflater.inflate(cl.com.ixdebex.ticketrestaurant.R.layout.menu_tnp, container, false);
        } else {
            rootView = inflater.inflate(cl.com.ixdebex.ticketrestaurant.R.layout.menu, container, false);
        }

        /* PAGO MOVIL */
        mobilePaymentChangeMobilePaymentPasswordBtn = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.btnMenuMPChangeMobilePaymentPassword);

        /* INFORMACION */
        infoHowToPayBtn = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.btnMenuInfoHowToPay);
        infoFAQBtn = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.btnMenuInfoFAQ);
        line1MenuInfo2 = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.line1MenuInfo2);
        infoContactBtn = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.btnMenuInfoContact);
        line1MenuInfo3 = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.line1MenuInfo3);
        infoTermsBtn = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.btnMenuInfoTermsAndConditions);

        /* SOCIAL */
        socialNetworksFacebookBtn = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.btnMenuSocialFacebook);
        socialNetworksTwitterBtn = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.btnMenuSocialTwitter);
        socialNetworksLinkedInBtn = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.btnMenuSocialLinkedIn);

        /* Ayuda MP */
        mobilePaymentHelpBtn = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.ibMenuMPHelp);

        /* Versión App*/
        tvVersion = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.tvVersionApp);

        /* LOGOUT */
        logoutBtn = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.btnMenuLogout);

        // These ids are looked up only in the standard layout. onViewCreated and
        // initUpdateUIConfig skip the same views in TNP mode, which keeps them from touching null
        // fields.
        if (!isTNP) {
            /* PAGO MOVIL */
            mobilePaymentGetPaymentMethodsBtn = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.btnMenuMPPaymentMethods);
            mobilePaymentBalanceTransferBtn = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.btnMenuMPBalanceTransfer);

            /* MI TARJETA */
            myIxdebexCardBlockUnblockCardBtn = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.btnMenuTEBlockUnblockCard);
            line1MenuTE1 = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.line1MenuTE1);

            myIxdebexCardNewCardRequestBtn = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.btnMenuTENewCardRequest);
            line1MenuTE2 = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.line1MenuTE2);

            myIxdebexCardNewCardTrackingBtn = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.btnMenuTENewCardTracking);
            line1MenuTE3 = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.line1MenuTE3);

            myIxdebexCardNewCardActivationBtn = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.btnMenuTENewCardActivation);
            line1MenuTE4 = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.line1MenuTE4);

            myIxdebexCardChangePINPasswordBtn = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.btnMenuTENewChangePINPassword);
            myIxdebexCardHelpBtn = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.ibMenuTEHelp);

            /* CONFIG */
            configMyDataBtn = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.btnMenuConfigMyData);
            line1MenuConfig = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.line1MenuConfig);
            configChangeWebPasswordBtn = rootView.findViewById(cl.com.ixdebex.ticketrestaurant.R.id.btnMenuConfigChangeWebPassword);
        }

        // The back-reference must be set before any click, because the listeners go through
        // delegate.menuFragment rather than this.
        delegate = new MenuWebDelegate();
        delegate.menuFragment = this;
        // The config list comes from the named "ixdebexPreferences" store, not from the plain
        // preference call used for isTNP.
        Preferences pref = Preferences.getInstance("ixdebexPreferences");

        // Without an attached activity, menuItems is not assigned here. Later getConfig calls then
        // receive whatever value the delegate already holds.
        if (getActivity() != null) {
            // The "urls" string is parsed into ConfigResponseDTO entries. Each entry is later
            // found by a fixed key and supplies both an address and an active flag.
            List<ConfigResponseDTO> menuItems = IxdebexUtils.getConfigList(pref.getPreferenceString(getActivity(), "urls"));
            delegate.menuItems = menuItems;
        }

        homeMenuCallback = (HomeActivity) getActivity();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The guard matches the lookup branch in onCreateView. In TNP mode these buttons are null
        // and calling setOnClickListener on them would throw.
        if (!isTNP) {
            /* PAGO MOVIL */
            mobilePaymentGetPaymentMethodsBtn.setOnClickListener(v -> {
                ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_MENU, mobilePaymentGetPaymentMethodsBtn.getText().toString());

                delegate.menuFragment.getHomeMenuCallback().performGetPaymentMethods();
            });

            mobilePaymentBalanceTransferBtn.setOnClickListener(v -> {
                ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_MENU, mobilePaymentBalanceTransferBtn.getText().toString());

                delegate.menuFragment.getHomeMenuCallback().performBalanceTransferFrom();
            });

            /* MI TARJETA */
            myIxdebexCardBlockUnblockCardBtn.setOnClickListener(v -> {
                ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_MENU, myIxdebexCardBlockUnblockCardBtn.getText().toString());

                // Card actions pass false as the second openWebView argument. FAQ, terms and TNP
                // contact pass true, so the flag differs by entry and must be kept when you add or
                // move entries.
                delegate.openWebView(IxdebexUtils.getConfig("BLOQUEO_DESBLOQUEO_TARJETA", delegate.menuItems), false);
            });

            myIxdebexCardNewCardRequestBtn.setOnClickListener(v -> {
                ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_MENU, myIxdebexCardNewCardRequestBtn.getText().toString());

                delegate.openWebView(IxdebexUtils.getConfig("SOLICITAR_NUEVA_TARJETA", delegate.menuItems), false);
            });

            myIxdebexCardNewCardTrackingBtn.setOnClickListener(v -> {
                ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_MENU, myIxdebexCardNewCardTrackingBtn.getText().toString());

                delegate.openWebView(IxdebexUtils.getConfig("SEGUIMIENTO_DE_SOLICITUD", delegate.menuItems), false);
            });

            myIxdebexCardNewCardActivationBtn.setOnClickListener(v -> {
                ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_MENU, myIxdebexCardNewCardActivationBtn.getText().toString());

                delegate.openWebView(IxdebexUtils.getConfig("ACTIVAR_TARJETA", delegate.menuItems), false);
            });

            myIxdebexCardChangePINPasswordBtn.setOnClickListener(v -> {
                ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_MENU, myIxdebexCardChangePINPasswordBtn.getText().toString());

                delegate.menuFragment.getHomeMenuCallback().performChangePINPass();
            });

            // An image button has no label, so a fixed reason string is logged instead.
            myIxdebexCardHelpBtn.setOnClickListener(v -> {
                ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_MENU, "Help Mi Tarjeta Ixdebex");

                Fragment fragment = delegate.menuFragment;

                // The dialog needs a context. A click that arrives after the fragment has detached
                // shows nothing.
                if (fragment.getActivity() != null) {
                    // The card help dialog gets a title, two text strings, two null arguments, the
                    // card drawable and false.
                    IxdebexDialog ixdebexDialog = new IxdebexDialog(fragment.getActivity(), fragment.getString(R.string.dialog_my_ixdebex_card_title), fragment
                            .getString(R.string.dialog_my_ixdebex_card_text1), fragment.getString(R.string.dialog_my_ixdebex_card_text2), null, null, ContextCompat.getDrawable(fragment.getActivity(), R.drawable.tarjeta), false);

                    ixdebexDialog.show();
                }
            });

            /* CONFIG */
            configMyDataBtn.setOnClickListener(v -> {
                ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_MENU, configMyDataBtn.getText().toString());

                delegate.menuFragment.getHomeMenuCallback().performMyData();
            });

            configChangeWebPasswordBtn.setOnClickListener(v -> {
                ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_MENU, configChangeWebPasswordBtn.getText().toString());

                delegate.openWebView(IxdebexUtils.getConfig("CAMBIAR_CLAVE_WEB", delegate.menuItems), false);
            });
        }


        /* PAGO MOVIL */
        mobilePaymentChangeMobilePaymentPasswordBtn.setOnClickListener(v -> {
            // This button is wired in both modes because its view is looked up before the isTNP
            // branch.
            ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_MENU, mobilePaymentChangeMobilePaymentPasswordBtn.getText().toString());

            delegate.menuFragment.getHomeMenuCallback().performChangeMobilePaymentPassword();
        });

        mobilePaymentHelpBtn.setOnClickListener(v -> {
            ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_MENU, "Help Pago Movil");

            Fragment fragment = delegate.menuFragment;

            if (fragment.getActivity() != null) {
                // Unlike the card help dialog, the payment help dialog passes only one text
                // string; the second text argument is null.
                IxdebexDialog ixdebexDialog = new IxdebexDialog(fragment.getActivity(), fragment.getString(R.string.dialog_payment_help_title), fragment.getString(R
                        .string.dialog_payment_help_text1), null, null, null, ContextCompat.getDrawable(fragment.getActivity(), R.drawable.pago_movil), false);

                ixdebexDialog.show();
            }
        });

        /* INFORMACION */
        infoHowToPayBtn.setOnClickListener(v -> {
            ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_MENU, infoHowToPayBtn.getText().toString());

            Fragment fragment = delegate.menuFragment;
            // Starts the walkthrough screen directly. This is the only information entry without a
            // config key, so updateInformation never hides it.
            fragment.startActivity(new Intent(fragment.getActivity(), WalkthroughActivity.class));
        });

        infoFAQBtn.setOnClickListener(v -> {
            ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_MENU, infoFAQBtn.getText().toString());

            // The FAQ web view uses the same PREGUNTAS_FRECUENTES key that updateInformation
            // checks for visibility.
            delegate.openWebView(IxdebexUtils.getConfig("PREGUNTAS_FRECUENTES", delegate.menuItems), true);
        });

        infoContactBtn.setOnClickListener(v -> {
            ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_MENU, infoContactBtn.getText().toString());

            // TNP mode uses CONTACTO_TNP with true, and the standard mode uses CONTACTO with
            // false. updateInformation makes the same key choice, so the entry that is shown and
            // the entry that is opened always match.
            if (isTNP) {
                delegate.openWebView(IxdebexUtils.getConfig("CONTACTO_TNP", delegate.menuItems), true);
            } else {
                delegate.openWebView(IxdebexUtils.getConfig("CONTACTO", delegate.menuItems), false);
            }
        });

        infoTermsBtn.setOnClickListener(v -> {
            ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_MENU, infoTermsBtn.getText().toString());

            delegate.openWebView(IxdebexUtils.getConfig("TERMINOS_Y_CONDICIONES", delegate.menuItems), true);
        });

        /* SOCIAL */
        socialNetworksFacebookBtn.setOnClickListener(v -> {
            ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_MENU, "Social Facebook");

            Fragment fragment = delegate.menuFragment;
            // A missing key gives null, and the early return leaves the click as a logged event
            // only.
            ConfigResponseDTO config = IxdebexUtils.getConfig("REDES_SOCIALES_FACEBOOK", delegate.menuItems);
            if (config == null) {
                // As in MenuWebDelegate.openWebView: an entry without a configured address opens nothing.
                return;
            }
            // The plain web address, used whenever the app route does not apply.
            Uri webUri = Uri.parse(config.getValue());
            try {
                if (fragment.getActivity() != null) {
                    // Open in the Facebook app when it is installed and enabled
                    Uri uri = fragment.getActivity().getPackageManager().getApplicationInfo("com.facebook.katana", 0).enabled
                            ? Uri.parse("fb://facewebmodal/f?href=" + config.getValue()) : webUri;
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            } catch (Exception e) {
                // The catch takes any exception from the try: getApplicationInfo throwing because
                // the package is not installed, or a failed start of the fb: link. In both cases
                // the configured address is opened in its plain form and the error is reported.
                LogUtils.e("Menu", "Hubo un error al tratar de abrir App Facebook: " + e.getLocalizedMessage());
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.getValue())));
                ModuleAnalytics.getInstance().onError(EventEnum.CRASH_WEBVIEW, "Error al cargar app facebook : " + config.getValue(), e);
            }
        });

        socialNetworksTwitterBtn.setOnClickListener(v -> {
            ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_MENU, "Social Twitter");

            ConfigResponseDTO config = IxdebexUtils.getConfig("REDES_SOCIALES_TWITTER", delegate.menuItems);
            if (config == null) {
                return;
            }
            // Twitter and LinkedIn skip the app check and open the configured address as an
            // ACTION_VIEW intent, leaving the choice of handler to the system.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(config.getValue()));
            delegate.menuFragment.startActivity(intent);
        });

        socialNetworksLinkedInBtn.setOnClickListener(v -> {
            ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_MENU, "Social Linkedin");

            ConfigResponseDTO config = IxdebexUtils.getConfig("REDES_SOCIALES_LINKEDIN", delegate.menuItems);
            if (config == null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(config.getValue()));
            delegate.menuFragment.startActivity(intent);
        });

        /* LOGOUT */
        logoutBtn.setOnClickListener(v -> {
            // Logout is attempted only while the fragment is attached.
            ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_MENU, logoutBtn.getText().toString());

            Fragment fragment = delegate.menuFragment;
            if (fragment.getActivity() != null) {
                try {
                    AuthenticationManager manager = AuthenticationManager.getInstance(fragment.getActivity());
                    // The delegate and the value 2 go to the CallbackDispatcher given to the
                    // logout call, which handles the result.
                    manager.client.logout(new CallbackDispatcher(delegate, 2));
                } catch (Exception e) {
                    // Errors from getting the manager or starting logout are logged and reported
                    // here, not rethrown, and the menu stays open.
                    LogUtils.e("Menu", "Hubo un error al realizar Logout PinApp : " + e.getMessage());
                    ModuleAnalytics.getInstance().onError(EventEnum.CRASH_LOGOUT_PINAPP, "Error realizando logout pinapp : " + e.getMessage(), e);
                }
            }
        });

        // Listeners are attached before initUpdateUIConfig runs, so a hidden button still keeps
        // its listener.
        tvVersion.setText(getString(R.string.version_app, AndroidUtils.getAppVersion(getContext())));

        /* UPDATE */
        initUpdateUIConfig();
    }

    /**
     * Applies the remote on/off flags to the menu. The card and config sections are skipped in TNP
     * mode because their views were never looked up there.
     */
    private void initUpdateUIConfig() {
        if (!isTNP) {
            updateMyIxdebexCard();
            updateConfig();
        }
        // The information and social sections are updated in both modes because their views exist
        // in both layouts.
        updateInformation();
        updateSocialNetworks();
    }

    /**
     * Only a present, inactive entry hides its button. A key that is missing from menuItems leaves
     * the button visible. For example, if "ACTIVAR_TARJETA" is absent, activation stays shown, and
     * tapping it passes null to openWebView.
     */
    private void updateMyIxdebexCard(){
        ConfigResponseDTO response = IxdebexUtils.getConfig("BLOQUEO_DESBLOQUEO_TARJETA", delegate.menuItems);
        if (response != null && !response.isActive()){
            myIxdebexCardBlockUnblockCardBtn.setVisibility(View.GONE);
            line1MenuTE1.setVisibility(View.GONE);
        }
        
        response= IxdebexUtils.getConfig("SOLICITAR_NUEVA_TARJETA", delegate.menuItems);
        if (response != null && !response.isActive()){
            myIxdebexCardNewCardRequestBtn.setVisibility(View.GONE);
            line1MenuTE2.setVisibility(View.GONE);
        }

        response= IxdebexUtils.getConfig("SEGUIMIENTO_DE_SOLICITUD", delegate.menuItems);
        if (response != null && !response.isActive()){
            myIxdebexCardNewCardTrackingBtn.setVisibility(View.GONE);
            line1MenuTE3.setVisibility(View.GONE);
        }

        response= IxdebexUtils.getConfig("ACTIVAR_TARJETA", delegate.menuItems);
        if (response != null && !response.isActive()){
            myIxdebexCardNewCardActivationBtn.setVisibility(View.GONE);
            line1MenuTE4.setVisibility(View.GONE);
        }

        // The PIN button's visibility is read from "CAMBIO_CLAVE_TARJETA", even though its click
        // goes to a host callback and not to a config lookup. It also has no separator to hide.
        response= IxdebexUtils.getConfig("CAMBIO_CLAVE_TARJETA", delegate.menuItems);
        if (response != null && !response.isActive()){
            myIxdebexCardChangePINPasswordBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as updateMyIxdebexCard: only a present, inactive entry hides its button. The
     * web-password button takes line1MenuConfig with it.
     */
    private void updateConfig(){
        // The same key that the web-password click listener opens, so an entry that is present but
        // inactive can no longer be reached.
        ConfigResponseDTO response = IxdebexUtils.getConfig("CAMBIAR_CLAVE_WEB", delegate.menuItems);
        if (response != null && !response.isActive()){
            configChangeWebPasswordBtn.setVisibility(View.GONE);
            line1MenuConfig.setVisibility(View.GONE);
        }
        // "DATOS_PERSONALES" only controls visibility, because the my-data click goes to the host
        // callback.
        response = IxdebexUtils.getConfig("DATOS_PERSONALES", delegate.menuItems);
        if (response != null && !response.isActive()){
            configMyDataBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Hides information entries in both modes. Each button is paired with the separator line that
     * belongs to it, and the terms button has none.
     */
    private void updateInformation(){
        ConfigResponseDTO response = IxdebexUtils.getConfig("PREGUNTAS_FRECUENTES", delegate.menuItems);
        if (response != null && !response.isActive()){
            infoFAQBtn.setVisibility(View.GONE);
            line1MenuInfo2.setVisibility(View.GONE);
        }

        // The key choice mirrors the contact click listener, so visibility and action refer to the
        // same entry.
        if (isTNP){
            response = IxdebexUtils.getConfig("CONTACTO_TNP", delegate.menuItems);
        }else {
            response = IxdebexUtils.getConfig("CONTACTO", delegate.menuItems);
        }
        if (response != null && !response.isActive()){
            infoContactBtn.setVisibility(View.GONE);
            line1MenuInfo3.setVisibility(View.GONE);
        }

        response = IxdebexUtils.getConfig("TERMINOS_Y_CONDICIONES", delegate.menuItems);
        if (response != null && !response.isActive()){
            infoTermsBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Each social icon is hidden only when its entry is present and inactive. A missing entry
     * keeps the icon visible, and its click then returns without opening anything.
     */
    private void updateSocialNetworks(){
        ConfigResponseDTO response = IxdebexUtils.getConfig("REDES_SOCIALES_FACEBOOK", delegate.menuItems);
        if (response != null && !response.isActive()){
            socialNetworksFacebookBtn.setVisibility(View.GONE);
        }
        response = IxdebexUtils.getConfig("REDES_SOCIALES_TWITTER", delegate.menuItems);
        if (response != null && !response.isActive()){
            socialNetworksTwitterBtn.setVisibility(View.GONE);
        }
        response = IxdebexUtils.getConfig("REDES_SOCIALES_LINKEDIN", delegate.menuItems);
        if (response != null && !response.isActive()){
            socialNetworksLinkedInBtn.setVisibility(View.GONE);
        }
    }
}
