package cl.calbemex.beneficiarios.common.interfaces;

/**
 * Navegacion del home de Ticket Restaurant: suma al {@link HomeCallback} las pantallas del menu y
 * los pasos de la transferencia de saldo.
 */
public interface HomeTRTCallback extends HomeCallback {

    void performGetPaymentMethods();

    void performMyData();

    void performChangeMobilePaymentPassword();

    void performChangePINPass();

    void performBalanceTransferFrom();

    void performBalanceTransferTo();

    void performBalanceTransferPreviewData();

    void performBalanceTransferAmount();

    void performBalanceTransferConfirm();

    void performBalanceTransferVoucher();
}
