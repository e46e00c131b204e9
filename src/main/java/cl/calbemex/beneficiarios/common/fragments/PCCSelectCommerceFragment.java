/*
 * Drives a commerce search screen: onViewCreated starts a search at once when a scanned code is
 * stored, and the search button or keyboard action starts one on demand. search chooses the
 * service set-up from the isTNP preference and calls a code or name search with this fragment as
 * the callback. Later, onSuccess, onFail or onFailNetwork hide the loading overlay and render rows
 * or an error. Tapping a row stores that branch and asks the host for the amount step, so the host
 * activity must implement HomeCallback.
 */
package cl.calbemex.beneficiarios.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.utils.AndroidUtils;
import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.interfaces.HomeCallback;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.services.ModuleIxdebexServices;
import cl.calbemex.beneficiarios.services.callbacks.SearchCommerceCallback;
import cl.calbemex.beneficiarios.services.dto.Branch;
import cl.calbemex.beneficiarios.services.dto.BranchResponseDTO;

import java.util.List;

/**
 * Primer paso del pago con codigo de comercio: buscar el comercio por nombre o por codigo (o
 * leerlo de un QR) y elegir la sucursal. Si el lector QR dejo un codigo en "pccSelectedCodeQR",
 * se busca por ese codigo al abrir.
 */
public class PCCSelectCommerceFragment extends Fragment implements SearchCommerceCallback {

    public static final String TAG = PCCSelectCommerceFragment.class.getSimpleName();

    private EditText etCommerce;
    private View lyContainerLoading;
    private TextView tvError;
    private LinearLayout lyCommerceList;
    /**
     * Kept from onCreateView so onSuccess can inflate result rows after the service answers.
     */
    private LayoutInflater inflater;

    private HomeCallback homeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtils.d(TAG, "onCreateView() ...");
        this.inflater = inflater;

        View root = inflater.inflate(R.layout.fragment_pcc_select_commerce, container, false);
        ((Button) root.findViewById(R.id.btnBack)).setOnClickListener(v -> requireActivity().onBackPressed());
        ((Button) root.findViewById(R.id.btnSearch)).setOnClickListener(v -> search());
        ((Button) root.findViewById(R.id.btnScanQR)).setOnClickListener(v -> homeCallback.performPCCQRScan());

        lyContainerLoading = root.findViewById(R.id.lyContainerLoading);
        tvError = root.findViewById(R.id.tvError);
        lyCommerceList = root.findViewById(R.id.lyCommerceList);

        etCommerce = root.findViewById(R.id.etCommerce);
        // Both the search action and IME_NULL, which an Enter key sends, start a search; returning
        // true consumes the event, while other actions fall through to default handling.
        etCommerce.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                search();
                return true;
            }
            return false;
        });

        // The host must implement HomeCallback, or this cast throws ClassCastException.
        homeCallback = (HomeCallback) getActivity();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d(TAG, "onViewCreated() ...");

        // A code left by the QR scanner is written into the field and searched right away, so the
        // scan leads straight to its results.
        String codeQR = Preferences.getPreferenceString(requireContext(), "pccSelectedCodeQR");
        if (!codeQR.isEmpty()) {
            etCommerce.setText(codeQR);
            search();
        }
    }

    /**
     * Un texto de solo digitos se busca como codigo de comercio; cualquier otro, como nombre.
     */
    private void search() {
        String text = etCommerce.getText().toString().trim();
        // Old rows are removed before the empty check, so an empty search also clears the list.
        lyCommerceList.removeAllViews();
        if (text.isEmpty()) {
            showError(getString(R.string.pcc_select_commerce_error_empty));
            return;
        }
        tvError.setVisibility(View.GONE);
        // The overlay stays until one of the three callbacks hides it.
        lyContainerLoading.setVisibility(View.VISIBLE);

        // Same service set-up as the payment: the non-TNP path uses the PCC V1 url.
        String appVersion = AndroidUtils.getAppVersion(requireContext());
        // isTNP defaults to false, so without the preference the PCC configuration is used, after
        // resetServiceV1.
        if (!Preferences.getPreferenceBoolean(requireContext(), "isTNP", false)) {
            ModuleIxdebexServices.getInstance().resetServiceV1();
            ModuleIxdebexServices.getInstance().initialize(IxdebexUtils.getIxdebexConfigPCC(appVersion));
        } else {
            ModuleIxdebexServices.getInstance().initialize(IxdebexUtils.getIxdebexConfig(appVersion));
        }

        // Up to nine digits always fit in an int (999999999 is below 2147483647), so
        // Integer.valueOf cannot overflow; "0042" searches code 42, while ten digits or "12a" go
        // to the name search.
        if (text.matches("\\d{1,9}")) {
            ModuleIxdebexServices.getInstance().searchCommerceCode(Integer.valueOf(text), this);
        } else {
            ModuleIxdebexServices.getInstance().searchCommerceName(text, this);
        }
    }

    /**
     * Una fila por sucursal; tocarla la guarda como comercio elegido y pasa al monto.
     */
    @Override
    public void onSuccess(BranchResponseDTO branchResponseDTO) {
        lyContainerLoading.setVisibility(View.GONE);
        List<Branch> branches = branchResponseDTO.getResult();
        // A null or empty result list is shown as a no-results message, not as a failure.
        if (branches == null || branches.isEmpty()) {
            showError(getString(R.string.pcc_select_commerce_empty));
            return;
        }
        for (Branch branch : branches) {
            // Inflating with the list as parent but not attached gives the row its layout params;
            // addView attaches it below.
            View row = inflater.inflate(R.layout.pcc_commerce_row, lyCommerceList, false);
            ((TextView) row.findViewById(R.id.tvCommerceNameValue)).setText(branch.getName());
            ((TextView) row.findViewById(R.id.tvCommerceAddressValue)).setText(branch.getAddress());
            ((TextView) row.findViewById(R.id.tvCommerceCodeValue)).setText(branch.getCode());
            // Each listener captures its own branch, so the tapped row's branch is the one saved
            // before moving on.
            row.setOnClickListener(v -> {
                IxdebexUtils.saveSelectedCommerce(requireContext(), branch);
                homeCallback.performPCCAddAmount();
            });
            lyCommerceList.addView(row);
        }
    }

    @Override
    public void onFail(BranchResponseDTO branchResponseDTO) {
        lyContainerLoading.setVisibility(View.GONE);
        String message = branchResponseDTO.getDescription();
        // A missing description falls back to the generic unexpected-error text.
        showError(GenericUtils.isNullOrEmpty(message) ? getString(R.string.services_unexpected_error) : message);
    }

    @Override
    public void onFailNetwork() {
        lyContainerLoading.setVisibility(View.GONE);
        // Network loss shows a toast, leaving tvError hidden as search left it and the list empty.
        Toast.makeText(requireContext(), R.string.banner_nointernet_text, Toast.LENGTH_LONG).show();
    }

    private void showError(String message) {
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
    }
}
