package cl.com.ixdebex.ticketrestaurant;

import static cl.calbemex.android.utils.GenericUtils.cleanRut;
import static cl.calbemex.android.utils.GenericUtils.formatPrettyRut;
import static cl.calbemex.android.utils.GenericUtils.isValidRut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The RUT rules the login screen rests on: mod-11 check digit, cleaning and pretty format. */
public class LoginRulesTest {

    @Test
    public void checkDigitIsModEleven() {
        assertTrue(isValidRut("15.842.637-4"));
        assertTrue(isValidRut("158426374"));
        assertTrue(isValidRut("16.543.210-k"));   // 10 is written K, either case
        assertTrue(isValidRut("10000004-0"));     // 11 is written 0
        assertFalse(isValidRut("15.842.637-5"));
        assertFalse(isValidRut("10000004-K"));
        assertFalse(isValidRut("123456789-0"));   // body of more than 8 digits
        assertFalse(isValidRut("15a426374"));
        assertFalse(isValidRut(""));
    }

    @Test
    public void prettyFormatGroupsThousandsAndUppercasesK() {
        assertEquals("15.842.637-4", formatPrettyRut("158426374"));
        assertEquals("16.543.210-K", formatPrettyRut("16543210-k"));
        assertEquals("9.876.543-3", formatPrettyRut("9 876 543-3"));
        assertEquals("158426374", cleanRut("15.842.637-4"));
    }
}
