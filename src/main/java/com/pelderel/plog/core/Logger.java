/*
 * Sends messages to Android Log through one shared static threshold set by setLevel; each named
 * method passes its fixed level to log, which routes it to the matching Log call, and levels
 * outside 0 to 4 print nothing.
 */
package com.pelderel.plog.core;

import android.util.Log;

/**
 * logger class
 * levels: 0 verbose, 1 debug, 2 info, 3 warn, 4 error
 */
public abstract class Logger{

	// messages below this level are dropped
	public static int level = 1;

	public static void log(int level, String tag, String msg){
		// The comparison is strict, so a message exactly at the threshold is logged; with the
		// default of 1 verbose is dropped, and setLevel(5) silences every method.
		if(level < Logger.level){
			return;
		}
		switch(level){
			case 0:
				Log.v(tag, msg);
				break;
			case 1:
				Log.d(tag, msg);
				break;
			case 2:
				Log.i(tag, msg);
				break;
			case 3:
				Log.w(tag, msg);
				break;
			case 4:
				Log.e(tag, msg);
				break;
			default:
		}
	}

	public static void debug(String tag, String msg){
		log(1, tag, msg);
	}

	public static void error(String tag, String msg){
		log(4, tag, msg);
	}

	public static void info(String tag, String msg){
		log(2, tag, msg);
	}

	public static void setLevel(int level){
		Logger.level = level;
	}

	public static void verbose(String tag, String msg){
		log(0, tag, msg);
	}

	public static void warn(String tag, String msg){
		log(3, tag, msg);
	}
}
