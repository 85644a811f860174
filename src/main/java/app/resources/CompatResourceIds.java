/*
 * Holds resource IDs as public static int fields, each named after a resource and given a fixed
 * number.
 */
package app.resources;

/**
 * Resource IDs.
 */
public abstract class CompatResourceIds
{
	/**
	 * These fields are not final, so javac does not inline them, and readers see any reassignment
	 * made at run time.
	 */
	public static int notification_tile_bg = 2131165380;
	public static int notification_template_icon_bg = 2131165378;
	public static int notify_panel_notification_icon_bg = 2131165381;
	public static int notification_bg_normal_pressed = 2131165376;
	public static int notification_bg_low = 2131165372;
	public static int notification_bg_low_normal = 2131165373;
	public static int notification_bg = 2131165371;
	public static int notification_icon_background = 2131165377;
	public static int notification_template_icon_low_bg = 2131165379;
	public static int notification_bg_low_pressed = 2131165374;
	public static int notification_bg_normal = 2131165375;
	public static int abc_vector_test = 2131165275;
	public static int notification_action_background = 2131165370;
}
