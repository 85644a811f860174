/*
 * Maps string names to static int identifiers, one field per entry, declared in name order with
 * values rising in that same order. The fields are mutable statics rather than constants, so any
 * code may reassign them and switch statements cannot use them as case labels.
 */
package app.res2;

public  abstract class StringIds {
    public static int app_name = 2131689499;
    public static int camera_scale = 2131689502;
    public static int com_crashlytics_android_build_id = 2131689511;
    public static int common_error = 2131689512;
    public static int default_web_client_id = 2131689533;
    /**
     * The error_ fields form one run of message ids, but their values are not contiguous
     * (error_gtin_thing_error to error_line_max skips one), so callers must name each field rather
     * than step through values.
     */
    public static int error_ai = 2131689534;
    public static int error_ai_left_bracket = 2131689535;
    public static int error_ai_left_other = 2131689536;
    public static int error_data_bar_start = 2131689537;
    public static int error_gs1_not_right = 2131689538;
    public static int error_gs1_other = 2131689539;
    public static int error_gtin_check_digit = 2131689540;
    public static int error_gtin_thing_error = 2131689541;
    public static int error_line_max = 2131689543;
    public static int error_month_day = 2131689544;
    public static int error_space_specal = 2131689545;
    public static int gcm_defaultSenderId = 2131689549;
    public static int google_api_key = 2131689550;
    public static int google_app_id = 2131689551;
    public static int google_crash_reporting_api_key = 2131689552;
    public static int google_storage_bucket = 2131689553;
    public static int help_title = 2131689554;
    public static int label_equal = 2131689558;
    public static int label_equal_setting = 2131689559;
    public static int log_fragment_jump_net_error = 2131689560;
    public static int log_fragment_jump_net_error_again = 2131689561;
    public static int menu_item_settings = 2131689564;
    /**
     * Values jump from menu_item_settings to pdf_activity_net_error, another sign that ids follow
     * no fixed step.
     */
    public static int pdf_activity_net_error = 2131689605;
    public static int preview_bottom_focus_text = 2131689606;
    public static int preview_bottom_text = 2131689607;
    public static int project_id = 2131689608;
    public static int scan_settings_2d_code_type = 2131689611;
    public static int scan_settings_codebar_type = 2131689612;
    public static int scan_settings_sound = 2131689613;
    public static int setting_page_title = 2131689615;
    public static int single_scan_page_result = 2131689616;
    public static int single_scan_page_type = 2131689617;
    public static int splash_text = 2131689618;
    public static int web_activity_net_error = 2131689621;

}
