package cl.calbemex.ixdebex.modulewalkthrough;

/**
 * Class containing references to all the resources used in the library.
 */
public final class R {

    /**
     * Colors used in the library.
     */
    public static final class color {
        private color(){}

        public static int header_image_color = 2131099775;

        public static int text_color = 2131100539;

        public static int next_button_color = 2131100461;

        public static int white = 2131100547;

        public static int gray = 2131099773;

    }

    private R(){}

    /**
     * Drawables used in the library.
     */
    public static final class drawable {
        private drawable(){}

        public static int step_two_view = 2131231259;

        /**
         * Footer button in the walkthrough.
         */
        public static int footer_next_button = 2131230932;
        public static int ic_tarjeta = 2131230981;
        public static int clave_pago_3 = 2131230895;
        public static int asocia_tarjeta_2 = 2131230841;
        public static int nueva_app_1 = 2131231188;
        public static int bg_login = 2131230863;
        public static int pago_comercios_5 = 2131231196;
        public static int pago_supermercado_4 = 2131231198;
        public static int ic_logo = 2131230969;
        public static int ic_clave = 2131230951;
        public static int ic_back = 2131230943;
        public static int ic_indicator_full = 2131230962;
        public static int ic_logo_blanco = 2131230970;
        public static int ic_indicator_void = 2131230963;
    }

    /**
     * Fonts used in the library.
     */
    public static final class font {
        private font(){}

        public static int montserrat_medium = 2131296266;

        public static int montserrat_bold = 2131296264;

        public static int montserrat_light = 2131296265;

        public static int ixdebex_bold = 2131296258;

        public static int ixdebex = 2131296256;

        public static int ixdebex_black = 2131296257;

        public static int ixdebex_medium = 2131296261;

        public static int ixdebex_light = 2131296259;

        public static int ixdebex_light_italic = 2131296260;
    }

    /**
     * Ids used in the library.
     */
    public static final class id {
        private id(){}

        /**
         * Id of the back button in the footer.
         */
        public static int footerBackButton = 2131362193;

        public static int footerSkipButton = 2131362196;

        public static int textView16 = 2131362671;

        public static int textView15 = 2131362670;

        public static int textView4 = 2131362693;

        public static int textView = 2131362664;

        public static int imageView2 = 2131362247;

        public static int layoutDots = 2131362306;

        public static int viewPagerWalkthrough = 2131362826;

        public static int dot6 = 2131362109;

        public static int dot5 = 2131362108;

        public static int dot4 = 2131362107;

        public static int dot3 = 2131362106;

        public static int dot2 = 2131362105;

        public static int dot1 = 2131362104;

        public static int footerButtonNext = 2131362194;

        public static int footerLayout = 2131362195;

        public static int imageView4 = 2131362252;

        public static int constraintLayout = 2131362031;

        public static int view3 = 2131362818;

        public static int textView12 = 2131362667;

        public static int textView10 = 2131362665;

        public static int view2 = 2131362817;

        public static int textView5 = 2131362696;

        public static int textView11 = 2131362666;

        public static int constraintLayout5 = 2131362041;

        public static int constraintLayout4 = 2131362040;

        public static int relativeLayout5 = 2131362552;

        public static int relativeLayout6 = 2131362553;

        public static int relativeLayout7 = 2131362554;

        public static int relativeLayout4 = 2131362551;

        public static int textView8 = 2131362699;

        public static int textView9 = 2131362700;

        public static int relativeLayout2 = 2131362549;

        public static int relativeLayout3 = 2131362550;

        public static int textView2 = 2131362675;

        public static int constraintLayout2 = 2131362034;

        public static int constraintLayout3 = 2131362039;

        public static int view = 2131362816;
    }

    /**
     * Layouts used in the library.
     */
    public static final class layout {
        private layout(){}

        /**
         * First screen of the walkthrough.
         */
        public static int walkthrough_step1 = 2131558605;

        /**
         * Layout for the fifth screen.
         */
        public static int walkthrough_step5 = 2131558609;

        /**
         * Layout for the sixth screen.
         */
        public static int walkthrough_step6 = 2131558610;

        /**
         * Footer of the walkthrough.
         */
        public static int walkthrough_footer = 2131558604;

        /**
         * Layout for the second screen.
         */
        public static int walkthrough_step2 = 2131558606;

        /**
         * Layout for the third screen.
         */
        public static int walkthrough_step3 = 2131558607;

        /**
         * Layout for the fourth screen.
         */
        public static int walkthrough_step4 = 2131558608;

        public static int activity_walkthrough_main = 2131558446;
    }

    /**
     * Strings used in the library.
     */
    public static final class string {
        private string(){}

        /**
         * Text of the back button in the footer.
         */
        public static int footer_button_back = 2131886332;

        public static int step_three_title = 2131886737;

        /**
         * Text of the skip button in the footer.
         */
        public static int footer_button_skip = 2131886335;

        public static int step_six_content = 2131886729;

        public static int step_three_2 = 2131886732;

        public static int step_two_content = 2131886738;

        public static int step_four_title = 2131886726;

        public static int step_five_title = 2131886722;

        /**
         * Text of the next button in the footer.
         */
        public static int footer_button_next = 2131886334;

        public static int step_four_content_2 = 2131886724;

        public static int step_three_1 = 2131886731;

        public static int step_three_content_3 = 2131886736;

        public static int step_one_title_1 = 2131886728;

        public static int step_three_content_2 = 2131886735;

        /**
         * Text of the end button in the footer.
         */
        public static int footer_button_end = 2131886333;

        public static int todo = 2131886743;

        public static int step_one_content = 2131886727;

        public static int step_two_title = 2131886739;

        public static int step_four_content_1 = 2131886723;

        public static int step_five_content = 2131886721;

        public static int step_three_content_1 = 2131886734;

        public static int step_three_3 = 2131886733;

        public static int step_six_title_1 = 2131886730;

        public static int app_name = 2131886114;

        public static int step_four_content_3 = 2131886725;
    }
}
