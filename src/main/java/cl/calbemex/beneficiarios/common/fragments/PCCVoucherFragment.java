/*
 * Shows a read-only receipt: onCreateView binds six value fields, and onViewCreated fills them
 * from two values read through IxdebexUtils, the selected branch and the stored authorization
 * response. Each group is filled only when its value is non-null, so a missing one leaves those
 * fields with the layout's own text. Nothing is requested from the service here.
 */
package cl.calbemex.beneficiarios.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.services.dto.AuthorizeTransactionResponseDTO;
import cl.calbemex.beneficiarios.services.dto.Branch;

/**
 * Comprobante del pago con codigo de comercio: el comercio elegido y los datos de la autorizacion
 * que guardo el paso de monto. Finalizar vuelve al home.
 */
public class PCCVoucherFragment extends Fragment {

    public static final String TAG = PCCVoucherFragment.class.getSimpleName();

    private TextView tvCommerceNameValue;
    private TextView tvCommerceAddressValue;
    private TextView tvCommerceCodeValue;
    private TextView tvAmountValue;
    private TextView tvDateValue;
    private TextView tvAuthorizationCodeValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtils.d(TAG, "onCreateView() ...");

        View root = inflater.inflate(R.layout.fragment_pcc_voucher, container, false);
        tvCommerceNameValue = root.findViewById(R.id.tvCommerceNameValue);
        tvCommerceAddressValue = root.findViewById(R.id.tvCommerceAddressValue);
        tvCommerceCodeValue = root.findViewById(R.id.tvCommerceCodeValue);
        tvAmountValue = root.findViewById(R.id.tvAmountValue);
        tvDateValue = root.findViewById(R.id.tvDateValue);
        tvAuthorizationCodeValue = root.findViewById(R.id.tvAuthorizationCodeValue);
        // The host treats this screen as top level, so back returns to the home buttons.
        ((Button) root.findViewById(R.id.btnNext)).setOnClickListener(v -> requireActivity().onBackPressed());
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d(TAG, "onViewCreated() ...");

        // Read through the same IxdebexUtils helper class whose saveSelectedCommerce the commerce
        // list calls on a row tap; a null result skips the three commerce fields.
        Branch commerce = IxdebexUtils.getSelectedCommerce(requireContext());
        if (commerce != null) {
            tvCommerceNameValue.setText(commerce.getName());
            tvCommerceAddressValue.setText(commerce.getAddress());
            tvCommerceCodeValue.setText(commerce.getCode());
        }

        // The authorization data is read separately, so the amount, date and code can appear even
        // when no branch is found, and the reverse.
        AuthorizeTransactionResponseDTO voucher = IxdebexUtils.getVoucherData(requireContext());
        if (voucher != null) {
            // Only the amount is formatted, through GenericUtils.formatAmount; the date and
            // authorization code are shown exactly as stored.
            tvAmountValue.setText(GenericUtils.formatAmount(voucher.getAmount()));
            tvDateValue.setText(voucher.getDate());
            tvAuthorizationCodeValue.setText(voucher.getAuthorizationCode());
        }
    }
}
