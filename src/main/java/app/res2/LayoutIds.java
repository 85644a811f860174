/*
 * Holds one static int identifier per named layout. The fields are not final, so they are not
 * compile-time constants, any code may reassign them, and they cannot serve as switch case labels.
 */
package app.res2;

public abstract class LayoutIds {
    public static int activity_bar_code_db_detail = 2131427356;
    public static int activity_bar_code_settings = 2131427357;
    public static int activity_camera_x = 2131427358;
    public static int activity_db_log = 2131427359;
    public static int activity_help = 2131427360;
    public static int activity_pill_pdf_info = 2131427361;
    public static int activity_private_policy = 2131427362;
    public static int activity_setting = 2131427363;
    public static int activity_show_web_view = 2131427364;
    public static int activity_splash = 2131427365;
    public static int activity_terms = 2131427366;
    public static int activity_web_view = 2131427367;
    public static int activity_web_view_pdf_auto_show = 2131427368;
    /**
     * Values jump here from the activity_ run to the item_ run, so no id can be derived from
     * another by arithmetic.
     */
    public static int item_ai = 2131427391;
    public static int item_bar_code_db = 2131427392;
    public static int item_bar_label_type = 2131427393;
    public static int item_bar_type = 2131427394;
    public static int layout_bar_code_pop = 2131427395;
}
