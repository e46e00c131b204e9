/*
 * Receives the result of a PIN change request and drives the screen from it through a
 * ChangePassSceneHolder. On success the action bar is hidden, the success scene is entered, and
 * its continue button is set to return to the menu. On failure the code is always logged, but only
 * the blocked code opens a dialog. Dismissing that dialog goes through DialogDismissListener mode
 * 0, which logs the user out via the fragment's menu callback.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.com.ixdebex.ticketrestaurant.fragments.ChangePassFragment;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.common.widgets.IxdebexDialog;
import cl.calbemex.mobile.checkout.dto.ChangePinResponse;
import cl.calbemex.mobile.checkout.interfaces.connector.ChangePinNotifiable;
import androidx.core.content.ContextCompat;
import app.resources.ViewIds;

/**
 * Callback de cambio de pin alfanumerico
 */
public final class ChangePinCallback
    implements ChangePinNotifiable
{
    public ChangePinCallback(ChangePassSceneHolder holder){
        this.holder = holder;
    }

    public final ChangePassSceneHolder holder;

    @Override
    public final void onSuccess(ChangePinResponse response) {
        final ChangePassFragment fragment = holder.fragment;

        // A detached fragment has no activity to draw the scene on, so success is ignored.
        if(fragment.getActivity() == null) return;

        ((HomeActivity) fragment.getActivity()).toggleIxdebexActionBar(false);
        holder.successScene.enter();

        // The button is looked up only after enter(), since it belongs to the scene layout that
        // enter() places into the root.
        Button btnContinue = fragment.getActivity().findViewById(ViewIds.btnContinuePinChange);
        btnContinue.setOnClickListener(new HomeMenuClickListener(holder, 0));
    }


    @Override
    public final void onFail(ChangePinResponse errorResponse) {
        ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_CHANGE_PIN_FAIL, errorResponse.getCode());

        //se bloqueo el pin
        if(errorResponse.getCode() == 501) {

            ModuleAnalytics.getInstance().logEventWithReason(EventEnum.EVENT_CHANGE_PIN_BLOCKED, errorResponse.getCode());

            ChangePassFragment fragment = holder.fragment;
            // Both blocked events are logged before this check, so they are recorded even when no
            // dialog can be shown.
            if(fragment.getActivity() == null) return;

            FragmentActivity activity = fragment.getActivity();
            String title = fragment.getResources().getString(R.string.dialog_blocked_title);
            String bodyText = fragment.getResources().getString(R.string.dialog_blocked_text1);
            Drawable drawable = ContextCompat.getDrawable(fragment.getActivity(), R.drawable.clave);

            Dialog dialog = new IxdebexDialog(activity, title, bodyText, null, null, null, drawable, false);

            dialog.setOnDismissListener(new DialogDismissListener(this, 0));
            dialog.show();
        }
    }
}
