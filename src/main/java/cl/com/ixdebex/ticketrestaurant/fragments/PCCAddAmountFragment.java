/*
 * Runs the payment-amount step for a selected commerce: it shows the commerce data and the card
 * balance, formats and checks the typed amount, confirms it in a bottom sheet, authenticates the
 * user and then creates the transaction. onCreateView binds the widgets, and onViewCreated then
 * builds a PCCAddAmountDelegate around this view, picks its token and starts a balance refresh.
 * The delegate and its callbacks report back through the ViewPCCAddAmount methods: showBalance,
 * showOTP, goToVoucher and the error handlers. The balance sets isCanValidateAmount and
 * cardInfoDTO, and the text watcher and validateAmount read both when they judge the amount.
 */
package cl.com.ixdebex.ticketrestaurant.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cl.com.ixdebex.ticketrestaurant.delegates.PCCAddAmountCallback;
import cl.com.ixdebex.ticketrestaurant.delegates.PCCAddAmountDelegate;
import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.utils.AndroidUtils;
import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.analytics.EventEnum;
import cl.calbemex.beneficiarios.common.analytics.ModuleAnalytics;
import cl.calbemex.beneficiarios.common.interfaces.HomeCallback;
import cl.calbemex.beneficiarios.common.interfaces.views.ViewPCCAddAmount;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.common.widgets.IxdebexDialog;
import cl.calbemex.beneficiarios.common.widgets.SimpleIxdebexDialog;
import cl.calbemex.beneficiarios.services.IxdebexConfig;
import cl.calbemex.beneficiarios.services.ModuleIxdebexServices;
import cl.calbemex.beneficiarios.services.dto.AuthorizeTransactionResponseDTO;
import cl.calbemex.beneficiarios.services.dto.BalanceDTO;
import cl.calbemex.beneficiarios.services.dto.Branch;
import cl.calbemex.beneficiarios.services.dto.CardInfoDTO;
import cl.calbemex.beneficiarios.services.dto.CreateTransactionRequestDTO;

import cl.com.ixdebex.ticketrestaurant.delegates.PCCTransactionCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;

import androidx.appcompat.app.AlertDialog;

import auth.AuthenticationManager;

import java.util.Objects;

public class PCCAddAmountFragment extends Fragment implements ViewPCCAddAmount {

    public static final String TAG = PCCAddAmountFragment.class.getSimpleName();

    private TextView tvCommerceNameValue;
    private TextView tvCommerceAddressValue;
    private TextView tvCommerceCodeValue;
    private TextView tvError;
    private TextView tvAmountAvailable;

    /**
     * Set only in showBalance, together with isCanValidateAmount, so the balance is parsed only
     * after a numeric balance has arrived.
     */
    private CardInfoDTO cardInfoDTO;

    private Button btnNext;
    /**
     * Stays false until a numeric balance arrives. While false, any positive amount enables Next
     * and is accepted without a balance check.
     */
    private boolean isCanValidateAmount = false;
    private TextInputEditText etAmount;
    /**
     * The last formatted text the watcher wrote back. An edit that leaves the field equal to this
     * string is ignored by the watcher.
     */
    private String currentAmountText = "";

    private LinearLayoutCompat inputAmountDecorator;

    private Branch currentCommerce;

    private PCCAddAmountDelegate delegate;

    /**
     * Loading dialog created in onCreateView. showLoading and hideLoading skip it while it is
     * still null.
     */
    private AlertDialog dialog;

    private HomeCallback homeCallback;

