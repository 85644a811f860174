package app.helper;

import android.content.Context;
import android.content.res.Configuration;

public abstract class DeviceUtil{
	/**
	 * True when the screen size class is large or xlarge (about 7 inches and up).
	 */
	public static boolean isTablet(Context context){
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
