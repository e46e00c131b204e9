/*
 * Mirrors string resource IDs from R.string into public static ints, set when the class
 * initializes. The first block holds IDs for configuration strings named after Google and Firebase
 * settings. The rest, grouped by the section comments, are texts for the balance transfer screens.
 * Only IDs are stored, so reading a text needs a Context.
 */
package app.resources;

/**
 * The class is abstract and static-only, so it is never instantiated. Its fields are not final, so
 * they cannot serve as constant expressions.
 */
public abstract class StringIds {
    public static int app_name = R.string.app_name;
    /**
     * These IDs point at configuration values rather than user-facing text. The values themselves
     * live in the string resources, not in this class.
     */
    public static int default_web_client_id = R.string.default_web_client_id;
    public static int firebase_database_url= R.string.firebase_database_url;
    public static int gcm_defaultSenderId = R.string.gcm_defaultSenderId;
    public static int google_api_key = R.string.google_api_key;
    public static int google_app_id = R.string.google_app_id;
    public static int google_crash_reporting_api_key = R.string.google_crash_reporting_api_key;
    public static int google_storage_bucket = R.string.google_storage_bucket;
    public static int project_id= R.string.project_id;
    public static int com_google_firebase_crashlytics_mapping_file_id = R.string.com_google_firebase_crashlytics_mapping_file_id;

    //  Balance Transfer
    //  From Card Fragment
    public static int balance_transfer_from_back_title = R.string.balance_transfer_from_back_title;
    /**
     * The two header texts lack the from_ part of their neighbours' names, so a search for
     * balance_transfer_from misses them.
     */
    public static int balance_transfer_header_text1 = R.string.balance_transfer_header_text1;
    public static int balance_transfer_header_text2 = R.string.balance_transfer_header_text2;
    public static int balance_transfer_from_description = R.string.balance_transfer_from_description;
    public static int balance_transfer_from_loading = R.string.balance_transfer_from_loading;
    public static int balance_transfer_from_error_disabled = R.string.balance_transfer_from_error_disabled;
    public static int balance_transfer_from_error_no_card = R.string.balance_transfer_from_error_no_card;

    //  EnterAmount Fragment
    public static int balance_transfer_amount_title = R.string.balance_transfer_amount_title;
    public static int balance_transfer_amount_description = R.string.balance_transfer_amount_description;
    public static int balance_transfer_amount_hint = R.string.balance_transfer_amount_hint;
    public static int balance_transfer_amount_error_limits = R.string.balance_transfer_amount_error_limits;
    public static int balance_transfer_amount_error_generic = R.string.balance_transfer_amount_error_generic;

    //  PreviewData Fragment
    public static int balance_transfer_preview_subtitle = R.string.balance_transfer_preview_subtitle;

    //  SelectDestination Fragment
    public static int balance_transfer_to_description = R.string.balance_transfer_to_description;
    public static int balance_transfer_to_empty = R.string.balance_transfer_to_empty;
    /**
     * Each RUT entry ends in _rut, so searching for that suffix finds this screen's title,
     * subtitle, hint, error and same-RUT texts.
     */
    public static int balance_transfer_to_same_rut = R.string.balance_transfer_to_same_rut;
    public static int balance_transfer_to_subtitle_rut = R.string.balance_transfer_to_subtitle_rut;
    public static int balance_transfer_to_title_rut = R.string.balance_transfer_to_title_rut;
    public static int balance_transfer_to_error_rut = R.string.balance_transfer_to_error_rut;
    public static int balance_transfer_to_hint_rut = R.string.balance_transfer_to_hint_rut;
    public static int balance_transfer_to_loading = R.string.balance_transfer_to_loading;
    public static int balance_transfer_to_title_last_transactions = R.string.balance_transfer_to_title_last_transactions;
    public static int balance_transfer_to_subtitle_last_transactions = R.string.balance_transfer_to_subtitle_last_transactions;

    //  Confirm Fragment
    public static int balance_transfer_confirm_title_amount = R.string.balance_transfer_confirm_title_amount;
    /**
     * The confirm and voucher sections both have title_amount, title_origin and title_recipient
     * entries under different prefixes. Editing one screen's labels leaves the other's unchanged.
     */
    public static int balance_transfer_confirm_title_origin = R.string.balance_transfer_confirm_title_origin;
    public static int balance_transfer_confirm_title_recipient = R.string.balance_transfer_confirm_title_recipient;
    public static int balance_transfer_confirm_description = R.string.balance_transfer_confirm_description;

    //  Voucher Fragment
    public static int balance_transfer_voucher_title = R.string.balance_transfer_voucher_title;
    public static int balance_transfer_voucher_description = R.string.balance_transfer_voucher_description;
    public static int balance_transfer_voucher_title_amount = R.string.balance_transfer_voucher_title_amount;
    public static int balance_transfer_voucher_title_origin = R.string.balance_transfer_voucher_title_origin;
    public static int balance_transfer_voucher_title_recipient = R.string.balance_transfer_voucher_title_recipient;
    /**
     * The voucher also has a date title and two button texts that the confirm section lacks.
     */
    public static int balance_transfer_voucher_title_date = R.string.balance_transfer_voucher_title_date;
    public static int balance_transfer_voucher_btn_view_balance = R.string.balance_transfer_voucher_btn_view_balance;
    public static int balance_transfer_voucher_btn_view_reverse = R.string.balance_transfer_voucher_btn_view_reverse;
}
