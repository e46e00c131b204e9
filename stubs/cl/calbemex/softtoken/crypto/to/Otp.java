/* Stand-in for the soft-token library's OTP value (cl.calbemex.softtoken.crypto.to.Otp), which came
   with the native library that can't be had here (stubs/, see README): the code and the seconds it
   stays valid, as JniKeyUtil.generateOtp computes them. */
package cl.calbemex.softtoken.crypto.to;

public class Otp {

    private final String otp;
    private final int remainsSeconds;

    public Otp(String otp, int remainsSeconds) {
        this.otp = otp;
        this.remainsSeconds = remainsSeconds;
    }

    /** El código, con ceros a la izquierda hasta el largo pedido. */
    public String getOtp() {
        return otp;
    }

    /** Segundos que le quedan a la ventana de tiempo en la que el código es válido. */
    public int getRemainsSeconds() {
        return remainsSeconds;
    }
}
