/*
 * Mirrors layout resource IDs from R.layout into public static ints, copied once when the class
 * initializes, for code that inflates layouts through this class.
 */
package app.resources;

/**
 * The class is abstract and static-only, so it is never instantiated. Its fields are not final, so
 * they are not compile-time constants.
 */
public abstract class LayoutIds {
    public static int activity_home = R.layout.activity_home;
    public static int activity_splash = R.layout.activity_splash;
    public static int dialog_cardrow = R.layout.dialog_cardrow;
    public static int dialog_defaultcardsucess = R.layout.dialog_defaultcardsucess;
    public static int dialog_setdefaultcard = R.layout.dialog_setdefaultcard;
    public static int fragment_cardlist = R.layout.fragment_cardlist;
    public static int fragment_changepass = R.layout.fragment_changepass;
    public static int fragment_paycode = R.layout.fragment_paycode;
    public static int home_pay_v2 = R.layout.home_pay_v2;
    public static int lastest_transfer_row = R.layout.lastest_transfer_row;
    public static int menu_tnp = R.layout.menu_tnp;
    public static int menu = R.layout.menu;
    public static int edenredcard_row = R.layout.edenredcard_row;
    public static int scene_change_pin_success = R.layout.scene_change_pin_success;
    public static int home_pay = R.layout.home_pay;

    /**
     * The six balance transfer layouts are kept together below. Each value is read from R.layout,
     * so a layout removed from resources breaks compilation here.
     */
    public static int fragment_balance_transfer_preview_data = R.layout.fragment_balance_transfer_preview_data;
    public static int fragment_balance_transfer_amount = R.layout.fragment_balance_transfer_amount;
    public static int fragment_balance_transfer_confirm = R.layout.fragment_balance_transfer_confirm;
    public static int fragment_balance_transfer_to = R.layout.fragment_balance_transfer_to;
    public static int fragment_balance_transfer_from = R.layout.fragment_balance_transfer_from;
    public static int fragment_balance_transfer_voucher = R.layout.fragment_balance_transfer_voucher;
}
