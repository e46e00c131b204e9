package cl.com.ixdebex.ticketrestaurant.delegates;

import cl.com.ixdebex.ticketrestaurant.fragments.BalanceTransferAmountFragment;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.services.dto.GetSenderInfoResponseDTO;

public final class TransferAmountLimits {
   public final BalanceTransferAmountFragment fragment;
   public final int minimumAmount;
   public final int maximumAmount;

   public TransferAmountLimits(BalanceTransferAmountFragment fragment) {
      this.fragment = fragment;
      GetSenderInfoResponseDTO senderInfo = IxdebexUtils.getSenderInfo(fragment.requireContext());
      // Limits come from the stored sender info. If that info or its limit block is missing, the
      // fixed range below is used.
      if (senderInfo != null && senderInfo.getTransferAmountLimit() != null) {
         this.minimumAmount = senderInfo.getTransferAmountLimit().getMinimum();
         this.maximumAmount = senderInfo.getTransferAmountLimit().getMaximum();
      } else {
         // Fallback range: 1000 to 1000000.
         this.minimumAmount = 1000;
         this.maximumAmount = 1000000;
      }

   }
}
