/*
 * Drives a password screen with back, change and reset buttons. onCreateView inflates the layout,
 * creates a ChangePassSceneHolder on this fragment, lets it prepare the activity, and keeps the
 * host HomeActivity as a HomeCallback. onViewCreated then attaches one ChangePassClickListener to
 * each button. Change starts a PIN change through the AuthenticationManager client with a
 * ChangePinCallback bound to the holder. Reset opens a dialog whose action is a
 * HomeMenuClickListener on the same holder, and back removes the fragment and performs back.
 */
package cl.com.ixdebex.ticketrestaurant.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.com.ixdebex.ticketrestaurant.delegates.ChangePassSceneHolder;
import cl.com.ixdebex.ticketrestaurant.delegates.ChangePinCallback;
import cl.com.ixdebex.ticketrestaurant.delegates.HomeMenuClickListener;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.common.interfaces.HomeCallback;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.common.widgets.IxdebexDialog;

import auth.AuthenticationManager;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class ChangePassFragment extends Fragment {

    private ChangePassSceneHolder delegate;
    private Button change;
    private Button back;
    private Button reset;
    private HomeCallback homeMenuCallback;

    public ChangePassFragment() {
        // Empty constructor required
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.fragment_changepass, container, false);

        back = view.findViewById(ViewIds.changePass_backBtn); //back btn
        change = view.findViewById(ViewIds.changePass_changePassBtn);
        reset = view.findViewById(ViewIds.changePass_resetBtn);
        // The holder must exist before prepareActivity and before any click, because each click
        // handler below reads delegate.fragment.
        delegate = new ChangePassSceneHolder(this);
        delegate.prepareActivity(getActivity());
        // Same host requirement as the other screens: anything but a HomeActivity throws
        // ClassCastException.
        homeMenuCallback = (HomeActivity) getActivity();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        back.setOnClickListener(new ChangePassClickListener(this, 0)); //back btn
        change.setOnClickListener(new ChangePassClickListener(this, 1));
        reset.setOnClickListener(new ChangePassClickListener(this, 2));
    }

    public HomeCallback getHomeMenuCallback() {
        return homeMenuCallback;
    }

    private void handleChangeClick(View view){
        try {
            // The holder's fragment supplies the context. The only thing handed to changePin is a
            // ChangePinCallback wrapping the holder.
            AuthenticationManager manager = AuthenticationManager.getInstance(delegate.fragment.getContext());
            ChangePinCallback callback = new ChangePinCallback(delegate);
            manager.client.changePin(callback);
        } catch (Exception e) {
            LogUtils.e("ChangePassDelegate",
                    "Hubo un error al tratar de cambiar la clave de pago m\u00f3vil: " + e.getLocalizedMessage());
            ModuleAnalytics.getInstance().onError(EventEnum.CRASH_CHANGE_PIN, "Error al cambiar pin", e);
        }
    }

    private void handleResetClick(View view){
        ChangePassFragment fragment = delegate.fragment;
        // Nothing is shown while the holder's fragment is detached, since the strings, the icon
        // and the dialog all need its activity.
        if (fragment.getActivity() != null) {
            FragmentActivity activity = fragment.getActivity();
            String title = fragment.getString(R.string.dialog_reset_pass_title);
            String text = fragment.getString(R.string.dialog_reset_pass_text1);
            String actionText = fragment.getString(R.string.dialog_reset_pass_action_button);
            // The dialog receives the title, the first reset text, the action label with this
            // listener, and the clave drawable; the other slots are null or false.
            HomeMenuClickListener listener = new HomeMenuClickListener(delegate, 1);
            Drawable icon = ContextCompat.getDrawable(fragment.getActivity(), R.drawable.clave);
            new IxdebexDialog(activity, title, text, null, actionText, listener, icon, false).show();
        }
    }

    private void handleBackClick(View view){
        ChangePassFragment fragment = delegate.fragment;
        if (fragment.getActivity() != null) {
            // Same back sequence as the card list: remove the fragment, then let the activity
            // handle back.
            IxdebexUtils.removeFragment(fragment.getActivity(), fragment);
            fragment.onBack();
        }
    }

    public void onBack() {
        // requireActivity throws IllegalStateException if the fragment is no longer attached.
        this.requireActivity().onBackPressed();
    }

    /**
     * These static entry points let ChangePassClickListener reach the private handlers: back,
     * change, then reset.
     */
    public static void onBackClick(ChangePassFragment fragment, View view) {
        fragment.handleBackClick(view);
    }

    public static void onChangeClick(ChangePassFragment fragment, View view) {
        fragment.handleChangeClick(view);
    }

    public static void onResetClick(ChangePassFragment fragment, View view) {
        fragment.handleResetClick(view);
    }
}
