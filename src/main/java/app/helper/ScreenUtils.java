package app.helper;

import android.content.Context;

public abstract class ScreenUtils{
	/**
	 * Width in pixels of the window area the app draws in.
	 */
	public static int getScreenWidth(Context context){
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int pxToDp(Context context, float px){
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPx(Context context, float dp){
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
