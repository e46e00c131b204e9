package cl.calbemex.beneficiarios.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.interfaces.views.ViewBalanceFragment;
import cl.calbemex.beneficiarios.services.dto.BalanceDTO;
import cl.calbemex.beneficiarios.services.dto.CardInfoDTO;

import java.util.Objects;

/**
 * Pantalla de saldo comun. Las subclases crean su delegate en onViewCreated (llamando a super) y
 * definen retryClick; esta clase solo muestra la carga, el saldo o un mensaje.
 */
public abstract class BaseBalanceFragment extends Fragment implements ViewBalanceFragment {

    public static final String TAG = BaseBalanceFragment.class.getSimpleName();

    private View lyContainerLoading;
    private View lyBalanceContent;
    private TextView tvBalanceValue;
    private TextView tvBalanceMessage;
    private Button btnRetry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtils.d(TAG, "onCreateView() ...");

        View root = inflater.inflate(R.layout.fragment_balance, container, false);
        lyContainerLoading = root.findViewById(R.id.lyContainerLoading);
        lyBalanceContent = root.findViewById(R.id.lyBalanceContent);
        tvBalanceValue = root.findViewById(R.id.tvBalanceValue);
        tvBalanceMessage = root.findViewById(R.id.tvBalanceMessage);
        btnRetry = root.findViewById(R.id.btnRetry);
        btnRetry.setOnClickListener(v -> retryClick());
        return root;
    }

    /**
     * Oculta el saldo y el mensaje anteriores mientras se carga.
     */
    @Override
    public void showLoading() {
        lyContainerLoading.setVisibility(View.VISIBLE);
        lyBalanceContent.setVisibility(View.GONE);
        tvBalanceMessage.setVisibility(View.GONE);
        btnRetry.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        lyContainerLoading.setVisibility(View.GONE);
    }

    /**
     * Un saldo "-1" significa que no esta disponible y se muestra con el color de error.
     */
    @Override
    public void showBalance(BalanceDTO balanceDTO) {
        CardInfoDTO cardInfo = balanceDTO.getCardInfo();
        tvBalanceValue.setText(cardInfo.getBalanceStr());
        tvBalanceValue.setTextColor(ContextCompat.getColor(requireContext(),
                Objects.equals(cardInfo.getBalance(), "-1") ? R.color.error : R.color.text_common_dark));
        lyBalanceContent.setVisibility(View.VISIBLE);
        tvBalanceMessage.setVisibility(View.GONE);
        btnRetry.setVisibility(View.GONE);
    }

    /**
     * Solo un error ofrece Reintentar; un aviso (por ejemplo, sin tarjeta favorita) no.
     */
    @Override
    public void showMessage(String message, boolean isError) {
        lyBalanceContent.setVisibility(View.GONE);
        tvBalanceMessage.setText(message);
        tvBalanceMessage.setTextColor(ContextCompat.getColor(requireContext(),
                isError ? R.color.error : R.color.text_common_dark));
        tvBalanceMessage.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(isError ? View.VISIBLE : View.GONE);
    }
}
