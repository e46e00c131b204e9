/*
 * Checks a balance-transfer amount typed in BalanceTransferAmountFragment against the sender's
 * minimum and maximum, which are read once at construction. A valid amount is stored before the
 * screen moves on to confirmation.
 */
package cl.com.ixdebex.ticketrestaurant.delegates;

import cl.com.ixdebex.ticketrestaurant.fragments.BalanceTransferAmountFragment;
import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.utils.GenericUtils;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.services.dto.GetSenderInfoResponseDTO;
import app.resources.StringIds;

public final class TransferAmountLimits {
   public final BalanceTransferAmountFragment fragment;
   public final int minimumAmount;
   public final int maximumAmount;

   public TransferAmountLimits(BalanceTransferAmountFragment fragment) {
      this.fragment = fragment;
      GetSenderInfoResponseDTO senderInfo = IxdebexUtils.getSenderInfo(fragment.requireContext());
      // Without sender info or its limit block, fallback limits of 1000 and 1000000 apply.
      if (senderInfo != null && senderInfo.getTransferAmountLimit() != null) {
         this.minimumAmount = senderInfo.getTransferAmountLimit().getMinimum();
         this.maximumAmount = senderInfo.getTransferAmountLimit().getMaximum();
      } else {
         this.minimumAmount = 1000;
         this.maximumAmount = 1000000;
      }

   }

   /**
    * Valida el monto ingresado contra los limites del emisor. Un monto valido se guarda como
    * digitos en "BT_AMOUNT" (lo lee la confirmacion) y se pasa al paso de confirmacion.
    */
   public final void validateAmount() {
      int amount;
      String digits = GenericUtils.cleanFormatAmount(String.valueOf(fragment.getEtAmount().getText()));
      // Text that cannot be parsed, including empty text or a value past int range, becomes 0 and
      // gets the generic error.
      try {
         amount = Integer.parseInt(digits);
      } catch (NumberFormatException e) {
         amount = 0;
      }
      if (amount <= 0) {
         fragment.showFailAmount(fragment.getString(StringIds.balance_transfer_amount_error_generic));
      } else if (amount < minimumAmount || amount > maximumAmount) {
         fragment.showFailAmount(fragment.getString(StringIds.balance_transfer_amount_error_limits));
      } else {
         // Saved as plain digits so confirmation can parse it, and saved before the confirmation
         // step starts.
         Preferences.savePreferenceString(fragment.requireContext(), "BT_AMOUNT", String.valueOf(amount));
         fragment.performBalanceTransferConfirm();
      }
   }
}
