/*
 * Switches the pay code screen between its two pages when one of the two selector buttons is
 * tapped. Index 0 highlights the dynamic code button and shows page 0, and any other index
 * highlights the QR button and shows page 1. The highlighted button gets the filled drawable with
 * white text, and the other button gets the white drawable with primary colored text.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import android.view.View;

import cl.com.ixdebex.ticketrestaurant.fragments.PayCodeFragment;
import cl.calbemex.beneficiarios.common.R;

import androidx.core.content.ContextCompat;

/**
 * Delegate para el evento click de los botones del fragmento {@link PayCodeFragment}
 */
public class PayCodeClickListener implements View.OnClickListener {

    /**
     * Set by showOtp to DEFAULT_INDEX (0) for the dynamic code button and to 1 for the QR button.
     */
    public final int index;
    public final PayCodePresenter presenter;

    public PayCodeClickListener(final PayCodePresenter presenter, int index) {
        this.index = index;
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        switch (index) {
            case 0: {
                presenter.fragment.getDynamicCodeBtn().setBackground(ContextCompat.getDrawable( presenter.fragment.getActivity(), R.drawable.button));
                presenter.fragment.getDynamicCodeBtn().setTextColor(ContextCompat.getColor( presenter.fragment.getActivity(), android.R.color.white));
                presenter.fragment.getQrBtn().setBackground(ContextCompat.getDrawable( presenter.fragment.getActivity(), R.drawable.button_white));
                presenter.fragment.getQrBtn().setTextColor(ContextCompat.getColor( presenter.fragment.getActivity(), R.color.colorPrimary));
                // The smooth page change also fires PayCodePageChangeListener.onPageSelected,
                // which applies the same styling again.
                presenter.fragment.getViewPager().setCurrentItem(0, true);
                break;
            }
            default: {
                presenter.fragment.getDynamicCodeBtn().setBackground(ContextCompat.getDrawable( presenter.fragment.getActivity(), R.drawable.button_white));
                presenter.fragment.getDynamicCodeBtn().setTextColor(ContextCompat.getColor( presenter.fragment.getActivity(), R.color.colorPrimary));
                presenter.fragment.getQrBtn().setBackground(ContextCompat.getDrawable( presenter.fragment.getActivity(), R.drawable.button));
                presenter.fragment.getQrBtn().setTextColor(ContextCompat.getColor( presenter.fragment.getActivity(), android.R.color.white));
                // Mirrors case 0 with the two buttons swapped, so a tap always leaves exactly one
                // button highlighted.
                presenter.fragment.getViewPager().setCurrentItem(1, true);
            }
        }
    }

}
