/*
 * Handles the result of IxdebexUtils.checkRefreshToken for the home screen and runs the work that
 * was deferred until the session was confirmed. It records the check time and, for a logged-in,
 * authenticated and onboarded user, rechecks the Ilcat device state at most once per
 * ENROLLED_CHECK_INTERVAL. It then acts on the pending flags that AuthLogoutCallbacks sets on
 * HomeDelegate: it opens the personal data or card password web page from the stored "urls"
 * configuration, removes the first-launch fragment and adds the pay code fragment. A rejected
 * session leads to a dialog and a network failure to a toast.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cl.com.ixdebex.ticketrestaurant.activities.HomeActivity;
import cl.com.ixdebex.ticketrestaurant.fragments.PayCodeFragment;
import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.securestorage.SecureStorage;
import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.common.interfaces.RefreshTokenCallback;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.services.dto.ConfigResponseDTO;
import cl.calbemex.beneficiarios.services.dto.LoginTNPResponseDTO;
import cl.calbemex.mobile.checkout.dto.IsEnrolledDeviceRequest;

import ilcat.IlcatCheckTask;
import presenters.BasePresenter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class SessionRefreshCallback implements RefreshTokenCallback {
    public final HomeDelegate presenter;

    public SessionRefreshCallback(HomeDelegate presenter) {
        this.presenter = presenter;
    }

    @Override
    public void doContinue() {
        HomeActivity context = presenter.activity;
        // This timestamp is saved on every doContinue, before and regardless of the login checks
        // below.
        IxdebexUtils.saveCheckIsEnrolledTimestamp(context, System.currentTimeMillis());

        // If any of the three checks fails, the Ilcat check is skipped, but the pending flags
        // below are still handled.
        if ((IxdebexUtils.isLogged(context)) && IxdebexUtils.isAuthenticated(context) && IxdebexUtils.isOnBoard(context)) {
            //Si la app esta logeada, autenticada y haciendo su respectivo onboarding se ejecuta ilcat
            IlcatCheckHandler ilcatCallback = new IlcatCheckHandler(presenter);
            try {
                LogUtils.d("IlcatCheck", "init checkIlcat...");

                Preferences.getInstance("ixdebexPreferences");

                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
                long nowTime = new Date().getTime();
                long ilcatTimeCheck = Preferences.getPreferenceLong(context, "ilcatTimeCheck", Long.valueOf(0L));
                // A stored 0 means no check has ever run, so the current time is saved and the
                // first pass counts as fresh instead of starting IlcatCheckTask at once.
                if (ilcatTimeCheck == 0) {
                    Preferences.savePreferenceLong(context, "ilcatTimeCheck", nowTime);
                    ilcatTimeCheck = nowTime;
                }

                Calendar clnTimeNow = Calendar.getInstance();
                clnTimeNow.setTimeInMillis(nowTime);
                Calendar clnTimeLastCheck = Calendar.getInstance();
                clnTimeLastCheck.setTimeInMillis(ilcatTimeCheck);

                // ilcat check stays valid for 3 hours
                long nextTimeCheck = ilcatTimeCheck + BasePresenter.ENROLLED_CHECK_INTERVAL;
                Calendar clnTimeNextCheck = Calendar.getInstance();
                clnTimeNextCheck.setTimeInMillis(nextTimeCheck);

                LogUtils.d("IlcatCheck", "Ilcat Last Time Check    [" + ilcatTimeCheck + "] [" + sdf.format(clnTimeLastCheck.getTime()) + "]");
                LogUtils.d("IlcatCheck", "Current Time             [" + nowTime + "] [" + sdf.format(clnTimeNow.getTime()) + "]");
                LogUtils.d("IlcatCheck", "Ilcat Next Time Check    [" + nextTimeCheck + "] [" + sdf.format(clnTimeNextCheck.getTime()) + "]");

                if (nowTime <= nextTimeCheck) {
                    // si se supera el TIMEOUT del ilcat --> se debe reevaluar el ilcat.
                    // Caso contrario se respeta el tiempo existente del ultimo check
                    LogUtils.d("IlcatCheck", "El checkeo de ilcat aun valido");
                    ilcatCallback.doContinue();
                } else {
                    LogUtils.d("IlcatCheck", "Expiró el checkeo de ilcat");
                    // The new time is saved before the task starts, so a slow or failing check
                    // does not start another task until a full interval has passed.
                    Preferences.savePreferenceLong(context, "ilcatTimeCheck", nowTime);
                    //validar ilcat
                    String[] params = {Preferences.getPreferenceString(context, "userIdentifier")};
                    new IsEnrolledDeviceRequest().setUserId(params[0]);
                    new IlcatCheckTask(context, ilcatCallback).execute(params);
                }
            } catch (Exception e) {
                LogUtils.e("IlcatCheck", "Error al verificar ILcat", e);
                // Any exception while checking is handled like a valid result, so the rest of
                // doContinue still runs.
                ilcatCallback.doContinue();
            }
        }
        if (presenter.pendingMyData) {
            try {
                Preferences.getInstance("ixdebexPreferences");
                // The list comes from the "urls" JSON that AuthLogoutCallbacks.onConfigSuccess
                // stored.
                List configList = IxdebexUtils.getConfigList(
                        Preferences.getPreferenceString(presenter.activity.getApplicationContext(), "urls"));
                ConfigResponseDTO urlMisDatos = IxdebexUtils.getConfig("DATOS_PERSONALES", configList);
                if (urlMisDatos != null) {
                    SecureStorage ss = SecureStorage.getInstance(presenter.activity, "ixdebexPreferences");
                    // The login token from secure storage goes to openWebView together with the
                    // configured URL and label.
                    String token = ss.getValueSecureStorage(presenter.activity, "loginToken");
                    String url = urlMisDatos.getValue();
                    // The flag is cleared only when the DATOS_PERSONALES entry exists, so a
                    // missing entry or an exception leaves it set for the next doContinue.
                    presenter.pendingMyData = false;
                    presenter.openWebView(url, urlMisDatos.getLabel(), token);
                }
            } catch (Exception ex) {
                LogUtils.e("Home", "myData() : Hubo un error al tratar de cargar la URL: " + ex.getMessage());
                ModuleAnalytics.getInstance().onError(EventEnum.EVENT_GENERIC, "Error procesando url webview", ex);
            }
        }
        if (presenter.pendingCardPasswordChange) {
            try {
                Preferences.getInstance("ixdebexPreferences");
                List configList = IxdebexUtils.getConfigList(
                        Preferences.getPreferenceString(presenter.activity.getApplicationContext(), "urls"));
                ConfigResponseDTO urlChangePassword = IxdebexUtils.getConfig(
                        "CAMBIO_CLAVE_TARJETA", configList);
                if (urlChangePassword != null) {
                    SecureStorage ss = SecureStorage.getInstance(presenter.activity, "ixdebexPreferences");
                    String token = ss.getValueSecureStorage(presenter.activity, "loginToken");
                    String url = urlChangePassword.getValue();
                    // Same rule as pendingMyData: the flag stays set until the CAMBIO_CLAVE_TARJETA
                    // entry is found.
                    presenter.pendingCardPasswordChange = false;
                    presenter.openWebView(url, urlChangePassword.getLabel(), token);
                }
            } catch (Exception ex) {
                LogUtils.e("Home", "changePass() : Hubo un error al tratar de cargar la URL: " + ex.getMessage());
                ModuleAnalytics.getInstance().onError(EventEnum.EVENT_GENERIC, "Error procesando url webview", ex);
            }
        }
        // isFirstLaunch is cleared only when there is a fragment to remove; with no current
        // fragment it stays true and is checked again next time.
        if (presenter.isFirstLaunch) {
            // si existe algun fragment en current --> remover del stack
            Fragment currentFragment = presenter.currentFragment;
            if (currentFragment != null) {
                IxdebexUtils.removeFragment(presenter.activity, currentFragment);
                presenter.isFirstLaunch = false;
                presenter.currentFragment = null;
            }
        }
        // Without a pending pay code request, nothing more is done.
        if (!presenter.pendingPayCode) {
            return;
        }
        // Open the pay code fragment
        PayCodeFragment paycodeFragment = new PayCodeFragment();
        IxdebexUtils.addFragment(presenter.activity, presenter.viewHolder, paycodeFragment);
        // The flag is cleared after the fragment is added, so the next doContinue does not add a
        // second pay code fragment.
        presenter.pendingPayCode = false;
    }

    @Override
    public void ejectUser(LoginTNPResponseDTO loginTNPResponse) {
        HomeActivity context = presenter.activity;
        String expireMessage = context.getString(R.string.sesion_expire);
        // A non-blank description from the server response is shown in place of the generic expiry
        // text. With a null response or a blank description, the generic text is kept.
        expireMessage = loginTNPResponse != null && !GenericUtils.isBlank(loginTNPResponse.getDescription())
                ? loginTNPResponse.getDescription()
                : expireMessage;
        presenter.showTnpEjectDialog(expireMessage);
    }

    @Override
    public void onFailNetwork() {
        HomeActivity context = presenter.activity;
        // A network failure only shows the toast and leaves every pending flag set.
        Toast.makeText(context, R.string.banner_nointernet_text, Toast.LENGTH_LONG).show();
    }

}
