package cl.calbemex.beneficiarios.mfa;

public final class R {
    private R() {}

    public static final class color {
        public static  int btn_enabled = 2131099692;
        public static  int btn_hold = 2131099693;
        public static  int btn_home_enabled = 2131099694;
        public static  int btn_menu_pressed = 2131099696;
        public static  int checked_color = 2131099705;
        public static  int colorPrimary = 2131099707;
        public static  int colorPrimaryDark = 2131099708;
        public static  int credit = 2131099720;
        public static  int dark_gray = 2131099721;
        public static  int debit = 2131099722;
        public static  int dialog_frame = 2131099762;
        public static  int ixdebexSwitch = 2131099767;
        public static  int error = 2131099768;
        public static  int gray = 2131099773;
        public static  int gray_light = 2131099774;
        public static  int light = 2131099798;
        public static  int lightgray = 2131099799;
        public static  int link = 2131099800;
        public static  int loginBtn_disabled = 2131099801;
        public static  int loginBtn_enabled = 2131099802;
        public static  int loginBtn_hold = 2131099803;
        public static  int onboarding_dark = 2131100464;
        public static  int ripple_color = 2131100526;
        public static  int text_common_dark = 2131100540;
        public static  int text_dark = 2131100541;
        public static  int text_secondary_dark = 2131100542;
        public static  int tnp = 2131100543;
        public static  int white = 2131100547;
        public static  int yellow = 2131100548;
        public static  int yellowBar = 2131100549;

        private color() {}
    }

    public static final class drawable {
        public static  int bg_login = 2131230863;
        public static  int error = 2131230927;
        public static  int ic_chevron_back = 2131230950;
        public static  int info = 2131231073;
        public static  int login_button = 2131231074;
        public static  int login_button_disabled = 2131231075;
        public static  int login_button_enabled = 2131231076;
        public static  int login_button_hold = 2131231077;
        public static  int login_et = 2131231078;
        public static  int login_et_error = 2131231079;
        public static  int login_et_focused = 2131231080;
        public static  int login_et_normal = 2131231081;
        public static  int login_verified = 2131231082;
        public static  int logo = 2131231083;
        public static  int logo_blanco = 2131231084;
        public static  int question = 2131231249;

        private drawable() {}
    }

    public static final class font {
        public static  int ixdebex = 2131296256;
        public static  int ixdebex_black = 2131296257;
        public static  int ixdebex_bold = 2131296258;
        public static  int ixdebex_light = 2131296259;
        public static  int ixdebex_light_italic = 2131296260;
        public static  int ixdebex_medium = 2131296261;
        public static  int ixdebex_normal = 2131296262;
        public static  int montserrat = 2131296263;
        public static  int montserrat_bold = 2131296264;
        public static  int montserrat_light = 2131296265;
        public static  int montserrat_medium = 2131296266;

        private font() {}
    }

    public static final class id {
        public static  int btnEnterOtp = 2131361910;
        public static  int btnGoBack = 2131361911;
        public static  int clMfaLayout = 2131362004;
        public static  int clOtpContainer = 2131362006;
        public static  int clOtpError = 2131362007;
        public static  int constraintLayout = 2131362031;
        public static  int ivIxdebexLogo = 2131362288;
        public static  int ivOtpIconError = 2131362293;
        public static  int mfa_viewHolder = 2131362396;
        public static  int tiMfaCode = 2131362711;
        public static  int tvMfaEventError = 2131362774;
        public static  int tvMfaNotificationText = 2131362775;
        public static  int tvMfaTitle = 2131362776;
        public static  int tvOtpError = 2131362783;
        public static  int tvResendOtp = 2131362787;
        public static  int tvResendOtpMessage = 2131362788;
        public static  int tvVersionApp = 2131362806;

        private id() {}
    }

    public static final class layout {
        public static  int activity_mfauth = 2131558443;
        public static  int fragment_mfauth = 2131558487;

        private layout() {}
    }

    public static final class string {
        public static  int app_name = 2131886114;
        public static  int banner_third_down = 2131886176;
        public static  int banner_third_up = 2131886177;
        public static  int beneficts = 2131886178;
        public static  int login_continue = 2131886380;
        public static  int login_fail = 2131886382;
        public static  int login_fail_invalid_response = 2131886383;
        public static  int login_fail_security = 2131886384;
        public static  int login_fail_security_crypto = 2131886385;
        public static  int login_passrecovery = 2131886387;
        public static  int login_password = 2131886388;
        public static  int login_rut_error = 2131886390;
        public static  int login_signup = 2131886391;
        public static  int login_tarjeta_no_personalizada = 2131886392;
        public static  int login_tnp_card_hint = 2131886393;
        public static  int login_tnp_code_error = 2131886394;
        public static  int login_tnp_fail_no_success = 2131886395;
        public static  int login_tnp_fail_pan_incomplete = 2131886396;
        public static  int login_tnp_fail_pin_incomplete = 2131886397;
        public static  int login_tnp_fail_pin_no_same = 2131886398;
        public static  int login_tnp_hint_pin = 2131886399;
        public static  int login_tnp_hint_repeat_pin = 2131886400;
        public static  int login_tnp_logo_description = 2131886401;
        public static  int login_tnp_success_subtitle = 2131886402;
        public static  int login_tnp_success_title = 2131886403;
        public static  int login_tnp_title = 2131886404;
        public static  int login_tnp_title_PIN = 2131886405;
        public static  int login_tnp_title_card = 2131886406;
        public static  int mfa_email_sent = 2131886476;
        public static  int mfa_email_sent_sample = 2131886477;
        public static  int mfa_enter_code_title = 2131886478;
        public static  int mfa_event_error = 2131886479;
        public static  int mfa_resend_code = 2131886480;
        public static  int mfa_resend_code_msg = 2131886481;
        public static  int mfa_validate_code = 2131886482;
        public static  int otp_code_hint = 2131886586;
        public static  int otp_error_message = 2131886587;
        public static  int todo = 2131886743;

        private string() {}
    }
}
