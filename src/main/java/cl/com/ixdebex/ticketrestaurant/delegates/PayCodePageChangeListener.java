/*
 * Keeps the two selector buttons in step with the pay code pager when the user swipes;
 * PayCodePresenter.showOtp registers it. Page 1 highlights the QR button and any other page
 * highlights the dynamic code button, using the same drawables and colors as PayCodeClickListener.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import cl.calbemex.beneficiarios.common.R;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * Delegate para el evento de intercambio de paginas del fragmento {@link PayCodeFragment}
 */
public class PayCodePageChangeListener implements ViewPager.OnPageChangeListener {

    public final PayCodePresenter presenter;

    public PayCodePageChangeListener(final PayCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Sin acciones , se require por la inplementacion
    }

    /**
     * Styling follows the selected position, so a tap that changes the page and a swipe both end
     * in the same look.
     */
    @Override
    public void onPageSelected(int position) {
        // Position 1 is the QR page, matching the layout order paycode_otp then paycode_qr set in
        // showOtp.
        if (position == 1) {
            presenter.fragment.getDynamicCodeBtn().setBackground(ContextCompat.getDrawable( presenter.fragment.getActivity(), R.drawable.button_white));
            presenter.fragment.getDynamicCodeBtn().setTextColor(ContextCompat.getColor( presenter.fragment.getActivity(), R.color.colorPrimary));
            presenter.fragment.getQrBtn().setBackground(ContextCompat.getDrawable( presenter.fragment.getActivity(), R.drawable.button));
            presenter.fragment.getQrBtn().setTextColor(ContextCompat.getColor( presenter.fragment.getActivity(), android.R.color.white));
            // Requests the position that was just selected, so the visible page does not change.
            presenter.fragment.getViewPager().setCurrentItem(1, true);
        } else {
            presenter.fragment.getDynamicCodeBtn().setBackground(ContextCompat.getDrawable( presenter.fragment.getActivity(), R.drawable.button));
            presenter.fragment.getDynamicCodeBtn().setTextColor(ContextCompat.getColor( presenter.fragment.getActivity(), android.R.color.white));
            presenter.fragment.getQrBtn().setBackground(ContextCompat.getDrawable( presenter.fragment.getActivity(), R.drawable.button_white));
            presenter.fragment.getQrBtn().setTextColor(ContextCompat.getColor( presenter.fragment.getActivity(), R.color.colorPrimary));
            presenter.fragment.getViewPager().setCurrentItem(0, true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Sin acciones , se require por la inplementacion
    }
}
