/*
 * Transfer amount bounds as whole-peso ints; a bound missing from the body reads as zero.
 */
package cl.calbemex.beneficiarios.services.dto;

/**
 * {"minimum": 1000, "maximum": 1000000}, in pesos.
 */
public class TransferAmountLimitDTO {

    private int minimum;
    private int maximum;

    public int getMinimum() {
        return minimum;
    }

    public int getMaximum() {
        return maximum;
    }
}
