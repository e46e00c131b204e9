package cl.calbemex.mobile.checkout.dto;

/**
 * Si este dispositivo sigue siendo el enrolado del usuario ({@code /rest/isEnrolledDevice}).
 */
public class IsEnrolledDeviceResponse extends BaseResponse {

    private boolean enrolled;

    public boolean isEnrolled() {
        return enrolled;
    }
}
