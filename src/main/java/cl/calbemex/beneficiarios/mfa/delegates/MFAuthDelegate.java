/*
 * Carries out the screen-level actions of the MFA activity. showMfaFragment puts a new
 * MFAuthFragment into the activity's view holder. notifyFinishOperation passes the result to
 * AndroidUtils.sendIntent and then closes the activity. Back presses, dismissal of the logout
 * dialog and the static helper all end in performLogout. That method asks MFAuthModule to log out,
 * and on error or cancel it restarts the app at its splash activity, which is looked up by class
 * name.
 */
package cl.calbemex.beneficiarios.mfa.delegates;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import cl.calbemex.android.utils.AndroidUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.common.widgets.IxdebexDialog;
import cl.calbemex.beneficiarios.mfa.activities.MFAuthActivity;
import cl.calbemex.beneficiarios.mfa.fragments.MFAuthFragment;
import cl.calbemex.beneficiarios.mfa.interfaces.MFAuthCallback;
import cl.calbemex.beneficiarios.mfa.module.MFAuthModule;

public class MFAuthDelegate {

    private static String TAG = MFAuthDelegate.class.getSimpleName();
    private MFAuthActivity view;

    public MFAuthDelegate(MFAuthActivity view) {
        this.view = view;
    }

    public void forceGoToSplash() {
        try {
            // The splash class is resolved at runtime, so when it is absent the exception is only
            // printed, nothing starts and the activity stays open.
            Intent intent = new Intent(this.view, Class.forName("cl.com.ixdebex.ticketrestaurant.activities.SplashActivity"));
            // NEW_TASK together with CLEAR_TASK drops the current back stack, so the splash screen
            // starts a fresh task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("EXTRA_IS_REDIRECT", true);
            view.startActivity(intent);
            view.finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void notifyFinishOperation(final boolean result) {
        // The outcome travels as the EXTRA_RESULT boolean on an intent with the action
        // "receiverFilterMfa".
        Intent intent = new Intent("receiverFilterMfa");
        intent.putExtra("EXTRA_RESULT", result);
        AndroidUtils.sendIntent(this.view, intent);
        view.finish();
    }

    public void onBackPressed() {
        performLogout();
    }

    public void performLogout() {
        MFAuthModule.performLogout(view, new MFAuthCallback() {
            @Override
            public void onAuthSuccess() { }

            @Override
            public void onAuthError() {
                forceGoToSplash();
            }

            @Override
            public void onAuthCanceled() {
                forceGoToSplash();
            }
        });
    }

    public void showMfaFragment() {
        MFAuthFragment mfaFragment = new MFAuthFragment();
        IxdebexUtils.replaceFragment(this.view, this.view.viewHolder, mfaFragment);
    }

    public void showUserLogoutDialog(String logoutMessage) {
        Context context = this.view;
        // The title and icon come from the common module's resources. Only the message comes from
        // the caller.
        String title = context.getString(R.string.dialog_tnp_eject_user_title);
        Dialog dialog = new IxdebexDialog(
                context,
                title,
                logoutMessage,
                null, null, null,
                ContextCompat.getDrawable(view, R.drawable.clave), false);
        // Dismissing the dialog by any means starts the logout.
        dialog.setOnDismissListener(this::handleLogoutDialogDismissed);
        dialog.show();
    }

    private void handleLogoutDialogDismissed(DialogInterface dialogInterface) {
        performLogout();
    }

    /**
     * Lets dismiss listeners outside this class reach the handler above.
     */
    public static void onLogoutDialogDismissed(MFAuthDelegate delegate, DialogInterface dialogInterface) {
        delegate.handleLogoutDialogDismissed(dialogInterface);
    }
}
