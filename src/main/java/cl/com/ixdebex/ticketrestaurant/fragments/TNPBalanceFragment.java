/*
 * Balance screen on BaseBalanceFragment that creates a GetBalanceDelegate once the view exists,
 * refreshes the balance through it, and reuses that same delegate in retryClick.
 */
package cl.com.ixdebex.ticketrestaurant.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.viewmodel.CreationExtras;

import cl.com.ixdebex.ticketrestaurant.delegates.GetBalanceDelegate;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.fragments.BaseBalanceFragment;

public class TNPBalanceFragment extends BaseBalanceFragment
{
    public static final String TAG = TNPBalanceFragment.class.getSimpleName();
    private GetBalanceDelegate delegate;

    /**
     * Returns empty extras, so view-model factories receive no entries from this fragment.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        LogUtils.d(TAG, "onViewCreated() ...");

        delegate = new GetBalanceDelegate(requireContext(), this);
        delegate.refreshBalance();
    }

    /**
     * Relies on onViewCreated having run first; before that the delegate field is still null.
     */
    @Override
    public void retryClick() {
        delegate.refreshBalance();
    }
}
