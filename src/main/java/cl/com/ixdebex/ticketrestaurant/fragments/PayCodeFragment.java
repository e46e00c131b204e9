package cl.com.ixdebex.ticketrestaurant.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.viewpager.widget.ViewPager;

import cl.com.ixdebex.ticketrestaurant.delegates.PayCodePresenter;
import cl.calbemex.android.securestorage.SecureStorage;
import cl.calbemex.android.utils.AndroidUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.common.utils.RemoteConfig;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Fragment that shows the OTP payment code
 */
public class PayCodeFragment extends Fragment {

    /**
     * Assigned only at the end of onViewCreated. The button listeners and onDestroyView reach the
     * countdown timer and this fragment through it.
     */
    private PayCodePresenter delegate;
    private Button back;
    private Button qrBtn;
    private Button dynamicCodeBtn;
    private Button finishBtn;
    private ViewPager viewPager;
    private TextView finishTv;
    private ProgressBar progressBar;
    private TextView timerTv;
    private AlertDialog dialog;

    /**
     * Creates the view from inflater
     * @param inflater represents the LayoutInflater
     * @param container represents the ViewGroup
     * @param savedInstanceState represents the Bundle
     * @return view represents the views
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_paycode, container, false);

        back = view.findViewById(ViewIds.payCode_backBtn);
        qrBtn = view.findViewById(ViewIds.payCode_QRBtn);
        dynamicCodeBtn = view.findViewById(ViewIds.payCode_dynamicCodeBtn);
        finishBtn = view.findViewById(ViewIds.payCode_finishBtn);
        viewPager = view.findViewById(ViewIds.payCode_viewPager);
        finishTv = view.findViewById(ViewIds.payCode_finishTv);
        progressBar = view.findViewById(ViewIds.payCode_progressBar);
        // Created here because onViewCreated shows this dialog, and onCreateView always runs
        // first.
        dialog = IxdebexUtils.createDialog(getActivity());
        timerTv = view.findViewById(ViewIds.paycode_timerTv);


        return view;

    }

    /**
     * Cancels the countdown timer when the view is destroyed
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Any exception while cancelling is caught and only reported as an analytics event, so
            // view teardown is never interrupted.
            CountDownTimer timer = delegate.timer;
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
            ModuleAnalytics.getInstance().logEvent(EventEnum.EVENT_CANCEL_COUNT_DOWN);
        }
    }

    /**
     * Starts loading the OTP (online when enabled and connected, else offline) and sets the button listeners
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        finishTv.setVisibility(View.GONE);
        // A new presenter is built on every view creation. It holds a back-reference to this
        // fragment, which the listeners below use to reach the fragment.
        PayCodePresenter presenter = new PayCodePresenter();
        presenter.fragment = this;
        if (getActivity() != null) {
            try {
                presenter.prepareActivity(getActivity());
                // The loading dialog is shown before the user is read and before either OTP
                // request starts.
                getDialog().show();
                presenter.userId = SecureStorage.getInstance(getActivity(), "ixdebexPreferences")
                        .getValueSecureStorage(getActivity(), "keyUser");
                LogUtils.d("PayCode", "Init buscando OTP para [" + presenter.userId + "]");
                // Online OTP is requested only when remote config enables it and a connection is
                // available. Every other case falls back to the offline OTP.
                if (RemoteConfig.getInstance().isOtpOnlineEnabled()) {
                    LogUtils.d("PayCode", "La OTP OnLine esta activada...");
                    if (AndroidUtils.checkInternet(getActivity())) {
                        LogUtils.d("PayCode", "Hay internet... se inicia getOTPOnline");
                        presenter.requestOnlineOtp();
                    } else {
                        LogUtils.d("PayCode", "No Hay internet... se inicia getOTPOffline");
                        presenter.requestOfflineOtp();
                    }
                } else {
                    LogUtils.d("PayCode", "La OTP OnLine esta desactivada...");
                    presenter.requestOfflineOtp();
                }
            } catch (Exception e) {
                getDialog().dismiss();
                LogUtils.e("PayCode", "Error en el proceso de obtener OTP", e);
            }
        }
        // Assigned even when there is no activity or setup threw, so the listeners below always
        // find a presenter.
        delegate = presenter;

        // Back and finish behave identically: stop the countdown, remove this fragment, then hand
        // off to the activity's back handling.
        back.setOnClickListener((v) -> {

            PayCodeFragment fragment = delegate.fragment;
            if (fragment.getActivity() != null) {
                // The countdown is cancelled before the fragment is removed, so it stops before
                // the screen goes away.
                delegate.timer.cancel();
                IxdebexUtils.removeFragment(fragment.getActivity(), fragment);
                fragment.goToHome();
            }

        });

        finishBtn.setOnClickListener((v) -> {

            PayCodeFragment fragment = delegate.fragment;
            if (fragment.getActivity() != null) {
                delegate.timer.cancel();
                IxdebexUtils.removeFragment(fragment.getActivity(), fragment);
                fragment.goToHome();
            }

        });

    }

    /**
     * Return back to menu
     */
    public void goToHome(){
        // Relies on the activity's back handling. requireActivity throws IllegalStateException if
        // the fragment is not attached.
        requireActivity().onBackPressed();
    }

    /**
     * Empty extras mean view-model factories receive no arguments or other defaults from this
     * fragment.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * Return viewPager
     * @return the viewPager
     */
    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Return the QR code button
     * @return QR code button
     */
    public Button getQrBtn() {
        return qrBtn;
    }

    /**
     * Return the dynamic code button
     * @return dynamic code button
     */
    public Button getDynamicCodeBtn() {
        return dynamicCodeBtn;
    }

    /**
     * Return the final Text
     * @return final Text
     */
    public TextView getFinishTv() {
        return finishTv;
    }

    /**
     * Return the progress bar
     * @return progress bar
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Return the dialog
     * @return dialog
     */
    public AlertDialog getDialog() {
        return dialog;
    }

    /**
     * Return the time show
     * @return time show
     */
    public TextView getTimerTv() { return timerTv; }
}
