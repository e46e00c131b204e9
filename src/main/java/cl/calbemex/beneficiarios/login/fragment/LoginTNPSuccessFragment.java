/*
 * Shows the screen that follows a TNP login and hands the continue press to
 * LoginTNPSuccessFragmentDelegate. onCreateView binds the button, and onViewCreated then creates
 * the delegate and attaches the click handler. The delegate can report problems through
 * showStatusError, which shows them as a long toast.
 */
package cl.calbemex.beneficiarios.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.beneficiarios.R;
import cl.calbemex.beneficiarios.login.delegates.LoginTNPSuccessFragmentDelegate;

public class LoginTNPSuccessFragment extends Fragment {

    private LoginTNPSuccessFragmentDelegate delegate;

    private Button  btnContinue;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login_tpn_success, container, false);

        btnContinue         = view.findViewById(R.id.loginTNP_continue);


        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        delegate            = new LoginTNPSuccessFragmentDelegate(this);
        // The lambda reads the delegate field at click time, after it was assigned on the line
        // above.
        btnContinue.setOnClickListener(v -> delegate.doContinue());

    }

    public void showStatusError(String errorMessage) {

        // Messages that GenericUtils.isBlank rejects produce no toast at all.
        if (GenericUtils.isBlank(errorMessage))
            return;

        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
    }


}