    /**
     * Holds the last error dialog shown, so its button handlers can dismiss it. Each new error
     * dialog replaces the reference.
     */
    private SimpleIxdebexDialog simpleIxdebexDialog = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, 
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        LogUtils.d(TAG, "onCreateView() ...");

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_pcc_add_amount, container, false);

        Button btnBack = root.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this::onBackClicked);

        tvCommerceNameValue = root.findViewById(R.id.tvCommerceNameValue);
        tvCommerceAddressValue = root.findViewById(R.id.tvCommerceAddressValue);
        tvCommerceCodeValue = root.findViewById(R.id.tvCommerceCodeValue);
        tvAmountAvailable = root.findViewById(R.id.tvTitleAmountAvailable);
        tvError = root.findViewById(R.id.tvError);
        btnNext = root.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this::onNextClicked);

        Button btnPrevious = root.findViewById(R.id.btnPrevious);
        btnPrevious.setOnClickListener(this::onPreviousClicked);

        inputAmountDecorator = root.findViewById(R.id.inputAmountDecorator);

        TextWatcher fieldWatcher = fieldTextWatcher();
        etAmount = root.findViewById(R.id.etAmount);
        etAmount.addTextChangedListener(fieldWatcher);

        // One loading dialog serves the balance request, the authentication and the error paths.
        dialog = IxdebexUtils.createDialog(requireActivity());

        // The host activity must implement HomeCallback, or this cast throws ClassCastException.
        homeCallback = (HomeCallback) getActivity();

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        LogUtils.d(TAG, "onViewCreated() ...");

        // May be null. The commerce labels are then left as the layout defines them.
        currentCommerce = IxdebexUtils.getSelectedCommerce(requireContext());

        // The delegate is attached to the activity before its view is used to start loading and
        // read preferences.
        delegate = new PCCAddAmountDelegate(this);
        delegate.attach(requireActivity());

        ViewPCCAddAmount delegateView = delegate.view;

        // Stays up until showBalance or one of the balance error handlers hides it.
        delegateView.showLoading();

        // The isTNP preference defaults to false. It picks the token source here and, in showOTP,
        // the service config and the create-transaction call.
        delegate.isTNP = Preferences.getPreferenceBoolean(delegateView.getContext(), "isTNP", false);

        if (delegate.isTNP) {

            delegate.token = Preferences.getPreferenceString(delegateView.getContext(), "kongAccessToken");
        } else {

            delegate.token = IxdebexUtils.getCalbemexToken(delegateView.getContext());
        }

        if (currentCommerce != null) {

            delegateView.showDataSelectCommerce(currentCommerce.getName(), currentCommerce.getAddress(),
                    currentCommerce.getCode());
        }

        // Refreshes the token and then the balance. The callback is given the delegate and the
        // code 0.
        IxdebexUtils.checkRefreshTokenBalance(delegateView.getContext(), new PCCAddAmountCallback(delegate, 0));
    }

    @Override
    public void showLoading() {

        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void performLogOut() {

        homeCallback.performLogOut();
    }

    @Override
    public void hideLoading() {

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void showDataSelectCommerce(String name, String address, String code) {

        tvCommerceNameValue.setText(name);
        tvCommerceAddressValue.setText(address);
        tvCommerceCodeValue.setText(code);
    }

    @Override
    public void showMessageOnFailNetwork() {

        hideLoading();

        // Unlike the balance variant, this one does not reveal the balance label.
        Toast.makeText(requireContext(), R.string.banner_nointernet_text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessageOnFailNetworkBalance() {

        hideLoading();

        tvAmountAvailable.setVisibility(View.VISIBLE);

        Toast.makeText(requireContext(), R.string.banner_nointernet_text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showUnexpectedError(String message) {

        hideLoading();

        // A null or empty message falls back to the generic unexpected-error string. Dismissing
        // the dialog only closes it.
        String msg = GenericUtils.isNullOrEmpty(message) ? getString(R.string.services_unexpected_error) : message;

        showFailSimpleDialog(msg, this::onUnexpectedErrorDismissed);
    }

    @Override
    public void showUnexpectedErrorBalance(String message) {

        hideLoading();

        // Reveals the balance label without an error dialog, and amount checks stay off because
        // isCanValidateAmount is unchanged.
        tvAmountAvailable.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBalance(BalanceDTO balanceDTO) {

        hideLoading();

        // Card info that is missing or holds a non-numeric balance leaves amount checking off and
        // the label untouched.
        if (balanceDTO.getCardInfo() != null && GenericUtils.isNumeric(balanceDTO.getCardInfo().getBalance())) {

            isCanValidateAmount = true;
            cardInfoDTO = balanceDTO.getCardInfo();

            tvAmountAvailable.setVisibility(View.VISIBLE);
            tvAmountAvailable.setText(cardInfoDTO.getBalanceStr());

            // A balance of "-1" is drawn in the error color. It is still numeric, so checking is
            // on, and any positive amount, for example 500 > -1, disables Next with the first
            // amount error.
            if (!Objects.equals(cardInfoDTO.getBalance(), "-1")) {

                tvAmountAvailable.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_common_dark));
            } else {

                tvAmountAvailable.setTextColor(ContextCompat.getColor(requireContext(), R.color.error));
            }
        }
    }

    /**
     * Called by the watcher for every positive amount. With balance "5000", typing 6000 disables
     * Next and shows the first amount error, while 4000 enables it.
     */
    private void textIsCanValidateAmount(int amount) {

        if (isCanValidateAmount) {

            if (amount > Integer.parseInt(cardInfoDTO.getBalance())) {

                btnNext.setEnabled(false);
                showFailAmount(getString(R.string.pcc_step_2_error_amount_1));
            } else {

                btnNext.setEnabled(true);
            }
        } else {

            btnNext.setEnabled(true);
        }
    }

    /**
     * Strips the formatting and parses the amount. An empty or unparseable value throws and is
     * caught, and it gets the same second amount error as zero or a negative value. An amount
     * above the checked balance gets the first error.
     */
    private boolean validateAmount() {

        try {

            String value = GenericUtils.cleanFormatAmount(etAmount.getText().toString());

            int amount = Integer.parseInt(value);

            if (amount > 0) {

                if (isCanValidateAmount) {

                    if (amount > Integer.parseInt(cardInfoDTO.getBalance())) {

                        showFailAmount(getString(R.string.pcc_step_2_error_amount_1));

                        return false;
                    }
                }

                return true;
            } else {

                showFailAmount(getString(R.string.pcc_step_2_error_amount_2));

                return false;
            }
        } catch (Exception ignored) {

            showFailAmount(getString(R.string.pcc_step_2_error_amount_2));

            return false;
        }
    }

    /**
     * The confirmation sheet opens only for an amount that passes validateAmount.
     */
    private void initTransfer() {

        if (validateAmount()) {

            showBottomSheetDialog();
        }
    }

    /**
     * Runs at the start of every watcher call, so an error clears on each edit unless the new
     * amount brings it back.
     */
    private void hideFailAmount() {

        tvError.setVisibility(View.GONE);
        inputAmountDecorator.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.et_normal));
    }

    /**
     * An empty or null message keeps whatever error text the view already shows. Only the border
     * and visibility change.
     */
    private void showFailAmount(String message) {

        if (!GenericUtils.isNullOrEmpty(message)) {

            tvError.setText(message);
        }

        inputAmountDecorator.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.et_error));
        tvError.setVisibility(View.VISIBLE);
    }

    /**
     * Rewrites the field as a formatted amount on each edit and sets Next's enabled state to
     * match.
     */
    private TextWatcher fieldTextWatcher() {

        return new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, 
                                          int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, 
                                      int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                hideFailAmount();
                String currentText = s.toString();

                // The watcher is detached while the formatted amount is written back
                if (!currentText.equals(currentAmountText)) {

                    // Without detaching, the setText calls below would re-enter afterTextChanged
                    // for the watcher's own output.
                    etAmount.removeTextChangedListener(this);

                    String cleanString = GenericUtils.cleanFormatAmount(currentText);

                    // A cleaned string that is empty leaves the value at 0, which empties the
                    // field and disables Next.
                    int cleanIntValue = 0;

                    if (!GenericUtils.isNullOrEmpty(cleanString)) {

                        // A paste may bring more digits than the field's nine: the first nine are kept.
                        cleanIntValue = Integer.parseInt(cleanString.length() > 9 ? cleanString.substring(0, 9) : cleanString);
                    }

                    String formattedAmount = GenericUtils.formatAmount(cleanIntValue);

                    // Recorded before the text is written back, so the next edit can be compared
                    // against the formatted form.
                    currentAmountText = formattedAmount;

                    if (cleanIntValue > 0) {

                        etAmount.setText(formattedAmount);
                        // Replacing the text moves the caret, so it is put back after the last
                        // character.
                        etAmount.setSelection(formattedAmount.length());

                        textIsCanValidateAmount(cleanIntValue);
                    } else {

                        // An input that reduces to zero, such as "0", clears the field instead of
                        // showing a formatted zero.
                        etAmount.setText("");
                        btnNext.setEnabled(false);
                    }

                    etAmount.addTextChangedListener(this);
                }
            }
        };
    }

    /**
     * Builds the confirmation sheet with the resolved bottomSheetDialogTheme, or the Material
     * light bottom-sheet style when the theme lacks one.
     */
    private void showBottomSheetDialog() {

        final Context context = requireContext();

        TypedValue typedValue = new TypedValue();

        int theme;

        if (context.getTheme().resolveAttribute(com.google.android.material.R.attr.bottomSheetDialogTheme,
                typedValue, true)) {

            theme = typedValue.resourceId;
        } else {

            theme = com.google.android.material.R.style.Theme_Design_Light_BottomSheetDialog;
        }

        // A local dialog, separate from the loading dialog field of the same name.
        BottomSheetDialog dialog = new BottomSheetDialog(context, theme);

        dialog.setContentView(R.layout.bottom_sheet_dialog_confirm);

        TextView tvCommerceNameValue = dialog.findViewById(R.id.tvCommerceNameValue);

        if (tvCommerceNameValue != null) {

            // The sheet copies the labels already shown on the fragment, not currentCommerce, and
            // it copies the amount still in its formatted form.
            tvCommerceNameValue.setText(this.tvCommerceNameValue.getText());
        }

        TextView tvCommerceAddressValue = dialog.findViewById(R.id.tvCommerceAddressValue);

        if (tvCommerceAddressValue != null) {

            tvCommerceAddressValue.setText(this.tvCommerceAddressValue.getText());
        }

        TextView tvCommerceCodeValue = dialog.findViewById(R.id.tvCommerceCodeValue);

        if (tvCommerceCodeValue != null) {

            tvCommerceCodeValue.setText(this.tvCommerceCodeValue.getText());
        }

        TextView tvCommerceAmountValue = dialog.findViewById(R.id.tvCommerceAmountValue);

        if (tvCommerceAmountValue != null) {

            tvCommerceAmountValue.setText(Objects.requireNonNull(etAmount.getText()).toString());
        }

        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnCheckout = dialog.findViewById(R.id.btnCheckout);

        // If either button is missing, neither gets a listener, and the sheet can only be closed
        // the default way.
        if (btnCancel != null && btnCheckout != null) {

            btnCancel.setOnClickListener(v -> onBottomSheetCancelClicked(dialog, v));
            btnCheckout.setOnClickListener(v -> onBottomSheetCheckoutClicked(dialog, v));
        }

        dialog.show();
    }

    @Override
    public void goToVoucher(AuthorizeTransactionResponseDTO authorizeTransactionResponseDTO) {

        // The voucher data is stored before the host is asked to show the voucher.
        IxdebexUtils.saveVoucherData(requireContext(), authorizeTransactionResponseDTO);

        homeCallback.performPCCShowVoucher();
    }

    @Override
    public void showErrorAuthorize(String message) {

        hideLoading();

        // Falls back to the step-2 unexpected-error string. Confirming the dialog goes back a
        // screen.
        String msg = GenericUtils.isNullOrEmpty(message) ? getString(R.string.pcc_step_2_unexpected_error) : message;

        showFailSimpleDialog(msg, this::onAuthorizeErrorConfirmed);
    }

    @Override
    public void showOTP(String otp) {

        // The amount is sent without formatting, for example "12345" rather than the displayed
        // form.
        String amount = GenericUtils.cleanFormatAmount(etAmount.getText().toString());
        String branch = currentCommerce.getCode();

        CreateTransactionRequestDTO request = new CreateTransactionRequestDTO();
        request.setAmount(amount);
        request.setBranchCode(branch);

        ViewPCCAddAmount delegateView = delegate.view;

        IxdebexConfig ixdebexConfig;

        // Non-TNP resets the V1 service and uses the PCC config, while TNP uses the general
        // config. Both configs carry the app version, and initialize runs before either create
        // call.
        if (!delegate.isTNP) {

            ModuleIxdebexServices.getInstance().resetServiceV1();
            ixdebexConfig = IxdebexUtils.getIxdebexConfigPCC(AndroidUtils.getAppVersion(delegateView.getContext()));
        } else {

            ixdebexConfig = IxdebexUtils.getIxdebexConfig(AndroidUtils.getAppVersion(delegateView.getContext()));
        }

        ModuleIxdebexServices.getInstance().initialize(ixdebexConfig);

        // The callback carries the OTP into the delegate.
        PCCTransactionCallback callback = new PCCTransactionCallback(delegate, otp, 11);

        // The token chosen in onViewCreated is sent with the request.
        if (delegate.isTNP) {

            ModuleIxdebexServices.getInstance().performCreateTransactionTNP(delegate.token, request, callback);
        } else {

            ModuleIxdebexServices.getInstance().performCreateTransaction(delegate.token, request, callback);
        }
    }

    /**
     * Title and OK label are fixed. The listener runs on OK, and the dialog is kept in
     * simpleIxdebexDialog for dismissal.
     */
    private void showFailSimpleDialog(String errorText, View.OnClickListener listener) {

        simpleIxdebexDialog = new SimpleIxdebexDialog(requireContext(),
                requireContext().getString(R.string.title_pcc),
                errorText,
                null,
                requireContext().getString(R.string.btn_ok),
                listener,
                null);

        simpleIxdebexDialog.show();
    }

    private void onNextClicked(View view) {

        initTransfer();
    }

    private void onBackClicked(View view) {

        requireActivity().onBackPressed();
    }

    private void onPreviousClicked(View view) {

        requireActivity().onBackPressed();
    }

    /**
     * Clearing the amount re-enters the watcher, which leaves the field empty and disables Next.
     */
    private void onBottomSheetCancelClicked(BottomSheetDialog dialog, View view) {

        dialog.cancel();

        etAmount.setText("");
    }

    /**
     * The sheet closes, loading shows, and authentication runs with callback code 3. An exception
     * thrown while starting it hides loading, shows the generic error dialog and reports a crash
     * event.
     */
    private void onBottomSheetCheckoutClicked(BottomSheetDialog dialog, View view) {

        dialog.cancel();

        ViewPCCAddAmount delegateView = delegate.view;

        try {

            delegateView.showLoading();

            AuthenticationManager.getInstance(delegateView.getContext()).client.authenticate(new PCCAddAmountCallback(delegate, 3));
        } catch (Exception e) {

            LogUtils.e("PCCAddAmountDelegate", "Hubo un error al autenticar: " + e.getMessage());

            delegateView.hideLoading();
            delegateView.showUnexpectedError(null);

            ModuleAnalytics.getInstance()
                    .onError(EventEnum.CRASH_AUTHENTICATE, "performMyData() : Error al autenticar al usuario", e);
        }
    }

    /**
     * Navigates back first, then dismisses the error dialog if one is held.
     */
    private void onAuthorizeErrorConfirmed(View view) {

        requireActivity().onBackPressed();

        if (simpleIxdebexDialog != null) {

            simpleIxdebexDialog.dismiss();
        }
    }

    private void onUnexpectedErrorDismissed(View view) {

        if (simpleIxdebexDialog != null) {

            simpleIxdebexDialog.dismiss();
        }
    }

    /**
     * Logs the eject event and shows a non-cancelable dialog that ends the session only when it is
     * dismissed.
     */
    @Override
    public void initEjectUser() {

        hideLoading();

        EventEnum eventEnum = EventEnum.EVENT_TNP_EJECT;

        ModuleAnalytics.getInstance().logEvent(eventEnum);

        Context context = requireContext();
        String title = requireContext().getString(R.string.dialog_tnp_eject_user_title);
        String message = getString(R.string.sesion_expire);
        Drawable drawable = ContextCompat.getDrawable(requireContext(), R.drawable.clave);
        boolean isCancelable = false;

        IxdebexDialog dialog = new IxdebexDialog(context, title, message, null, null, null, drawable, isCancelable);

        dialog.setOnDismissListener(this::onEjectDismissed);

        dialog.show();
    }

    /**
     * Logs out through the host once the eject dialog is dismissed.
     */
    private void onEjectDismissed(DialogInterface dialog) {

        homeCallback.performLogOut();
    }

    /**
     * Lets dismiss listeners outside this class (DialogDismissListener mode 2) reach the eject
     * handler above.
     */
    public static void forwardEjectDismiss(PCCAddAmountFragment fragment, DialogInterface dialog) {
        // Gives outside listeners the same path to the host's logout as the dialog set up in
        // initEjectUser.
        fragment.onEjectDismissed(dialog);
    }
}
