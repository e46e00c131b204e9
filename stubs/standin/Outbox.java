/* Stand-in for the Ixdebex API's mail (stubs/, see README): the second-factor codes the server
   "emails" land here, where runs and tests read them. */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Outbox {

    public static final class Mail {
        public final String rut;
        public final String email;
        public final String code;
        public final String text;

        Mail(String rut, String email, String code, String text) {
            this.rut = rut;
            this.email = email;
            this.code = code;
            this.text = text;
        }
    }

    private final List<Mail> mails = new ArrayList<>();

    synchronized void send(String rut, String email, String code) {
        mails.add(new Mail(rut, email, code, "Tu c\u00f3digo de verificaci\u00f3n es " + code));
    }

    /** Every mail sent, oldest first. */
    public synchronized List<Mail> mails() {
        return Collections.unmodifiableList(new ArrayList<>(mails));
    }

    /** The code of the last mail sent to this RUT (any format), or null. */
    public synchronized String lastCode(String rut) {
        String clean = Accounts.cleanRut(rut);
        for (int i = mails.size() - 1; i >= 0; i--) {
            if (mails.get(i).rut.equals(clean)) {
                return mails.get(i).code;
            }
        }
        return null;
    }
}
