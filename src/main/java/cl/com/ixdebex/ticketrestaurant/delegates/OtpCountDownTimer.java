/*
 * Counts down the remaining validity of an OTP shown by PayCodePresenter.showOtp, updating the
 * fragment's timer text and progress bar every 100 ms. When time runs out it hides the code pages,
 * shows the finished message, disables both selector buttons and fills the progress bar.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import android.os.CountDownTimer;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Delegate implementa la cuenta regresiva del
 * fragmento {@link PayCodeFragment}
 */
public class OtpCountDownTimer extends CountDownTimer {
    public final PayCodePresenter presenter;
    /**
     * Kept as a double so the small per-tick steps add up, while the bar receives the truncated
     * whole value. It starts at the bar's current value, which showOtp sets before creating the
     * timer.
     */
    public double progress;

    public OtpCountDownTimer(final PayCodePresenter presenter, long millisInFuture) {
        super(millisInFuture, 100L);
        this.presenter = presenter;
        this.progress = presenter.fragment.getProgressBar().getProgress();
    }

    /**
     * Formats minutes and seconds with two digits each. For example, 75500 ms left gives 1 minute
     * and 75 % 60 = 15 seconds, shown as "01:15".
     */
    @Override
    public void onTick(long millisUntilFinished) {
        //Logica para manejo de timer
        String text = String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
        presenter.fragment.getTimerTv().setText(text);
        //Logica para manejo de progress
        progress += 0.08333333333333333;
        // Each tick adds 0.0833..., so twelve ticks (1.2 seconds) raise the bar by one whole step.
        presenter.fragment.getProgressBar().setProgress((int) progress);
    }

    @Override
    public void onFinish() {
        // When the fragment is detached its context is null, and the view updates are skipped.
        if (presenter.fragment.getContext() != null) {
            presenter.fragment.getQrBtn().setTextColor(ContextCompat.getColor( Objects.requireNonNull(presenter.fragment.getActivity()), android.R.color.white));
            presenter.fragment.getDynamicCodeBtn().setTextColor(ContextCompat.getColor( presenter.fragment.getActivity(), android.R.color.white));
            presenter.fragment.getViewPager().setVisibility(View.GONE);
            presenter.fragment.getFinishTv().setVisibility(View.VISIBLE);
            presenter.fragment.getQrBtn().setEnabled(false);
            presenter.fragment.getDynamicCodeBtn().setEnabled(false);
            presenter.fragment.getProgressBar().setProgress(100);
        }
    }
}
