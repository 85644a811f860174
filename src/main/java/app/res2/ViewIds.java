/*
 * Names view identifiers as static int fields, listed alphabetically by name with values that rise
 * in the same order. Code looks a view up by field name, so the values must stay distinct. The
 * fields are non-final, so any code may overwrite them and none can be a switch case label.
 */
package app.res2;

public abstract class ViewIds {
    /**
     * Fields with a shared prefix sit together, such as the btn_ fields here, but their values
     * leave gaps between groups, for example btn_scan at 2131230819 and cb_all at 2131230824.
     */
    public static int btn_ivdSearch = 2131230812;
    public static int btn_iyakuSearch = 2131230813;
    public static int btn_kikiSearch = 2131230814;
    public static int btn_link = 2131230815;
    public static int btn_ok = 2131230816;
    public static int btn_pdf = 2131230817;
    public static int btn_saiseiSearch = 2131230818;
    public static int btn_scan = 2131230819;
    public static int cb_all = 2131230824;
    public static int cb_only_gs1 = 2131230825;
    public static int cb_only_gs1_error = 2131230826;
    public static int cl_splash = 2131230842;
    /**
     * The iv_ run from 2131230936 to 2131230942 is contiguous, yet the jump from cl_splash at
     * 2131230842 shows that no fixed offset links one group to the next.
     */
    public static int iv_back = 2131230936;
    public static int iv_bar_code = 2131230937;
    public static int iv_bottom = 2131230938;
    public static int iv_close = 2131230939;
    public static int iv_result_pause_camera_x = 2131230940;
    public static int iv_share_detail = 2131230941;
    public static int iv_share_pop = 2131230942;
    public static int layout_debug = 2131230948;
    public static int layout_hint = 2131230949;
    public static int layout_loading = 2131230950;
    public static int ll_all_show_web_view = 2131230958;
    public static int ll_bottom_main = 2131230959;
    public static int ll_content_detail = 2131230960;
    public static int ll_content_pop = 2131230961;
    public static int ll_error_pop = 2131230962;
    public static int ll_net_error = 2131230963;
    public static int ll_pop = 2131230964;
    public static int ll_seek_bar_camerax = 2131230965;
    /**
     * pdfView and progressBar follow a different naming style from the prefixed fields yet fall in
     * the same alphabetical and numeric sequence.
     */
    public static int pdfView = 2131231020;
    public static int preview_view_main = 2131231027;
    public static int progressBar = 2131231028;
    public static int recyclerViewLog = 2131231034;
    public static int recycler_ai = 2131231035;
    public static int recycler_type = 2131231036;
    public static int rl_all_camerax = 2131231041;
    public static int rl_debug_mode = 2131231042;
    public static int rl_focus_mode = 2131231043;
    public static int rl_go_pdf_setting = 2131231044;
    public static int rl_gtin_first_setting = 2131231045;
    public static int rl_invert = 2131231046;
    public static int rl_only_gs1_setting = 2131231047;
    public static int rl_select_bar_type = 2131231048;
    public static int rl_title_camerax = 2131231049;
    public static int rl_title_pop = 2131231050;
    public static int scan_view = 2131231057;
    public static int seek_bar_camerax = 2131231074;
    public static int swipeRefreshLayout = 2131231110;
    /**
     * Several switch_ fields match rl_ fields by name, such as rl_invert and switch_invert, but
     * each is a separate field with its own value.
     */
    public static int switch_bar_type = 2131231111;
    public static int switch_debug_mode = 2131231112;
    public static int switch_focus_mode = 2131231113;
    public static int switch_go_pdf_setting = 2131231114;
    public static int switch_gtin_first_setting = 2131231115;
    public static int switch_invert = 2131231116;
    public static int switch_only_gs1_setting = 2131231117;
    public static int titleLayout = 2131231153;
    public static int tv_again_net_error = 2131231167;
    public static int tv_bar_type = 2131231168;
    public static int tv_db_log = 2131231169;
    public static int tv_error_info = 2131231171;
    public static int tv_error_pop = 2131231172;
    public static int tv_help = 2131231173;
    public static int tv_hint = 2131231174;
    public static int tv_label = 2131231175;
    public static int tv_mode_hint = 2131231176;
    public static int tv_name = 2131231178;
    public static int tv_policy = 2131231179;
    public static int tv_seek_bar_camerax = 2131231180;
    public static int tv_setting = 2131231181;
    public static int tv_terms = 2131231183;
    public static int tv_time = 2131231184;
    public static int tv_type = 2131231186;
    public static int tv_value = 2131231187;
    public static int tv_version = 2131231188;
    public static int v1 = 2131231194;
    public static int v_bottom = 2131231195;
    public static int v_line = 2131231196;
    public static int view_empty = 2131231197;
    /**
     * webView, web_view_help and webview are three distinct fields with distinct values; Java
     * names are case-sensitive, so webView and webview must not be confused when picking an id.
     */
    public static int webView = 2131231202;
    public static int web_view_help = 2131231203;
    public static int webview = 2131231204;
}
