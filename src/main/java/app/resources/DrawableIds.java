/*
 * Copies drawable resource IDs from R.drawable into public static ints when the class initializes,
 * so other code can refer to drawables through this class. Only IDs are held here, and loading an
 * image still needs a Context or Resources lookup.
 */
package app.resources;

/**
 * The class is abstract and has only static members, so it is never instantiated and is used
 * through its name. Its fields are not final, so an assignment to one changes the ID that every
 * later reader sees.
 */
public abstract class DrawableIds {
    public static int icon = R.drawable.icon;
    public static int mas_info = R.drawable.mas_info;
    public static int mas_config = R.drawable.mas_config;
    public static int card_restaurant= R.drawable.card_restaurant;
    public static int home_logo_blanco = R.drawable.home_logo_blanco;
    public static int ic_launcher_foreground = R.drawable.ic_launcher_foreground;
    public static int rrss_twitter = R.drawable.rrss_twitter;
    /**
     * The et_ entries are spread through this list: et_normal is here, and et_error, et_disable
     * and et_focused come further down. Keep them in step when one is renamed.
     */
    public static int et_normal = R.drawable.et_normal;
    public static int tarjeta_restaurant = R.drawable.tarjeta_restaurant;
    public static int home_logo = R.drawable.home_logo;
    public static int rrss_facebook = R.drawable.rrss_facebook;
    public static int menu_simple_bg = R.drawable.menu_simple_bg;
    public static int menu_help = R.drawable.menu_help;
    public static int rrss_linkedin = R.drawable.rrss_linkedin;
    public static int nocard_bg = R.drawable.nocard_bg;
    public static int menu_logout = R.drawable.menu_logout;
    public static int agregar = R.drawable.agregar;
    public static int mas_movil = R.drawable.mas_movil;
    public static int mas_tarjeta = R.drawable.mas_tarjeta;
    public static int logout = R.drawable.logout;
    public static int home_bg = R.drawable.home_bg;
    public static int home_banner = R.drawable.home_banner;
    public static int pay_button_outer_bg = R.drawable.pay_button_outer_bg;
    public static int et_error = R.drawable.et_error;
    public static int pay_button_inner_normal = R.drawable.pay_button_inner_normal;
    public static int menu_logout_pressed = R.drawable.menu_logout_pressed;
    public static int menu_logout_normal = R.drawable.menu_logout_normal;
    public static int pay_button_inner_hold = R.drawable.pay_button_inner_hold;
    public static int pay_button = R.drawable.pay_button;
    public static int et_disable= R.drawable.et_disable;
    public static int et_focused = R.drawable.et_focused;
    public static int next = R.drawable.next;
    public static int balance_transfer_bg = R.drawable.balance_transfer_bg;
    public static int circle_balance_transfer = R.drawable.circle_balance_transfer;
}
