/* Stand-in for the Ixdebex API's mail (stubs/, see README): the second-factor codes the server
   "emails" land here, where runs and tests read them. */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Outbox {

    public static final class Mail {
        public final String rut;
        public final String code;

        Mail(String rut, String code) {
            this.rut = rut;
            this.code = code;
        }
    }

    private final List<Mail> mails = new ArrayList<>();

    synchronized void send(String rut, String code) {
        mails.add(new Mail(rut, code));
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
